package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result of a call, which is not part of this build: it has
 * a status.
 */
public interface Result
{
	/** The status */
	Status a();
}
