package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuHeartbeatParams;

import q.b0.o_2;
import q.b0.t;

public interface MiscService {
    /**
     * 保存偏好设置信息
     */
    @q.b0.f_2("/smth/peryu/pref/save")
    h.b.f_2<PyuHttpBase<Boolean>> savePref(@t("name") String name, @t("value") String value);

    /**
     * 获取支付渠道
     */
    @q.b0.f_2("/smth/peryu/strong/payment-channel")
    h.b.f_2<PyuHttpBase<String>> getPaymentChannel(@t("country") String country, @t("productId") String productId, @t("type") Integer type);

    /**
     * 上报心跳
     */
    @o_2("/smth/peryu/report/heartbeat")
    h.b.f_2<PyuHttpBase<Boolean>> sendHeartbeat(@q.b0.a PyuHeartbeatParams params);

    /**
     * 获取基础数据
     */
    @q.b0.f_2("/smth/peryu/strong/basic-data")
    h.b.f_2<PyuHttpBase<String>> getBasicData(@t("lang") String lang);

    /**
     * 标记机器人消息已回复
     */
    @q.b0.f_2("/smth/peryu/robot/chat-msg/answered")
    h.b.f_2<PyuHttpBase<Boolean>> markRobotMsgAnswered(@t("msgId") String msgId, @t("sid") long sid);

    /**
     * 暂停机器人消息
     */
    @q.b0.f_2("/smth/peryu/robot/chat-msg/pause")
    h.b.f_2<PyuHttpBase<Boolean>> pauseRobotMsg(@t("msgId") String msgId, @t("sid") long sid);
}
