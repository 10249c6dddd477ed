/*
 * ObjectBox cursor that writes PyuReceiptParams rows. put reads the four strings through the
 * entity's getters and passes each one with its property id to Cursor.collect400000. It then
 * copies the returned key into entity.id. Property ids are copied from PyuReceiptParams_ when the
 * class loads, and the Factory builds a cursor for a given transaction and native cursor handle.
 */
package com.chat.peryu.base.pbeanu.http;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for {@link PyuReceiptParams}.
 */
public final class PyuReceiptParamsCursor extends Cursor<PyuReceiptParams> {
    /**
     * Shared by all cursors of this type; reads the entity's public id field.
     */
    private static final PyuReceiptParams_.PyuReceiptParamsIdGetter ID_GETTER = PyuReceiptParams_.__ID_GETTER;


    /**
     * Cached property ids from the entity info: orderId 2, sign 3, receipt 4, tradeOrderNo 5.
     */
    private final static int __ID_orderId = PyuReceiptParams_.orderId.id;
    private final static int __ID_sign = PyuReceiptParams_.sign.id;
    private final static int __ID_receipt = PyuReceiptParams_.receipt.id;
    private final static int __ID_tradeOrderNo = PyuReceiptParams_.tradeOrderNo.id;

    @Override
    public final long getId(PyuReceiptParams entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Binds the native cursor handle to this entity's info, so the base class knows the entity's
     * properties.
     */
    public PyuReceiptParamsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PyuReceiptParams_.__INSTANCE, boxStore);
    }

    /**
     * Puts the given Object in this Cursor's Box using the given Transaction.
     *
     * @param entity The Object to be inserted or updated.
     * @return id The ID key of inserted or updated Object.
     */
    @Override
    public final long put(PyuReceiptParams entity) {
        String orderId = entity.getOrderId();
        // A null value gets property id 0, which tells the collect call the slot is empty; for
        // example, a null sign sends 0 and null in its pair and is not stored.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String sign = entity.getSign();
        int __id2 = sign != null ? __ID_sign : 0;
        String receipt = entity.getReceipt();
        int __id3 = receipt != null ? __ID_receipt : 0;
        String tradeOrderNo = entity.getTradeOrderNo();
        int __id4 = tradeOrderNo != null ? __ID_tradeOrderNo : 0;

        // flags 3: first and complete put
        long __assignedId = Cursor.collect400000(cursor, entity.id, 3,
                __id1, orderId, __id2, sign, __id3, receipt, __id4, tradeOrderNo);
        // Writing the key back means a later put of the same object updates its row instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Lets the store create this cursor type without knowing the class.
     */
    public static final class Factory implements CursorFactory<PyuReceiptParams> {
        @Override
        public Cursor<PyuReceiptParams> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PyuReceiptParamsCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
