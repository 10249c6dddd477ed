/*
 * Shows the policy dialog at most once per process, and only while no agreement has been stored.
 * Tapping agree stores a nonzero long under yu_dialog_policy_read_and_agree and closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;
import app.storage.AuthTokenStore;

public class PolicyDialog extends Dialog {
    /**
     * Static, so it resets only with the process. It is set to false on the first call even when
     * the dialog is not shown.
     */
    public static boolean firstShow = true;
    public PolicyDialog(Context context) {
        super(context, StyleRes.baseDialog);
    }

    private void onAgreeClick(View view) {
        // 保存同意状态到偏好设置
        AuthTokenStore.putLong(this.getContext(), "yu_dialog_policy_read_and_agree", 666L);
        this.dismiss();
    }

    public static void showIfFirstTime(Context context) {
        if (!firstShow) {
            return;
        }
        firstShow = false;
        
        // 检查是否第一次显示
        if (AuthTokenStore.getLong(context, "yu_dialog_policy_read_and_agree") == 0L) {
            new PolicyDialog(context).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.dialogPolicy);

        // 初始化同意按钮
        ((TextView) this.findViewById(ViewIdRes.tv_agree)).setOnClickListener(this::onAgreeClick);
        // An outside tap closes the dialog without storing agreement, so it can appear again in a
        // later process.
        this.setCanceledOnTouchOutside(true);
    }
}
