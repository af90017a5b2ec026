package com.jalberio.sims.services;

import android.util.Log;

import com.jalberio.sims.R;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.services.websocket.SocketManager;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;

public class SimsIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "SimsIDListenerService";

    @Override
    public void onTokenRefresh() {
        InstanceID instanceID = InstanceID.getInstance(this);
        // If getToken throws IOException, the stored token and the connection are left as they are.
        String token = null;
        try {
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
        } catch (IOException e) {
            Log.e(TAG, "GCM Registration Token refresh failed", e);
            return;
        }
        Log.i(TAG, "GCM Registration Token refreshed");

        SessionManager.getInstance(getApplicationContext()).setGCMToken(this,token);

        sendRegistrationToServer(token);
    }

    /**
     * Resets an open socket connection so the server picks up the new token.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The reset only happens when a socket manager exists and reports itself connected;
        // otherwise nothing is sent.
        SocketManager socketManager = SimsApplication.getInstance().getSocketManager();
        if(socketManager != null){
            if(socketManager.getConnect()){
                socketManager.resetConnection();
            }
        }
    }
}
