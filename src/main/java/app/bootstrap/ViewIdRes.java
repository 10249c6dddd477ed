/*
 * Lists view ids as int constants marked @IdRes, so lint can check that they are passed where a
 * view id is expected. The letter-suffixed fields hold fixed numeric literals. The named fields at
 * the end copy their R.id values, so only the named ones follow the generated R class when
 * resources change; a literal has to be kept in step with the resources by hand.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;
import androidx.annotation.IdRes;

@SuppressWarnings("WeakerAccess")
public final class ViewIdRes {

    /**
     * The literal values rise strictly from viewIdA to viewIdU1 with no repeats, so a duplicate or
     * misplaced value shows up when a new one is inserted in order. The suffixes (A to Z, UA to
     * UZ, then A0 and A1 runs) only keep the names distinct.
     */
    @IdRes
    public static final int viewIdA = 2131296493;
    /**
     * As static final ints with constant initialisers, these literals are inlined into the code
     * that uses them at compile time. Changing a value here takes effect there only after that
     * code is recompiled.
     */
    @IdRes
    public static final int viewIdB = 2131296502;
    @IdRes
    public static final int viewIdC = 2131296518;
    @IdRes
    public static final int viewIdD = 2131296527;
    @IdRes
    public static final int viewIdE = 2131296530;
    @IdRes
    public static final int viewIdF = 2131296531;
    @IdRes
    public static final int viewIdG = 2131296538;
    @IdRes
    public static final int viewIdH = 2131296539;
    @IdRes
    public static final int viewIdI = 2131296542;
    @IdRes
    public static final int viewIdJ = 2131296543;
    @IdRes
    public static final int viewIdK = 2131296545;
    @IdRes
    public static final int viewIdL = 2131296546;
    @IdRes
    public static final int viewIdM = 2131296547;
    @IdRes
    public static final int viewIdN = 2131296550;
    @IdRes
    public static final int viewIdO = 2131296551;
    @IdRes
    public static final int viewIdP = 2131296558;
    @IdRes
    public static final int viewIdQ = 2131296571;
    @IdRes
    public static final int viewIdR = 2131296692;
    @IdRes
    public static final int viewIdS = 2131296722;
    @IdRes
    public static final int viewIdT = 2131296754;
    @IdRes
    public static final int viewIdU = 2131296769;
    @IdRes
    public static final int viewIdV = 2131296771;
    @IdRes
    public static final int viewIdW = 2131296779;
    @IdRes
    public static final int viewIdX = 2131296793;
    @IdRes
    public static final int viewIdY = 2131296806;
    @IdRes
    public static final int viewIdZ = 2131296807;

    /**
     * The second suffix run continues the same ascending order from viewIdZ.
     */
    @IdRes
    public static final int viewIdUA = 2131296827;
    @IdRes
    public static final int viewIdUB = 2131296831;
    @IdRes
    public static final int viewIdUC = 2131296833;
    @IdRes
    public static final int viewIdUD = 2131296834;
    @IdRes
    public static final int viewIdUE = 2131296838;
    @IdRes
    public static final int viewIdUF = 2131296840;
    @IdRes
    public static final int viewIdUG = 2131296841;
    @IdRes
    public static final int viewIdUH = 2131296842;
    @IdRes
    public static final int viewIdUI = 2131296846;
    @IdRes
    public static final int viewIdUJ = 2131296860;
    @IdRes
    public static final int viewIdUK = 2131296863;
    @IdRes
    public static final int viewIdUL = 2131296864;
    @IdRes
    public static final int viewIdUM = 2131296869;
    @IdRes
    public static final int viewIdUN = 2131296870;
    @IdRes
    public static final int viewIdUO = 2131296871;
    @IdRes
    public static final int viewIdUP = 2131296875;
    @IdRes
    public static final int viewIdUQ = 2131296885;
    @IdRes
    public static final int viewIdUR = 2131296893;
    @IdRes
    public static final int viewIdUS = 2131296897;
    @IdRes
    public static final int viewIdUT = 2131296918;
    /**
     * viewIdUU through viewIdUY are five consecutive values, 2131296965 to 2131296969.
     */
    @IdRes
    public static final int viewIdUU = 2131296965;
    @IdRes
    public static final int viewIdUV = 2131296966;
    @IdRes
    public static final int viewIdUW = 2131296967;
    @IdRes
    public static final int viewIdUX = 2131296968;
    @IdRes
    public static final int viewIdUY = 2131296969;
    @IdRes
    public static final int viewIdUZ = 2131297107;

    /**
     * The third run begins with a larger jump from viewIdUZ and keeps rising through viewIdZ0.
     */
    @IdRes
    public static final int viewIdA0 = 2131297116;
    @IdRes
    public static final int viewIdB0 = 2131297118;
    @IdRes
    public static final int viewIdC0 = 2131297124;
    @IdRes
    public static final int viewIdD0 = 2131297132;
    @IdRes
    public static final int viewIdE0 = 2131297136;
    @IdRes
    public static final int viewIdF0 = 2131297162;
    @IdRes
    public static final int viewIdG0 = 2131297250;
    @IdRes
    public static final int viewIdH0 = 2131297251;
    @IdRes
    public static final int viewIdI0 = 2131297252;
    @IdRes
    public static final int viewIdJ0 = 2131297253;
    @IdRes
    public static final int viewIdK0 = 2131297300;
    @IdRes
    public static final int viewIdL0 = 2131297301;
    @IdRes
    public static final int viewIdM0 = 2131297302;
    @IdRes
    public static final int viewIdN0 = 2131297303;
    @IdRes
    public static final int viewIdO0 = 2131297304;
    @IdRes
    public static final int viewIdP0 = 2131297305;
    @IdRes
    public static final int viewIdQ0 = 2131297306;
    @IdRes
    public static final int viewIdR0 = 2131297307;
    @IdRes
    public static final int viewIdS0 = 2131297308;
    @IdRes
    public static final int viewIdT0 = 2131297309;
    @IdRes
    public static final int viewIdU0 = 2131297313;
    @IdRes
    public static final int viewIdV0 = 2131297333;
    @IdRes
    public static final int viewIdW0 = 2131297336;
    @IdRes
    public static final int viewIdX0 = 2131297338;
    @IdRes
    public static final int viewIdY0 = 2131297342;
    @IdRes
    public static final int viewIdZ0 = 2131297344;

    /**
     * The UA0 to UZ0 run continues directly into A1 below: 2131297451 is followed by 2131297452.
     */
    @IdRes
    public static final int viewIdUA0 = 2131297352;
    @IdRes
    public static final int viewIdUB0 = 2131297359;
    @IdRes
    public static final int viewIdUC0 = 2131297361;
    @IdRes
    public static final int viewIdUD0 = 2131297368;
    @IdRes
    public static final int viewIdUE0 = 2131297371;
    @IdRes
    public static final int viewIdUF0 = 2131297373;
    @IdRes
    public static final int viewIdUG0 = 2131297376;
    @IdRes
    public static final int viewIdUH0 = 2131297378;
    @IdRes
    public static final int viewIdUI0 = 2131297390;
    @IdRes
    public static final int viewIdUJ0 = 2131297405;
    @IdRes
    public static final int viewIdUK0 = 2131297411;
    @IdRes
    public static final int viewIdUL0 = 2131297414;
    @IdRes
    public static final int viewIdUM0 = 2131297417;
    @IdRes
    public static final int viewIdUN0 = 2131297421;
    @IdRes
    public static final int viewIdUO0 = 2131297431;
    @IdRes
    public static final int viewIdUP0 = 2131297433;
    @IdRes
    public static final int viewIdUQ0 = 2131297434;
    @IdRes
    public static final int viewIdUR0 = 2131297435;
    @IdRes
    public static final int viewIdUS0 = 2131297436;
    @IdRes
    public static final int viewIdUT0 = 2131297437;
    @IdRes
    public static final int viewIdUU0 = 2131297440;
    @IdRes
    public static final int viewIdUV0 = 2131297444;
    @IdRes
    public static final int viewIdUW0 = 2131297446;
    @IdRes
    public static final int viewIdUX0 = 2131297449;
    @IdRes
    public static final int viewIdUY0 = 2131297450;
    @IdRes
    public static final int viewIdUZ0 = 2131297451;

    /**
     * The last run ends at viewIdU1, the largest literal in the class.
     */
    @IdRes
    public static final int viewIdA1 = 2131297452;
    @IdRes
    public static final int viewIdB1 = 2131297455;
    @IdRes
    public static final int viewIdC1 = 2131297462;
    @IdRes
    public static final int viewIdD1 = 2131297464;
    @IdRes
    public static final int viewIdE1 = 2131297465;
    @IdRes
    public static final int viewIdF1 = 2131297466;
    @IdRes
    public static final int viewIdG1 = 2131297467;
    @IdRes
    public static final int viewIdH1 = 2131297468;
    @IdRes
    public static final int viewIdI1 = 2131297472;
    @IdRes
    public static final int viewIdJ1 = 2131297475;
    @IdRes
    public static final int viewIdK1 = 2131297476;
    @IdRes
    public static final int viewIdL1 = 2131297488;
    @IdRes
    public static final int viewIdM1 = 2131297492;
    @IdRes
    public static final int viewIdN1 = 2131297493;
    @IdRes
    public static final int viewIdO1 = 2131297495;
    @IdRes
    public static final int viewIdP1 = 2131297496;
    @IdRes
    public static final int viewIdQ1 = 2131297497;
    @IdRes
    public static final int viewIdR1 = 2131297498;
    @IdRes
    public static final int viewIdS1 = 2131297499;
    @IdRes
    public static final int viewIdT1 = 2131297502;
    @IdRes
    public static final int viewIdU1 = 2131297514;

    // Named ids (each = the R field of the id it names).
    @IdRes
    public static final int amount = R.id.amount;
    /**
     * Each named field takes its value from R.id when this class is initialised, so it tracks
     * resource changes without edits here.
     */
    @IdRes
    public static final int anim_view = R.id.anim_view;
    @IdRes
    public static final int avatar = R.id.avatar;
    @IdRes
    public static final int banner = R.id.banner;
    @IdRes
    public static final int bonus = R.id.bonus;
    @IdRes
    public static final int bot_cl = R.id.bot_cl;
    /**
     * btn_close, btnClose and closeButton are three separate ids; a layout must use the one whose
     * name matches its own id.
     */
    @IdRes
    public static final int btn_cancel = R.id.btn_cancel;
    @IdRes
    public static final int btn_close = R.id.btn_close;
    @IdRes
    public static final int btn_confirm = R.id.btn_confirm;
    /**
     * btn_ok and btn_confirm are separate fields, not aliases of each other.
     */
    @IdRes
    public static final int btn_ok = R.id.btn_ok;
    @IdRes
    public static final int btnClose = R.id.btnClose;
    @IdRes
    public static final int btnRecharge = R.id.btnRecharge;
    @IdRes
    public static final int btnSend = R.id.btnSend;
    @IdRes
    public static final int btnSendGift = R.id.btnSendGift;
    @IdRes
    public static final int btnShare = R.id.btnShare;
    @IdRes
    public static final int buy_diamond = R.id.buy_diamond;
    @IdRes
    public static final int buyButton = R.id.buyButton;
    @IdRes
    public static final int callButton = R.id.callButton;
    @IdRes
    public static final int callPrice = R.id.callPrice;
    @IdRes
    public static final int cancelButton = R.id.cancelButton;
    @IdRes
    public static final int channelBonus = R.id.channelBonus;
    @IdRes
    public static final int channelIcon = R.id.channelIcon;
    @IdRes
    public static final int channelName = R.id.channelName;
    @IdRes
    public static final int channelPrice = R.id.channelPrice;
    @IdRes
    public static final int chargePerMin = R.id.chargePerMin;
    @IdRes
    public static final int checkIcon = R.id.checkIcon;
    @IdRes
    public static final int closeButton = R.id.closeButton;
    @IdRes
    public static final int confirmButton = R.id.confirmButton;
    @IdRes
    public static final int countryFlag = R.id.countryFlag;
    @IdRes
    public static final int countryLayout = R.id.countryLayout;
    @IdRes
    public static final int countryName = R.id.countryName;
    @IdRes
    public static final int countrySelector = R.id.countrySelector;
    @IdRes
    public static final int diamond = R.id.diamond;
    @IdRes
    public static final int divider = R.id.divider;
    @IdRes
    public static final int feedbackInput = R.id.feedbackInput;
    @IdRes
    public static final int footerTips = R.id.footerTips;
    @IdRes
    public static final int giftBackground = R.id.giftBackground;
    @IdRes
    public static final int giftIcon = R.id.giftIcon;
    @IdRes
    public static final int giftLayout = R.id.giftLayout;
    @IdRes
    public static final int giftLock = R.id.giftLock;
    @IdRes
    public static final int giftPager = R.id.giftPager;
    @IdRes
    public static final int header_container = R.id.header_container;
    @IdRes
    public static final int iconImage = R.id.iconImage;
    @IdRes
    public static final int indicator = R.id.indicator;
    @IdRes
    public static final int indicatorContainer = R.id.indicatorContainer;
    @IdRes
    public static final int indicatorDot = R.id.indicatorDot;
    @IdRes
    public static final int itemLayout = R.id.itemLayout;
    @IdRes
    public static final int itemRoot = R.id.itemRoot;
    @IdRes
    public static final int itemText = R.id.itemText;
    @IdRes
    public static final int iv_close = R.id.iv_close;
    @IdRes
    public static final int iv_reward_bg = R.id.iv_reward_bg;
    @IdRes
    public static final int ivAvatar = R.id.ivAvatar;
    @IdRes
    public static final int ivFrame = R.id.ivFrame;
    @IdRes
    public static final int ivImage1 = R.id.ivImage1;
    @IdRes
    public static final int ivImage2 = R.id.ivImage2;
    @IdRes
    public static final int ivImage3 = R.id.ivImage3;
    @IdRes
    public static final int laterButton = R.id.laterButton;
    @IdRes
    public static final int loadingProgress = R.id.loadingProgress;
    @IdRes
    public static final int messageText = R.id.messageText;
    @IdRes
    public static final int mid_cl = R.id.mid_cl;
    /**
     * nickName and nickname are different fields because Java names are case-sensitive, and they
     * copy different R.id entries.
     */
    @IdRes
    public static final int nickName = R.id.nickName;
    @IdRes
    public static final int nickname = R.id.nickname;
    @IdRes
    public static final int onlineIndicator = R.id.onlineIndicator;
    @IdRes
    public static final int onlineState = R.id.onlineState;
    @IdRes
    public static final int onlineStatus = R.id.onlineStatus;
    @IdRes
    public static final int payIcon = R.id.payIcon;
    @IdRes
    public static final int placeholder = R.id.placeholder;
    @IdRes
    public static final int policyText = R.id.policyText;
    @IdRes
    public static final int priceLabel = R.id.priceLabel;
    @IdRes
    public static final int priceText = R.id.priceText;
    @IdRes
    public static final int privilegeIcon = R.id.privilegeIcon;
    @IdRes
    public static final int privilegeSubtitle = R.id.privilegeSubtitle;
    @IdRes
    public static final int privilegeTitle = R.id.privilegeTitle;
    @IdRes
    public static final int productLayout = R.id.productLayout;
    @IdRes
    public static final int productSelected = R.id.productSelected;
    @IdRes
    public static final int productTitle = R.id.productTitle;
    @IdRes
    public static final int progressBar = R.id.progressBar;
    @IdRes
    public static final int ratingBar = R.id.ratingBar;
    /**
     * recycler_view and recyclerView are likewise two distinct ids.
     */
    @IdRes
    public static final int recycler_view = R.id.recycler_view;
    @IdRes
    public static final int recyclerView = R.id.recyclerView;
    @IdRes
    public static final int refresh_layout = R.id.refresh_layout;
    @IdRes
    public static final int rv_block_list = R.id.rv_block_list;
    @IdRes
    public static final int statusIndicator = R.id.statusIndicator;
    @IdRes
    public static final int submitButton = R.id.submitButton;
    @IdRes
    public static final int titleText = R.id.titleText;
    @IdRes
    public static final int top_cl = R.id.top_cl;
    @IdRes
    public static final int tv_agree = R.id.tv_agree;
    @IdRes
    public static final int tv_bonus = R.id.tv_bonus;
    @IdRes
    public static final int tv_bonus_1 = R.id.tv_bonus_1;
    @IdRes
    public static final int tv_bonus_2 = R.id.tv_bonus_2;
    @IdRes
    public static final int tv_bonus_3 = R.id.tv_bonus_3;
    @IdRes
    public static final int tv_coin_1 = R.id.tv_coin_1;
    @IdRes
    public static final int tv_coin_2 = R.id.tv_coin_2;
    @IdRes
    public static final int tv_coin_3 = R.id.tv_coin_3;
    @IdRes
    public static final int tv_price_1 = R.id.tv_price_1;
    @IdRes
    public static final int tv_price_2 = R.id.tv_price_2;
    @IdRes
    public static final int tv_price_3 = R.id.tv_price_3;
    @IdRes
    public static final int tv_reward_amount = R.id.tv_reward_amount;
    @IdRes
    public static final int tv_reward_tip = R.id.tv_reward_tip;
    /**
     * tv_title and titleText are separate ids, each tied to its own R.id entry.
     */
    @IdRes
    public static final int tv_title = R.id.tv_title;
    @IdRes
    public static final int tvBalance = R.id.tvBalance;
    @IdRes
    public static final int tvCombo = R.id.tvCombo;
    @IdRes
    public static final int tvStatus = R.id.tvStatus;
    @IdRes
    public static final int userContainer = R.id.userContainer;
}
