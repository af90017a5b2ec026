/*
 * Static helpers that open app screens and system settings pages by building an Intent and handing
 * it to the given Context. Most of them set FLAG_ACTIVITY_NEW_TASK so they can be called from a
 * non-Activity context such as a service. startSettingsActivity and startLogActivity do not set
 * it, so they expect a context that can start activities without it. startNotificationActivity
 * passes its title, body and AlertType name as extras.
 */
package com.jalberio.sims;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jalberio.sims.activity.LogActivity;
import com.jalberio.sims.activity.NotificationActivity;
import com.jalberio.sims.activity.RegisterActivity;
import com.jalberio.sims.activity.SettingsActivity;
import com.jalberio.sims.activity.SplashActivity;
import com.jalberio.sims.activity.WelcomeActivity;

@SuppressWarnings("ALL")
public class StartActivity {

    public static void startAppSettings(Context context) {
        // The "package:" URI selects this app's own details page, e.g.
        // "package:com.jalberio.sims".
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // setFlags replaces any flags already on the intent rather than adding to them.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void startSettings(Context context) {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void startRegisterActivity(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startSplashActivity(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startNotificationActivity(Context ctx, String title, String message, AlertType type) {
        Intent notificationIntent = new Intent(ctx, NotificationActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra(NotificationActivity.KEY_TITLE, title);
        notificationIntent.putExtra(NotificationActivity.KEY_BODY, message);
        // type must not be null, because toString is called on it; the receiver gets the enum
        // name, e.g. "WARNING".
        notificationIntent.putExtra(NotificationActivity.KEY_TYPE, type.toString());
        ctx.startActivity(notificationIntent);
    }

    public static void startSettingsActivity(Context ctx) {
        // Sets no FLAG_ACTIVITY_NEW_TASK, so the context passed should be an Activity.
        Intent settingsIntent = new Intent(ctx, SettingsActivity.class);
        ctx.startActivity(settingsIntent);
    }

    public static void startAccessibilitySettings(Context context) {
        context.startActivity(
                new Intent(
                        android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS
                ).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                )
        );
    }

    public static void startChartsActivity(Context context) {
    }

    public static void startWelcomeActivity(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startLogActivity(Context context) {
        Intent logIntent = new Intent(context, LogActivity.class);
        context.startActivity(logIntent);
    }


    /**
     * The constant names travel as strings in the notification intent, so renaming one changes the
     * value NotificationActivity receives.
     */
    public enum AlertType {
        WARNING,
        ALERT,
        INFO;
    }
}
