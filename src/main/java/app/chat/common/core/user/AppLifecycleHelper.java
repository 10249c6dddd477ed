package app.chat.common.core.user;

import android.content.Context;

import com.chat.peryu.base.pbeanu.MyObjectBox;
import com.chat.peryu.base.pbeanu.PyuBasicData;
import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVo;
import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVoJson;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResourceJson;
import com.chat.peryu.base.pbeanu.home.PyuBannersJson;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfoVo;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductSalesJson;
import com.chat.peryu.base.pbeanu.user.PyuAnchorsJson;
import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo;
import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo_;
import com.chat.peryu.base.pbeanu.user.PyuUserDetailBean;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.peryu.base.pbeanu.user.PyuViolationUserInfo;
import com.chat.peryu.base.pbeanu.user.PyuViolationUserInfo_;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.storage.AuthTokenStore;
import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

/**
 * The app's local store: opens the ObjectBox store at start and reads and writes its entities.
 * Lists and the single-object JSON holders (banners, country, gifts, products, home users) are kept as
 * one row of JSON each.
 */
public final class AppLifecycleHelper {
    private static final Gson GSON = new Gson();
    private static BoxStore boxStore;

    private AppLifecycleHelper() {
    }

    /**
     * Opens the store in the app's files directory. A store left open by an earlier start (a new
     * Application in the same process) is closed first.
     */
    public static synchronized void init(Context context) {
        if (boxStore != null && !boxStore.isClosed()) {
            boxStore.close();
        }
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        // The token store too, so the token can be read before the splash screen initialises it.
        AuthTokenStore.init(context);
    }

    private static <T> Box<T> box(Class<T> entityClass) {
        if (boxStore == null) {
            throw new IllegalStateException("AppLifecycleHelper.init(Context) was not called");
        }
        return boxStore.boxFor(entityClass);
    }

    /**
     * Replaces every row of the entity's box with the given one.
     */
    private static <T> void replaceAll(Class<T> entityClass, T entity) {
        Box<T> box = box(entityClass);
        boxStore.runInTx(() -> {
            box.removeAll();
            box.put(entity);
        });
    }

    private static <T> T first(Class<T> entityClass) {
        List<T> all = box(entityClass).getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    // ---- session data (UserSession) ----

    public static List<PyuUserShow> loadUserShows() {
        PyuAnchorsJson json = first(PyuAnchorsJson.class);
        return json == null ? null : GSON.fromJson(json.getContent(), new TypeToken<List<PyuUserShow>>() {
        }.getType());
    }

    public static void saveUserShows(List<PyuUserShow> userShows) {
        PyuAnchorsJson json = new PyuAnchorsJson();
        json.setContent(GSON.toJson(userShows));
        replaceAll(PyuAnchorsJson.class, json);
    }

    public static PyuBannersJson loadBanners() {
        return first(PyuBannersJson.class);
    }

    public static void saveBanners(PyuBannersJson banners) {
        banners.id = 0;
        replaceAll(PyuBannersJson.class, banners);
    }

    public static PyuBasicData loadBasicData() {
        return first(PyuBasicData.class);
    }

    public static void saveBasicData(PyuBasicData basicData) {
        basicData.id = 0;
        replaceAll(PyuBasicData.class, basicData);
    }

    public static PyuCountryInfoVo loadCountryInfo() {
        PyuCountryInfoVoJson json = first(PyuCountryInfoVoJson.class);
        return json == null ? null : GSON.fromJson(json.getContent(), PyuCountryInfoVo.class);
    }

    public static void saveCountryInfo(PyuCountryInfoVo countryInfo) {
        PyuCountryInfoVoJson json = new PyuCountryInfoVoJson();
        json.setContent(GSON.toJson(countryInfo));
        replaceAll(PyuCountryInfoVoJson.class, json);
    }

    public static List<PyuGiftResource> loadGiftList() {
        PyuGiftResourceJson json = first(PyuGiftResourceJson.class);
        return json == null ? null : GSON.fromJson(json.getContent(), new TypeToken<List<PyuGiftResource>>() {
        }.getType());
    }

    public static void saveGiftList(List<PyuGiftResource> giftList) {
        PyuGiftResourceJson json = new PyuGiftResourceJson();
        json.setContent(GSON.toJson(giftList));
        replaceAll(PyuGiftResourceJson.class, json);
    }

    public static PyuProductInfoVo loadProductInfo() {
        PyuProductSalesJson json = first(PyuProductSalesJson.class);
        return json == null ? null : GSON.fromJson(json.getContent(), PyuProductInfoVo.class);
    }

    public static void saveProductInfo(PyuProductInfoVo productInfo) {
        PyuProductSalesJson json = new PyuProductSalesJson();
        json.setContent(GSON.toJson(productInfo));
        replaceAll(PyuProductSalesJson.class, json);
    }

    /**
     * The logged-in user (the one PyuUserInfo row written by saveUserInfo), or null.
     */
    public static PyuUserInfo loadUserInfo() {
        return first(PyuUserInfo.class);
    }

    public static void saveUserInfo(PyuUserInfo userInfo) {
        userInfo.id = 0;
        replaceAll(PyuUserInfo.class, userInfo);
    }

    /**
     * The user list shares the PyuUserInfo box with saveUserInfo: saving one replaces the other.
     */
    public static List<PyuUserInfo> loadUserList() {
        return box(PyuUserInfo.class).getAll();
    }

    public static void saveUserList(List<PyuUserInfo> userList) {
        Box<PyuUserInfo> box = box(PyuUserInfo.class);
        for (PyuUserInfo userInfo : userList) {
            userInfo.id = 0;
        }
        boxStore.runInTx(() -> {
            box.removeAll();
            box.put(userList);
        });
    }

    // ---- other users met in chats, calls and profiles ----

    public static PyuRemoteUserInfo getRemoteUserInfo(String uid) {
        if (uid == null) {
            return null;
        }
        try (Query<PyuRemoteUserInfo> query = box(PyuRemoteUserInfo.class)
                .query(PyuRemoteUserInfo_.uid.equal(uid, QueryBuilder.StringOrder.CASE_SENSITIVE)).build()) {
            return query.findFirst();
        }
    }

    /**
     * Stores or updates (by uid) what is known of another user.
     */
    public static void cacheUserInfo(String uid, String nickName, String avatar, String avatarFrameId) {
        if (uid == null) {
            return;
        }
        PyuRemoteUserInfo info = getRemoteUserInfo(uid);
        if (info == null) {
            info = new PyuRemoteUserInfo();
            info.setUid(uid);
        }
        info.setNickName(nickName);
        info.setAvatar(avatar);
        info.setAvatarFrameId(avatarFrameId);
        box(PyuRemoteUserInfo.class).put(info);
    }

    /**
     * A profile's last loaded detail, stored under the user's uid.
     */
    public static PyuUserDetailBean getCachedUserDetail(long viewedUserId) {
        return viewedUserId > 0 ? box(PyuUserDetailBean.class).get(viewedUserId) : null;
    }

    public static void cacheUserDetail(PyuUserDetailBean userDetail) {
        if (userDetail == null || userDetail.getUid() == null || userDetail.getUid() <= 0) {
            return;
        }
        userDetail.id = userDetail.getUid();
        box(PyuUserDetailBean.class).put(userDetail);
    }

    // ---- users this user blocked ----

    /**
     * The stored record of a blocked user, or null when the user isn't blocked.
     */
    public static PyuViolationUserInfo findBlocked(String uid) {
        if (uid == null) {
            return null;
        }
        try (Query<PyuViolationUserInfo> query = box(PyuViolationUserInfo.class)
                .query(PyuViolationUserInfo_.uid.equal(uid, QueryBuilder.StringOrder.CASE_SENSITIVE)).build()) {
            return query.findFirst();
        }
    }

    public static boolean isBlocked(Long uid) {
        return uid != null && findBlocked(String.valueOf(uid)) != null;
    }

    public static void addBlocked(Long uid) {
        if (uid == null || isBlocked(uid)) {
            return;
        }
        PyuViolationUserInfo info = new PyuViolationUserInfo();
        info.setUid(String.valueOf(uid));
        box(PyuViolationUserInfo.class).put(info);
    }

    public static void removeBlocked(Long uid) {
        PyuViolationUserInfo info = uid == null ? null : findBlocked(String.valueOf(uid));
        if (info != null) {
            box(PyuViolationUserInfo.class).remove(info);
        }
    }

    // ---- Google Play orders and receipts waiting to be reported ----

    public static List<PyuGooglePaymentOrder> getPendingOrders() {
        return box(PyuGooglePaymentOrder.class).getAll();
    }

    /**
     * Stores a new order or the changed state of a stored one.
     */
    public static void updateOrder(PyuGooglePaymentOrder order) {
        box(PyuGooglePaymentOrder.class).put(order);
    }

    public static void removeOrder(PyuGooglePaymentOrder order) {
        box(PyuGooglePaymentOrder.class).remove(order);
    }

    public static List<PyuReceiptParams> getPendingReceipts() {
        return box(PyuReceiptParams.class).getAll();
    }

    public static void saveReceipt(PyuReceiptParams receipt) {
        box(PyuReceiptParams.class).put(receipt);
    }

    public static void removeReceipt(PyuReceiptParams receipt) {
        box(PyuReceiptParams.class).remove(receipt);
    }
}
