/*
 * Carries an invite message and, when run on whatever thread executes it, opens the 'apprequests'
 * dialog with that text as its 'message' parameter.
 */
package com.solderel;

import android.os.Bundle;
import android.util.Log;

class InviteFriendsRunnable implements Runnable {
    String message;
    InviteFriendsRunnable (String msg) {
        message = msg;
    }

    @Override
    public void run() {
        Log.e("Facebook Invite", "InviteFriendsRunnable Message is : " + message);
        Bundle params = new Bundle();
        params.putString("message", message);
        IWFacebook.showDialogWithoutNotificationBar("apprequests", params);
    }
}
