/*
 * Holds layout resource ids from R.layout under Java field names, for base views, dialogs, popups
 * and list rows that are inflated elsewhere. Each member is a static final int copied from the
 * matching R field. The class has no methods and no state of its own, so the only thing to keep
 * right is that each right-hand side names an existing layout.
 */
package app.bootstrap;

import com.chat.smth.peryu.R;

/**
 * Layout ids of the base views, dialogs and list rows.
 * Each equals the R field of the resource it names.
 */
public final class LayoutRes2 {
    /**
     * Most fields are camelCase forms of snake_case layout names; for example, bottomNavigation is
     * bottom_navigation.
     */
    public static final int bottomNavigation = R.layout.bottom_navigation;
    public static final int countryPopup = R.layout.country_popup;
    public static final int dialogAnimation = R.layout.dialog_animation;
    public static final int dialogBlockConfirm = R.layout.dialog_block_confirm;
    public static final int dialogBlockUser = R.layout.dialog_block_user;
    public static final int dialogConfirm = R.layout.dialog_confirm;
    public static final int dialogDiamondPurchase = R.layout.dialog_diamond_purchase;
    public static final int dialogPolicy = R.layout.dialog_policy;
    public static final int dialogReward = R.layout.dialog_reward;
    /**
     * This field, and the yu_ fields at the end, keep the snake_case resource name as it is.
     */
    public static final int fragment_refresh_list = R.layout.fragment_refresh_list;
    public static final int genderAge = R.layout.gender_age;
    public static final int itemGift = R.layout.item_gift;
    public static final int itemProduct = R.layout.item_product;
    public static final int itemUser = R.layout.item_user;
    public static final int layoutBanner = R.layout.layout_banner;
    public static final int layoutCloseButton = R.layout.layout_close_button;
    public static final int layoutCountry = R.layout.layout_country;
    public static final int layoutFooter = R.layout.layout_footer;
    public static final int layoutLoading = R.layout.layout_loading;
    public static final int layoutPaymentChannel = R.layout.layout_payment_channel;
    public static final int layoutPlaceholder = R.layout.layout_placeholder;
    public static final int layoutTextItem = R.layout.layout_text_item;
    public static final int layoutUserShow = R.layout.layout_user_show;
    public static final int layoutVipPrivilege = R.layout.layout_vip_privilege;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int messageDialog = R.layout.message_dialog;
    public static final int payChannelDialog = R.layout.pay_channel_dialog;
    public static final int ratingDialog = R.layout.rating_dialog;
    /**
     * ViewIds also has a titleBar field, but that one holds R.id.titleBar, a view id, while this
     * one holds the title_bar layout id; they belong to different resource types and cannot be
     * used in place of each other.
     */
    public static final int titleBar = R.layout.title_bar;
    public static final int vipPrivilegeDialog = R.layout.vip_privilege_dialog;
    public static final int yu_layout_gift_grid = R.layout.yu_layout_gift_grid;
    public static final int yu_layout_gift_page = R.layout.yu_layout_gift_page;
    public static final int yu_layout_send_gift = R.layout.yu_layout_send_gift;
    public static final int yu_view_head_image = R.layout.yu_view_head_image;
    public static final int yu_view_ima_online_layout = R.layout.yu_view_ima_online_layout;
    public static final int yu_view_indicator = R.layout.yu_view_indicator;
    /**
     * The three yu_view_media_image layouts are numbered 1 to 3 and are separate constants, not an
     * indexed set.
     */
    public static final int yu_view_media_image_1 = R.layout.yu_view_media_image_1;
    public static final int yu_view_media_image_2 = R.layout.yu_view_media_image_2;
    public static final int yu_view_media_image_3 = R.layout.yu_view_media_image_3;
}
