/*
 * Runnable holding an IWFacebook and a parameter bundle; running it logs and passes the bundle to
 * publishToFriends.
 */
package com.solderel;

import android.os.Bundle;
import android.util.Log;

class FacebookFriendsAsync implements Runnable {

	private IWFacebook facebook = null;
	private Bundle parameters;
	
	public FacebookFriendsAsync(IWFacebook aFacebook, Bundle iParameters)
	{
		facebook = aFacebook;
		parameters = iParameters;
	}
	
	public void run() 
	{
		Log.v("libicewave-java", "run the friends dialog");
		facebook.publishToFriends(parameters);
	}
}
