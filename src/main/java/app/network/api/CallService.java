/*
 * Declares the call endpoints as a Retrofit interface. They create, accept, cancel, reject and
 * complete a call by channel id, renew its token and send gifts, and they fetch recommended video,
 * mock incoming-call info, call records and match setup data. Each method returns an RxJava
 * Observable of a PyuHttpBase wrapper, and the request is made when that Observable is subscribed.
 * POST methods send their parameter object as the body through the configured converter, and GET
 * methods put their arguments in the query string.
 */
package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.gift.PyuGiftSendBean;
import com.chat.peryu.base.pbeanu.http.PyuCallParams;
import com.chat.peryu.base.pbeanu.http.PyuGiftParams;
import com.chat.peryu.base.pbeanu.vcall.PyuCallChannel;
import com.chat.peryu.base.pbeanu.vcall.PyuCallDetail;
import com.chat.peryu.base.pbeanu.vcall.PyuCallToken;
import com.chat.peryu.base.pbeanu.vcall.PyuVideoNotifyInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of the base URL and drops
 * any path that the base URL carries. A boxed query argument such as channelId or hangUpId may be
 * null, and Retrofit then leaves that parameter out of the URL. recommendVideo, getCallRecords and
 * matchInit return their payload as a plain String that the caller must parse.
 */
public interface CallService {
    /**
     * 创建通话
     */
    @POST("/smth/peryu/call/create")
    Observable<PyuHttpBase<PyuCallChannel>> createCall(@Body PyuCallParams params);

    /**
     * 接受通话邀请
     */
    @GET("/smth/peryu/call/accept")
    Observable<PyuHttpBase<Boolean>> acceptCall(@Query("channelId") Long channelId);

    /**
     * 推荐视频
     */
    @GET("/smth/peryu/strong/recommend/video")
    Observable<PyuHttpBase<String>> recommendVideo(@Query("needOnline") Boolean needOnline);

    /**
     * 获取模拟视频来电通知
     */
    @GET("/smth/peryu/user-show/mock-call/video")
    Observable<PyuHttpBase<PyuVideoNotifyInfo>> mockVideoCall();

    /**
     * 获取通话记录
     */
    @GET("/smth/peryu/strong/call-records")
    Observable<PyuHttpBase<String>> getCallRecords(@Query("pageId") Long pageId,
                                                @Query("pageSize") Integer pageSize,
                                                @Query("callType") Integer callType);

    /**
     * 匹配初始化
     */
    @GET("/smth/peryu/strong/match-init")
    Observable<PyuHttpBase<String>> matchInit();

    /**
     * 结束通话，获取详情
     */
    @GET("/smth/peryu/call/complete")
    Observable<PyuHttpBase<PyuCallDetail>> completeCall(@Query("channelId") Long channelId,
                                                     @Query("hangUpId") Long hangUpId);

    /**
     * 取消通话
     */
    @GET("/smth/peryu/call/cancel")
    Observable<PyuHttpBase<Boolean>> cancelCall(@Query("channelId") Long channelId);

    /**
     * 拒绝通话
     */
    @GET("/smth/peryu/call/reject")
    Observable<PyuHttpBase<PyuCallChannel>> rejectCall(@Query("channelId") Long channelId);

    /**
     * 续期通话token
     */
    @GET("/smth/peryu/call/renew-token")
    Observable<PyuHttpBase<PyuCallToken>> renewCallToken(@Query("channelId") Long channelId);

    /**
     * 送礼
     */
    @POST("/smth/peryu/gift/send")
    Observable<PyuHttpBase<PyuGiftSendBean>> sendGift(@Body PyuGiftParams params);

}
