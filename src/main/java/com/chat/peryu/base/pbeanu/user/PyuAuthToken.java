/*
 * Holds an access token and a refresh token, of which only the access token has a getter.
 */
package com.chat.peryu.base.pbeanu.user;

public class PyuAuthToken {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return this.accessToken;
    }
}
