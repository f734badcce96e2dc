package unnamed;

import android.app.Activity;
import android.util.Log;

/** Stand-in for a banner ad SDK, which is not part of this build. */
public class banner_2
{
	public static void showBanner(Activity activity)
	{
		Log.i("banner_2", "banner for " + activity.getLocalClassName());
	}
}
