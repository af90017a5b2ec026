package com.jalberio.sims.permission;

/**
 * This class helps define all request code for
 * permissions.
 */
public class PermissionRequestCodes {
    /**
     * The permission result callback returns one of these codes, which is how it tells which
     * request answered.
     */
    public static final int PERMISSION_STORAGE_REQUEST_CODE = 90;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 91;
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 92;
    public static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 93;
    public static final int ASK_AUDIO_PERMISSION_REQUEST_CODE = 94;
    public static final int ASK_MESSAGE_PERMISSION_REQUEST_CODE = 95;
    public static final int ASK_CONTACTS_PERMISSION_REQUEST_CODE = 96;
}
