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

import e.h.e.m_2;

import g.c.a.b;
import g.c.a.s.l.g_2;
import g.c.a.s.m.d_2;
import app.lifecycle.AppLifecycleHelper;
import app.chat.core.CommonUtils;
import app.chat.core.RongChatManager;
import app.chat.core.UserSession;
import app.chat.message.MessageFormatter;
import app.dialog.MessageDialog;

import h.b.f_2;
import h.b.l.a;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Local notifications for recharge, guide, new-user and chat messages. All state is static and
 * shared by every caller.
 */
public class NotifyHelper {
    public static int requestCode;
    @SuppressLint("StaticFieldLeak")
    public static m_2 notificationManager;
    public static int rechargeCount;
    public static int messageIndex;
    public static final a disposables = new a();
    /**
     * Uids that have already had a new-user notification. Nothing in this class removes entries,
     * so each uid is picked at most once while they remain.
     */
    public static final Map<Long, String> notifiedUsers = new HashMap<>();
    public static int guideCount = 0;

    public static int getRequestCode() {
        return requestCode;
    }

    public static Map getNotifiedUsers() {
        return notifiedUsers;
    }

    /**
     * Post-increment: returns the index used for the notification just shown, then advances it.
     */
    public static int nextMessageIndex() {
        return messageIndex++;
    }


    public static void notifyByType(int type) {
        Context context = PyuApp.appContext;
        // shouldSkipNotify runs areNotificationsEnabled first, which creates notificationManager
        // if it is null, so the field is set before the calls below use it.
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

    public static boolean areNotificationsEnabled(Context context) {
        // Created lazily from the application context so the static field does not hold an
        // Activity.
        if (notificationManager == null) {
            notificationManager = m_2.b(context.getApplicationContext());
        }
        return notificationManager.a();
    }

    public static String createChannel(Context context, String id, String name, String description) {
        // Channels exist only from API 26. Below that the id is returned unchanged and no channel
        // is created.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(id, name, 3);
            channel.setDescription(description);
            channel.enableVibration(false);
            channel.setLockscreenVisibility(1);
            ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(channel);
        }
        return id;
    }

    public static void checkNotificationPermission(Activity activity) {
        // No prompt is shown in review mode or when notifications are already enabled.
        boolean reviewMode = UserSession.getInstance().getBasicData().isAppReviewMode();
        if (!reviewMode && !areNotificationsEnabled(activity)) {
            MessageDialog.showConfirm(activity, R.string.qa, R.string.qf, R.string.ir, () -> {
                openNotificationSettings(activity);
            });
        }
    }

    /**
     * Returns the first listed user not yet notified. Returns null if the list is empty or every
     * user has been notified.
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
     * requestCode grows on every call, even a skipped one, so each posted notification gets a
     * PendingIntent request code that differs from the last. Skips when notifications are off, any
     * activity is started, or review mode is on.
     */
    public static boolean shouldSkipNotify(Context context) {
        requestCode++;
        return !areNotificationsEnabled(context) || PyuApp.startedActivityCount.get() > 0 || UserSession.getInstance().getBasicData().isAppReviewMode();
    }

    public static void notifyNewUser(Context context, m_2 manager) {
        PyuUserShow userToNotify = pickUserToNotify();
        if (userToNotify == null) {
            return;
        }
        String[] strArr = context.getResources().getStringArray(R.array.j);
        String string = context.getString(R.string.pq);
        String aboutChannel = context.getString(R.string.pm);
        // Cycles the text array. With 4 texts and messageIndex 5, text 1 is used. An empty array
        // would throw on the modulo.
        String str = strArr[messageIndex % strArr.length];
        g.c.a.i_2<Bitmap> downloadOnly = b.t(context).f();
        downloadOnly.D0(userToNotify.getAvatar());
        downloadOnly.u0(new g_2<Bitmap>() {
            @Override
            public void b(Bitmap avatar, d_2<? super Bitmap> transition) {
                // The avatar arrives asynchronously, so the foreground check is repeated. The app
                // may have opened while the image loaded.
                if (PyuApp.startedActivityCount.get() > 0) {
                    return;
                }
                e.h.e.j_2.c bigTextStyle = new e.h.e.j_2.c();
                bigTextStyle.i(string);
                bigTextStyle.h(str);
                Intent intent = new Intent(context, PyuActUserIntro.class);
                intent.putExtra("pr_user_viewedId", userToNotify.getUid()).putExtra("pr_user_nickName", userToNotify.getNickName()).putExtra("pr_user_avatar", userToNotify.getAvatar()).putExtra("pr_user_onLine", userToNotify.getOnline()).putExtra("pr_user_avatarFrameId", userToNotify.getAvatarFrameId()).putExtra("pr_user_country", TextUtils.isEmpty(userToNotify.getCountryCode()) ? "" : userToNotify.getCountryCode());
                int eflg;
                // The PendingIntent flag value differs from API 31 upward.
                if (Build.VERSION.SDK_INT >= 31) {
                    eflg = 67108864;
                } else {
                    eflg = 134217728;
                }
                PendingIntent origPendingIntent = PendingIntent.getActivity(context, NotifyHelper.getRequestCode(), intent, eflg);
                Context appContext = context.getApplicationContext();
                String channel = NotifyHelper.createChannel(context.getApplicationContext(), "yuNormalChannel", string, aboutChannel);
                e.h.e.j_2.e_2 builder = new e.h.e.j_2.e_2(appContext, channel);
                builder.f(true);
                builder.s(bigTextStyle);
                builder.l(string);
                builder.k(str);
                builder.r(R.mipmap.bs);
                builder.o(avatar);
                builder.j(origPendingIntent);
                builder.m(-1);
                builder.i(((e.h.f.a) null).b(context.getApplicationContext(), R.color.b4));
                builder.q(0);
                builder.u(1);
                NotifyHelper.setReminderCategory(builder);
                Notification notification = builder.b();
                // The uid is the notification id, so a second notice for the same user uses the
                // same id.
                manager.d(userToNotify.getUid().intValue(), notification);
                Map userMap = NotifyHelper.getNotifiedUsers();
                // Marked only after posting, so a user whose avatar never loads, or who arrives
                // while the app is in front, stays eligible.
                userMap.put(userToNotify.getUid(), "1");
                NotifyHelper.nextMessageIndex();
            }
        });
    }

    public static void notifyGuide(Context context, m_2 manager) {
        String[] strArr = context.getResources().getStringArray(R.array.k);
        String string = context.getString(R.string.pr);
        String aboutChannel = context.getString(R.string.pn);
        // guideCount advances only after a post, so texts rotate in order across calls.
        String str = strArr[guideCount % strArr.length];
        e.h.e.j_2.c style = new e.h.e.j_2.c();
        style.i(string);
        style.h(str);
        Intent intent = new Intent(context, PyuActHome.class);
        intent.putExtra("yuSelectedHomeFrg", true);
        int eflg;
        int rcode;
        if (Build.VERSION.SDK_INT >= 31) {
            rcode = requestCode;
            eflg = 67108864;
        } else {
            rcode = requestCode;
            eflg = 134217728;
        }
        PendingIntent origPendingIntent = PendingIntent.getActivity(context, rcode, intent, eflg);
        Context appContext = context.getApplicationContext();
        String channel = createChannel(context.getApplicationContext(), "yuGuideChannel", string, aboutChannel);
        e.h.e.j_2.e_2 builder = new e.h.e.j_2.e_2(appContext, channel);
        builder.f(true);
        builder.s(style);
        builder.l(string);
        builder.k(str);
        builder.r(R.mipmap.bs);
        builder.o(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cp));
        builder.j(origPendingIntent);
        builder.m(-1);
        builder.i(e.h.f.a.b(context.getApplicationContext(), R.color.b4));
        builder.q(0);
        builder.u(0);
        setReminderCategory(builder);
        Notification notification = builder.b();
        // Uses the same id, 33, as notifyRecharge.
        manager.d(33, notification);
        guideCount++;
    }

    public static void notifyMessage(m_2 manager, Context context, Message message) {
        String targetId = RongChatManager.stripPrefix(message.getTargetId());
        // Messages with an empty target or target "100001" get no notification.
        if (!TextUtils.isEmpty(targetId) && !"100001".equals(targetId)) {
            String text = MessageFormatter.format(message.getContent(), targetId);
            PyuRemoteUserInfo userInfo = ((AppLifecycleHelper) null).getRemoteUserInfo(targetId);
            // A notification is built only when cached remote info with a non-empty avatar exists
            // for the target.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                String nickName = userInfo.getNickName();
                String portrait = userInfo.getAvatar();
                String channelName = context.getString(R.string.ps);
                String desc = context.getString(R.string.po);
                g.c.a.i_2<Bitmap> downloadOnly = b.t(context).f();
                downloadOnly.D0(portrait);
                downloadOnly.u0(new g_2<Bitmap>() {
                    @Override
                    public void b(Bitmap avatar, d_2<? super Bitmap> transition) {
                        if (PyuApp.startedActivityCount.get() > 0) {
                            return;
                        }
                        e.h.e.j_2.c bigTextStyle = new e.h.e.j_2.c();
                        bigTextStyle.i(nickName);
                        bigTextStyle.h(text);
                        Intent intent = new Intent(context, PyuActMessageChat.class);
                        intent.putExtra("pr_msgChat_nickName", nickName).putExtra("pr_msgChat_uid", targetId).putExtra("pr_msgChat_avatarFrameId", userInfo.getAvatarFrameId()).putExtra("pr_msgChat_portrait", portrait);
                        int eflg;
                        if (Build.VERSION.SDK_INT >= 31) {
                            eflg = 67108864;
                        } else {
                            eflg = 134217728;
                        }
                        PendingIntent origPendingIntent = PendingIntent.getActivity(context, NotifyHelper.getRequestCode(), intent, eflg);
                        Context appContext = context.getApplicationContext();
                        String channel = NotifyHelper.createChannel(context.getApplicationContext(), "yuMsgChannel", channelName, desc);
                        e.h.e.j_2.e_2 builder = new e.h.e.j_2.e_2(appContext, channel);
                        builder.f(true);
                        builder.s(bigTextStyle);
                        builder.l(nickName);
                        builder.k(text);
                        builder.r(R.mipmap.bs);
                        builder.o(avatar);
                        builder.j(origPendingIntent);
                        builder.m(-1);
                        builder.i(((e.h.f.a) null).b(context.getApplicationContext(), R.color.b4));
                        builder.q(0);
                        builder.u(1);
                        NotifyHelper.setReminderCategory(builder);
                        Notification notification = builder.b();
                        // The id comes from Integer.parseInt, so the target id must be numeric. A
                        // non-numeric id throws NumberFormatException inside the image callback.
                        manager.d(Integer.parseInt(targetId), notification);
                    }
                });
            }
        }
    }

    public static void notifyIfNeeded(Context context, Message message) {
        // Same check as notifyByType; it also initialises notificationManager before notifyMessage
        // uses it.
        if (shouldSkipNotify(context)) {
            return;
        }
        notifyMessage(notificationManager, context, message);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // API 26 and up get both the legacy and the platform package extras. API 21–25 get only
        // the legacy ones.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == 19) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= 15) {
            intent.addFlags(268435456);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    public static void notifyRecharge(Context context, m_2 manager) {
        String[] textArray = context.getResources().getStringArray(R.array.l);
        String title = context.getString(R.string.pt);
        String channelDescription = context.getString(R.string.pp);
        // Text and picture each rotate by rechargeCount. The picture rotates modulo 3, so with
        // count 4 it is the second image.
        String message = textArray[rechargeCount % textArray.length];
        e.h.e.j_2.b bigPictureStyle = new e.h.e.j_2.b();
        bigPictureStyle.h(BitmapFactory.decodeResource(context.getResources(), new int[]{R.mipmap.cm, R.mipmap.cn, R.mipmap.co}[rechargeCount % 3]));
        bigPictureStyle.i(title);
        Intent intent = new Intent(context, PyuActHome.class);
        intent.putExtra("yuSelectedHomeFrg", true);
        intent.putExtra("yuShowRechargeDialog", true);
        int eflg;
        int rcode;
        if (Build.VERSION.SDK_INT >= 31) {
            rcode = requestCode;
            eflg = 67108864;
        } else {
            rcode = requestCode;
            eflg = 134217728;
        }
        PendingIntent origPendingIntent = PendingIntent.getActivity(context, rcode, intent, eflg);
        Context appContext = context.getApplicationContext();
        String channel = createChannel(context.getApplicationContext(), "yuRechargeChannel", title, channelDescription);
        e.h.e.j_2.e_2 notificationCompatBuilder = new e.h.e.j_2.e_2(appContext, channel);
        notificationCompatBuilder.f(true);
        notificationCompatBuilder.s(bigPictureStyle);
        notificationCompatBuilder.l(title);
        notificationCompatBuilder.k(message);
        notificationCompatBuilder.r(R.mipmap.bs);
        notificationCompatBuilder.o(BitmapFactory.decodeResource(context.getResources(), R.mipmap.cp));
        notificationCompatBuilder.j(origPendingIntent);
        notificationCompatBuilder.m(-1);
        notificationCompatBuilder.i(e.h.f.a.b(context.getApplicationContext(), R.color.b4));
        notificationCompatBuilder.q(0);
        notificationCompatBuilder.u(1);
        setReminderCategory(notificationCompatBuilder);
        Notification notification = notificationCompatBuilder.b();
        manager.d(33, notification);
        rechargeCount++;
    }

    /**
     * The category is set only from API 23; below that the builder is returned unchanged.
     */
    public static e.h.e.j_2.e_2 setReminderCategory(e.h.e.j_2.e_2 notificationCompatBuilder) {
        if (Build.VERSION.SDK_INT >= 23) {
            notificationCompatBuilder.g("reminder");
        }
        return notificationCompatBuilder;
    }

    /**
     * Queues types 111, 222 and 333 in random order. Delays are in seconds: the first is 11–23,
     * and each later one adds 8–14. With draws 5, 3 and 0 they are 16, 27 and 35. The batch
     * repeats after 1803 seconds.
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
            int currentNotification = (int) notifications.get(i);
            h.b.l.b disposable = f_2.t(minumDelay, TimeUnit.SECONDS).g(h.b.k.b.a.a()).m(tick -> {
                notifyByType(currentNotification);
            });
            disposables.c(disposable);
            minumDelay += 8 + random.nextInt(7);
        }
        h.b.l.b disposable = f_2.t(1803L, TimeUnit.SECONDS).g(h.b.k.b.a.a()).m(tick -> {
            scheduleReminders();
        });
        disposables.c(disposable);
    }

    /**
     * Always clears the pending reminders first. true leaves them stopped, and false starts a new
     * cycle. A null argument throws on unboxing.
     */
    public static void resetReminders(Boolean shouldReset) {
        disposables.e();
        if (shouldReset) {
            return;
        }
        scheduleReminders();
    }

}
