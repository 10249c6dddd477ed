/*
 * Builds and caches the list of countries the user can pick from. Country names come from the
 * session's country info, and each is kept only when a bundled string-array resource gives it a
 * local display name; one of the kept countries becomes the current country. loadLocalNames feeds
 * getCountryList, which feeds selectCurrentCountry and findCountry, and getDefaultCountry keeps
 * the chosen country in currentCountry. All three caches live on the single instance returned by
 * getInstance.
 */
package app.chat.core;

import android.text.TextUtils;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.country.PyuCountryBean;

import app.bootstrap.LayoutRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CountryManager {
    public PyuCountryBean currentCountry;
    public List<PyuCountryBean> countryList;
    public HashMap<String, String> localNameMap;

    public static class Holder {
        public static final CountryManager INSTANCE = new CountryManager();

        public static CountryManager getInstance() {
            return INSTANCE;
        }
    }

    private CountryManager() {
        this.currentCountry = null;
        this.countryList = null;
        this.localNameMap = null;
    }

    public static CountryManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * The map is rebuilt whenever it is null or empty. Each array item is split on "#": the part
     * before it is the key (a country name) and the part after it is the local name, so "AB#Local"
     * maps "AB" to "Local". When a key appears twice, the later item overwrites the earlier one.
     */
    public final HashMap<String, String> loadLocalNames() {
        if (this.localNameMap == null || this.localNameMap.isEmpty()) {
            this.localNameMap = new HashMap<>();
            String[] locales = PyuApp.appContext.getResources().getStringArray(LayoutRes.layoutIdSecond);
            for (String item : locales) {
                String[] values = item.split("#");
                this.localNameMap.put(values[0], values[1]);
            }
        }
        return this.localNameMap;
    }

    /**
     * Picks the first country whose name equals the session's country, or index 0 when none
     * matches, so the filtered list must not be empty. The result replaces currentCountry even
     * when one was already set.
     */
    public final PyuCountryBean selectCurrentCountry() {
        int defaultLocIndex = 0;
        String userCountryName = UserSession.getInstance().getCountryInfo().getCountry();
        List<PyuCountryBean> countries = getCountryList();
        int i = 0;
        while (true) {
            if (i >= countries.size()) {
                break;
            } else if (!countries.get(i).getName().equals(userCountryName)) {
                i++;
            } else {
                defaultLocIndex = i;
                break;
            }
        }
        this.currentCountry = countries.get(defaultLocIndex);
        return this.currentCountry;
    }

    public PyuCountryBean getDefaultCountry() {
        if (this.currentCountry == null) {
            return selectCurrentCountry();
        }
        return this.currentCountry;
    }

    public String getUserRegion() {
        return UserSession.getInstance().getCountryInfo().getRegion();
    }

    /**
     * Synchronized so that concurrent first calls build the list only once. Countries without a
     * local name are dropped, and setLocalName is called on the session's own bean objects for
     * those kept. The list is rebuilt on every call while it is still empty.
     */
    public synchronized List<PyuCountryBean> getCountryList() {
        if (CommonUtils.isListEmpty(this.countryList)) {
            HashMap<String, String> localNames = loadLocalNames();
            this.countryList = new ArrayList();
            List<PyuCountryBean> beans = UserSession.getInstance().getCountryInfo().getCountries();
            for (PyuCountryBean bean : beans) {
                String localName = localNames.get(bean.getName());
                if (!TextUtils.isEmpty(localName)) {
                    bean.setLocalName(localName);
                    this.countryList.add(bean);
                }
            }
        }
        return this.countryList;
    }

    /**
     * Searches only when the code is non-empty and has a local name. Any miss, including a name
     * that is absent from the filtered list, falls back to getDefaultCountry, so the result is not
     * null when a default exists.
     */
    public PyuCountryBean findCountry(String countryCode) {
        HashMap<String, String> localNames = loadLocalNames();
        if (!TextUtils.isEmpty(countryCode) && localNames.get(countryCode) != null) {
            List<PyuCountryBean> beans = getCountryList();
            for (int i = 0; i < beans.size(); i++) {
                if (countryCode.equals(beans.get(i).getName())) {
                    return beans.get(i);
                }
            }
            return getDefaultCountry();
        }
        return getDefaultCountry();
    }
}
