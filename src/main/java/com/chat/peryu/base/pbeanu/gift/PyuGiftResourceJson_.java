/*
 * Describes the ObjectBox entity PyuGiftResourceJson to the library: its names, its model entity
 * id, its two properties id and content, its cursor factory and its id getter. Each EntityInfo
 * method only returns one of the static constants, so the library and PyuGiftResourceJsonCursor
 * see one shared set of objects. The cursor reads content.id and __ID_GETTER from here when it
 * writes rows.
 */
package com.chat.peryu.base.pbeanu.gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PyuGiftResourceJson".
 */
public final class PyuGiftResourceJson_ implements EntityInfo<PyuGiftResourceJson> {
    public static final String __DB_NAME = "PyuGiftResourceJson";

    /**
     * Must match the entity id recorded for this entity in the store's model.
     */
    public static final int __ENTITY_ID = 25;

    public static final String __ENTITY_NAME = "PyuGiftResourceJson";

    public static final Class<PyuGiftResourceJson> __ENTITY_CLASS = PyuGiftResourceJson.class;

    public static final CursorFactory<PyuGiftResourceJson> __CURSOR_FACTORY = new PyuGiftResourceJsonCursor.Factory();

    public static final PyuGiftResourceJsonIdGetter __ID_GETTER = new PyuGiftResourceJsonIdGetter();

    /**
     * Java runs static initializers in textual order, so this must stay above the Property fields
     * that take it as their owner; if moved below them, they would receive null.
     */
    public final static PyuGiftResourceJson_ __INSTANCE = new PyuGiftResourceJson_();
    /**
     * Ordinal 0 with model property id 1; the true flag marks it as the key property, with "id" as
     * both field and database name.
     */
    public final static Property<PyuGiftResourceJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 with model property id 2; the cursor passes this id alongside a non-null content
     * value.
     */
    public final static Property<PyuGiftResourceJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");
    /**
     * Entries sit at the index given by each property's ordinal: id at 0, content at 1.
     */
    public static final Property<PyuGiftResourceJson>[] __ALL_PROPERTIES = new Property[]{
        id,
        content
    };
    public static final Property<PyuGiftResourceJson> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<PyuGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PyuGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PyuGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PyuGiftResourceJson> getEntityClass() {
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
    public IdGetter<PyuGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the public long id field directly, the same field that the cursor's put overwrites
     * with the assigned key.
     */
    public static final class PyuGiftResourceJsonIdGetter implements IdGetter<PyuGiftResourceJson> {
        @Override
        public long getId(PyuGiftResourceJson object) {
            return object.id;
        }
    }

}
