/*
 * Reads the 'name' field from the user request's JSON response and hands it to the engine. Parse
 * failures, service errors and transport errors are only logged, and the username is then left
 * unset.
 */
package com.solderel;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

class UserNameRequestListener implements RequestListener {

    /*!
     * \brief Callback for username
     */
    @Override
    public void onComplete(String response, Object state)
    {
    	try {
    	    // parseJson can throw FacebookError as well as JSONException; both are caught below
    	    // and skip the engine call.
    	    JSONObject json = Util.parseJson(response);
    	    // getString throws JSONException when 'name' is absent, so a response without a name
    	    // sets nothing.
    	    String name = json.getString("name");
    	    IceWaveActivity.EngineFacebookSetUsername(name);
    	} catch (JSONException e) {
    	    Log.w("libjupiter-java-facebook","JSON Error in response");
    	} catch (FacebookError e) {
    	    Log.w("libjupiter-java-facebook","Facebook Error: " + e.getMessage());
    	}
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
    }
}
