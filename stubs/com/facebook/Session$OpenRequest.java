package com.facebook;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's Session.OpenRequest, which is not part of this build: the
 * permissions and the status callback of an opening.
 */
public class Session$OpenRequest
{
	List<String> permissions = Collections.emptyList();
	Session$StatusCallback callback;

	public Session$OpenRequest(Activity activity)
	{
	}

	/** Sets the permissions */
	public Session$OpenRequest b(List<String> requested)
	{
		permissions = requested;
		return this;
	}

	/** Sets the status callback */
	public Session$OpenRequest b(Session$StatusCallback statusCallback)
	{
		callback = statusCallback;
		return this;
	}
}
