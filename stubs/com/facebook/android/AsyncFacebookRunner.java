package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook SDK's AsyncFacebookRunner, which is not part of this build: each
 * request runs Facebook's on a new thread and hands the outcome to the listener there.
 */
public class AsyncFacebookRunner
{
	/** Told a request's outcome, on the request's thread */
	public interface RequestListener
	{
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook)
	{
		this.facebook = facebook;
	}

	/** A GET request of the graph path */
	public void a(String graphPath, RequestListener listener)
	{
		a(graphPath, new Bundle(), listener);
	}

	/** A GET request of the graph path with the params */
	public void a(final String graphPath, final Bundle params, final RequestListener listener)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					listener.onComplete(facebook.a(graphPath, params, "GET"), null);
				}
				catch (FileNotFoundException e)
				{
					listener.onFileNotFoundException(e, null);
				}
				catch (MalformedURLException e)
				{
					listener.onMalformedURLException(e, null);
				}
				catch (IOException e)
				{
					listener.onIOException(e, null);
				}
				catch (FacebookError e)
				{
					listener.onFacebookError(e, null);
				}
			}
		}.start();
	}
}
