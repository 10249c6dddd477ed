/*
 * Shows an avatar image centred inside a decorative frame, with an optional online-status badge at
 * the bottom-end corner. The constructor inflates the layout, reads the size and badge attributes,
 * and then sizes the avatar and places the badge from the values derived from them. Callers then
 * load the image by URL or resource id, choose one of seven frame drawables by name, and set the
 * badge drawable from an online status code.
 */
package com.chat.peryu.base.pviewu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleableRes;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;
import com.chat.peryu.base.tool.PyuImageLoadUtil;

import androidx.core.content.ContextCompat;

public class PyuViewHeadImage extends RelativeLayout {
    public ImageView frameView;
    public ImageView avatarView;
    public View onlineIndicator;
    public boolean showBadge;
    public int badgeSize;
    /**
     * End and bottom margin of the badge, which pulls it in from the corner towards the avatar's
     * rim.
     */
    public int badgeMargin;
    /**
     * Side of the square avatar image, about three quarters of the overall size.
     */
    public int frameSize;

    public PyuViewHeadImage(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public PyuViewHeadImage(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(LayoutRes2.yu_view_head_image, this, true);
        readAttributes(ctx, attrs);
        initViews(ctx);
    }

    /**
     * Status codes are mapped through PyuOnlineEnum, and anything other than ONLINE or BUSY gets
     * the offline drawable.
     */
    public void setOnlineStatus(int status) {
        PyuOnlineEnum yuStatus = PyuOnlineEnum.valueOf(status);
        View p;
        int indicatorDrawableId;

        if (yuStatus == PyuOnlineEnum.ONLINE) {
            p = onlineIndicator;
            indicatorDrawableId = DrawableRes.yu_bg_head_ima_online_indicator;
        } else if (yuStatus == PyuOnlineEnum.BUSY) {
            p = onlineIndicator;
            indicatorDrawableId = DrawableRes.yu_bg_head_ima_busy_indicator;
        } else {
            p = onlineIndicator;
            indicatorDrawableId = DrawableRes.yu_bg_head_ima_offline_indicator;
        }
        p.setBackgroundResource(indicatorDrawableId);
    }

    public final void readAttributes(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleableRes.HeadImage);
        TypedArray dimenArray = ctx.obtainStyledAttributes(attrs, StyleableRes.HeadImageSize);
        showBadge = typedArray.getBoolean(StyleableRes.HeadImage_showOnline, false);

        // The size defaults to 50dp when the attribute is unset.
        int sizeDimen = (int) dimenArray.getDimension(StyleableRes.HeadImageSize_size, CommonUtils.dipToPx(ctx, 50));
        // The avatar side is 50/66 of the size in integer math: a size of 132px gives 132*50/66 =
        // 100px.
        frameSize = sizeDimen * 50 / 66;

        // The badge defaults to 12dp.
        badgeSize = (int) typedArray.getDimension(StyleableRes.HeadImage_onlineSize, CommonUtils.dipToPx(ctx, 12));
        // offset of the status badge from the bottom-end corner, towards the avatar's edge
        // (mended: 45 degrees; Math.sin(45) took 45 radians, 0.85 instead of 0.71)
        badgeMargin = (int) ((sizeDimen / 2) - (frameSize / 2 * Math.sin(Math.toRadians(45))));
        // Pulls the badge inward by a quarter of its own size: size 132, frame 100 and badge 24
        // give 66 - 50*0.7071 = 30.6, truncated to 30, then 30 - 6 = 24.
        badgeMargin = (badgeMargin - (badgeSize / 4));

        typedArray.recycle();
        dimenArray.recycle();
    }

    public final void initViews(Context ctx) {
        frameView = (ImageView) findViewById(ViewIdRes.ivFrame);
        avatarView = (ImageView) findViewById(ViewIdRes.ivAvatar);
        onlineIndicator = findViewById(ViewIdRes.onlineIndicator);

        // Replaces the avatar's layout params with a centred square of side frameSize.
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(frameSize, frameSize);
        avatarParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        avatarView.setLayoutParams(avatarParams);

        // Without the badge the indicator is INVISIBLE, so it still keeps its layout space.
        if (showBadge) {
            onlineIndicator.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
            badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            badgeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            badgeParams.setMarginEnd(badgeMargin);
            badgeParams.bottomMargin = badgeMargin;
            onlineIndicator.setLayoutParams(badgeParams);
        } else {
            onlineIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void setAvatarFrame(String frameName) {
        int frameDrawable;

        // A null or empty name falls back to the first frame, and unknown names reach it through
        // the default case.
        if (TextUtils.isEmpty(frameName)) frameName = "avatar_frame_01";

        switch (frameName) {
            case "avatar_frame_02":
                frameDrawable = DrawableRes.avatar_frame_02;
                break;
            case "avatar_frame_03":
                frameDrawable = DrawableRes.avatar_frame_03;
                break;
            case "avatar_frame_04":
                frameDrawable = DrawableRes.avatar_frame_04;
                break;
            case "avatar_frame_05":
                frameDrawable = DrawableRes.avatar_frame_05;
                break;
            case "avatar_frame_06":
                frameDrawable = DrawableRes.avatar_frame_06;
                break;
            case "avatar_frame_07":
                frameDrawable = DrawableRes.avatar_frame_07;
                break;
            default:
                frameDrawable = DrawableRes.avatar_frame_01;
        }

        // Shows the frame again, since setAvatar hides it.
        frameView.setVisibility(View.VISIBLE);
        frameView.setBackground(ContextCompat.getDrawable(getContext(), frameDrawable));
    }

    /**
     * An avatar loaded from a local resource is shown without a frame.
     */
    public void setAvatar(int resId) {
        frameView.setVisibility(View.INVISIBLE);
        PyuImageLoadUtil.loadLocalResource(getContext(), resId, avatarView);
    }

    /**
     * A null or empty URL leaves the current image in place.
     */
    public void loadAvatar(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            PyuImageLoadUtil.loadUrl(getContext(), imageUrl, avatarView);
        }
    }

    public void setAvatarWithFrame(String url, String frameName) {
        loadAvatar(url);
        setAvatarFrame(frameName);
    }

    public void setAvatarWithFrameAndStatus(String url, String frameName, int onlineStatus) {
        loadAvatar(url);
        setAvatarFrame(frameName);
        setOnlineStatus(onlineStatus);
    }
}
