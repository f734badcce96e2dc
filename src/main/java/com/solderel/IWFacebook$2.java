package com.solderel;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog$OnCompleteListener;

final class IWFacebook$2 implements WebDialog$OnCompleteListener {
 /* Completion listener used by showDialogWithoutNotificationBar */
 @Override
 public void a(Bundle bundle, FacebookException error) {
  // User cancellation is ignored; any other error is only logged and the bundle is never read.
  if (error != null && !(error instanceof FacebookOperationCanceledException)){
	  /* Pas de notification bar */
	  Log.v("libicewave-java-facebook", "IWFacebook ShowDialogWithoutNotificationBar error = "+error);
  }
 }
}
