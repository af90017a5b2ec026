/*
 * Android service that keeps the application's SocketManager connected for as long as it runs.
 * Every start request, repeated ones included, goes through onStartCommand, and stopping the
 * service disconnects.
 */
package com.jalberio.sims.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.services.websocket.SocketManager;

/**
 * Keeps the socket connection up while it runs: connects on start, or resets the connection when
 * started with SimsIntentService.ACTION_RESET, and disconnects when stopped.
 */
public class SocketServiceProvider extends Service {

    public static void startService(Context context) {
        context.startService(new Intent(context, SocketServiceProvider.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SocketManager socketManager = SimsApplication.getInstance().getSocketManager();
        if (socketManager != null) {
            // With START_STICKY the system may restart the service with a null intent, which falls
            // through to the plain connect path.
            if (intent != null && intent.hasExtra(SimsIntentService.ACTION_RESET)) {
                socketManager.resetConnection();
            } else if (!socketManager.getConnect()) {
                socketManager.connect();
            }
        }
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketManager socketManager = SimsApplication.getInstance().getSocketManager();
        if (socketManager != null) {
            socketManager.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
