/*
 * Holds fixed values shared across the app, grouped by topic in nested classes: the server URL and
 * request paths, socket event names and keys, server response types, preference keys, user-facing
 * alert texts, numeric error codes, timeouts, USSD intent actions and extras, AT response prefixes
 * and phone-call broadcast parameters. It has no state and no methods. The string and number
 * fields are compile-time constants, which Java copies into each class that reads them, so a
 * changed value reaches those readers only when they are recompiled too.
 */
package com.jalberio.sims;

import android.net.Uri;

import java.io.File;

/**
 * The nested classes are inner rather than static, but they hold only constants, so their fields
 * are read without any instance, e.g. AppConstants.Timeout.MINUTE.
 */
public class AppConstants {


    /*BuildConfigs*/
    public static final String APP_API               = "sims-app-api/";
    private static final String APP_NAME             = "SIMS";

    /*Mobile log UI*/
    public static final String LOG_FOLDER_PATH       = "";
    /**
     * Both file names begin with File.separator so they can be appended straight to a folder path:
     * on Android, where the separator is "/", "dir" + LOG_FILE_NAME gives "dir/sims.log.txt".
     */
    public static final String LOG_FILE_NAME         = File.separator + "sims.log.txt";
    public static final String BUILD_VARIANT_FILE_NAME = File.separator + "_configure.txt";
    public static final String APP_PATH              = File.separator + "sims";


    /*FTP Credential for file upload*/
    public class FTP {
        public static final String FTP_SERVER        = "192.168.1.50";
        public static final String FTP_USER          = "vsftpd";
        public static final String FTP_PASSWORD      = "FTP_PASSWORD_PLACEHOLDER";
    }

    /* SBC Firmware */
    public static final String FINGERPRINT           = "qcom/msm8909/msm8909:5.1.1/LMY47V/devuser08011749:userdebug/test-keys";

    /*SCB URLs for web services embed this in BuildConfig variable*/
   public static final String BASE_IP              = "192.168.1.103"; //Local
    /**
     * Socket.DEFAULT_URL is defined from this value, so the web API and the socket connection
     * point at the same server unless one of them is changed on its own.
     */
    public static final String WEB_SERVER_API_BASE_URL = "https://sims-server.example:8086";


/*Extra web service API response parsing property*/
    // Response Property
    public static final String RESPONSE_SUCCESS = "success";

    // JSON Parsing
    public static final String RESPONSE_STATUS = "status";
    public static final String RESPONSE_MESSAGE = "message";
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_ERROR = "error";

    /*Base URL Paths for Web services*/
    public class Path {
        public static final String SEND_QUERY    = "uploadmessage/send";
        public static final String SEND_CDR      = "uploadmessage/uploadcdr";
    }

    /*Socket Event*/
    public class Socket {
        public static final String EVENT_CDR                  = "cdr";
        public static final String EVENT_SEND_MESSAGE         = "sendMessage";
        public static final String KEY_TRANSPORT              = "transport";
        public static final String KEY_SUBSCRIBE              = "subscribe";
        public static final String KEY_API_REQUEST            = "apiRequest";
        public static final String KEY_CDR_REQUEST            = "cdrRequest";
        /**
         * This value holds a space, so it must be used verbatim and not rebuilt from the
         * constant's name.
         */
        public static final String KEY_NEW_MESSAGE            = "new message";
        public static final String KEY_UNREGISTER             = "unregister";
        /**
         * Same value as WEB_SERVER_API_BASE_URL; SOCKET_PATH below, unlike the entries in Path,
         * starts with "/".
         */
        public static final String DEFAULT_URL                = WEB_SERVER_API_BASE_URL;
        public static final String SOCKET_PATH                = "/sims-notify/socket.io";
    }

    /**
     * The string values differ from the constant names: SMS is "send_sms" and USSD is "send_ussd",
     * so code that maps a received string back to a constant must compare values, not names.
     */
    public class ResponseType {
        public static final String ECHO      = "echo";
        public static final String SMS       = "send_sms";
        public static final String USSD      = "send_ussd";
        public static final String RELOAD    = "reload";
        public static final String ALERT     = "alert";
    }

    /*CDR type of voice calls*/
    public static final int VOICE_CDR_TYPE             = 2;

    /* WakeLock TAG */
    public static final String WAKEUP_TAG                = "SIMS";

    /*Callback Result request codes*/
    public static final String REQUEST_REGISTER          = "register";
    public static final String REQUEST_LOGIN             = "login";

    /*System Service related constant*/
    public static final Uri QUERY_URI = Uri.parse("content://sms/");
    public static final String PLMN_NAME = "CooTel";

    public class SharedPrefKeys {
        /*SharePreference keys mandatory to setDirty data*/
        public static final String APP_PREFERENCES           = "com.jalberio.sims.preferences";
        /**
         * Every key is APP_PREFERENCES plus a suffix, e.g. KEY_UID is
         * "com.jalberio.sims.preferences.imei". Renaming a suffix leaves data saved under the old key
         * unread.
         */
        public static final String KEY_PROCESS_ID            = APP_PREFERENCES + ".process_id";
        public static final String KEY_SBC_PROCESS_ID        = APP_PREFERENCES + ".sbc_process_id";
        public static final String KEY_GCM_TOKEN             = APP_PREFERENCES + ".gcm_key";
        public static final String KEY_UID                   = APP_PREFERENCES + ".imei";
        public static final String KEY_CNUM                  = APP_PREFERENCES + ".cnum";
        public static final String KEY_LOGGED_IN             = APP_PREFERENCES + ".logged_in";
        public static final String KEY_SUBSCRIBED            = APP_PREFERENCES + ".subscribed";
        public static final String KEY_TERMS_AGREED          = APP_PREFERENCES + ".terms_agreed";
        public static final String KEY_FIRST_TIME_BOOT       = APP_PREFERENCES + ".first_time_boot";
        public static final String KEY_AUTOMATE              = APP_PREFERENCES + ".automate";
        public static final String KEY_USER_STATUS           = APP_PREFERENCES + ".user_status";
        public static final String KEY_MOBILE_TX             = APP_PREFERENCES + ".mobile_tx";
        public static final String KEY_MOBILE_RX             = APP_PREFERENCES + ".mobile_rx";
        public static final String KEY_LAT                   = APP_PREFERENCES + ".lat";
        public static final String KEY_LON                   = APP_PREFERENCES + ".lon";
    }

    /*Alert messages*/
    public class Alert {
        public static final String NETWORK_CONNECTED         = "Network connected.";
        public static final String ALREADY_REGISTERED        = "You are already logged in.";
        public static final String SUCCESS_REGISTER          = "You have been successfully registered.";
        public static final String CONNECTION_DISCONNECTED   = "Socket connection appears to be disconnected.";
        public static final String INFO                      = "Information";
        public static final String ALERT                     = "Alert";
        public static final String DISAGREE_REGISTER_AGAIN   = "Later, you can register with our service by selecting the app.";
        public static final String NO_NETWORK_CONNECTION     = "Unable to connect our service. Please check your internet connection.";
        public static final String SERVER_NOT_FOUND          = "Error occurred server not found.";
        public static final String UNKNOWN_ERROR_OCCURED     = "Unknown error occurred.";
        public static final String SIM_NOT_FOUND             = "Error occurred! Your device GSM sim card is not available or invalid. Please try again\u2026";
        public static final String SOCKET_DISCONNECTED       = "Oh Snap! You are disconnected with the network.";
        public static final String SOCKET_RECONNECTING       = "Reconnecting\u2026";
        public static final String SOCKET_CONNECTED          = "You are connected with the network.";
        public static final String UID_WAITING               = "Waiting for UID response\u2026";
        public static final String PERMISSION_REQUEST_MULTIPLE = "Allow SIMS to send, view sms balance and phone status?";
        public static final String PERMISSION_REQUEST_MULTIPLE_TOAST = "Allow SIMS to send, view sms balance and phone status from app settings.";
    }

    /*HTTPError code handling trial*/
    public class ErrorCodes {
        /**
         * The codes share one flat int space: 404 and 400 sit in the HTTP status range, the rest
         * run from 1001 to 2000, and OTHER (-1) and UNABLE_TO_CONNECT (0) fall outside both. All
         * fourteen values are distinct, which a switch over them needs, because duplicate case
         * labels do not compile.
         */
        public static final int UID_NOT_FOUND = 2000;
        public static final int NOT_FOUND = 404;
        public static final int SUBSCRIBER_NOT_FOUND = 1001;
        public static final int SUBSCRIBER_INACTIVE = 1002;
        public static final int MCC_NULL = 1003;
        public static final int USER_EXIST = 1005;
        public static final int FIRMWARE_MISMATCH = 1007;
        public static final int UNREGISTER_USER_NOT_FOUND = 400;
        public static final int SUBSCRIBER_CHANGED = 1009;
        public static final int UNKNOWN_SERVER_ERROR = 1010;
        public static final int OTHER = -1;
        public static final int SUCCESSFUL = 1111;
        public static final int TIMEOUT = 1202;
        public static final int UNABLE_TO_CONNECT = 0;
    }

    /*Inner Time out values*/
    public class Timeout {
        /**
         * Units differ: every value here except REQ_TIMEOUT and DISABLE is in milliseconds, while
         * REQ_TIMEOUT is in seconds, which is how SimsApplication.buildApi passes it to OkHttp.
         * Mixing the units scales a value by 1000, e.g. SOCKET_RECONNECT read as seconds would
         * mean 40,000 seconds.
         */
        public static final long SOCKET_RECONNECT          = 40 * 1000L; // 40 seconds
        public static final long USSD_TIMEOUT              = 20 * 1000L; // 20 seconds
        public static final long REQ_TIMEOUT               = 60L; // 1 minute
        public static final long SMS_OBSERVER_TIMEOUT      = 10 * 1000L; // 10 seconds
        /**
         * The L suffix keeps each product in long arithmetic; HOUR is 3,600,000 ms and HALF_MINUTE
         * is 60,000 / 2 = 30,000 ms.
         */
        public static final long SECOND                    = 1 * 1000L;
        public static final long MINUTE                    = 60 * 1000L;
        public static final long HALF_MINUTE               = MINUTE / 2;
        public static final long HOUR                      = 60 * 60 * 1000L;
        /**
         * The only negative value here, so it can never equal one of the durations above.
         */
        public static final long DISABLE                   = -1L;
    }

    /*Error Messages*/
    public class ErrorMessage {
        public static final String UID_NULL                = "We cannot find your UID! Please login with McWill and retry.";
    }

    /*USSD string value for process communication*/
    public class USSD {
        /**
         * Android matches intent actions and extra keys as exact strings, so the sending and
         * receiving sides must both use these values unchanged.
         */
        public static final String ACTION_USSD_RESPONSE    = "android.intent.action.RESPONSE_FOR_INTERNAL_USSD";
        public static final String ACTION_USSD_REQUEST     = "android.intent.action.REQUEST_PROCESS_INTERNAL_USSD";
        public static final String USSD_RESPONSE_MESSAGE   = "internal_ussd_code_message";
        public static final String USSD_RESPONSE_BUSY      = "internal_ussd_busy";
        public static final String USSD_RESPONSE_STATE     = "internal_ussd_code_state";
        public static final String USSD_RESPONSE_ORIGINALCODE   = "internal_ussd_originalcode";
        public static final String USSD_REQUEST_COMMAND    = "internal_ussd_request_command";
        public static final String USSD_REQUEST_USSDCODE   = "internal_ussd_request_code";
        /**
         * CMD_UNKNOWN is 0, so a reader that reads the command extra with a default of 0 treats a
         * missing command as unknown.
         */
        public static final int CMD_UNKNOWN = 0;
        public static final int CMD_SEND = 1;
        public static final int CMD_CANCEL = 2;
    }

    /*AT Commands response string for type casting*/
    public static final String AT_EXTENDED   = "+EXTEND_RSP:";
    public static final String AT_LOGIN_STATUS   = "LOGRSP:";
    public static final String AT_UID   = "LOGBYUID:";
    public static final String AT_SOFT_VER = "SoftVer:";
    public static final String AT_CNUM = "CNUM:";
    /**
     * Typed as CharSequence, the parameter type of String.contains, and it lacks the trailing
     * colon that the prefixes above carry.
     */
    public static final CharSequence AT_MEMINITIALIZED = "MEMINITIALIZED";

    /*Call State intent params*/
    public class OngoingCall {
        /**
         * These strings equal the values of TelephonyManager.EXTRA_INCOMING_NUMBER, EXTRA_STATE,
         * EXTRA_STATE_IDLE and EXTRA_STATE_OFFHOOK, the keys and states of Android's phone-state
         * broadcast.
         */
        public static final String INCOMING_NUMBER      = "incoming_number";
        public static final String PARAM_STATE          = "state";
        public static final String PARAM_SUBSCRIPTION     = "subscription";
        public static final String PARAM_IDLE           = "IDLE";
        public static final String PARAM_OFFHOOK        = "OFFHOOK";
    }
}
