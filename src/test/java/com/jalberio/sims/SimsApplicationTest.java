/*
 * Robolectric tests for application start-up and the small utilities. They cover the server URL
 * taken from the settings file or the build config, the web service's bus registration, the socket
 * created once a uid is stored, the GCM token service, log file lines, session id rereads and
 * operator splitting. With LazyApplication on, the application object is created only when a test
 * first asks for it, so a test can write the settings file before start-up.
 */
package com.jalberio.sims;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalberio.sims.object.Subscriber;
import com.jalberio.sims.services.SessionManager;
import com.jalberio.sims.services.SimsIDListenerService;
import com.jalberio.sims.utilities.BuildVariant;
import com.jalberio.sims.utilities.BusProvider;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SimsApplicationTest {

    @After
    public void tearDown() {
        // The application registers its web service on the default bus, which is static and
        // outlives each test, so it is unregistered to keep a stale registration from reaching the
        // next test.
        BusProvider.getInstance().unregister(SimsApplication.getInstance().getWebService());
    }

    @Test
    public void startSetsUpServicesRealmSocketAndToken() throws Exception {
        // Written before the first getApplication call so that start-up reads this URL instead of
        // the build config one.
        SimsServer.configure("http://127.0.0.1:8086/");
        SimsApplication app = (SimsApplication) RuntimeEnvironment.getApplication();
        assertEquals("http://127.0.0.1:8086/", app.getPathUrl());
        assertTrue(BusProvider.getInstance().isRegistered(app.getWebService()));
        // A fresh realm's mobile data starts counting at id 0.
        assertEquals(0, app.getRealm().getRealmMobileData().getCurrentId());
        // No socket manager exists until a uid is stored; storing one below creates it.
        assertNull(app.getSocketManager());
        SessionManager.getInstance(app).setUId(app, "860000000000001");
        assertNotNull(app.getSocketManager());

        // Start-up queues the token service; Robolectric only records started services, so the
        // test creates and runs it by hand.
        Intent gcm = shadowOf(app).getNextStartedService();
        assertEquals(SimsIDListenerService.class.getName(), gcm.getComponent().getClassName());
        Robolectric.buildService(SimsIDListenerService.class, gcm).create().startCommand(0, 1);
        // Running the service's command stores a token in the session, where later socket queries
        // read it.
        assertNotNull(SessionManager.getInstance(app).getGCMToken());
    }

    @Test
    public void logLinesLandInTheLogFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LogUtils.i(app, "Tag", "first");
        LogUtils.e(app, "Tag", "second");
        String log = new String(Files.readAllBytes(LogUtils.getLogFile().toPath()), "UTF-8");
        // The log file is shared by the whole run, so first is only checked as contained, while
        // second, written last, must end the file.
        assertTrue(log, log.contains(" I/Tag: first\n") && log.endsWith(" E/Tag: second\n"));
    }

    @Test
    public void withoutSettingFileTheBuildServerIsUsed() {
        SimsApplication app = (SimsApplication) RuntimeEnvironment.getApplication();
        // No configure call in this test, so no settings file is expected and the app falls back
        // to BuildConfig.SERVER_URL.
        assertNull(BuildVariant.readBuildVariant(app));
        assertEquals(BuildConfig.SERVER_URL, app.getPathUrl());
    }

    @Test // each getInstance rereads what is stored, the temporary ids too
    public void sessionRereadsTheStoredIds() {
        Context app = RuntimeEnvironment.getApplication();
        // Saves 5 and 7, then overwrites the second id directly in the preferences to show that
        // getInstance reads storage again.
        SessionManager.getInstance(app).setTempProcessId(app, 5, 7);
        app.getSharedPreferences("com.jalberio.sims.preferences", Context.MODE_PRIVATE).edit()
                .putLong("com.jalberio.sims.preferences.sbc_process_id", 8).commit();
        Map<String, Long> ids = SessionManager.getInstance(app).getTempProcessId();
        // 5 survives from setTempProcessId, while 8, written directly, has replaced the 7.
        assertEquals(Long.valueOf(5), ids.get("com.jalberio.sims.preferences.process_id"));
        assertEquals(Long.valueOf(8), ids.get("com.jalberio.sims.preferences.sbc_process_id"));
    }

    @Test
    public void operatorIsSplitFromTheSimOperator() {
        SimsApplication app = (SimsApplication) RuntimeEnvironment.getApplication();
        // Before any operator is set, getOperator returns null.
        assertNull(Helper.getOperator(app));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45601");
        // Set through the shadow TelephonyManager and read through the application's getOperator:
        // 45601 splits into 456 and 01.
        Subscriber operator = app.getOperator();
        assertEquals("456", operator.getMcc());
        assertEquals("01", operator.getMnc());
    }
}
