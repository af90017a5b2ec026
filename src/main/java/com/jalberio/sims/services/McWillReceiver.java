/*
 * Parses broadcasts whose "data" extra holds an AT reply, matched against prefixes from
 * AppConstants. A UID reply is saved in SessionManager and then triggers a login request. A CNUM
 * reply is only saved; AppService's register request later reads it from the session.
 */
package com.jalberio.sims.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.services.webservice.RequestService;
import com.jalberio.sims.utilities.LogUtils;

/**
 * Receives the McWill modem's AT answers: a UID is stored and logged in with, a number is stored.
 */
public class McWillReceiver extends BroadcastReceiver {

    private static final String TAG = "McWillReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        LogUtils.i(context, TAG, "AT response: " + data);
        // Broadcasts without the extra are logged as null and then ignored.
        if (data == null) {
            return;
        }
        if (data.startsWith(AppConstants.AT_EXTENDED + AppConstants.AT_UID)) {
            // Strips the prefix and the whitespace around the value; for example, the prefix
            // followed by " 42 " stores "42". The UID is saved before the login request is posted.
            SessionManager.getInstance(context).setUId(context, data.substring((AppConstants.AT_EXTENDED + AppConstants.AT_UID).length()).trim());
            RequestService.uIdRequest(context);
        } else if (data.startsWith(AppConstants.AT_EXTENDED + AppConstants.AT_CNUM)) {
            SessionManager.getInstance(context).setCnum(context, data.substring((AppConstants.AT_EXTENDED + AppConstants.AT_CNUM).length()).trim());
        }
    }
}
