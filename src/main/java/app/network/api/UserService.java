/*
 * Declares account endpoints. It covers logging in with a parameter body to obtain an auth token,
 * editing profile data, and reading basic and extra user info. It also covers searching an anchor
 * by id, paging the user flow, reading first-purchase diamond info and switching do-not-disturb.
 */
package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuLoginParams;
import com.chat.peryu.base.pbeanu.http.PyuUserInfoParams;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.Observable;

/**
 * Retrofit builds one request per abstract method. The two default methods at the end add no
 * endpoints of their own and only forward to existing ones.
 */
public interface UserService {
    /**
     * 登录
     */
    @POST("/smth/peryu/login")
    Observable<PyuHttpBase<PyuAuthToken>> login(@Body PyuLoginParams body);

    /**
     * 编辑用户资料
     */
    @POST("/smth/peryu/user-info/edit")
    Observable<PyuHttpBase<Boolean>> editUserInfo(@Body PyuUserInfoParams body);

    /**
     * 获取用户基础信息
     */
    @GET("/smth/peryu/strong/user-basic")
    Observable<PyuHttpBase<String>> getUserBasic();

    /**
     * 查询主播
     */
    @GET("/smth/peryu//strong/search-anchor")
    Observable<PyuHttpBase<String>> searchAnchor(@Query("targetUid") Long targetUid);

    /**
     * 获取用户附加信息
     */
    @GET("/smth/peryu/strong/user-extra")
    Observable<PyuHttpBase<String>> getUserExtra();

    /**
     * 分页获取用户流
     */
    @GET("/smth/peryu/strong/user-flow")
    Observable<PyuHttpBase<String>> getUserFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * 获取钻石首充信息
     */
    @GET("/smth/peryu/strong/diamond-first-buying")
    Observable<PyuHttpBase<String>> getDiamondFirstBuying();

    /**
     * 切换免打扰状态
     */
    @GET("/smth/peryu/call/change-dontdisturb")
    Observable<PyuHttpBase<Boolean>> changeDoNotDisturb(@Query("type") Integer type, @Query("status") Integer status);

    // The names callers use for the endpoints above.

    default Observable<PyuHttpBase<String>> fetchUserInfo() {
        // Sends exactly the getUserBasic request and returns its Observable unchanged.
        return getUserBasic();
    }

    /**
     * Passes pageId and pageSize straight through, so a null argument drops that query parameter
     * just as it does in getUserFlow.
     */
    default Observable<PyuHttpBase<String>> fetchDiamondFlows(Long pageId, Integer pageSize) {
        return getUserFlow(pageId, pageSize);
    }

}
