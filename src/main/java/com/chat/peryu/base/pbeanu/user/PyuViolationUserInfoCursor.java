/*
 * Writes a PyuViolationUserInfo into an ObjectBox store with a single collect call, because the
 * only value besides the key is the String uid. The key the store returns is written back into
 * entity.id.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PyuViolationUserInfoCursor extends Cursor<PyuViolationUserInfo> {
    private static final PyuViolationUserInfo_.PyuViolationUserInfoIdGetter ID_GETTER = PyuViolationUserInfo_.__ID_GETTER;

    private static final int __ID_uid = PyuViolationUserInfo_.uid.id;

    public PyuViolationUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PyuViolationUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PyuViolationUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PyuViolationUserInfo entity) {
        String uid = entity.getUid();
        // A null uid is sent with property id 0, so the object is then stored with only its key.
        int __id1 = uid != null ? __ID_uid : 0;

        // Flag value 3 combines first and complete, so this one call starts and finishes the
        // write. Every slot except the first string is passed with id 0 and ignored. An entity.id
        // of 0 lets the store assign a new key.
        long __id2 = collect313311(cursor, entity.id, 3,
                __id1, uid,
                0, null,
                0, null,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);

        entity.id = __id2;
        return entity.id;
    }

    public static final class Factory implements CursorFactory<PyuViolationUserInfo> {
        @Override
        public Cursor<PyuViolationUserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PyuViolationUserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
