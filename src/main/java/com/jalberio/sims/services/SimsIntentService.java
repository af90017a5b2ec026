/*
 * Handles incoming GCM messages. Every message sends SocketServiceProvider an intent carrying a
 * reset extra. A message that also carries message, subtitle and timeout holds a partial wake lock
 * for the given time and posts a notification that opens RegisterActivity.
 */
package com.jalberio.sims.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.jalberio.sims.R;
import com.jalberio.sims.activity.RegisterActivity;
import com.jalberio.sims.utilities.LogUtils;
import com.google.android.gms.gcm.GcmListenerService;

public class SimsIntentService extends GcmListenerService {

    /**
     * Tag under which the partial wake lock is created.
     */
    private static final String WAKE_LOCKER_KEY = "device_wakup_by_gcm";

    public static final String TAG = "SimsIntentService";
    /**
     * Used as the extra key on the intent to SocketServiceProvider, with "action_reset" as its
     * value.
     */
    public static final String ACTION_RESET = "action.reset.connection";

    @Override
    public void onMessageReceived(String from, Bundle data) {

        LogUtils.d(getApplicationContext(), TAG, "From: " + from);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Created for each message but acquired only when all three notification fields are
        // present. Acquiring with a timeout releases the lock by itself, so no release call
        // follows.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,WAKE_LOCKER_KEY);

        // Sent for every message, whatever its payload, before the payload is inspected.
        startService(new Intent(getApplicationContext(),SocketServiceProvider.class).putExtra(ACTION_RESET, "action_reset"));


        if (data.get("message") != null) {

            LogUtils.d(getApplicationContext(), TAG, "Message Notification Body " + data.get("message").toString());

        }

        if (data.get("message") != null) {

            LogUtils.d(getApplicationContext(), TAG, "Message Data Body: " + data.get("message"));

            // A missing key reads as null, and the payload is then left alone.
            String timeout = data.getString("timeout");
            String title = data.getString("subtitle");
            String body = data.getString("message");

            // If any of the three is missing, no wake lock is taken and no notification is shown.
            if (title != null && body != null && timeout != null) {
                // The value is milliseconds, so "5000" keeps the CPU awake for five seconds. A
                // non-numeric value throws NumberFormatException before anything is shown.
                long wakelockTimeout = Long.valueOf(timeout);
                wakeLock.acquire(wakelockTimeout);
                sendNotification(title, body);
            }
        }

    }

    private void sendNotification(String title, String message) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE keeps the
        // sender from changing the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, TAG)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification shows only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID equals TAG, matching the ID given to the builder. Creating a channel
            // that already exists does not add a second one.
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Because the ID is fixed at 0, each new notification replaces the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
