/*
 * Holds string resource ids from R.string under Java field names. They cover the texts of the base
 * views, dialogs, payment and VIP screens, update prompts, weekdays and country names. Each member
 * is a static final int set from one R field, and the class has no methods or state, so it only
 * changes when a string is added, renamed or removed.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;

/**
 * String ids of the base views, dialogs and list rows.
 * Each equals the R field of the resource it names.
 */
public final class StringIds {
    /**
     * Field names copy the resource names' mixed styles. camelCase names stay as they are, and
     * UPPER_CASE names such as BONUS_SUBTITLE stay upper case. Most snake_case names such as
     * country_arg become camelCase; no_more_data and the yu_ fields keep the snake_case form.
     */
    public static final int agreementSeparator = R.string.agreementSeparator;
    public static final int alreadyBlocked = R.string.alreadyBlocked;
    public static final int BONUS_SUBTITLE = R.string.BONUS_SUBTITLE;
    public static final int CALL_ENDED_MESSAGE = R.string.CALL_ENDED_MESSAGE;
    public static final int CANNOT_CALL_SELF = R.string.CANNOT_CALL_SELF;
    /**
     * The nine country strings use the same three-letter codes as the flag drawables in
     * DrawableRes.
     */
    public static final int countryArg = R.string.country_arg;
    public static final int countryCol = R.string.country_col;
    public static final int countryEsp = R.string.country_esp;
    public static final int countryPer = R.string.country_per;
    public static final int countryPhl = R.string.country_phl;
    public static final int countryTha = R.string.country_tha;
    public static final int countryUsa = R.string.country_usa;
    public static final int countryVen = R.string.country_ven;
    public static final int countryVnm = R.string.country_vnm;
    public static final int DIAMOND_TITLE = R.string.DIAMOND_TITLE;
    public static final int DURATION_FORMAT = R.string.DURATION_FORMAT;
    /**
     * The weekday strings are spread through the file in alphabetical rather than week order:
     * FRIDAY, MONDAY, SATURDAY, SUNDAY, THURSDAY, TUESDAY, WEDNESDAY, with YESTERDAY after them.
     */
    public static final int FRIDAY = R.string.FRIDAY;
    public static final int imagePushText = R.string.imagePushText;
    public static final int LATEST_VERSION = R.string.LATEST_VERSION;
    public static final int messagePushText = R.string.messagePushText;
    public static final int MONDAY = R.string.MONDAY;
    public static final int NEED_CHARGE_TIP = R.string.NEED_CHARGE_TIP;
    /**
     * no_more_data and ok keep their resource names unchanged as field names.
     */
    public static final int no_more_data = R.string.no_more_data;
    public static final int ok = R.string.ok;
    public static final int PAY_SUCCESS_TIPS = R.string.PAY_SUCCESS_TIPS;
    public static final int privacyPolicy = R.string.privacyPolicy;
    public static final int PROMOTION_TEXT = R.string.PROMOTION_TEXT;
    public static final int ratingThanks = R.string.ratingThanks;
    public static final int reloginMessage = R.string.reloginMessage;
    public static final int reloginTitle = R.string.reloginTitle;
    public static final int requestFailed = R.string.requestFailed;
    public static final int rewardTip = R.string.rewardTip;
    public static final int SATURDAY = R.string.SATURDAY;
    public static final int selectProduct = R.string.selectProduct;
    public static final int selfChatTip = R.string.self_chat_tip;
    /**
     * BONUS_SUBTITLE and stringBonusFormat are separate resources, despite their similar names.
     */
    public static final int stringBonusFormat = R.string.string_bonus_format;
    public static final int stringCostUnavailable = R.string.string_cost_unavailable;
    public static final int stringGiftInvalid = R.string.string_gift_invalid;
    public static final int stringInvalidTarget = R.string.string_invalid_target;
    public static final int stringNotEnoughDiamond = R.string.string_not_enough_diamond;
    public static final int SUNDAY = R.string.SUNDAY;
    public static final int termsOfService = R.string.termsOfService;
    public static final int THURSDAY = R.string.THURSDAY;
    public static final int tokenInvalidText = R.string.tokenInvalidText;
    public static final int TUESDAY = R.string.TUESDAY;
    public static final int UPDATE_BUTTON = R.string.UPDATE_BUTTON;
    public static final int UPDATE_CONTENT = R.string.UPDATE_CONTENT;
    public static final int UPDATE_TITLE = R.string.UPDATE_TITLE;
    public static final int USER_OFFLINE = R.string.USER_OFFLINE;
    /**
     * The VIP durations are five separate ids, from VIP_1_MONTH to VIP_FOREVER; the file lists
     * them by name, so VIP_7_DAYS comes after VIP_6_MONTHS.
     */
    public static final int VIP_1_MONTH = R.string.VIP_1_MONTH;
    public static final int VIP_3_MONTHS = R.string.VIP_3_MONTHS;
    public static final int VIP_6_MONTHS = R.string.VIP_6_MONTHS;
    public static final int VIP_7_DAYS = R.string.VIP_7_DAYS;
    public static final int VIP_FOREVER = R.string.VIP_FOREVER;
    /**
     * The vip title and subtitle pairs are named first to fourth in words, matching the four vip
     * banner drawables in DrawableRes.
     */
    public static final int vipFirstSubtitle = R.string.vipFirstSubtitle;
    public static final int vipFirstTitle = R.string.vipFirstTitle;
    public static final int vipFourthSubtitle = R.string.vipFourthSubtitle;
    public static final int vipFourthTitle = R.string.vipFourthTitle;
    public static final int vipSecondSubtitle = R.string.vipSecondSubtitle;
    public static final int vipSecondTitle = R.string.vipSecondTitle;
    public static final int vipThirdSubtitle = R.string.vipThirdSubtitle;
    public static final int vipThirdTitle = R.string.vipThirdTitle;
    public static final int WEDNESDAY = R.string.WEDNESDAY;
    public static final int YESTERDAY = R.string.YESTERDAY;
    /**
     * The three online state strings match by suffix the busy, offline and online colours in
     * ColorRes and drawables in DrawableRes.
     */
    public static final int yu_common_user_online_state_busy = R.string.yu_common_user_online_state_busy;
    public static final int yu_common_user_online_state_offline = R.string.yu_common_user_online_state_offline;
    public static final int yu_common_user_online_state_online = R.string.yu_common_user_online_state_online;
}
