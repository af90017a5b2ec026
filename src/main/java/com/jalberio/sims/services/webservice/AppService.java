/*
 * Bus subscriber that turns request objects into blocking Retrofit calls. EventBus runs
 * onEventAsync methods on a background thread, so execute may block. Each login or register result
 * becomes a response event posted back through BusProvider.postOnMain for the activities. execute
 * folds every failure into one Error, with null meaning success. Successful calls also update
 * SessionManager, and a successful login starts the socket service.
 */
package com.jalberio.sims.services.webservice;

import android.content.Context;
import android.os.Build;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.enums.UserStatus;
import com.jalberio.sims.object.Subscriber;
import com.jalberio.sims.services.SessionManager;
import com.jalberio.sims.services.webservice.message.LoginResponseEvent;
import com.jalberio.sims.services.webservice.message.RegisterResponseEvent;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.services.webservice.message.response.Error;
import com.jalberio.sims.services.webservice.message.response.ErrorResponse;
import com.jalberio.sims.services.webservice.message.response.ResponseMessage;
import com.jalberio.sims.services.webservice.message.response.SuccessResponse;
import com.jalberio.sims.services.webservice.util.ErrorMessageProvider;
import com.jalberio.sims.services.webservice.util.ErrorUtils;
import com.jalberio.sims.utilities.BusProvider;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the requests RequestService posts, on a background thread, and posts the results on the
 * main thread.
 */
public class AppService {

    private static final String TAG = "AppService";

    private Context mContext;
    private AppAPI mApi;
    private EventBus mBus;

    public AppService(Context context, AppAPI api, EventBus bus) {
        this.mContext = context;
        this.mApi = api;
        this.mBus = bus;
    }

    /**
     * The request object carries no data; everything is read from the device and the session when
     * it runs.
     */
    public void onEventAsync(RequestService.LoginRequest request) {
        String uid = Helper.getUID(mContext);
        // Checks run in order: missing UID, then no network, then the call. Each early exit posts
        // an error event, so the caller always gets exactly one answer.
        if (uid == null) {
            post(new LoginResponseEvent(ResponseStatus.ERROR, AppConstants.ErrorCodes.UID_NOT_FOUND, AppConstants.ErrorMessage.UID_NULL));
            return;
        }
        if (!Helper.isNetworkAvailable(mContext)) {
            post(new LoginResponseEvent(ResponseStatus.ERROR, AppConstants.ErrorCodes.UNABLE_TO_CONNECT, AppConstants.Alert.NO_NETWORK_CONNECTION));
            return;
        }
        Subscriber operator = getOperator();
        Error error = execute(mApi.login(uid, Build.FINGERPRINT, operator.getMcc(), operator.getMnc()));
        if (error == null) {
            // The status is stored before the success event is posted, so a handler of the event
            // already reads ALL_DONE.
            SessionManager.getInstance(mContext).setUserStatus(mContext, UserStatus.ALL_DONE);
            post(new LoginResponseEvent(ResponseStatus.SUCCESS, AppConstants.ErrorCodes.SUCCESSFUL, null));
            // The socket service starts only after a successful login, never on error.
            SimsApplication.getInstance().startSocketService();
        } else {
            post(new LoginResponseEvent(ResponseStatus.ERROR, error.code, error.message));
        }
    }

    public void onEventAsync(RequestService.RegisterRequest request) {
        SessionManager session = SessionManager.getInstance(mContext);
        Subscriber operator = getOperator();
        // Unlike login, there is no UID or network check: a missing UID or number goes out as
        // null, and a network failure comes back from execute as UNABLE_TO_CONNECT.
        Error error = execute(mApi.register(session.getUId(), session.getCnum(), operator.getMcc(), operator.getMnc()));
        if (error == null) {
            // Both flags are set only on success; after an error the session is left as it was.
            session.setSubscribed(mContext, true);
            session.setTermsAgreed(mContext, true);
            post(new RegisterResponseEvent(ResponseStatus.SUCCESS, AppConstants.ErrorCodes.SUCCESSFUL, AppConstants.Alert.SUCCESS_REGISTER));
        } else {
            post(new RegisterResponseEvent(ResponseStatus.ERROR, error.code, error.message));
        }
    }

    /**
     * The uploaded records' rows are deleted once the server has them.
     */
    public void onEventAsync(RequestService.CdrRequest request) {
        // No event is posted for uploads; on failure nothing is deleted, so the records remain.
        if (execute(mApi.sendCdr(request.records)) == null) {
            SimsApplication.getInstance().getRealm().getRealmMobileData().deleteIsSent(request.records);
        }
    }

    private Subscriber getOperator() {
        Subscriber operator = SimsApplication.getInstance().getOperator();
        // Never returns null, so callers can read mcc and mnc without a check.
        return operator != null ? operator : new Subscriber(null, null, null);
    }

    /**
     * Runs the call. Returns null when the server answered status 0, else the error: the server's
     * status and message, the HTTP error body read through ErrorUtils, or UNABLE_TO_CONNECT when
     * there was no answer.
     */
    private Error execute(Call<ResponseMessage> call) {
        // Returned only in the two fallback cases below; a success or an error given by the server
        // returns earlier.
        Error error = new Error();
        try {
            Response<ResponseMessage> response = call.execute();
            if (response.isSuccessful()) {
                // A 2xx answer can still be an error: any body that is not a SuccessResponse is
                // cast to ErrorResponse and its error returned.
                return response.body() instanceof SuccessResponse ? null : ((ErrorResponse) response.body()).error;
            }
            // For a non-2xx answer, the error object in the body is preferred; when there is none,
            // the HTTP code is used, so a 404 gives code 404 with ErrorMessageProvider's text for
            // it.
            ErrorResponse errorResponse = ErrorUtils.parseError(response);
            if (errorResponse.error != null) {
                return errorResponse.error;
            }
            error.code = response.code();
            error.message = ErrorMessageProvider.getErrorMessage(response.code());
        } catch (IOException e) {
            // IOException means no answer arrived at all, so it is reported as UNABLE_TO_CONNECT,
            // not as an HTTP code.
            LogUtils.e(mContext, TAG, "No answer from the server: " + e.getMessage());
            error.code = AppConstants.ErrorCodes.UNABLE_TO_CONNECT;
            error.message = AppConstants.Alert.NO_NETWORK_CONNECTION;
        }
        return error;
    }

    private void post(Object event) {
        // Results go to the main thread because these handlers run on a background thread and the
        // subscribing activities update views.
        BusProvider.postOnMain(mBus, event);
    }
}
