package com.chat.peryu.base.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The JiaoZi player of the call and mock-call screens, which reports when the video starts
 * playing, completes or fails, and can be muted.
 */
public class PyuJzStdAssert extends JzvdStd {

    public interface StateCallBack {
        void onStart();

        void onComplete();

        void onError();
    }

    private StateCallBack stateCallBack;

    public PyuJzStdAssert(Context context) {
        super(context);
    }

    public PyuJzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateCallBack(StateCallBack stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    /**
     * Silences the playing video (the player exists once the video started).
     */
    public void mute() {
        if (mediaInterface != null) {
            mediaInterface.setVolume(0f, 0f);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (stateCallBack != null) {
            stateCallBack.onStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallBack != null) {
            stateCallBack.onComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallBack != null) {
            stateCallBack.onError();
        }
    }
}
