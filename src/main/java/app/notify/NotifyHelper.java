/*
 * Posts local system notifications of two kinds: three kinds of promotional reminder, and incoming
 * chat messages. scheduleReminders queues the three reminder types in random order on one-shot
 * RxJava timers and requeues itself every 1803 seconds; each timer calls notifyByType, which runs
 * shouldSkipNotify and then builds a recharge, guide or new-user notification. All state is static
 * and shared: a lazily created NotificationManagerCompat, a requestCode advanced by every skip
 * check, rotating indices into string arrays, the uids already shown, and the CompositeDisposable
 * that resetReminders clears. notifyIfNeeded is the message path, which loads the sender's avatar
 * with Glide before posting.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.home.PyuUserShow;
import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo;
import com.chat.peryu.message.yumsg.PyuActMessageChat;
import com.chat.smth.peryu.R;
import com.chat.smth.peryu.puact.PyuActHome;
import com.chat.smth.peryu.puact.PyuActUserIntro;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.CommonUtils;
import app.chat.core.RongChatManager;
import app.chat.core.UserSession;
import app.chat.message.MessageFormatter;
import app.dialog.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NotifyHelper {
    /**
     * Incremented on every shouldSkipNotify call and used as the PendingIntent request code.
     * Notifications posted after separate checks therefore get different codes, so PendingIntent
     * treats them as distinct instead of reusing one that holds older extras.
     */
    public static int requestCode;
    /**
     * Created from the application context in areNotificationsEnabled and null until that first
     * runs; notifyByType and notifyIfNeeded rely on shouldSkipNotify having called it.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationManagerCompat notificationManager;
    /**
     * Count of recharge reminders posted; picks the text line and the picture by modulo.
     */
    public static int rechargeCount;
    /**
     * Advanced only after a new-user notification is actually posted; picks the next line of that
     * text array.
     */
    public static int messageIndex;
    /**
     * Holds every pending reminder timer, including the rescheduling one, so resetReminders can
     * cancel them all at once.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Uids already shown in a new-user notification, used as a set; this class only writes the
     * value "1" and never removes entries.
     */
    public static final Map<Long, String> notifiedUsers = new HashMap<>();
    /**
     * Count of guide reminders posted; rotates through the guide text array.
     */
    public static int guideCount = 0;

    public static int getRequestCode() {
        return requestCode;
    }

    public static Map getNotifiedUsers() {
        return notifiedUsers;
    }

    /**
     * Post-increment: returns the current index and leaves the field one higher.
     */
    public static int nextMessageIndex() {
        return messageIndex++;
    }


    /**
     * 111 posts a recharge reminder, 222 a guide reminder and 333 a new-user reminder; any other
     * value posts nothing. The skip check comes first, and it also creates notificationManager
     * before it is passed to the builders.
     */
    public static void notifyByType(int type) {
        Context context = PyuApp.appContext;
        if (shouldSkipNotify(context)) return;
        if (type == 111) {
            notifyRecharge(context, notificationManager);
            return;
        }
        switch (type) {
            case 222:
                notifyGuide(context, notificationManager);
                return;
            case 333:
                notifyNewUser(context, notificationManager);
            default:
        }
    }

    /**
     * The manager is built from the application context, so passing an Activity does not keep that
     * Activity referenced in the static field.
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
        }
        return notificationManager.areNotificationsEnabled();
    }

    /**
     * On API 26+ registers a default-importance channel with vibration off and public lock-screen
     * visibility; registering an existing id again is allowed and keeps its importance. Below 26
     * there are no channels and the id is simply returned for the builder.
     */
    public static String createChannel(Context context, String id, String name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(channel);
        }
        return id;
    }

    /**
     * Only when notifications are off and the app is not in review mode, shows a confirm dialog
     * whose callback opens this app's notification settings.
     */
    public static void checkNotificationPermission(Activity activity) {
        boolean reviewMode = UserSession.getInstance().getBasicData().isAppReviewMode();
        if (!reviewMode && !areNotificationsEnabled(activity)) {
            MessageDialog.showConfirm(activity, R.string.qa, R.string.qf, R.string.ir, () -> {
                openNotificationSettings(activity);
            });
        }
    }

    /**
     * Returns the first user in session-list order whose uid has not been notified yet. Returns
     * null when CommonUtils reports the list empty or when every user has already been shown.
     */
    public static PyuUserShow pickUserToNotify() {
        List<PyuUserShow> userShows = UserSession.getInstance().getUserShows();
        if (!CommonUtils.isListEmpty(userShows)) {
            for (PyuUserShow userShow : userShows) {
                if (!notifiedUsers.containsKey(userShow.getUid())) {
                    return userShow;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns true when notifications are disabled, when PyuApp's started-activity count is above
     * zero, or in review mode. requestCode is incremented before these checks, so it advances even
     * when the call returns true.
     */
    public static boolean shouldSkipNotify(Context context) {
        requestCode++;
        return !areNotificationsEnabled(context) || PyuApp.startedActivityCount.get() > 0 || UserSession.getInstance().getBasicData().isAppReviewMode();
    }

    /**
     * Picks a user not yet shown and loads their avatar as a Bitmap; everything else runs in the
     * Glide callback. If the avatar never loads, nothing is posted and the user stays unmarked.
     */
    public static void notifyNewUser(Context context, NotificationManagerCompat manager) {
        PyuUserShow userToNotify = pickUserToNotify();
        if (userToNotify == null) {
            return;
        }
        String[] textArray = context.getResources().getStringArray(R.array.j);
        String title = context.getString(R.string.pq);
        String aboutChannel = context.getString(R.string.pm);
        String text = textArray[messageIndex % textArray.length];
        RequestBuilder<Bitmap> downloadOnly = Glide.with(context).asBitmap();
        downloadOnly.load(userToNotify.getAvatar());
        downloadOnly.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap avatar, Transition<? super Bitmap> transition) {
                // Checked again because the load is asynchronous and an activity may have started
                // since shouldSkipNotify ran.
                if (PyuApp.startedActivityCount.get() > 0) {
                    return;
                }
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(title);
                bigTextStyle.bigText(text);
                Intent intent = new Intent(context, PyuActUserIntro.class);
                // A missing country code is sent as an empty string rather than null.
                intent.putExtra("pr_user_viewedId", userToNotify.getUid()).putExtra("pr_user_nickName", userToNotify.getNickName()).putExtra("pr_user_avatar", userToNotify.getAvatar()).putExtra("pr_user_onLine", userToNotify.getOnline()).putExtra("pr_user_avatarFrameId", userToNotify.getAvatarFrameId()).putExtra("pr_user_country", TextUtils.isEmpty(userToNotify.getCountryCode()) ? "" : userToNotify.getCountryCode());
                int eflg;
                // Android 12+ requires an explicit mutability flag on every PendingIntent, so
                // FLAG_IMMUTABLE is used there; older versions use FLAG_UPDATE_CURRENT so a
                // matching PendingIntent gets the new extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    eflg = PendingIntent.FLAG_IMMUTABLE;
                } else {
                    eflg = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                // The counter is read when the callback runs, which may be after later skip checks
                // have advanced it further.
                PendingIntent origPendingIntent = PendingIntent.getActivity(context, NotifyHelper.getRequestCode(), intent, eflg);
                Context appContext = context.getApplicationContext();
                String channel = NotifyHelper.createChannel(context.getApplicationContext(), "yuNormalChannel", title, aboutChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel);
                builder.setAutoCancel(true);
                builder.setStyle(bigTextStyle);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setSmallIcon(R.mipmap.bs);
                builder.setLargeIcon(avatar);
                builder.setContentIntent(origPendingIntent);
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                NotifyHelper.setReminderCategory(builder);
                Notification notification = builder.build();
                // The notification id is the uid truncated to int, so a second post for the same
                // uid replaces the first.
                manager.notify(userToNotify.getUid().intValue(), notification);
                // Recorded only after posting, so pickUserToNotify skips this user next time and
                // the next text line is used.
                Map userMap = NotifyHelper.getNotifiedUsers();
                userMap.put(userToNotify.getUid(), "1");
                NotifyHelper.nextMessageIndex();
            }
        });
    }

    public static void notifyGuide(Context context, NotificationManagerCompat manager) {
        String[] textArray = context.getResources().getStringArray(R.array.k);
        String title = context.getString(R.string.pr);
        String aboutChannel = context.getString(R.string.pn);
        String text = textArray[guideCount % textArray.length];
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(text);
        Intent intent = new Intent(context, PyuActHome.class);
        intent.putExtra("yuSelectedHomeFrg", true);
        int eflg;
        int rcode;
        // Both branches take the current requestCode; only the flag depends on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rcode = requestCode;
            eflg = PendingIntent.FLAG_IMMUTABLE;
        } else {
            rcode = requestCode;
            eflg = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent origPendingIntent = PendingIntent.getActivity(context, rcode, intent, eflg);
        Context appContext = context.getApplicationContext();
        String channel = createChannel(context.getApplicationContext(), "yuGuideChannel", title, aboutChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel);
        builder.setAutoCancel(true);
        builder.setStyle(style);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.bs);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cp));
        builder.setContentIntent(origPendingIntent);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Private visibility, unlike the other reminders, hides the content on a secure lock
        // screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        setReminderCategory(builder);
        Notification notification = builder.build();
        // Fixed id 33 is also used by notifyRecharge, so a guide reminder and a recharge reminder
        // replace each other instead of stacking.
        manager.notify(33, notification);
        guideCount++;
    }

    /**
     * Ignores an empty stripped target id and the id "100001". A notification is built only when
     * AppLifecycleHelper returns user info with a non-empty avatar, and posting waits for that
     * avatar to load.
     */
    public static void notifyMessage(NotificationManagerCompat manager, Context context, Message message) {
        String targetId = RongChatManager.stripPrefix(message.getTargetId());
        if (!TextUtils.isEmpty(targetId) && !"100001".equals(targetId)) {
            String text = MessageFormatter.format(message.getContent(), targetId);
            PyuRemoteUserInfo userInfo = AppLifecycleHelper.getRemoteUserInfo(targetId);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                String nickName = userInfo.getNickName();
                String portrait = userInfo.getAvatar();
                String channelName = context.getString(R.string.ps);
                String desc = context.getString(R.string.po);
                RequestBuilder<Bitmap> downloadOnly = Glide.with(context).asBitmap();
                downloadOnly.load(portrait);
                downloadOnly.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap avatar, Transition<? super Bitmap> transition) {
                        // Same re-check as in notifyNewUser, since the avatar load finishes later.
                        if (PyuApp.startedActivityCount.get() > 0) {
                            return;
                        }
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(nickName);
                        bigTextStyle.bigText(text);
                        Intent intent = new Intent(context, PyuActMessageChat.class);
                        intent.putExtra("pr_msgChat_nickName", nickName).putExtra("pr_msgChat_uid", targetId).putExtra("pr_msgChat_avatarFrameId", userInfo.getAvatarFrameId()).putExtra("pr_msgChat_portrait", portrait);
                        int eflg;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            eflg = PendingIntent.FLAG_IMMUTABLE;
                        } else {
                            eflg = PendingIntent.FLAG_UPDATE_CURRENT;
                        }
                        // Same flag choice and request-code source as the new-user notification.
                        PendingIntent origPendingIntent = PendingIntent.getActivity(context, NotifyHelper.getRequestCode(), intent, eflg);
                        Context appContext = context.getApplicationContext();
                        String channel = NotifyHelper.createChannel(context.getApplicationContext(), "yuMsgChannel", channelName, desc);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel);
                        builder.setAutoCancel(true);
                        builder.setStyle(bigTextStyle);
                        builder.setContentTitle(nickName);
                        builder.setContentText(text);
                        builder.setSmallIcon(R.mipmap.bs);
                        builder.setLargeIcon(avatar);
                        builder.setContentIntent(origPendingIntent);
                        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                        builder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                        NotifyHelper.setReminderCategory(builder);
                        Notification notification = builder.build();
                        // The stripped target id, parsed as an int, is the notification id, so
                        // each sender has one slot and a newer message replaces the older one; the
                        // id must be numeric for parseInt.
                        manager.notify(Integer.parseInt(targetId), notification);
                    }
                });
            }
        }
    }

    /**
     * Entry point for incoming messages: the shared skip check runs first, which also ensures
     * notificationManager exists.
     */
    public static void notifyIfNeeded(Context context, Message message) {
        if (shouldSkipNotify(context)) {
            return;
        }
        notifyMessage(notificationManager, context, message);
    }

    /**
     * Chooses the settings intent by API level. On 26+ it sends the app_package and app_uid extras
     * plus android.provider.extra.APP_PACKAGE; on 21–25 only the first two. On 19 it opens the app
     * details page, and on 15–18 and 20 it opens the same page with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Only the last branch adds FLAG_ACTIVITY_NEW_TASK; callers pass an Activity, as
        // checkNotificationPermission does.
        context.startActivity(intent);
    }

    public static void notifyRecharge(Context context, NotificationManagerCompat manager) {
        String[] textArray = context.getResources().getStringArray(R.array.l);
        String title = context.getString(R.string.pt);
        String channelDescription = context.getString(R.string.pp);
        String message = textArray[rechargeCount % textArray.length];
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(), new int[]{R.mipmap.cm, R.mipmap.cn, R.mipmap.co}[rechargeCount % 3]));
        bigPictureStyle.setBigContentTitle(title);
        Intent intent = new Intent(context, PyuActHome.class);
        intent.putExtra("yuSelectedHomeFrg", true);
        intent.putExtra("yuShowRechargeDialog", true);
        int eflg;
        int rcode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rcode = requestCode;
            eflg = PendingIntent.FLAG_IMMUTABLE;
        } else {
            rcode = requestCode;
            eflg = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent origPendingIntent = PendingIntent.getActivity(context, rcode, intent, eflg);
        Context appContext = context.getApplicationContext();
        String channel = createChannel(context.getApplicationContext(), "yuRechargeChannel", title, channelDescription);
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(appContext, channel);
        notificationCompatBuilder.setAutoCancel(true);
        notificationCompatBuilder.setStyle(bigPictureStyle);
        notificationCompatBuilder.setContentTitle(title);
        notificationCompatBuilder.setContentText(message);
        notificationCompatBuilder.setSmallIcon(R.mipmap.bs);
        notificationCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cp));
        notificationCompatBuilder.setContentIntent(origPendingIntent);
        notificationCompatBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notificationCompatBuilder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b4));
        notificationCompatBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationCompatBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        setReminderCategory(notificationCompatBuilder);
        Notification notification = notificationCompatBuilder.build();
        // Shares id 33 with notifyGuide, so this replaces any visible guide reminder.
        manager.notify(33, notification);
        rechargeCount++;
    }

    /**
     * Sets the "reminder" category only on API 23+ and returns the same builder, so calls can be
     * chained.
     */
    public static NotificationCompat.Builder setReminderCategory(NotificationCompat.Builder notificationCompatBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationCompatBuilder.setCategory("reminder");
        }
        return notificationCompatBuilder;
    }

    /**
     * Shuffles the three types and schedules one-shot timers with growing delays: the first fires
     * after 11–23 s and each later one 8–14 s after the previous. Example: nextInt(13) = 4 gives
     * 15 s, and gaps of 8 and 14 put the others at 23 s and 37 s. A final timer calls this method
     * again after 1803 s, so the cycle repeats until resetReminders clears it.
     */
    public static void scheduleReminders() {
        List notifications = new ArrayList();
        notifications.add(111);
        notifications.add(222);
        notifications.add(333);
        Collections.shuffle(notifications);
        Random random = new Random();
        int delay = 11;
        int minumDelay = delay + random.nextInt(13);
        for (int i = 0; i < notifications.size(); i++) {
            // Lambdas capture only effectively final locals, so each iteration copies its type
            // into a fresh variable.
            int currentNotification = (int) notifications.get(i);
            Disposable disposable = Observable.timer(minumDelay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                notifyByType(currentNotification);
            });
            // Tracked so that a single clear cancels any reminder that has not fired yet.
            disposables.add(disposable);
            minumDelay += 8 + random.nextInt(7);
        }
        Disposable disposable = Observable.timer(1803L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            scheduleReminders();
        });
        disposables.add(disposable);
    }

    /**
     * Cancels every pending timer first. Passing true stops there, while false starts a new cycle;
     * the Boolean is unboxed, so it must not be null.
     */
    public static void resetReminders(Boolean shouldReset) {
        disposables.clear();
        if (shouldReset) {
            return;
        }
        scheduleReminders();
    }

}
