package com.chat.smth.peryu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.chat.peryu.base.pbeanu.http.PyuReceiptParams;
import com.chat.peryu.base.pbeanu.paymsg.PyuGooglePaymentOrder;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;
import com.chat.smth.peryu.puact.PyuActDiamondCenter;
import com.chat.smth.peryu.puact.PyuActDiamondDetail;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActStart;
import com.chat.smth.peryu.puact.PyuActVipCenter;
import com.chat.smth.peryu.puview.PyuDiamondCenterItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.ViewIdRes;
import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.HttpClient;
import app.chat.core.UserSession;
import app.dialog.DiamondPurchaseDialog;
import app.dialog.PayChannelDialog;
import app.dialog.VipPrivilegeDialog;
import app.dialog2.BonusMessageDialog;
import app.dialog2.PromoDialog;
import app.dialog2.RechargeDialog;
import app.dialog2.RechargeHintDialog;
import app.network.api.UserService;
import app.storage.AuthTokenStore;
import app.ui.base.AesUtil;

/** Jobs J24–J27: diamond centre and history, VIP centre, the pay-channel dialog and Play payment, offers and paywalls. */
public class PaymentJobsTest extends AppTest {
    private Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the pay dialog's 2 s lock (static, wall clock) is cleared only when a dialog closes; a test may end with one open
        PayChannelDialog.lastShowTime = 0L;
        BillingClient.testSetPurchase(null);
    }

    @After
    public void tearDown() {
        BillingClient.testSetPurchase(null);
        // the home screen holds the Play connection (a process-wide client): close it so the next test connects its own
        for (int i = opened.size() - 1; i >= 0; i--) {
            try { opened.get(i).pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
    }

    @Test
    public void J24_diamondCentre_balanceProductsCountryChannelsAndHistory() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        PyuActDiamondCenter centre = openFromMine(home, R.id.gs, PyuActDiamondCenter.class).get();
        TextView balance = centre.findViewById(R.id.a3e);
        idleUntil(() -> "60".equals(balance.getText().toString()), 10000);
        assertEquals("United States", ((TextView) centre.findViewById(R.id.a5g)).getText().toString());

        // the first product opens with the channels of the country
        PyuDiamondCenterItem first = productRow(centre, 0);
        assertEquals("60", first.diamondText.getText().toString());
        idleUntil(() -> first.channelContainer.getChildCount() > 0, 10000);
        assertEquals(List.of("Google Play", "Credit card"), channelNames(first));

        // another country re-keys the rows: its own channels
        centre.findViewById(R.id.s4).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        advance(50);
        clickText(popup.getContentView(), "India");
        assertEquals("India", ((TextView) centre.findViewById(R.id.a5g)).getText().toString());
        advance(50);
        PyuDiamondCenterItem again = productRow(centre, 0);
        idleUntil(() -> channelNames(again).contains("UPI"), 10000);
        assertTrue(texts(again.channelContainer).contains("₹ 82.17"));

        // the history: the new-user reward
        ((com.chat.peryu.base.pviewu.PyuTitleBar) centre.findViewById(R.id.a1h)).getTitle_bar_right_text().performClick();
        PyuActDiamondDetail detail = open(PyuActDiamondDetail.class).get();
        idleUntil(() -> texts(detail.findViewById(R.id.xo)).contains("+60"), 10000);
        assertTrue(texts(detail.findViewById(R.id.xo)).contains("Reward"));
    }

    @Test
    public void J25_vipCentre_privilegesPricesAndPayForANonVip() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        PyuActVipCenter vip = openFromMine(home, R.id.qr, PyuActVipCenter.class).get();
        advance(50);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.a4q).getVisibility());
        assertEquals(4, ((RecyclerView) vip.findViewById(R.id.xz)).getAdapter().getItemCount());
        RecyclerView prices = vip.findViewById(R.id.xy);
        assertEquals(4, prices.getAdapter().getItemCount());
        assertTrue(texts(prices).containsAll(List.of(app.getString(R.string.VIP_7_DAYS, "7"), "$2.99")));
        assertEquals("vip_30", vip.selectedProduct.getProductId());

        vip.findViewById(R.id.a5d).performClick();
        Dialog pay = dialogShowing("Credit card");
        assertTrue(texts(pay.getWindow().getDecorView()).contains(vip.selectedProduct.getTitle()));
    }

    @Test
    public void vipGate_anActiveVipGetsTheRechargeHintInsteadOfPayment() throws Exception {
        PyuActHome home = openHome("Sam", "sam-pass");
        PyuActVipCenter vip = openFromMine(home, R.id.qr, PyuActVipCenter.class).get();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.a3_).getVisibility());
        vip.findViewById(R.id.a5d).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof RechargeHintDialog && hint.isShowing());
        hint.findViewById(R.id.h7).performClick();
        assertFalse(hint.isShowing());
        assertNotNull(open(PyuActDiamondCenter.class));
    }

    @Test
    public void J26_payChannelDialog_playAnswersUnpaidAndOnlyAPaidPurchaseIsReported() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        ActivityController<PyuActVipCenter> vip = openFromMine(home, R.id.qr, PyuActVipCenter.class);

        // Play (the stand-in) answers unpaid: nothing is recorded, the server grants nothing
        vip.get().findViewById(R.id.a5d).performClick();
        clickText(dialogShowing("Google Play").getWindow().getDecorView(), "Google Play");
        runFor(1500);
        assertFalse(serverUser().getVipMember());
        assertEquals(60L, (long) serverUser().getBalance());

        // a paid purchase (the stand-in's test-only hook): order and receipt are reported, the server grants VIP
        String playOrder = "GPA.t3-" + System.nanoTime();
        BillingClient.testSetPurchase(new Purchase("{\"orderId\":\"" + playOrder + "\",\"productId\":\"vip_30\",\"purchaseToken\":\"tok-"
                + playOrder + "\",\"purchaseState\":0,\"acknowledged\":false}", "sig"));
        vip.get().findViewById(R.id.a5d).performClick();
        clickText(dialogShowing("Google Play").getWindow().getDecorView(), "Google Play");
        idleUntil(() -> { advance(200); return reported(playOrder) && !receiptPending(playOrder); }, 15000);
        assertTrue(serverUser().getVipMember());
        assertEquals(160L, (long) serverUser().getBalance());
        // the official notice of a VIP purchase reaches the Messages tab, with no bonus dialog
        assertEquals(app.getString(R.string.PAY_SUCCESS_TIPS, app.getString(R.string.VIP_1_MONTH, "1")), officialRow(home));
        assertEquals(0, countShowing(BonusMessageDialog.class));

        // back on the VIP centre, the person sees the expiry date
        vip.pause().stop().start().resume();
        idleUntil(() -> vip.get().findViewById(R.id.a3_).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.INVISIBLE, vip.get().findViewById(R.id.a4q).getVisibility());
    }

    @Test
    public void payment_aPendingPlayPurchaseAndAnotherChannelGrantNothing() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        ActivityController<PyuActDiamondCenter> centre = openFromMine(home, R.id.gs, PyuActDiamondCenter.class);
        PyuDiamondCenterItem first = productRow(centre.get(), 0);
        idleUntil(() -> first.channelContainer.getChildCount() > 0, 10000);

        // Play reports the purchase as pending (not paid yet): it is not recorded or reported
        String playOrder = "GPA.t3-" + System.nanoTime();
        BillingClient.testSetPurchase(new Purchase("{\"orderId\":\"" + playOrder + "\",\"productId\":\"diamond_60\",\"purchaseToken\":\"tok-"
                + playOrder + "\",\"purchaseState\":4}", "sig"));
        clickText(first.channelContainer, "Google Play");
        runFor(1500);
        assertFalse(reported(playOrder));

        // another channel opens the order's payment page; nothing is granted until it is paid
        clickText(first.channelContainer, "Credit card");
        Intent web = open(com.chat.smth.peryu.puact.PyuActWebView.class).getIntent();
        assertTrue(web.getStringExtra("MainActivity_UserId").contains("/pay/"));
        assertEquals("Credit card", web.getStringExtra("MainActivity_Title"));
        assertEquals(60L, (long) serverUser().getBalance());
    }

    @Test
    public void J27_offers_theHomeBannerOffersTheFirstRechargePromoThenItsPayChannels() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        tapThrottle();
        home.findViewById(R.id.q_).performClick();
        Dialog promo = dialogShowing("600");
        assertTrue(promo instanceof PromoDialog);
        assertTrue(texts(promo.getWindow().getDecorView()).contains(app.getString(R.string.m4, "300")));

        // buying it opens the pay channels, each with the promo's bonus
        promo.findViewById(R.id.a6n).performClick();
        assertFalse(promo.isShowing());
        Dialog pay = dialogShowing("Google Play");
        assertTrue(texts(pay.getWindow().getDecorView()).contains(app.getString(R.string.string_bonus_format, "330")));
    }

    @Test
    public void firstRecharge_aBuyerGetsTheRegularOfferAndIsNotAskedAgain() throws Exception {
        PyuActHome home = openHome("Sam", "sam-pass");
        tapThrottle();
        home.findViewById(R.id.q_).performClick();
        Dialog offer = dialogShowing("650");
        assertTrue(offer instanceof RechargeDialog);
        assertEquals(1, AuthTokenStore.getInt(app, "yu_home_diamond_recharge"));
        offer.findViewById(R.id.ou).performClick();
        assertFalse(offer.isShowing());

        // the stored answer: the next tap shows the regular offer at once, and buying opens its pay channels
        tapThrottle();
        home.findViewById(R.id.q_).performClick();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof RechargeDialog && next.isShowing());
        next.findViewById(R.id.a6n).performClick();
        Dialog pay = dialogShowing("Google Play");
        assertTrue(texts(pay.getWindow().getDecorView()).contains(app.getString(R.string.DIAMOND_TITLE, "650")));
    }

    @Test
    public void balance5102_aCallBeyondTheBalanceOffersDiamondsInsteadOfCalling() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        RecyclerView grid = home.findViewById(R.id.xr);
        idleUntil(() -> {
            if (find(grid, "Aisha") == null) grid.scrollBy(0, grid.getHeight() / 2);
            return find(grid, "Aisha") != null;
        }, 10000);
        View card = find(grid, "Aisha");
        while (grid.findContainingItemView(card) != card) card = (View) card.getParent();
        tapThrottle();
        card.findViewById(R.id.callButton).performClick();
        open(com.chat.peryu.message.yucaller.PyuActVideoCaller.class);

        // Aisha asks 120 a minute, a new user holds 60: the server answers 5102 and three diamond products are offered
        Dialog offer = dialogShowing(app.getString(R.string.balance_not_enough));
        assertTrue(offer instanceof DiamondPurchaseDialog);
        assertEquals("300", ((TextView) offer.findViewById(R.id.tv_coin_2)).getText().toString());
        offer.findViewById(R.id.buy_diamond).performClick();
        Dialog pay = dialogShowing("Google Play");
        assertTrue(texts(pay.getWindow().getDecorView()).contains(app.getString(R.string.DIAMOND_TITLE, "300")));
        assertEquals(60L, (long) serverUser().getBalance());
    }

    @Test
    public void vipGate_theDiscoverEntryAsksANonVipToBuyVipAndLetsAVipIn() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        openMine(home);
        home.findViewById(R.id.gl).performClick();
        Dialog paywall = ShadowDialog.getLatestDialog();
        assertTrue(paywall instanceof VipPrivilegeDialog && paywall.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        paywall.findViewById(R.id.buyButton).performClick();
        Dialog pay = dialogShowing("Google Play");
        assertTrue(texts(pay.getWindow().getDecorView()).contains(app.getString(R.string.VIP_7_DAYS, "7")));

        PyuActHome vipHome = openHome("Sam", "sam-pass");
        openMine(vipHome);
        vipHome.findViewById(R.id.gl).performClick();
        assertNotNull(open(com.chat.smth.peryu.puact.PyuActDiscoverList.class));
    }

    @Test
    public void bonusNotice_aPaidDiamondPurchaseBringsTheOfficialNoticeWithItsBonus() throws Exception {
        PyuActHome home = openHome("t" + System.nanoTime());
        PyuDiamondCenterItem row = productRow(openFromMine(home, R.id.gs, PyuActDiamondCenter.class).get(), 1);
        assertEquals("300", row.diamondText.getText().toString());
        row.toggleView.performClick();
        idleUntil(() -> row.channelContainer.getChildCount() > 0, 10000);
        String playOrder = "GPA.t3-" + System.nanoTime();
        BillingClient.testSetPurchase(new Purchase("{\"orderId\":\"" + playOrder + "\",\"productId\":\"diamond_300\",\"purchaseToken\":\"tok-"
                + playOrder + "\",\"purchaseState\":0,\"acknowledged\":false}", "sig"));
        clickText(row.channelContainer, "Google Play");

        // the server credits 300 + 30 and its official account tells the buyer: the home screen shows the bonus
        Dialog bonus = dialogShowing(app.getString(R.string.m4, "30"));
        assertTrue(bonus instanceof BonusMessageDialog);
        assertEquals(app.getString(R.string.ma, app.getString(R.string.DIAMOND_TITLE, "300")),
                ((TextView) bonus.findViewById(R.id.a5q)).getText().toString());
        assertEquals(1, countShowing(BonusMessageDialog.class));
        bonus.findViewById(R.id.gp).performClick();
        assertFalse(bonus.isShowing());
        assertEquals(390L, (long) serverUser().getBalance());
        // the Messages tab's official row tells of the purchase
        assertEquals(app.getString(R.string.PAY_SUCCESS_TIPS, app.getString(R.string.DIAMOND_TITLE, "300")), officialRow(home));
    }

    // --- helpers -------------------------------------------------------------------------------

    private PyuActHome openHome(String nick) throws Exception {
        return openHome(nick, "pw");
    }

    /** Logs in and opens the home screen as startHome does, keeping its controller to close it after the test. */
    private PyuActHome openHome(String nick, String password) throws Exception {
        AuthTokenStore.init(app);
        AuthTokenStore.saveToken(loginOnServer("{\"source\":3,\"token\":\"peryupro\",\"nickName\":\"" + nick
                + "\",\"password\":\"" + password + "\"}"));
        Robolectric.buildActivity(PyuActStart.class).setup();
        ActivityController<PyuActHome> c = Robolectric.buildActivity(PyuActHome.class, waitForHome()).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the Mine tab and taps one of its entries; answers the screen it starts. */
    private <T extends Activity> ActivityController<T> openFromMine(PyuActHome home, int entry, Class<T> screen) {
        openMine(home);
        home.findViewById(entry).performClick();
        return open(screen);
    }

    /** Taps the Mine tab (the bar takes one tap per 100 ms of wall time). */
    private static void openMine(PyuActHome home) {
        runFor(150);
        home.findViewById(ViewIdRes.viewIdH0).performClick();
        advance(50);
    }

    /** Opens the Messages tab and waits for the official row to tell of a purchase; answers its text. */
    private static String officialRow(PyuActHome home) {
        runFor(150);
        home.findViewById(ViewIdRes.viewIdI0).performClick();
        String[] text = new String[1];
        idleUntil(() -> {
            advance(50);
            RecyclerView list = home.findViewById(R.id.recyclerViewId);
            List<String> row = list == null || list.getChildCount() == 0 ? List.of() : texts(list.getChildAt(0));
            text[0] = row.size() > 1 ? row.get(1) : null;
            return text[0] != null && !text[0].equals(home.getString(R.string.load_failed_text));
        }, 10000);
        return text[0];
    }

    /** Builds the next started activity of the given class (the ones started before it are skipped). */
    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        ActivityController<T> c = Robolectric.buildActivity(screen, found[0]).setup();
        opened.add(c);
        return c;
    }

    private static PyuDiamondCenterItem productRow(PyuActDiamondCenter centre, int position) {
        RecyclerView list = centre.findViewById(R.id.xm);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        idleUntil(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null, 5000);
        return holder[0].itemView.findViewById(R.id.jx);
    }

    private static List<String> channelNames(PyuDiamondCenterItem row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.channelContainer.getChildCount(); i++) {
            names.add(((TextView) row.channelContainer.getChildAt(i).findViewById(R.id.a2o)).getText().toString());
        }
        return names;
    }

    /** Waits for a showing dialog that shows the text; answers it. */
    private static Dialog dialogShowing(String text) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    private static int countShowing(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) n++;
        return n;
    }

    /** Taps the view showing the text: the nearest clickable view holding it. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the looper and its clock for about ms of wall time (for answers that must not come). */
    private static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> { advance(50); return System.currentTimeMillis() > end; }, ms + 5000);
    }

    /** The app lets one tap through per 800 ms of wall time (CommonUtils.isClickAllowed): waits that out. */
    private static void tapThrottle() {
        runFor(850);
    }

    /** Whether the app holds the Play order as recorded and reported to the server. */
    private static boolean reported(String playOrder) {
        for (PyuGooglePaymentOrder o : AppLifecycleHelper.getPendingOrders()) {
            if (playOrder.equals(o.getOrderId())) return o.getReported() > 0;
        }
        return false;
    }

    private static boolean receiptPending(String playOrder) {
        for (PyuReceiptParams r : AppLifecycleHelper.getPendingReceipts()) if (playOrder.equals(r.getTradeOrderNo())) return true;
        return false;
    }

    /** The user as the server knows him now, through the app's own service. */
    private static PyuUserInfo serverUser() {
        return AesUtil.decrypt(HttpClient.getRetrofit().create(UserService.class).getUserBasic().blockingFirst().getData(),
                PyuUserInfo.class);
    }
}
