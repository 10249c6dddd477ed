package com.chat.peryu.base.pbeanu.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * 已经违规过的用户
 */
public final class PyuViolationUserInfo_ implements c<PyuViolationUserInfo> {

    /**
     * Static metadata for PyuViolationUserInfo, holding its names, entity id 22, cursor factory,
     * id getter and two descriptors.
     */
    public static final String __DB_NAME = "PyuViolationUserInfo";
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "PyuViolationUserInfo";
    public static final Class<PyuViolationUserInfo> __ENTITY_CLASS = PyuViolationUserInfo.class;
    public static final a<PyuViolationUserInfo> __CURSOR_FACTORY = new PyuViolationUserInfoCursor.Factory();
    public static final PyuViolationUserInfoIdGetter __ID_GETTER = new PyuViolationUserInfoIdGetter();
    public static final PyuViolationUserInfo_ __INSTANCE = new PyuViolationUserInfo_();
    public static final h_2<PyuViolationUserInfo>
            id =
            new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Here uid is a String, while PyuUserInfo and PyuUserDetailBean store uid as Long. Matching
     * them needs a conversion.
     */
    public static final h_2<PyuViolationUserInfo>
            uid =
            new h_2<>(__INSTANCE, 1, 2, String.class, "uid");
    public static final h_2<PyuViolationUserInfo>[] __ALL_PROPERTIES;
    public static final h_2<PyuViolationUserInfo> __ID_PROPERTY = id;

    static {
        // Two entries, id then uid, in the order of the second constructor argument.
        __ALL_PROPERTIES = new h_2[]{id, uid};
    }

    @Override
    public h_2<PyuViolationUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public a<PyuViolationUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PyuViolationUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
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
    public b<PyuViolationUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<PyuViolationUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads the public id field directly, so a null object throws NullPointerException.
     */
    public static final class PyuViolationUserInfoIdGetter implements b<PyuViolationUserInfo> {
        @Override
        public long getId(PyuViolationUserInfo object) {
            return object.id;
        }
    }
}
