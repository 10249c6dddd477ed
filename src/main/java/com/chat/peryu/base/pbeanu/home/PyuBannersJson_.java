/*
 * Describes the ObjectBox entity PyuBannersJson to the library: database and entity names, model
 * entity id, the id and content properties, the cursor factory and the id getter. The overridden
 * methods each return a static constant, so every caller shares the same instances.
 * PyuBannersJsonCursor takes content.id and __ID_GETTER from this class to build its put calls.
 */
package com.chat.peryu.base.pbeanu.home;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PyuBannersJson".
 */
public final class PyuBannersJson_ implements EntityInfo<PyuBannersJson> {
    public static final String __DB_NAME = "PyuBannersJson";

    /**
     * Has to equal the id this entity carries in the store's model.
     */
    public static final int __ENTITY_ID = 19;

    public static final String __ENTITY_NAME = "PyuBannersJson";

    public static final Class<PyuBannersJson> __ENTITY_CLASS = PyuBannersJson.class;

    public static final CursorFactory<PyuBannersJson> __CURSOR_FACTORY = new PyuBannersJsonCursor.Factory();

    public static final PyuBannersJsonIdGetter __ID_GETTER = new PyuBannersJsonIdGetter();

    /**
     * Static fields initialize top to bottom, so this instance must exist before the Property
     * constructors below use it as their owner.
     */
    public final static PyuBannersJson_ __INSTANCE = new PyuBannersJson_();
    /**
     * Key property: ordinal 0, model property id 1, and the true flag marks it as the id.
     */
    public final static Property<PyuBannersJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1, model property id 2; a null content is written with id 0 instead, so it is
     * skipped.
     */
    public final static Property<PyuBannersJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");
    /**
     * The array index of each property equals its ordinal.
     */
    public static final Property<PyuBannersJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };
    public static final Property<PyuBannersJson> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<PyuBannersJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PyuBannersJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PyuBannersJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PyuBannersJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<PyuBannersJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the entity's public id field as-is, with no lookup.
     */
    public static final class PyuBannersJsonIdGetter implements IdGetter<PyuBannersJson> {
        @Override
        public long getId(PyuBannersJson object) {
            return object.id;
        }
    }

}
