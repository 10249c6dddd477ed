/*
 * Maps three-letter country codes to a display-language label, with All serving as the fallback
 * for unknown codes.
 */
package com.chat.peryu.base.pbeanu.enums;

public enum PyuCountryEnum {

    /**
     * Many constants share the same language label, so a language alone does not identify one
     * constant.
     */
    All("ALL", "English"),
    India("IND", "हिंदी"),
    Saudi("SAU", "العربية"),
    Kuwait("KWT", "العربية"),
    Qatar("QAT", "العربية"),
    Uae("ARE", "العربية"),
    Oman("OMN", "العربية"),
    Bahrain("BHR", "العربية"),
    Lebanon("LBN", "العربية"),
    Jordan("JOR", "العربية"),
    Iraq("IRQ", "العربية"),

    Egypt("EGY", "العربية"),

    Tunisia("TUN", "العربية"),

    Algeria  ("DZA", "العربية"),

    Syrian("SYR", "العربية"),
    Morocco ("MAR", "العربية"),
    Palestine ( "PSE", "العربية"),
    Turkey("TUR", "Türkçe"),
    Indonesia("IDN", "Indonesia"),
    Malaysia("MYS", "Malaysia"),
    Vietnam("VNM", "English"),
    Thai("THA","ไทย");

    private final String code;
    private final String language;

    PyuCountryEnum(String code,String language) {
        this.code = code;
        this.language = language;
    }

    /**
     * Checks constants in declaration order, ignoring case, so "ind" gives India; unknown codes
     * give All, and so does null, because equalsIgnoreCase(null) returns false.
     */
    public static PyuCountryEnum codeOf(String code) {
        for (PyuCountryEnum e : values()) {
            if (e.code.equalsIgnoreCase(code)) {
                return e;
            }
        }
        return All;
    }

    public String getCode() {
        return code;
    }
    public String getLanguage() {
        return language;
    }
}
