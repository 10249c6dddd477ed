/*
 * Writes PyuAnchorsJson objects into an ObjectBox store. The nested Factory builds one cursor for
 * each transaction and native cursor handle. put packs the single content string into one native
 * collect call, then writes the id that call returns back into the object.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PyuAnchorsJsonCursor extends Cursor<PyuAnchorsJson> {
    private static final PyuAnchorsJson_.PyuAnchorsJsonIdGetter ID_GETTER = PyuAnchorsJson_.__ID_GETTER;
    /**
     * Taken from PyuAnchorsJson_, where content has ordinal 1 and property id 2, so a non-null
     * content is sent under property id 2.
     */
    private static final int __ID_content = PyuAnchorsJson_.content.id;

    public PyuAnchorsJsonCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, PyuAnchorsJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PyuAnchorsJson json) {
        return ID_GETTER.getId(json);
    }

    @Override
    public final long put(PyuAnchorsJson json) {
        String content = json.getContent();
        // A null content is sent as property id 0 with a null value, which leaves the slot unused
        // instead of naming the content property.
        int i = content != null ? __ID_content : 0;
        // Flag 3 and only the first string slot are used; every other slot goes as id 0 with an
        // empty value, and json.id picks the record.
        long collect313311 = Cursor.collect313311(this.cursor, json.id, 3, i, content, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        json.id = collect313311;
        return collect313311;
    }

    public static final class Factory implements CursorFactory<PyuAnchorsJson> {
        @Override
        public Cursor<PyuAnchorsJson> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new PyuAnchorsJsonCursor(transaction, cursorHandle, boxStore);
        }
    }
}
