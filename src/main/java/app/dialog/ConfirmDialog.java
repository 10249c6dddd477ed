/*
 * A two-button confirm dialog that back and outside taps cannot close. The static show builds one,
 * attaches a ConfirmListener and displays it. Each button closes the dialog first and then calls
 * the matching listener method if one is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog {
    /**
     * May be null; both button handlers check it before calling.
     */
    public ConfirmListener listener;

    /**
     * 构造函数
     */
    public ConfirmDialog(Context context) {
        super(context, StyleRes.baseDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置对话框布局
        setContentView(LayoutRes2.dialogConfirm);

        // 配置对话框行为
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // 初始化按钮事件
        findViewById(ViewIdRes.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(ViewIdRes.btn_confirm).setOnClickListener(this::onConfirmClick);
    }

    /**
     * 取消按钮点击事件
     */
    private void onCancelClick(View v) {
        // Dismiss runs first, so a listener that opens another dialog does so after this one is
        // gone.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 确认按钮点击事件
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * 显示对话框
     */
    public static void show(Context context, ConfirmListener l) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setListener(l);
        dialog.show();
    }

    /**
     * 确认对话框监听器接口
     */
    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * 设置监听器
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
