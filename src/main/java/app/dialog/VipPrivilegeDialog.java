/*
 * Presents a VIP offer: a swipeable banner of four privileges starting at a chosen page, the price
 * of the first VIP product from the user session, and tappable terms and privacy links. onCreate
 * wires the views, and the buy and close buttons dismiss the dialog and report to VipListener.
 * show attaches the listener right after the dialog is shown, and both buttons call it without a
 * null check, so it must be set before the user taps.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.peryu.base.pbeanu.other.PyuVipPrivilege;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

import app.bootstrap.ColorIds;
import app.bootstrap.DrawableRes;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleRes;
import app.bootstrap.RouteNavigator;
import app.bootstrap.ViewIdRes;
import app.ui.adapter.VipPrivilegeAdapter;
import app.chat.core.AppConfig;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeDialog extends Dialog {

    /**
     * Banner page to open on, passed to Banner.setStartPosition.
     */
    public final int startPosition;
    public final Context context;
    public ImageView closeButton;
    public TextView policyView;
    public TextView priceView;
    public TextView confirmButton;
    public VipListener listener;
    /**
     * Set in onCreate to the first VIP product and passed to onBuy.
     */
    public PyuProductInfo product = null;

    public VipPrivilegeDialog(Context context, int position) {
        super(context, StyleRes.vipDialog);
        this.context = context;
        this.startPosition = position;
    }

    private void onBuyClick(View view) {
        // Dismisses before reporting, so the listener runs after the dialog has been asked to
        // close.
        dismiss();
        listener.onBuy(product);
    }

    private void onCloseClick(View view) {
        dismiss();
        listener.onClose();
    }

    /**
     * show() runs onCreate first, so the views exist before the listener is attached.
     */
    public static void show(Activity activity, int position, VipListener listener) {
        VipPrivilegeDialog dialog = new VipPrivilegeDialog(activity, position);
        dialog.show();
        dialog.setListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(VipListener listener) {
        this.listener = listener;
    }

    /**
     * Builds "terms + separator + privacy" and makes each name clickable. The privacy span is
     * measured from the end: with lengths 5, 3 and 7 the text is 15 long and the span covers 8 to
     * 15.
     */
    public final void setAgreementText() {
        final String terms = context.getString(StringIds.termsOfService);
        final String privacy = context.getString(StringIds.privacyPolicy);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(terms);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.openWeb(terms, AppConfig.TERMS_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super sets only the colour, so the link text is not
                // underlined.
                ds.setColor(getContext().getResources().getColor(ColorIds.agreementLink));
            }
        }, 0, terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(context.getString(StringIds.agreementSeparator));
        spannable.append(privacy);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteNavigator.openWeb(privacy, AppConfig.PRIVACY_POLICY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(ColorIds.agreementLink));
            }
        }, spannable.length() - privacy.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setText(spannable);
    }

    /**
     * The objects are built in one order but added first to fourth, and that list order decides
     * the banner's page order, which startPosition selects from.
     */
    public final void setupBanner() {
        PyuVipPrivilege thirdPrivilege = new PyuVipPrivilege();
        thirdPrivilege.setResourceId(DrawableRes.vipBannerThird);
        thirdPrivilege.setTitle(getContext().getString(StringIds.vipThirdTitle));
        thirdPrivilege.setSubtitle(getContext().getString(StringIds.vipThirdSubtitle));

        PyuVipPrivilege firstPrivilege = new PyuVipPrivilege();
        firstPrivilege.setResourceId(DrawableRes.vipBannerFirst);
        firstPrivilege.setTitle(getContext().getString(StringIds.vipFirstTitle));
        firstPrivilege.setSubtitle(getContext().getString(StringIds.vipFirstSubtitle));

        PyuVipPrivilege fourthPrivilege = new PyuVipPrivilege();
        fourthPrivilege.setResourceId(DrawableRes.vipBannerFourth);
        fourthPrivilege.setTitle(getContext().getString(StringIds.vipFourthTitle));
        fourthPrivilege.setSubtitle(getContext().getString(StringIds.vipFourthSubtitle));

        PyuVipPrivilege secondPrivilege = new PyuVipPrivilege();
        secondPrivilege.setResourceId(DrawableRes.vipBannerSecond);
        secondPrivilege.setTitle(getContext().getString(StringIds.vipSecondTitle));
        secondPrivilege.setSubtitle(getContext().getString(StringIds.vipSecondSubtitle));

        List<PyuVipPrivilege> privilegeList = new ArrayList<>();
        privilegeList.add(firstPrivilege);
        privilegeList.add(secondPrivilege);
        privilegeList.add(thirdPrivilege);
        privilegeList.add(fourthPrivilege);

        Banner banner = findViewById(ViewIdRes.banner);
        banner.setStartPosition(startPosition);
        banner.setAdapter(new VipPrivilegeAdapter(privilegeList));
        banner.setIndicator((Indicator) findViewById(ViewIdRes.indicator), false).setIndicatorGravity(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes2.vipPrivilegeDialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        priceView = findViewById(ViewIdRes.priceText);
        confirmButton = findViewById(ViewIdRes.buyButton);
        policyView = findViewById(ViewIdRes.policyText);
        closeButton = findViewById(ViewIdRes.closeButton);
        setAgreementText();

        // Needs at least one VIP product in the session; an empty list makes get(0) throw.
        List<PyuProductInfo> vipProductList = UserSession.getInstance().getProductInfo().getVipMembers();
        product = vipProductList.get(0);
        String localPrice = product.getLocalPrice();

        // Falls back to the currency symbol followed by the formatted current price when the local
        // price is null or empty.
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = CommonUtils.getCurrencySymbol(product.getCurrency()) + CommonUtils.formatPrice(product.getCurrentPrice());
        }

        priceView.setText(String.valueOf(localPrice));
        confirmButton.setOnClickListener(this::onBuyClick);
        closeButton.setOnClickListener(this::onCloseClick);
        // Sizes the window to its content after the layout is set.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupBanner();
    }

    /**
     * onBuy receives product, the first VIP product; onClose follows the close button.
     */
    public interface VipListener {
        void onBuy(PyuProductInfo product);

        void onClose();
    }

}
