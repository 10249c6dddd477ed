/*
 * Pairs a message item view, fixed at construction, with a frame holder that is assigned later
 * through the public field and read back by getParent.
 */
package com.chat.peryu.message.yuother;

import android.view.View;

import app.chat.message.BaseMessageProvider;

public class PyuContentHolderBean {
    public BaseMessageProvider.FrameHolder frameHolder;
    public final View itemView;

    public PyuContentHolderBean(View itemView) {
        this.itemView = itemView;
    }

    public BaseMessageProvider.FrameHolder getParent() {
        return this.frameHolder;
    }
}
