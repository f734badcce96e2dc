/*
 * Takes the friends request response and hands the engine both the raw text and the number of
 * entries it holds. Transport failures and service errors are only logged, so the engine is not
 * told that the request failed.
 */
package com.solderel;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

class UserFriendsInfoRequestListener implements RequestListener {

    /*!
     * \brief Callback for UserFriendsInfo
     */
    @Override
    public void onComplete(String response, Object state)
    {
        Log.v("libjupiter-java-facebook", "Got the friends info");
        JSONArray friendsArray;
        try {
            // The response is parsed as a JSON array only to count its entries, so '[{...},{...}]'
            // gives 2. Text that is not a JSON array throws JSONException, and then the engine is
            // not called.
            friendsArray = new JSONArray(response);
            IceWaveActivity.EngineFacebookGotFriendsList(response, friendsArray.length());
        } catch (JSONException jsono) {
            Log.e("libjupiter-java-facebook",jsono.getMessage());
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

    /**
     * Service errors are logged only; the engine is not told the request failed.
     */
    @Override
    public void onFacebookError(FacebookError e,Object state)
    {
    	Log.e("libjupiter-java-facebook", e.getMessage());
    	e.printStackTrace();
    }
}
