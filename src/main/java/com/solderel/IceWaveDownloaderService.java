package com.solderel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by DownloaderClientMarshaller when the expansion file is missing. The download needs
 * Google Play and its licensing server, which are not part of this build, so the service stops
 * itself once started.
 */
public class IceWaveDownloaderService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.v("libicewave-java", "IceWaveDownloaderService started: no download service, stopping.");
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
