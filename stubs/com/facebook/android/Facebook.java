package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's Facebook, whose server is not part of this build: graph
 * requests are answered from the responses stored with storeResponse (the server's data), the
 * token is the active session's, and dialogs are WebDialog.Builder's.
 */
public class Facebook
{
	/** Told how a dialog ended */
	public interface DialogListener
	{
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}

	private static final Map<String, String> responses = new HashMap<String, String>();

	public Facebook(String appId)
	{
	}

	/**
	 * The server's answer to a graph path, or for a null path (an FQL request) to the params'
	 * "query"; a null response forgets the answer.
	 */
	public static synchronized void storeResponse(String path, String response)
	{
		responses.put(path, response);
	}

	/** A request: the stored response, or FileNotFoundException for an unknown path */
	public String a(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException
	{
		String key = graphPath != null ? graphPath : params.getString("query");
		String response;
		synchronized (Facebook.class)
		{
			response = responses.get(key);
		}
		if (response == null)
			throw new FileNotFoundException(key);
		return response;
	}

	/** The dialog for the action, without params */
	public void a(Context context, String action, DialogListener listener)
	{
		a(context, action, new Bundle(), listener);
	}

	/** The dialog for the action, shown at once */
	public void a(Context context, String action, Bundle params, final DialogListener listener)
	{
		new WebDialog.Builder(context, Session.k(), action, params).a(new WebDialog.OnCompleteListener()
		{
			@Override
			public void a(Bundle values, FacebookException error)
			{
				if (error == null)
					listener.onComplete(values);
				else if (error instanceof FacebookOperationCanceledException)
					listener.onCancel();
				else
					listener.onError(new DialogError(error.getMessage()));
			}
		}).a().show();
	}

	/** The active session's access token, or null */
	public String c()
	{
		Session session = Session.k();
		return session == null ? null : session.f();
	}

	/** The active session's token expiry in milliseconds, or 0 */
	public long d()
	{
		Session session = Session.k();
		return session == null ? 0 : session.getExpiry();
	}
}
