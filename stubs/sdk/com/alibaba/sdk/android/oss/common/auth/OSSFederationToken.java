// Stand-in for the Aliyun OSS Android SDK: temporary (STS) credentials.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Expiration stays the given text here; the SDK's class also parses it for getExpiration.
 */
public class OSSFederationToken {
    private final String tempAK;
    private final String tempSK;
    private final String securityToken;
    private final String expiration;

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expirationInGMTFormat) {
        this.tempAK = tempAK;
        this.tempSK = tempSK;
        this.securityToken = securityToken;
        this.expiration = expirationInGMTFormat;
    }

    public String getTempAK() {
        return tempAK;
    }

    public String getTempSK() {
        return tempSK;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpirationInGMTFormat() {
        return expiration;
    }
}
