package com.chat.peryu.base.pbeanu.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Entity metadata for PyuRemoteUserInfo. The property fields are built from __INSTANCE, and static
 * fields initialise in textual order, so __INSTANCE must stay above them.
 */
public final class PyuRemoteUserInfo_ implements c<PyuRemoteUserInfo> {
    public static final String __DB_NAME = "PyuRemoteUserInfo";
    public static final int __ENTITY_ID = 23;
    public static final Class<PyuRemoteUserInfo> __ENTITY_CLASS = PyuRemoteUserInfo.class;
    public static final String __ENTITY_NAME = "PyuRemoteUserInfo";
    public static final a<PyuRemoteUserInfo> __CURSOR_FACTORY = new PyuRemoteUserInfoCursor.Factory();
    public static final PyuRemoteUserInfoIdGetter __ID_GETTER = new PyuRemoteUserInfoIdGetter();
    public static final PyuRemoteUserInfo_ __INSTANCE = new PyuRemoteUserInfo_();
    public static final h_2<PyuRemoteUserInfo> avatar = new h_2<>(__INSTANCE, 1, 2, String.class, "avatar");
    public static final h_2<PyuRemoteUserInfo> avatarFrameId = new h_2<>(__INSTANCE, 4, 5, String.class, "avatarFrameId");
    public static final h_2<PyuRemoteUserInfo> nickName = new h_2<>(__INSTANCE, 3, 4, String.class, "nickName");
    public static final h_2<PyuRemoteUserInfo>[] __ALL_PROPERTIES;
    public static final h_2<PyuRemoteUserInfo> id;
    public static final h_2<PyuRemoteUserInfo> uid = new h_2<>(__INSTANCE, 2, 3, String.class, "uid");
    public static final h_2<PyuRemoteUserInfo> __ID_PROPERTY;

    public static final class PyuRemoteUserInfoIdGetter implements b<PyuRemoteUserInfo> {
        @Override
        public long getId(PyuRemoteUserInfo info) {
            return info.id;
        }
    }

    static {
        // This block runs after all field initialisers above it, so avatar, uid, nickName and
        // avatarFrameId are non-null when the array is built. The id property is listed first.
        h_2<PyuRemoteUserInfo> idProperty = new h_2<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        id = idProperty;
        __ALL_PROPERTIES = new h_2[]{idProperty, avatar, uid, nickName, avatarFrameId};
        __ID_PROPERTY = idProperty;
    }

    @Override
    public h_2<PyuRemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public a<PyuRemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Same literal as __DB_NAME and __ENTITY_NAME. Keep them equal.
        return "PyuRemoteUserInfo";
    }

    @Override
    public Class<PyuRemoteUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Must equal __ENTITY_ID (23). Change both together.
        return 23;
    }

    @Override
    public String getEntityName() {
        return "PyuRemoteUserInfo";
    }

    @Override
    public b<PyuRemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<PyuRemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }
}
