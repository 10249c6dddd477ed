/*
 * Writes a PyuUserInfo into an ObjectBox store. put splits the entity's values by type across
 * three collect calls: first four strings, then the fifth string with the long and int values,
 * then totalCost, online and vipMember. Only the last call returns the key, and it is copied into
 * entity.id. Property ids come from PyuUserInfo_, and a null field is sent with id 0 so the store
 * skips it. Factory lets the store build this cursor per transaction.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PyuUserInfoCursor extends Cursor<PyuUserInfo> {
    private static final PyuUserInfo_.PyuUserInfoIdGetter ID_GETTER = PyuUserInfo_.__ID_GETTER;

    /**
     * These are read once from PyuUserInfo_ at class load, and put writes each value under these
     * ids. They therefore follow whatever ids PyuUserInfo_ declares.
     */
    private static final int __ID_uid = PyuUserInfo_.uid.id;
    private static final int __ID_gender = PyuUserInfo_.gender.id;
    private static final int __ID_age = PyuUserInfo_.age.id;
    private static final int __ID_nickName = PyuUserInfo_.nickName.id;
    private static final int __ID_avatar = PyuUserInfo_.avatar.id;
    private static final int __ID_role = PyuUserInfo_.role.id;
    private static final int __ID_online = PyuUserInfo_.online.id;
    private static final int __ID_balance = PyuUserInfo_.balance.id;
    private static final int __ID_vipMember = PyuUserInfo_.vipMember.id;
    private static final int __ID_country = PyuUserInfo_.country.id;
    private static final int __ID_vipExpiredDate = PyuUserInfo_.vipExpiredDate.id;
    private static final int __ID_region = PyuUserInfo_.region.id;
    private static final int __ID_avatarFrameId = PyuUserInfo_.avatarFrameId.id;
    private static final int __ID_totalCost = PyuUserInfo_.totalCost.id;

    public PyuUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PyuUserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PyuUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(PyuUserInfo entity) {
        String nickName = entity.getNickName();
        // An id of 0 marks the slot as unused, so a null nickName is left out. Each String and
        // boxed field below follows the same pattern.
        int __id12 = nickName != null ? __ID_nickName : 0;
        String avatar = entity.getAvatar();
        int __id13 = avatar != null ? __ID_avatar : 0;
        String country = entity.getCountry();
        int __id10 = country != null ? __ID_country : 0;
        String region = entity.getRegion();
        int __id14 = region != null ? __ID_region : 0;

        // Flag value 1 opens a multi-call write. The key argument 0 is not used until the final
        // call.
        collect400000(cursor, 0, 1, __id12, nickName, __id13, avatar, __id10, country, __id14, region);
        String avatarFrameId = entity.getAvatarFrameId();
        int __id15 = avatarFrameId != null ? __ID_avatarFrameId : 0;
        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;

        Long balance = entity.getBalance();
        int __id9 = balance != null ? __ID_balance : 0;
        Long vipExpiredDate = entity.getVipExpiredDate();
        int __id11 = vipExpiredDate != null ? __ID_vipExpiredDate : 0;
        Integer gender = entity.getGender();
        int __id2 = gender != null ? __ID_gender : 0;
        Integer age = entity.getAge();
        int __id3 = age != null ? __ID_age : 0;
        Integer role = entity.getRole();
        int __id6 = role != null ? __ID_role : 0;

        // Flag value 0 marks a middle call. Slots come in a fixed order: three strings, one byte
        // array, three longs, three ints, one float and one double. Unused slots therefore pass id
        // 0; for example, a null uid sends id 0 with value 0.
        collect313311(cursor, 0, 0,
                __id15, avatarFrameId,
                0, null,
                0, null,
                0, null,
                __id1, __id1 != 0 ? uid.longValue() : 0,
                __id9, __id9 != 0 ? balance.longValue() : 0,
                __id11, __id11 != 0 ? vipExpiredDate.longValue() : 0,
                __id2, __id2 != 0 ? gender.intValue() : 0,
                __id3, __id3 != 0 ? age.intValue() : 0,
                __id6, __id6 != 0 ? role.intValue() : 0,
                0, 0,
                0, 0);

        Integer online = entity.getOnline();
        int __id7 = online != null ? __ID_online : 0;
        // Flag value 2 completes the write and returns the key. An entity.id of 0 lets the store
        // assign a new key, while a nonzero id writes under that key. totalCost and vipMember are
        // passed with their real ids on every call; vipMember true goes in as 1.
        entity.id = collect004000(cursor, entity.id, 2,
                __ID_totalCost, entity.getTotalCost(),
                __id7, __id7 != 0 ? online.intValue() : 0,
                __ID_vipMember, entity.getVipMember() ? 1 : 0,
                0, 0);
        return entity.id;
    }

    /**
     * This is exposed through PyuUserInfo_.__CURSOR_FACTORY, so the store can create a cursor
     * bound to each transaction handle.
     */
    public static final class Factory implements CursorFactory<PyuUserInfo> {
        @Override
        public Cursor<PyuUserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PyuUserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
