package com.facebook.widget;

import android.os.Bundle;

import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's WebDialog.OnCompleteListener, which is not part of this build:
 * told the dialog's values when sent, or the error (FacebookOperationCanceledException when
 * cancelled).
 */
public interface WebDialog$OnCompleteListener
{
	void a(Bundle values, FacebookException error);
}
