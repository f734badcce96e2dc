package com.solderel;

import com.facebook.Session;
import com.facebook.Session$StatusCallback;
import com.facebook.SessionState;

/**
 * Forwards every session status change to the owning IWFacebook's private handler.
 */
class IWFacebook$1 implements Session$StatusCallback {
	final IWFacebook facebook;


	IWFacebook$1(IWFacebook facebook) {
		this.facebook = facebook;
	}

	@Override
	public void a(Session session, SessionState state, Exception exception) {
		IWFacebook.dispatchSessionStateChange(this.facebook, session, state, exception);
	}
}
