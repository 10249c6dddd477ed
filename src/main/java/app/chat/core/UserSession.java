/*
 * Holds the signed-in user's session data in one process-wide instance: user info, basic config,
 * country info, banners, gifts, user lists, product info and free-form attributes. Each getter
 * loads its value from AppLifecycleHelper the first time it finds the field null and then keeps it
 * in memory. Each setter saves a non-null value through AppLifecycleHelper and then replaces the
 * field. Balance and avatar-frame updates go through getUserInfo and setUserInfo, so each change
 * is both cached and saved.
 */
package app.chat.core;

import android.content.Context;
import android.text.TextUtils;

import com.chat.peryu.base.pbeanu.PyuBasicData;
import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVo;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.home.PyuBanner;
import com.chat.peryu.base.pbeanu.home.PyuBannersJson;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfoVo;
import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;

import app.storage.AuthTokenStore;
import app.chat.common.core.user.AppLifecycleHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserSession {
    public String appVersion;
    public PyuBasicData basicData;
    public PyuBannersJson banners;
    public List<PyuGiftResource> giftList;
    public List<PyuUserInfo> userList;
    public List<PyuUserShow> userShows;
    public PyuCountryInfoVo countryInfo = null;
    public PyuUserInfo userInfo = null;
    public PyuProductInfoVo productInfo = null;
    /**
     * A thread-safe map that callers share through getAttributes; ConcurrentHashMap rejects null
     * keys and null values.
     */
    public final Map<String, Object> attributes = new ConcurrentHashMap();

    public static class Holder {
        public static final UserSession INSTANCE = new UserSession();

        public static UserSession getInstance() {
            return INSTANCE;
        }
    }

    public static UserSession getInstance() {
        return Holder.getInstance();
    }

    /**
     * Returns "" both when no token is stored and when the stored access token is empty, so the
     * result is never null.
     */
    public String getAccessToken() {
        PyuAuthToken storedToken = AuthTokenStore.getAuthToken();
        if (storedToken == null) {
            return "";
        }
        return TextUtils.isEmpty(storedToken.getAccessToken()) ? "" : storedToken.getAccessToken();
    }

    public List<PyuUserShow> getUserShows() {
        if (this.userShows == null) {
            this.userShows = AppLifecycleHelper.loadUserShows();
        }
        return this.userShows;
    }

    /**
     * Falls back to "1.0.0" until loadAppVersion has set a non-empty value.
     */
    public String getAppVersion() {
        return TextUtils.isEmpty(this.appVersion) ? "1.0.0" : this.appVersion;
    }

    public PyuBannersJson getBanners() {
        if (this.banners == null) {
            this.banners = AppLifecycleHelper.loadBanners();
        }
        return this.banners;
    }

    public PyuBasicData getBasicData() {
        if (this.basicData == null) {
            this.basicData = AppLifecycleHelper.loadBasicData();
        }
        return this.basicData;
    }

    public Map<String, Object> getAttributes() {
        return this.attributes;
    }

    /**
     * Returns "ALL" only when getCountryInfo returns null.
     */
    public String getCountryCode() {
        return getCountryInfo() != null ? getCountryInfo().getCountry() : "ALL";
    }

    public PyuCountryInfoVo getCountryInfo() {
        if (this.countryInfo == null) {
            this.countryInfo = AppLifecycleHelper.loadCountryInfo();
        }
        return this.countryInfo;
    }

    public List<PyuGiftResource> getGiftList() {
        if (this.giftList == null) {
            this.giftList = AppLifecycleHelper.loadGiftList();
        }
        return this.giftList;
    }

    public List<PyuUserInfo> getUserList() {
        if (this.userList == null) {
            this.userList = AppLifecycleHelper.loadUserList();
        }
        return this.userList;
    }

    public PyuProductInfoVo getProductInfo() {
        if (this.productInfo == null) {
            this.productInfo = AppLifecycleHelper.loadProductInfo();
        }
        return this.productInfo;
    }

    public PyuUserInfo getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = AppLifecycleHelper.loadUserInfo();
        }
        return this.userInfo;
    }

    // The names callers use for getUserList, setUserList and getUserInfo.

    public List<PyuUserInfo> getPyuMatchInfo() {
        return getUserList();
    }

    public void setPyuMatchInfo(List<PyuUserInfo> userList) {
        setUserList(userList);
    }

    public PyuUserInfo getPyuUserInfo() {
        return getUserInfo();
    }

    public void setUserShows(List<PyuUserShow> userShows) {
        if (userShows != null) {
            AppLifecycleHelper.saveUserShows(userShows);
        }
        this.userShows = userShows;
    }

    /**
     * Always replaces the field with a new wrapper. With null input the wrapper has no content and
     * is not saved, and because the field is then non-null, getBanners will not call the loader.
     */
    public void setBanners(List<PyuBanner> banners) {
        PyuBannersJson bannersJson = new PyuBannersJson();
        if (banners != null) {
            bannersJson.setContent(GsonUtil.getInstance().toJson(banners));
            AppLifecycleHelper.saveBanners(bannersJson);
        }
        this.banners = bannersJson;
    }

    /**
     * A null argument is not saved and only clears the field, so the next getBasicData calls the
     * AppLifecycleHelper loader again; the other setters below follow the same rule.
     */
    public void setBasicData(PyuBasicData basicData) {
        if (basicData != null) {
            AppLifecycleHelper.saveBasicData(basicData);
        }
        this.basicData = basicData;
    }

    public void setGiftList(List<PyuGiftResource> giftList) {
        if (giftList != null) {
            AppLifecycleHelper.saveGiftList(giftList);
        }
        this.giftList = giftList;
    }

    public void setUserList(List<PyuUserInfo> userList) {
        if (userList != null) {
            AppLifecycleHelper.saveUserList(userList);
        }
        this.userList = userList;
    }

    public void setProductInfo(PyuProductInfoVo productInfo) {
        if (productInfo != null) {
            AppLifecycleHelper.saveProductInfo(productInfo);
        }
        this.productInfo = productInfo;
    }

    public void setUserInfo(PyuUserInfo userInfo) {
        if (userInfo != null) {
            AppLifecycleHelper.saveUserInfo(userInfo);
        }
        this.userInfo = userInfo;
    }

    public void setCountryInfo(PyuCountryInfoVo countryInfo) {
        if (countryInfo != null) {
            AppLifecycleHelper.saveCountryInfo(countryInfo);
        }
        this.countryInfo = countryInfo;
    }

    /**
     * Changes the frame on the cached user object, saves that object, and returns the id it was
     * given.
     */
    public synchronized String updateAvatarFrame(String avatarFrameId) {
        PyuUserInfo userInfo = getUserInfo();
        userInfo.setAvatarFrameId(avatarFrameId);
        setUserInfo(userInfo);
        return avatarFrameId;
    }

    /**
     * Subtracts amount from the cached balance and clamps the result at zero: a balance of 50
     * minus 80 gives 0, not -30. The new balance is saved and returned. Synchronized so that two
     * concurrent deductions on this instance run one after the other.
     */
    public synchronized long deductBalance(long amount) {
        PyuUserInfo userInfo = getUserInfo();
        long balance = userInfo.getBalance().longValue() - amount;
        if (balance < 0) {
            balance = 0;
        }
        userInfo.setBalance(Long.valueOf(balance));
        setUserInfo(userInfo);
        return userInfo.getBalance().longValue();
    }

    /**
     * Starts from "1.0.0" and keeps that value if the package lookup throws or the version name is
     * empty.
     */
    public void loadAppVersion(Context context) {
        this.appVersion = "1.0.0";
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null && versionName.length() > 0) {
                this.appVersion = versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at app start (PyuApp): reads the app version for the X-Version header.
     */
    public void init(Context context) {
        loadAppVersion(context);
    }

    /**
     * Returns false when no user info can be loaded.
     */
    public boolean isVip() {
        PyuUserInfo userInfo = getUserInfo();
        return userInfo != null && userInfo.getVipMember();
    }
}
