/*
 * Displays a notification's title, body and type, read from the intent extras under the KEY_*
 * constants, and closes when OK is pressed. Nothing is kept beyond the views; if the screen is
 * recreated, for example on rotation, it reads the same intent again.
 */
package com.jalberio.sims.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalberio.sims.BaseActivity;
import com.jalberio.sims.R;
import com.jalberio.sims.utilities.LogUtils;

public class NotificationActivity extends BaseActivity {

	private static final String TAG = "NotificationActivity";

	/**
	 * Must match the extra keys StartActivity.startNotificationActivity puts.
	 */
	public static final String KEY_TITLE = "com.jalberio.sims.activity.KEY_TITLE";
	public static final String KEY_BODY = "com.jalberio.sims.activity.KEY_BODY";
	public static final String KEY_TYPE = "com.jalberio.sims.activity.KEY_TYPE";

	private TextView mTVTitle, mTVBody, mTVType;

	private Button mBtnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtils.i(getApplicationContext(), TAG, "onCreate: =======================================");

		setContentView(R.layout.activity_notification);

		mTVTitle = (TextView)findViewById(R.id.an_tv_title);
		mTVBody = (TextView)findViewById(R.id.an_tv_body);
		mTVType = (TextView)findViewById(R.id.an_tv_type);
		mBtnOk = (Button)findViewById(R.id.an_btn_ok);

		// A missing extra gives null from getStringExtra; each of the three fields is read on its
		// own.
		mTVTitle.setText(getIntent().getStringExtra(KEY_TITLE));
		mTVBody.setText(getIntent().getStringExtra(KEY_BODY));
		mTVType.setText(getIntent().getStringExtra(KEY_TYPE));

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Only closes this screen; nothing is sent back to the screen that started it.
				finish();
			}
		});
	}
}
