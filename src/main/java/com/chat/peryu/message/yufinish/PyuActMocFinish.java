/*
 * Shows the end-of-call page for a mock video message, where the user can open the sender's
 * profile and buy a diamond product. start packs the message JSON and a duration into the launch
 * intent. onCreate parses them with parseIntent and stops early if the message is unusable;
 * otherwise it picks up to three diamond products, fills the views, reports a pick-up status and
 * posts at most one reply through sendAnswerIfNeeded. diamondProducts is shared with the
 * MultiTypeAdapter, and the ProductListAdapter's position is the selection that onBuyClick reads.
 */
package com.chat.peryu.message.yufinish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbaseu.PyuBaseActivity;
import com.chat.peryu.base.pbeanu.common.PyuMockVideoMsg;
import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVo;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtra;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfo;
import com.chat.peryu.base.pviewu.PyuViewHeadImage;
import com.chat.peryu.base.tool.PyuImageLoadUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.adapter.ProductListAdapter;
import app.dialog.PayChannelDialog;
import app.dialog.ProfileDialog;
import app.auth.StatusBarHelper;
import app.chat.core.CommonUtils;
import app.chat.core.UserSession;
import app.chat.core.GsonUtil;
import app.chat.core.CallStatusReporter;
import app.chat.core.MessageHandler;
import app.chat.ViewIds;
import app.chat.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class PyuActMocFinish extends PyuBaseActivity {
    /**
     * Set by the first sendAnswerIfNeeded call before any parsing, so a later call returns at once
     * even if the first one stopped on a missing or unparsable extra.
     */
    public volatile boolean extraSent = false;
    public PyuMockVideoMsg mockMessage;
    public long time;
    public MultiTypeAdapter adapter;
    /**
     * Filled by loadDiamondProducts before onCreate hands this same list to the MultiTypeAdapter,
     * so the adapter shows whatever was added here.
     */
    public List<PyuProductInfo> diamondProducts = new ArrayList<>();
    public ProductListAdapter diamondSelector;
    public TextView durationText;


    private void onProfileClick(View v) {
        ProfileDialog.open(this, Long.valueOf(mockMessage.getUid()), null);
    }

    /**
     * Buys the product at the selector's current position, and does nothing when diamondProducts
     * holds no element at that index.
     */
    private void onBuyClick(View v) {
        int position = diamondSelector.getPosition();
        if (position < 0 || position >= diamondProducts.size()) return;
        PayChannelDialog payChannelDialog = PayChannelDialog.newInstance();
        payChannelDialog.show(this, diamondProducts.get(position), false);
    }

    private void onCloseButtonClick(View v) {
        // Broadcasts "close" under the finish-close key so any observer of that key learns the
        // page was closed, then leaves through the normal back path; onDismissClick does the same.
        LiveEventBus.get("yu_mock_video_finish_close_btn").post("close");
        onBackPressed();
    }


    private void onDismissClick(View v) {
        LiveEventBus.get("yu_mock_video_finish_close_btn").post("close");
        onBackPressed();
    }

    private void onDiamondSelected(int index) {
        // Stores the tapped index as the selection and rebinds every row so each one can redraw
        // against the new position.
        diamondSelector.setPosition(index);
        adapter.notifyDataSetChanged();
    }

    public static void start(String messageStr, long time) {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required; the extra
        // keys are the ones parseIntent reads back.
        PyuApp.appContext.startActivity(new Intent(PyuApp.appContext, PyuActMocFinish.class)
                .putExtra("yuMockVideoMessage", messageStr).putExtra("time", time).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Returns true when the page has been closed, so onCreate stops before it touches mockMessage;
     * a missing extra, bad JSON or a message without an avatar all lead there, and time defaults
     * to 0 when absent.
     */
    public final boolean parseIntent() {
        time = getIntent().getLongExtra("time", 0);
        try {
            mockMessage = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("yuMockVideoMessage"), PyuMockVideoMsg.class);
            if (mockMessage == null || TextUtils.isEmpty(mockMessage.getAvatar())) {
                closePage();
                return true;
            }
        } catch (Exception e) {
            closePage();
            return true;
        }
        return false;
    }

    /**
     * Picks three fixed indices from the session's diamond list: 1, 5 and 6 for region "ar",
     * otherwise 0, 1 and 4. If the list is too short, the exception is only logged and the
     * products added before it stay, so an "ar" list of four items yields only the item at index
     * 1.
     */
    public final void loadDiamondProducts(PyuCountryInfoVo countryInfo) {
        List<PyuProductInfo> diamonds = UserSession.getInstance().getProductInfo().getDiamonds();
        if (diamonds != null && diamonds.size() > 0) {
            try {
                if (TextUtils.equals(countryInfo.getRegion(), "ar")) {
                    diamondProducts.add(diamonds.get(1));
                    diamondProducts.add(diamonds.get(5));
                    diamondProducts.add(diamonds.get(6));
                } else {
                    diamondProducts.add(diamonds.get(0));
                    diamondProducts.add(diamonds.get(1));
                    diamondProducts.add(diamonds.get(4));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } else {
            diamondProducts = new ArrayList<>();
        }
    }

    public final void sendAnswerIfNeeded() {
        if (extraSent) return;
        extraSent = true;
        if (TextUtils.isEmpty(mockMessage.getExtra())) {
            return;
        }
        PyuMessageExtra messageExtra;

        try {
            messageExtra = GsonUtil.getInstance()
                    .fromJson(mockMessage.getExtra(), PyuMessageExtra.class);
            if (messageExtra == null) return;
            if (messageExtra.getAnswerNeeded() == 0) return;
        } catch (Exception e) {
            return;
        }

        // Builds the reply from the extra's first answer and reply items, addressed to the
        // sender's uid, and posts it under the insert-response key.
        PyuMessageExtraResponse extraResponse = new PyuMessageExtraResponse(messageExtra.getAnswerItem1(),
                messageExtra.getReplyItem1(), String.valueOf(mockMessage.getUid()), "", 0L);
        LiveEventBus.get("yu_insert_a_response_message").post(extraResponse);

        // MessageHandler.submitAnswer is only called when the extra carries a message id; the
        // reply event above is posted either way.
        if (TextUtils.isEmpty(messageExtra.getMsgId())) return;
        MessageHandler.submitAnswer(messageExtra.getMsgId(), messageExtra.getSid(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityMockFinish);
        // parseIntent may already have closed the page, and everything below reads mockMessage, so
        // setup stops here.
        if (parseIntent()) return;
        loadDiamondProducts(UserSession.getInstance().getCountryInfo());
        findViewById(ViewIds.profileButton).setOnClickListener(this::onProfileClick);
        findViewById(ViewIds.actionButton).setOnClickListener(this::onBuyClick);
        findViewById(ViewIds.closeButton).setOnClickListener(this::onCloseButtonClick);
        findViewById(ViewIds.backButton).setOnClickListener(this::onDismissClick);
        PyuImageLoadUtil.loadImage(this, mockMessage.getAvatar(), (ImageView) findViewById(ViewIds.avatarImage));
        ((PyuViewHeadImage) findViewById(ViewIds.headImage))
                .setAvatarWithFrame(mockMessage.getAvatar(), mockMessage.getAvatarFrameId());
        durationText = findViewById(ViewIds.durationText);
        durationText.setText(CommonUtils.formatDuration(time));
        ((TextView) findViewById(ViewIds.idText))
                .setText("ID：" + mockMessage.getUid());

        ((TextView) findViewById(ViewIds.nickNameText))
                .setText(mockMessage.getNickName());

        adapter = new MultiTypeAdapter(diamondProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        diamondSelector = new ProductListAdapter(this::onDiamondSelected, 1);
        // Preselects the second product; with fewer than two products this index is out of range,
        // and onBuyClick does nothing until a row is tapped.
        diamondSelector.setPosition(1);
        adapter.register(PyuProductInfo.class, diamondSelector);

        RecyclerView product = findViewById(ViewIds.recyclerView);
        product.setAdapter(adapter);
        product.setLayoutManager(linearLayoutManager);

        // Reports a pick-up status to the sender's uid, carrying the duration string read back
        // from the view above.
        CallStatusReporter.reportStatus(String.valueOf(mockMessage.getUid()),
                PyuVideoCallStatusMessage.Status.PICK_UP.getStatus(), durationText.getText().toString(), 1);

        sendAnswerIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.apply(this);
    }

}
