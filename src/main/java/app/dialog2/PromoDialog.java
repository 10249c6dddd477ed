/*
 * Displays a promotional offer for one product with a muted, looping background video, its price,
 * diamond count, bonus and a live hint line. onCreate sets the static showing flag and wires the
 * close and buy buttons to the PromoListener. It also subscribes to the notification view model's
 * text messages to drive the hint, and starts the video through setupVideo. dismiss removes that
 * subscription, stops playback, clears the flag and drops the activity and listener references.
 * Playback runs as a chain: a delayed prepare, then a start posted to the view once the player
 * reports it is prepared.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.utils.tvideo.AliyunRenderView;
import com.chat.smth.peryu.R;

import app.chat.core.CommonUtils;
import app.chat.core.VipVideoCache;
import app.viewmodel.NotificationViewModel;

public class PromoDialog extends Dialog
{
    public PromoListener listener;
    public Activity activity;
    public PyuProductInfo product;

    // -------------------------------- 控件列表 ----------------------------------
    public TextView diamondsText;
    public TextView priceText;
    public TextView hintText;
    public TextView promotionText;
    public AliyunRenderView player;
    public ImageView closeButton;

    // -------------------------------- 控制流程 ----------------------------------
    public static volatile boolean showing;

    /**
     * Kept in a field so that dismiss can remove the very observer instance that onCreate
     * registered.
     */
    private final Observer<String> hintObserver = this::setHintText;

    // -------------------------------- 事件响应 ----------------------------------
    private void onCloseClicked(View view)
    {
        // The listener is called before dismiss because dismiss sets listener to null.
        if (listener != null)
        {
            listener.close();
        }

        dismiss();
    }

    private void onBuyClicked(View view)
    {
        if (listener != null)
        {
            listener.onPurchase(product);
        }

        dismiss();
    }

    private void setHintText(String text)
    {
        // Updates that arrive while hintText is still unset are dropped.
        if (hintText == null) return;

        if (TextUtils.isEmpty(text))
        {
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when
            // the hint clears.
            hintText.setVisibility(View.INVISIBLE);
        } else
        {
            if (hintText.getVisibility() != View.VISIBLE)
            {
                hintText.setVisibility(View.VISIBLE);
            }

            hintText.setText(text);
        }
    }

    private void onPlayError(ErrorInfo errorInfo)
    {
        player.stop();
    }

    private void onPlayerReady()
    {
        player.start();
    }

    /**
     * Posting start to the view's queue runs it on the UI thread after the prepared callback
     * returns, not inside it.
     */
    private void onVideoPrepared()
    {
        player.post
        (
            () -> onPlayerReady()
        );
    }

    private void onVideoCompleted()
    {
        player.stop();
    }

    private void onVideoStarted()
    {
        player.prepare();
    }

    // -------------------------------- 构造方法 ----------------------------------
    public PromoDialog(Activity activity, PromoListener listener, PyuProductInfo product)
    {
        super(activity, R.style.gt);
        this.activity = activity;
        this.listener = listener;
        this.product = product;
    }

    public static void showDialog(Activity activity, PromoListener listener, PyuProductInfo product)
    {
        // A missing, finishing or destroyed activity gets no dialog, since no window can be shown
        // for it.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;

        PromoDialog promoDialog = new PromoDialog(activity, listener, product);
        promoDialog.show();
    }

    /**
     * The currency comes from the product, not the argument: the result is the symbol for the
     * product's currency followed by CommonUtils' formatting of price.
     */
    public final String formatPrice(Long price)
    {
        String symbol = CommonUtils.getCurrencySymbol(product.getCurrency());
        String amount = CommonUtils.formatPrice(price);

        return symbol + amount;
    }

    // -------------------------------- 界面生命周期 ----------------------------------
    @Override
    public void dismiss()
    {
        super.dismiss();
        showing = false;

        // Removing the observer here stops hint updates from reaching a dismissed dialog even
        // while the activity stays alive.
        NotificationViewModel.instance.getTextMessage().removeObserver(hintObserver);

        // After these are cleared the dialog can no longer call back; a second click handler run
        // would skip the listener.
        activity = null;
        listener = null;

        // player is still null if dismiss runs before onCreate.
        if (player != null)
        {
            player.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go);

        showing = true;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        diamondsText = findViewById(R.id.a34);
        hintText = findViewById(R.id.a63);
        priceText = findViewById(R.id.a39);
        closeButton = findViewById(R.id.ou);
        promotionText = findViewById(R.id.a3i);

        closeButton.setOnClickListener(this::onCloseClicked);
        findViewById(R.id.a6n).setOnClickListener(this::onBuyClicked);

        // activity must implement LifecycleOwner or this cast throws. The observer is removed on
        // dismiss.
        NotificationViewModel.instance.getTextMessage().observe((LifecycleOwner) activity, hintObserver);

        setupVideo();

        // A non-empty local price string is shown as is; otherwise the current price is turned
        // into text by formatPrice.
        if (TextUtils.isEmpty(product.getLocalPrice()))
        {
            priceText.setText(formatPrice(product.getCurrentPrice()));
        } else
        {
            priceText.setText(product.getLocalPrice());
        }

        promotionText.setText(product.getPromotion());
        diamondsText.setText(String.valueOf(product.getDiamond()));
        ((TextView) findViewById(R.id.a35)).setText(activity.getString(R.string.m4, String.valueOf(product.getBonus())));
    }

    public final void setupVideo()
    {
        player = findViewById(R.id.f0);
        player.init(getContext());
        player.setAutoPlay(true);
        player.setLoop(true);
        player.setScaleModel(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        player.enableHardwareDecoder(true);
        player.setOnErrorListener(this::onPlayError);
        player.setOnPreparedListener(this::onVideoPrepared);
        player.setOnCompletionListener(this::onVideoCompleted);

        // With no cached video path the player is configured but gets no source and is never
        // prepared, so nothing plays.
        String videoPath = VipVideoCache.getVideoCachePath();
        if (TextUtils.isEmpty(videoPath)) return;

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoPath);

        player.setDataSource(urlSource);
        player.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW);
        player.setMute(true);
        // prepare runs 100 ms later; onVideoPrepared then posts start, so playback begins only
        // after both steps.
        player.postDelayed(this::onVideoStarted, 100);
    }

    // -------------------------------- 回调接口 ----------------------------------
    public interface PromoListener
    {
        /**
         * onPurchase receives this dialog's product; close fires only from the close button, not
         * from other dismiss paths.
         */
        void onPurchase(PyuProductInfo product);
        void close();
    }
}
