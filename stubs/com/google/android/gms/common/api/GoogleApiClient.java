package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' API client, which is not part of this build: connecting
 * signs in this device's account and reports the connection at once, unless a test has made the
 * next connection fail. The signed-in account is kept for the device, as the default account is.
 */
public class GoogleApiClient
{
	/** Told when the client connects or its connection is suspended */
	public interface ConnectionCallbacks
	{
		/** Connected */
		void a(Bundle connectionHint);

		/** Suspended */
		void a(int cause);
	}

	/** Told when a connection attempt fails */
	public interface OnConnectionFailedListener
	{
		void a(ConnectionResult result);
	}

	public static class Builder
	{
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;
		private final List<Object> apisAndScopes = new ArrayList<Object>();

		public Builder(Context builderContext, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener listener)
		{
			context = builderContext;
			callbacks = connectionCallbacks;
			failedListener = listener;
		}

		/** Adds an API with its options */
		public Builder a(Api api, Api.ApiOptions options)
		{
			apisAndScopes.add(api);
			return this;
		}

		/** Adds an API */
		public Builder a(Api api)
		{
			apisAndScopes.add(api);
			return this;
		}

		/** Adds a scope */
		public Builder a(String scope)
		{
			apisAndScopes.add(scope);
			return this;
		}

		/** Builds the client */
		public GoogleApiClient b()
		{
			return new GoogleApiClient(this);
		}
	}

	/** The account on this device that connecting signs in */
	public static final Player DEVICE_ACCOUNT = new Player("device-player", "Device Player");

	private static Player account = null;
	private static ConnectionResult nextFailure = null;

	private final Builder builder;
	private boolean connected = false;

	private GoogleApiClient(Builder clientBuilder)
	{
		builder = clientBuilder;
	}

	/** Makes the next connection attempt fail with the result; null connects normally again */
	public static synchronized void failNextConnection(ConnectionResult result)
	{
		nextFailure = result;
	}

	/** The signed-in account, or null when none is */
	public static synchronized Player getAccount()
	{
		return account;
	}

	/** Forgets the signed-in account */
	public static synchronized void clearAccount()
	{
		account = null;
	}

	/** Whether the client is connected */
	public boolean d()
	{
		return connected;
	}

	/** Connects */
	public void b()
	{
		ConnectionResult failure;
		synchronized (GoogleApiClient.class)
		{
			failure = nextFailure;
			nextFailure = null;
			if (failure == null)
				account = DEVICE_ACCOUNT;
		}
		if (failure != null)
		{
			builder.failedListener.a(failure);
		}
		else
		{
			connected = true;
			builder.callbacks.a((Bundle) null);
		}
	}

	/** Disconnects */
	public void c()
	{
		connected = false;
	}

	public String toString()
	{
		return "GoogleApiClient" + builder.apisAndScopes + (connected ? " connected" : "");
	}
}
