/*
 * Passes the result of the login dialog to the engine. On success it stores the access token, then
 * reports the login and the completed dialog. On cancel it reports no login and the completed
 * dialog. Errors report no login, and a service error also passes its error type as the failure
 * reason.
 */
package com.solderel;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

class LoginDialogListener implements DialogListener {

    @Override
    public void onComplete(Bundle values) {
        Log.v("libicewave-java-facebook", "LoginDialogListener.onComplete");
        // The token is stored before either engine callback runs.
        IWFacebook.storeAccessToken();
        // Engine Callback
        IceWaveActivity.EngineFacebookDidLogin();
        IceWaveActivity.EngineFacebookDialogDidComplete("Login");
    }

    @Override
    public void onCancel() {
        Log.v("libicewave-java-facebook", "LoginDialogListener.onCancel");
        // Engine Callback
        IceWaveActivity.EngineFacebookDidNotLogin();
        IceWaveActivity.EngineFacebookDialogDidComplete("Login");
    }

    @Override
    public void onError(DialogError error) {
        Log.v("libicewave-java-facebook", "LoginDialogListener.onError");
        // A dialog error reports only the failed login, not a completed or failed dialog.
        error.printStackTrace();
        // Engine Callback
        IceWaveActivity.EngineFacebookDidNotLogin();
    }

    @Override
    public void onFacebookError(FacebookError error) {
        Log.v("libicewave-java-facebook", "LoginDialogListener.onFacebookError : " + error.getErrorType() +
              " - " + error.toString());
        Log.v("libicewave-java-facebook", "FacebookError e.getErrorCode = " + error.getErrorCode() +
              " Stacktrace = " + error.getStackTrace().toString());
        error.printStackTrace();
        // Engine Callback
        IceWaveActivity.EngineFacebookDidNotLogin();
        // The error type string is passed to the engine as the failure reason.
        IceWaveActivity.EngineFacebookDialogDidFailWithError(error.getErrorType());
    }
}
