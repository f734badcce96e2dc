/*
 * Runnable that calls login on the IWFacebook it holds; both the constructor and run log that
 * reference.
 */
package com.solderel;

import android.util.Log;

class FacebookLoginAsync implements Runnable 
{
	private IWFacebook facebook = null;
	
	public FacebookLoginAsync(IWFacebook aFacebook)
	{		
		Log.e("libicewave-java", "FacebookLoginAsync.mFacebook = " + aFacebook);
		facebook = aFacebook;
	}
	
	@Override
	public void run() 
	{
		Log.e("libicewave-java", "public void run() : " + facebook);
		facebook.login();
	}
}
