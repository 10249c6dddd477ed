package app.dialog;

import android.content.Context;

/**
 * The "user blocked" result that BlockUserDialog shows: a BlockConfirmDialog whose button runs
 * onConfirmed.
 */
public class ResultDialog extends BlockConfirmDialog {

    public ResultDialog(Context context, BlockUserDialog.BlockListener onConfirmed) {
        super(context, onConfirmed);
    }
}
