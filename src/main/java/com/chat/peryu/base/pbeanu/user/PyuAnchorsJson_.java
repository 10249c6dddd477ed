/*
 * Describes the PyuAnchorsJson entity to ObjectBox: its name, entity id 21, its two properties,
 * how to read an object's id and which cursor factory to use. The store reaches these through the
 * EntityInfo getters, and PyuAnchorsJsonCursor reads the content property id and the id getter
 * from the static fields here.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PyuAnchorsJson_ implements EntityInfo<PyuAnchorsJson> {
    public static final String __DB_NAME = "PyuAnchorsJson";
    public static final int __ENTITY_ID = 21;
    public static final Class<PyuAnchorsJson> __ENTITY_CLASS = PyuAnchorsJson.class;
    public static final String __ENTITY_NAME = "PyuAnchorsJson";
    public static final CursorFactory<PyuAnchorsJson> __CURSOR_FACTORY = new PyuAnchorsJsonCursor.Factory();
    public static final PyuAnchorsJsonIdGetter __ID_GETTER = new PyuAnchorsJsonIdGetter();
    /**
     * Must be created before the Property fields, since each Property constructor receives it and
     * static fields initialise in the order written.
     */
    public static final PyuAnchorsJson_ __INSTANCE = new PyuAnchorsJson_();
    /**
     * Ordinal 1 and property id 2; the cursor sends content under this id 2.
     */
    public static final Property<PyuAnchorsJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");
    public static final Property<PyuAnchorsJson>[] __ALL_PROPERTIES;
    public static final Property<PyuAnchorsJson> id;
    public static final Property<PyuAnchorsJson> __ID_PROPERTY;

    public static final class PyuAnchorsJsonIdGetter implements IdGetter<PyuAnchorsJson> {
        @Override
        public long getId(PyuAnchorsJson json) {
            return json.id;
        }
    }

    static {
        // This block runs after the field initialisers above, so content is already set when the
        // array is built; placed higher, the array would hold null. The id property takes ordinal
        // 0 and property id 1 and is flagged as the id.
        Property<PyuAnchorsJson> idProperty = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        id = idProperty;
        // Array order follows the ordinals: id (0), then content (1).
        __ALL_PROPERTIES = new Property[]{idProperty, content};
        __ID_PROPERTY = idProperty;
    }

    @Override
    public Property<PyuAnchorsJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PyuAnchorsJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Same literal as __DB_NAME, so renaming the entity means changing both.
        return "PyuAnchorsJson";
    }

    @Override
    public Class<PyuAnchorsJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID; keep the two equal.
        return 21;
    }

    @Override
    public String getEntityName() {
        return "PyuAnchorsJson";
    }

    @Override
    public IdGetter<PyuAnchorsJson> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<PyuAnchorsJson> getIdProperty() {
        return __ID_PROPERTY;
    }
}
