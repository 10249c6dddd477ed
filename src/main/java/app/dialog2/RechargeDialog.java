/*
 * Offers the recommended diamond product in a popup the user cannot cancel, over a muted, looping
 * video. onCreate picks the product whose id equals the session's recommended id, falling back to
 * the first diamond product. It then shows that product's price, diamond count and bonus. The buy
 * button dismisses the dialog and hands the chosen product to the RechargeListener. A static
 * showing flag is set in onCreate and cleared in dismiss. Video plays after a delayed prepare
 * followed by a start posted to the view.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.utils.tvideo.AliyunRenderView;
import com.chat.smth.peryu.R;

import app.chat.core.CommonUtils;
import app.chat.core.UserSession;
import app.chat.core.VipVideoCache;

import java.util.List;

public class RechargeDialog extends Dialog
{
    public RechargeListener listener;
    /**
     * Chosen in onCreate and null until then.
     */
    public PyuProductInfo product = null;

    // -------------------------------- 控件列表 ----------------------------------
    public TextView diamondsText;
    public TextView priceText;
    public AliyunRenderView player;
    /**
     * Static, so one flag is shared by all instances.
     */
    public ImageView closeButton;

    // -------------------------------- 控制流程 ----------------------------------
    public static boolean showing;

    // -------------------------------- 事件响应 ----------------------------------
    private void onCloseClicked(View view)
    {
        dismiss();
    }

    private void onBuyClicked(View view)
    {
        // dismiss leaves listener in place, so calling it afterwards works; the listener must have
        // been set, as showDialog does, or this throws NullPointerException.
        dismiss();
        listener.onPurchase(product);
    }

    private void onPlayError(ErrorInfo errorInfo)
    {
        player.stop();
    }

    private void onPlayerReady()
    {
        player.start();
    }

    private void onVideoPrepared()
    {
        player.post
            (
                this::onPlayerReady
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

    // -------------------------------- 控制方法 ----------------------------------
    public static void showDialog(Activity activity, RechargeListener listener)
    {
        RechargeDialog rechargeDialog = new RechargeDialog(activity);

        // The listener is set before show, so it is in place before any button can be clicked.
        rechargeDialog.setListener(listener);
        rechargeDialog.show();
    }

    public RechargeDialog(Context context)
    {
        super(context, R.style.gv);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        showing = false;

        if (player != null)
        {
            player.stop();
        }
    }

    public void setListener(RechargeListener listener)
    {
        this.listener = listener;
    }

    // -------------------------------- 界面生命周期 ----------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gn);

        showing = true;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        diamondsText = findViewById(R.id.a34);
        priceText = findViewById(R.id.a54);
        closeButton = findViewById(R.id.ou);

        closeButton.setOnClickListener(this::onCloseClicked);
        findViewById(R.id.a6n).setOnClickListener(this::onBuyClicked);

        setupVideo();

        List<PyuProductInfo> products = UserSession.getInstance().getProductInfo().getDiamonds();
        String recommendId = UserSession.getInstance().getProductInfo().getRecmdProductId();

        // Example: with ids [a, b], a recommended id of b picks b, while a recommended id of z
        // matches nothing, leaves product null, and the check below falls back to a.
        if (!TextUtils.isEmpty(recommendId))
        {
            for (int i = 0; i < products.size(); ++i)
            {
                if (recommendId.equals(products.get(i).getProductId()))
                {
                    product = products.get(i);
                    break;
                }
            }
        }
        else
        {
            // get(0) needs a non-empty diamond list; an empty one throws IndexOutOfBoundsException
            // here or at the fallback.
            product = products.get(0);
        }

        if (product == null)
        {
            product = products.get(0);
        }

        String localPrice = product.getLocalPrice();
        String currencySymbol = CommonUtils.getCurrencySymbol(product.getCurrency());

        // A local price string wins; otherwise the price is the product's currency symbol followed
        // by the formatted current price.
        if (TextUtils.isEmpty(localPrice))
        {
            localPrice = currencySymbol + CommonUtils.formatPrice(product.getCurrentPrice());
        }

        priceText.setText(localPrice);
        diamondsText.setText(String.valueOf(product.getDiamond()));
        ((TextView) findViewById(R.id.a35)).setText(getContext().getString(R.string.m4, String.valueOf(product.getBonus())));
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

        String videoPath = VipVideoCache.getVideoCachePath();
        // Without a cached path no source is set and prepare is never scheduled, so the video area
        // stays idle.
        if (TextUtils.isEmpty(videoPath)) return;

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoPath);

        player.setDataSource(urlSource);
        player.setSurfaceType(AliyunRenderView.SurfaceType.TEXTURE_VIEW);
        player.setMute(true);
        // prepare runs 100 ms later; the prepared callback then posts start.
        player.postDelayed(this::onVideoStarted, 100);
    }

    // -------------------------------- 回调接口 ----------------------------------
    public interface RechargeListener
    {
        /**
         * Called from onBuyClicked, after dismiss, with the product chosen in onCreate.
         */
        void onPurchase(PyuProductInfo product);
    }
}
