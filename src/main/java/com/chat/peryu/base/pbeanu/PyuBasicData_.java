package com.chat.peryu.base.pbeanu;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * 实体信息类
 */
public final class PyuBasicData_ implements c<PyuBasicData> {

    /**
     * 数据库名称
     */
    public static final String __DB_NAME = "PyuBasicData";
    public static final int __ENTITY_ID = 18;
    /**
     * DB实体名称
     */
    public static final String __ENTITY_NAME = "PyuBasicData";
    /**
     * 实体类Class
     */
    public static final Class<PyuBasicData> __ENTITY_CLASS = PyuBasicData.class;
    /**
     * CursorFactory
     */
    public static final a<PyuBasicData> __CURSOR_FACTORY = new PyuBasicDataCursor.Factory();

    /**
     * Id获取类
     */
    public static final PyuBasicDataIdGetter __ID_GETTER = new PyuBasicDataIdGetter();

    /**
     * This must stay above the property fields, which pass __INSTANCE to their constructors.
     * Static fields initialise in source order, so a later declaration would hand them null.
     */
    public final static PyuBasicData_ __INSTANCE = new PyuBasicData_();

    /**
     * The first number runs from 0 to 21, in the same order as __ALL_PROPERTIES.
     * PyuBasicDataCursor reads each field's id to tag values in put().
     */
    public static final h_2<PyuBasicData> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final h_2<PyuBasicData> versionName = new h_2<>(__INSTANCE, 1, 2, String.class, "versionName");
    public static final h_2<PyuBasicData> ossEndpoint = new h_2<>(__INSTANCE, 2, 3, String.class, "ossEndpoint");
    /**
     * Declared as Long to match the nullable field in PyuBasicData.
     */
    public static final h_2<PyuBasicData> serverTime = new h_2<>(__INSTANCE, 3, 4, Long.class, "serverTime");
    public static final h_2<PyuBasicData> ossBucketName = new h_2<>(__INSTANCE, 4, 5, String.class, "ossBucketName");
    public static final h_2<PyuBasicData> imageDomain = new h_2<>(__INSTANCE, 5, 6, String.class, "imageDomain");
    public static final h_2<PyuBasicData> rongAppKey = new h_2<>(__INSTANCE, 6, 7, String.class, "rongAppKey");
    public static final h_2<PyuBasicData> whatsAppAll = new h_2<>(__INSTANCE, 7, 8, String.class, "whatsAppAll");
    public static final h_2<PyuBasicData> agoraAppId = new h_2<>(__INSTANCE, 8, 9, String.class, "agoraAppId");
    /**
     * Declared as boolean; the cursor writes it as 1 or 0.
     */
    public static final h_2<PyuBasicData> appReviewMode = new h_2<>(__INSTANCE, 9, 10, boolean.class, "appReviewMode");


    public static final h_2<PyuBasicData> whatsAppEs = new h_2<>(__INSTANCE, 10, 11, String.class, "whatsAppEs");
    public static final h_2<PyuBasicData> whatsAppTh = new h_2<>(__INSTANCE, 11, 12, String.class, "whatsAppTh");
    public static final h_2<PyuBasicData> whatsAppId = new h_2<>(__INSTANCE, 12, 13, String.class, "whatsAppId");
    public static final h_2<PyuBasicData> whatsAppAr = new h_2<>(__INSTANCE, 13, 14, String.class, "whatsAppAr");
    public static final h_2<PyuBasicData> whatsAppIn = new h_2<>(__INSTANCE, 14, 15, String.class, "whatsAppIn");
    public static final h_2<PyuBasicData> whatsAppTr = new h_2<>(__INSTANCE, 15, 16, String.class, "whatsAppTr");
    public static final h_2<PyuBasicData> dontDisturbMode = new h_2<>(__INSTANCE, 16, 17, String.class, "dontDisturbMode");
    public static final h_2<PyuBasicData> aiHelpInfo = new h_2<>(__INSTANCE, 17, 18, String.class, "aiHelpInfo");
    public static final h_2<PyuBasicData> whatsAppPt = new h_2<>(__INSTANCE, 18, 19, String.class, "whatsAppPt");
    public static final h_2<PyuBasicData> whatsAppRu = new h_2<>(__INSTANCE, 19, 20, String.class, "whatsAppRu");
    public static final h_2<PyuBasicData> rongCloudToken = new h_2<>(__INSTANCE, 20, 21, String.class, "rongCloudToken");
    public static final h_2<PyuBasicData> agoraRtmToken = new h_2<>(__INSTANCE, 21, 22, String.class, "agoraRtmToken");


    /**
     * This must come after every property field, or the array would capture nulls.
     * getAllProperties() returns this same array, so callers share one instance.
     */
    @SuppressWarnings("unchecked")
    public static final h_2<PyuBasicData>[] __ALL_PROPERTIES = (h_2<PyuBasicData>[])new h_2<?>[]{
            id,
            versionName,
            ossEndpoint,
            serverTime,
            ossBucketName,
            imageDomain,
            rongAppKey,
            whatsAppAll,
            agoraAppId,
            appReviewMode,
            whatsAppEs,
            whatsAppTh,
            whatsAppId,
            whatsAppAr,
            whatsAppIn,
            whatsAppTr,
            dontDisturbMode,
            aiHelpInfo,
            whatsAppPt,
            whatsAppRu,
            rongCloudToken,
            agoraRtmToken,
    };

    /**
     * Same object as id. It must also be declared after id, for the same ordering reason.
     */
    public static final h_2<PyuBasicData> __ID_PROPERTY = id;

    public h_2<PyuBasicData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<PyuBasicData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public b<PyuBasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a<PyuBasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public h_2<PyuBasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Id获取类
     */
    public static final class PyuBasicDataIdGetter implements b<PyuBasicData> {
        @Override
        public long getId(PyuBasicData object) {
            // A new object holds 0 here until PyuBasicDataCursor.put() writes back its id.
            return object.id;
        }
    }

}
