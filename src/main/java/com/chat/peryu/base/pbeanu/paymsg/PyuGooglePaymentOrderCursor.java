/*
 * ObjectBox cursor that writes PyuGooglePaymentOrder objects into the store. The nested Factory
 * builds one cursor per transaction and native cursor handle. getId reads the key through the id
 * getter shared from PyuGooglePaymentOrder_. put packs the three strings and two numbers into a
 * single native collect call, then stores the returned key back on the object.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for Type "PyuGooglePaymentOrder".
 */
public final class PyuGooglePaymentOrderCursor extends Cursor<PyuGooglePaymentOrder> {
    public static final class Factory implements CursorFactory<PyuGooglePaymentOrder> {
        @Override
        public Cursor<PyuGooglePaymentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartRef) {
            return new PyuGooglePaymentOrderCursor(tx, cursor, boxStoreDartRef);
        }
    }

    private static final PyuGooglePaymentOrder_.PyuGooglePaymentOrderIdGetter ID_GETTER = PyuGooglePaymentOrder_.__ID_GETTER;

    /**
     * Property ids are cached from the metadata class, so put passes the same numbers that
     * PyuGooglePaymentOrder_ declares: 2 for sign, 3 for orderId, 4 for content, 5 for reported
     * and 6 for createdTime.
     */
    private final static int __ID_sign = PyuGooglePaymentOrder_.sign.id;
    private final static int __ID_orderId = PyuGooglePaymentOrder_.orderId.id;
    private final static int __ID_content = PyuGooglePaymentOrder_.content.id;
    private final static int __ID_reported = PyuGooglePaymentOrder_.reported.id;
    private final static int __ID_createdTime = PyuGooglePaymentOrder_.createdTime.id;

    public PyuGooglePaymentOrderCursor(Transaction tx, long cursor, BoxStore boxStoreDartRef) {
        super(tx, cursor, PyuGooglePaymentOrder_.__INSTANCE, boxStoreDartRef);
    }

    @Override
    public final long getId(PyuGooglePaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its Box.
     *
     * @return The ID of this object within its Box.
     */
    @Override
    public final long put(PyuGooglePaymentOrder entity) {
        String sign = entity.getSign();
        // A null string is paired with property id 0 instead of its real id, so a null sign,
        // orderId or content is left out of the write rather than stored.
        int __id1 = sign != null ? __ID_sign : 0;
        String orderId = entity.getOrderId();
        int __id2 = orderId != null ? __ID_orderId : 0;
        String content = entity.getContent();
        int __id3 = content != null ? __ID_content : 0;

        // Only sign, orderId and content in the string slots, and createdTime and reported in the
        // first numeric slots, carry real property ids. Every remaining slot is padding with id 0
        // and an empty value.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, sign, __id2, orderId, __id3, content,
                0, null,
                __ID_createdTime, entity.getCreatedTime(), __ID_reported, entity.getReported(),
                0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Writing the returned key back means a later put of the same object updates this record
        // instead of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }
}
