/*
 * Collects drawable resource ids from R.drawable under Java field names, for avatar frames, call
 * buttons, status icons, country flags, tab icons and banners. Each constant is only an alias
 * holding the value of the matching R field, so renaming a drawable means changing the right-hand
 * side here. The class has no methods or shared state.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;

/**
 * Drawable ids of the base views, list rows and country flags.
 * Each equals the R field of the resource it names.
 */
public final class DrawableRes {
    /**
     * The avatar_frame_01 to avatar_frame_07 fields keep the numbered resource names as they are;
     * they are separate constants, not an array, so code that needs a frame by number must list
     * them itself.
     */
    public static final int avatar_frame_01 = R.drawable.avatar_frame_01;
    public static final int avatar_frame_02 = R.drawable.avatar_frame_02;
    public static final int avatar_frame_03 = R.drawable.avatar_frame_03;
    public static final int avatar_frame_04 = R.drawable.avatar_frame_04;
    public static final int avatar_frame_05 = R.drawable.avatar_frame_05;
    public static final int avatar_frame_06 = R.drawable.avatar_frame_06;
    public static final int avatar_frame_07 = R.drawable.avatar_frame_07;
    /**
     * From here on, most field names are camelCase forms of the snake_case resource names; for
     * example, callActive is call_active.
     */
    public static final int callActive = R.drawable.call_active;
    public static final int callDisabled = R.drawable.call_disabled;
    public static final int drawableAvatarFallback = R.drawable.drawable_avatar_fallback;
    public static final int drawableCallButton = R.drawable.drawable_call_button;
    public static final int drawableStatusBusy = R.drawable.drawable_status_busy;
    public static final int drawableStatusOffline = R.drawable.drawable_status_offline;
    public static final int drawableStatusOnline = R.drawable.drawable_status_online;
    /**
     * The nine flag fields follow the three-letter codes in the resource names, and StringIds
     * declares country strings with the same nine codes, from countryArg to countryVnm.
     */
    public static final int flagArg = R.drawable.flag_arg;
    public static final int flagCol = R.drawable.flag_col;
    public static final int flagEsp = R.drawable.flag_esp;
    public static final int flagPer = R.drawable.flag_per;
    public static final int flagPhl = R.drawable.flag_phl;
    public static final int flagTha = R.drawable.flag_tha;
    public static final int flagUsa = R.drawable.flag_usa;
    public static final int flagVen = R.drawable.flag_ven;
    public static final int flagVnm = R.drawable.flag_vnm;
    public static final int genderFemale = R.drawable.gender_female;
    public static final int genderMale = R.drawable.gender_male;
    public static final int onlineStateBusy = R.drawable.online_state_busy;
    public static final int onlineStateOffline = R.drawable.online_state_offline;
    public static final int onlineStateOnline = R.drawable.online_state_online;
    public static final int payDiamondIcon = R.drawable.pay_diamond_icon;
    public static final int payVipIcon = R.drawable.pay_vip_icon;
    /**
     * The tab icons come in normal and selected pairs for tabs 0 to 3, one field per state.
     */
    public static final int tab0Normal = R.drawable.tab0_normal;
    public static final int tab0Selected = R.drawable.tab0_selected;
    public static final int tab1Normal = R.drawable.tab1_normal;
    public static final int tab1Selected = R.drawable.tab1_selected;
    public static final int tab2Normal = R.drawable.tab2_normal;
    public static final int tab2Selected = R.drawable.tab2_selected;
    public static final int tab3Normal = R.drawable.tab3_normal;
    public static final int tab3Selected = R.drawable.tab3_selected;
    public static final int titleBarLeftDefault = R.drawable.title_bar_left_default;
    /**
     * The banner fields are named first to fourth in words, but the file lists them
     * alphabetically, so fourth comes before second and third.
     */
    public static final int vipBannerFirst = R.drawable.vip_banner_first;
    public static final int vipBannerFourth = R.drawable.vip_banner_fourth;
    public static final int vipBannerSecond = R.drawable.vip_banner_second;
    public static final int vipBannerThird = R.drawable.vip_banner_third;
    /**
     * The three yu_ indicator fields keep their snake_case resource names unchanged.
     */
    public static final int yu_bg_head_ima_busy_indicator = R.drawable.yu_bg_head_ima_busy_indicator;
    public static final int yu_bg_head_ima_offline_indicator = R.drawable.yu_bg_head_ima_offline_indicator;
    public static final int yu_bg_head_ima_online_indicator = R.drawable.yu_bg_head_ima_online_indicator;
}
