package com.chat.peryu.base.pbeanu.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Static metadata for PyuUserInfo, holding its names, entity id 24, cursor factory, id getter and
 * fifteen property descriptors. PyuUserInfoCursor reads its property ids from here at class load.
 */
public final class PyuUserInfo_ implements c<PyuUserInfo> {

    public static final String __DB_NAME = "PyuUserInfo";
    public static final int __ENTITY_ID = 24;
    public static final String __ENTITY_NAME = "PyuUserInfo";
    public static final Class<PyuUserInfo> __ENTITY_CLASS = PyuUserInfo.class;
    public static final a<PyuUserInfo> __CURSOR_FACTORY = new PyuUserInfoCursor.Factory();
    public static final PyuUserInfoIdGetter __ID_GETTER = new PyuUserInfoIdGetter();
    public static final PyuUserInfo_ __INSTANCE = new PyuUserInfo_();
    /**
     * Only this descriptor passes true and "id", and __ID_PROPERTY points at it. It covers the
     * primitive long id read by the id getter.
     */
    public static final h_2<PyuUserInfo>
            id =
            new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final h_2<PyuUserInfo>
            uid =
            new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final h_2<PyuUserInfo>
            gender =
            new h_2<>(__INSTANCE, 2, 3, Integer.class, "gender");
    public static final h_2<PyuUserInfo>
            age =
            new h_2<>(__INSTANCE, 3, 4, Integer.class, "age");
    public static final h_2<PyuUserInfo>
            nickName =
            new h_2<>(__INSTANCE, 4, 5, String.class, "nickName");
    public static final h_2<PyuUserInfo>
            avatar =
            new h_2<>(__INSTANCE, 5, 6, String.class, "avatar");
    public static final h_2<PyuUserInfo>
            role =
            new h_2<>(__INSTANCE, 6, 7, Integer.class, "role");
    public static final h_2<PyuUserInfo>
            online =
            new h_2<>(__INSTANCE, 7, 8, Integer.class, "online");
    public static final h_2<PyuUserInfo>
            balance =
            new h_2<>(__INSTANCE, 8, 9, Long.class, "balance");
    /**
     * vipMember and totalCost use primitive classes, matching the non-null fields that the cursor
     * always writes.
     */
    public static final h_2<PyuUserInfo>
            vipMember =
            new h_2<>(__INSTANCE, 9, 10, boolean.class, "vipMember");
    public static final h_2<PyuUserInfo>
            country =
            new h_2<>(__INSTANCE, 10, 11, String.class, "country");
    public static final h_2<PyuUserInfo>
            vipExpiredDate =
            new h_2<>(__INSTANCE, 11, 12, Long.class, "vipExpiredDate");
    public static final h_2<PyuUserInfo>
            region =
            new h_2<>(__INSTANCE, 12, 13, String.class, "region");
    public static final h_2<PyuUserInfo>
            avatarFrameId =
            new h_2<>(__INSTANCE, 13, 14, String.class, "avatarFrameId");
    public static final h_2<PyuUserInfo>
            totalCost =
            new h_2<>(__INSTANCE, 14, 15, long.class, "totalCost");
    /**
     * This is assigned in the static block below, which must stay after all descriptors, since
     * static initializers run top to bottom.
     */
    public static final h_2<PyuUserInfo>[] __ALL_PROPERTIES;
    public static final h_2<PyuUserInfo> __ID_PROPERTY = id;

    static {
        // There are fifteen entries, in the order of the second constructor argument, 0 to 14.
        // Adding a field means appending it here and to the cursor's put.
        __ALL_PROPERTIES =
                new h_2[]{id, uid, gender, age, nickName, avatar, role, online, balance,
                        vipMember, country, vipExpiredDate, region, avatarFrameId, totalCost};
    }

    @Override
    public h_2<PyuUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public a<PyuUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PyuUserInfo> getEntityClass() {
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
    public b<PyuUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<PyuUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the public id field, so a null object throws NullPointerException.
     */
    public static final class PyuUserInfoIdGetter implements b<PyuUserInfo> {
        @Override
        public long getId(PyuUserInfo object) {
            return object.id;
        }
    }
}
