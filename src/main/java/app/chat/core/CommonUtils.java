/*
 * Static helpers for the chat screens. They cover toasts, update checks, VIP gating, checks before
 * a video call, unit and time formatting, device and app details, price and currency display,
 * store links, and building and parsing room keys. Most helpers read the UserSession singleton for
 * the current user and server config. Toasts use the application context, so they work without an
 * Activity. The one piece of mutable state is the static lastClickTime debounce stamp, which
 * isClickAllowed and checkCallAvailable share across all callers.
 */
package app.chat.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import app.bootstrap.StringIds;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.dialog.PayChannelDialog;
import app.dialog.VipPrivilegeDialog;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuDownloadService;
import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class CommonUtils {
    // 上次点击时间，用于防止重复点击
    private static volatile long lastClickTime = 0;

    public static void showToast(String content) {
        Toast.makeText(PyuApp.appContext, content, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResId(int resId) {
        Toast.makeText(PyuApp.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String content) {
        Toast.makeText(PyuApp.appContext, content, Toast.LENGTH_LONG).show();
    }

    /**
     * The resource travels to PyuDownloadService as a JSON string under the "Service_Resource"
     * extra. A null resource still starts the service, just without that extra.
     */
    public static void startDownloadService(Context context, PyuGiftResource resource) {
        Intent serviceIntent = new Intent(context, PyuDownloadService.class);
        if (resource != null) {
            serviceIntent.putExtra("Service_Resource", GsonUtil.getInstance().toJson(resource));
        }
        context.startService(serviceIntent);
    }

    /**
     * An update counts as available only when compareVersion gives a positive result, meaning the
     * server's version name is newer than the running one; the dialog's button then opens the
     * store page for this package. When the target is null or not newer, the "latest version"
     * toast appears only if toast is true, so background checks can stay silent.
     */
    public static void checkForUpdate(Context context, boolean toast) {
        final String currentVersion = UserSession.getInstance().getAppVersion();
        final String targetVersion = UserSession.getInstance().getBasicData().getVersionName();

        if (targetVersion != null && CommonUtils.compareVersion(targetVersion, currentVersion) > 0) {
            MessageDialog.showUpdateDialog(context, StringIds.UPDATE_TITLE, StringIds.UPDATE_CONTENT, StringIds.UPDATE_BUTTON, () -> openAppStore(context, context.getPackageName()));
        } else if (toast) {
            showToast(context.getString(StringIds.LATEST_VERSION));
        }
    }

    /**
     * VIP users pass straight away with true. Everyone else gets the privilege dialog and an
     * immediate false, because the method does not wait for a purchase. Context must be an
     * Activity, since it is cast for both dialogs.
     */
    public static boolean checkPurchaseOrShowPayment(Context context) {

        if (UserSession.getInstance().isVip()) {
            return true;
        }

        VipPrivilegeDialog.show((Activity)context, 3, new VipPrivilegeDialog.VipListener() {
            @Override
            public void onBuy(PyuProductInfo productInfo) {
                // Buying from the privilege dialog chains into the payment channel dialog for the
                // chosen product.
                PayChannelDialog.newInstance().showPayment((Activity)context, productInfo, true);
            }

            @Override
            public void onClose() {
            }
        });

        return false;
    }

    public static void dismissDialog(LoadingDialog dialog) {

        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Appends the channel id to the prefix from AppConfig.stripSuffix. parseChannelId reverses
     * this by removing the same prefix, so both must use the same literal.
     */
    public static String buildRoomKey(Long channelId) {

        final String roomKey = AppConfig.stripSuffix("gl_peryupro");
        return roomKey + channelId;
    }

    public static String getDeviceInfo() {
        return Build.BRAND + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
    }

    /**
     * True for VIP users or when level is below API 25 (N_MR1); other callers on newer SDK levels
     * are refused.
     */
    public static boolean isPremiumOrOldSdk(int level) { //旧版本手机ok
        return UserSession.getInstance().isVip() || level < Build.VERSION_CODES.N_MR1;
    }


    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     *
     * @param version1 latest version
     * @param version2 current version
     */
    public static int compareVersion(String version1, String version2) {

        // An empty side counts as equal, so checkForUpdate shows no update dialog when either
        // version is missing.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return 0;
        }

        // diff is version1 part minus version2 part. Example: "2.3.0" vs "2.1.5" → index 1, diff 2,
        // times 10 = 20. Equal prefixes such as "1.2" vs "1.2.1" give 0; non-numeric parts throw
        // NumberFormatException.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // The assignment inside the condition leaves diff holding the first unequal part's
        // difference, or 0 when all shared parts match.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {  
            index++;  
        }

        if (diff == 0) {
            return 0;
        } else {
            // Weighting makes a major-part gap count most: "3.0" vs "2.9" stops at index 0 with
            // diff 1, returned as 100. Parts from index 2 on are returned unscaled, e.g. "1.2.7"
            // vs "1.2.4" gives 3.
            if (index == 0) {
                diff *= 100;
            } else if (index == 1) {
                diff *= 10;
            }
            return diff;
        }
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3dp at density 2.625 is 7.875,
        // plus 0.5 gives 8.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dip转换px
     */
    public static int dipToPx(Context context, int dip) {
        // Unlike dpToPx this truncates, so 3dp at density 2.625 gives 7 rather than 8.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return (int)px;
    }

    /**
     * 将秒换算成分钟秒,以时间格式输出
     */
    public static String formatDuration(long durationSec) {
        // Minutes are not capped at 60 and each part is zero-padded to two digits: 125 gives "02"
        // and "05", while 3725 gives "62" and "05". The separator comes from the DURATION_FORMAT
        // resource.
        long mi = durationSec / 60;
        long se = durationSec % 60;
        String mm = mi < 10 ? "0" + mi : String.valueOf(mi);
        String ss = se < 10 ? "0" + se : String.valueOf(se);
        return String.format(PyuApp.appContext.getString(StringIds.DURATION_FORMAT), mm, ss);
    }


    public static boolean isClickAllowed() {

        final long time = System.currentTimeMillis();
        final long delta = time - lastClickTime;

        // Calls within 800 ms of the last accepted one are refused without moving the stamp, so a
        // burst of taps is judged against its first accepted tap.
        if (delta < 800) {
            return false;
        } else {
            lastClickTime = time;
        }

        return true;
    }

    public static int randomAge() {

        // i is 0..24, so i % 7 is 0..6 and the result always falls in 19..25.
        int i = new Random().nextInt(25);
        return 19 + i%7;
    }

    public static String getCurrencySymbol(String currency) {
        if (TextUtils.isEmpty(currency)) {
            return "";
        }

        // IDR and MYR get fixed prefixes. Other codes go to java.util.Currency, which throws
        // IllegalArgumentException for a code it does not know, and whose symbol depends on the
        // default locale.
        if (TextUtils.equals(currency, "IDR")) {
            return "Rp.";
        } else if (TextUtils.equals(currency, "MYR")) {
            return "RM.";
        }

        return Currency.getInstance(currency).getSymbol();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(PyuApp.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes "unknown", so callers always get a non-empty string.
        return TextUtils.isEmpty(androidId) ? "unknown" : androidId;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        return TextUtils.isEmpty(brand) ? "unknown" : brand;
    }

    public static String joinWithUnderscore(String s1, String s2) {
        return s1 + "_" + s2;
    }

    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // "0" is returned when the package lookup throws; otherwise the installed versionName is
        // returned as is.
        String versionName = "0";
        try {
            packageInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ignore) {
        }
        return versionName;
    }

    public static String getLanguageDisplayName(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return "English";
        }

        // Codes not listed here, and an empty or null code, all fall back to "English".
        switch (languageCode) {
            case "in":
                return "हिंदी";
            case "ar":
                return "العربية";
            case "id":
                return "Indonesia";
            case "ru":
                return "Русский";
            case "th":
                return "ไทย";
            case "tr":
                return "Türkçe";
            case "pt":
                return "Português";
            case "es":
                return "Español";
            default:
                return "English";
        }
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        if (processInfos == null) {
            return false;
        }

        // Only the process whose name equals the package name is checked. Both foreground and
        // visible importance count as in front, and a missing list or no match gives false.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.processName.equals(context.getPackageName())) {
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    public static boolean checkCallAvailable(Context context, Long calleeId, int status) {

        // The debounce runs first, so even a call attempt that later fails a check uses up the 800
        // ms click window.
        if (!isClickAllowed()) {
            return false;
        }
        if (UserSession.getInstance().getUserInfo().getUid().equals(calleeId)) {
            showToast(context.getString(StringIds.CANNOT_CALL_SELF));
            return false;
        }

        // An offline callee still leaves a trace in the local chat: a call-ended text plus a call
        // status entry of "00:00" marked as the local user hanging up.
        if (status == PyuOnlineEnum.OFFLINE.getValue()) {
            showToast(context.getString(StringIds.USER_OFFLINE));
            LocalMessageHelper.insertTextMessage(String.valueOf(calleeId), context.getString(StringIds.CALL_ENDED_MESSAGE), true);
            LocalMessageHelper.insertCallStatusMessage(String.valueOf(calleeId), "00:00", PyuVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(), false);
            return false;
        }

        // Both the RTM login and the call engine must be ready. If either is not, the
        // NEED_CHARGE_TIP message is shown and the call is refused.
        if (!RtmCallController.getInstance().isLoggedIn() || !CallEngineManager.getInstance().ensureReady()) {
            MessageDialog.showMessage(context, StringIds.NEED_CHARGE_TIP);
            return false;
        }

        return true;
    }

    public static <V> boolean isListEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断是否有网络连接
     *
     * @param context 上下文
     * @return true为有网络连接，false为没有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null)
                return false;
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * md5 计算
     */
    public static String md5(String pswd) {
        MessageDigest md5 = null;
        StringBuilder sb = new StringBuilder();
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(pswd.getBytes());
            byte[] encryption = md5.digest();
            // Each digest byte is masked to 0..255 and written as two lowercase hex digits,
            // zero-padded (0x0a becomes "0a"), giving a 32-character string. If MD5 is
            // unavailable, the result is "".
            for (byte b : encryption) {
                int v = b & 0xff;
                String plain = Integer.toHexString(v);
                if (plain.length() < 2) {
                    plain = "0" + plain;
                }
                sb.append(plain);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 截断返回的价格数字
     */
    public static String formatPrice(Long price) {

        if (price == null) {
            return "";
        }

        Locale loc = Locale.getDefault();
        // The default locale is switched to US while the formatter is built and used, so the
        // decimal separator is always '.', and the caller's locale is restored afterwards.
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFomat = new DecimalFormat("#.##");
        // Prices arrive in hundredths and "#.##" drops trailing zeros: 1999 gives "19.99", 1050
        // gives "10.5" and 1000 gives "10".
        double pricef = price / 100.0;
        String result = decimalFomat.format(pricef);
        Locale.setDefault(loc);
        return result;
    }

    /**
     * 启动google market
     */
    public static void openAppStore(Context context, String packageName) {
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            // The market URI is first pinned to the Play Store app package. The web URL below is
            // tried only when no activity resolves it, and if neither resolves, nothing opens.
            mIntent.setData(Uri.parse("market://details?id=" + packageName));
            mIntent.setPackage("com.android.vending");
            if (mIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(mIntent);
            } else {
                //如果没有安装google market, 跳转到google play store
                Intent mIntent2 = new Intent(Intent.ACTION_VIEW);
                mIntent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (mIntent2.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mIntent2);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            LogUtil.log("GoogleMarket Intent not found");
        }
    }

    public static Long parseChannelId(String roomKey) {
        String key =  AppConfig.stripSuffix("gl_peryupro");
        // Every occurrence of the prefix is removed and the rest must be a plain number. Otherwise
        // Long.parseLong throws NumberFormatException, e.g. for a key built from a null channel
        // id.
        String cid = roomKey.replace(key, "");
        return Long.parseLong(cid);
    }

}
