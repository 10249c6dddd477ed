/*
 * Writes PyuRemoteUserInfo objects into an ObjectBox store. The Factory builds a cursor for each
 * transaction and native handle. put sends all four string properties in one collect400000 call
 * and writes the id that call returns back into the object.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PyuRemoteUserInfoCursor extends Cursor<PyuRemoteUserInfo> {
    private static final PyuRemoteUserInfo_.PyuRemoteUserInfoIdGetter ID_GETTER = PyuRemoteUserInfo_.__ID_GETTER;
    /**
     * These property ids come from PyuRemoteUserInfo_: avatar 2, avatarFrameId 5, nickName 4 and
     * uid 3.
     */
    private static final int __ID_avatar = PyuRemoteUserInfo_.avatar.id;
    private static final int __ID_avatarFrameId = PyuRemoteUserInfo_.avatarFrameId.id;
    private static final int __ID_nickName = PyuRemoteUserInfo_.nickName.id;
    private static final int __ID_uid = PyuRemoteUserInfo_.uid.id;

    public PyuRemoteUserInfoCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, PyuRemoteUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PyuRemoteUserInfo info) {
        return ID_GETTER.getId(info);
    }

    @Override
    public final long put(PyuRemoteUserInfo info) {
        String avatar = info.getAvatar();
        // Each null string is sent with property id 0, so a user with no avatar passes 0 and null
        // in the first slot and that slot is left unused.
        int i = avatar != null ? __ID_avatar : 0;
        String uid = info.getUid();
        int i2 = uid != null ? __ID_uid : 0;
        String nickName = info.getNickName();
        int i3 = nickName != null ? __ID_nickName : 0;
        String avatarFrameId = info.getAvatarFrameId();
        // Slot order is avatar, uid, nickName, avatarFrameId, with flag 3, the same flag the
        // single-call put in PyuAnchorsJsonCursor passes.
        long collect400000 = Cursor.collect400000(this.cursor, info.id, 3, i, avatar, i2, uid, i3, nickName, avatarFrameId != null ? __ID_avatarFrameId : 0, avatarFrameId);
        info.id = collect400000;
        return collect400000;
    }

    public static final class Factory implements CursorFactory<PyuRemoteUserInfo> {
        @Override
        public Cursor<PyuRemoteUserInfo> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new PyuRemoteUserInfoCursor(transaction, cursorHandle, boxStore);
        }
    }
}
