package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API descriptor, which is not part of this build: a named
 * API that a client is built with.
 */
public final class Api
{
	/** Options given with an API */
	public interface ApiOptions
	{
	}

	private final String name;

	public Api(String apiName)
	{
		name = apiName;
	}

	public String toString()
	{
		return name;
	}
}
