package app.chat.lib.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.chat.smth.peryu.R;

/**
 * A short notice shown when a video call is answered: the given layout, closed by a tap outside
 * or by itself after the given number of seconds.
 */
public class RewardDialog extends Dialog {
    private final int layoutId;
    private final int seconds;

    public RewardDialog(Context context, int layoutId, int seconds) {
        super(context, R.style.CallNoticeDialog);
        this.layoutId = layoutId;
        this.seconds = seconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(true);
        getWindow().getDecorView().postDelayed(() -> {
            if (isShowing()) {
                dismiss();
            }
        }, seconds * 1000L);
    }
}
