/*
 * Shows a centered loading dialog that neither the back key nor an outside touch can close.
 * onCreate inflates the layout, finds the message view and positions the window, and isHidden is
 * read during that step, so it must be set before the first show.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;

public class LoadingDialog extends Dialog {

    public TextView messageView;
    /**
     * When true, initMessageView hides the message line with GONE so it takes no space.
     */
    public boolean isHidden = false;

    public LoadingDialog(Context context) {
        super(context, StyleRes.commonDialog);
    }

    /**
     * Works only after onCreate has run, since messageView is assigned there.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public final void initMessageView() {
        messageView = findViewById(ViewIdRes.messageText);
        messageView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.loadingDialog);
        initMessageView();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
