/*
 * Declares the feed endpoints: paged random and personal feeds, liking and deleting a feed by id,
 * and publishing a new feed.
 */
package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuFeedParams;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.Observable;
import retrofit2.Call;

/**
 * publishFeed returns a Retrofit Call of the raw ResponseBody rather than an Observable, so the
 * caller must execute or enqueue it and then read and close the body itself. The two paged reads
 * page differently: the random feed takes a region and a page number, and the personal feed takes
 * a page id and the viewed user's id.
 */
public interface FeedService {
    /**
     * 获取随机动态
     */
    @GET("/smth/peryu/strong/feed-rand")
    Observable<PyuHttpBase<String>> getRandomFeed(@Query("region") String region, @Query("pageNo") Integer pageNo,
                                               @Query("pageSize") Integer pageSize);

    /**
     * 获取个人动态
     */
    @GET("/smth/peryu/strong/feed-personal")
    Observable<PyuHttpBase<String>> getPersonalFeed(@Query("viewedId") Long viewedId, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * 点赞
     */
    @GET("/smth/peryu/discover/feed-like")
    Observable<PyuHttpBase<Boolean>> likeFeed(@Query("feedId") Long feedId);

    /**
     * 删除
     */
    @GET("/smth/peryu/discover/feed-delete")
    Observable<PyuHttpBase<Boolean>> deleteFeed(@Query("feedId") Long feedId);

    /**
     * 发布动态
     */
    @POST("/smth/peryu/discover/feed-pub")
    Call<ResponseBody> publishFeed(@Body PyuFeedParams body);
}
