/*
 * Docks a three-button bar at the bottom of the activity's content view and forwards each button's
 * tap to one Listener method.
 */
package app.chat.module.message.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chat.smth.peryu.R;

/**
 * The official account's bottom bar (it has no input): VIP centre, diamond centre and home.
 */
public final class ChatActionSheet {
    public interface Listener {
        void onVipClick();

        void onDiamondClick();

        void onHomeClick();
    }

    private ChatActionSheet() {
    }

    public static void show(Activity activity, Listener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Inflated against content without attaching, so the layout's root attributes are
        // resolved. It is added below with explicit params.
        View sheet = activity.getLayoutInflater().inflate(R.layout.chat_action_sheet, content, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Full width, its own height, pinned to the bottom. Each call of show adds another sheet.
        content.addView(sheet, lp);
        sheet.findViewById(R.id.action_vip).setOnClickListener(v -> listener.onVipClick());
        sheet.findViewById(R.id.action_diamond).setOnClickListener(v -> listener.onDiamondClick());
        sheet.findViewById(R.id.action_home).setOnClickListener(v -> listener.onHomeClick());
    }
}
