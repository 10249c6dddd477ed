/*
 * Holds a country's name, local name and icon URL; iconUrl has no setter, so it stays null unless
 * assigned outside these methods.
 */
package com.chat.peryu.base.pbeanu.country;

public class PyuCountryBean {

    private String name;
    private String LocalName;
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    /**
     * The field name differs from the parameter in case, so this assignment needs no this
     * qualifier.
     */
    public void setLocalName(String localName) {
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
