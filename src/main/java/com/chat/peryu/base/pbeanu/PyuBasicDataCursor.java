/*
 * Writes PyuBasicData objects into an ObjectBox store. At class load it copies each property's id
 * from PyuBasicData_. put then reads every field through the entity's getters and passes them to
 * the store in five collect calls, the last of which carries the number and boolean values and
 * returns the record id. The nested Factory builds a cursor for a given transaction, and
 * PyuBasicData_ holds that factory and supplies the entity info given to the constructor.
 */
package com.chat.peryu.base.pbeanu;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor实现类
 */
public final class PyuBasicDataCursor extends Cursor<PyuBasicData> {
    /**
     * Shared, static reader that returns the entity's public id field. getId delegates to it.
     */
    private static final PyuBasicData_.PyuBasicDataIdGetter ID_GETTER = PyuBasicData_.__ID_GETTER;

    /**
     * Property ids are cached once at class load so put needs no lookup per save. Each id comes
     * from the Property declared in PyuBasicData_; for example, versionName gives 2.
     */
    private static final int __ID_versionName = PyuBasicData_.versionName.id;
    private static final int __ID_ossEndpoint = PyuBasicData_.ossEndpoint.id;
    private static final int __ID_serverTime = PyuBasicData_.serverTime.id;
    private static final int __ID_ossBucketName = PyuBasicData_.ossBucketName.id;
    private static final int __ID_imageDomain = PyuBasicData_.imageDomain.id;
    private static final int __ID_rongAppKey = PyuBasicData_.rongAppKey.id;
    private static final int __ID_whatsAppAll = PyuBasicData_.whatsAppAll.id;
    private static final int __ID_agoraAppId = PyuBasicData_.agoraAppId.id;
    private static final int __ID_appReviewMode = PyuBasicData_.appReviewMode.id;
    private static final int __ID_whatsAppEs = PyuBasicData_.whatsAppEs.id;
    private static final int __ID_whatsAppTh = PyuBasicData_.whatsAppTh.id;
    private static final int __ID_whatsAppId = PyuBasicData_.whatsAppId.id;
    private static final int __ID_whatsAppAr = PyuBasicData_.whatsAppAr.id;
    private static final int __ID_whatsAppIn = PyuBasicData_.whatsAppIn.id;
    private static final int __ID_whatsAppTr = PyuBasicData_.whatsAppTr.id;
    private static final int __ID_dontDisturbMode = PyuBasicData_.dontDisturbMode.id;
    private static final int __ID_aiHelpInfo = PyuBasicData_.aiHelpInfo.id;
    private static final int __ID_whatsAppPt = PyuBasicData_.whatsAppPt.id;
    private static final int __ID_whatsAppRu = PyuBasicData_.whatsAppRu.id;
    private static final int __ID_rongCloudToken = PyuBasicData_.rongCloudToken.id;
    private static final int __ID_agoraRtmToken = PyuBasicData_.agoraRtmToken.id;


    /**
     * cursor is the store's handle. PyuBasicData_.__INSTANCE tells the base class which entity
     * this cursor writes.
     */
    public PyuBasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PyuBasicData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PyuBasicData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PyuBasicData entity) {
        String versionName = entity.getVersionName();
        // A null string gets property id 0, which marks its slot as unused. For example, a null
        // versionName makes __id1 equal 0, so no value is stored rather than an empty string.
        int __id1 = versionName != null ? __ID_versionName : 0;
        String ossEndpoint = entity.getOssEndpoint();
        int __id2 = ossEndpoint != null ? __ID_ossEndpoint : 0;
        String ossBucketName = entity.getOssBucketName();
        int __id4 = ossBucketName != null ? __ID_ossBucketName : 0;
        String imageDomain = entity.getImageDomain();
        int __id5 = imageDomain != null ? __ID_imageDomain : 0;


        // First batch of four strings. Flag 1 in the third argument opens the write, and the 0
        // before it is not the record id, which only the final call supplies.
        collect400000(this.cursor, 0, 1, __id1, versionName, __id2, ossEndpoint, __id4, ossBucketName, __id5, imageDomain);
        String rongAppKey = entity.getRongAppKey();
        int __id6 = rongAppKey != null ? __ID_rongAppKey : 0;
        String whatsAppAll = entity.getWhatsAppAll();
        int __id7 = whatsAppAll != null ? __ID_whatsAppAll : 0;
        String agoraAppId = entity.getAgoraAppId();
        int __id8 = agoraAppId != null ? __ID_agoraAppId : 0;
        String whatsAppEs = entity.getWhatsAppEs();
        int __id10 = whatsAppEs != null ? __ID_whatsAppEs : 0;

        // The middle batches pass flag 0 and continue the same write, so they must stay between
        // the first call and the last.
        collect400000(this.cursor, 0, 0, __id6, rongAppKey, __id7, whatsAppAll, __id8, agoraAppId, __id10, whatsAppEs);
        String whatsAppTh = entity.getWhatsAppTh();
        int __id11 = whatsAppTh != null ? __ID_whatsAppTh : 0;
        String whatsAppId = entity.getWhatsAppId();
        int __id12 = whatsAppId != null ? __ID_whatsAppId : 0;
        String whatsAppAr = entity.getWhatsAppAr();
        int __id13 = whatsAppAr != null ? __ID_whatsAppAr : 0;
        String whatsAppIn = entity.getWhatsAppIn();
        int __id14 = whatsAppIn != null ? __ID_whatsAppIn : 0;

        collect400000(this.cursor, 0, 0, __id11, whatsAppTh, __id12, whatsAppId, __id13, whatsAppAr, __id14, whatsAppIn);
        String whatsAppTr = entity.getWhatsAppTr();
        int __id15 = whatsAppTr != null ? __ID_whatsAppTr : 0;
        String dontDisturbMode = entity.getDontDisturbMode();
        int __id16 = dontDisturbMode != null ? __ID_dontDisturbMode : 0;
        String aiHelpInfo = entity.getAiHelpInfo();
        int __id17 = aiHelpInfo != null ? __ID_aiHelpInfo : 0;
        String whatsAppPt = entity.getWhatsAppPt();
        int __id18 = whatsAppPt != null ? __ID_whatsAppPt : 0;

        collect400000(this.cursor, 0, 0, __id15, whatsAppTr, __id16, dontDisturbMode, __id17, aiHelpInfo, __id18, whatsAppPt);
        String whatsAppRu = entity.getWhatsAppRu();
        int __id19 = whatsAppRu != null ? __ID_whatsAppRu : 0;
        String rongCloudToken = entity.getRongCloudToken();
        int __id20 = rongCloudToken != null ? __ID_rongCloudToken : 0;
        String agoraRtmToken = entity.getAgoraRtmToken();
        int __id21 = agoraRtmToken != null ? __ID_agoraRtmToken : 0;
        // serverTime is the only boxed number, and it goes into the final call's long slot.
        Long serverTime = entity.getServerTime();
        int __id3 = serverTime != null ? __ID_serverTime : 0;

        // Flag 2 completes the write, and entity.id is passed in so a record that already has an
        // id is replaced; the returned id is stored in entity.id and returned. serverTime is
        // unboxed only when it is non-null, appReviewMode always goes in as 1 or 0, and the unused
        // slots get id 0 and zero values.
        return entity.id = collect313311(this.cursor, entity.id, 2, __id19, whatsAppRu, __id20, rongCloudToken, __id21, agoraRtmToken, 0, null, __id3, __id3 != 0 ? serverTime.longValue() : 0, __ID_appReviewMode, entity.isAppReviewMode() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
    }

    /**
     * 创建PyuBasicDataCursor的工厂
     */
    public static final class Factory implements CursorFactory<PyuBasicData> {
        /**
         * Each call returns a new cursor bound to the given transaction and handle.
         */
        @Override
        public Cursor<PyuBasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PyuBasicDataCursor(tx, cursor, boxStore);
        }
    }
}
