/*
 * Handles Rong push callbacks. An arriving notification is accepted and nothing else is done. A
 * click opens this app's launch activity and clears all of the app's notifications.
 */
package com.chat.smth.peryu.puother;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class PyuRongyunReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        // The message is not read here, so the launch intent for this app's own package is used
        // whatever was tapped.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        return true;
    }
}
