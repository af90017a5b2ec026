/*
 * A runnable end-to-end walk-through rather than a check. It starts the local server with one
 * registered uid, grants the app's permissions and a SIM operator, drives the splash screen,
 * answers the modem's uid query with a broadcast, follows the start of the welcome screen, and
 * runs the socket service by hand until the status shows connected. Each screen's texts are
 * printed along the way. Only the arrival on Welcome is asserted; the dialog and the connected
 * status are awaited, but a timeout there does not fail the run.
 */
package com.jalberio.sims;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jalberio.sims.activity.SplashActivity;
import com.jalberio.sims.activity.WelcomeActivity;
import com.jalberio.sims.permission.PermissionManager;
import com.jalberio.sims.services.SocketServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: Robolectric plays the handset. It starts the SIMS server stand-in, grants the
 * permissions as the user would, starts the app at its splash screen, answers as the McWill modem
 * and prints what the screens show. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SimsStart {

    private static final String UID = "860000000000001";

    @Test
    public void start() throws Exception {
        try (SimsServer server = new SimsServer(UID)) {
            System.out.println("SIMS server stand-in at " + server.url);
            Application app = RuntimeEnvironment.getApplication();
            ShadowApplication host = shadowOf(app);
            // Granted up front so Splash goes straight to asking the modem instead of requesting
            // permissions.
            host.grantPermissions(PermissionManager.PERMISSION_MULTIPLE);
            // Gives getOperator an mcc and an mnc to work with.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45601");

            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show("Splash", splash, R.id.as_tv_process_message);
            // Waits for Splash's error dialog; the result is ignored, and the null check below
            // covers the case where it never appeared.
            SimsServer.await(() -> splash.getSupportFragmentManager().findFragmentByTag("dialog_McWiLL_error") != null);
            DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog_McWiLL_error");
            if (dialog != null) {
                TextView message = dialog.getDialog().findViewById(android.R.id.message);
                System.out.println("[Splash dialog] " + message.getText() + " ["
                        + ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
            }

            System.out.println("[McWill modem] +EXTEND_RSP:LOGBYUID:" + UID);
            // Plays the modem's reply: the receive action, and in data the extended-response
            // prefix and the uid tag followed by the uid.
            app.sendBroadcast(new Intent("android.intent.action.RECV_AT_EXTEND_RSP")
                    .putExtra("data", AppConstants.AT_EXTENDED + AppConstants.AT_UID + UID));
            final Intent[] next = new Intent[1];
            // getNextStartedActivity removes one intent per call, so the loop keeps the Welcome
            // intent once it appears and drops any others.
            assertTrue("no Welcome screen", SimsServer.await(() -> {
                Intent started = host.getNextStartedActivity();
                if (started != null && WelcomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
                return next[0] != null;
            }));

            // Robolectric only records started activities, so Welcome is built here from the
            // captured intent.
            ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, next[0]).setup();
            show("Welcome", welcome.get(), R.id.aw_tv_welcome, R.id.aw_tv_status);
            Intent service;
            // Drains every queued service intent and creates only the socket service, which is
            // expected to open the socket whose connect event updates the status.
            while ((service = host.getNextStartedService()) != null) {
                if (SocketServiceProvider.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(SocketServiceProvider.class, service).create().startCommand(0, 1);
                }
            }
            final TextView status = welcome.get().findViewById(R.id.aw_tv_status);
            SimsServer.await(() -> AppConstants.Alert.SOCKET_CONNECTED.equals(status.getText().toString()));
            show("Welcome", welcome.get(), R.id.aw_tv_status);
            // Disconnects before the try block ends and kills the server process, then destroys
            // Welcome.
            SimsApplication.getInstance().getSocketManager().disconnect();
            welcome.destroy();
        }
    }

    /**
     * Prints the text of each given view, tagged with the screen name; every id must name a
     * TextView on that activity.
     */
    private static void show(String screen, android.app.Activity activity, int... ids) {
        for (int id : ids) {
            System.out.println("[" + screen + "] " + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
