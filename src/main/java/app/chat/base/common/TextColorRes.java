package app.chat.base.common;

import com.chat.smth.peryu.R;

/**
 * Text colour ids of the online label.
 * Each equals the R field of the resource it names.
 */
public final class TextColorRes {
    public static final int yu_common_custom_text_white = R.color.yu_common_custom_text_white;
    public static final int yu_common_user_online_text_busy = R.color.yu_common_user_online_text_busy;
    public static final int yu_common_user_online_text_offline = R.color.yu_common_user_online_text_offline;
    public static final int yu_common_user_online_text_online = R.color.yu_common_user_online_text_online;
}
