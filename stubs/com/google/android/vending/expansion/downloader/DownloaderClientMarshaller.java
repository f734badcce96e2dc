package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for Google Play's expansion-file downloader library: when the app's main expansion file
 * is missing from its OBB folder, it starts the given download service and says so.
 */
public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/** Starts the download service if the expansion file is missing */
	public static int a(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException
	{
		String packageName = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		File obbFolder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		File expansion = new File(obbFolder, "main." + versionCode + "." + packageName + ".obb");
		if (expansion.exists())
			return NO_DOWNLOAD_REQUIRED;

		Log.i("DownloaderClient", "missing " + expansion + ", starting " + serviceClass.getName());
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
