/*
 * Builds a modal message box with a title, content text and up to two buttons. The static
 * factories create the dialog, show it at once and then fill its views through chained setters.
 * Showing runs onCreate, which finds the view fields and binds the clicks, so the setters only
 * change anything after show. On a dialog that was never shown the views stay null and each view
 * setter returns without effect. Each button dismisses the dialog before running its own Callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bootstrap.ColorIds;
import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;

/**
 * 通用消息对话框
 */
public class MessageDialog extends Dialog {

    /**
     * Made visible by setPositiveText along with the confirm button.
     */
    public View divider;
    public TextView titleView;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView contentView;
    /**
     * Run after the matching button has dismissed the dialog; either may be null, in which case
     * the click only dismisses.
     */
    public Callback cancelCallback, confirmCallback;

    public MessageDialog(Context context) {
        super(context, StyleRes.commonDialog);
    }

    /**
     * Skips show() when the context is an Activity that is finishing or destroyed, so the returned
     * dialog is never created and later setter calls change nothing; any other context is shown
     * directly.
     */
    public static MessageDialog create(Context context) {
        MessageDialog dialog = new MessageDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    /**
     * Puts the OK text on the cancel-role button; tapping it dismisses the dialog, posts "relogin"
     * on the yu_re_login_event bus channel and then finishes the activity.
     */
    public static void showReloginDialog(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        MessageDialog dialog = create(activity);
        dialog.setTitleRes(StringIds.reloginTitle);
        dialog.setContentRes(StringIds.reloginMessage);
        dialog.setNegativeRes(StringIds.ok);
        dialog.setNegativeCallback(() -> {
            LiveEventBus.get("yu_re_login_event").post("relogin");
            activity.finish();
        });
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    /**
     * The cancel button runs cancelCallback through the same onConfirm method the confirm button
     * uses, because the interface has no separate cancel method.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (cancelCallback != null) {
            cancelCallback.onConfirm();
        }
    }

    /**
     * Returns null for a null context. The resource goes into the content view, not the title
     * view, and OK labels the cancel-role button with no callback, so tapping it only dismisses.
     */
    public static MessageDialog createWithTitle(Context context, int title) {
        if (context == null) {
            return null;
        }
        MessageDialog dialog = create(context);
        dialog.setContentRes(title);
        dialog.setNegativeRes(StringIds.ok);
        return dialog;
    }

    /**
     * title becomes the content text, confirm labels the confirm-role button and cancel labels the
     * cancel-role button; callback is bound to the cancel-role button only, so the confirm-role
     * button just dismisses.
     */
    public static MessageDialog createFull(Context context, int title, int confirm, int cancel, Callback callback) {
        MessageDialog dialog = create(context);
        dialog.setContentRes(title);
        dialog.setPositiveRes(confirm);
        dialog.setNegativeRes(cancel);
        dialog.setNegativeCallback(callback);
        return dialog;
    }

    /**
     * Same as createWithTitle plus a callback on the OK button, but without the null-context
     * check.
     */
    public static MessageDialog createWithCallback(Context context, int title, Callback callback) {
        MessageDialog dialog = create(context);
        dialog.setContentRes(title);
        dialog.setNegativeRes(StringIds.ok);
        dialog.setNegativeCallback(callback);
        return dialog;
    }

    /**
     * Takes a ready string instead of a resource id; otherwise it matches createWithCallback.
     */
    public static MessageDialog createWithMessage(Context context, String message, Callback callback) {
        MessageDialog dialog = create(context);
        dialog.setContentText(message);
        dialog.setNegativeRes(StringIds.ok);
        dialog.setNegativeCallback(callback);
        return dialog;
    }

    // The names callers use for the factories above.

    public static MessageDialog showMessage(Context context, int message) {
        return createWithTitle(context, message);
    }

    public static MessageDialog showTip(Context context, int message) {
        return createWithTitle(context, message);
    }

    public static MessageDialog showHint(Context context, int message) {
        return createWithTitle(context, message);
    }

    public static MessageDialog showMessage(Context context, int message, Callback callback) {
        return createWithCallback(context, message, callback);
    }

    public static MessageDialog show(Context context, int message, Callback callback) {
        return createWithCallback(context, message, callback);
    }

    public static MessageDialog showTipWithAction(Context context, int message, Callback callback) {
        return createWithCallback(context, message, callback);
    }

    public static MessageDialog showConfirm(Context context, int message, Callback callback) {
        return createWithCallback(context, message, callback);
    }

    public static MessageDialog showText(Context context, String message, Callback callback) {
        return createWithMessage(context, message, callback);
    }

    /**
     * callback runs from the cancel-role button (see createFull).
     */
    public static MessageDialog showConfirm(Context context, int message, int confirm, int cancel, Callback callback) {
        return createFull(context, message, confirm, cancel, callback);
    }

    /**
     * later is placed on the confirm-role button and update on the cancel-role button, so callback
     * runs when the update button is tapped and the later button only dismisses.
     */
    public static MessageDialog showUpdateDialog(Context context, int message, int later, int update, Callback callback) {
        return createFull(context, message, later, update, callback);
    }

    public static void showTokenExpired(Activity activity) {
        showReloginDialog(activity);
    }

    /**
     * Needs both buttons to be found first, so it runs at the end of onCreate.
     */
    public final void bindClicks() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public MessageDialog setContentRes(int contentRes) {
        return setContentRes(contentRes, ColorIds.dialogContent);
    }

    /**
     * Resolves the string with the dialog's context and hands it to setContentText; the other Res
     * setters follow the same resolve-then-delegate pattern, each with its own default colour id.
     */
    public MessageDialog setContentRes(int contentRes, int contentColor) {
        String content = getContext().getString(contentRes);
        return setContentText(content, contentColor);
    }

    public MessageDialog setContentText(String content) {
        return setContentText(content, ColorIds.dialogContent);
    }

    /**
     * Sets colour, visibility and text only when the view exists, and returns this in every case
     * so calls can be chained.
     */
    public MessageDialog setContentText(String content, int contentColor) {
        if (contentView != null) {
            contentView.setTextColor(getContext().getResources().getColor(contentColor));
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        return this;
    }

    public MessageDialog setNegativeRes(int cancel) {
        return setNegativeRes(cancel, ColorIds.dialogNegative);
    }

    public MessageDialog setNegativeRes(int cancel, int cancelColor) {
        String text = getContext().getString(cancel);
        return setNegativeText(text, cancelColor);
    }

    public MessageDialog setNegativeText(String cancel) {
        return setNegativeText(cancel, ColorIds.dialogNegative);
    }

    public MessageDialog setNegativeText(String cancel, int cancelColor) {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancel);
            cancelButton.setTextColor(getContext().getResources().getColor(cancelColor));
        }
        return this;
    }

    public MessageDialog setPositiveRes(int confirm) {
        return setPositiveRes(confirm, ColorIds.dialogPositive);
    }

    public MessageDialog setPositiveRes(int confirm, int confirmColor) {
        String text = getContext().getString(confirm);
        return setPositiveText(text, confirmColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, which return null otherwise.
        setContentView(LayoutRes2.messageDialog);
        divider = findViewById(ViewIdRes.divider);
        titleView = findViewById(ViewIdRes.titleText);
        contentView = findViewById(ViewIdRes.messageText);
        confirmButton = findViewById(ViewIdRes.confirmButton);
        cancelButton = findViewById(ViewIdRes.cancelButton);
        // With both flags off the dialog closes only through a button or a dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindClicks();
    }

    public MessageDialog setPositiveText(String confirm) {
        return setPositiveText(confirm, ColorIds.dialogPositive);
    }

    /**
     * Revealing the confirm button also reveals the divider; setNegativeText does not touch the
     * divider.
     */
    public MessageDialog setPositiveText(String confirm, int confirmColor) {
        if (confirmButton != null) {
            confirmButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            confirmButton.setText(confirm);
            confirmButton.setTextColor(getContext().getResources().getColor(confirmColor));
        }
        return this;
    }

    public MessageDialog setTitleRes(int titleRes) {
        return setTitleRes(titleRes, ColorIds.dialogTitle);
    }

    public MessageDialog setTitleRes(int titleRes, int titleColor) {
        String title = getContext().getString(titleRes);
        return setTitleText(title, titleColor);
    }

    public MessageDialog setTitleText(String title, int titleColor) {
        if (titleView != null) {
            titleView.setTextColor(getContext().getResources().getColor(titleColor));
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    public MessageDialog setNegativeCallback(Callback cancel) {
        this.cancelCallback = cancel;
        return this;
    }

    public MessageDialog setPositiveCallback(Callback confirm) {
        this.confirmCallback = confirm;
        return this;
    }

    /**
     * A single method serves both buttons; which button fired is known only from the setter that
     * registered the callback.
     */
    public interface Callback {
        void onConfirm();
    }

}
