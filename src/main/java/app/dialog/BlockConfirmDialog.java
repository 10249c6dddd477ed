/*
 * Shows a confirmation dialog that back and outside taps cannot close; its OK button closes it and
 * then reports through a BlockUserDialog.BlockListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;

public class BlockConfirmDialog extends Dialog {
    public BlockConfirmDialog(Context context, BlockUserDialog.BlockListener listener) {
        super(context, StyleRes.baseDialog);
        this.setContentView(LayoutRes2.dialogBlockConfirm);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.findViewById(ViewIdRes.btn_ok).setOnClickListener(v -> this.onConfirmClick(listener, v));
    }

    /**
     * Dismisses first, then notifies. The listener is called without a null check, so the
     * constructor needs a non-null one.
     */
    private void onConfirmClick(BlockUserDialog.BlockListener listener, View view) {
        this.dismiss();
        listener.onBlocked();
    }
}
