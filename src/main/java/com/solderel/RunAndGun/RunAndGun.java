/*
 * Runs the game's Android activity: it loads the native libraries, unpacks a zipped asset into the
 * app's data folder, then wires push messages and Tapjoy into the base activity's lifecycle. Push
 * intents, whether from the launch intent, onNewIntent or the two broadcast receivers, reach
 * receivedJsonPushMessage through checkMessage and showMessage. There the title and header are
 * scraped from the JSON text and all three strings go to the native EngineReceivedJSONPushMessage.
 * Receivers are registered in onCreate and onResume and unregistered in onPause, and Tapjoy is
 * connected in onCreate with this activity as its listener.
 */
package com.solderel.RunAndGun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.solderel.IceWaveActivity;
import com.activityhook.ActivityHook;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.banner_2;

// Custom Activity, derived from IceWaveActivity

// Push notifications:
// PushWoosh support stuff in order to ensure engine can receive push messages

public class RunAndGun extends IceWaveActivity implements TJConnectListener
{
	
	static { 
		// gnustl_shared is loaded first so the RunAndGun library, which links against it, can
		// resolve that dependency when it loads.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("RunAndGun");
	}
	
	// Extracts the zipped data from the assets into the app's data folder, skipping files that already exist
	private void restoreBundledData(){
		
		String package_name = this.getPackageName();
		// Asset name that is opened below and read as a ZIP archive.
		String dataArchive = "opera-fan";
    	
    	AssetManager assetManager = this.getAssets(); 
    	// Builds /data/data/<package>/ as the extraction root; every entry name is appended to it
    	// as a relative path.
    	String SD_PATH = "/" + "data" +
		    	             "/" + "data" +
		    	             "/";

		SD_PATH += package_name + "/";
    	
		try { 	    	

	    	InputStream aStream = assetManager.open(dataArchive);
	    	ZipInputStream zis = new ZipInputStream(aStream); 
	 
		    	ZipEntry file;    	 
		    	// An entry named levels/a.bin lands at /data/data/<package>/levels/a.bin.
		    	while ((file=zis.getNextEntry())!=null) {
		            File outFile = new File(SD_PATH+file.getName());
		            // Entries already on disk are skipped, so later launches only pay for this
		            // check, and a changed asset is not written over an older copy.
		            if (!outFile.exists()) {
			            	byte[] buffer = new byte[2048];

			    			if(file.isDirectory()) { 
			    				if(!outFile.exists())
			    					outFile.mkdirs();
			    			}
			    			else {
			    				// Written under another name first, so an interrupted extraction leaves no
			    				// truncated file that the check above would keep
			    				File partFile = new File(outFile.getPath() + ".part");
			    				FileOutputStream fos = new FileOutputStream(partFile);
			    				BufferedOutputStream bos = new BufferedOutputStream(fos,buffer.length); 
			    				int size; 
			    			    // zis.read returns only the current entry's bytes and -1 at that
			    			    // entry's end, so each loop copies exactly one entry.
			    			    while ((size = zis.read(buffer, 0, buffer.length)) != -1) { 
			    			    	bos.write(buffer, 0, size);
			    				}
			    				bos.flush(); 
			    				bos.close();
			    				partFile.renameTo(outFile);
			    			}
		            }
		    	}
		    	zis.close();
	    	}
	    	catch(Exception e) {
	    		// A failure ends extraction for the rest of the archive and is only printed;
	    		// onCreate carries on regardless.
	    		e.printStackTrace();
	    	}    	   	  	   
	}

	/**
	 * Implemented in the native library; title and header are empty strings when they cannot be
	 * extracted from the JSON.
	 */
	static native void EngineReceivedJSONPushMessage(String json, String msgTitle, String header);

	// Receivers for push notifications
	BroadcastReceiver registerBroadcastReceiver = new RegisterBroadcastReceiver()
	{
		// Routes registration broadcasts through checkMessage, which inspects the event extras.
		@Override
		protected void a(Context context, Intent intent) 
		{
			checkMessage(intent);
		}
	};
	/**
	 * Message broadcasts carry the JSON in the pw_data_json_string extra, which is forwarded
	 * unchanged to the parser via showMessage.
	 */
	private BroadcastReceiver pushMessageReceiver = new BasePushMessageReceiver()
	{
		@Override
		protected void a(Intent intent) 
		{
			Bundle bundle = intent.getExtras();
			String json = bundle.getString("pw_data_json_string");
			showMessage(json);
		}
	};
 
	void checkMessage(Intent intent) 
	{
		Log.v("RunAndGun-java-PUSH", "PushWoosh RunAndGun.checkMessage intent = " + intent.toURI());
		
		try
		{
			if (null != intent) 
			{
				// Only the first matching extra is handled, in this order; these event strings are
				// plain text rather than JSON, so the engine receives them with an empty title and
				// header.
				if (intent.hasExtra("PUSH_RECEIVE_EVENT")) 
					showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
				
				else if (intent.hasExtra("REGISTER_EVENT"))
					showMessage("register");
				
				else if (intent.hasExtra("UNREGISTER_EVENT"))
					showMessage("unregister");
				
				else if (intent.hasExtra("REGISTER_ERROR_EVENT"))
					showMessage("register error");
				
				else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) 
					showMessage("unregister error");
				
				// Clears the handled extra so a later check of the same intent does not replay it.
				resetIntentValues();
			}
		} catch (UnsupportedOperationException e)  
		{
			Log.v("RunAndGun-java-PUSH", "RunAndGun.onNewIntent(), Catched an exception of type UnsupportedOperationException, probably because the device doesn't support push notifications.");
		}
	}
 
	void showMessage(String message) 
	{
		Log.v("RunAndGun-java-PUSH", "PushWoosh RunAndGun.ShowMessage: message = " + message);

		{
			Log.v("RunAndGun-java-PUSH", "Calling ReceivedJSONPushMessage");
			receivedJsonPushMessage(message);
		}
	}
 
	// Removes the first push extra found from the current intent
	private void resetIntentValues() 
	{
		Log.v("RunAndGun-java-PUSH", "PushWoosh RunAndGun.resetIntentValues");
		try
		{
			// Works on the activity's current intent rather than the one checkMessage received;
			// this is why onNewIntent makes the incoming intent current before checking it.
			Intent intent = getIntent();
			if (intent.hasExtra("PUSH_RECEIVE_EVENT"))
				intent.removeExtra("PUSH_RECEIVE_EVENT");
			else if (intent.hasExtra("REGISTER_EVENT"))
				intent.removeExtra("REGISTER_EVENT");
			else if (intent.hasExtra("UNREGISTER_EVENT"))
				intent.removeExtra("UNREGISTER_EVENT");
			else if (intent.hasExtra("REGISTER_ERROR_EVENT")) 
				intent.removeExtra("REGISTER_ERROR_EVENT");
			else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) 
				intent.removeExtra("UNREGISTER_ERROR_EVENT");
			setIntent(intent);
		} 
		catch (UnsupportedOperationException e) 
		{
			Log.v("RunAndGun-java-PUSH", "RunAndGun.onNewIntent(), Catched an exception of type UnsupportedOperationException, probably because the device doesn't support push notifications.");
		}
	}

	protected void receivedJsonPushMessage(String messageJson) 
	{
		Log.v("RunAndGun-java-PUSH", "RunAndGun.ReceivedJSONPushMessage(), calling native function... json Message is: " + messageJson);
		// Empty defaults mean the native call gets non-null title and header even when the search
		// fails or throws.
		String messageTitle = "";
		String messageText = "";
		try 
		{
			// A plain text search rather than JSON parsing: the value ends at the next double
			// quote. For {"title":"Hi","header":"Go"}, titleIndex is 1, messageBegin is 10,
			// messageEnd is 12, and the title is "Hi".
			String title_token = "\"title\":\"";
			int titleIndex = messageJson.indexOf(title_token);
			int messageBegin = titleIndex + title_token.length();

//extracting the title
			if (titleIndex != -1) 
			{
				int	messageEnd = messageJson.indexOf("\"", messageBegin);
		
				Log.v("RunAndGun-java-PUSH", "PUSH messageBegin = " + messageBegin + " messageEnd = " + messageEnd);
				// An empty value such as "title":"" gives messageEnd equal to messageBegin and
				// leaves the title empty.
				if (messageEnd > messageBegin)
				{
					messageTitle = messageJson.substring(messageBegin, messageEnd);
					Log.v("RunAndGun-java-PUSH", "RunAndGun.ReceivedJSONPushMessage(), title = " + messageTitle);
				}
				else {
						Log.v("RunAndGun-java-PUSH", "RunAndGun.ReceivedJSONPushMessage(), title not Found");
				}
			}

//extracting the header
			String body_token = "\"header\":\"";
			messageBegin = messageJson.indexOf(body_token);
			// The raw search result is kept because messageBegin is shifted past the token before
			// the -1 test.
			int headerIndex = messageBegin;
			messageBegin = messageBegin + body_token.length();
		
			Log.v("RunAndGun-java-PUSH", "PUSH headerBegin = " + messageBegin);
			if (headerIndex != -1) 
			{
				int	messageEnd = messageJson.indexOf("\"", messageBegin);
				if (messageEnd > messageBegin)
				{
					messageText = messageJson.substring(messageBegin, messageEnd);
					Log.v("RunAndGun-java-PUSH", "PUSH headerBegin = " + messageBegin + " headerEnd = " + messageEnd);
				}
			}
			Log.v("RunAndGun-java-PUSH", "RunAndGun.ReceivedJSONPushMessage(), header = " + messageText);
		}
		catch (UnsupportedOperationException e)
		{
			Log.v("RunAndGun-java-PUSH", "RunAndGun.ReceivedJSONPushMessage(), Catched an exception of type UnsupportedOperationException, probably because the device doesn't support push notifications.");
		}
		catch (Exception e) {
			Log.v("RunAndGun-java-PUSH", "RunAndGun.ReceivedJSONPushMessage(), Exception happenned trying to extract message or header from json String.");
		}
		// Placed after the try so the engine is notified even when extraction threw.
		EngineReceivedJSONPushMessage(messageJson, messageTitle, messageText);
	}
	
	// TJConnectListener
	@Override
	public void onConnectFailure() 
	{
		Log.v("RunAndGun-java-TAPJOY", "RunAndGun Tapjoy connect Failure!");
	}
	
	@Override
	public void onConnectSuccess() 
	{
		Log.v("RunAndGun-java-TAPJOY", "RunAndGun Tapjoy connect Success!");
		
		// The listeners are set only after a successful connect, so nothing is registered with
		// Tapjoy when connecting fails.
		Tapjoy.setTapjoyViewListener(this);
		Tapjoy.setVideoListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Restore the bundled data from the assets before the engine starts
		banner_2.showBanner(this);
		// Extraction runs synchronously on the main thread, so a large archive delays the first
		// launch.
		restoreBundledData();
		
		super.onCreate(savedInstanceState);
		
		try
		{
			registerReceivers();

			// PushWoosh constructor 
			PushManager pushManager = new PushManager(this, "YOUR_PUSHWOOSH_APP_ID", "YOUR_GCM_PROJECT_NUMBER");
 
			// Start push manager
			pushManager.a(this);
 
			// Accept push notifications...
			checkMessage(getIntent());
		}
		catch (UnsupportedOperationException e)
		{
			Log.v("RunAndGun-java-PUSH", "RunAndGun.onCreate() Catched an exception of type UnsupportedOperationException, probably because the device doesn't support push notifications.");
		}
		
		// TAPJOY
		Log.v("RunAndGun-java-TAPJOY", "RunAndGun.onCreate(), calling Tapjoy.connect"); 

		// The listener passed here is this activity, so the connect result arrives in
		// onConnectSuccess or onConnectFailure.
		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
		Tapjoy.connect(this.getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, this);
		
		ActivityHook.attach(this);
	}

	@Override
	public void onDestroy() 
	{
		// Only defers to the base class; the receivers have already been released in onPause.
		super.onDestroy();
	}
 
	@Override
	protected void onNewIntent(Intent intent) 
	{
		Log.v("RunAndGun-java-PUSH", "PushWoosh RunAndGun.onNewIntent");
		try {
			super.onNewIntent(intent);
			 
			// The new intent becomes current so resetIntentValues clears the same extras
			// checkMessage examines; afterwards an empty Intent replaces it so those extras are
			// not seen again.
			setIntent(intent);
			
			checkMessage(intent);
			 
			setIntent(new Intent());
		}
		catch (UnsupportedOperationException e) 
		{
			Log.v("RunAndGun-java-PUSH", "RunAndGun.onNewIntent(), Catched an exception of type UnsupportedOperationException, probably because the device doesn't support push notifications.");
		}
	}

	@Override
	public void onPause() 
	{
		Log.v("RunAndGun-java-PUSH", "RunAndGun onPause()");
		
		super.onPause();
 
		// Receivers are dropped while paused and restored in onResume, so push broadcasts reach
		// this activity only between resume and pause.
		unregisterReceivers();
	}
 
	@Override
	public void onResume() 
	{
		Log.v("RunAndGun-java-PUSH", "RunAndGun onResume()");
		
		super.onResume();
 
		registerReceivers();
	}
	
	@Override
	public void onStart()
	{
		Log.v("libicewave-java-RNG", "RunAndGun onStart()!");
		super.onStart();

		{
			Tapjoy.onActivityStart(this);
		}
	}
 
	@Override
	public void onStop()
	{
		Log.v("libicewave-java-RNG", "RunAndGun onStop()!");
		// Tapjoy is told of the stop before the base class stops the activity, mirroring onStart,
		// where it is told after.
		Tapjoy.onActivityStop(this);
		super.onStop();
	}
	
	public void registerReceivers()
	{
	 	Log.v("RunAndGun-java-PUSH", "PushWoosh RunAndGun.registerReceivers");
	 	try
	 	{
		 	// Register receivers for push notifications
		 	registerReceiver(pushMessageReceiver, new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE"));
		 	// Both actions are prefixed with the package name, so the filters match only actions
		 	// scoped to this app's package.
		 	registerReceiver(registerBroadcastReceiver, new IntentFilter(getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	 	}
		catch (UnsupportedOperationException e) 
		{
			Log.v("RunAndGun-java-PUSH", "RunAndGun.registerReceivers(), Catched an exception of type UnsupportedOperationException, probably because the device doesn't support push notifications.");
		}
	}
	
	public void unregisterReceivers() 
	{
		Log.v("RunAndGun-java-PUSH", "PushWoosh RunAndGun.unregisterReceivers");
		try
		{
	        // unregisterReceiver throws for a receiver that is not registered; each call has its
	        // own try so one failure does not skip the other.
	        unregisterReceiver(pushMessageReceiver);
	    }
		catch (Exception e) {
	    }
	 
	    try
	    {
	        unregisterReceiver(registerBroadcastReceiver);
	    }
		catch (Exception e) {
	    }
	}
}
