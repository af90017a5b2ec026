/*
 * Static helpers that read device state through Android system services and the session store: the
 * uid, the SIM operator split into mcc and mnc, a log of device details, toasts and network
 * status. Each takes a Context per call and keeps no state of its own.
 */
package com.jalberio.sims.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jalberio.sims.BuildConfig;
import com.jalberio.sims.object.Subscriber;
import com.jalberio.sims.services.SessionManager;

/**
 * Small helpers shared by the screens and services.
 */
public class Helper {

    private static final String TAG = "Helper";

    /**
     * Delegates to the session store, so the value is whatever was last saved there and is null
     * after a log out.
     */
    public static String getUID(Context context) {
        return SessionManager.getInstance(context).getUId();
    }

    /**
     * The SIM operator "45601" gives mcc "456" and mnc "01". Null when there is no SIM operator.
     */
    public static Subscriber getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        // Fewer than four digits cannot hold a three-digit mcc plus an mnc; the empty string
        // returned when no SIM operator is known also ends here.
        if (operator == null || operator.length() < 4) {
            return null;
        }
        // The mnc is everything after the third digit, so both lengths work: 310260 gives mcc 310
        // and mnc 260.
        return new Subscriber(operator.substring(0, 3), operator.substring(3), manager.getSimOperatorName());
    }

    public static void logInitialDeviceDetails(Context context) {
        LogUtils.i(context, TAG, "App version: " + BuildConfig.VERSION_NAME);
        LogUtils.i(context, TAG, "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        LogUtils.i(context, TAG, "UID: " + getUID(context));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null means there is no active network; a network that exists but is still connecting
        // also counts as unavailable.
        return info != null && info.isConnected();
    }
}
