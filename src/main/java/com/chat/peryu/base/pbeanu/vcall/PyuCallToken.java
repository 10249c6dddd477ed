/*
 * Holds a token string and an int expiry value. Only the token can be set here.
 */
package com.chat.peryu.base.pbeanu.vcall;

public class PyuCallToken {
    private int expireTs;
    private String token;

    public int getExpireTs() {
        return this.expireTs;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
