/*
 * Runnable that, when run, hides the activity's video view, shows its GL view and calls the GL
 * view's onResume, in that order.
 */
package com.solderel;

import android.util.Log;
import android.view.View;

class GLSurfaceViewSetup implements Runnable 
{
	IceWaveActivity activity = null;
	
	GLSurfaceViewSetup(IceWaveActivity iActivity)
	{
		activity = iActivity;
	}
	
	public void run()
	{
		activity.getVideoView().setVisibility(View.INVISIBLE);
		activity.getGlView().setVisibility(View.VISIBLE);
		Log.i("libicewave-java", "gl view visible");
		activity.getGlView().onResume();
	}
}
