package com.solderel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;

/**
 * Static bridge for native code. setActivity and setAssetManager must be called before the other
 * methods, which dereference those fields.
 */
class ExternalInterface
{
	static IceWaveActivity	activity = null;
	static AssetManager		assetManager = null;
	
	static boolean CanOpenURL(String iURL)
	{
		Intent wIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(iURL));
		PackageManager packageManager = activity.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(wIntent, 0);
		// True when at least one installed activity can handle a VIEW intent for the URL.
		boolean isIntentSafe = activities.size() > 0;
		return isIntentSafe;
	}
	
	static void CloseKeyboard()
	{		
		InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(IceWaveActivity.INPUT_METHOD_SERVICE);
		// The window's token, which every view of it shares, so no view needs to have the focus.
		inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		
	}
	
	/**
	 * Copies the asset "arch/<name>" into the cache directory once. An existing file is reused
	 * without comparing its contents. Returns the cache path, or the unchanged name on
	 * IOException.
	 */
	static String CopyFileCache(String iArchName)
	{
		Log.i("libicewave-java", "ExternalInterface.CopyFileCache : " + iArchName);
		InputStream wInputStream = null;
		String result = iArchName; 
		
		try
		{
			// Open the asset inside the archive folder.
			wInputStream = assetManager.open("arch/" + iArchName);
			File wFile = new File(activity.getApplicationContext().getCacheDir(), iArchName);
			if(!wFile.exists())
			{
				try 
				{
				    	// create the parent folders of the target file
				        int slash_index1 = iArchName.lastIndexOf('/');
				        int slash_index2 = iArchName.lastIndexOf('\\');
				        // Either separator is accepted and the later one wins. For example,
				        // "a/b\c.dat" creates "a/b".
				        int slash_index = (slash_index2 > slash_index1)? slash_index2:slash_index1;
				        
				        if(slash_index > -1)
				        {
				                String dirs = iArchName.substring(0,slash_index);
				                File newFolder = new File(activity.getApplicationContext().getCacheDir(), dirs);
				                newFolder.mkdirs();
				        }
				} 
				catch (Exception e) 
				{
				}

				FileOutputStream wFileOutputStream = new FileOutputStream(wFile);
				try
				{
					byte[] wBuffer = new byte[8192];
					int wCountCopiedBytes;
					while ((wCountCopiedBytes = wInputStream.read(wBuffer)) != -1) 
					{
						wFileOutputStream.write(wBuffer,0,wCountCopiedBytes);
					}
					wFileOutputStream.flush();
				}
				catch (IOException e)
				{
					// A partial copy would be taken as the whole file by the next call
					wFile.delete();
					throw e;
				}
				finally
				{
					wFileOutputStream.close();
				}
			}
			
			result = wFile.getPath();
			Log.i("libicewave-java", "ExternalInterface.CopyFileCache Ended succesfully : " + result);
		} 
		catch (IOException e) 
		{
			Log.e("libicewave-java", "CopyFileCache Error : " + e.getMessage());
		}
		finally
		{
			// The asset is closed whether it was copied, already cached or failed
			try { if (wInputStream != null) wInputStream.close(); } catch (IOException e) { }
		}

		return result;
	}
	
	static Object GetAssetManager()
	{
		return assetManager;
	}
	
	static String GetCachePath()
	{
		return	activity.getCacheDir().getPath();
	}
	
	static String GetDocumentPath()
	{
		return	activity.getFilesDir().getPath();
	}
	
	static byte[] GetResolvedAddress(String iName, int iPort)
	{
		InetSocketAddress resolvedAddress = new InetSocketAddress(iName, iPort);
		// Resolution happens in the constructor and blocks. The result is 4 bytes for IPv4 or 16
		// for IPv6, and null for a name that could not be resolved (unknown, or offline).
		if (resolvedAddress.isUnresolved())
			return null;
		return resolvedAddress.getAddress().getAddress();		
	}
	
	static boolean IsDeviceOnline()
	{
		Log.d("libicewave-java-billing", "Is Device Online: " + activity.isDeviceOnline());
		return activity.isDeviceOnline();
	}
	
	static boolean IsRunningOnEmulator()
	{
		// An empty or missing ANDROID_ID is taken as a sign of an emulator.
		return TextUtils.isEmpty(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
	
	static boolean OpenKeyboard()
	{
		// View and keyboard calls must run on the UI thread. The method returns true before the
		// keyboard is actually shown.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i("libicewave-java", "current focus is " + activity.getCurrentFocus());
				// No view may have the focus yet; the GL view takes it below
				if (activity.getCurrentFocus() != null)
				{
					activity.getCurrentFocus().setFocusable(true);
					activity.getCurrentFocus().setFocusableInTouchMode(true);
				}
				activity.getGlView().requestFocus();
				InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(IceWaveActivity.INPUT_METHOD_SERVICE);
				Log.i("libicewave-java", "ExternalInterface.OpenKeyboard = " + inputManager.showSoftInput(activity.getCurrentFocus() , InputMethodManager.SHOW_FORCED));
				
				activity.getGlView().setVisibility(View.INVISIBLE);
				activity.getGlView().setVisibility(View.VISIBLE);
			}
		});
		return true;
	}
	
	static void OpenURL(String iURL)
	{
		Intent wIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(iURL));
		activity.startActivity(wIntent);
	}
	
	static void setAssetManager(AssetManager iAssetManager)
	{
		assetManager = iAssetManager;
	}
	
	static void setActivity(IceWaveActivity iActivity)
	{
		activity = iActivity;
	}
}
