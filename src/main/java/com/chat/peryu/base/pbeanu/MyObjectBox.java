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

import h.a.b;
import h.a.f_2;

/**
 * Describes the thirteen stored entities; builder() registers each __INSTANCE, and getModel()
 * builds an entry for each one in the same order.
 */
public class MyObjectBox {

    /**
     * Keep this list and the getModel() calls in step: each registered __INSTANCE here has a
     * buildEntity method below.
     */
    public static b builder() {
        b builder = new b(getModel());
        builder.e(PyuCountryInfoVoJson_.__INSTANCE);
        builder.e(PyuGiftResourceJson_.__INSTANCE);
        builder.e(PyuBannersJson_.__INSTANCE);
        builder.e(PyuReceiptParams_.__INSTANCE);
        builder.e(PyuGooglePaymentOrder_.__INSTANCE);
        builder.e(PyuProductSalesJson_.__INSTANCE);
        builder.e(PyuBasicData_.__INSTANCE);
        builder.e(PyuAnchorsJson_.__INSTANCE);
        builder.e(PyuRemoteUserInfo_.__INSTANCE);
        builder.e(PyuUserDetailBean_.__INSTANCE);
        builder.e(PyuUserInfo_.__INSTANCE);
        builder.e(PyuViolationUserInfo_.__INSTANCE);
        builder.e(PyuMockVideoMessage_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        f_2 modelBuilder = new f_2();
        // This pair is the same as PyuMockVideoMessage's e() pair, and its 30 is the highest
        // entity number in this file (the others run from 18 to 29).
        modelBuilder.d(30, 3380194492043119459L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);

        // The call order matches the registration order in builder().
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

        // The result is the byte array that builder() passes to the b constructor.
        return modelBuilder.a();
    }

    private static void buildEntityPyuCountryInfoVoJson(f_2 modelBuilder) {
        // Every entity below has the same shape: e() with its own number and long, f() with the
        // property count and the long of its last property, d(1), then properties numbered from 1
        // with "id" first.
        f_2.a entityBuilder = modelBuilder.c("PyuCountryInfoVoJson");
        entityBuilder.e(27, 7302350455291258235L);
        // f(2, ...) repeats the pair of content, the second and last property.
        entityBuilder.f(2, 6942089120334740643L);
        entityBuilder.d(1);
        // Every "id" property uses type code 6 and ends with c(1); only PyuUserDetailBean differs.
        entityBuilder.g("id", 6).d(1, 9146859350408023033L).c(1);
        entityBuilder.g("content", 9).d(2, 6942089120334740643L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuGiftResourceJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuGiftResourceJson");
        entityBuilder.e(25, 6483030436480755301L);
        entityBuilder.f(2, 985174637585512276L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 5318803838806947130L).c(1);
        entityBuilder.g("content", 9).d(2, 985174637585512276L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuBannersJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuBannersJson");
        entityBuilder.e(19, 2422154731992910190L);
        entityBuilder.f(2, 8242751081680407107L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 6030429091953892452L).c(1);
        entityBuilder.g("content", 9).d(2, 8242751081680407107L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuReceiptParams(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuReceiptParams");
        entityBuilder.e(26, 6111274845640321884L);
        // Five properties, and the long matches tradeOrderNo, property 5.
        entityBuilder.f(5, 1268015487279913159L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 5362730160650566512L).c(1);
        entityBuilder.g("orderId", 9).d(2, 2921962103833464257L);
        entityBuilder.g("sign", 9).d(3, 4327277400173652840L);
        entityBuilder.g("receipt", 9).d(4, 9078657849381068321L);
        entityBuilder.g("tradeOrderNo", 9).d(5, 1268015487279913159L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuGooglePaymentOrder(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuGooglePaymentOrder");
        entityBuilder.e(29, 5076045067873620747L);
        // Six properties; the long matches createdTime, the last.
        entityBuilder.f(6, 8724449460286283723L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 4897699651047269333L).c(1);
        entityBuilder.g("sign", 9).d(2, 2439134492529208127L);
        entityBuilder.g("orderId", 9).d(3, 1107930899617724186L);
        entityBuilder.g("content", 9).d(4, 5013784295748226730L);
        // reported and createdTime carry c(4), while the type 9 properties here have no c() call.
        entityBuilder.g("reported", 5).d(5, 3795633155234431558L).c(4);
        entityBuilder.g("createdTime", 6).d(6, 8724449460286283723L).c(4);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuProductSalesJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuProductSalesJson");
        entityBuilder.e(28, 7761425883342686080L);
        entityBuilder.f(2, 6542317011710906082L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 4132093488779787383L).c(1);
        entityBuilder.g("content", 9).d(2, 6542317011710906082L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuBasicData(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuBasicData");
        entityBuilder.e(18, 1872913431840610220L);
        // Twenty-two properties; the long matches agoraRtmToken, property 22.
        entityBuilder.f(22, 5626947895192213258L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 941104265689668092L).c(1);
        entityBuilder.g("versionName", 9).d(2, 3209054660432880799L);
        entityBuilder.g("ossEndpoint", 9).d(3, 7869745513013354272L);
        // serverTime is the only property in this entity with c(2).
        entityBuilder.g("serverTime", 6).d(4, 7029705944829148711L).c(2);
        entityBuilder.g("ossBucketName", 9).d(5, 7200008279411022974L);
        entityBuilder.g("imageDomain", 9).d(6, 2757239563991353305L);
        entityBuilder.g("rongAppKey", 9).d(7, 7982890998454477168L);
        entityBuilder.g("whatsAppAll", 9).d(8, 3420182813226253941L);
        entityBuilder.g("agoraAppId", 9).d(9, 8134570483103645615L);
        // appReviewMode and vipMember are the only properties in this file with type code 1, and
        // both carry c(4).
        entityBuilder.g("appReviewMode", 1).d(10, 2444105842310992626L).c(4);
        entityBuilder.g("whatsAppEs", 9).d(11, 448301654005997965L);
        entityBuilder.g("whatsAppTh", 9).d(12, 5219830015746322867L);
        entityBuilder.g("whatsAppId", 9).d(13, 1591751708034816430L);
        entityBuilder.g("whatsAppAr", 9).d(14, 3018105299462748535L);
        entityBuilder.g("whatsAppIn", 9).d(15, 8745949900510946901L);
        entityBuilder.g("whatsAppTr", 9).d(16, 5336673318319774833L);
        entityBuilder.g("dontDisturbMode", 9).d(17, 5529382159160087920L);
        entityBuilder.g("aiHelpInfo", 9).d(18, 2606379081848741531L);
        entityBuilder.g("whatsAppPt", 9).d(19, 6265753016276037251L);
        entityBuilder.g("whatsAppRu", 9).d(20, 5578187155424310355L);
        entityBuilder.g("rongCloudToken", 9).d(21, 3235850085417260987L);
        entityBuilder.g("agoraRtmToken", 9).d(22, 5626947895192213258L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuAnchorsJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuAnchorsJson");
        entityBuilder.e(21, 8696865830903164447L);
        entityBuilder.f(2, 3776463572004314130L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 5160836435779899358L).c(1);
        entityBuilder.g("content", 9).d(2, 3776463572004314130L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuRemoteUserInfo(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuRemoteUserInfo");
        entityBuilder.e(23, 1826867459550931863L);
        entityBuilder.f(5, 1858967426837524686L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 2856974774378866613L).c(1);
        entityBuilder.g("avatar", 9).d(2, 15183212384105816L);
        entityBuilder.g("uid", 9).d(3, 2987515064809435460L);
        entityBuilder.g("nickName", 9).d(4, 8246071634401396211L);
        entityBuilder.g("avatarFrameId", 9).d(5, 1858967426837524686L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuUserDetailBean(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuUserDetailBean");
        entityBuilder.e(20, 4043736100366925618L);
        // Thirteen properties; the long matches online, property 13.
        entityBuilder.f(13, 6263587980467457010L);
        entityBuilder.d(1);
        // c(129) here differs from the c(1) on every other "id".
        entityBuilder.g("id", 6).d(1, 8634064970418216263L).c(129);
        entityBuilder.g("countryCode", 9).d(2, 1464150528987462396L);
        // Each non-string property in this entity carries c(2).
        entityBuilder.g("followed", 5).d(3, 8600819500436925916L).c(2);
        entityBuilder.g("fansNumber", 6).d(4, 3980004090630773709L).c(2);
        entityBuilder.g("countryIcon", 9).d(5, 8059155069659711692L);
        entityBuilder.g("region", 9).d(6, 3715229850923609102L);
        entityBuilder.g("nickName", 9).d(7, 9074907893101475350L);
        entityBuilder.g("uid", 6).d(8, 8827890341768101427L).c(2);
        entityBuilder.g("age", 5).d(9, 1929054801419642152L).c(2);
        entityBuilder.g("intro", 9).d(10, 3131647546367428864L);
        entityBuilder.g("gender", 5).d(11, 8499438088463874444L).c(2);
        entityBuilder.g("avatarFrameId", 9).d(12, 6259859348260349108L);
        entityBuilder.g("online", 5).d(13, 6263587980467457010L).c(2);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuUserInfo(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuUserInfo");
        entityBuilder.e(24, 5461866372509887686L);
        // Fifteen properties; the long matches totalCost, the last.
        entityBuilder.f(15, 5687620475930081699L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 8789633703350489215L).c(1);
        entityBuilder.g("uid", 6).d(2, 1210554570846190979L).c(2);
        entityBuilder.g("gender", 5).d(3, 3413683161244921532L).c(2);
        entityBuilder.g("age", 5).d(4, 4900150563239989149L).c(2);
        entityBuilder.g("nickName", 9).d(5, 57515987936078060L);
        entityBuilder.g("avatar", 9).d(6, 2819709299401990953L);
        entityBuilder.g("role", 5).d(7, 8324356021012903669L).c(2);
        entityBuilder.g("online", 5).d(8, 8476016276411494530L).c(2);
        entityBuilder.g("balance", 6).d(9, 2877145057862310310L).c(2);
        entityBuilder.g("vipMember", 1).d(10, 4190180225372141084L).c(4);
        entityBuilder.g("country", 9).d(11, 5576225505875243557L);
        entityBuilder.g("vipExpiredDate", 6).d(12, 8657244315679411649L).c(2);
        entityBuilder.g("region", 9).d(13, 2489682938309049088L);
        entityBuilder.g("avatarFrameId", 9).d(14, 4598805891940644974L);
        // totalCost is the only property in this entity with c(4) and type 6; the other numeric
        // ones use c(2).
        entityBuilder.g("totalCost", 6).d(15, 5687620475930081699L).c(4);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuViolationUserInfo(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuViolationUserInfo");
        entityBuilder.e(22, 7089970614688019215L);
        entityBuilder.f(2, 7057017206292207262L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 4612627624868721833L).c(1);
        entityBuilder.g("uid", 9).d(2, 7057017206292207262L);
        entityBuilder.c();
    }

    ;

    private static void buildEntityPyuMockVideoMessage(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("PyuMockVideoMessage");
        // Number 30 and this long are the same as the first pair given to modelBuilder.d() in
        // getModel().
        entityBuilder.e(30, 3380194492043119459L);
        entityBuilder.f(7, 6356875254546660286L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 6643805379980404434L).c(1);
        // Each non-string property in this entity carries c(4).
        entityBuilder.g("receivedTime", 6).d(2, 8828690723285088614L).c(4);
        entityBuilder.g("extra", 9).d(3, 1087438788094396134L);
        entityBuilder.g("fromType", 5).d(4, 5038629448116486433L).c(4);
        entityBuilder.g("uid", 6).d(5, 9026371554462058580L).c(4);
        entityBuilder.g("myUid", 6).d(6, 7415803283264270681L).c(4);
        entityBuilder.g("url", 9).d(7, 6356875254546660286L);
        entityBuilder.c();
    }

    ;
}
