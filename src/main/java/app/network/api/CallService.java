package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.gift.PyuGiftSendBean;
import com.chat.peryu.base.pbeanu.http.PyuCallParams;
import com.chat.peryu.base.pbeanu.http.PyuGiftParams;
import com.chat.peryu.base.pbeanu.vcall.PyuCallChannel;
import com.chat.peryu.base.pbeanu.vcall.PyuCallDetail;
import com.chat.peryu.base.pbeanu.vcall.PyuCallToken;
import com.chat.peryu.base.pbeanu.vcall.PyuVideoNotifyInfo;

import q.b0.o_2;
import q.b0.t;

public interface CallService {
    /**
     * 创建通话
     */
    @o_2("/smth/peryu/call/create")
    h.b.f_2<PyuHttpBase<PyuCallChannel>> createCall(@q.b0.a PyuCallParams params);

    /**
     * 接受通话邀请
     */
    @q.b0.f_2("/smth/peryu/call/accept")
    h.b.f_2<PyuHttpBase<Boolean>> acceptCall(@t("channelId") Long channelId);

    /**
     * 推荐视频
     */
    @q.b0.f_2("/smth/peryu/strong/recommend/video")
    h.b.f_2<PyuHttpBase<String>> recommendVideo(@t("needOnline") Boolean needOnline);

    /**
     * 获取模拟视频来电通知
     */
    @q.b0.f_2("/smth/peryu/user-show/mock-call/video")
    h.b.f_2<PyuHttpBase<PyuVideoNotifyInfo>> mockVideoCall();

    /**
     * 获取通话记录
     */
    @q.b0.f_2("/smth/peryu/strong/call-records")
    h.b.f_2<PyuHttpBase<String>> getCallRecords(@t("pageId") Long pageId,
                                                @t("pageSize") Integer pageSize,
                                                @t("callType") Integer callType);

    /**
     * 匹配初始化
     */
    @q.b0.f_2("/smth/peryu/strong/match-init")
    h.b.f_2<PyuHttpBase<String>> matchInit();

    /**
     * 结束通话，获取详情
     */
    @q.b0.f_2("/smth/peryu/call/complete")
    h.b.f_2<PyuHttpBase<PyuCallDetail>> completeCall(@t("channelId") Long channelId,
                                                     @t("hangUpId") Long hangUpId);

    /**
     * 取消通话
     */
    @q.b0.f_2("/smth/peryu/call/cancel")
    h.b.f_2<PyuHttpBase<Boolean>> cancelCall(@t("channelId") Long channelId);

    /**
     * 拒绝通话
     */
    @q.b0.f_2("/smth/peryu/call/reject")
    h.b.f_2<PyuHttpBase<PyuCallChannel>> rejectCall(@t("channelId") Long channelId);

    /**
     * 续期通话token
     */
    @q.b0.f_2("/smth/peryu/call/renew-token")
    h.b.f_2<PyuHttpBase<PyuCallToken>> renewCallToken(@t("channelId") Long channelId);

    /**
     * 送礼
     */
    @o_2("/smth/peryu/gift/send")
    h.b.f_2<PyuHttpBase<PyuGiftSendBean>> sendGift(@q.b0.a PyuGiftParams params);

}
