/*
 * Runs the websocket path against a local SimsServer that accepts the fixed uid. It covers
 * SocketServiceProvider connecting and disconnecting through the application's SocketManager, a
 * reset intent, a GCM message through SimsIntentService and a token refresh through
 * SimsIDListenerService; each of the last three is expected to replace the socket. The test object
 * listens on the bus and gathers socket statuses and alert strings into one list in arrival order,
 * and waits poll through SimsServer.await. setUp stores the uid in the session before any connect,
 * and tearDown disconnects before the server closes.
 */
package com.jalberio.sims.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.SimsServer;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.services.websocket.SocketManager;
import com.jalberio.sims.services.websocket.object.SocketResponseEvent;
import com.jalberio.sims.utilities.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SocketTest {

    /**
     * Statuses and alert strings share one list so that their order can be checked.
     */
    private final List<Object> events = new ArrayList<>();
    private SimsServer server;
    private SimsApplication app;

    public void onEvent(SocketResponseEvent event) {
        events.add(event.status);
    }

    public void onEvent(String message) {
        events.add(message);
    }

    @Before
    public void setUp() throws Exception {
        // The server is opened with the same uid that the session receives below.
        server = new SimsServer("860000000000001");
        app = (SimsApplication) RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).setUId(app, "860000000000001");
        // Registering here lets the onEvent methods above receive what the app posts.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
        BusProvider.getInstance().unregister(app.getWebService());
        app.getSocketManager().disconnect();
        server.close();
    }

    private ServiceController<SocketServiceProvider> startSocketService(Intent intent) {
        // A null intent is allowed; startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(SocketServiceProvider.class, intent).create().startCommand(0, 1);
    }

    /** Waits for the socket to be replaced by a new connected one. */
    private void assertReconnected(final Socket before) throws Exception {
        // Compared by identity: a reset must build a new Socket, and that new socket must be
        // connected.
        assertTrue("no reconnect", SimsServer.await(() -> app.getSocketManager().getSocket() != before
                && app.getSocketManager().getConnect()));
    }

    @Test
    public void serviceConnectsWithUidAndStopDisconnects() throws Exception {
        ServiceController<SocketServiceProvider> service = startSocketService(null);
        assertTrue(SimsServer.await(() -> events.contains(AppConstants.Alert.SOCKET_CONNECTED)));
        assertEquals(ResponseStatus.SUCCESS, events.get(0));
        // The pause lets the server drop a socket it did not accept before the connection is
        // checked again.
        Thread.sleep(300);
        assertTrue("the server dropped the socket", app.getSocketManager().getConnect());

        service.destroy();
        assertTrue(SimsServer.await(() -> events.contains(AppConstants.Alert.SOCKET_DISCONNECTED)));
        assertFalse(app.getSocketManager().getConnect());
    }

    @Test
    public void resetActionAndGcmMessageReconnect() throws Exception {
        SocketManager manager = app.getSocketManager();
        manager.connect();
        assertTrue(SimsServer.await(manager::getConnect));
        Socket before = manager.getSocket();
        startSocketService(new Intent().putExtra(SimsIntentService.ACTION_RESET, "action_reset"));
        assertReconnected(before);

        before = manager.getSocket();
        // Clears earlier starts so that the next started service is the one the message service
        // requests.
        shadowOf(app).clearStartedServices();
        // Extras shaped like a GCM push; subtitle and message become the notification's title and
        // text.
        Robolectric.buildService(SimsIntentService.class, new Intent().putExtra("from", "sender").putExtra("message", "hello")
                .putExtra("subtitle", "News").putExtra("timeout", "5000")).create().startCommand(0, 1);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("News hello", shadowOf(shown).getContentTitle() + " " + shadowOf(shown).getContentText());
        // The message service only requests the socket service; Robolectric records the start, and
        // the test runs it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(started.hasExtra(SimsIntentService.ACTION_RESET));
        startSocketService(started);
        assertReconnected(before);
    }

    @Test
    public void tokenRefreshStoresTokenAndReconnects() throws Exception {
        SocketManager manager = app.getSocketManager();
        manager.connect();
        assertTrue(SimsServer.await(manager::getConnect));
        Socket before = manager.getSocket();
        // The InstanceID stub builds tokens from the sender id, the scope and a random UUID, hence
        // the prefix check against the sender id.
        Robolectric.buildService(SimsIDListenerService.class).create().startCommand(0, 1);
        String token = SessionManager.getInstance(app).getGCMToken();
        assertTrue(token.startsWith(app.getString(com.jalberio.sims.R.string.gcm_defaultSenderId)));
        assertReconnected(before);
    }
}
