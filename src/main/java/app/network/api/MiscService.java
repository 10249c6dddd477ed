/*
 * Declares assorted endpoints: saving a named preference value, fetching payment channels and
 * basic data, reporting a heartbeat body, and marking robot chat messages as answered or paused.
 */
package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuHeartbeatParams;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * The robot-message methods take sid as a primitive long, so sid is always sent and cannot be
 * null. The boxed parameters elsewhere are left out of the URL when null. savePref sends both name
 * and value as query parameters of a GET, so both appear in the URL.
 */
public interface MiscService {
    /**
     * 保存偏好设置信息
     */
    @GET("/smth/peryu/pref/save")
    Observable<PyuHttpBase<Boolean>> savePref(@Query("name") String name, @Query("value") String value);

    /**
     * 获取支付渠道
     */
    @GET("/smth/peryu/strong/payment-channel")
    Observable<PyuHttpBase<String>> getPaymentChannel(@Query("country") String country, @Query("productId") String productId, @Query("type") Integer type);

    /**
     * 上报心跳
     */
    @POST("/smth/peryu/report/heartbeat")
    Observable<PyuHttpBase<Boolean>> sendHeartbeat(@Body PyuHeartbeatParams params);

    /**
     * 获取基础数据
     */
    @GET("/smth/peryu/strong/basic-data")
    Observable<PyuHttpBase<String>> getBasicData(@Query("lang") String lang);

    /**
     * 标记机器人消息已回复
     */
    @GET("/smth/peryu/robot/chat-msg/answered")
    Observable<PyuHttpBase<Boolean>> markRobotMsgAnswered(@Query("msgId") String msgId, @Query("sid") long sid);

    /**
     * 暂停机器人消息
     */
    @GET("/smth/peryu/robot/chat-msg/pause")
    Observable<PyuHttpBase<Boolean>> pauseRobotMsg(@Query("msgId") String msgId, @Query("sid") long sid);
}
