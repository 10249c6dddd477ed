/*
 * ObjectBox metadata for PyuProductSalesJson: model id 28 and two properties, id and content. The
 * store reaches it through the EntityInfo getters. PyuProductSalesJsonCursor reads the id getter,
 * the instance and the content property id from the static fields.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PyuProductSalesJson". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PyuProductSalesJson_ implements EntityInfo<PyuProductSalesJson> {

    public static final String __DB_NAME = "PyuProductSalesJson";

    public static final int __ENTITY_ID = 28;

    public static final String __ENTITY_NAME = "PyuProductSalesJson";

    public static final Class<PyuProductSalesJson> __ENTITY_CLASS = PyuProductSalesJson.class;

    public static final CursorFactory<PyuProductSalesJson> __CURSOR_FACTORY = new PyuProductSalesJsonCursor.Factory();

    public static final PyuProductSalesJson_.PyuProductSalesJsonIdGetter __ID_GETTER = new PyuProductSalesJson_.PyuProductSalesJsonIdGetter();
    /**
     * Declared before the Property constants because static fields initialize top to bottom and
     * each Property takes this instance.
     */
    public final static PyuProductSalesJson_ __INSTANCE = new PyuProductSalesJson_();

    /**
     * Ordinal 0 and model id 1; the true flag marks this as the id property.
     */
    public final static Property<PyuProductSalesJson> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and model id 2; the cursor sends this id 2 when it writes content.
     */
    public final static Property<PyuProductSalesJson> content =
            new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Array order follows the ordinals, 0 for id and 1 for content.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PyuProductSalesJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<PyuProductSalesJson> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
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
    public Class<PyuProductSalesJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<PyuProductSalesJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PyuProductSalesJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PyuProductSalesJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PyuProductSalesJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** Reads the ID of a PyuProductSalesJson object. */
    public static final class PyuProductSalesJsonIdGetter implements IdGetter<PyuProductSalesJson> {
        @Override
        public long getId(PyuProductSalesJson object) {
            // Returns the public id field directly, which is 0 before the first put.
            return object.id;
        }
    }

}
