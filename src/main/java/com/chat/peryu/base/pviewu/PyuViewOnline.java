/*
 * Shows a user's online status as a coloured dot next to a status label. The style attribute, read
 * once in the constructor, picks between two looks. Style 1 uses a status-coloured background with
 * white text and a fixed dot, and any other value uses a white background with a status-coloured
 * dot and text. setYuOnline picks the string and colours for ONLINE or BUSY and treats every other
 * code as offline.
 */
package com.chat.peryu.base.pviewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleableRes;
import app.chat.base.common.TextColorRes;
import app.bootstrap.ViewIdRes;

import com.chat.peryu.base.pbeanu.enums.PyuOnlineEnum;

import androidx.core.content.ContextCompat;

public class PyuViewOnline extends RelativeLayout {
    /**
     * Read from onlineStyle with a default of 0; only the value 1 selects the filled look.
     */
    public final int style;
    public View statusIndicator;
    public TextView statusText;

    public PyuViewOnline(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public PyuViewOnline(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, StyleableRes.OnlineView);
        style = typedArray.getInt(StyleableRes.OnlineView_onlineStyle, 0);
        typedArray.recycle();
        LayoutInflater.from(getContext()).inflate(LayoutRes2.yu_view_ima_online_layout, this, true);
        statusIndicator = findViewById(ViewIdRes.statusIndicator);
        statusText = (TextView) findViewById(ViewIdRes.tvStatus);
    }

    @SuppressLint("NewApi")
    public void setYuOnline(int status) {
        // Codes other than ONLINE and BUSY fall through to the offline branch.
        PyuOnlineEnum yuStatus = PyuOnlineEnum.valueOf(status);
        int statusResId, bgResId, textColorId, iconResId;

        if (yuStatus == PyuOnlineEnum.ONLINE) {
            statusResId = StringIds.yu_common_user_online_state_online;
            bgResId = ColorRes.yu_common_user_online_bg_online;
            textColorId = TextColorRes.yu_common_user_online_text_online;
            iconResId = ColorRes.yu_common_user_online_icon_online;
        } else if (yuStatus == PyuOnlineEnum.BUSY) {
            statusResId = StringIds.yu_common_user_online_state_busy;
            bgResId = ColorRes.yu_common_user_online_bg_busy;
            textColorId = TextColorRes.yu_common_user_online_text_busy;
            iconResId = ColorRes.yu_common_user_online_icon_busy;
        } else {
            statusResId = StringIds.yu_common_user_online_state_offline;
            bgResId = ColorRes.yu_common_user_online_bg_offline;
            textColorId = TextColorRes.yu_common_user_online_text_offline;
            iconResId = ColorRes.yu_common_user_online_icon_offline;
        }
        // Style 1 uses only the status string and background from the branch above, so its dot and
        // text colour are the same for every status.
        if (style == 1) {
            setBackgroundResource(bgResId);
            statusText.setTextColor(getResources().getColor(TextColorRes.yu_common_custom_text_white));
            statusText.setText(getContext().getString(statusResId));
            statusIndicator.setBackground(ContextCompat.getDrawable(getContext(), ColorRes.yu_user_icon_online_style_1));
        } else {
            setBackgroundResource(ColorRes.yu_app_white);
            statusText.setTextColor(getResources().getColor(textColorId));
            statusText.setText(getContext().getString(statusResId));
            statusIndicator.setBackground(ContextCompat.getDrawable(getContext(), iconResId));
        }
    }
}
