/*
 * Shows a matched user's card in a dialog that cannot be cancelled, plays that user's short
 * preview video without sound, and then reveals the action buttons. onCreate sizes the video card
 * from the user's height-to-width ratio, fills in the avatar, name and age, and wires the three
 * buttons. It then looks up the cover, content and player views and calls setupVideo. setupVideo
 * shows the cover, hides the content and starts the video 1.5 s later; playback start fades the
 * cover out, and an error or the end of playback fades the content in. Each button dismisses the
 * dialog before it tells the listener.
 */
package app.call.match;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.jzvd.Jzvd;

import com.chat.peryu.base.pbeanu.enums.PyuGenderEnum;
import com.chat.peryu.base.pbeanu.vcall.PyuCallMatchVo;
import com.chat.peryu.base.pviewu.PyuViewGenderAge;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.peryu.base.utils.PyuJZMediaExo;
import com.chat.peryu.base.utils.PyuJzStdAssert;

import app.chat.cache.VideoCacheManager;
import app.chat.core.CommonUtils;
import app.chat.AttrIds;
import app.chat.DrawableRes;
import app.chat.LayoutRes;
import app.chat.StyleIds;
import app.chat.ViewIds;

import cn.jzvd.JZDataSource;

/**
 * 匹配用户视频弹窗
 */
public final class CallDialog extends Dialog {
    /**
     * The matched user: read for the video URL, the size, the avatar, the name and the age, and
     * handed back to the listener on the primary and secondary actions.
     */
    public PyuCallMatchVo userInfo;
    public CallActionListener listener;
    /**
     * These three views are assigned in onCreate and are null before it runs, which is why
     * setupVideo and the player callbacks check each one before use.
     */
    public ImageView backgroundView;
    public View contentView;
    public PyuJzStdAssert videoView;

    /**
     * Only stores the data and applies the dialog style; no views exist until onCreate inflates
     * the layout.
     */
    public CallDialog(
            Context context,
            PyuCallMatchVo userInfo,
            CallActionListener listener
    ) {
        super(context, StyleIds.call_dialog);
        this.userInfo = userInfo;
        this.listener = listener;
    }

    /**
     * Fades the buttons in. It is called from the player's error and completion callbacks, so it
     * expects onCreate to have set contentView.
     */
    public final void showContent() {
        Animation attrTwo = AnimationUtils.loadAnimation(getContext(), AttrIds.anim_show);
        contentView.setAnimation(attrTwo);
        contentView.setVisibility(View.VISIBLE);
    }

    public final void setupVideo() {
        // Stops any other player first, so this preview is the only one playing.
        Jzvd.releaseAllVideos();
        // Starting state: the cover image is shown and the buttons stay hidden until playback ends
        // or fails.
        if (backgroundView != null) {
            backgroundView.setVisibility(View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (videoView != null) {
            videoView.setStateCallBack(new PyuJzStdAssert.StateCallBack() {
                @Override
                public void onError() {
                    showContent();
                }

                @Override
                public void onComplete() {
                    showContent();
                }

                // Playback has started, so the preview is muted and the cover fades out to show
                // the video beneath it.
                @Override
                public void onStart() {
                    if (videoView != null) {
                        videoView.mute();
                    }
                    Animation attrTwo = AnimationUtils.loadAnimation(getContext(), AttrIds.anim_hide);
                    if (backgroundView != null) {
                        backgroundView.setAnimation(attrTwo);
                    }
                    if (backgroundView != null) {
                        backgroundView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // The video is played through the cache manager's proxy URL; if no cache manager is
        // returned, the data source is built with a null URL.
        VideoCacheManager proxy = VideoCacheManager.get(getContext());
        JZDataSource proxySource = new JZDataSource(proxy == null ? null : proxy.getProxyUrl(userInfo.getVideoUrl()), "");
        if (videoView != null) {
            videoView.setUp(proxySource, 0, PyuJZMediaExo.class);
        }
        Jzvd.setVideoImageDisplayType(2);
        JZDataSource source = videoView == null ? null : videoView.jzDataSource;
        if (source != null) {
            // Looping is turned off so that playback can end, which fires onComplete and shows the
            // buttons.
            source.looping = false;
        }
        if (videoView != null) {
            videoView.setEnabled(false);
        }
        if (videoView != null) {
            // Starts playback 1500 ms later; the field is read again inside the task because the
            // task runs after this method has returned.
            videoView.postDelayed(() -> {
                if (CallDialog.this.videoView != null) {
                    CallDialog.this.videoView.startVideo();
                }
            }, 1500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake during the preview. FLAG_SECURE blocks screenshots and display on
        // non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(LayoutRes.dialog_call_match);

        // Back presses and outside taps are ignored, so only the three buttons can close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        CardView cardView = (CardView) findViewById(ViewIds.card_video);
        // The card is resized only when both dimensions are positive. For example, 720×1280 gives
        // a ratio of 1.78, which is capped at 1.45, so a card 600 wide becomes 870 tall.
        if (userInfo.getWidth() > 0 && userInfo.getHeight() > 0) {
            ViewGroup.LayoutParams lp = cardView == null ? null : cardView.getLayoutParams();
            // 高宽比最大 1.45
            float ratio = ((float) userInfo.getHeight()) / userInfo.getWidth();
            ratio = ratio > 1.45 ? 1.45f : ratio;
            if (lp != null) {
                lp.height = (int) (lp.width * ratio);
            }
            if (cardView != null) {
                cardView.setLayoutParams(lp);
            }
        }

        PyuImageLoadUtil.loadImage(getContext(), userInfo.getAvatar(), (ImageView) findViewById(ViewIds.iv_avatar));

        ((TextView) findViewById(ViewIds.tv_nickname)).setText(userInfo.getNickName());
        ((PyuViewGenderAge) findViewById(ViewIds.view_gender_age)).setGenderAge(PyuGenderEnum.FEMALE.getValue(), userInfo.getAge());
        PyuImageLoadUtil.loadResource(getContext(), (ImageView) findViewById(ViewIds.iv_call_decor), DrawableRes.ic_call_decor);

        bindClicks();

        // These lookups must come before setupVideo, which reads all three fields.
        backgroundView = (ImageView) findViewById(ViewIds.iv_cover);
        contentView = (View) findViewById(ViewIds.layout_content);
        videoView = (PyuJzStdAssert) findViewById(ViewIds.video_player);
        PyuImageLoadUtil.loadResource(getContext(), backgroundView, DrawableRes.bg_call_cover);

        setupVideo();
    }

    /**
     * Every handler is throttled by isClickAllowed and dismisses the dialog before calling back.
     * The primary and secondary actions pass the matched user; close calls onCancelAction with no
     * argument.
     */
    public final void bindClicks() {
        ((LinearLayout) findViewById(ViewIds.ll_secondary_action)).setOnClickListener(view -> {
            if (!CommonUtils.isClickAllowed()) {
                return;
            }
            dismiss();
            listener.onSecondaryAction(userInfo);
        });
        ((TextView) findViewById(ViewIds.tv_primary_action)).setOnClickListener(view -> {
            if (!CommonUtils.isClickAllowed()) {
                return;
            }
            dismiss();
            listener.onPrimaryAction(userInfo);
        });
        ((ImageView) findViewById(ViewIds.iv_close)).setOnClickListener(view -> {
            if (!CommonUtils.isClickAllowed()) {
                return;
            }
            dismiss();
            listener.onCancelAction();
        });
    }


    public static final CallDialogCompanion Companion = new CallDialogCompanion();

    /**
     * The same as Companion.show, under the name PyuMatchingAct calls.
     */
    public static void show(Context context, PyuCallMatchVo userInfo, CallActionListener listener) {
        Companion.show(context, userInfo, listener);
    }

    /**
     * Holds a single factory that builds a dialog and shows it at once.
     */
    public static final class CallDialogCompanion {
        public CallDialogCompanion() {
        }

        public final void show(
                Context context,
                PyuCallMatchVo userInfo,
                CallActionListener listener
        ) {
            new CallDialog(context, userInfo, listener).show();
        }

    }

    /**
     * Receives the user's choice from the dialog; only the cancel callback carries no user.
     */
    public interface CallActionListener {
        void onPrimaryAction(PyuCallMatchVo userInfo);

        void onSecondaryAction(PyuCallMatchVo userInfo);

        void onCancelAction();
    }
}
