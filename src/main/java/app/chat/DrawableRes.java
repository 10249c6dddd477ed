package app.chat;

import com.chat.smth.peryu.R;

/**
 * Drawable ids of the chat, call and match screens.
 * Each equals the R field of the resource it names.
 */
public final class DrawableRes {
    public static final int bg_call_cover = R.drawable.bg_call_cover;
    public static final int bg_match = R.drawable.bg_match;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int ic_call_decor = R.drawable.ic_call_decor;
    public static final int ic_match = R.drawable.ic_match;
    public static final int mockVideoCover = R.drawable.mock_video_cover;
    public static final int placeholder = R.drawable.placeholder;
    public static final int recordIdle = R.drawable.record_idle;
    public static final int recordPlaying = R.drawable.record_playing;
}
