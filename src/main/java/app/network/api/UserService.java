package app.network.api;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.http.PyuLoginParams;
import com.chat.peryu.base.pbeanu.http.PyuUserInfoParams;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;

import q.b0.o_2;
import q.b0.t;

public interface UserService {
    /**
     * 登录
     */
    @o_2("/smth/peryu/login")
    h.b.f_2<PyuHttpBase<PyuAuthToken>> login(@q.b0.a PyuLoginParams body);

    /**
     * 编辑用户资料
     */
    @o_2("/smth/peryu/user-info/edit")
    h.b.f_2<PyuHttpBase<Boolean>> editUserInfo(@q.b0.a PyuUserInfoParams body);

    /**
     * 获取用户基础信息
     */
    @q.b0.f_2("/smth/peryu/strong/user-basic")
    h.b.f_2<PyuHttpBase<String>> getUserBasic();

    /**
     * 查询主播
     */
    @q.b0.f_2("/smth/peryu//strong/search-anchor")
    h.b.f_2<PyuHttpBase<String>> searchAnchor(@t("targetUid") Long targetUid);

    /**
     * 获取用户附加信息
     */
    @q.b0.f_2("/smth/peryu/strong/user-extra")
    h.b.f_2<PyuHttpBase<String>> getUserExtra();

    /**
     * 分页获取用户流
     */
    @q.b0.f_2("/smth/peryu/strong/user-flow")
    h.b.f_2<PyuHttpBase<String>> getUserFlow(@t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * 获取钻石首充信息
     */
    @q.b0.f_2("/smth/peryu/strong/diamond-first-buying")
    h.b.f_2<PyuHttpBase<String>> getDiamondFirstBuying();

    /**
     * 切换免打扰状态
     */
    @q.b0.f_2("/smth/peryu/call/change-dontdisturb")
    h.b.f_2<PyuHttpBase<Boolean>> changeDoNotDisturb(@t("type") Integer type, @t("status") Integer status);

}
