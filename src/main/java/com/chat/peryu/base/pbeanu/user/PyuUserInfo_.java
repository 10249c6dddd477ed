/*
 * Describes the PyuUserInfo entity to ObjectBox. It holds the store name and entity id, fifteen
 * Property objects with their ordinals and property ids, the cursor factory used for writes, and
 * the getter that reads the key. All values are static fields set once at class load. Each
 * EntityInfo method returns one of them. PyuUserInfoCursor copies the property ids from here when
 * writing, so the ids declared here decide where each value is stored.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PyuUserInfo_ implements EntityInfo<PyuUserInfo> {

    public static final String __DB_NAME = "PyuUserInfo";
    public static final int __ENTITY_ID = 24;
    public static final String __ENTITY_NAME = "PyuUserInfo";
    public static final Class<PyuUserInfo> __ENTITY_CLASS = PyuUserInfo.class;
    public static final CursorFactory<PyuUserInfo> __CURSOR_FACTORY = new PyuUserInfoCursor.Factory();
    public static final PyuUserInfoIdGetter __ID_GETTER = new PyuUserInfoIdGetter();
    /**
     * This must come before the Property fields, because Java initializes statics in textual order
     * and every Property receives this instance. Placed later, the properties would get null.
     */
    public static final PyuUserInfo_ __INSTANCE = new PyuUserInfo_();
    /**
     * The arguments after __INSTANCE are the ordinal and the property id, and each id is the
     * ordinal plus one; for example, uid is 1 and 2 and totalCost is 14 and 15. The true argument
     * marks the key.
     */
    public static final Property<PyuUserInfo>
            id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PyuUserInfo>
            uid =
            new Property<>(__INSTANCE, 1, 2, Long.class, "uid");
    public static final Property<PyuUserInfo>
            gender =
            new Property<>(__INSTANCE, 2, 3, Integer.class, "gender");
    public static final Property<PyuUserInfo>
            age =
            new Property<>(__INSTANCE, 3, 4, Integer.class, "age");
    public static final Property<PyuUserInfo>
            nickName =
            new Property<>(__INSTANCE, 4, 5, String.class, "nickName");
    public static final Property<PyuUserInfo>
            avatar =
            new Property<>(__INSTANCE, 5, 6, String.class, "avatar");
    public static final Property<PyuUserInfo>
            role =
            new Property<>(__INSTANCE, 6, 7, Integer.class, "role");
    public static final Property<PyuUserInfo>
            online =
            new Property<>(__INSTANCE, 7, 8, Integer.class, "online");
    public static final Property<PyuUserInfo>
            balance =
            new Property<>(__INSTANCE, 8, 9, Long.class, "balance");
    /**
     * This is declared as boolean.class because the entity field is a primitive. The cursor stores
     * it as 1 or 0.
     */
    public static final Property<PyuUserInfo>
            vipMember =
            new Property<>(__INSTANCE, 9, 10, boolean.class, "vipMember");
    public static final Property<PyuUserInfo>
            country =
            new Property<>(__INSTANCE, 10, 11, String.class, "country");
    public static final Property<PyuUserInfo>
            vipExpiredDate =
            new Property<>(__INSTANCE, 11, 12, Long.class, "vipExpiredDate");
    public static final Property<PyuUserInfo>
            region =
            new Property<>(__INSTANCE, 12, 13, String.class, "region");
    public static final Property<PyuUserInfo>
            avatarFrameId =
            new Property<>(__INSTANCE, 13, 14, String.class, "avatarFrameId");
    /**
     * This is declared as long.class because the entity field is a primitive, so no null case
     * exists and the cursor always writes it.
     */
    public static final Property<PyuUserInfo>
            totalCost =
            new Property<>(__INSTANCE, 14, 15, long.class, "totalCost");
    /**
     * This is assigned in the static block below, after every Property field it references has
     * been created.
     */
    public static final Property<PyuUserInfo>[] __ALL_PROPERTIES;
    public static final Property<PyuUserInfo> __ID_PROPERTY = id;

    static {
        // The array order matches the ordinals, so index 9 is vipMember, whose ordinal is 9. A new
        // property would be appended with ordinal 15 and id 16.
        __ALL_PROPERTIES =
                new Property[]{id, uid, gender, age, nickName, avatar, role, online, balance,
                        vipMember, country, vipExpiredDate, region, avatarFrameId, totalCost};
    }

    @Override
    public Property<PyuUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PyuUserInfo> getCursorFactory() {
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
    public IdGetter<PyuUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * This returns the same object as the id field, the only Property built with the key flag.
     */
    public Property<PyuUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * This reads the public id field directly. PyuUserInfoCursor.getId delegates to it.
     */
    public static final class PyuUserInfoIdGetter implements IdGetter<PyuUserInfo> {
        @Override
        public long getId(PyuUserInfo object) {
            return object.id;
        }
    }
}
