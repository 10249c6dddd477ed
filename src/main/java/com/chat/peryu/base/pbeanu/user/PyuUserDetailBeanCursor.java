/*
 * Writes PyuUserDetailBean objects into an ObjectBox store with two native calls per put. Six
 * string properties are more than one collect313311 call takes. Four strings therefore go first
 * through collect400000. The remaining two strings, three long values and three int values follow
 * in collect313311, whose returned id is written back to the bean. The Factory builds a cursor for
 * each transaction and native handle.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PyuUserDetailBeanCursor extends Cursor<PyuUserDetailBean> {
    private static final PyuUserDetailBean_.PyuUserDetailBeanIdGetter ID_GETTER = PyuUserDetailBean_.__ID_GETTER;
    private static final int __ID_age = PyuUserDetailBean_.age.id;
    private static final int __ID_avatarFrameId = PyuUserDetailBean_.avatarFrameId.id;
    private static final int __ID_countryCode = PyuUserDetailBean_.countryCode.id;
    private static final int __ID_countryIcon = PyuUserDetailBean_.countryIcon.id;
    private static final int __ID_fansNumber = PyuUserDetailBean_.fansNumber.id;
    private static final int __ID_followed = PyuUserDetailBean_.followed.id;
    private static final int __ID_gender = PyuUserDetailBean_.gender.id;
    private static final int __ID_intro = PyuUserDetailBean_.intro.id;
    private static final int __ID_nickName = PyuUserDetailBean_.nickName.id;
    private static final int __ID_online = PyuUserDetailBean_.online.id;
    private static final int __ID_region = PyuUserDetailBean_.region.id;
    private static final int __ID_uid = PyuUserDetailBean_.uid.id;

    public PyuUserDetailBeanCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
        super(transaction, cursorHandle, PyuUserDetailBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PyuUserDetailBean bean) {
        return ID_GETTER.getId(bean);
    }

    @Override
    public final long put(PyuUserDetailBean bean) {
        String countryCode = bean.getCountryCode();
        int i = countryCode != null ? __ID_countryCode : 0;
        String countryIcon = bean.getCountryIcon();
        int i2 = countryIcon != null ? __ID_countryIcon : 0;
        String region = bean.getRegion();
        int i3 = region != null ? __ID_region : 0;
        String nickName = bean.getNickName();
        // Sends countryCode, countryIcon, region and nickName with flag 1 and id 0. Its return
        // value is dropped, since the id comes from the second call.
        Cursor.collect400000(this.cursor, 0, 1, i, countryCode, i2, countryIcon, i3, region, nickName != null ? __ID_nickName : 0, nickName);
        String intro = bean.getIntro();
        int i4 = intro != null ? __ID_intro : 0;
        String avatarFrameId = bean.getAvatarFrameId();
        int i5 = avatarFrameId != null ? __ID_avatarFrameId : 0;
        Long fansNumber = bean.getFansNumber();
        // A null number gets property id 0, and its value is then passed as 0 instead of being
        // unboxed, which would throw on null. This relies on each __ID_ constant being non-zero.
        int i6 = fansNumber != null ? __ID_fansNumber : 0;
        Long uid = bean.getUid();
        int i7 = uid != null ? __ID_uid : 0;
        Integer followed = bean.getFollowed();
        int i8 = followed != null ? __ID_followed : 0;
        Integer age = bean.getAge();
        int i9 = age != null ? __ID_age : 0;
        Integer gender = bean.getGender();
        int i10 = gender != null ? __ID_gender : 0;
        Integer online = bean.getOnline();
        // Flag 2 with bean.id carries the strings intro and avatarFrameId, then the long slots
        // fansNumber, uid and followed, then the int slots age, gender and online; the float and
        // double slots are unused. For example, age 25 with gender null sends 25 under __ID_age,
        // and 0 under id 0 for gender.
        long collect313311 = Cursor.collect313311(this.cursor, bean.id, 2, i4, intro, i5, avatarFrameId, 0, null, 0, null, i6, i6 != 0 ? fansNumber.longValue() : 0, i7, i7 != 0 ? uid.longValue() : 0, i8, i8 != 0 ? (long) followed.intValue() : 0, i9, i9 != 0 ? age.intValue() : 0, i10, i10 != 0 ? gender.intValue() : 0, online != null ? __ID_online : 0, online != null ? online.intValue() : 0, 0, 0.0f, 0, 0.0d);
        bean.id = collect313311;
        return collect313311;
    }

    public static final class Factory implements CursorFactory<PyuUserDetailBean> {
        @Override
        public Cursor<PyuUserDetailBean> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStore) {
            return new PyuUserDetailBeanCursor(transaction, cursorHandle, boxStore);
        }
    }
}
