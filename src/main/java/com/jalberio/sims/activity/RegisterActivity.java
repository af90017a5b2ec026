/*
 * Asks the user to register with the server. Pressing register posts a request through
 * RequestService, and the result comes back later as a RegisterResponseEvent on the bus, which
 * reaches onEvent because the activity is registered between onCreate and onDestroy. On success it
 * moves to the splash screen and closes; on failure it shows the message and stays open so the
 * user can try again. Pressing later shows a notice and closes without registering.
 */
package com.jalberio.sims.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.BaseActivity;
import com.jalberio.sims.R;
import com.jalberio.sims.StartActivity;
import com.jalberio.sims.services.webservice.RequestService;
import com.jalberio.sims.services.webservice.message.RegisterResponseEvent;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;

public class RegisterActivity extends BaseActivity {

	private static final String TAG = "RegisterActivity";

	private Button mBtnRegister, mBtnLater;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtils.i(getApplicationContext(), TAG, "onCreate: =======================================");

		setContentView(R.layout.activity_register);

		// Must stay paired with the unregister in onDestroy so the bus drops this activity.
		getBus().register(this);

		init();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		getBus().unregister(this);
		LogUtils.i(getApplicationContext(), TAG, "onDestroy: =======================================");
	}

	private void init()
	{
		mBtnRegister = (Button)findViewById(R.id.ar_btn_register);
		mBtnLater = (Button)findViewById(R.id.ar_btn_later);

		mBtnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Returns at once without disabling the button; the answer arrives later through
				// onEvent.
				RequestService.registerRequest(RegisterActivity.this);
			}
		});

		mBtnLater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Helper.showToast(RegisterActivity.this, AppConstants.Alert.DISAGREE_REGISTER_AGAIN);
				finish();
			}
		});
	}

	/**
	 * AppService posts this event through BusProvider.postOnMain, so the toast and the activity
	 * start below run on the main thread.
	 */
	public void onEvent(RegisterResponseEvent event)
	{
		if(event.status == ResponseStatus.SUCCESS)
		{
			LogUtils.i(getApplicationContext(), TAG, "onEvent : RegisterResponseEvent - SUCCESS");
			Helper.showToast(RegisterActivity.this, AppConstants.Alert.SUCCESS_REGISTER);
			StartActivity.startSplashActivity(RegisterActivity.this);
			finish();
		}
		else
		{
			LogUtils.i(getApplicationContext(), TAG, "onEvent : RegisterResponseEvent - ERROR " + event.code);
			// The message is the error text AppService.execute produced: the server's own text,
			// the HTTP error text, or the no-network alert.
			Helper.showToast(RegisterActivity.this, event.message);
		}
	}
}
