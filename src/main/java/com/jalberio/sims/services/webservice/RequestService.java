/*
 * Static entry points that start work without waiting for it. Three post request objects on the
 * shared bus for AppService. One broadcasts an AT query to the McWill modem, and one starts the
 * token listener service. Answers arrive later, as bus events or as a broadcast.
 */
package com.jalberio.sims.services.webservice;

import android.content.Context;
import android.content.Intent;

import com.jalberio.sims.object.MobileData;
import com.jalberio.sims.services.SimsIDListenerService;
import com.jalberio.sims.services.webservice.message.model.DataRecord;
import com.jalberio.sims.utilities.BusProvider;
import com.jalberio.sims.utilities.Helper;

import java.util.Collections;
import java.util.List;

/**
 * Posts the web service requests on the bus, where AppService handles them.
 */
public class RequestService {

    public static void uIdRequest(Context context) {
        // Posting returns at once; AppService's onEventAsync picks up the request on a background
        // thread.
        BusProvider.getInstance().post(new LoginRequest());
    }

    public static void registerRequest(Context context) {
        BusProvider.getInstance().post(new RegisterRequest());
    }

    public static void sendDataCdR(Context context, MobileData data) {
        // Each call uploads exactly one record, tagged with the UID read now and wrapped in a
        // one-element immutable list.
        BusProvider.getInstance().post(new CdrRequest(
                Collections.singletonList(new DataRecord(data, Helper.getUID(context)))));
    }

    /**
     * Asks the McWill modem for the UID; its answer comes back as a broadcast.
     */
    public static void mckwillRequest(Context context) {
        Intent sendAt = new Intent("android.intent.action.SEND_AT_EXTEND_REQ");
        sendAt.putExtra("data", "AT+LOGBYUID?");
        context.sendBroadcast(sendAt);
    }

    public static void startGCMTokenRegister(Context context) {
        context.startService(new Intent(context, SimsIDListenerService.class));
    }

    public static class LoginRequest {
    }

    public static class RegisterRequest {
    }

    public static class CdrRequest {
        /**
         * AppService passes this same list to deleteIsSent after a successful upload.
         */
        public final List<DataRecord> records;

        CdrRequest(List<DataRecord> records) {
            this.records = records;
        }
    }
}
