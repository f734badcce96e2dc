/*
 * Passes the raw user-info response text to the engine. Every failure callback only logs and
 * prints the stack trace, so the engine learns nothing of a failed request.
 */
package com.solderel;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class UserInfoRequestListener implements RequestListener {

    /*!
     * \brief Callback for UserInfo
     */
    @Override
    public void onComplete(String response, Object state)
    {
	Log.d("libjupiter-java-facebook", "UserInfoResponse: "+response);
	// A null response is logged and skipped, and the engine is not called.
	if (response != null){
	    // Engine Callback
	    IceWaveActivity.EngineFacebookGotUserInfos(response);
	}
    }

    @Override
    public void onMalformedURLException(MalformedURLException e,Object state)
    {
	Log.e("libjupiter-java-facebook", "UserInfoRequestListener Error: " + e.getMessage());
	e.printStackTrace();
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e,Object state)
    {
	Log.e("libjupiter-java-facebook", "UserInfoRequestListener Error: " + e.getMessage());
	e.printStackTrace();
    }

    @Override
    public void onIOException(IOException e,Object state)
    {
	Log.e("libjupiter-java-facebook", "UserInfoRequestListener Error: " + e.getMessage());
	e.printStackTrace();
    }

    @Override
    public void onFacebookError(FacebookError e,Object state)
    {
	Log.e("libjupiter-java-facebook", "UserInfoRequestListener Error: " + e.getMessage());
	e.printStackTrace();
    }
}
