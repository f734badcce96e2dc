package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google+'s entry point, which is not part of this build: the Plus API, its scope
 * and the account, whose default account can be cleared.
 */
public class d
{
	public static class Account
	{
		/** Clears the default account: the device forgets the signed-in account */
		public void a(GoogleApiClient client)
		{
			if (!client.d())
				throw new IllegalStateException("GoogleApiClient is not connected");
			GoogleApiClient.clearAccount();
		}
	}

	/** The Plus API */
	public static final Api c = new Api("Plus");
	/** Its scope */
	public static final String d = "https://www.googleapis.com/auth/plus.login";
	public static final Account h = new Account();
}
