/*
 * Renders one diamond product row whose payment channels expand beneath it and start a purchase
 * when tapped. bind resets the row for a product, and a listener keyed by group and product id
 * tracks which rows are open, so a reused row can reopen. Channels come first from a shared
 * per-key cache and otherwise from an encrypted server response. showChannels caches them, builds
 * one child view per channel and reports the row as expanded.
 */
package com.chat.smth.peryu.puview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.peryu.base.pbaseu.PyuHttpBase;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentChannel;
import com.chat.peryu.base.pbeanu.paymsg.PyuPaymentChannelVo;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.chat.smth.peryu.R;

import app.ui.base.AesUtil;
import app.dialog.LoadingDialog;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;
import app.chat.core.PaymentManager;
import app.chat.core.HttpClient;
import app.notify.PaymentChannelCache;
import app.network.api.MiscService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableObserver;

public class PyuDiamondCenterItem extends LinearLayout {
    public final ConstraintLayout container;
    public final View toggleView;
    public final TextView diamondText;
    public final ImageView expandIcon;
    public final LinearLayout channelContainer;

    public PyuProductInfo product;

    public Listener listener;

    public String groupId = "";
    public String productId = "";
    /**
     * Built in bind from groupId and productId. It keys both the shared channel cache and the
     * listener's expanded-state calls.
     */
    public String cacheKey = "";

    /**
     * Holds the list last given to showChannels, which replaces this reference. onToggleClick
     * reads it to decide whether loading is needed.
     */
    public List<PyuPaymentChannel> channels = new ArrayList<>();

    public final MiscService api = HttpClient.getRetrofit().create(MiscService.class);

    public PyuDiamondCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuDiamondCenterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.g5, this, true);

        container = findViewById(R.id.o4);
        toggleView = findViewById(R.id.a7a);
        diamondText = findViewById(R.id.a3d);
        expandIcon = findViewById(R.id.oc);
        channelContainer = findViewById(R.id.sp);

        toggleView.setOnClickListener(this::onToggleClick);
    }

    /**
     * The cases run in order. An open list collapses and reports false. With no channels they are
     * loaded, and the row expands on success. Rows already built are only shown again. Channels
     * with no rows get their rows built.
     */
    private void onToggleClick(View view) {
        if (channelContainer.getVisibility() == VISIBLE) {
            updateExpandState(false);
            channelContainer.setVisibility(GONE);

            if (listener != null) {
                listener.onExpandedChanged(cacheKey, false);
            }
            return;
        }

        if (CommonUtils.isListEmpty(channels)) {
            loadChannels();
            return;
        }

        if (channelContainer.getChildCount() > 0) {
            channelContainer.setVisibility(VISIBLE);
            updateExpandState(true);
            return;
        }

        showChannels(channels);
    }

    /**
     * The view's context must be an Activity, since it is cast for the payment call, which also
     * takes the bound product and groupId.
     */
    private void onChannelClick(PyuPaymentChannel channel, View view) {
        PaymentManager.getInstance().startPayment((Activity) getContext(), product, channel.getChannelId(), channel.getMethodCode(), groupId);
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, so observer
     * callbacks may touch views.
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Must run before any toggle, because it sets the product, listener and ids that loading and
     * payment use. Old channels and rows are cleared, so a reused row never shows another
     * product's channels.
     */
    public void bind(PyuProductInfo product, Listener listener, String groupId, String productId) {
        this.product = product;
        this.listener = listener;
        this.groupId = groupId;
        this.productId = productId;

        this.cacheKey = CommonUtils.joinWithUnderscore(groupId, productId);

        diamondText.setText(String.valueOf(product.getDiamond()));

        channels.clear();
        channelContainer.removeAllViews();
        channelContainer.setVisibility(GONE); // a recycled expanded row starts closed

        // A row the listener reports as open is reloaded, from the cache when possible, and
        // reopened. Otherwise only the collapsed look is applied.
        if (listener.isExpanded(CommonUtils.joinWithUnderscore(groupId, productId))) {
            loadChannels();
            return;
        }

        updateExpandState(false);
    }

    /**
     * Cache first: a non-empty cached list is shown at once, with no network call or dialog.
     */
    public final void loadChannels() {
        List<PyuPaymentChannel> cachedChannels = PaymentChannelCache.getInstance().getChannels(cacheKey);
        if (CommonUtils.isListEmpty(cachedChannels)) {
            fetchChannels();
        } else {
            showChannels(cachedChannels);
        }
    }

    public final void fetchChannels() {
        LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.show();

        subscribe(api.getPaymentChannel(groupId, productId, 0), new DisposableObserver<PyuHttpBase<String>>() {
            @Override
            public void onNext(PyuHttpBase<String> o) {
                Activity activity = (Activity) getContext();
                // A failed or empty response, or a closing activity, ends here with nothing shown.
                // The loading dialog is left to onError or onComplete.
                if (!o.yuSuccessOk() || o.getData() == null) {
                    return;
                }

                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // The data field is an encrypted string that is decoded into the channel list
                // object. A null result means nothing could be read.
                PyuPaymentChannelVo paymentChannelVo = AesUtil.decrypt(o.getData(), PyuPaymentChannelVo.class);
                if (paymentChannelVo == null) {
                    return;
                }

                List<PyuPaymentChannel> channels = paymentChannelVo.getChannels();

                // try to find local price for google pay order
                String localPrice = null;
                // The session's diamond list supplies the local price for the matching productId.
                // If none matches, localPrice stays null, and the google row later falls back to
                // the server currency and price.
                for (PyuProductInfo product : UserSession.getInstance().getProductInfo().getDiamonds()) {
                    if (TextUtils.equals(product.getProductId(), productId)) {
                        localPrice = product.getLocalPrice();
                        break;
                    }
                }

                // set local price
                for (PyuPaymentChannel channel : channels) {
                    // Only the first channel whose id is "google" gets the local price.
                    if (TextUtils.equals(channel.getChannelId(), "google")) {
                        channel.setLocalPrice(localPrice);
                        break;
                    }
                }

                showChannels(channels);
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed only when a listener exists and its shouldFetch returns
                // true.
                dispose();
                if (listener != null && listener.shouldFetch()) {
                    CommonUtils.dismissDialog(dialog);
                }
            }

            @Override
            public void onComplete() {
                dispose();
                if (listener != null && listener.shouldFetch()) {
                    CommonUtils.dismissDialog(dialog);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void showChannels(List<PyuPaymentChannel> channels) {
        // An empty or missing list returns before any state changes. The row stays collapsed and
        // the cache is not overwritten.
        if (CommonUtils.isListEmpty(channels)) {
            return;
        }

        this.channels = channels;

        // cache payment channels
        PaymentChannelCache.getInstance().cacheChannels(cacheKey, channels);

        // show channels
        channelContainer.setVisibility(VISIBLE);

        if (listener != null) {
            listener.onExpandedChanged(cacheKey, true);
        }

        // One row is inflated and appended per channel. Each click handler captures its own
        // channel for payment.
        final int count = channels.size();
        for (int i = 0; i < count; i++) {
            PyuPaymentChannel channel = channels.get(i);
            View channelView = LayoutInflater.from(getContext()).inflate(R.layout.g6, null);

            // find views
            ImageView channelIcon = channelView.findViewById(R.id.op);
            TextView channelName = channelView.findViewById(R.id.a2o);
            TextView channelBonus = channelView.findViewById(R.id.a3y);
            TextView channelPrice = channelView.findViewById(R.id.a4w);

            // display channel and product info
            PyuImageLoadUtil.loadImage(getContext(), channel.getIconUrl(), channelIcon);
            channelName.setText(channel.getName());
            channelBonus.setText(getContext().getString(R.string.m4, String.valueOf(channel.getBonus())));

            String formattedPrice = String.format("%s %s", CommonUtils.getCurrencySymbol(channel.getCurrency()), CommonUtils.formatPrice(channel.getCurrentPrice()));

            // A non-empty local price replaces the formatted server price, for the google channel
            // only.
            if (TextUtils.equals(channel.getChannelId(), "google") && !TextUtils.isEmpty(channel.getLocalPrice())) {
                formattedPrice = channel.getLocalPrice();
            }

            channelPrice.setText(formattedPrice);

            // adjust text size to make the string can be fully displayed
            channelPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, formattedPrice.length() > 12 ? 12f : 15f);

            channelView.setOnClickListener(v -> onChannelClick(channel, v));
            channelContainer.addView(channelView);
        }

        updateExpandState(true);
    }

    /**
     * Expanding sets the open icon and both backgrounds. Collapsing changes the icon and the
     * container background but leaves toggleView's background unchanged.
     */
    public final void updateExpandState(boolean expand) {
        expandIcon.setBackgroundResource(expand ? R.mipmap.ak : R.mipmap.aj);
        if (expand) {
            container.setBackgroundResource(R.drawable.no);
            toggleView.setBackgroundResource(R.drawable.np);
        } else {
            container.setBackgroundResource(R.drawable.np);
        }
    }

    /**
     * isExpanded and onExpandedChanged take the same joined key as cacheKey. shouldFetch only
     * decides whether fetchChannels dismisses its loading dialog.
     */
    public interface Listener {
        boolean isExpanded(String joinedKey);
        boolean shouldFetch();
        void onExpandedChanged(String joinedKey, boolean expand);
    }
}
