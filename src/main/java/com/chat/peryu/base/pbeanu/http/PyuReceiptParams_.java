/*
 * Describes the ObjectBox entity PyuReceiptParams: names, model entity id, five properties, cursor
 * factory and id getter. Each EntityInfo method returns a static constant, so all callers share
 * one set of objects. PyuReceiptParamsCursor reads the property ids and __ID_GETTER from here when
 * it puts rows.
 */
package com.chat.peryu.base.pbeanu.http;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PyuReceiptParams".
 */
public final class PyuReceiptParams_ implements EntityInfo<PyuReceiptParams> {
    public static final String __DB_NAME = "PyuReceiptParams";

    /**
     * Must equal the entity id that the store's model holds for PyuReceiptParams.
     */
    public static final int __ENTITY_ID = 26;

    public static final String __ENTITY_NAME = "PyuReceiptParams";

    public static final Class<PyuReceiptParams> __ENTITY_CLASS = PyuReceiptParams.class;

    public static final CursorFactory<PyuReceiptParams> __CURSOR_FACTORY = new PyuReceiptParamsCursor.Factory();

    public static final PyuReceiptParamsIdGetter __ID_GETTER = new PyuReceiptParamsIdGetter();

    /**
     * Must stay above the Property fields because statics run in textual order; those constructors
     * take this instance as their owner and would otherwise get null.
     */
    public final static PyuReceiptParams_ __INSTANCE = new PyuReceiptParams_();
    /**
     * Key property: ordinal 0, model property id 1, flagged true as the id, named "id" in both
     * code and database.
     */
    public final static Property<PyuReceiptParams> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * String properties follow with ordinal n and model id n+1: orderId 1/2, sign 2/3, receipt
     * 3/4, tradeOrderNo 4/5.
     */
    public final static Property<PyuReceiptParams> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");
    public final static Property<PyuReceiptParams> sign = new Property<>(__INSTANCE, 2, 3, String.class, "sign");
    public final static Property<PyuReceiptParams> receipt = new Property<>(__INSTANCE, 3, 4, String.class, "receipt");
    public final static Property<PyuReceiptParams> tradeOrderNo = new Property<>(__INSTANCE, 4, 5, String.class, "tradeOrderNo");
    /**
     * Order matches the ordinals 0 to 4, so each property's index equals its ordinal.
     */
    public static final Property<PyuReceiptParams>[] __ALL_PROPERTIES = new Property[]{
        id,
        orderId,
        sign,
        receipt,
        tradeOrderNo
    };
    /**
     * Points to the same object as id; it does not create a new Property.
     */
    public static final Property<PyuReceiptParams> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<PyuReceiptParams>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PyuReceiptParams> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<PyuReceiptParams> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<PyuReceiptParams> getEntityClass() {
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
    public IdGetter<PyuReceiptParams> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the public id field directly; the cursor uses it as the row key on put.
     */
    public static final class PyuReceiptParamsIdGetter implements IdGetter<PyuReceiptParams> {
        @Override
        public long getId(PyuReceiptParams object) {
            return object.id;
        }
    }

}
