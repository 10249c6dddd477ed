/*
 * Shows a full-screen, non-cancelable confirm dialog whose hint view is shown or hidden by a flag.
 * The static show builds the dialog, stores the callback and shows it, and onCreate then inflates
 * the layout and wires the two buttons. Cancel only dismisses the dialog, while confirm dismisses
 * it and then calls the callback if one is set.
 */
package app.call.match;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.peryu.base.tool.PyuImageLoadUtil;

import app.chat.DrawableRes;
import app.chat.LayoutRes;
import app.chat.StyleIds;
import app.chat.ViewIds;

/**
 * 全屏确认弹框，可选显示提示信息
 */
public class ConfirmDialog extends Dialog {

  // 是否展示提示信息
  public boolean showHint;

  // 回调监听器
  public Callback callback;

  /*** 构造函数*/
  public ConfirmDialog(Context context, boolean showHint) {
    super(context, StyleIds.dialogStyle);
    this.showHint = showHint;
    // The context must be an Activity, because any other Context makes this cast throw a
    // ClassCastException.
    setOwnerActivity((Activity) context);
  }

  /*** 取消按钮点击事件*/
  private void onCancelClick(View view) {
    dismiss();
  }

  /*** 确认按钮点击事件*/
  private void onOkClick(View view) {
    dismiss();
    if (callback != null) {
      callback.onConfirm();
    }
  }

  /*** 显示对话框*/
  public static void show(Context context, boolean showHint, Callback callback) {
    ConfirmDialog dialog = new ConfirmDialog(context, showHint);
    dialog.setCallback(callback);
    dialog.show();
  }

  /*** 设置回调函数*/
  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /*** 绑定事件*/
  public final void bindClickListeners() {
    findViewById(ViewIds.cancelButton).setOnClickListener(view -> onCancelClick(view));
    findViewById(ViewIds.confirmButton).setOnClickListener(view -> onOkClick(view));
  }

  /*** 加载对话框 */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.dialogConfirm);
    // Color 0 is fully transparent, so the window adds no default dialog background around the
    // layout.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Views only exist after setContentView, so the listeners must be bound after it; before it,
    // findViewById returns null.
    bindClickListeners();
    // Back presses and outside taps are both blocked, which leaves the two buttons as the only way
    // to close the dialog.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    // INVISIBLE rather than GONE keeps the hint's space, so the rest of the layout does not shift
    // when the hint is hidden.
    findViewById(ViewIds.hintView).setVisibility(!showHint ? View.INVISIBLE : View.VISIBLE);
    PyuImageLoadUtil.loadResource(getContext(), (ImageView) findViewById(ViewIds.dialogImage), DrawableRes.placeholder);
  }

  /*** 对话框回调接口*/
  public interface Callback {
    void onConfirm();
  }
}
