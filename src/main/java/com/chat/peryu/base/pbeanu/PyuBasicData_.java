/*
 * Describes the PyuBasicData entity to ObjectBox: its name, numeric entity id, class, cursor
 * factory, id getter and stored properties. Each static Property carries a position and a property
 * id. PyuBasicDataCursor copies those ids at class load to tag the values it writes. __INSTANCE is
 * built before the Property fields because every Property is constructed with it.
 */
package com.chat.peryu.base.pbeanu;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 实体信息类
 */
public final class PyuBasicData_ implements EntityInfo<PyuBasicData> {

    /**
     * 数据库名称
     */
    public static final String __DB_NAME = "PyuBasicData";
    /**
     * Returned by getEntityId. The store identifies this entity by this number, so it has to stay
     * consistent with the stored data.
     */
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
    public static final CursorFactory<PyuBasicData> __CURSOR_FACTORY = new PyuBasicDataCursor.Factory();

    /**
     * Id获取类
     */
    public static final PyuBasicDataIdGetter __ID_GETTER = new PyuBasicDataIdGetter();

    /**
     * Declared ahead of the Property fields because static fields initialise in textual order.
     * Placed below them, the Property constructors would receive null.
     */
    public final static PyuBasicData_ __INSTANCE = new PyuBasicData_();

    /**
     * The arguments are position, property id, type and name. The trailing true marks this as the
     * id property, stored under the name "id". Later entries follow the same pattern; for example,
     * versionName is at position 1 with id 2, and the cursor reads that 2.
     */
    public static final Property<PyuBasicData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PyuBasicData> versionName = new Property<>(__INSTANCE, 1, 2, String.class, "versionName");
    public static final Property<PyuBasicData> ossEndpoint = new Property<>(__INSTANCE, 2, 3, String.class, "ossEndpoint");
    public static final Property<PyuBasicData> serverTime = new Property<>(__INSTANCE, 3, 4, Long.class, "serverTime");
    public static final Property<PyuBasicData> ossBucketName = new Property<>(__INSTANCE, 4, 5, String.class, "ossBucketName");
    public static final Property<PyuBasicData> imageDomain = new Property<>(__INSTANCE, 5, 6, String.class, "imageDomain");
    public static final Property<PyuBasicData> rongAppKey = new Property<>(__INSTANCE, 6, 7, String.class, "rongAppKey");
    public static final Property<PyuBasicData> whatsAppAll = new Property<>(__INSTANCE, 7, 8, String.class, "whatsAppAll");
    public static final Property<PyuBasicData> agoraAppId = new Property<>(__INSTANCE, 8, 9, String.class, "agoraAppId");
    /**
     * Boolean primitive, matching the entity field, so the cursor always writes a value for it.
     */
    public static final Property<PyuBasicData> appReviewMode = new Property<>(__INSTANCE, 9, 10, boolean.class, "appReviewMode");


    public static final Property<PyuBasicData> whatsAppEs = new Property<>(__INSTANCE, 10, 11, String.class, "whatsAppEs");
    public static final Property<PyuBasicData> whatsAppTh = new Property<>(__INSTANCE, 11, 12, String.class, "whatsAppTh");
    public static final Property<PyuBasicData> whatsAppId = new Property<>(__INSTANCE, 12, 13, String.class, "whatsAppId");
    public static final Property<PyuBasicData> whatsAppAr = new Property<>(__INSTANCE, 13, 14, String.class, "whatsAppAr");
    public static final Property<PyuBasicData> whatsAppIn = new Property<>(__INSTANCE, 14, 15, String.class, "whatsAppIn");
    public static final Property<PyuBasicData> whatsAppTr = new Property<>(__INSTANCE, 15, 16, String.class, "whatsAppTr");
    public static final Property<PyuBasicData> dontDisturbMode = new Property<>(__INSTANCE, 16, 17, String.class, "dontDisturbMode");
    public static final Property<PyuBasicData> aiHelpInfo = new Property<>(__INSTANCE, 17, 18, String.class, "aiHelpInfo");
    public static final Property<PyuBasicData> whatsAppPt = new Property<>(__INSTANCE, 18, 19, String.class, "whatsAppPt");
    public static final Property<PyuBasicData> whatsAppRu = new Property<>(__INSTANCE, 19, 20, String.class, "whatsAppRu");
    public static final Property<PyuBasicData> rongCloudToken = new Property<>(__INSTANCE, 20, 21, String.class, "rongCloudToken");
    public static final Property<PyuBasicData> agoraRtmToken = new Property<>(__INSTANCE, 21, 22, String.class, "agoraRtmToken");


    /**
     * Listed in position order, 0 to 21, matching each Property's first constructor argument.
     * getAllProperties returns this same array, not a copy, so callers share it.
     */
    @SuppressWarnings("unchecked")
    public static final Property<PyuBasicData>[] __ALL_PROPERTIES = (Property<PyuBasicData>[])new Property<?>[]{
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
     * Alias of id, returned by getIdProperty.
     */
    public static final Property<PyuBasicData> __ID_PROPERTY = id;

    public Property<PyuBasicData> getIdProperty() {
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
    public IdGetter<PyuBasicData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PyuBasicData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<PyuBasicData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Id获取类
     */
    public static final class PyuBasicDataIdGetter implements IdGetter<PyuBasicData> {
        /**
         * Reads the public id field directly; PyuBasicDataCursor.put overwrites that field with
         * the stored id after each save.
         */
        @Override
        public long getId(PyuBasicData object) {
            return object.id;
        }
    }

}
