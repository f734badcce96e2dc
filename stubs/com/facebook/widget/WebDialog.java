package com.facebook.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's WebDialog, which is not part of this build. Its Builder makes,
 * instead of a web page, an alert titled with the action that lists the params, one "key: value"
 * a line. Send reports the params to the listener; Cancel, or backing out, reports a
 * FacebookOperationCanceledException.
 */
public class WebDialog
{
	/**
	 * WebDialog.OnCompleteListener: told the dialog's values when sent, or the error
	 * (FacebookOperationCanceledException when cancelled).
	 */
	public interface OnCompleteListener
	{
		void a(Bundle values, FacebookException error);
	}

	public static class Builder
	{
		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle params)
		{
			this.context = context;
			this.action = action;
			this.params = params;
		}

		/** Sets the listener */
		public Builder a(OnCompleteListener completeListener)
		{
			listener = completeListener;
			return this;
		}

		/** Builds the dialog */
		public Dialog a()
		{
			List<String> lines = new ArrayList<String>();
			for (String key : params.keySet())
				lines.add(key + ": " + params.get(key));
			Collections.sort(lines);
			return new AlertDialog.Builder(context)
				.setTitle(action)
				.setMessage(String.join("\n", lines))
				.setPositiveButton("Send", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						listener.a(params, null);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						listener.a(null, new FacebookOperationCanceledException("cancelled"));
					}
				})
				.create();
		}
	}
}
