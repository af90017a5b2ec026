/*
 * Runs the launch screen: it decides whether to open the welcome screen directly or obtain a login
 * first, and then sends the user on from there. onCreate resets the user status to LOGIN when no
 * socket manager exists or its socket is not connected. It then asks for permissions, and
 * onRequestPermissionsResult picks up the same flow once they are granted. UID and mckwill
 * requests are sent, and their results come back through the bus handlers onEvent. Those handlers
 * open the welcome or registration screen, or show one reusable error dialog whose retry action
 * depends on its type. The activity stays registered on the bus from onCreate until onDestroy.
 */
package com.jalberio.sims.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.BaseActivity;
import com.jalberio.sims.BuildConfig;
import com.jalberio.sims.R;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.StartActivity;
import com.jalberio.sims.dialog.McWillErrorDialogFragment;
import com.jalberio.sims.enums.UserStatus;
import com.jalberio.sims.permission.PermissionManager;
import com.jalberio.sims.permission.PermissionRequestCodes;
import com.jalberio.sims.services.SessionManager;
import com.jalberio.sims.services.webservice.RequestService;
import com.jalberio.sims.services.webservice.message.LoginResponseEvent;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.services.websocket.SocketManager;
import com.jalberio.sims.services.websocket.object.SocketResponseEvent;
import com.jalberio.sims.utilities.ContextManager;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;

public class SplashActivity extends BaseActivity {

	private static final String TAG = "SplashActivity";

	private TextView mTVMessage, mTVVersionName;

	private View mRootView;

	private String fingerprint;

	private static final String KEY_DIALOG_REMINDER = "dialog_reminder";

	private static final String KEY_DIALOG_MCWILL_ERROR = "dialog_McWiLL_error";
	/**
	 * Guards the countdown's onFinish, which shows the timeout dialog only while this is true.
	 */
	public boolean timeout = true;
    
    /**
     * Fires once 30 s after start() and ticks every second without acting. A pending run is
     * cancelled in onPause and onDestroy, so leaving the screen never shows the dialog. Type TIMEOUT
     * takes the default retry branch, which re-requests the UID.
     */
    public CountDownTimer mCountDown = new CountDownTimer(AppConstants.Timeout.HALF_MINUTE, AppConstants.Timeout.SECOND)
    {
        public void onTick(long millisUntilFinished)
        {
        }
        public void onFinish()
        {
	        if(timeout)
	        {
	        	showReminderDialog(getString(R.string.timeout), getString(R.string.retry), AppConstants.ErrorCodes.TIMEOUT);
	        	Log.i(TAG, "onFinish");
	        }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		LogUtils.i(getApplicationContext(), TAG, "onCreate: =======================================");

		setContentView(R.layout.activity_splash);

		// Registering comes before the requests further down, so the onEvent handlers are already
		// subscribed when any reply is posted.
		getBus().register(this);

		// init must run before the message view is written at the UID-waiting step, because it is
		// what looks that view up.
		init();

		// The fingerprint is stored and logged, and is not read anywhere else in this class.
		fingerprint = Build.FINGERPRINT;
		LogUtils.i(SplashActivity.this, TAG, "FINGERPRINT: "+ fingerprint);

		SessionManager.getInstance(SplashActivity.this).setAutomate(SplashActivity.this, true);
		
		SocketManager localSocket = SimsApplication.getInstance().getSocketManager();
	    
	    // A missing socket manager and a disconnected socket are treated alike: either one forces
	    // the status back to LOGIN, so the status check further down sends a new UID request.
	    if(localSocket == null)
	    {
	    	SessionManager.getInstance(SplashActivity.this).setUserStatus(SplashActivity.this, UserStatus.LOGIN);
	    }
	    else
	    {
	    	if(!localSocket.getConnect())
	    		SessionManager.getInstance(SplashActivity.this).setUserStatus(SplashActivity.this, UserStatus.LOGIN);
    	}
		
		// The first child of the content frame is the layout's root view, which anchors the
		// permission-denied Snackbar.
		mRootView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);

		// The request code must match the case in onRequestPermissionsResult, or the result is
		// dropped by the default branch.
		if(!PermissionManager.checkMultiplePermission(this,PermissionManager.PERMISSION_MULTIPLE))
		{
			LogUtils.i(getApplicationContext(), TAG, "No permissions:");

			// Request the permission. The result will be received in onRequestPermissionResult() callback method.
			ActivityCompat.requestPermissions(this,PermissionManager.PERMISSION_MULTIPLE, PermissionRequestCodes.ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
		}
		else
		{
			// Only ALL_DONE skips the login requests; any other status, including the LOGIN just
			// set above, starts them.
			if(SessionManager.getInstance(SplashActivity.this).getUserStatus() != UserStatus.ALL_DONE)
			{
				LogUtils.i(getApplicationContext(), TAG, "User not logged in");

				// User not logged in.
				showProgressWaiting();

				mTVMessage.setText(AppConstants.Alert.UID_WAITING);

				RequestService.uIdRequest(SplashActivity.this);

				RequestService.mckwillRequest(SplashActivity.this);
			}
			else
			{
				LogUtils.i(getApplicationContext(), TAG, "User logged in");

				// User already logged in. Goto WelcomeActivity.
				finish();

				StartActivity.startWelcomeActivity(SplashActivity.this);
			}
		}
	}
	
	@Override
    protected void onResume(){
		super.onResume();
    	LogUtils.i(getApplicationContext(), TAG, "onResume: =======================================");
    }
	
	@Override
    protected void onPause(){
		super.onPause();
		mCountDown.cancel();
    	LogUtils.i(getApplicationContext(), TAG, "onPause: =======================================");
    }

	/**
	 * Unlike dismissProgressWaiting, this changes the view directly, so it expects to be called on
	 * the UI thread.
	 */
	private void showProgressWaiting()
	{
		findViewById(R.id.as_progress).setVisibility(View.VISIBLE);
	}

	private void dismissProgressWaiting()
	{
		// The change is posted to the UI thread, so it works whichever thread delivers the bus
		// event that calls it.
		SplashActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run()
				{
					findViewById(R.id.as_progress).setVisibility(View.GONE);
				}
			});
	}
	
	@Override
    protected void onDestroy(){
		super.onDestroy();
		// Unregistering here matches the register call in onCreate, so no bus event reaches a
		// destroyed activity.
		getBus().unregister(this);
		mCountDown.cancel();
		LogUtils.i(getApplicationContext(), TAG, "onDestroy: =======================================");
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		case PermissionRequestCodes.ASK_MULTIPLE_PERMISSION_REQUEST_CODE:
			// Only the first result decides the outcome: results of {GRANTED, DENIED} take the
			// granted branch, while an empty array, which is what a cancelled request gives, takes
			// the denied branch.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				LogUtils.i(getApplicationContext(), TAG, "onRequestPermissionsResult : permission was granted.");

				// Login
				if(!SessionManager.getInstance(SplashActivity.this).isLoggedIn())
				{
					showProgressWaiting();

					mTVMessage.setText(AppConstants.Alert.UID_WAITING);

					RequestService.uIdRequest(SplashActivity.this);

					RequestService.mckwillRequest(SplashActivity.this);
				}
				else
				{
					// User already logged in. Goto WelcomeActivity.
					finish();

					StartActivity.startWelcomeActivity(SplashActivity.this);
				}
			}
			else
			{
				LogUtils.i(getApplicationContext(), TAG, "onRequestPermissionsResult : permission denied.");

				// The later setDuration to LENGTH_INDEFINITE replaces LENGTH_LONG, so the bar
				// stays until its action is used.
				Snackbar.make(mRootView, AppConstants.Alert.PERMISSION_REQUEST_MULTIPLE,Snackbar.LENGTH_LONG)
					.setAction(getString(R.string.settings).toUpperCase(), new View.OnClickListener(){
	
						@Override
						public void onClick(View v)
						{
							// Tapping the action closes this screen and opens the app's system
							// settings, where permissions can be granted by hand.
							finish();
							StartActivity.startAppSettings(SplashActivity.this);
						}
						
					})
					.setActionTextColor(ActivityCompat.getColor(this, R.color.white))
					.setDuration(Snackbar.LENGTH_INDEFINITE)
					.show();

			}
			break;
		default:
			break;
		}
	}

	private void init()
	{

		Helper.logInitialDeviceDetails(SplashActivity.this);

		mTVVersionName = findViewById(R.id.as_tv_app_version);
		mTVMessage = findViewById(R.id.as_tv_process_message);

		mTVVersionName.setText(BuildConfig.VERSION_NAME);

	}
	
	/**
	 * message is the dialog text, eventName is the button label, and type picks the retry action
	 * in onRetryClick.
	 */
	private void showReminderDialog(String message, String eventName, int type)
	{
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Fragment prev = getSupportFragmentManager().findFragmentByTag(KEY_DIALOG_MCWILL_ERROR);

		final McWillErrorDialogFragment newFragment = McWillErrorDialogFragment.newInstance(message, eventName, type);

		// Looking up the dialog by tag keeps at most one error dialog on screen: a later error
		// rewrites the existing dialog instead of stacking a new one.
		if (prev != null)
		{
			// Fragment already existing. Only update.
			((McWillErrorDialogFragment) prev).update(message, eventName, type);
		}
		else
		{
			// Adding the transaction to the back stack lets the back key pop the dialog.
			ft.addToBackStack(null);
			newFragment.setListener(new McWillErrorDialogFragment.McWillErrorListener() {

				@Override
				public void onRetryClick(int type) {
					// The type passed to showReminderDialog selects the retry action. A server
					// error (UNKNOWN_SERVER_ERROR) is shown with type MCC_NULL, so its button exits
					// the app.
					switch (type)
					{
						case AppConstants.ErrorCodes.UID_NOT_FOUND:
							// Ask the modem to log in by UID
							showProgressWaiting();
							// Type UID_NOT_FOUND retries through a system broadcast instead of a
							// web request.
							Intent sendAt = new Intent("android.intent.action.SEND_AT_EXTEND_REQ");
							sendAt.putExtra("data", "AT+LOGBYUID?");
							sendBroadcast(sendAt);
							break;

						case AppConstants.ErrorCodes.UNABLE_TO_CONNECT:
							// Goto Settings
							StartActivity.startSettings(SplashActivity.this);

							break;
							
						case AppConstants.ErrorCodes.MCC_NULL:
							// Exit App
							finish();

							break;

						case AppConstants.ErrorCodes.FIRMWARE_MISMATCH:
							// Exit App
							finish();
							break;

						default:
							// Request for UID
							showProgressWaiting();
							
							// This branch covers TIMEOUT and any server code passed through from
							// the default case of the login handler.
							RequestService.uIdRequest(ContextManager.getInstance());

							break;
					}
				}

				@Override
				public void onDismissClick()
				{
					// Exit App
					finish();
				}
			});

			try
			{
				// If showing the dialog throws, the message still reaches the user as a toast. The
				// listener set above is then never used.
				newFragment.show(ft, KEY_DIALOG_MCWILL_ERROR);

			}
			catch (Exception e)
			{
				Helper.showToast(this, message);

			}
		}

	}


	/**
	 * Any status other than SUCCESS only hides the progress view and leaves the user on this
	 * screen.
	 */
	public void onEvent(SocketResponseEvent event)
	{
		dismissProgressWaiting();

		if(event.status == ResponseStatus.SUCCESS)
		{
			LogUtils.i(getApplicationContext(), TAG, "onEvent : LoginResponseEvent - SUCCESS");
			StartActivity.startWelcomeActivity(SplashActivity.this);
			finish();
		}
	}

	public void onEvent(LoginResponseEvent event)
	{
		// The 30 s timer starts on every login reply, success included. On success the activity
		// finishes, and onPause and onDestroy cancel the timer before it can fire.
		mCountDown.start();
		dismissProgressWaiting();

		if(event.status == ResponseStatus.SUCCESS)
		{
			LogUtils.i(getApplicationContext(), TAG, "onEvent : LoginResponseEvent - SUCCESS");
			StartActivity.startWelcomeActivity(SplashActivity.this);
			finish();
		}
		else{

				LogUtils.i(getApplicationContext(), TAG, "onEvent : LoginResponseEvent - ERROR");

				// SUBSCRIBER_NOT_FOUND and SUBSCRIBER_INACTIVE go to registration. Other codes show a
				// dialog only when the event has a message, otherwise only the progress view is hidden.
				switch (event.code)
				{
					// Each dialog case passes its own error code as the type, except
					// UNKNOWN_SERVER_ERROR, so the retry button repeats the action that suits that
					// error.
					case AppConstants.ErrorCodes.UNABLE_TO_CONNECT:
						showReminderDialog(getString(R.string.unable_to_connect), getString(R.string.settings), AppConstants.ErrorCodes.UNABLE_TO_CONNECT);

						break;
						
					case AppConstants.ErrorCodes.MCC_NULL:
						showReminderDialog(getString(R.string.mcc_null), getString(R.string.ok), AppConstants.ErrorCodes.MCC_NULL);

						break;

					case AppConstants.ErrorCodes.UNKNOWN_SERVER_ERROR:
						showReminderDialog(getString(R.string.unknown_server_error), getString(R.string.ok), AppConstants.ErrorCodes.MCC_NULL);

						break;

					case AppConstants.ErrorCodes.SUBSCRIBER_NOT_FOUND:
						LogUtils.i(getApplicationContext(), TAG, "onEvent : LoginResponseEvent - SUBSCRIBER_NOT_FOUND");
						StartActivity.startRegisterActivity(SplashActivity.this);
						finish();
						break;

					case AppConstants.ErrorCodes.SUBSCRIBER_INACTIVE:

						LogUtils.d(getApplicationContext(), TAG, "onEvent : LoginResponseEvent - SUBSCRIBER_INACTIVE");
						StartActivity.startRegisterActivity(SplashActivity.this);
						finish();
						break;
						
					case AppConstants.ErrorCodes.UID_NOT_FOUND:
						showReminderDialog(getString(R.string.mc_will_text), getString(R.string.retry), AppConstants.ErrorCodes.UID_NOT_FOUND);

					break;

					default:
						if(event.message != null)
						{
							// The server's code becomes the dialog type. A code that matches none
							// of the onRetryClick cases falls to its default branch, which
							// re-sends the UID request.
							showReminderDialog(event.message, getString(R.string.retry), event.code);
						}
						break;
				}
		}
	}

	/**
	 * Strings posted on the bus become the status line under the progress view, for example
	 * progress text during login. A null string leaves the current text unchanged.
	 */
	public void onEvent(String message)
	{
		if(message != null)
			mTVMessage.setText(message);
	}


}
