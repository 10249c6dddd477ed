package com.chat.peryu.base.pbeanu.home;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for {@link PyuBannersJson}.
 */
public final class PyuBannersJsonCursor extends Cursor<PyuBannersJson> {
    /**
     * The id getter reads the public id field straight from the entity.
     */
    private static final PyuBannersJson_.PyuBannersJsonIdGetter ID_GETTER = PyuBannersJson_.__ID_GETTER;


    private final static int __ID_content = PyuBannersJson_.content.id;

    @Override
    public final long getId(PyuBannersJson entity) {
        return ID_GETTER.getId(entity);
    }

    public PyuBannersJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PyuBannersJson_.__INSTANCE, boxStore);
    }

    /**
     * Puts the given Object in this Cursor's Box using the given Transaction.
     *
     * @param entity The Object to be inserted or updated.
     * @return id The ID key of inserted or updated Object.
     */
    @Override
    public final long put(PyuBannersJson entity) {
        String content = entity.getContent();
        // A property id of 0 makes collect313311 skip the slot, so a null content is stored as
        // absent.
        int __id1 = content != null ? __ID_content : 0;

        // flags 3: first and complete put
        long __assignedId = Cursor.collect313311(cursor, entity.id, 3,
                __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The assigned id is stored back, so putting the same object again updates instead of
        // inserting.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Reached through PyuBannersJson_.__CURSOR_FACTORY, which gives each transaction its own
     * cursor.
     */
    public static final class Factory implements CursorFactory<PyuBannersJson> {
        @Override
        public Cursor<PyuBannersJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PyuBannersJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
