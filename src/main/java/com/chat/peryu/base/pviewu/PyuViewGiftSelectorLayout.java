/*
 * Shows a paged grid of gifts with a balance label and buttons to send, close and top up. The
 * constructor inflates the layout and subscribes to three LiveEventBus keys tied to the host's
 * lifecycle. It then loads the session's gift list and builds one GridView page per eight gifts in
 * a ViewPager2, with dot indicators below. Tapping a cell records selectedGift and marks that
 * cell, and changing page clears every grid's mark. The send button runs selectedGift through
 * balance and total-cost checks before passing it to the GiftSelectListener, whose getCost also
 * lowers the balance that is shown.
 */
package com.chat.peryu.base.pviewu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.bootstrap.ColorRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.ViewIdRes;
import app.ui.adapter.ContainerViewAdapter;
import app.ui.adapter.GiftGridAdapter;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.MessageDialog;
import app.bootstrap.RouteNavigator;

import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class PyuViewGiftSelectorLayout extends LinearLayout implements View.OnClickListener {
    public final LayoutInflater inflater;
    public ViewPager2 pager;
    /**
     * One adapter per pager page, indexed by page number; it is null until setupPages runs, so the
     * event handlers check it before looping.
     */
    public GiftGridAdapter[] gridAdapters;
    public int pageCount;
    public LinearLayout indicatorLayout;
    /**
     * Page whose indicator dot is lit; onPageScrolled resets this dot before it lights the new
     * one.
     */
    public int currentPage = 0;
    public List<PyuGiftResource> giftList = new ArrayList<>();
    /**
     * Last gift tapped in any grid; it stays set after a page change even though the grid marks
     * are cleared.
     */
    public PyuGiftResource selectedGift;
    public GiftSelectListener gridClickListener;
    public TextView balanceView;
    public CloseListener closeListener;
    // shared by all instances, so the first-show call runs only once
    public static boolean hintShown = false;
    public Context context;

    public PyuViewGiftSelectorLayout(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public PyuViewGiftSelectorLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        initView();
    }

    /**
     * The balance text is refreshed on every show, since the account or the listener's cost may
     * have changed while the panel was hidden.
     */
    public void show(Activity act) {
        refreshBalanceText();
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        if (!hintShown) {
            CommonUtils.startDownloadService(act, null);
            hintShown = true;
        }
    }

    public void hide() {
        if (getVisibility() == GONE) return;
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this listener, so any click here hides the panel and then
        // notifies closeListener.
        setVisibility(GONE);
        if (closeListener != null) closeListener.onClose();
    }

    public void setGridViewClickListener(GiftSelectListener listener) {
        this.gridClickListener = listener;
    }

    /**
     * Clears the listener and context references so the panel no longer reaches back into its
     * host.
     */
    public void release() {
        gridClickListener = null;
        closeListener = null;
        context = null;
    }

    /**
     * Replaces giftList with the session's list and rebuilds the pages from it.
     */
    public void loadGiftList() {
        giftList = UserSession.getInstance().getGiftList();
        setupPages();
    }

    public final void setupPages() {
        // Both views are found in initView, and without them there is nothing to build into.
        if (pager == null) return;
        if (indicatorLayout == null) return;

        // eight gifts per grid page
        int itemsPerPage = 8;
        // Rounds up so a partial last page still gets a grid: 17 gifts give ceil(2.125) = 3 pages,
        // 16 give 2, and an empty list gives 0 pages and no indicators.
        pageCount = (int) Math.ceil(giftList.size() * 1.0 / itemsPerPage);
        gridAdapters = new GiftGridAdapter[pageCount];

        List<View> pages = new ArrayList<>();

        try {
            for (int i = 0; i < pageCount; i++) {
                // Each adapter receives the full list together with its page index i.
                GiftGridAdapter adp = new GiftGridAdapter(context, giftList, i);
                // Inflated with the pager as parent but not attached, so getLayoutParams is
                // non-null and can be widened to fill the page.
                GridView gv = (GridView) inflater.inflate(LayoutRes2.yu_layout_gift_grid, pager, false);
                ViewGroup.LayoutParams params = gv.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                gv.setLayoutParams(params);
                gv.setAdapter(adp);
                gridAdapters[i] = adp;
                // The lambda captures this page's adapter, so the mark lands on the grid that was
                // tapped.
                adp.setListener((gift, position) -> selectGift(adp, gift, position));
                pages.add(gv);
            }

            ContainerViewAdapter pagerAdp = new ContainerViewAdapter(pages);
            pager.setAdapter(pagerAdp);

            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                // switching pages clears the selection on every grid
                @Override
                public void onPageSelected(int page) {
                    super.onPageSelected(page);
                    for (int i = 0; i < gridAdapters.length; i++) {
                        gridAdapters[i].setSelectedIndex(-1);
                        gridAdapters[i].notifyDataSetChanged();
                    }
                }
            });

            setupIndicators();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the gift and marks its position only in the tapped adapter; marks on other pages are
     * cleared by the page-change callback, not here.
     */
    private void selectGift(GiftGridAdapter adapter, PyuGiftResource gift, int position) {
        selectedGift = gift;
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws every grid when the bus event fires; the event payload is not read.
     */
    private void refreshAllGrids(Object event) {
        if (gridAdapters == null) return;
        for (int i = 0; i < gridAdapters.length; i++) {
            gridAdapters[i].notifyDataSetChanged();
        }
    }

    private void onAccountUpdated(Object event) {
        refreshBalanceText();
    }

    /**
     * Updates the balance label and redraws every grid; the payload is not read.
     */
    private void onVipUpdated(Object event) {
        refreshBalanceText();
        if (gridAdapters == null) return;
        for (GiftGridAdapter adp : gridAdapters) {
            adp.notifyDataSetChanged();
        }
    }

    /**
     * Account balance minus the listener's pending cost, floored at zero: a balance of 100 with a
     * cost of 30 gives 70, and 20 with a cost of 30 gives 0.
     */
    public final long getAvailableBalance() {
        long total = UserSession.getInstance().getUserInfo().getBalance();
        if (gridClickListener != null) {
            total = total - gridClickListener.getCost();
        }
        return total < 0 ? 0 : total;
    }

    public void refreshBalanceText() {
        if (balanceView != null) {
            balanceView.setText(String.valueOf(getAvailableBalance()));
        }
    }

    /**
     * Checks run in order: a null gift shows a toast, a balance below the gift's diamond price
     * opens the purchase dialog, and a zero total cost shows a message; the listener gets the gift
     * only when all three pass.
     */
    public final void sendGift(PyuGiftResource gift) {
        if (gift == null) {
            CommonUtils.showToastResId(StringIds.stringGiftInvalid);
            return;
        }
        // Uses the balance after the listener's cost, the same figure the label shows.
        long balance = getAvailableBalance();
        if (balance < gift.getDiamond()) {
            DiamondPurchaseDialog.showIfAlive((Activity) context, StringIds.stringNotEnoughDiamond, null);
            return;
        }
        long totalCost = UserSession.getInstance().getUserInfo().getTotalCost();
        if (totalCost == 0) {
            MessageDialog.showMessage(getContext(), StringIds.stringCostUnavailable);
            return;
        }
        if (gridClickListener != null) {
            gridClickListener.onGiftSelected(gift);
        }
    }

    public void setupIndicators() {
        // No pages means no gifts, so no dots are added.
        if (pageCount == 0) return;

        // A single page needs no dots, so the whole indicator row is hidden.
        if (pageCount == 1) {
            indicatorLayout.setVisibility(GONE);
        } else {
            for (int i = 0; i < pageCount; i++) {
                indicatorLayout.addView(inflater.inflate(LayoutRes2.yu_view_indicator, null));
            }
            // Lights the first dot to match the pager's starting page, which currentPage also
            // holds as 0.
            indicatorLayout.getChildAt(0)
                    .findViewById(ViewIdRes.indicatorDot)
                    .setBackgroundResource(ColorRes.cIndicatorPrimary);
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int page, float offset, int offsetPx) {
                    super.onPageScrolled(page, offset, offsetPx);
                    // Clears the previously lit dot before lighting the dot of the page under
                    // scroll, which is the leftmost visible page during a drag, so that only one
                    // dot stays lit.
                    View curr = indicatorLayout.getChildAt(currentPage);
                    curr.findViewById(ViewIdRes.indicatorDot)
                            .setBackgroundResource(ColorRes.cIndicatorDefault);
                    indicatorLayout.getChildAt(page)
                            .findViewById(ViewIdRes.indicatorDot)
                            .setBackgroundResource(ColorRes.cIndicatorPrimary);
                    currentPage = page;
                }

                @Override
                public void onPageSelected(int page) {
                    super.onPageSelected(page);
                }
            });
        }
    }

    public void initView() {
        // Attaches the inflated layout to this view, so root is this view and the lookups below
        // search inside it.
        View root = inflater.inflate(LayoutRes2.yu_layout_gift_page, this, true);
        pager = root.findViewById(ViewIdRes.giftPager);
        indicatorLayout = root.findViewById(ViewIdRes.indicatorContainer);
        root.findViewById(ViewIdRes.btnClose).setOnClickListener(this);

        balanceView = root.findViewById(ViewIdRes.tvBalance);
        // Tapping the balance opens the diamond center, as the recharge and share buttons do.
        balanceView.setOnClickListener(v -> onTopupClick(v));
        root.findViewById(ViewIdRes.btnSend).setOnClickListener(v -> onSendClick(v));
        root.findViewById(ViewIdRes.btnRecharge).setOnClickListener(v -> onRechargeClick(v));
        root.findViewById(ViewIdRes.btnShare).setOnClickListener(v -> onShareClick(v));

        // The observers are tied to the host's lifecycle, so getContext must be a LifecycleOwner.
        LiveEventBus.get("yu_svg_down_load_success").observe((LifecycleOwner) getContext(), v -> refreshAllGrids(v));
        LiveEventBus.get("yu_after_update_user_account_info").observe((LifecycleOwner) getContext(), v -> onAccountUpdated(v));
        LiveEventBus.get("yu_update_user_vip_member").observe((LifecycleOwner) getContext(), v -> onVipUpdated(v));
        // Called last, after pager and indicatorLayout are found, because setupPages returns early
        // without them.
        loadGiftList();
    }

    private void onTopupClick(View v) {
        openPage();
    }

    private void onSendClick(View v) {
        sendGift(selectedGift);
    }

    private void onRechargeClick(View v) {
        openPage();
    }

    private void onShareClick(View v) {
        openPage();
    }

    public final void openPage() {
        RouteNavigator.openDiamondCenter();
    }

    /**
     * Receives a confirmed gift; getCost is subtracted from the account balance before the balance
     * is shown or checked.
     */
    public interface GiftSelectListener {
        void onGiftSelected(PyuGiftResource gift);

        int getCost();
    }

    public interface CloseListener {
        void onClose();
    }
}
