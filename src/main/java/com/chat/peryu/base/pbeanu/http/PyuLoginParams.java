/*
 * Holds the values for a login request: user id, nickname, source, open id, token, password,
 * language and OS info. Each field has a setter. The getters cover only uid, nickname, source,
 * token, language and OS info, so those are the only values other code can read back.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuLoginParams {
    /**
     * Boxed Long, so an unset user id is null, not 0.
     */
    private Long uid;
    private String nickName;
    /**
     * Boxed Integer that stays null until setSource is called.
     */
    private Integer source;
    private String openId;
    private String token;
    private String password;
    private String lang;
    private String osInfo;

    public String getLang() {
        return lang;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public Integer getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
