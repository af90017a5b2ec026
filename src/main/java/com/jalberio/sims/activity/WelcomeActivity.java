/*
 * Home screen that shows whether the socket is connected and links to the settings and log
 * screens. init reads the status once from the application's SocketManager. After that, any String
 * the bus delivers to onEvent replaces it, for as long as the activity is registered between
 * onCreate and onDestroy.
 */
package com.jalberio.sims.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.BaseActivity;
import com.jalberio.sims.R;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.StartActivity;
import com.jalberio.sims.services.websocket.SocketManager;
import com.jalberio.sims.utilities.LogUtils;

public class WelcomeActivity extends BaseActivity {

	private static final String TAG = "WelcomeActivity";

	private TextView mTVStatus;

	private Button mBtnSettings, mBtnLog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtils.i(getApplicationContext(), TAG, "onCreate: =======================================");

		setContentView(R.layout.activity_welcome);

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
		mTVStatus = (TextView)findViewById(R.id.aw_tv_status);
		mBtnSettings = (Button)findViewById(R.id.aw_btn_settings);
		mBtnLog = (Button)findViewById(R.id.aw_btn_log);

		// getSocketManager may return null; that case is shown as disconnected, the same as a
		// manager whose socket is not connected.
		SocketManager localSocket = SimsApplication.getInstance().getSocketManager();

		if(localSocket != null && localSocket.getConnect())
			mTVStatus.setText(AppConstants.Alert.SOCKET_CONNECTED);
		else
			mTVStatus.setText(AppConstants.Alert.SOCKET_DISCONNECTED);

		mBtnSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				StartActivity.startSettingsActivity(WelcomeActivity.this);
			}
		});

		mBtnLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				StartActivity.startLogActivity(WelcomeActivity.this);
			}
		});
	}

	/**
	 * Plain string events from the bus update the connection status. A null message is ignored.
	 */
	public void onEvent(String message)
	{
		// Any String posted on the bus arrives here, whatever its sender, and replaces the status
		// text exactly as it is.
		if(message != null)
			mTVStatus.setText(message);
	}
}
