/*
 * Holds the string resource ids of the chat, call and match screens as int constants. Each one
 * copies the R.string field of the same resource. Screens can read call status texts, permission
 * prompt texts, message labels, error texts and recommend texts through this class. The class
 * holds ids only; the texts and any format arguments are in the string resources themselves.
 */
package app.chat;

import com.chat.smth.peryu.R;

/**
 * String ids of the chat, call and match screens.
 * Each equals the R field of the resource it names.
 */
public final class StringRes {
    public static final int balanceNotEnough = R.string.balance_not_enough;
    /**
     * btn_cancel and cancel are two separate resources, so a change to one text leaves the other
     * as it is.
     */
    public static final int btn_cancel = R.string.btn_cancel;
    /**
     * Like the other snake-case constants here, this one keeps its resource's name exactly.
     */
    public static final int call_duration = R.string.call_duration;
    public static final int call_not_picked_up = R.string.call_not_picked_up;
    /**
     * The call outcome strings follow: busy, canceled, declined, empty detail, ended and failed.
     * otherHangUp and ringTimeout further down are outcome strings too.
     */
    public static final int callBusy = R.string.call_busy;
    public static final int callCanceled = R.string.call_canceled;
    public static final int callDeclined = R.string.call_declined;
    public static final int callDetailEmpty = R.string.call_detail_empty;
    public static final int callEnded = R.string.call_ended;
    public static final int callFailed = R.string.call_failed;
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int deleteConfirmText = R.string.delete_confirm_text;
    public static final int deleteDialogTitle = R.string.delete_dialog_title;
    /**
     * The name reads as a format string, but its arguments, if any, are set by the resource text.
     */
    public static final int deleteMessageFormat = R.string.delete_message_format;
    public static final int diamondPurchaseTitle = R.string.diamond_purchase_title;
    public static final int followSuccess = R.string.follow_success;
    public static final int giftMessageLabel = R.string.gift_message_label;
    public static final int imageMessageLabel = R.string.image_message_label;
    public static final int loadFailedText = R.string.load_failed_text;
    public static final int loginRequired = R.string.login_required;
    public static final int matchingText = R.string.matching_text;
    public static final int maxLengthHint = R.string.max_length_hint;
    public static final int networkErrorText = R.string.network_error_text;
    public static final int notificationName = R.string.notification_name;
    public static final int notificationSummary = R.string.notification_summary;
    public static final int officialAccountName = R.string.official_account_name;
    public static final int otherHangUp = R.string.other_hang_up;
    /**
     * The five permission_ strings sit together here. record_camera_permission is a separate
     * resource further down.
     */
    public static final int permissionCancel = R.string.permission_cancel;
    public static final int permissionConfirm = R.string.permission_confirm;
    public static final int permissionMessage = R.string.permission_message;
    public static final int permissionSettings = R.string.permission_settings;
    public static final int permissionTitle = R.string.permission_title;
    /**
     * Keeps the resource's own prefixed name.
     */
    public static final int pyu_tr_btn_ok = R.string.pyu_tr_btn_ok;
    /**
     * The message labels are spread through the list: gift, image, question, video call and voice.
     */
    public static final int questionLabel = R.string.question_label;
    public static final int rechargeHint = R.string.recharge_hint;
    /**
     * The recommend strings cover an empty list, a hint and a title.
     */
    public static final int recommendEmpty = R.string.recommend_empty;
    public static final int recommendHint = R.string.recommend_hint;
    public static final int recommendTitle = R.string.recommend_title;
    public static final int record_camera_permission = R.string.record_camera_permission;
    public static final int ringTimeout = R.string.ring_timeout;
    public static final int typingHint = R.string.typing_hint;
    public static final int unknownError = R.string.unknown_error;
    public static final int videoCallLabel = R.string.video_call_label;
    public static final int voiceMessageLabel = R.string.voice_message_label;
}
