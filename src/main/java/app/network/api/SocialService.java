/*
 * Declares social and profile endpoints: paged following lists, albums and anchor lists, the
 * profile detail page, follow status and following, blacklist loading and updating, and avatar
 * frame loading and updating. Every method is a GET request whose arguments go into the query
 * string.
 */
package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.other.PyuUserDecorationResult;
import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;

import retrofit2.http.Query;
import retrofit2.http.GET;
import io.reactivex.Observable;

/**
 * Paging is not uniform here. getUserFollowing and getAlbum take a Long pageId, while
 * getUserAnchors takes an Integer pageNo together with a region. checkFollow returns the follow
 * state as an Integer. updateBlackList and followUser pass an Integer type alongside the target
 * user id. Results typed as String reach the caller unparsed.
 */
public interface SocialService {
    /**
     * 获取关注列表
     */
    @GET("/smth/peryu/strong/user-follow")
    Observable<PyuHttpBase<String>> getUserFollowing(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * 更新黑名单
     */
    @GET("/smth/peryu/app/update-black-list")
    Observable<PyuHttpBase<Boolean>> updateBlackList(@Query("targetUid") Long targetUid, @Query("type") Integer type);

    /**
     * 更新形象框
     */
    @GET("/smth/peryu/common/update-user-decoration")
    Observable<PyuHttpBase<Boolean>> updateUserDecoration(@Query("avatarFrameId") String avatarFrameId);

    /**
     * 加载用户形象框
     */
    @GET("/smth/peryu/common/load-user-decoration")
    Observable<PyuHttpBase<PyuUserDecorationResult>> loadUserDecoration();

    /**
     * 获取相册列表
     */
    @GET("/smth/peryu/strong/detail/album")
    Observable<PyuHttpBase<String>> getAlbum(@Query("viewedId") Long viewedId, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * 查询关注状态
     */
    @GET("/smth/peryu/user-info/check-follow")
    Observable<PyuHttpBase<Integer>> checkFollow(@Query("followUid") Long followUid);

    /**
     * 拉取黑名单
     */
    @GET("/smth/peryu/app/load-black-list")
    Observable<PyuHttpBase<PyuBlackListResult>> loadBlackList();

    /**
     * 获取资料主页
     */
    @GET("/smth/peryu/strong/detail/main")
    Observable<PyuHttpBase<String>> getDetailMain(@Query("viewedId") Long viewedId, @Query("country") String country);

    /**
     * 关注用户
     */
    @GET("/smth/peryu/user-show/detail/follow")
    Observable<PyuHttpBase<Boolean>> followUser(@Query("followUid") Long followUid, @Query("type") Integer type);

    /**
     * 获取主播列表
     */
    @GET("/smth/peryu/strong/user-anchor")
    Observable<PyuHttpBase<String>> getUserAnchors(@Query("region") String region, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * 获取推荐主播
     */
    @GET("/smth/peryu/strong/recommend-anchors")
    Observable<PyuHttpBase<String>> getRecommendAnchors();

}
