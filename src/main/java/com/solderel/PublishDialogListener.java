/*
 * Receives the result of the publish dialog and only logs it: none of the four outcomes reaches
 * the engine.
 */
package com.solderel;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

class PublishDialogListener implements DialogListener {
    @Override
    public void onComplete(Bundle values) {
	// Success values from the dialog are ignored.
	Log.v("libjupiter-java-facebook", "PublishDialogListener.onComplete");

    }

    @Override
    public void onCancel() {
	Log.v("libjupiter-java-facebook", "PublishDialogListener.onCancel");
    }

    @Override
    public void onError(DialogError error) {
	Log.v("libjupiter-java-facebook", "PublishDialogListener.onError");
	error.printStackTrace();
    }

    @Override
    public void onFacebookError(FacebookError error) {
	Log.v("libjupiter-java-facebook", "PublishDialogListener.onFacebookError : " + error.getErrorType());
	error.printStackTrace();
    }
}
