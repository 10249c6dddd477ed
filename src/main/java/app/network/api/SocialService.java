package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.other.PyuUserDecorationResult;
import com.chat.peryu.base.pbeanu.user.PyuBlackListResult;

import q.b0.t;

public interface SocialService {
    /**
     * 获取关注列表
     */
    @q.b0.f_2("/smth/peryu/strong/user-follow")
    h.b.f_2<PyuHttpBase<String>> getUserFollowing(@t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * 更新黑名单
     */
    @q.b0.f_2("/smth/peryu/app/update-black-list")
    h.b.f_2<PyuHttpBase<Boolean>> updateBlackList(@t("targetUid") Long targetUid, @t("type") Integer type);

    /**
     * 更新形象框
     */
    @q.b0.f_2("/smth/peryu/common/update-user-decoration")
    h.b.f_2<PyuHttpBase<Boolean>> updateUserDecoration(@t("avatarFrameId") String avatarFrameId);

    /**
     * 加载用户形象框
     */
    @q.b0.f_2("/smth/peryu/common/load-user-decoration")
    h.b.f_2<PyuHttpBase<PyuUserDecorationResult>> loadUserDecoration();

    /**
     * 获取相册列表
     */
    @q.b0.f_2("/smth/peryu/strong/detail/album")
    h.b.f_2<PyuHttpBase<String>> getAlbum(@t("viewedId") Long viewedId, @t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * 查询关注状态
     */
    @q.b0.f_2("/smth/peryu/user-info/check-follow")
    h.b.f_2<PyuHttpBase<Integer>> checkFollow(@t("followUid") Long followUid);

    /**
     * 拉取黑名单
     */
    @q.b0.f_2("/smth/peryu/app/load-black-list")
    h.b.f_2<PyuHttpBase<PyuBlackListResult>> loadBlackList();

    /**
     * 获取资料主页
     */
    @q.b0.f_2("/smth/peryu/strong/detail/main")
    h.b.f_2<PyuHttpBase<String>> getDetailMain(@t("viewedId") Long viewedId, @t("country") String country);

    /**
     * 关注用户
     */
    @q.b0.f_2("/smth/peryu/user-show/detail/follow")
    h.b.f_2<PyuHttpBase<Boolean>> followUser(@t("followUid") Long followUid, @t("type") Integer type);

    /**
     * 获取主播列表
     */
    @q.b0.f_2("/smth/peryu/strong/user-anchor")
    h.b.f_2<PyuHttpBase<String>> getUserAnchors(@t("region") String region, @t("pageNo") Integer pageNo, @t("pageSize") Integer pageSize);

    /**
     * 获取推荐主播
     */
    @q.b0.f_2("/smth/peryu/strong/recommend-anchors")
    h.b.f_2<PyuHttpBase<String>> getRecommendAnchors();

}
