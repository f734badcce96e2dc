/*
 * Runnable that stores an IWFacebook and a parameter bundle and, when run, passes the bundle to
 * publishWithDialog. The constructor only logs whether the bundle is null; a null bundle is still
 * stored and passed on.
 */
package com.solderel;

import android.os.Bundle;
import android.util.Log;

class FacebookPublishDialogAsync implements Runnable {

	private IWFacebook facebook = null;
	private Bundle parameters;
	
	public FacebookPublishDialogAsync(IWFacebook aFacebook, Bundle aParameters)
	{
		facebook = aFacebook;
		
		Log.v("libicewave-java","FacebookPublishDialogAsync(Bundle aParameters)");
		parameters = aParameters;
		if (parameters == null)
		{
			Log.v("libicewave-java","BUNDLE IS NULL WTF!!!");
		}
		else
		{
			Log.v("libicewave-java","PARAMETERS SEEM OK");
		}
	}
	
	public void run() 
	{
		Log.v("libicewave-java","run() run() run() call PublishWithDialog");
		facebook.publishWithDialog(parameters);
	}
}
