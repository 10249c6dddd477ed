/*
 * Offers up to two quick-reply buttons for a chat session and sends the one the user taps. bind
 * must run before any show, hide or selection, because those paths call the listener it stores.
 * setAnswerData turns one message extra into two answers, and showAnswers fills the buttons and
 * opens the panel. A tap sends the answer's question text to the session, tells the listener and
 * hides the panel. onShow and onHide fire only when the visibility actually changes.
 */
package com.chat.peryu.message.yuother;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.peryu.base.pbeanu.msg.PyuMessageExtra;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;

import app.chat.LayoutRes;
import app.chat.ViewIds;
import app.chat.core.CommonUtils;
import app.chat.core.MessageSender;

import java.util.ArrayList;
import java.util.List;

public class PyuMsgChatAnswerView extends RelativeLayout {

    public TextView onFirstAnswersChatBtn;

    public TextView onSecondAnswersChatBtn;

    public String sessionId = "";

    public AnswerListener listener;

    public interface AnswerListener {
        void onShow();

        void onHide();

        void onAnswerSelected(PyuMessageExtraResponse data);
    }

    public PyuMsgChatAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyuMsgChatAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.viewMsgChatAnswer, this, true);
        onFirstAnswersChatBtn = findViewById(ViewIds.firstAnswer);
        onSecondAnswersChatBtn = findViewById(ViewIds.secondAnswer);
    }

    public void bind(String sessionId, AnswerListener listener) {
        this.sessionId = sessionId;
        this.listener = listener;
    }

    public final void showAnswers(List<PyuMessageExtraResponse> answerList) {
        // A list that CommonUtils reports as empty hides the panel, so old buttons are not left on
        // screen.
        if (CommonUtils.isListEmpty(answerList)) {
            hideAnswers();
            return;
        }
        onFirstAnswersChatBtn.setText(answerList.get(0).getQuestion());
        // Each call replaces the click listeners, so a tap always picks from the list passed to
        // the most recent call.
        onFirstAnswersChatBtn.setOnClickListener((v) -> {
            onFirstAnswerClick(answerList, v);
        });

        // With one answer the second button is hidden. With three or more answers, only the first
        // two are used.
        if (answerList.size() > 1) {
            onSecondAnswersChatBtn.setText(answerList.get(1).getQuestion());
            onSecondAnswersChatBtn.setOnClickListener((v) -> {
                onSecondAnswerClick(answerList, v);
            });
            onSecondAnswersChatBtn.setVisibility(VISIBLE);
        } else {
            onSecondAnswersChatBtn.setVisibility(GONE);
        }
        showAnswerPanel();
    }

    private void onSecondAnswerClick(List<PyuMessageExtraResponse> answerList, View view) {
        selectAnswer(answerList.get(1));
    }

    private void onFirstAnswerClick(List<PyuMessageExtraResponse> answerList, View view) {
        selectAnswer(answerList.get(0));
    }
    public final void selectAnswer(PyuMessageExtraResponse answer) {
        // The question text of the answer is what gets sent to the bound session, not its reply
        // text.
        MessageSender.sendText(sessionId, answer.getQuestion());
        listener.onAnswerSelected(answer);
        hideAnswers();
    }

    public final void hideAnswers() {
        // Only a visible panel is hidden, so repeated hides report onHide at most once per show.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            // For session id "100001" the panel still hides, but the listener is not told.
            if (!"100001".equals(sessionId)) {
                listener.onHide();
            }
        }
    }

    public final void showAnswerPanel() {
        // Showing an already visible panel does nothing, so onShow is not repeated.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            listener.onShow();
        }
    }

    public void setAnswerData(PyuMessageExtra answerData) {
        if (answerData == null) {
            hideAnswers();
            return;
        }
        try {
            // Answers appear only when answerNeeded equals 1. Both entries are always built, so
            // the second button shows even when its item text is empty.
            if (answerData != null && answerData.getAnswerNeeded() == 1) {
                List<PyuMessageExtraResponse> answerList = new ArrayList<>();
                // Long.valueOf throws NumberFormatException on a sid that is not a number, and the
                // catch below then hides the panel.
                answerList.add(new PyuMessageExtraResponse(answerData.getAnswerItem1(), answerData.getReplyItem1(), sessionId,
                        answerData.getMsgId(), Long.valueOf(answerData.getSid())));
                answerList.add(new PyuMessageExtraResponse(answerData.getAnswerItem2(), answerData.getReplyItem2(), sessionId,
                        answerData.getMsgId(), Long.valueOf(answerData.getSid())));
                showAnswers(answerList);
            } else {
                hideAnswers();
            }
        } catch (Exception e) {
            // Any exception while building the answers leaves the panel hidden instead of half
            // filled.
            hideAnswers();
        }
    }
}
