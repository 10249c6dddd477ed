package com.chat.peryu.base.pbeanu.gift;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for {@link PyuGiftResourceJson}.
 */
public final class PyuGiftResourceJsonCursor extends Cursor<PyuGiftResourceJson> {
    /**
     * The id getter reads the public id field straight from the entity.
     */
    private static final PyuGiftResourceJson_.PyuGiftResourceJsonIdGetter ID_GETTER = PyuGiftResourceJson_.__ID_GETTER;


    private final static int __ID_content = PyuGiftResourceJson_.content.id;

    @Override
    public final long getId(PyuGiftResourceJson entity) {
        return ID_GETTER.getId(entity);
    }

    public PyuGiftResourceJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PyuGiftResourceJson_.__INSTANCE, boxStore);
    }

    /**
     * Puts the given Object in this Cursor's Box using the given Transaction.
     *
     * @param entity The Object to be inserted or updated.
     * @return id The ID key of inserted or updated Object.
     */
    @Override
    public final long put(PyuGiftResourceJson entity) {
        String content = entity.getContent();
        // A property id of 0 makes collect313311 skip the slot, so a null content is stored as
        // absent rather than as a string.
        int __id1 = content != null ? __ID_content : 0;

        // flags 3: first and complete put
        long __assignedId = Cursor.collect313311(cursor, entity.id, 3,
                __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the assigned id back means a later put of the same object updates this row
        // instead of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Reached through PyuGiftResourceJson_.__CURSOR_FACTORY, which gives each transaction its own
     * cursor.
     */
    public static final class Factory implements CursorFactory<PyuGiftResourceJson> {
        @Override
        public Cursor<PyuGiftResourceJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PyuGiftResourceJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
