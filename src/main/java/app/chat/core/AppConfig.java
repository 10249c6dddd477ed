package app.chat.core;

import com.chat.peryu.base.PyuApp;

import app.bootstrap.ColorIds;

public final class AppConfig {
    public static final Boolean isDebug = Boolean.FALSE;
    /**
     * Chosen once at class load. The privacy and terms URLs derive from it.
     */
    // The system property "backend.url" overrides the address.
    public static final String BASE_URL = System.getProperty("backend.url", isDebug ? "https://test.chatservice.example" : "https://pro.chatservice.example");
    public static final String PRIVACY_POLICY_URL = BASE_URL + "/chat/privacy-policy";
    public static final String TERMS_URL = BASE_URL + "/chat/terms-conditions";

    public static int getPrimaryColor() {
        return PyuApp.appContext.getResources().getColor(ColorIds.PRIMARY);
    }

    /**
     * replaceAll takes a regex, but "_peryupro" has no special characters, so every occurrence
     * goes: "a_peryupro-b_peryupro" becomes "a-b".
     */
    public static String stripSuffix(String value) {
        return value.replaceAll("_peryupro", "");
    }
}
