/*
 * Holds one stored ObjectBox record of app settings: mostly strings such as endpoints, keys,
 * tokens and per-language WhatsApp values, plus a nullable server time and a review-mode flag.
 * PyuBasicDataCursor reads every value through these getters when saving. That cursor and the id
 * getter in PyuBasicData_ read and assign the public id field directly.
 */
package com.chat.peryu.base.pbeanu;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 基础的信息
 */
@Entity
public class PyuBasicData {


    /**
     * Record key. The cursor's put passes this value to the store and writes the returned id back
     * here, so after a save it holds the stored record's key.
     */
    @Id
    public long id;
    private String versionName;
    private String ossEndpoint;
    /**
     * Boxed so it can be null. When it is null, put writes no value for it rather than 0.
     */
    private Long serverTime;
    private String ossBucketName;
    private String imageDomain; //网络上图片的地址
    private String rongAppKey; //融云的key
    private String whatsAppAll;
    private String agoraAppId;
    /**
     * Primitive, so put always stores it, as 1 for true and 0 for false.
     */
    private boolean appReviewMode;

    private String whatsAppEs;
    private String whatsAppTh;
    private String whatsAppId;
    private String whatsAppAr;
    private String whatsAppIn;
    private String whatsAppTr;
    private String dontDisturbMode;
    private String aiHelpInfo;
    private String whatsAppPt;
    private String whatsAppRu;
    private String rongCloudToken;
    private String agoraRtmToken;



    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getAgoraRtmToken() {
        return agoraRtmToken;
    }

    public String getAiHelpInfo() {
        return aiHelpInfo;
    }


    public String getDontDisturbMode() {
        return dontDisturbMode;
    }

    /**
     * The only setter here. The next put writes the new value, and a null leaves the property out
     * of the record.
     */
    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    public String getImageDomain() {
        return imageDomain;
    }



    public String getOssBucketName() {
        return ossBucketName;
    }



    public String getOssEndpoint() {
        return ossEndpoint;
    }



    public String getRongAppKey() {
        return rongAppKey;
    }


    public String getRongCloudToken() {
        return rongCloudToken;
    }



    public Long getServerTime() {
        return serverTime;
    }



    public String getVersionName() {
        return versionName;
    }



    public String getWhatsAppAll() {
        return whatsAppAll;
    }


    public String getWhatsAppAr() {
        return whatsAppAr;
    }

    public String getWhatsAppEs() {
        return whatsAppEs;
    }



    public String getWhatsAppId() {
        return whatsAppId;
    }



    public String getWhatsAppIn() {
        return whatsAppIn;
    }

    public String getWhatsAppPt() {
        return whatsAppPt;
    }



    public String getWhatsAppRu() {
        return whatsAppRu;
    }



    public String getWhatsAppTh() {
        return whatsAppTh;
    }

    public String getWhatsAppTr() {
        return whatsAppTr;
    }

    public boolean isAppReviewMode() {
        return appReviewMode;
    }


}
