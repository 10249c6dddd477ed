/*
 * Shows queued animation dialogs one at a time across the app. enqueue builds a dialog, adds it to
 * the static queue and calls showNext, which shows the head of the queue only while currentDialog
 * is null. The dismiss listener clears currentDialog and calls showNext again, so each dismissal
 * pulls in the next dialog.
 */
package app.chat.core;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.AnimationDialog;

public class DialogQueueManager {
    public static class Holder {
        public static final DialogQueueManager INSTANCE = new DialogQueueManager();

        public static DialogQueueManager getInstance() {
            return INSTANCE;
        }
    }

    private DialogQueueManager() {
        this.currentDialog = null;
        queue = new DialogQueue();
    }

    public static DialogQueueManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Backed by a copy-on-write list, so size and add can run without the lock that poll holds.
     */
    public static class DialogQueue {
        public final CopyOnWriteArrayList<AnimationDialog> items = new CopyOnWriteArrayList<>();

        public int size() {
            return this.items.size();
        }

        public void add(AnimationDialog dialog) {
            this.items.add(dialog);
        }

        /**
         * Returns null on an empty queue; otherwise removes and returns the oldest dialog.
         */
        public synchronized AnimationDialog poll() {
            if (this.items.size() == 0) {
                return null;
            }
            AnimationDialog dialog = this.items.get(0);
            this.items.remove(dialog);
            return dialog;
        }
    }

    /**
     * Static, yet assigned in the private constructor, so it exists once the singleton has been
     * created.
     */
    public static DialogQueue queue = null;
    public AnimationDialog currentDialog = null;

    /**
     * A dialog whose activity is destroyed or finishing, or that has no activity, is dropped, and
     * the next one is tried recursively, so one call skips a whole run of dead entries. The
     * dismiss listener is attached after show().
     */
    public final void showNext() {
        if (this.currentDialog != null) {
            return;
        }
        if (queue.size() != 0) {
            this.currentDialog = queue.poll();
            if (this.currentDialog != null && this.currentDialog.getActivity() != null) {
                if (this.currentDialog.getActivity().isDestroyed() || this.currentDialog.getActivity().isFinishing()) {
                    this.currentDialog.setActivity(null);
                    this.currentDialog = null;
                    showNext();
                } else {
                    this.currentDialog.show();
                    this.currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override // android.content.DialogInterface.OnDismissListener
                        public final void onDismiss(DialogInterface dialogInterface) {
                            onDialogDismissed(dialogInterface);
                        }
                    });
                }
            } else {
                this.currentDialog = null;
                showNext();
            }
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        this.currentDialog = null;
        showNext();
    }

    /**
     * When AnimationDialog.create returns null, nothing is queued and showNext is not called.
     */
    public synchronized void enqueue(Activity activity, String text) {
        AnimationDialog dialog = AnimationDialog.create(activity, text);
        if (dialog != null) {
            queue.add(dialog);
            showNext();
        }
    }
}
