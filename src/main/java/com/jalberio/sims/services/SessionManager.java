/*
 * Keeps session and device state both in memory and in the private shared-preferences file named
 * by AppConstants.SharedPrefKeys.APP_PREFERENCES. getInstance creates the single instance on first
 * use and reloads every field from that file on each call. logoutSession removes the login-related
 * keys, stops SocketServiceProvider and drops the instance. After logout, a reference obtained
 * earlier is no longer the one getInstance returns, and the next instance starts from field
 * defaults plus whatever keys remain.
 */
package com.jalberio.sims.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.enums.UserStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton mirroring the "com.jalberio.sims.preferences" file. Each setter updates both
 * the stored preference and the matching field, so after a call the two agree.
 */
public class SessionManager{
	
	/**
	 * Cleared by logoutSession; the next getInstance call builds a new object.
	 */
	private static SessionManager mInstance;
	
	private boolean mSubscribed;
	private boolean mIsLoggedIn;
    private boolean mIsFirstTimeBoot;
	private boolean mAutomate;

	/**
	 * Persisted under KEY_PROCESS_ID and KEY_SBC_PROCESS_ID, 0 until set, and handed out together
	 * by getTempProcessId.
	 */
	private long mTempProcessId;
	private long mTempsbsTransactionId;

	private String mGCMToken;
	private String mUid;

    /**
     * "0.0" applies only to a newly created instance; when KEY_LAT or KEY_LON is absent,
     * getInstance falls back to whatever these fields already hold.
     */
    public String mLat = "0.0";
    public String mLon = "0.0";
	public String mCnum;

    private boolean mIsTermsAgreed = false;

	/**
	 * Persisted as the enum ordinal under KEY_USER_STATUS; isLoggedIn is derived from this field,
	 * not from mIsLoggedIn.
	 */
	private UserStatus status = UserStatus.UNREGISTERED;

    private static final String TAG = "SessionManager";

	private SessionManager(){
	}
	
	/**
	 * Any Context works because the file is looked up by name. Every call, not only the first,
	 * overwrites all fields with the stored values or the defaults passed below, so each setter
	 * must persist its value for it to survive the next call.
	 */
	public static SessionManager getInstance(Context context){
		if(mInstance == null){
			mInstance = new SessionManager();
		}

		SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);

		mInstance.mSubscribed = preferences.getBoolean(AppConstants.SharedPrefKeys.KEY_SUBSCRIBED, false);
		mInstance.mIsLoggedIn = preferences.getBoolean(AppConstants.SharedPrefKeys.KEY_LOGGED_IN,false);
		// Unlike most flags here, automation reads as true when the key was never written.
		mInstance.mAutomate = preferences.getBoolean(AppConstants.SharedPrefKeys.KEY_AUTOMATE, true);
		mInstance.mTempProcessId = preferences.getLong(AppConstants.SharedPrefKeys.KEY_PROCESS_ID, 0);
		mInstance.mTempsbsTransactionId = preferences.getLong(AppConstants.SharedPrefKeys.KEY_SBC_PROCESS_ID, 0);
		mInstance.mUid = preferences.getString(AppConstants.SharedPrefKeys.KEY_UID, null);
        mInstance.mCnum = preferences.getString(AppConstants.SharedPrefKeys.KEY_CNUM, null);
        // The fallback is the field's present value: "0.0" on a new instance, otherwise the last
        // loaded or set value, so a missing key keeps the old coordinate.
        mInstance.mLat = preferences.getString(AppConstants.SharedPrefKeys.KEY_LAT, mInstance.getLat());
        mInstance.mLon = preferences.getString(AppConstants.SharedPrefKeys.KEY_LON, mInstance.getLon());
        mInstance.mIsTermsAgreed = preferences.getBoolean(AppConstants.SharedPrefKeys.KEY_TERMS_AGREED,false);
        // The int is the ordinal written by setUserStatus, and with no key, index 0 selects the
        // first declared UserStatus constant. Reordering constants changes what stored ints map
        // to, and an ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        mInstance.status = UserStatus.values()[preferences.getInt(AppConstants.SharedPrefKeys.KEY_USER_STATUS, 0)];
        // Reads as true until setFirstTimeBoot stores a value.
        mInstance.mIsFirstTimeBoot = preferences.getBoolean(AppConstants.SharedPrefKeys.KEY_FIRST_TIME_BOOT, true);
        mInstance.mGCMToken = preferences.getString(AppConstants.SharedPrefKeys.KEY_GCM_TOKEN, null);
		return mInstance;
	}
	
	/**
	 * Only these keys are cleared; the user status goes back to UNREGISTERED, so the user is no
	 * longer logged in. Automate, cnum, terms agreement, the first-boot flag and the GCM token
	 * survive and are reloaded by the next getInstance. apply writes asynchronously.
	 */
	public void logoutSession(Context context){
		SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(AppConstants.SharedPrefKeys.KEY_SUBSCRIBED);
		editor.remove(AppConstants.SharedPrefKeys.KEY_LOGGED_IN);
		editor.remove(AppConstants.SharedPrefKeys.KEY_PROCESS_ID);
		editor.remove(AppConstants.SharedPrefKeys.KEY_SBC_PROCESS_ID);
		editor.remove(AppConstants.SharedPrefKeys.KEY_USER_STATUS);
		editor.remove(AppConstants.SharedPrefKeys.KEY_UID);
        editor.remove(AppConstants.SharedPrefKeys.KEY_LAT);
        editor.remove(AppConstants.SharedPrefKeys.KEY_LON);
		editor.apply();

		// Ties the socket service's lifetime to the session, so it stops when the user logs out.
		context.stopService(new Intent(context,SocketServiceProvider.class));
		// Callers must call getInstance again afterwards, because this object is no longer the
		// singleton.
		mInstance = null;
	}
	
	public Boolean isSubscribed(){
		return mSubscribed;
	}
	
	public void setSubscribed(Context context,boolean isSubscribed){
		// The write is skipped when the field already matches, which relies on getInstance having
		// loaded the field from the file. commit blocks until the value is written.
		if(mSubscribed != isSubscribed){
			SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(AppConstants.SharedPrefKeys.KEY_SUBSCRIBED, isSubscribed);
			editor.commit();
		}
		mSubscribed = isSubscribed;
	}

    public Boolean isFirstTimeBoot() { return mIsFirstTimeBoot; }

    public void setFirstTimeBoot(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AppConstants.SharedPrefKeys.KEY_FIRST_TIME_BOOT, status);
        editor.commit();
        mIsFirstTimeBoot = status;
    }
	
	public Boolean isLoggedIn(){
		// Only ALL_DONE counts as logged in. The flag written by setUserLogged is not consulted
		// here.
		return getUserStatus() == UserStatus.ALL_DONE;
	}
	
	public void setUserLogged(Context context,boolean status){
		if(mIsLoggedIn != status){
			SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(AppConstants.SharedPrefKeys.KEY_LOGGED_IN, status);
			editor.commit();
		}
		mIsLoggedIn = status;
	}

    /**
     * Writes on every call, even for an unchanged token. SimsIDListenerService calls this after
     * each token refresh.
     */
    public void setGCMToken(Context context,String token){
        Log.e(TAG, context.getClass().getSimpleName() + " ||| setToken");
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppConstants.SharedPrefKeys.KEY_GCM_TOKEN, token);
        editor.commit();
        mGCMToken = token;
    }

    public String getGCMToken(){
        return mGCMToken;
    }
	
	public Boolean isAutomate(){
        Log.d(TAG, "isAutomate: " + mAutomate);
		return mAutomate;
	}
	
	public void setAutomate(Context context,boolean autoMate){
		if(mAutomate != autoMate){
			SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(AppConstants.SharedPrefKeys.KEY_AUTOMATE, autoMate);
			editor.commit();
		}
		mAutomate = autoMate;
	}

	/**
	 * Builds a new map on each call, keyed by the two preference-key constants. Both values are 0
	 * until setTempProcessId stores them.
	 */
	public Map<String,Long> getTempProcessId(){
		Map<String, Long> tempMapID = new HashMap<>();
		tempMapID.put(AppConstants.SharedPrefKeys.KEY_PROCESS_ID,mTempProcessId);
		tempMapID.put(AppConstants.SharedPrefKeys.KEY_SBC_PROCESS_ID,mTempsbsTransactionId);
        return tempMapID;
	}

	/**
	 * Both IDs go through one editor and one commit, so the file never holds a new value for one
	 * ID alongside an old value for the other.
	 */
	public void setTempProcessId(Context context,long tempProcessId,long sbsTransactionId){
		SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(AppConstants.SharedPrefKeys.KEY_PROCESS_ID, tempProcessId);
        editor.putLong(AppConstants.SharedPrefKeys.KEY_SBC_PROCESS_ID, sbsTransactionId);
        editor.commit();

		mTempProcessId = tempProcessId;
		mTempsbsTransactionId = sbsTransactionId;

	}

    public void setCnum(Context context,String cnum){
        Log.e(TAG, context.getClass().getSimpleName() + " ||| setCnum: " + cnum);
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppConstants.SharedPrefKeys.KEY_CNUM, cnum);
        editor.commit();
        mCnum = cnum;
    }

    public String getCnum(){
        return mCnum;
    }
	public String getUId(){
        return mUid;
    }

    public void setUId(Context context, String uid){
        Log.e(TAG, context.getClass().getSimpleName() + " ||| setUid: " + uid);
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(AppConstants.SharedPrefKeys.KEY_UID, uid);
        editor.commit();
        mUid = uid;
    }

    public String getLat() {
        return mLat;
    }

    public String getLon() {
        return mLon;
    }

    public void setLat(Context context, String latitude) {
        // A null latitude is ignored, leaving both the field and the stored value unchanged. Here
        // the field is set before the commit.
        if(latitude != null){
            mLat = latitude;
            SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppConstants.SharedPrefKeys.KEY_LAT, latitude);
            editor.commit();
        }
    }

    public void setLon(Context context, String longitude) {
        // Same rule as setLat: null leaves the previous longitude in place.
        if(longitude != null) {
            mLon = longitude;
            SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppConstants.SharedPrefKeys.KEY_LON, longitude);
            editor.commit();
        }
    }

    public Boolean isTermsAgreed(){
        Log.d(TAG, "mIsTermsAgreed: " + mIsTermsAgreed);
        return mIsTermsAgreed;
    }

    public void setTermsAgreed(Context context,boolean isTermsAgreed){
        if(mIsTermsAgreed != isTermsAgreed){
            SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(AppConstants.SharedPrefKeys.KEY_TERMS_AGREED, isTermsAgreed);
            editor.commit();
        }
        mIsTermsAgreed = isTermsAgreed;
    }

    public UserStatus getUserStatus(){
        Log.d(TAG, "getUserStatus: " + status);
        return status;
    }

    public void setUserStatus(Context context,UserStatus userStatus){
        // Enum constants are singletons, so != compares values. The ordinal is persisted, matching
        // the index lookup in getInstance.
        if(status != userStatus){
            SharedPreferences preferences = context.getSharedPreferences(AppConstants.SharedPrefKeys.APP_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(AppConstants.SharedPrefKeys.KEY_USER_STATUS, userStatus.ordinal());
            editor.commit();
        }
        status = userStatus;
    }
}
