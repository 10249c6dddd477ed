/*
 * Title bar built from an inflated layout with left, center and right slots that layout attributes
 * configure. The constructor parses attributes into fields first and only then calls initViews,
 * which reads those fields to set height, background, visible slots, texts, images, colors and
 * click listeners; reversing that order would apply default values. Clicks come back to onClick,
 * which maps the tapped view to a numeric type for ItemClickListener, or treats two taps on the
 * bar within 500 ms as a double click.
 */
package com.chat.peryu.base.pviewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.bootstrap.ColorRes;
import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleableRes;
import app.bootstrap.ViewIdRes;
import app.bootstrap.util.ScreenUtils;
import app.chat.core.CommonUtils;

public class PyuTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Slot type codes from attributes; left uses 1 text, 2 image (default), 4 back image, right
     * uses 0 hidden (default), 1 text, 2 image, 3 custom layout, 4 extra image, center uses 1 text
     * (default).
     */
    public int leftType;
    public int rightType;
    public boolean bgVisible;
    public String leftText;
    public String rightText;
    public String centerText;
    public int leftImgRes;
    public int rightImgRes;
    public int centerType;
    public int customLayoutRes;
    public int barHeight;
    /**
     * Colors of 0 mean unset, so initViews keeps the layout's own text color.
     */
    public int centerTextColor;
    public int rightTextColor;
    public boolean rightTextBg;

    public View titleBarBg;
    public TextView titleBarCenterText;
    public ImageView titleBarLeftImg;
    public TextView titleBarLeftText;
    public ImageView titleBarRightImg;
    public ImageView titleBarBackImg;
    public ImageView titleBarExtraImg;
    public TextView titleBarRightText;
    public ConstraintLayout titleBarLayout;
    public RelativeLayout titleBarCustomContainer;
    public ItemClickListener listener;
    public DoubleClickListener doubleClickListener;
    /**
     * Time of the previous tap on the bar layout in milliseconds, used for the double-click test.
     */
    public long lastClickTime = 0;

    public PyuTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes2.titleBar, this, true);
        // 解析自定义属性
        parseAttributes(context, attrs);
        initViews();
    }

    public final void initViews() {
        // 标题栏视图初始化
        titleBarLayout = (ConstraintLayout) findViewById(ViewIdRes.viewIdT0);
        titleBarBg = findViewById(ViewIdRes.viewIdK0);
        titleBarLeftImg = (ImageView) findViewById(ViewIdRes.viewIdN0);
        titleBarLeftText = (TextView) findViewById(ViewIdRes.viewIdO0);
        titleBarBackImg = (ImageView) findViewById(ViewIdRes.viewIdM0);
        titleBarExtraImg = (ImageView) findViewById(ViewIdRes.viewIdP0);

        titleBarRightImg = (ImageView) findViewById(ViewIdRes.viewIdQ0);
        titleBarCustomContainer = (RelativeLayout) findViewById(ViewIdRes.viewIdS0);
        titleBarCenterText = (TextView) findViewById(ViewIdRes.viewIdL0);
        titleBarRightText = (TextView) findViewById(ViewIdRes.viewIdR0);

        // 设置标题栏高度
        titleBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight));

        // 设置标题栏背景隐藏、占位
        titleBarBg.setVisibility(this.bgVisible ? View.VISIBLE : View.INVISIBLE);

        // 设置左侧样式 及文字/图标
        if (leftType == 2) {
            titleBarLeftImg.setVisibility(View.VISIBLE);
            titleBarLeftText.setVisibility(View.INVISIBLE);
            titleBarLeftImg.setImageResource(leftImgRes);
        } else if (leftType == 1) {
            titleBarLeftImg.setVisibility(View.INVISIBLE);
            titleBarLeftText.setVisibility(View.VISIBLE);
            titleBarLeftText.setText(leftText);
        } else if (leftType == 4) {
            titleBarBackImg.setVisibility(View.VISIBLE);
        }

        // 标题栏中间标题文案展示
        if (centerType == 1) {
            titleBarCenterText.setVisibility(View.VISIBLE);
            titleBarCenterText.setText(centerText);
        }

        // 右侧样式设定（文字/图片/自定义）
        if (rightType == 1) {
            titleBarRightText.setVisibility(View.VISIBLE);
            titleBarRightText.setText(rightText);
        } else if (rightType == 2) {
            titleBarRightImg.setVisibility(View.VISIBLE);
            titleBarRightImg.setImageResource(rightImgRes);
        } else if (rightType == 3) {
            // A type-3 bar with no layout resource stays hidden; otherwise the custom layout is
            // inflated into the container as a child.
            if (customLayoutRes != 0) {
                titleBarCustomContainer.setVisibility(View.VISIBLE);
                LayoutInflater.from(getContext()).inflate(customLayoutRes, titleBarCustomContainer);
            }
        } else if (rightType == 4) {
            titleBarExtraImg.setVisibility(View.VISIBLE);
        }

        // 设置标题栏文字颜色
        if (centerTextColor != 0) {
            titleBarCenterText.setTextColor(centerTextColor);
        }
        if (rightTextColor != 0) {
            titleBarRightText.setTextColor(rightTextColor);
        }

        // 设置右侧文案背景
        if (rightTextBg) {
            titleBarRightText.setBackground(ContextCompat.getDrawable(getContext(), ColorRes.rightTextBackground));
        }

        // 设置点击事件
        titleBarLayout.setOnClickListener(this);
        titleBarLeftText.setOnClickListener(this);
        titleBarLeftImg.setOnClickListener(this);
        titleBarRightImg.setOnClickListener(this);
        titleBarRightText.setOnClickListener(this);
        titleBarBackImg.setOnClickListener(this);
        titleBarExtraImg.setOnClickListener(this);
    }

    @SuppressLint("ResourceType")
    public final void parseAttributes(Context context, AttributeSet attrs) {
        // Fills only the fields that match the chosen type, e.g. leftText is read only when
        // leftType is 1, so the other fields keep their defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.styleableIdsV);

        // 标题栏高度（状态栏高度 + 属性值，默认44dp）
        barHeight = ScreenUtils.getStatusBarHeight(getContext()) + (int) typedArray.getDimension(StyleableRes.styleAttrUJ, CommonUtils.dipToPx(context, 44));
        // 标题栏背景是否显示
        bgVisible = typedArray.getBoolean(StyleableRes.styleAttrUI, true);
        // 标题左侧样式
        leftType = typedArray.getInt(StyleableRes.styleAttrUB, 2);
        if (leftType == 1) {
            leftText = typedArray.getString(StyleableRes.styleAttrUA);
        } else if (leftType == 2) {
            // Without an explicit image the left slot falls back to a default drawable, unlike the
            // right image, which defaults to 0.
            leftImgRes = typedArray.getResourceId(StyleableRes.styleAttrZ, DrawableRes.titleBarLeftDefault);
        }

        // 右侧样式，默认隐藏
        rightType = typedArray.getInt(StyleableRes.styleAttrUG, 0);
        // Read for every right type, though only the right text view uses it.
        rightTextBg = typedArray.getBoolean(StyleableRes.styleAttrUH, false);
        if (rightType == 1) {
            rightText = typedArray.getString(StyleableRes.styleAttrUE);
            rightTextColor = typedArray.getColor(StyleableRes.styleAttrUF, 0);
        } else if (rightType == 2) {
            rightImgRes = typedArray.getResourceId(StyleableRes.styleAttrUD, 0);
        } else if (rightType == 3) {
            customLayoutRes = typedArray.getResourceId(StyleableRes.styleAttrUC, 0);
        }

        // 中间标题样式，默认文字
        centerType = typedArray.getInt(StyleableRes.styleAttrY, 1);
        if (centerType == 1) {
            centerText = typedArray.getString(StyleableRes.styleAttrW);
            centerTextColor = typedArray.getColor(StyleableRes.styleAttrX, 0);
        }
        typedArray.recycle();
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public View getTitle_bar_bg() {
        return titleBarBg;
    }

    public TextView getTitle_bar_center_text() {
        return titleBarCenterText;
    }

    public ImageView getTitle_bar_left_img() {
        return titleBarLeftImg;
    }

    public ImageView getTitle_bar_right_img() {
        return titleBarRightImg;
    }

    public TextView getTitle_bar_right_text() {
        return titleBarRightText;
    }

    @Override
    public void onClick(View v) {
        // No item listener means no callback at all, including double clicks.
        if (listener == null) {
            return;
        }

        // Only when a double-click listener exists are bar taps timed; without one they fall to
        // the else branch, match no child, and produce nothing.
        if (v.equals(this.titleBarLayout) && this.doubleClickListener != null) {
            //判断是否为双击事件
            long now = System.currentTimeMillis();
            // Any two taps less than 500 ms apart fire, and the time is updated on each tap, so
            // three quick taps fire twice.
            if (now - this.lastClickTime < 500) {
                this.doubleClickListener.onDoubleClick(v);
            }
            this.lastClickTime = now;
        } else {
            // Type codes passed to the listener: 2 left or back image, 3 right text, 4 right or
            // extra image, 9 center text; the left text matches none and sends nothing.
            if ((v.equals(this.titleBarLeftImg)) || (v.equals(this.titleBarBackImg))) {
                int type = 2;
                this.listener.onItemClick(v, type, null);
            } else if (v.equals(this.titleBarRightText)) {
                int type = 3;
                this.listener.onItemClick(v, type, null);
            } else {
                if ((!v.equals(this.titleBarRightImg)) && (!v.equals(this.titleBarExtraImg))) {
                    if (v.equals(this.titleBarCenterText)) {
                        int type = 9;
                        this.listener.onItemClick(v, type, null);
                    }
                } else {
                    int type = 4;
                    this.listener.onItemClick(v, type, null);
                }
            }
        }
    }

    /**
     * Only stores the color; initViews already applied the attribute color in the constructor, so
     * the shown text is not recolored here.
     */
    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setRightTextColor(int color) {
        this.rightTextColor = color;
    }

    /**
     * Replaces only the stored reference; the view in the hierarchy and its visibility stay as
     * initViews left them.
     */
    public void setTitle_bar_bg(ImageView titleBarBg) {
        this.titleBarBg = titleBarBg;
    }

    public void setTitle_bar_center_text(TextView titleBarCenterText) {
        this.titleBarCenterText = titleBarCenterText;
    }

    public void setTitle_bar_left_img(ImageView titleBarLeftImg) {
        this.titleBarLeftImg = titleBarLeftImg;
    }

    public void setTitle_bar_right_img(ImageView titleBarRightImg) {
        this.titleBarRightImg = titleBarRightImg;
    }

    public void setTitle_bar_right_text(TextView titleBarRightText) {
        this.titleBarRightText = titleBarRightText;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int type, String extra);
    }

    public interface DoubleClickListener {
        void onDoubleClick(View view);
    }
}
