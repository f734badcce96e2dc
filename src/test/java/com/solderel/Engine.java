package com.solderel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solderel.RunAndGun.RunAndGun;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the engine stand-in was told, read from its log, and the game started as the app starts it. */
public class Engine
{
	public static IceWaveActivity startGame()
	{
		return Robolectric.buildActivity(RunAndGun.class).setup().get();
	}

	public static List<String> calls()
	{
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IceWaveEngine"))
			calls.add(item.msg);
		return calls;
	}

	/** The first call that starts with the prefix, waiting up to five seconds for other threads */
	public static String await(String prefix) throws InterruptedException
	{
		return awaitLog("IceWaveEngine", prefix);
	}

	/** The first message under the tag that starts with the prefix, waiting up to five seconds */
	public static String awaitLog(String tag, String prefix) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
				if (item.msg != null && item.msg.startsWith(prefix))
					return item.msg;
			Thread.sleep(50);
		}
		return null;
	}
}
