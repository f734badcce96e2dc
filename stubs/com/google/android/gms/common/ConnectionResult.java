package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' connection result, which is not part of this build: an
 * error code and, when the user can fix the problem, the PendingIntent that resolves it.
 */
public class ConnectionResult
{
	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int code, PendingIntent pendingIntent)
	{
		errorCode = code;
		resolution = pendingIntent;
	}

	/** Whether the failure has a resolution */
	public boolean a()
	{
		return resolution != null;
	}

	/** Starts the resolution on the activity, for a result with the request code */
	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		if (resolution != null)
			activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}

	/** The error code */
	public int c()
	{
		return errorCode;
	}

	public String toString()
	{
		return "ConnectionResult(" + errorCode + (resolution != null ? ", resolvable)" : ")");
	}
}
