/*
 * Holds colour resource ids from the app R class under Java field names, so other code can refer
 * to colours without importing R itself. Each member is a static final int set from one R.color
 * field. The class has no methods and no state beyond these constants, so there is no order of
 * use; it only changes when a colour is added, renamed or removed.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;

/**
 * Colour ids of the base views, dialogs and list rows (some are set as backgrounds).
 * Each equals the R field of the resource it names.
 */
public final class ColorRes {
    /**
     * The field name is the camelCase form of the snake_case resource name, so search the
     * resources by the name on the right, not by the field.
     */
    public static final int cIndicatorDefault = R.color.c_indicator_default;
    public static final int cIndicatorPrimary = R.color.c_indicator_primary;
    public static final int colorSelectedCountry = R.color.color_selected_country;
    public static final int colorSelectedItem = R.color.color_selected_item;
    public static final int colorUnselectedCountry = R.color.color_unselected_country;
    public static final int colorUnselectedItem = R.color.color_unselected_item;
    public static final int genderFemaleBackground = R.color.gender_female_background;
    public static final int genderMaleBackground = R.color.gender_male_background;
    public static final int giftCheckedBg = R.color.gift_checked_bg;
    public static final int giftUncheckedBg = R.color.gift_unchecked_bg;
    /**
     * This field and selectedBackground keep the resource's own camelCase name, so here the field
     * and the resource names match.
     */
    public static final int normalBackground = R.color.normalBackground;
    public static final int productCheckedBg = R.color.product_checked_bg;
    public static final int productUncheckedBg = R.color.product_unchecked_bg;
    public static final int rightTextBackground = R.color.right_text_background;
    public static final int selectedBackground = R.color.selectedBackground;
    /**
     * From here to the end, the yu_ fields keep the snake_case resource name unchanged.
     */
    public static final int yu_app_white = R.color.yu_app_white;
    public static final int yu_common_user_online_bg_busy = R.color.yu_common_user_online_bg_busy;
    public static final int yu_common_user_online_bg_offline = R.color.yu_common_user_online_bg_offline;
    public static final int yu_common_user_online_bg_online = R.color.yu_common_user_online_bg_online;
    public static final int yu_common_user_online_icon_busy = R.color.yu_common_user_online_icon_busy;
    public static final int yu_common_user_online_icon_offline = R.color.yu_common_user_online_icon_offline;
    public static final int yu_common_user_online_icon_online = R.color.yu_common_user_online_icon_online;
    public static final int yu_user_icon_online_style_1 = R.color.yu_user_icon_online_style_1;
}
