/*
 * ObjectBox metadata for PyuGooglePaymentOrder: it gives the entity's name, model id 29 and its
 * six stored properties. The store reads it through the EntityInfo getters. The cursor takes the
 * property ids and the id getter from the static fields. The Property constants can also be used
 * to build queries.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PyuGooglePaymentOrder". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PyuGooglePaymentOrder_ implements EntityInfo<PyuGooglePaymentOrder> {

    public static final String __DB_NAME = "PyuGooglePaymentOrder";

    /**
     * Model id of this entity, kept distinct from other entities such as PyuProductSalesJson_,
     * which uses 28.
     */
    public static final int __ENTITY_ID = 29;

    public static final String __ENTITY_NAME = "PyuGooglePaymentOrder";

    public static final Class<PyuGooglePaymentOrder> __ENTITY_CLASS = PyuGooglePaymentOrder.class;

    public static final CursorFactory<PyuGooglePaymentOrder> __CURSOR_FACTORY = new PyuGooglePaymentOrderCursor.Factory();

    public static final PyuGooglePaymentOrder_.PyuGooglePaymentOrderIdGetter __ID_GETTER = new PyuGooglePaymentOrder_.PyuGooglePaymentOrderIdGetter();
    /**
     * Must stay above the Property constants. Static fields initialize in textual order and each
     * Property takes this instance, so moving it lower would hand them null.
     */
    public final static PyuGooglePaymentOrder_ __INSTANCE = new PyuGooglePaymentOrder_();

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its model
     * id, which the cursor sends when writing. The true flag marks this as the id property.
     */
    public final static Property<PyuGooglePaymentOrder> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<PyuGooglePaymentOrder> sign =
            new Property<>(__INSTANCE, 1, 2, String.class, "sign");

    public final static Property<PyuGooglePaymentOrder> orderId =
            new Property<>(__INSTANCE, 2, 3, String.class, "orderId");

    public final static Property<PyuGooglePaymentOrder> content =
            new Property<>(__INSTANCE, 3, 4, String.class, "content");

    public final static Property<PyuGooglePaymentOrder> reported =
            new Property<>(__INSTANCE, 4, 5, int.class, "reported");

    public final static Property<PyuGooglePaymentOrder> createdTime =
            new Property<>(__INSTANCE, 5, 6, long.class, "createdTime");

    /**
     * Array order follows each property's ordinal, 0 through 5, so a property's index here equals
     * its first constructor number.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PyuGooglePaymentOrder>[] __ALL_PROPERTIES = new Property[]{
            id,
            sign,
            orderId,
            content,
            reported,
            createdTime
    };

    /**
     * Points at the same id constant, so getIdProperty and the id field always agree.
     */
    public final static Property<PyuGooglePaymentOrder> __ID_PROPERTY = id;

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
    public Class<PyuGooglePaymentOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<PyuGooglePaymentOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<PyuGooglePaymentOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PyuGooglePaymentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PyuGooglePaymentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** Reads the ID of a PyuGooglePaymentOrder object. */
    public static final class PyuGooglePaymentOrderIdGetter implements IdGetter<PyuGooglePaymentOrder> {
        @Override
        public long getId(PyuGooglePaymentOrder object) {
            // Returns the public field directly, which is 0 for an object that has not been put
            // yet.
            return object.id;
        }
    }

}
