/*
 * Hosts the game screen. onCreate inflates the layout, looks up the GL and video views and gives
 * the GL view an IcewaveRenderer. It then registers the activity and its asset manager with
 * ExternalInterface and JavaVideoManager, which reach back to it through their own static state.
 * The last created activity is also kept in a static field, so static callers such as
 * CloseApplication can reach it without a reference. Pause and resume keep the GL view and any
 * playing video in step with the activity's lifecycle. The native methods are the engine's entry
 * points.
 */
package com.solderel;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.tapjoy.TJVideoListener;
import com.tapjoy.TJViewListener;

/**
 * The game activity: it holds the GL view that the engine draws into and the video view, hands
 * itself to the static bridges, and declares the engine's native entry points.
 */
public class IceWaveActivity extends Activity implements TJViewListener, TJVideoListener
{
	/**
	 * Set in onCreate and never cleared by the code here; it starts null.
	 */
	private static IceWaveActivity instance = null;

	// Set once the engine has been initialised (see IcewaveRenderer.onSurfaceCreated)
	private static boolean touchEnabled = false;

	/**
	 * Both views stay null until onCreate has set the content view and looked them up.
	 */
	private GLSurfaceView glView = null;
	private SurfaceView videoView = null;
	/**
	 * Set by callers through setVideoPlaying; onPause and onResume read it to decide whether to
	 * stop or replay video.
	 */
	private boolean videoPlaying = false;

	/**
	 * Implemented in native code; calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	static native int EngineGetAndroidOpenglesVer();
	static native boolean EngineInit(boolean iFrameBufferEnabled);
	static native float EngineGetMaxFrameRate();
	static native boolean EngineUpdate();
	static native void EngineSetCurrentDeltaTime(float iDeltaTime);
	static native void EngineSetSleepTime(float iSleepTime);
	static native void EngineResizeScreen(int iWidth, int iHeight, int iDpi);
	static native void EngineGraphicContextReset();
	static native void EngineVideoEnded();

	/**
	 * The Facebook jobs report their outcome through these, passing the dialog name, error text or
	 * raw answer as the String argument.
	 */
	static native void EngineFacebookDidLogin();
	static native void EngineFacebookDidNotLogin();
	static native void EngineFacebookDidLogout();
	static native void EngineFacebookDidSessionInvalidate();
	static native void EngineFacebookDialogDidComplete(String iDialog);
	static native void EngineFacebookDialogDidFailWithError(String iError);
	static native void EngineFacebookSetUsername(String iName);
	static native void EngineFacebookGotUserInfos(String iInfos);
	static native void EngineFacebookGotAchievements(String iAchievements);
	static native void EngineFacebookGotFriendsList(String iFriends, int iCount);

	public static IceWaveActivity getInstance()
	{
		return instance;
	}

	static boolean isTouchEnabled()
	{
		return touchEnabled;
	}

	static void setTouchEnabled(boolean iEnabled)
	{
		touchEnabled = iEnabled;
	}

	/**
	 * Requires onCreate to have run at least once, since instance starts null.
	 */
	static void CloseApplication()
	{
		Log.i("libicewave-java", "IceWaveActivity.CloseApplication");
		instance.finish();
	}

	GLSurfaceView getGlView()
	{
		return glView;
	}

	SurfaceView getVideoView()
	{
		return videoView;
	}

	void setVideoPlaying(boolean iPlaying)
	{
		videoPlaying = iPlaying;
	}

	/**
	 * Counts as online only when an active network exists and reports connected; a null active
	 * network means offline.
	 */
	boolean isDeviceOnline()
	{
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;

		setContentView(R.layout.main);
		glView = findViewById(R.id.glView);
		videoView = findViewById(R.id.videoView);
		// GLSurfaceView accepts a renderer only once. The onPause and onResume calls below rely on
		// it having one, so this must run in onCreate.
		glView.setRenderer(new IcewaveRenderer(glView));

		// Both bridges keep the activity and assets as static state that their static methods use.
		ExternalInterface.setActivity(this);
		ExternalInterface.setAssetManager(getAssets());
		JavaVideoManager.setActivity(this);
		JavaVideoManager.setAssetManager(getAssets());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Video is stopped before the GL view pauses; onResume reverses the order and resumes the
		// GL view before replaying the video.
		if (videoPlaying)
		{
			JavaVideoManager.hardStop();
		}
		glView.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		glView.onResume();
		if (videoPlaying)
		{
			JavaVideoManager.replay();
		}
	}
}
