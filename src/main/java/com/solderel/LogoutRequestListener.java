/*
 * Handles the logout request: a completed request tells the engine the user logged out, and a
 * service error reports a failed 'Logout'. URL, file and I/O failures are only logged, so the
 * engine hears nothing of them.
 */
package com.solderel;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class LogoutRequestListener implements RequestListener {

    /*!
     * \brief Callback for logout
     */
    @Override
    public void onComplete(String response, Object state)
    {
	Log.v("libjupiter-java-facebook", "LogoutRequestListener.onComplete : " + response);
        // The response text is only logged; any completion counts as a logout.
        IceWaveActivity.EngineFacebookDidLogout();
    }

    @Override
    public void onMalformedURLException(MalformedURLException e,Object state)
    {
	Log.e("libjupiter-java-facebook", e.getMessage());
	e.printStackTrace();
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e,Object state)
    {
	Log.e("libjupiter-java-facebook", e.getMessage());
	e.printStackTrace();
    }

    @Override
    public void onIOException(IOException e,Object state)
    {
	Log.e("libjupiter-java-facebook", e.getMessage());
	e.printStackTrace();
    }

    @Override
    public void onFacebookError(FacebookError e,Object state)
    {
	Log.e("libjupiter-java-facebook", e.getMessage());
	e.printStackTrace();
        // Engine Callback
        IceWaveActivity.EngineFacebookDialogDidFailWithError("Logout");
    }
}
