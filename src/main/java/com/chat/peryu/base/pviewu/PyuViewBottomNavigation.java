/*
 * Bottom bar of four tabs, each with an icon and an indicator, plus one badge counter. Tab clicks
 * and programmatic calls go through selectTab, which drops calls arriving within 100 ms of the
 * previous one or repeating the current tab, resets the old tab to its normal icon with a hidden
 * indicator, marks the new one as selected and notifies the TabSelectListener. setBadgeCount shows
 * or hides the badge and sizes it for one or more digits.
 */
package com.chat.peryu.base.pviewu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;

public class PyuViewBottomNavigation extends RelativeLayout {
    /**
     * -1 means nothing selected yet, so the first selectTab has no tab to reset.
     */
    public volatile int currentIndex = -1;
    public ImageView tab0Icon;
    public ImageView tab1Icon;
    public ImageView tab2Icon;
    public ImageView tab3Icon;
    public TextView badgeText;
    public View tab0Indicator;
    public View tab1Indicator;
    public View tab2Indicator;
    public View tab3Indicator;
    /**
     * Time of the last accepted selectTab call in milliseconds.
     */
    public long lastSwitchTime;
    /**
     * Must be set with setPyFilter before any tab is selected, because selectTab calls it
     * unconditionally.
     */
    public PyuViewBottomNavigation.TabSelectListener pyFilter;

    public PyuViewBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuViewBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes2.bottomNavigation, this);

        // 初始化四个导航的图标、角标和指示器
        tab0Icon = findViewById(ViewIdRes.viewIdQ);
        tab1Icon = findViewById(ViewIdRes.viewIdN);
        tab2Icon = findViewById(ViewIdRes.viewIdP);
        tab3Icon = findViewById(ViewIdRes.viewIdO);

        badgeText = findViewById(ViewIdRes.viewIdK0);

        tab0Indicator = findViewById(ViewIdRes.viewIdS1);
        tab1Indicator = findViewById(ViewIdRes.viewIdO1);
        tab2Indicator = findViewById(ViewIdRes.viewIdQ1);
        tab3Indicator = findViewById(ViewIdRes.viewIdP1);

        // 设置点击监听器
        findViewById(ViewIdRes.viewIdJ0).setOnClickListener(this::onTab0Click);
        findViewById(ViewIdRes.viewIdG0).setOnClickListener(this::onTab1Click);
        findViewById(ViewIdRes.viewIdI0).setOnClickListener(this::onTab2Click);
        findViewById(ViewIdRes.viewIdH0).setOnClickListener(this::onTab3Click);
    }

    private void onTab0Click(View view) {
        selectTab(0);
    }

    private void onTab1Click(View view) {
        selectTab(1);
    }

    private void onTab2Click(View view) {
        selectTab(2);
    }

    private void onTab3Click(View view) {
        selectTab(3);
    }

    public void selectTab(int index) {
        // The debounce runs before the same-index check, and the time is stored even when the
        // index then matches, so repeated taps on the current tab keep pushing the window forward.
        if (System.currentTimeMillis() - lastSwitchTime < 100) {
            return; // 防止重复点击
        }
        lastSwitchTime = System.currentTimeMillis();
        if (currentIndex == index) {
            return; // 防止重复设置相同索引
        }
        // Indexes outside 0 to 3 match no case, so such a value would be stored as current with no
        // tab highlighted.
        switch (currentIndex) {
            case 0:
                tab0Icon.setImageResource(DrawableRes.tab0Normal);
                tab0Indicator.setVisibility(INVISIBLE);
                break;
            case 1:
                tab1Icon.setImageResource(DrawableRes.tab1Normal);
                tab1Indicator.setVisibility(INVISIBLE);
                break;
            case 2:
                tab2Icon.setImageResource(DrawableRes.tab2Normal);
                tab2Indicator.setVisibility(INVISIBLE);
                break;
            case 3:
                tab3Icon.setImageResource(DrawableRes.tab3Normal);
                tab3Indicator.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }

        // 设置当前的选中状态
        currentIndex = index;

        switch (index) {
            case 0:
                tab0Icon.setImageResource(DrawableRes.tab0Selected);
                tab0Indicator.setVisibility(VISIBLE);
                break;
            case 1:
                tab1Icon.setImageResource(DrawableRes.tab1Selected);
                tab1Indicator.setVisibility(VISIBLE);
                break;
            case 2:
                tab2Icon.setImageResource(DrawableRes.tab2Selected);
                tab2Indicator.setVisibility(VISIBLE);
                break;
            case 3:
                tab3Icon.setImageResource(DrawableRes.tab3Selected);
                tab3Indicator.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        pyFilter.onTabSelected(index);
    }

    public void setBadgeCount(int count) {
        // Zero or negative hides the badge; INVISIBLE keeps its space in the layout.
        if (count <= 0) {
            badgeText.setVisibility(INVISIBLE);
            return;
        }
        badgeText.setVisibility(VISIBLE);
        // Example: 5 shows "5" at a fixed 22dp width, 42 shows "42" with wrap-content width, and
        // 150 shows "99+".
        badgeText.setText(count > 99 ? "99+" : String.valueOf(count));
        ViewGroup.LayoutParams layoutParams = badgeText.getLayoutParams();
        layoutParams.width = count > 9 ? LayoutParams.WRAP_CONTENT : CommonUtils.dipToPx(getContext(), 22);
        badgeText.setLayoutParams(layoutParams);
    }

    public void setPyFilter(TabSelectListener pyFilter) {
        this.pyFilter = pyFilter;
    }

    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
