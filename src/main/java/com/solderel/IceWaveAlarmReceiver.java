/*
 * Handles an alarm broadcast by handing its context and intent to DownloaderClientMarshaller.a
 * with IceWaveDownloaderService's class; a NameNotFoundException from that call is printed and
 * otherwise ignored.
 */
package com.solderel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class IceWaveAlarmReceiver extends BroadcastReceiver
{
	@Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
	    	DownloaderClientMarshaller.a(context, intent, IceWaveDownloaderService.class);
	    }
	    catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            
        }
    }
}
