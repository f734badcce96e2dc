package a.b.c;

import android.content.Context;
import android.util.Log;

/** Stand-in for the splash screen's ad SDK, which is not part of this build. */
public class YM
{
	private static YM instance = null;

	public static synchronized YM getInstance(Context context)
	{
		if (instance == null)
			instance = new YM();
		return instance;
	}

	public void sendRequest(int delay)
	{
		Log.i("YM", "ad request " + delay);
	}
}
