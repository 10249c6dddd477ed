/*
 * Declares the schema of an ObjectBox store and returns a builder for it. builder() serializes the
 * model produced by getModel() and registers generated entity info for the same thirteen entities
 * that getModel() declares, in the same order, so the two lists must change together. Each private
 * build method adds one entity: its id and uid, its last property id and uid, and its properties,
 * each with a name, type code, id, uid and optional flags, closed by entityDone(). ObjectBox
 * matches stored data to entities and properties by these uids, so a changed uid is read as a new
 * entity or property.
 */
package com.chat.peryu.base.pbeanu;

import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVoJson_;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResourceJson_;
import com.chat.peryu.base.pbeanu.home.PyuBannersJson_;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams_;
import com.chat.peryu.base.pbeanu.msg.PyuMockVideoMessage_;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder_;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductSalesJson_;
import com.chat.peryu.base.pbeanu.user.PyuAnchorsJson_;
import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo_;
import com.chat.peryu.base.pbeanu.user.PyuUserDetailBean_;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo_;
import com.chat.peryu.base.pbeanu.user.PyuViolationUserInfo_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns the builder unbuilt, so callers can still add options before calling build(). The
     * model bytes are rebuilt on each call.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(PyuCountryInfoVoJson_.__INSTANCE);
        builder.entity(PyuGiftResourceJson_.__INSTANCE);
        builder.entity(PyuBannersJson_.__INSTANCE);
        builder.entity(PyuReceiptParams_.__INSTANCE);
        builder.entity(PyuGooglePaymentOrder_.__INSTANCE);
        builder.entity(PyuProductSalesJson_.__INSTANCE);
        builder.entity(PyuBasicData_.__INSTANCE);
        builder.entity(PyuAnchorsJson_.__INSTANCE);
        builder.entity(PyuRemoteUserInfo_.__INSTANCE);
        builder.entity(PyuUserDetailBean_.__INSTANCE);
        builder.entity(PyuUserInfo_.__INSTANCE);
        builder.entity(PyuViolationUserInfo_.__INSTANCE);
        builder.entity(PyuMockVideoMessage_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity ids in this model run 18 through 30 with none missing. This pair repeats the
        // highest one, id 30 with the uid of PyuMockVideoMessage, so a new entity would take 31
        // and this pair would move with it.
        modelBuilder.lastEntityId(30, 3380194492043119459L);
        // Left at zero: no property in this model declares an index and no entity declares a
        // relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // Declaration order here matches the entity() calls in builder(); the ids and uids, not
        // this order, identify each entity.
        buildEntityPyuCountryInfoVoJson(modelBuilder);
        buildEntityPyuGiftResourceJson(modelBuilder);
        buildEntityPyuBannersJson(modelBuilder);
        buildEntityPyuReceiptParams(modelBuilder);
        buildEntityPyuGooglePaymentOrder(modelBuilder);
        buildEntityPyuProductSalesJson(modelBuilder);
        buildEntityPyuBasicData(modelBuilder);
        buildEntityPyuAnchorsJson(modelBuilder);
        buildEntityPyuRemoteUserInfo(modelBuilder);
        buildEntityPyuUserDetailBean(modelBuilder);
        buildEntityPyuUserInfo(modelBuilder);
        buildEntityPyuViolationUserInfo(modelBuilder);
        buildEntityPyuMockVideoMessage(modelBuilder);

        // build() closes the model and returns the bytes that builder() hands to BoxStoreBuilder.
        return modelBuilder.build();
    }

    /**
     * One of five entities shaped as an id plus a single string property named content.
     * lastPropertyId repeats content's id 2 and its uid, just as each entity's last pair repeats
     * its highest property.
     */
    private static void buildEntityPyuCountryInfoVoJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuCountryInfoVoJson");
        entityBuilder.id(27, 7302350455291258235L);
        entityBuilder.lastPropertyId(2, 6942089120334740643L);
        entityBuilder.flags(1);
        // The id property takes type code 6 and flags 1, as every entity's id does except
        // PyuUserDetailBean's.
        entityBuilder.property("id", 6).id(1, 9146859350408023033L).flags(1);
        entityBuilder.property("content", 9).id(2, 6942089120334740643L);
        entityBuilder.entityDone();
    }

    ;

    /**
     * Same two-property shape as PyuCountryInfoVoJson but with its own ids; the distinct uids keep
     * the two entities apart in the store.
     */
    private static void buildEntityPyuGiftResourceJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuGiftResourceJson");
        entityBuilder.id(25, 6483030436480755301L);
        entityBuilder.lastPropertyId(2, 985174637585512276L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5318803838806947130L).flags(1);
        entityBuilder.property("content", 9).id(2, 985174637585512276L);
        entityBuilder.entityDone();
    }

    ;

    private static void buildEntityPyuBannersJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuBannersJson");
        entityBuilder.id(19, 2422154731992910190L);
        entityBuilder.lastPropertyId(2, 8242751081680407107L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6030429091953892452L).flags(1);
        entityBuilder.property("content", 9).id(2, 8242751081680407107L);
        entityBuilder.entityDone();
    }

    ;

    /**
     * Four string properties follow the id. lastPropertyId(5, ...) repeats tradeOrderNo's id 5 and
     * uid, the highest property, so a new property here would take id 6.
     */
    private static void buildEntityPyuReceiptParams(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuReceiptParams");
        entityBuilder.id(26, 6111274845640321884L);
        entityBuilder.lastPropertyId(5, 1268015487279913159L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5362730160650566512L).flags(1);
        entityBuilder.property("orderId", 9).id(2, 2921962103833464257L);
        entityBuilder.property("sign", 9).id(3, 4327277400173652840L);
        entityBuilder.property("receipt", 9).id(4, 9078657849381068321L);
        entityBuilder.property("tradeOrderNo", 9).id(5, 1268015487279913159L);
        entityBuilder.entityDone();
    }

    ;

    private static void buildEntityPyuGooglePaymentOrder(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuGooglePaymentOrder");
        entityBuilder.id(29, 5076045067873620747L);
        entityBuilder.lastPropertyId(6, 8724449460286283723L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4897699651047269333L).flags(1);
        entityBuilder.property("sign", 9).id(2, 2439134492529208127L);
        entityBuilder.property("orderId", 9).id(3, 1107930899617724186L);
        entityBuilder.property("content", 9).id(4, 5013784295748226730L);
        // Only the last two properties here carry flags, both 4. String properties in this model
        // never carry flags, while every other non-id property carries 2 or 4.
        entityBuilder.property("reported", 5).id(5, 3795633155234431558L).flags(4);
        entityBuilder.property("createdTime", 6).id(6, 8724449460286283723L).flags(4);
        entityBuilder.entityDone();
    }

    ;

    /**
     * Another id-plus-content entity; its entity id 28 sits between PyuCountryInfoVoJson's 27 and
     * PyuGooglePaymentOrder's 29.
     */
    private static void buildEntityPyuProductSalesJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuProductSalesJson");
        entityBuilder.id(28, 7761425883342686080L);
        entityBuilder.lastPropertyId(2, 6542317011710906082L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4132093488779787383L).flags(1);
        entityBuilder.property("content", 9).id(2, 6542317011710906082L);
        entityBuilder.entityDone();
    }

    ;

    /**
     * Largest entity: 22 properties with ids 1 through 22 in order, so lastPropertyId(22, ...)
     * equals agoraRtmToken's pair.
     */
    private static void buildEntityPyuBasicData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuBasicData");
        entityBuilder.id(18, 1872913431840610220L);
        entityBuilder.lastPropertyId(22, 5626947895192213258L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 941104265689668092L).flags(1);
        entityBuilder.property("versionName", 9).id(2, 3209054660432880799L);
        entityBuilder.property("ossEndpoint", 9).id(3, 7869745513013354272L);
        // serverTime and appReviewMode are its only non-string properties besides id, flagged 2
        // and 4 respectively.
        entityBuilder.property("serverTime", 6).id(4, 7029705944829148711L).flags(2);
        entityBuilder.property("ossBucketName", 9).id(5, 7200008279411022974L);
        entityBuilder.property("imageDomain", 9).id(6, 2757239563991353305L);
        entityBuilder.property("rongAppKey", 9).id(7, 7982890998454477168L);
        entityBuilder.property("whatsAppAll", 9).id(8, 3420182813226253941L);
        entityBuilder.property("agoraAppId", 9).id(9, 8134570483103645615L);
        entityBuilder.property("appReviewMode", 1).id(10, 2444105842310992626L).flags(4);
        entityBuilder.property("whatsAppEs", 9).id(11, 448301654005997965L);
        entityBuilder.property("whatsAppTh", 9).id(12, 5219830015746322867L);
        entityBuilder.property("whatsAppId", 9).id(13, 1591751708034816430L);
        entityBuilder.property("whatsAppAr", 9).id(14, 3018105299462748535L);
        entityBuilder.property("whatsAppIn", 9).id(15, 8745949900510946901L);
        entityBuilder.property("whatsAppTr", 9).id(16, 5336673318319774833L);
        entityBuilder.property("dontDisturbMode", 9).id(17, 5529382159160087920L);
        entityBuilder.property("aiHelpInfo", 9).id(18, 2606379081848741531L);
        entityBuilder.property("whatsAppPt", 9).id(19, 6265753016276037251L);
        entityBuilder.property("whatsAppRu", 9).id(20, 5578187155424310355L);
        entityBuilder.property("rongCloudToken", 9).id(21, 3235850085417260987L);
        entityBuilder.property("agoraRtmToken", 9).id(22, 5626947895192213258L);
        entityBuilder.entityDone();
    }

    ;

    /**
     * The fifth id-plus-content entity, with its own entity id 21 and uids.
     */
    private static void buildEntityPyuAnchorsJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuAnchorsJson");
        entityBuilder.id(21, 8696865830903164447L);
        entityBuilder.lastPropertyId(2, 3776463572004314130L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5160836435779899358L).flags(1);
        entityBuilder.property("content", 9).id(2, 3776463572004314130L);
        entityBuilder.entityDone();
    }

    ;

    private static void buildEntityPyuRemoteUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuRemoteUserInfo");
        entityBuilder.id(23, 1826867459550931863L);
        entityBuilder.lastPropertyId(5, 1858967426837524686L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2856974774378866613L).flags(1);
        entityBuilder.property("avatar", 9).id(2, 15183212384105816L);
        // uid takes type code 9 here and in PyuViolationUserInfo, but 6 in PyuUserDetailBean,
        // PyuUserInfo and PyuMockVideoMessage. The same name therefore does not imply the same
        // stored type across entities.
        entityBuilder.property("uid", 9).id(3, 2987515064809435460L);
        entityBuilder.property("nickName", 9).id(4, 8246071634401396211L);
        entityBuilder.property("avatarFrameId", 9).id(5, 1858967426837524686L);
        entityBuilder.entityDone();
    }

    ;

    private static void buildEntityPyuUserDetailBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuUserDetailBean");
        entityBuilder.id(20, 4043736100366925618L);
        entityBuilder.lastPropertyId(13, 6263587980467457010L);
        entityBuilder.flags(1);
        // Flags 129 set the bit that flags 1 sets on every other id, plus the bit for 128, making
        // this the only id whose flags differ from the rest.
        entityBuilder.property("id", 6).id(1, 8634064970418216263L).flags(129);
        entityBuilder.property("countryCode", 9).id(2, 1464150528987462396L);
        // Every property after id here that is not a string carries flags 2.
        entityBuilder.property("followed", 5).id(3, 8600819500436925916L).flags(2);
        entityBuilder.property("fansNumber", 6).id(4, 3980004090630773709L).flags(2);
        entityBuilder.property("countryIcon", 9).id(5, 8059155069659711692L);
        entityBuilder.property("region", 9).id(6, 3715229850923609102L);
        entityBuilder.property("nickName", 9).id(7, 9074907893101475350L);
        entityBuilder.property("uid", 6).id(8, 8827890341768101427L).flags(2);
        entityBuilder.property("age", 5).id(9, 1929054801419642152L).flags(2);
        entityBuilder.property("intro", 9).id(10, 3131647546367428864L);
        entityBuilder.property("gender", 5).id(11, 8499438088463874444L).flags(2);
        entityBuilder.property("avatarFrameId", 9).id(12, 6259859348260349108L);
        entityBuilder.property("online", 5).id(13, 6263587980467457010L).flags(2);
        entityBuilder.entityDone();
    }

    ;

    /**
     * Fifteen properties with ids 1 through 15; lastPropertyId(15, ...) repeats totalCost's pair.
     */
    private static void buildEntityPyuUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuUserInfo");
        entityBuilder.id(24, 5461866372509887686L);
        entityBuilder.lastPropertyId(15, 5687620475930081699L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8789633703350489215L).flags(1);
        entityBuilder.property("uid", 6).id(2, 1210554570846190979L).flags(2);
        entityBuilder.property("gender", 5).id(3, 3413683161244921532L).flags(2);
        entityBuilder.property("age", 5).id(4, 4900150563239989149L).flags(2);
        entityBuilder.property("nickName", 9).id(5, 57515987936078060L);
        entityBuilder.property("avatar", 9).id(6, 2819709299401990953L);
        entityBuilder.property("role", 5).id(7, 8324356021012903669L).flags(2);
        entityBuilder.property("online", 5).id(8, 8476016276411494530L).flags(2);
        entityBuilder.property("balance", 6).id(9, 2877145057862310310L).flags(2);
        // vipMember and totalCost are the only properties in this entity flagged 4 rather than 2.
        entityBuilder.property("vipMember", 1).id(10, 4190180225372141084L).flags(4);
        entityBuilder.property("country", 9).id(11, 5576225505875243557L);
        entityBuilder.property("vipExpiredDate", 6).id(12, 8657244315679411649L).flags(2);
        entityBuilder.property("region", 9).id(13, 2489682938309049088L);
        entityBuilder.property("avatarFrameId", 9).id(14, 4598805891940644974L);
        entityBuilder.property("totalCost", 6).id(15, 5687620475930081699L).flags(4);
        entityBuilder.entityDone();
    }

    ;

    /**
     * The smallest entity outside the content-shaped ones: an id plus a single string uid.
     */
    private static void buildEntityPyuViolationUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuViolationUserInfo");
        entityBuilder.id(22, 7089970614688019215L);
        entityBuilder.lastPropertyId(2, 7057017206292207262L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4612627624868721833L).flags(1);
        entityBuilder.property("uid", 9).id(2, 7057017206292207262L);
        entityBuilder.entityDone();
    }

    ;

    private static void buildEntityPyuMockVideoMessage(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PyuMockVideoMessage");
        // Entity id 30 and its uid are the pair repeated by lastEntityId in getModel(), making
        // this the highest-numbered entity.
        entityBuilder.id(30, 3380194492043119459L);
        entityBuilder.lastPropertyId(7, 6356875254546660286L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6643805379980404434L).flags(1);
        // Every non-id property here that is not a string carries flags 4, unlike the 2 used
        // throughout PyuUserDetailBean.
        entityBuilder.property("receivedTime", 6).id(2, 8828690723285088614L).flags(4);
        entityBuilder.property("extra", 9).id(3, 1087438788094396134L);
        entityBuilder.property("fromType", 5).id(4, 5038629448116486433L).flags(4);
        entityBuilder.property("uid", 6).id(5, 9026371554462058580L).flags(4);
        entityBuilder.property("myUid", 6).id(6, 7415803283264270681L).flags(4);
        // url is the highest property, id 7, matching lastPropertyId(7, ...).
        entityBuilder.property("url", 9).id(7, 6356875254546660286L);
        entityBuilder.entityDone();
    }

    ;
}
