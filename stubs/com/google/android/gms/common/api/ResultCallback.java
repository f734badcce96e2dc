package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result callback, which is not part of this build: it is
 * given the result of a pending call.
 */
public interface ResultCallback
{
	void a(Result result);
}
