/*
 * Drives the app's HTTP requests through RequestService against a local SimsServer and checks the
 * LoginResponseEvent and RegisterResponseEvent it posts on the bus. start points the app at a
 * server URL before the application exists, optionally gives it a SIM operator, and registers the
 * test as a listener; login() sends one uid request and waits for its answer. The cases cover a
 * uid from modem broadcasts, registration of an unknown subscriber, a missing uid or SIM, an
 * unreachable server, an HTTP error body, upload and deletion of a finished data row, and two
 * response helpers.
 */
package com.jalberio.sims.services;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.SimsServer;
import com.jalberio.sims.enums.UserStatus;
import com.jalberio.sims.object.MobileData;
import com.jalberio.sims.services.webservice.RequestService;
import com.jalberio.sims.services.webservice.message.LoginResponseEvent;
import com.jalberio.sims.services.webservice.message.RegisterResponseEvent;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.services.webservice.util.ErrorMessageProvider;
import com.jalberio.sims.services.webservice.util.JSONConverter;
import com.jalberio.sims.utilities.BusProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WebServiceTest {

    /**
     * The uid SimsServer is opened with, so login succeeds only when the session holds it.
     */
    private static final String UID = "860000000000001";

    private final List<LoginResponseEvent> logins = new ArrayList<>();
    private final List<RegisterResponseEvent> registers = new ArrayList<>();
    private SimsApplication app;

    public void onEvent(LoginResponseEvent event) {
        logins.add(event);
    }

    public void onEvent(RegisterResponseEvent event) {
        registers.add(event);
    }

    /** Starts the app against the given server URL, with a SIM of operator 45601 unless told. */
    private void start(String url, boolean sim) throws Exception {
        // Robolectric creates the lazy application on its first getApplication call, so
        // configuring first means the application is built against this URL.
        SimsServer.configure(url);
        app = (SimsApplication) RuntimeEnvironment.getApplication();
        if (sim) {
            // Without this, login stops at MCC_NULL.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45601");
        }
        BusProvider.getInstance().register(this);
    }

    private LoginResponseEvent login() throws Exception {
        // Cleared first so that the wait and the result belong to this request only.
        logins.clear();
        RequestService.uIdRequest(app);
        assertTrue("no login answer", SimsServer.await(() -> !logins.isEmpty()));
        return logins.get(0);
    }

    @After
    public void tearDown() {
        // app stays null until start runs, so there is nothing to unregister.
        if (app == null) {
            return;
        }
        BusProvider.getInstance().unregister(this);
        BusProvider.getInstance().unregister(app.getWebService());
        if (app.getSocketManager() != null) {
            app.getSocketManager().disconnect();
        }
    }

    @Test
    public void modemUidLogsIn() throws Exception {
        // okhttp's client logger is captured so the test can check that the uid never reaches the
        // log.
        ByteArrayOutputStream httpLog = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(httpLog, new SimpleFormatter());
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(handler);
        try (SimsServer server = new SimsServer(UID)) {
            start(server.url, true);
            // The CNUM line comes first; its number is expected in the session once the LOGBYUID
            // line triggers the login.
            app.sendBroadcast(new Intent("android.intent.action.RECV_AT_EXTEND_RSP").putExtra("data", "+EXTEND_RSP:CNUM:85512345678"));
            app.sendBroadcast(new Intent("android.intent.action.RECV_AT_EXTEND_RSP").putExtra("data", "+EXTEND_RSP:LOGBYUID:" + UID));
            assertTrue(SimsServer.await(() -> !logins.isEmpty()));
            assertEquals(ResponseStatus.SUCCESS, logins.get(0).status);
            SessionManager session = SessionManager.getInstance(app);
            assertEquals(UID, session.getUId());
            assertEquals("85512345678", session.getCnum());
            assertEquals(UserStatus.ALL_DONE, session.getUserStatus());
            // A successful login is expected to end with the socket service as the last one
            // started.
            assertEquals(SocketServiceProvider.class.getName(), lastStartedService());
        } finally {
            Logger.getLogger("okhttp3.OkHttpClient").removeHandler(handler);
        }
        // StreamHandler buffers, so it is flushed before the bytes are read.
        handler.flush(); // the release build logs no bodies
        assertFalse(httpLog.toString(), httpLog.toString().contains(UID));
    }

    @Test
    public void unknownSubscriberRegistersThenLogsIn() throws Exception {
        // No uid is given, so this server knows no subscriber until one registers.
        try (SimsServer server = new SimsServer()) {
            start(server.url, true);
            SessionManager.getInstance(app).setUId(app, UID);
            LoginResponseEvent first = login();
            assertEquals(AppConstants.ErrorCodes.SUBSCRIBER_NOT_FOUND, first.code);
            assertEquals("Subscriber not found.", first.message);

            RequestService.registerRequest(app);
            assertTrue(SimsServer.await(() -> !registers.isEmpty()));
            assertEquals(ResponseStatus.SUCCESS, registers.get(0).status);
            assertTrue(SessionManager.getInstance(app).isSubscribed());
            // After registering, the same uid logs in; a second register is then refused as
            // USER_EXIST.
            assertEquals(ResponseStatus.SUCCESS, login().status);

            registers.clear();
            RequestService.registerRequest(app);
            assertTrue(SimsServer.await(() -> !registers.isEmpty()));
            assertEquals(AppConstants.ErrorCodes.USER_EXIST, registers.get(0).code);
        }
    }

    @Test
    public void loginErrorsWithoutUidOrSim() throws Exception {
        try (SimsServer server = new SimsServer(UID)) {
            start(server.url, false);
            // No uid is set yet and there is no SIM either; the uid check answers first, and
            // MCC_NULL only shows once a uid is present.
            LoginResponseEvent noUid = login();
            assertEquals(AppConstants.ErrorCodes.UID_NOT_FOUND, noUid.code);
            assertEquals(AppConstants.ErrorMessage.UID_NULL, noUid.message);
            SessionManager.getInstance(app).setUId(app, UID);
            assertEquals(AppConstants.ErrorCodes.MCC_NULL, login().code);
        }
    }

    @Test
    public void noServerAnswersUnableToConnect() throws Exception {
        // A local port on which the test expects nothing to listen, so the request fails to
        // connect.
        start("http://127.0.0.1:1/", true);
        SessionManager.getInstance(app).setUId(app, UID);
        LoginResponseEvent event = login();
        assertEquals(ResponseStatus.ERROR, event.status);
        assertEquals(AppConstants.ErrorCodes.UNABLE_TO_CONNECT, event.code);
    }

    @Test
    public void httpErrorBodyIsReadThroughErrorUtils() throws Exception {
        try (SimsServer server = new SimsServer(UID)) {
            // Appends a path the server does not serve; the code and message are read from its
            // error body.
            start(server.url + "nothing/", true);
            SessionManager.getInstance(app).setUId(app, UID);
            LoginResponseEvent event = login();
            assertEquals(AppConstants.ErrorCodes.NOT_FOUND, event.code);
            assertEquals("Not found.", event.message);
        }
    }

    @Test
    public void validCdrIsUploadedAndItsRowDeleted() throws Exception {
        try (SimsServer server = new SimsServer(UID)) {
            start(server.url, true);
            SessionManager.getInstance(app).setUId(app, UID);
            // The socket is connected and awaited before the row is written.
            app.getSocketManager().connect();
            assertTrue(SimsServer.await(() -> app.getSocketManager().getConnect()));

            MobileData start = new MobileData();
            // getCurrentId gives the next free id, so the row is new.
            start.setId(app.getRealm().getRealmMobileData().getCurrentId());
            start.setInitialRxBytes(1000);
            start.setInitialTxBytes(500);
            start.setStartTimestamp(10000);
            app.getRealm().getRealmMobileData().insert(start);
            MobileData end = new MobileData();
            end.setId(start.getId());
            end.setCurrentRxBytes(3000);
            end.setCurrentTxBytes(700);
            end.setEndTimestamp(70000);
            // Closing gives 3000 - 1000 = 2000 received, 700 - 500 = 200 sent and 70000 - 10000 =
            // 60000 of duration, all valid to send.
            app.getRealm().getRealmMobileData().update(end);

            // Done once no open row remains (getPendingData gives null) and no closed unsent row
            // remains.
            assertTrue("uploaded row not deleted", SimsServer.await(() -> app.getRealm().getRealmMobileData().getPendingData() == null
                    && app.getRealm().getRealmMobileData().getAllPendingData().isEmpty()));
        }
    }

    @Test
    public void responseHelpers() {
        // Lines split on CRLF come back each ending in a newline: "a\r\nb" gives "a\nb\n".
        assertEquals("a\nb\n", JSONConverter.getResultBody(ResponseBody.create(MediaType.get("text/plain"), "a\r\nb")));
        assertEquals("Error code 400", ErrorMessageProvider.getErrorMessage(400));
        // 400 has its own message; 500 falls to the generic unknown form.
        assertEquals("Unknown error. Error code : 500", ErrorMessageProvider.getErrorMessage(500));
    }

    /**
     * Drains the started-service queue and keeps the last component's class name; the result is
     * null when nothing was started.
     */
    private String lastStartedService() {
        String last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            last = intent.getComponent().getClassName();
        }
        return last;
    }
}
