/*
 * Describes the PyuViolationUserInfo entity to ObjectBox. It holds its names and entity id, a long
 * key property, a String uid property, the cursor factory used for writes and the id getter. All
 * of these are static fields built once at class load, and each EntityInfo method returns one of
 * them.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * 已经违规过的用户
 */
public final class PyuViolationUserInfo_ implements EntityInfo<PyuViolationUserInfo> {

    public static final String __DB_NAME = "PyuViolationUserInfo";
    public static final int __ENTITY_ID = 22;
    public static final String __ENTITY_NAME = "PyuViolationUserInfo";
    public static final Class<PyuViolationUserInfo> __ENTITY_CLASS = PyuViolationUserInfo.class;
    public static final CursorFactory<PyuViolationUserInfo> __CURSOR_FACTORY = new PyuViolationUserInfoCursor.Factory();
    public static final PyuViolationUserInfoIdGetter __ID_GETTER = new PyuViolationUserInfoIdGetter();
    /**
     * This must be assigned before id and uid below, since static fields initialize in textual
     * order and both Property constructors receive this instance.
     */
    public static final PyuViolationUserInfo_ __INSTANCE = new PyuViolationUserInfo_();
    public static final Property<PyuViolationUserInfo>
            id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * This has ordinal 1 and property id 2, and PyuViolationUserInfoCursor copies the id when
     * storing uid. It is typed as String, unlike the Long uid in PyuUserInfo_.
     */
    public static final Property<PyuViolationUserInfo>
            uid =
            new Property<>(__INSTANCE, 1, 2, String.class, "uid");
    public static final Property<PyuViolationUserInfo>[] __ALL_PROPERTIES;
    public static final Property<PyuViolationUserInfo> __ID_PROPERTY = id;

    static {
        // Array positions follow the ordinals: id at 0 and uid at 1.
        __ALL_PROPERTIES = new Property[]{id, uid};
    }

    @Override
    public Property<PyuViolationUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PyuViolationUserInfo> getCursorFactory() {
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
    public IdGetter<PyuViolationUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<PyuViolationUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * This reads the public id field directly. PyuViolationUserInfoCursor.getId delegates to it.
     */
    public static final class PyuViolationUserInfoIdGetter implements IdGetter<PyuViolationUserInfo> {
        @Override
        public long getId(PyuViolationUserInfo object) {
            return object.id;
        }
    }
}
