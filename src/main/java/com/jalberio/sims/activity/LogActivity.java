/*
 * Shows the app's log file in one text view. onCreate inflates the layout and then fills the view
 * with readLogFile, which reads the file from LogUtils line by line on the main thread.
 */
package com.jalberio.sims.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalberio.sims.BaseActivity;
import com.jalberio.sims.R;
import com.jalberio.sims.utilities.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LogActivity extends BaseActivity {

	private static final String TAG = "LogActivity";

	private TextView mTVLog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtils.i(getApplicationContext(), TAG, "onCreate: =======================================");

		setContentView(R.layout.activity_log);

		mTVLog = (TextView)findViewById(R.id.al_tv_log);

		mTVLog.setText(readLogFile());
	}

	/**
	 * The whole log file as text, or an empty string when there is no log file yet.
	 */
	private String readLogFile()
	{
		StringBuilder text = new StringBuilder();

		File logFile = LogUtils.getLogFile();

		if(!logFile.exists())
			return "";

		try (BufferedReader reader = new BufferedReader(new FileReader(logFile)))
		{
			String line;
			// readLine strips the line endings, so each line gets a '\n' back and the text always
			// ends with a newline after the last line.
			while((line = reader.readLine()) != null)
				text.append(line).append('\n');
		}
		catch (IOException e)
		{
			// On a read error the lines read so far are still returned, so the screen shows part
			// of the log instead of failing.
			LogUtils.e(getApplicationContext(), TAG, "readLogFile: " + e.getMessage());
		}

		return text.toString();
	}
}
