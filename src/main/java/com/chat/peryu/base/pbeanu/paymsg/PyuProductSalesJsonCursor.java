/*
 * ObjectBox cursor that writes PyuProductSalesJson objects, whose only stored field besides the id
 * is one content string. The Factory builds the cursor for a transaction, and getId uses the id
 * getter shared from PyuProductSalesJson_. put sends content in the first string slot of a single
 * collect call, then stores the returned key back on the object.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for Type "PyuProductSalesJson".
 */
public final class PyuProductSalesJsonCursor extends Cursor<PyuProductSalesJson> {
    public static final class Factory implements CursorFactory<PyuProductSalesJson> {
        @Override
        public Cursor<PyuProductSalesJson> createCursor(Transaction tx, long cursor, BoxStore boxStoreDartRef) {
            return new PyuProductSalesJsonCursor(tx, cursor, boxStoreDartRef);
        }
    }

    private static final PyuProductSalesJson_.PyuProductSalesJsonIdGetter ID_GETTER = PyuProductSalesJson_.__ID_GETTER;

    /**
     * Cached model id of content, 2 as declared in PyuProductSalesJson_.
     */
    private final static int __ID_content = PyuProductSalesJson_.content.id;

    public PyuProductSalesJsonCursor(Transaction tx, long cursor, BoxStore boxStoreDartRef) {
        super(tx, cursor, PyuProductSalesJson_.__INSTANCE, boxStoreDartRef);
    }

    @Override
    public final long getId(PyuProductSalesJson entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its Box.
     *
     * @return The ID of this object within its Box.
     */
    @Override
    public final long put(PyuProductSalesJson entity) {
        String content = entity.getContent();
        // A null content is paired with property id 0, so the slot is left out of the write.
        int __id1 = content != null ? __ID_content : 0;

        // Only the first slot carries a real property id; every other string and numeric slot is
        // padding with id 0.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, content, 0, null, 0, null,
                0, null, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);
        // Keeps the object's id equal to its stored key, so putting the same object again updates
        // it rather than adding a copy.
        entity.id = __assignedId;
        return __assignedId;
    }
}
