/*
 * Describes the PyuRemoteUserInfo entity to ObjectBox: its name, entity id 23, its five
 * properties, the id getter and the cursor factory. PyuRemoteUserInfoCursor reads the string
 * property ids and the id getter from the static fields here. The store reaches the rest through
 * the EntityInfo getters.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PyuRemoteUserInfo_ implements EntityInfo<PyuRemoteUserInfo> {
    public static final String __DB_NAME = "PyuRemoteUserInfo";
    public static final int __ENTITY_ID = 23;
    public static final Class<PyuRemoteUserInfo> __ENTITY_CLASS = PyuRemoteUserInfo.class;
    public static final String __ENTITY_NAME = "PyuRemoteUserInfo";
    public static final CursorFactory<PyuRemoteUserInfo> __CURSOR_FACTORY = new PyuRemoteUserInfoCursor.Factory();
    public static final PyuRemoteUserInfoIdGetter __ID_GETTER = new PyuRemoteUserInfoIdGetter();
    /**
     * Must exist before the Property fields, which each receive it; static initialisers run in the
     * order written.
     */
    public static final PyuRemoteUserInfo_ __INSTANCE = new PyuRemoteUserInfo_();
    /**
     * Each string property takes ordinal n and property id n+1; for example avatar is ordinal 1
     * and id 2.
     */
    public static final Property<PyuRemoteUserInfo> avatar = new Property<>(__INSTANCE, 1, 2, String.class, "avatar");
    public static final Property<PyuRemoteUserInfo> avatarFrameId = new Property<>(__INSTANCE, 4, 5, String.class, "avatarFrameId");
    public static final Property<PyuRemoteUserInfo> nickName = new Property<>(__INSTANCE, 3, 4, String.class, "nickName");
    public static final Property<PyuRemoteUserInfo>[] __ALL_PROPERTIES;
    public static final Property<PyuRemoteUserInfo> id;
    /**
     * Declared after nickName but holds ordinal 2. It still initialises before the static block
     * below, because that block comes later in the file.
     */
    public static final Property<PyuRemoteUserInfo> uid = new Property<>(__INSTANCE, 2, 3, String.class, "uid");
    public static final Property<PyuRemoteUserInfo> __ID_PROPERTY;

    public static final class PyuRemoteUserInfoIdGetter implements IdGetter<PyuRemoteUserInfo> {
        @Override
        public long getId(PyuRemoteUserInfo info) {
            return info.id;
        }
    }

    static {
        // The id property takes ordinal 0 and property id 1 and is flagged as the id.
        Property<PyuRemoteUserInfo> idProperty = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        id = idProperty;
        // Array order follows ordinals 0 to 4, not declaration order: id, avatar, uid, nickName,
        // avatarFrameId.
        __ALL_PROPERTIES = new Property[]{idProperty, avatar, uid, nickName, avatarFrameId};
        __ID_PROPERTY = idProperty;
    }

    @Override
    public Property<PyuRemoteUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PyuRemoteUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "PyuRemoteUserInfo";
    }

    @Override
    public Class<PyuRemoteUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; keep the two equal.
        return 23;
    }

    @Override
    public String getEntityName() {
        return "PyuRemoteUserInfo";
    }

    @Override
    public IdGetter<PyuRemoteUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<PyuRemoteUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }
}
