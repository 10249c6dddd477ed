/*
 * Describes the PyuUserDetailBean entity to ObjectBox. It holds the store name and entity id, one
 * Property per stored field with its ordinal and property id, the cursor factory used for writes,
 * and the getter that reads an object's key. All of these are static fields built once at class
 * load, in textual order. Every EntityInfo method only returns one of them. The public Property
 * fields also act as field handles, for example in ObjectBox queries.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PyuUserDetailBean_ implements EntityInfo<PyuUserDetailBean> {

    public static final String __DB_NAME = "PyuUserDetailBean";
    public static final int __ENTITY_ID = 20;
    public static final String __ENTITY_NAME = "PyuUserDetailBean";
    public static final Class<PyuUserDetailBean> __ENTITY_CLASS = PyuUserDetailBean.class;
    public static final CursorFactory<PyuUserDetailBean> __CURSOR_FACTORY = new PyuUserDetailBeanCursor.Factory();
    public static final PyuUserDetailBeanIdGetter __ID_GETTER = new PyuUserDetailBeanIdGetter();
    /**
     * This must be assigned before the Property fields below. Java runs static initializers in
     * textual order and each Property receives __INSTANCE, so moving this line lower would pass
     * them null.
     */
    public static final PyuUserDetailBean_ __INSTANCE = new PyuUserDetailBean_();
    /**
     * The second and third arguments are the ordinal and the property id, and the id is always the
     * ordinal plus one. For example, id is 0 and 1 and online is 12 and 13. The extra true
     * argument marks this as the key property.
     */
    public static final Property<PyuUserDetailBean>
            id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<PyuUserDetailBean>
            countryCode =
            new Property<>(__INSTANCE, 1, 2, String.class, "countryCode");
    public static final Property<PyuUserDetailBean>
            followed =
            new Property<>(__INSTANCE, 2, 3, Integer.class, "followed");
    public static final Property<PyuUserDetailBean>
            fansNumber =
            new Property<>(__INSTANCE, 3, 4, Long.class, "fansNumber");
    public static final Property<PyuUserDetailBean>
            countryIcon =
            new Property<>(__INSTANCE, 4, 5, String.class, "countryIcon");
    public static final Property<PyuUserDetailBean>
            region =
            new Property<>(__INSTANCE, 5, 6, String.class, "region");
    public static final Property<PyuUserDetailBean>
            nickName =
            new Property<>(__INSTANCE, 6, 7, String.class, "nickName");
    public static final Property<PyuUserDetailBean>
            uid =
            new Property<>(__INSTANCE, 7, 8, Long.class, "uid");
    public static final Property<PyuUserDetailBean>
            age =
            new Property<>(__INSTANCE, 8, 9, Integer.class, "age");
    public static final Property<PyuUserDetailBean>
            intro =
            new Property<>(__INSTANCE, 9, 10, String.class, "intro");
    public static final Property<PyuUserDetailBean>
            gender =
            new Property<>(__INSTANCE, 10, 11, Integer.class, "gender");
    public static final Property<PyuUserDetailBean>
            avatarFrameId =
            new Property<>(__INSTANCE, 11, 12, String.class, "avatarFrameId");
    public static final Property<PyuUserDetailBean>
            online =
            new Property<>(__INSTANCE, 12, 13, Integer.class, "online");
    /**
     * This is filled in the static block rather than inline, so every Property it lists already
     * exists.
     */
    public static final Property<PyuUserDetailBean>[] __ALL_PROPERTIES;
    public static final Property<PyuUserDetailBean> __ID_PROPERTY = id;

    static {
        // The array order follows the ordinals declared above, so index 7 is uid, whose ordinal is
        // 7. A new field would be appended here with the next ordinal.
        __ALL_PROPERTIES =
                new Property[]{id, countryCode, followed, fansNumber, countryIcon, region,
                        nickName, uid, age, intro, gender, avatarFrameId, online};
    }

    @Override
    public Property<PyuUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PyuUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<PyuUserDetailBean> getEntityClass() {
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
    public IdGetter<PyuUserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * This returns the same Property as the id field, which is the one built with the key flag.
     */
    public Property<PyuUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * This reads the public id field directly. That field is the key the store uses for the
     * object.
     */
    public static final class PyuUserDetailBeanIdGetter implements IdGetter<PyuUserDetailBean> {
        @Override
        public long getId(PyuUserDetailBean object) {
            return object.id;
        }
    }
}
