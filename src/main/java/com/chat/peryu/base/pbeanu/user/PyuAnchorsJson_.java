package com.chat.peryu.base.pbeanu.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Entity metadata for PyuAnchorsJson. Static fields initialise top to bottom, and content is built
 * from __INSTANCE, so __INSTANCE must stay declared above it.
 */
public final class PyuAnchorsJson_ implements c<PyuAnchorsJson> {
    public static final String __DB_NAME = "PyuAnchorsJson";
    public static final int __ENTITY_ID = 21;
    public static final Class<PyuAnchorsJson> __ENTITY_CLASS = PyuAnchorsJson.class;
    public static final String __ENTITY_NAME = "PyuAnchorsJson";
    public static final a<PyuAnchorsJson> __CURSOR_FACTORY = new PyuAnchorsJsonCursor.Factory();
    public static final PyuAnchorsJsonIdGetter __ID_GETTER = new PyuAnchorsJsonIdGetter();
    public static final PyuAnchorsJson_ __INSTANCE = new PyuAnchorsJson_();
    public static final h_2<PyuAnchorsJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");
    public static final h_2<PyuAnchorsJson>[] __ALL_PROPERTIES;
    public static final h_2<PyuAnchorsJson> id;
    public static final h_2<PyuAnchorsJson> __ID_PROPERTY;

    public static final class PyuAnchorsJsonIdGetter implements b<PyuAnchorsJson> {
        @Override
        public long getId(PyuAnchorsJson json) {
            return json.id;
        }
    }

    static {
        // This block runs after the field initialisers above, so content is already set when
        // __ALL_PROPERTIES is built. The id property comes first in that array.
        h_2<PyuAnchorsJson> idProperty = new h_2<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
        id = idProperty;
        __ALL_PROPERTIES = new h_2[]{idProperty, content};
        __ID_PROPERTY = idProperty;
    }

    @Override
    public h_2<PyuAnchorsJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public a<PyuAnchorsJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Same literal as __DB_NAME and __ENTITY_NAME. Change them together.
        return "PyuAnchorsJson";
    }

    @Override
    public Class<PyuAnchorsJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Must equal __ENTITY_ID (21). Change both together.
        return 21;
    }

    @Override
    public String getEntityName() {
        return "PyuAnchorsJson";
    }

    @Override
    public b<PyuAnchorsJson> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<PyuAnchorsJson> getIdProperty() {
        return __ID_PROPERTY;
    }
}
