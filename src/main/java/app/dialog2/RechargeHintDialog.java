/*
 * Asks the user to recharge in a popup the user cannot cancel: one button dismisses it and opens
 * the diamond center, the other only dismisses it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puact.PyuActDiamondCenter;

public class RechargeHintDialog extends Dialog
{
    // -------------------------------- 事件响应 ----------------------------------

    private void onOpenDiamondCenterClicked(View view)
    {
        // The popup is dismissed before the diamond center is started, so it is gone when that
        // screen opens.
        dismiss();
        PyuActDiamondCenter.start();
    }

    private void onCloseClicked(View view)
    {
        dismiss();
    }

    // -------------------------------- 构造方法 ----------------------------------

    public RechargeHintDialog(Context context)
    {
        super(context, R.style.gt);
    }

    public static void showDialog(Context context)
    {
        // Each call builds and shows a new dialog.
        RechargeHintDialog hintDialog = new RechargeHintDialog(context);
        hintDialog.show();
    }

    // -------------------------------- 控制流程 ----------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs);

        findViewById(R.id.h7).setOnClickListener(this::onOpenDiamondCenterClicked);
        findViewById(R.id.ou).setOnClickListener(this::onCloseClicked);

        // Back presses and outside touches are ignored, so the two buttons wired above are the
        // only ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
