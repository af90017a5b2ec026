/*
 * Robolectric tests of how the screens react, driven mostly by bus events posted straight from the
 * test instead of by a server. setUp writes a URL on port 1 into the settings file, so real
 * requests fail and the failure paths run. Activities are built through a helper that records
 * their controllers for teardown, and the start of each next screen is read from the shadow
 * application's started-activity queue. Posting an event and then idling the main looper runs the
 * handlers and any UI work they queue before the next assertion.
 */
package com.jalberio.sims.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalberio.sims.AppConstants.Alert;
import com.jalberio.sims.R;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.SimsServer;
import com.jalberio.sims.StartActivity;
import com.jalberio.sims.enums.UserStatus;
import com.jalberio.sims.permission.PermissionManager;
import com.jalberio.sims.services.SessionManager;
import com.jalberio.sims.services.webservice.message.LoginResponseEvent;
import com.jalberio.sims.services.webservice.message.RegisterResponseEvent;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.services.websocket.object.SocketResponseEvent;
import com.jalberio.sims.utilities.BusProvider;
import com.jalberio.sims.utilities.LogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ScreensTest {

    private Application app;
    private ShadowApplication host;
    /**
     * Every activity made by build is destroyed in tearDown, so none outlives its test.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before // no server listens on this port
    public void setUp() throws Exception {
        SimsServer.configure("http://127.0.0.1:1/");
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(app);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) c.destroy();
        // The default bus survives between tests, so the web service is unregistered here as in
        // SimsApplicationTest.
        BusProvider.getInstance().unregister(SimsApplication.getInstance().getWebService());
    }

    @Test // Splash asks modem and server for the login, then a socket or login SUCCESS goes to Welcome
    public void loginReachesWelcome() throws Exception {
        // With permissions granted, Splash starts the uid request at once and shows the waiting
        // text.
        SplashActivity s = splash(true);
        assertEquals(Alert.UID_WAITING, text(s, R.id.as_tv_process_message));
        assertTrue(modemAsked());
        // With no server answering, an error dialog appears within the await window.
        assertTrue(SimsServer.await(() -> dialog(s) != null));
        // A plain String event is shown as Splash's progress message.
        post("Linking");
        assertEquals("Linking", text(s, R.id.as_tv_process_message));
        post(new SocketResponseEvent(ResponseStatus.SUCCESS));
        assertStarted(WelcomeActivity.class);
        // A login SUCCESS also starts Welcome, so both paths lead there.
        post(new LoginResponseEvent(ResponseStatus.SUCCESS, 1111, null));
        assertStarted(WelcomeActivity.class);
        assertTrue(s.isFinishing());
    }

    @Test // Welcome's status and buttons; Settings' switch and log out; Log; Notification
    public void welcomeOpensTheOtherScreens() {
        WelcomeActivity w = build(WelcomeActivity.class, null);
        // Welcome starts out showing disconnected until an alert string arrives.
        assertEquals(Alert.SOCKET_DISCONNECTED, text(w, R.id.aw_tv_status));
        post(Alert.SOCKET_CONNECTED);
        assertEquals(Alert.SOCKET_CONNECTED, text(w, R.id.aw_tv_status));

        w.findViewById(R.id.aw_btn_settings).performClick();
        SettingsActivity st = build(SettingsActivity.class, assertStarted(SettingsActivity.class));
        // One click turns automation off, which shows it starts on.
        st.findViewById(R.id.ase_sw_automate).performClick();
        assertFalse(SessionManager.getInstance(app).isAutomate());
        // A uid and the ALL_DONE status are stored so that log out has a session to clear.
        SessionManager.getInstance(app).setUId(app, "860000000000001");
        SessionManager.getInstance(app).setUserStatus(app, UserStatus.ALL_DONE);
        // Log out clears the uid and the login state, returns to Splash and finishes Settings.
        st.findViewById(R.id.ase_btn_logout).performClick();
        assertNull(SessionManager.getInstance(app).getUId());
        assertFalse(SessionManager.getInstance(app).isLoggedIn());
        assertStarted(SplashActivity.class);
        assertTrue(st.isFinishing());

        // Written before Log opens so that the screen's file contents include this line.
        LogUtils.i(app, "ScreensTest", "a line to show");
        w.findViewById(R.id.aw_btn_log).performClick();
        LogActivity l = build(LogActivity.class, assertStarted(LogActivity.class));
        assertTrue(text(l, R.id.al_tv_log).contains("I/ScreensTest: a line to show\n"));

        StartActivity.startNotificationActivity(app, "Title", "Body", StartActivity.AlertType.ALERT);
        NotificationActivity n = build(NotificationActivity.class, assertStarted(NotificationActivity.class));
        // The title, body and alert type from the start call appear in three views, joined here
        // into one string.
        assertEquals("Title Body ALERT", text(n, R.id.an_tv_title) + " " + text(n, R.id.an_tv_body) + " " + text(n, R.id.an_tv_type));
        n.findViewById(R.id.an_btn_ok).performClick();
        assertTrue(n.isFinishing());
    }

    @Test // denied: Snackbar whose SETTINGS opens app settings; granted: login starts, Exit finishes;
    // granted while logged in: Welcome
    public void permissionResult() throws Exception {
        SplashActivity s = splash(false);
        s.onRequestPermissionsResult(93, PermissionManager.PERMISSION_MULTIPLE, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the Snackbar lay out, so its action view exists and is shown.
        idle();
        TextView action = s.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("SETTINGS", action.getText().toString());
        assertTrue(action.isShown());
        action.performClick();
        // The SETTINGS action opens this app's details page and finishes Splash.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.getNextStartedActivity().getAction());
        assertTrue(s.isFinishing());

        SplashActivity g = splash(false);
        host.grantPermissions(PermissionManager.PERMISSION_MULTIPLE);
        g.onRequestPermissionsResult(93, PermissionManager.PERMISSION_MULTIPLE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Alert.UID_WAITING, text(g, R.id.as_tv_process_message));
        assertTrue(modemAsked());
        assertTrue(SimsServer.await(() -> dialog(g) != null));
        assertEquals(g.getString(R.string.mc_will_text), message(g));
        ((AlertDialog) dialog(g).getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative Exit button finishes Splash once the click's queued work has run.
        idle();
        assertTrue(g.isFinishing());

        // Denied first so the new Splash waits for the permission result instead of starting the
        // uid request.
        host.denyPermissions(PermissionManager.PERMISSION_MULTIPLE);
        SplashActivity w = splash(false);
        // With the ALL_DONE status stored, the grant sends Splash straight to Welcome.
        SessionManager.getInstance(app).setUserStatus(app, UserStatus.ALL_DONE);
        host.grantPermissions(PermissionManager.PERMISSION_MULTIPLE);
        w.onRequestPermissionsResult(93, PermissionManager.PERMISSION_MULTIPLE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(WelcomeActivity.class);
        assertTrue(w.isFinishing());
    }

    @Test // each code's dialog text, button and retry (other codes ask again); 1001/1002 open Register
    public void errorCodesOpenTheirDialog() throws Exception {
        // 2000 shows the modem text with Retry, and the retry asks the modem again.
        error(2000, "x", R.string.mc_will_text, R.string.retry);
        assertTrue(modemAsked());
        // 0 shows the unable-to-connect text, and its Settings button opens the system settings.
        error(0, "x", R.string.unable_to_connect, R.string.settings);
        assertEquals(Settings.ACTION_SETTINGS, host.getNextStartedActivity().getAction());
        // 1003 and 1010 each show an OK button whose click finishes Splash.
        assertTrue(error(1003, "x", R.string.mcc_null, R.string.ok).isFinishing());
        assertTrue(error(1010, "x", R.string.unknown_server_error, R.string.ok).isFinishing());
        // A code with no text of its own, such as 1007, shows the event's message, here x, and its
        // retry finishes this Splash.
        assertTrue(error(1007, "x", 0, R.string.retry).isFinishing());
        // 1009 retries in place: the progress bar is visible right after the click and hidden
        // again within the await window.
        SplashActivity o = error(1009, "x", 0, R.string.retry);
        assertEquals(View.VISIBLE, o.findViewById(R.id.as_progress).getVisibility());
        assertTrue(SimsServer.await(() -> o.findViewById(R.id.as_progress).getVisibility() == View.GONE));
        // 1001 and 1002 both send the user to Register and finish Splash.
        for (int code : new int[]{1001, 1002}) {
            SplashActivity r = splash(false);
            post(new LoginResponseEvent(ResponseStatus.ERROR, code, null));
            assertStarted(RegisterActivity.class);
            assertTrue(r.isFinishing());
        }
    }

    @Test // no answer for 30 s shows the timeout dialog; a later error updates the shown dialog
    public void timeoutAndSecondError() {
        SplashActivity s = splash(false);
        // A 1009 error on a fresh Splash shows no dialog at first.
        post(new LoginResponseEvent(ResponseStatus.ERROR, 1009, null));
        assertNull(dialog(s));
        // Advancing the main looper by 30 seconds fires the timeout, which opens the dialog.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(s.getString(R.string.timeout), message(s));
        // A later error changes the open dialog's text and button label to those of code 1003.
        post(new LoginResponseEvent(ResponseStatus.ERROR, 1003, null));
        assertEquals(s.getString(R.string.mcc_null), message(s));
        assertEquals(s.getString(R.string.ok), button(s).getText().toString());
        button(s).performClick();
        idle();
        assertTrue(s.isFinishing());
    }

    @Test // Register: no server gives its error toast, SUCCESS goes to Splash; Later finishes
    public void registerButtons() throws Exception {
        RegisterActivity r = build(RegisterActivity.class, null);
        // The request to port 1 fails, and the screen reports no network in a toast.
        r.findViewById(R.id.ar_btn_register).performClick();
        assertTrue(SimsServer.await(() -> Alert.NO_NETWORK_CONNECTION.equals(ShadowToast.getTextOfLatestToast())));
        // A SUCCESS event toasts its message, starts Splash and finishes Register.
        post(new RegisterResponseEvent(ResponseStatus.SUCCESS, 1111, Alert.SUCCESS_REGISTER));
        assertEquals(Alert.SUCCESS_REGISTER, ShadowToast.getTextOfLatestToast());
        assertStarted(SplashActivity.class);
        assertTrue(r.isFinishing());

        RegisterActivity later = build(RegisterActivity.class, null);
        // Later toasts the disagree text and finishes the screen.
        later.findViewById(R.id.ar_btn_later).performClick();
        assertEquals(Alert.DISAGREE_REGISTER_AGAIN, ShadowToast.getTextOfLatestToast());
        assertTrue(later.isFinishing());
    }

    /** A fresh Splash gets the error; checks the dialog's text and button, then runs its retry. */
    private SplashActivity error(int code, String msg, int text, int label) {
        SplashActivity s = splash(false);
        // Clears earlier broadcasts so that a later modemAsked sees only requests made after this
        // point.
        host.clearBroadcastIntents();
        post(new LoginResponseEvent(ResponseStatus.ERROR, code, msg));
        // A text of 0 means the dialog should show the event's own message instead of a string
        // resource.
        assertEquals(text == 0 ? msg : s.getString(text), message(s));
        assertEquals(s.getString(label), button(s).getText().toString());
        button(s).performClick();
        // Runs only the first task queued by the click, so the state just after the retry can be
        // checked before later work, such as a failed request, completes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        return s;
    }

    private SplashActivity splash(boolean granted) {
        // Granting before the build lets the new Splash start at once; without it the screen waits
        // for a permission result.
        if (granted) host.grantPermissions(PermissionManager.PERMISSION_MULTIPLE);
        return build(SplashActivity.class, null);
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // A null intent gives the activity a default one, and setup drives it through creation to
        // a resumed, visible state.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c.get();
    }

    private Intent assertStarted(Class<?> cls) {
        // Takes the oldest started intent off the queue, so calls must follow the order in which
        // the screens start things.
        Intent i = host.getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private boolean modemAsked() {
        // Looks for the modem uid query among every broadcast sent so far.
        for (Intent i : host.getBroadcastIntents())
            if ("android.intent.action.SEND_AT_EXTEND_REQ".equals(i.getAction()) && "AT+LOGBYUID?".equals(i.getStringExtra("data")))
                return true;
        return false;
    }

    private static DialogFragment dialog(SplashActivity s) {
        return (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("dialog_McWiLL_error");
    }

    private static String message(SplashActivity s) {
        return ((TextView) dialog(s).getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static Button button(SplashActivity s) {
        return ((AlertDialog) dialog(s).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void post(Object event) {
        // Posts directly rather than through postOnMain, then idles so that work the handlers
        // queued on the main looper runs before the caller asserts.
        BusProvider.getInstance().post(event);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
