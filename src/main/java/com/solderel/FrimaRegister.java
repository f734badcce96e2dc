/*
 * Keeps the activity from the latest constructor call in a static field for the static getters:
 * GetBundleName returns the app's package name and GetDeviceIdentifier returns
 * Settings.Secure.ANDROID_ID. Both log and return an empty string until an instance has been
 * constructed.
 */
package com.solderel;

import android.provider.Settings;
import android.util.Log;

public class FrimaRegister 
{
	private static IceWaveActivity activity;

	public FrimaRegister(IceWaveActivity iActivity)
	{
		Log.v("libicewave-FrimaRegister", "FrimaRegister Party Track module created.");
		
		// Static, so each new instance replaces the activity that every getter reads.
		activity = iActivity;
	}

	public static String GetBundleName()
	{
		String wResult = "";
		
		Log.v("libicewave-FrimaRegister", "Enter GetBundleName.");
		

		if (activity != null)
		{

			wResult = activity.getPackageName();
			
			Log.v("libicewave-FrimaRegister", "BUNDLE_NAME : " + wResult);
		}
		else
		{
			Log.v("libicewave-FrimaRegister", "Can't get the application bundle name");
		}
				
		return wResult;
	}
	
	public static String GetDeviceIdentifier()
	{
		String wResult = "";
		
		Log.v("libicewave-FrimaRegister", "Enter GetDeviceIdentifier.");
		

		if (activity != null)
		{
			wResult = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.v("libicewave-FrimaRegister", "ANDROID_ID : " + wResult);
		}
		else
		{
			Log.v("libicewave-FrimaRegister", "Can't get the device identifier");
		}
				
		return wResult;
	}

}
