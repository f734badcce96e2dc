package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google+'s share intent builder, which is not part of this build: a send intent
 * that carries the call to action (label, URL and deep link), the content URL and the text.
 */
public class h
{
	public static final String EXTRA_CALL_TO_ACTION = "com.google.android.gms.plus.CALL_TO_ACTION";
	public static final String EXTRA_CALL_TO_ACTION_URL = "com.google.android.gms.plus.CALL_TO_ACTION_URL";
	public static final String EXTRA_DEEP_LINK_ID = "com.google.android.gms.plus.DEEP_LINK_ID";
	public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.CONTENT_URL";

	private final Intent intent = new Intent(Intent.ACTION_SEND);

	public h(Activity activity)
	{
		intent.setType("text/plain");
	}

	/** Sets the call to action */
	public h a(String callToAction, Uri url, String deepLinkId)
	{
		intent.putExtra(EXTRA_CALL_TO_ACTION, callToAction);
		intent.putExtra(EXTRA_CALL_TO_ACTION_URL, url);
		intent.putExtra(EXTRA_DEEP_LINK_ID, deepLinkId);
		return this;
	}

	/** Sets the content URL */
	public h a(Uri contentUrl)
	{
		intent.putExtra(EXTRA_CONTENT_URL, contentUrl);
		return this;
	}

	/** Sets the text */
	public h a(String text)
	{
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return this;
	}

	/** The share intent */
	public Intent a()
	{
		return new Intent(intent);
	}
}
