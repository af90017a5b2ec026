/*
 * Lets the user toggle the automate setting and log out. Both are stored through the
 * SessionManager singleton. Logging out clears the session, restarts at the splash screen and
 * closes this screen.
 */
package com.jalberio.sims.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.jalberio.sims.BaseActivity;
import com.jalberio.sims.R;
import com.jalberio.sims.StartActivity;
import com.jalberio.sims.services.SessionManager;
import com.jalberio.sims.utilities.LogUtils;

public class SettingsActivity extends BaseActivity {

	private static final String TAG = "SettingsActivity";

	private SwitchCompat mSwAutomate;

	private Button mBtnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtils.i(getApplicationContext(), TAG, "onCreate: =======================================");

		setContentView(R.layout.activity_settings);

		init();
	}

	private void init()
	{
		mSwAutomate = (SwitchCompat)findViewById(R.id.ase_sw_automate);
		mBtnLogout = (Button)findViewById(R.id.ase_btn_logout);

		// The stored value is set before the listener below is attached; in the other order,
		// opening the screen would fire onCheckedChanged and write back the value it had just
		// read.
		mSwAutomate.setChecked(SessionManager.getInstance(SettingsActivity.this).isAutomate());

		mSwAutomate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				LogUtils.i(getApplicationContext(), TAG, "Automate: " + isChecked);
				SessionManager.getInstance(SettingsActivity.this).setAutomate(SettingsActivity.this, isChecked);
			}
		});

		mBtnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				LogUtils.i(getApplicationContext(), TAG, "Log out");
				// The session is cleared before the splash screen starts, so anything that screen
				// reads already reflects the logout.
				SessionManager.getInstance(SettingsActivity.this).logoutSession(SettingsActivity.this);
				StartActivity.startSplashActivity(SettingsActivity.this);
				finish();
			}
		});
	}
}
