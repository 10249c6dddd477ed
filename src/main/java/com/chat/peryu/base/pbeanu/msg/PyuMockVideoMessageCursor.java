/*
 * Writes PyuMockVideoMessage objects into an ObjectBox store. The Factory builds one cursor per
 * transaction. put packs the entity's two strings, three longs and one int into a single native
 * collect call, keyed by property ids taken from PyuMockVideoMessage_. The id the store returns is
 * then written back to the entity.
 */
package com.chat.peryu.base.pbeanu.msg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PyuMockVideoMessageCursor extends Cursor<PyuMockVideoMessage> {

  public PyuMockVideoMessageCursor(final Transaction transaction, final long cursorHandle, final BoxStore boxStore) {
    super(transaction, cursorHandle, PyuMockVideoMessage_.__INSTANCE, boxStore);
  }

  public final long getId(final PyuMockVideoMessage entity) {

    return PyuMockVideoMessageCursor.ID_GETTER.getId(entity);
  }

  public final long put(final PyuMockVideoMessage entity) {

    final String extra = entity.getExtra();
    // A property id of 0 tells the call to skip that slot, so a null extra or url is not written;
    // with url null, the second string slot gets 0 and null.
    int extraId = extra != null ? PyuMockVideoMessageCursor.__ID_extra : 0;
    final String url = entity.getUrl();
    // Unused string, byte-array, int, float and double slots are passed with 0 ids and empty
    // values.
    long collect313311 = Cursor.collect313311(
      this.cursor, entity.getId(), 3,
      extraId, extra, url != null ?
      PyuMockVideoMessageCursor.__ID_url : 0, url, 0,
      null, 0, null, PyuMockVideoMessageCursor.__ID_receivedTime,
      entity.getReceivedTime(), PyuMockVideoMessageCursor.__ID_uid,
      entity.getUid(), PyuMockVideoMessageCursor.__ID_myUid,
      entity.getMyUid(), PyuMockVideoMessageCursor.__ID_fromType, entity.getFromType(),
      0, 0, 0, 0, 0, 0.0f, 0, 0.0);
    // Writing the returned id back means a later put of the same object updates it instead of
    // inserting a new record.
    entity.setId(collect313311);
    return collect313311;
  }

  public static final class Factory implements CursorFactory<PyuMockVideoMessage> {

    public Cursor<PyuMockVideoMessage> createCursor(final Transaction transaction, final long cursorHandle, final BoxStore boxStore) {
      return new PyuMockVideoMessageCursor(transaction, cursorHandle, boxStore);
    }
  }

  /**
   * These ids are copied from PyuMockVideoMessage_ at class load, so __ID_extra is 3 and __ID_url
   * is 7, matching the third argument of each Property there.
   */
  private static final PyuMockVideoMessage_.PyuMockVideoMessageIdGetter ID_GETTER = PyuMockVideoMessage_.__ID_GETTER;
  private static final int __ID_extra = PyuMockVideoMessage_.extra.id;
  private static final int __ID_fromType = PyuMockVideoMessage_.fromType.id;
  private static final int __ID_myUid = PyuMockVideoMessage_.myUid.id;
  private static final int __ID_receivedTime = PyuMockVideoMessage_.receivedTime.id;
  private static final int __ID_uid = PyuMockVideoMessage_.uid.id;
  private static final int __ID_url = PyuMockVideoMessage_.url.id;
}
