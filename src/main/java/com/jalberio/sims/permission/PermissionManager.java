package com.jalberio.sims.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 *This class is to manage the Runtime Permission
 */
// permission management
public class PermissionManager {

    private Context mContext;
    // in requesting permission
    // we can define permission group for array permissions
    public static final String PERMISSION_STORAGE[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String PERMISSION_AUDIO[] = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String PERMISSION_MULTIPLE[] = new String[]{
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String PERMISSION_READ_PHONE_STATE[] = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String PERMISSION_LOCATION[] = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String TAG = "PermissionManager";

    /**
     * Only indices 0 and 1 are checked, so the array needs at least two entries or an
     * ArrayIndexOutOfBoundsException is thrown. Both must be granted, so the order of the two does
     * not change the result.
     */
    public static Boolean checkStoragePermission(final Context context, final String[] permissions) {
        final int readStorageResult = ContextCompat.checkSelfPermission(context, permissions[0]);
        final int writeStorageResult = ContextCompat.checkSelfPermission(context, permissions[1]);
        if (readStorageResult == PackageManager.PERMISSION_GRANTED && writeStorageResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indices 0 to 2 are checked, so the array needs at least three entries. All three must be
     * granted.
     */
    public static Boolean checkAudioPermission(final Context context, final String[] permissions) {

        final int recordAudioResult = ContextCompat.checkSelfPermission(context, permissions[0]);
        final int writeStorageResult = ContextCompat.checkSelfPermission(context, permissions[1]);
        final int readStorageResult = ContextCompat.checkSelfPermission(context, permissions[2]);
        if (recordAudioResult == PackageManager.PERMISSION_GRANTED
                && writeStorageResult == PackageManager.PERMISSION_GRANTED
                && readStorageResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The product stays 1 only if every permission is granted; one denial fixes it at 0. An empty
     * array returns true.
     */
    public static Boolean checkMultiplePermission(final Context context, final String[] permissions) {
        int status = 1;
        for(final String permission : permissions){
            final int isGranted = ContextCompat.checkSelfPermission(context, permission);
            if(isGranted == PackageManager.PERMISSION_GRANTED){
                status *= 1;
            }else{
                status *= 0;
            }
        }
        if (status == 1) {
            return true;
        } else {
            return false;
        }
    }
}
