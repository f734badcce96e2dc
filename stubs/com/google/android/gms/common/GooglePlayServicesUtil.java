package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google Play services' utility class, which is not part of this build: the
 * standard error dialogs, for the error codes that the user can act on.
 */
public class GooglePlayServicesUtil
{
	/** The error dialog for the code, or null when the code has none */
	public static Dialog a(int errorCode, final Activity activity, final int requestCode, DialogInterface.OnCancelListener listener)
	{
		String title;
		String message;
		switch (errorCode)
		{
			case 1: // service missing
				title = "Get Google Play services";
				message = "This game needs Google Play services, which is missing on this device.";
				break;
			case 2: // update required
				title = "Update Google Play services";
				message = "This game needs a newer version of Google Play services.";
				break;
			case 3: // disabled
				title = "Enable Google Play services";
				message = "This game needs Google Play services, which is disabled on this device.";
				break;
			case 9: // invalid
				title = "Google Play services error";
				message = "The Google Play services on this device are not genuine.";
				break;
			default:
				return null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
		if (errorCode == 9)
		{
			builder.setNeutralButton(android.R.string.ok, null);
		}
		else
		{
			// The store page (or the settings) for Google Play services; its result comes back with the request code
			final Intent fix = errorCode == 3
					? new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.gms"))
					: new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
			builder.setPositiveButton(title, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					activity.startActivityForResult(fix, requestCode);
				}
			});
		}
		if (listener != null)
			builder.setOnCancelListener(listener);
		return builder.create();
	}
}
