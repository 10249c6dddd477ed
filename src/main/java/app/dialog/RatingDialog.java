/*
 * Asks for a star rating; ratings below 4 reveal a feedback box. Submitting thanks the user,
 * writes 999 under yu_rating_dialog_count and opens the app store page for ratings of 4 or more.
 * showIfNeeded decides whether to show the dialog, and showDialog records the time of each
 * showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.bootstrap.LayoutRes2;
import app.bootstrap.StringIds;
import app.bootstrap.StyleRes;
import app.bootstrap.ViewIdRes;
import app.chat.core.CommonUtils;
import app.storage.AuthTokenStore;

public class RatingDialog extends Dialog {

    public AppCompatRatingBar ratingBar;
    public EditText feedbackInput;

    public RatingDialog(Context context) {
        super(context, StyleRes.commonDialog);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 3.5 shows the feedback box; a rating of 4.0 hides it.
        final int visibility = rating < 4F ? View.VISIBLE : View.GONE;
        feedbackInput.setVisibility(visibility);
    }

    private void onSubmitClick(View view) {
        dismiss();
        CommonUtils.showToast(getContext().getString(StringIds.ratingThanks));
        AuthTokenStore.putInt(getContext(), "yu_rating_dialog_count", 999);
        if (ratingBar.getRating() >= 4F) {
            CommonUtils.openAppStore(getContext(), getContext().getPackageName());
        }
    }

    private void onLaterClick(View view) {
        dismiss();
    }

    public static void showDialog(Activity activity) {
        long now = System.currentTimeMillis();
        AuthTokenStore.putLong(activity, "yu_rating_dialog_pop_today", now);
        RatingDialog dialog = new RatingDialog(activity);
        dialog.show();
    }

    /**
     * On the first call the stored yu_rating_dialog_first_video_call value is 0, so the dialog is
     * shown and 999 is stored, which lets that branch run once. Later calls show the dialog unless
     * duration is strictly between the bounds: 15 and 120 show it, 16 and 119 do not.
     */
    public static void showIfNeeded(Activity activity, long duration) {
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            int talkCount = AuthTokenStore.getInt(activity, "yu_rating_dialog_first_video_call");
            if (talkCount == 0) {
                AuthTokenStore.putInt(activity, "yu_rating_dialog_first_video_call", 999);
                showDialog(activity);
                return;
            }
            // 时长在 15 到 120 之间不弹窗
            if (duration > 15 && duration < 120) {
                return;
            }
            showDialog(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.ratingDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        feedbackInput = findViewById(ViewIdRes.feedbackInput);
        ratingBar = findViewById(ViewIdRes.ratingBar);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);
        findViewById(ViewIdRes.submitButton).setOnClickListener(this::onSubmitClick);
        findViewById(ViewIdRes.laterButton).setOnClickListener(this::onLaterClick);
    }

}
