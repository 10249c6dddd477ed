package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuFeedParams;

import n.h0;

import q.b0.o_2;
import q.b0.t;

public interface FeedService {
    /**
     * 获取随机动态
     */
    @q.b0.f_2("/smth/peryu/strong/feed-rand")
    h.b.f_2<PyuHttpBase<String>> getRandomFeed(@t("region") String region, @t("pageNo") Integer pageNo,
                                               @t("pageSize") Integer pageSize);

    /**
     * 获取个人动态
     */
    @q.b0.f_2("/smth/peryu/strong/feed-personal")
    h.b.f_2<PyuHttpBase<String>> getPersonalFeed(@t("viewedId") Long viewedId, @t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * 点赞
     */
    @q.b0.f_2("/smth/peryu/discover/feed-like")
    h.b.f_2<PyuHttpBase<Boolean>> likeFeed(@t("feedId") Long feedId);

    /**
     * 删除
     */
    @q.b0.f_2("/smth/peryu/discover/feed-delete")
    h.b.f_2<PyuHttpBase<Boolean>> deleteFeed(@t("feedId") Long feedId);

    /**
     * 发布动态
     */
    @o_2("/smth/peryu/discover/feed-pub")
    q.d_2<h0> publishFeed(@q.b0.a PyuFeedParams body);
}
