/*
 * A non-cancelable alert whose message, positive-button label and retry type are kept in the
 * fragment arguments, so they survive recreation. The positive button reports the stored type to
 * the listener's onRetryClick and the exit button calls onDismissClick; AlertDialog closes the
 * dialog after either one. update rewrites the arguments and, while the dialog is showing, its
 * text too. The listener is not kept in the arguments, so after recreation it is null until
 * setListener is called again.
 */
package com.jalberio.sims.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalberio.sims.R;

public class McWillErrorDialogFragment extends DialogFragment {

	private static final String KEY_MESSAGE = "message";

	private static final String KEY_EVENT_NAME = "event_name";

	private static final String KEY_TYPE = "type";

	private McWillErrorListener mListener;

	public static McWillErrorDialogFragment newInstance(String message, String eventName, int type)
	{
		McWillErrorDialogFragment fragment = new McWillErrorDialogFragment();

		Bundle args = new Bundle();
		args.putString(KEY_MESSAGE, message);
		args.putString(KEY_EVENT_NAME, eventName);
		args.putInt(KEY_TYPE, type);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Back presses and outside taps cannot close it, so the two buttons are the only way out.
		setCancelable(false);

		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(KEY_MESSAGE))
				.setPositiveButton(getArguments().getString(KEY_EVENT_NAME), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The type is read when the button is clicked, so the value last set by
						// update is the one reported.
						if(mListener != null)
							mListener.onRetryClick(getArguments().getInt(KEY_TYPE));
					}
				})
				.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(mListener != null)
							mListener.onDismissClick();
					}
				})
				.create();
	}

	public void update(String message, String eventName, int type)
	{
		// Requires a fragment built by newInstance, which is where the arguments bundle is set.
		getArguments().putString(KEY_MESSAGE, message);
		getArguments().putString(KEY_EVENT_NAME, eventName);
		getArguments().putInt(KEY_TYPE, type);

		AlertDialog dialog = (AlertDialog)getDialog();

		if(dialog != null && dialog.isShowing())
		{
			dialog.setMessage(message);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(eventName);
		}
	}

	public void setListener(McWillErrorListener listener)
	{
		mListener = listener;
	}

	public interface McWillErrorListener {

		void onRetryClick(int type);

		void onDismissClick();
	}
}
