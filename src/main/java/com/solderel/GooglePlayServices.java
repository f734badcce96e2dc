package com.solderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.a.e;
import com.google.android.gms.games.a.f;
import com.google.android.gms.games.a.o;
import com.google.android.gms.games.c;
import com.google.android.gms.games.g;
import com.google.android.gms.plus.d;
import com.google.android.gms.plus.h;

/**
 * Manages a connection to Google Play Services (Games and Plus clients) and
 * forwards sign-in and leaderboard results to the native engine.
 */
class GooglePlayServices implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback
{
    private final static String TAG = "libicewave-GooglePlayServices";

	// Client request flags
	/** No clients requested. */
	public static final int CLIENT_NONE = 0x00;
	/** Client request flag for using the Google Games API. */
	public static final int CLIENT_GAMES = 0x01;
	/** Client request flag for using the Google Plus API. */
    public static final int CLIENT_PLUS = 0x02;
	/** All possible clients. */
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS;

    /**
     * Indexed directly by the client flag value, so the order must match the bit values
     * (CLIENT_ALL = 3 maps to "CLIENT_ALL").
     */
    public static final String[] clientNames =
            { "CLIENT_NONE", "CLIENT_GAMES", "CLIENT_PLUS", "CLIENT_ALL" };

	// Request codes we use with startActivityForResult.
	final static int RC_RESOLVE = 9001; // Resolve connection issue
    final static int RC_ERROR_DIALOG = 9002; // Error dialog
    /**
     * Request codes for UI screens. onActivityResult ignores their results.
     */
    final static int RC_UI_LEADERBOARD = 2000;
    final static int RC_UI_ACHIEVEMENT = 3000;

	// Google Play Services API.
    private GoogleApiClient mApiClient = null;

    // How many clients are we requesting?
	int mRequestedClients = CLIENT_NONE;

	/**
	 * Compared against the stored cancellation count, not against attempts made in this session.
	 */
	private int mMaxSignInAttempts = 3;

	boolean mInitialized = false;

	// The failure we encountered during a sign-in attempt (if any).
    GooglePlaySignInFailure mSignInFailure = null;

	private ConnectionResult mConnectionResult = null;

	// Are we in the process of connecting?
	boolean mConnecting = false;

	/**
	 * Are we expecting the result of a resolution flow? This is true when
	 * we are in the process of resolving a ConnectionResult from a previous
	 * connection attempt.
	 **/
	boolean mResolvingConnectionFailure = false;

	/** Have we been told not to automatically try to sign in? */
	boolean mSignInCancelled = false;

	/** Set to true to connect the client when the Activity starts. It is
	 * set after a successful sign-in and cleared on sign-out, cancellation
	 * or failure.
	 */
	private boolean mAutoSignIn = false;

	/**
	 * Set to true when the user initiates the sign in flow. We use this to
	 * decide whether a connection failure should be resolved.
	 */
    boolean mUserInitiatedSignIn = false;
	
	// The Activity we are attached to.
	IceWaveActivity mActivity = null;

    private final String SHARED_PREFS_NAME = "GPS_SHARED_PREFS";
    private final String KEY_SIGN_IN_CANCELLATIONS = "KEY_SIGN_IN_CANCELLATIONS";

	
    /**
     * Creates the helper tied to the given Activity and builds the API
     * client for the requested clients.
     */
    public GooglePlayServices(IceWaveActivity activity, int clients)
    {
        if (mInitialized)
        {
			Log.v(TAG,"Google Play Services module already created");
            throw new IllegalStateException("You cannot Initialize GooglePlayServices more than once!");
		}

		Log.v(TAG,"Google Play Services module created");

		if (activity == null)
		{
			Log.v(TAG,"Google Play Services Activity invalid!");
            throw new IllegalStateException("You cannot set an invalid Activity!");
		}
		else
		{
			mActivity = activity;
		}

		// Only 1, 2 and 3 pass, so CLIENT_NONE and unknown bits are rejected. This also keeps the
		// clientNames lookup below in range.
		if (!isValidClient(clients))
		{
			Log.v(TAG,"Google Play Services Request invalid clients!");
            throw new IllegalStateException("You cannot request unknown client!");
		}

        Log.v(TAG,"Google Play Services Requested clients : "+clientNames[clients]);

		mRequestedClients = clients;

        // Instantiate client Builder and ask for things we want (APIs)
        GoogleApiClient.Builder apiBuilder =
                new GoogleApiClient.Builder(mActivity, this, this);

        // Flags are tested bitwise, so CLIENT_ALL adds both groups of APIs.
        if( (mRequestedClients & CLIENT_GAMES) != 0 )
		{
            // Games API options
            g gamesOptions = g.a().a(true, 49).a();

            apiBuilder.a(c.c, gamesOptions);
			apiBuilder.a(c.b);
        }

		if( (mRequestedClients & CLIENT_PLUS) != 0 )
		{
            apiBuilder.a(d.c);
            apiBuilder.a(d.d);
		}

		// Build the API client
		mApiClient = apiBuilder.b();

		mInitialized = true;

		Log.v(TAG,"Google Play Services initialized.");
    }

	
    /**
     * The order matters: mSignInFailure must be stored before showErrorDialog reads it, and the
     * engine is notified last, after the client is disconnected.
     */
    private void handleSignInFailure(GooglePlaySignInFailure error)
    {
        mAutoSignIn = false;
        mConnecting = false;
        disconnectClient();
        mSignInFailure = error;
        mConnectionResult = null;

        showErrorDialog();

        notifySignInResult(false);
    }

    private void notifySignInResult(boolean pSuccess)
    {
        Log.v(TAG,"Google Play Services notifying LISTENER of sign-in "+(pSuccess?"SUCCESS":((mSignInFailure!=null)?"FAILURE (error)":"FAILURE (no error)")));
        if(pSuccess)
            EngineGooglePlayGameOnSignInSucceeded();
        else
            EngineGooglePlayGameOnSignInFailed();
    }

	/**
	 * Helper class that represents a leaderboard entry. You can use that class
	 * when loading a score from a leaderboard and you need to keep track of
	 * each entry.
	 *
	 */
	public static class LeaderboardEntry
	{
		public String mName;
        public String mPlayerId;
		public long mRank;
		public long mScore;
		public boolean mIsMyself;
		public String mUrl;
		
		public LeaderboardEntry(String pName
                               ,String pPlayerId
                               ,long pRank
                               ,long pScore
                               ,String pUrl
                               ,boolean pIsMyself)
		{
			mName = pName;
            mPlayerId = pPlayerId;
			mRank = pRank;
			mScore = pScore;
			mUrl = pUrl;
			mIsMyself = pIsMyself;
		}
		
		/**
		 * Used for logging each loaded entry.
		 */
		public String toString()
		{
			return "Player ("+mPlayerId+") - "+mRank+" - "+mName+"("+mScore+") URL : "+mUrl;
		}
	}

	private Dialog createErrorDialog(String msgStr)
	{
        return new AlertDialog.Builder(getContext())
                .setMessage(msgStr)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }
	
    private boolean isValidClient(int Client)
    {
		switch(Client)
		{
			case CLIENT_GAMES:
			case CLIENT_PLUS:
			case CLIENT_ALL:
				return true;
			default:
				return false;
		}
	}

    /**
     * The count is stored in private SharedPreferences, so it survives restarts. It is 0 when
     * never written.
     */
    private int getSignInCancellations()
    {
        SharedPreferences sp = getContext().getSharedPreferences(
                SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_SIGN_IN_CANCELLATIONS, 0);
    }

	/** Increments the counter that indicates how many times the user has
	 * cancelled the sign-in process. */
	private int incrementSignInCancellations()
    {
        // Read and write are separate steps, so two concurrent calls could both store the same
        // value.
        int cancellations = getSignInCancellations();
        SharedPreferences.Editor editor =
                getContext().getSharedPreferences(SHARED_PREFS_NAME,
                        Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_SIGN_IN_CANCELLATIONS, cancellations + 1);
        // commit writes synchronously on the calling thread.
        editor.commit();
        // Returns the value just stored, e.g. 3 after the third cancellation.
        return cancellations + 1;
    }

    private void resetSignInCancellations()
    {
        SharedPreferences.Editor editor =
                getContext().getSharedPreferences(SHARED_PREFS_NAME,
                        Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_SIGN_IN_CANCELLATIONS, 0);
        editor.commit();
    }

    private void showErrorDialog()
    {
        Log.v(TAG,"Google Play Services Making error dialog for failure: "+mSignInFailure);

        // Nothing is shown when no failure was recorded, for example after a cancellation or a
        // suspension.
        if (mSignInFailure != null) {
            int serviceErrorCode = mSignInFailure.getServiceErrorCode();
            int activityResponseCode = mSignInFailure.getActivityResultCode();

            Dialog errDialog = null;

            IceWaveActivity theActivity = getActivity();
            if (theActivity == null) {
                Log.v(TAG,"Google Play Services No Activity. Can't show failure dialog!");
                return;
            }

            switch (activityResponseCode) {
                case 10002: // sign-in failed
                    errDialog = createErrorDialog("Failed to sign in. Please check your " +
                            "network connection and try again.");
                    break;
                case 10003: // license check failed
                    errDialog = createErrorDialog("License check failed.");
                    break;
                case 10004: // application misconfigured
                    errDialog = createErrorDialog("The application is incorrectly " +
                            "configured. Check that the package name and signing " +
                            "certificate match the client ID created in Developer " +
                            "Console. Also, if the application is not yet published, check " +
                            "that the account you are trying to sign in with is listed as " +
                            "a tester account. See logs for more information.");
                    break;
                default:
                    // No meaningful Activity response code, so generate default Google
                    // Play services dialog
                    errDialog = GooglePlayServicesUtil.a(serviceErrorCode,
                            theActivity, RC_ERROR_DIALOG, null);
                    if (errDialog == null) {
                        Log.v(TAG,"Google Play Services No standard error dialog available. Making " +
                                "fallback dialog.");
                        errDialog = createErrorDialog("Unknown error. " +
                                GooglePlaySignInFailure.serviceErrorToString(serviceErrorCode));
                    }
            }

            Log.v(TAG,"Google Play Services Showing error dialog.");
            errDialog.show();
        }
    }

    private void connectClient()
    {
        if (mApiClient.d()) {
            Log.v(TAG,"Google Play Services Client already connected.");
            return;
        }

		Log.v(TAG,"Google Play Services Starting connection.");
		// Set before starting the connection, so onActivityResult and signIn treat the client as
		// connecting until a success or failure callback clears it.
		mConnecting = true;
        mApiClient.b();
    }
	
    private void disconnectClient()
    {
        if (mApiClient.d()) {
            Log.v(TAG,"Google Play Services Disconnecting client.");
            mApiClient.c();
        } else {
            Log.v(TAG,"Google Play Services Client was already disconnected.");
        }
    }

    /**
     * mAutoSignIn makes onStart2 reconnect later, and mSignInFailure is cleared so the next
     * notification reports no error.
     */
    private void onSignInSucceeded()
    {
        Log.v(TAG,"Google Play Services Sign-in succeeded!");
        mAutoSignIn = true;
        mUserInitiatedSignIn = false;
        mConnecting = false;
		mSignInFailure = null;
		mConnectionResult = null;
		notifySignInResult(true);
    }

    public void onStop2()
    {
        Log.v(TAG,"Google Play Services OnStop!");
        if (mApiClient.d()) {
            Log.v(TAG,"Google Play Services Disconnecting client due to onStop()");
            mApiClient.c();
        } else {
            Log.v(TAG,"Google Play Services Client already disconnected on onStop()");
        }

        mConnecting = false;
        mResolvingConnectionFailure = false;
        // After this, getContext and getActivity return null until onStart2 supplies a new
        // Activity. Dialogs and UI launches check for that.
        mActivity = null;
    }


	// ConnectionCallbacks: the connection was suspended.
	@Override
    public void a(int i)
    {
        Log.v(TAG,"Google Play Services Connection suspended.");
		disconnectClient();
		mSignInFailure = null;
		mConnecting = false;
		notifySignInResult(false);
    }
    
    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        Log.v(TAG,"Google Play Services ActivityResult: req="+(requestCode==RC_RESOLVE?"RC_RESOLVE":String.valueOf(requestCode))
                +", resp="+GooglePlaySignInFailure.activityResultToString(responseCode));

        // Only resolution results are handled here. Results for leaderboard, achievement and
        // invite screens are ignored.
        if (requestCode != RC_RESOLVE) {
            // Not our activity or request code.
            Log.v(TAG,"Google Play Services ActivityResult: request code not meant for us. Ignoring.");
            return;
        }

        // Cleared before the mConnecting check so that even an ignored result unblocks later calls
        // to resolveConnection.
        mResolvingConnectionFailure = false;

        // Ignore the result if we are not connecting.
        if (!mConnecting)
        {
            Log.v(TAG,"Google Play Services ActivityResult: ignoring because we are not connecting.");
            return;
        }

        if (responseCode == Activity.RESULT_OK)
        {
            Log.v(TAG,"Google Play Services ActivityResult: Resolution was RESULT_OK, so connecting current client again.");
            connectClient();
        }
        else if (responseCode == 10001) // reconnect required
        {
            Log.v(TAG,"Google Play Services ActivityResult: Resolution was RECONNECT_REQUIRED, so reconnecting.");
            connectClient();
        }
        else if (responseCode == Activity.RESULT_CANCELED)
        {
            Log.v(TAG,"Google Play Services ActivityResult: Got a cancellation result, so disconnecting.");

            mAutoSignIn = false;
            mSignInCancelled = true;
            mUserInitiatedSignIn = false;

            mConnecting = false;

			mSignInFailure = null;
			
			mApiClient.c();

            incrementSignInCancellations();

			notifySignInResult(false);
        }
        else
        {
            Log.v(TAG,"Google Play Services ActivityResult: responseCode="+
                           GooglePlaySignInFailure.activityResultToString(responseCode)+", so giving up.");
            // mConnectionResult is the result stored by the failure callback that started this
            // resolution, so it is set whenever a RC_RESOLVE result arrives after that flow.
            handleSignInFailure(new GooglePlaySignInFailure(mConnectionResult.c(), responseCode));
        }
    }

    public void inviteFriend(int actionIdx, String title, String callToActionUrl, String contentUrl)
	{
		Log.v(TAG,"Google Play Services Plus Invite A Friend!");
		if( isConnected() )
		{
			IceWaveActivity theActivity = getActivity();
            // Build the share intent with the chosen call-to-action.
            String action = plusActions[actionIdx];
            h intentBuilder = new h(theActivity);
            intentBuilder.a(action, Uri.parse(callToActionUrl), "");
            intentBuilder.a(Uri.parse(contentUrl));
            intentBuilder.a(title);
            // Request code 0 is not RC_RESOLVE, so onActivityResult ignores this screen's result.
            theActivity.startActivityForResult(intentBuilder.a(), 0);
		}
		else
		{
			Log.v(TAG,"Google Play Services can't invite friend, the client is signed out or not ready!");
		}
    }

    // ConnectionCallbacks: the client is connected.
    @Override
    public void a(Bundle connectionHint) {
        // A completed connection counts as a successful sign-in.
        Log.v(TAG, "Google Play Services Client Connected!");

        onSignInSucceeded();
    }

    public void onStart2(IceWaveActivity activity)
    {
        Log.v(TAG,"Google Play Services OnStart!");

        if (activity == null)
        {
            Log.v(TAG,"Google Play Services Activity invalid!");
            throw new IllegalStateException("You cannot set an invalid Activity!");
        }
        else
        {
            mActivity = activity;
        }

        // Connect the client
        if(mAutoSignIn)
        {
            if (mApiClient.d()) {
                Log.v(TAG,"Google Play Services Client was already connected on onStart()");
            }
            else {
                Log.v(TAG,"Google Play Services Connecting client on onStart()");
                mConnecting = true;
                mApiClient.b();
            }
        } else {
            Log.v(TAG,"Google Play Services Client not attempting to connect on onStart()");
        }
    }

    // OnConnectionFailedListener: the connection attempt failed.
    @Override
    public void a(ConnectionResult connectionResult)
	{
        mConnectionResult = connectionResult;

		Log.v(TAG,"Google Play Services Connection failure: " +
					  "  - code: " + GooglePlaySignInFailure.serviceErrorToString(mConnectionResult.c()) +
					  "   - resolvable: " + mConnectionResult.a() +
					  "   - details: " + mConnectionResult.toString());

		boolean resolveConnection = false;
		
		int cancellations = getSignInCancellations();
        if (mUserInitiatedSignIn) {
            Log.v(TAG,"Google Play Services Connection Failed: WILL resolve because user initiated sign-in.");
            resolveConnection = true;
        }
        else if (!mSignInCancelled)
        {
            if (cancellations < mMaxSignInAttempts) {
                // User has cancelled less than mMaxSignInAttempts times when being asked to
                // sign in; this sign in was not user-initiated, so we resolve.
                Log.v(TAG,"Google Play Services Connection Failed: WILL resolve because we have below the max# of " +
                               "attempts, " + cancellations + " < " + mMaxSignInAttempts);

                resolveConnection = true;
            } else {
                Log.v(TAG,"Google Play Services Connection Failed: Will NOT resolve; not user-initiated " +
                               "and max attempts reached: " + cancellations + " >= " + mMaxSignInAttempts);
            }
        }
        else {
            Log.v(TAG,"Google Play Services Connection Failed: WILL NOT resolve (user already cancelled once).");
        }

		if(!resolveConnection)
		{
			// Let's not resolve it, just use what we've got.
            Log.v(TAG,"Google Play Services Connection Failed: since we won't resolve, failing now.");
            mConnecting = false;
			notifySignInResult(false);
			return;
		}

		// Let's resolve the issue ....
		Log.v(TAG,"Google Play Services Connection Failed: Resolving problem...");
		
		resolveConnection();
    }

	// ResultCallback: leaderboard scores loaded.
    @Override
    public void a(Result result) {
        // Only loadTopScores and loadPlayerCenteredScores register this object as a result
        // callback, so every result here comes from a leaderboard load.
        onLeaderboardResult((o)result);
    }

    /** Called when we successfully obtain a leaderboard informations */
    public void onLeaderboardResult(o loadResult)
    {
        Log.v(TAG,"Google Play Services OnResult!");

        final f scores = loadResult.c();
        final int numScore = scores.a();
        final int leaderboardId = loadResult.a().g();

        Log.v(TAG,"Google Play Game Leaderboard scores loaded with status ( "
                + loadResult.a().c()
                + " ) AND " + numScore + " Entry");

        // With no entries, the engine receives no callback at all for this load.
        if (numScore <= 0)
		{
            // Cleaning the buffer
            scores.c();
        }
		else
		{
            // Sized from the buffer's count. Each entry is filled in iteration order and handed to
            // native code as a plain Object array.
            final Object[] pScores = new Object[numScore];
            int index = 0;

			/*
			 * Retrieve player ID
			 */
            final String myId = c.o.a(mApiClient);
			
			/*
			 * Build the final packet.
			 */
            for (final e score : scores)
			{
                final String playerId = score.l().b();
                Log.v(TAG,"Google Play Game PlayerId = "+playerId);
				// Stays empty when score.h() returns null, so mUrl is never null.
				String url = "";
				if( score.h() != null ) 
					url = score.h().toString();
				// mIsMyself marks the entry whose player ID equals the signed-in player's ID.
				LeaderboardEntry se = new LeaderboardEntry(score.g(),playerId, score.b(), score.e(), url,myId.equals(playerId));

				Log.v(TAG,"Google Play Services Leaderboard Score "+se.toString());
                pScores[index] = se;
                index++;
            }

            // Cleaning the buffer
            scores.c();

            EngineGooglePlayGameOnLeaderboardScore(leaderboardId, pScores);
        }
    }

	/**
     * Opens the leaderboard screen
     */
    public void showLeaderboard(String leaderboardID)
	{
		Log.v(TAG,"Google Play Services trying to show leaderboard.");

        if(isConnected())
        {
			Log.v(TAG,"Google Play Services show leaderboard.");

			IceWaveActivity theActivity = getActivity();
			if(theActivity!=null)
				theActivity.startActivityForResult(c.j.a(mApiClient, leaderboardID),RC_UI_LEADERBOARD);
			else
				Log.v(TAG,"Google Play Services cannot show leaderboard, the activity reference isn't assigned.");
		}
        else
        {
			Log.v(TAG,"Google Play Services can't show the leaderboard menu, the client is signed out or not ready!");
        }
    }

    public void incrementAchievement(String achievementId, int value)
	{
		Log.v(TAG,"Google Play Services trying to increment achievement: "+achievementId+" with a value of "+value+".");

        // Zero or negative increments are dropped locally and never sent.
        if(value>0)
		{
            if(isConnected())
            {
				Log.v(TAG,"Google Play Services incrementing achievement: "+achievementId+" with a value of "+value+".");
                c.g.a(mApiClient, achievementId, value);
            }
            else
            {
				Log.v(TAG,"Google Play Services can't increase achievement, the client is signed out or not ready!");
            }
        }
		else
		{
			Log.v(TAG,"Google Play Services cannot increment achievement: "+achievementId+", with a value smaller or equal to 0. Request will not be sent.");
		}
    }

	public void loadPlayerCenteredScores(final String leaderboardID, final int span, final int leaderboardCollection, final int maxResults, final boolean forceReload)
	{
		Log.v(TAG,"Google Play Services trying to get player centered scores.");

        if (isConnected()) {
            c.j.b(mApiClient, leaderboardID, span, leaderboardCollection, maxResults, forceReload)
				.a(this);
        }
        else
        {
            Log.v(TAG, "Google Play Services can't load leaderboard centered score, the client is signed out or not ready!");
        }
    }
	
    public void submitScore(String leaderboardId, long score) {
		Log.v(TAG,"Google Play Services trying to submit score.");
		if( isConnected() )
		{
			c.j.a(mApiClient, leaderboardId, score);
			Log.v(TAG,"Google Play Services submit score "+score);
		}
		else
		{
			Log.v(TAG,"Google Play Services can't submit score, the client is signed out or not ready!");
		}
    }

	/**
	 * Resolves a connection failure.
	 */
	void resolveConnection()
	{
		// We want to prevent further attempts to connect. We should only retry after the
		// error dialog has been dismissed.
		if (mResolvingConnectionFailure)
		{
			Log.v(TAG,"Google Play Services already expecting the result of a previous resolution.");
			return;
		}

		IceWaveActivity theActivity = getActivity();
		if (theActivity == null)
		{
			Log.v(TAG,"Google Play Services no need to resolve issue, activity does not exist anymore.");
			return;
		}

		Log.v(TAG,"Google Play Services ResolveConnection: trying to resolve result: " + mConnectionResult);
		if (mConnectionResult.a()) 
		{
			// This problem can be fixed. So let's try to fix it.
			Log.v(TAG,"Google Play Services has resolution. Starting it.");
			try {
				// Mark that we're in the process of resolving a connection failure.
				mResolvingConnectionFailure = true;
				// Launch the resolution; its result comes back with RC_RESOLVE.
				mConnectionResult.a(theActivity, RC_RESOLVE);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Attempt to connect
				// again to get an updated ConnectionResult.
				Log.v(TAG,"Google Play Services SendIntentException, so connecting again.");
				// Reconnecting yields a fresh failure callback, and with it a new ConnectionResult
				// to resolve.
				connectClient();
			}
        }
		else
		{
			// Problem can't be fixed. We will just give up.
            Log.v(TAG,"Google Play Services ResolveConnection: result has no resolution. Giving up.");
            handleSignInFailure(new GooglePlaySignInFailure(mConnectionResult.c()));
        }
    }

    /**
     * Starts the user-initiated sign-in process: resets the cancellation
     * counter and connects the client, or continues a pending resolution.
     *
     * @param Clients Just a reminder for which clients.
     */
	public void signIn(int Clients)
	{
		Log.v(TAG,"Google Play Services SignIn from client: resetting attempt count.");
        resetSignInCancellations();
		mSignInCancelled = false;
        mAutoSignIn = true;
		
        if (mApiClient.d()) {
            // Already connected to ONE (any one?) of the requested clients.
            Log.v(TAG,"Google Play Services already connected!");
			notifySignInResult(true);
			return;
        }

        // mConnecting is true while a connection attempt is in progress, so a second call does not
        // start another one.
        if (mConnecting) {
            Log.v(TAG,"Google Play Services already connecting!");
        } else {
            // Not currently signed in. Try to connect client.
            Log.v(TAG,"Google Play Services sign-in flow!");
            mUserInitiatedSignIn = true;
            mConnecting = true;

            // A failure still pending from an earlier attempt (not resolved, or its resolution
            // cancelled) is resolved directly instead of reconnecting first.
            if (mConnectionResult != null) {
                Log.v(TAG,"Google Play Services continuing pending sign-in flow.");
                resolveConnection();
            } else {
                Log.v(TAG,"Google Play Services starting new sign-in flow.");
                connectClient();
            }
        }
    }

    public void unlockAchievement(String achievementId)
	{
		Log.v(TAG,"Google Play Services trying to unlock achievement: "+achievementId+".");

        if( isConnected() )
		{
			Log.v(TAG,"Google Play Services unlocking achievement: "+achievementId+".");
            c.g.a(mApiClient, achievementId);
        }
        else {
			Log.v(TAG,"Google Play Services can't unlock achievement, the client is signed out or not ready!");
        }
    }

    public void loadTopScores(String leaderboardID, int timespan, int leaderboardCollection, int maxResults, boolean forceReload)
    {
        Log.v(TAG,"Google Play Game trying to get top player scores.");

        if (isConnected()) {
            c.j.a(mApiClient, leaderboardID, timespan, leaderboardCollection, maxResults, forceReload)
                .a(this);
        }
        else
        {
            Log.v(TAG, "Google Play Services can't load leaderboard top score, the client is signed out or not ready!");
        }
    }

	public void signOut()
	{
		if (!mApiClient.d())
        {
			// Not signed in anyway.
			Log.v(TAG,"Google Play Services signOut: was already disconnected, ignoring.");
			return;
		}

		// Clear default account so that GoogleApi // GooglePlayer client won't automatically
		// sign in the user.
        if((mRequestedClients & CLIENT_PLUS) != 0) {
            Log.v(TAG,"Google Play Services Clearing default account on PlusClient.");
            d.h.a(mApiClient);
		}

		// Sign out of Google Api
		if((mRequestedClients & CLIENT_GAMES) != 0) {
            Log.v(TAG, "Google Play Services Signing out from the Google API Client.");
            c.b(mApiClient);
		}

		// Disconnect client
		Log.v(TAG,"Google Play Services Disconnecting client.");
		// Clearing mAutoSignIn keeps onStart2 from reconnecting automatically after sign-out.
		mAutoSignIn = false;
		mConnecting = false;
		mApiClient.c();
	}

	public boolean isConnected()
	{
        // Also false before the constructor has built the client.
        return mApiClient != null && mApiClient.d();
    }

    /**
     * Returns the Activity itself, so it is null after onStop2 until onStart2.
     */
    public Context getContext()
    {
        return mActivity;
    }

    public IceWaveActivity getActivity()
    {
        return mActivity;
    }
	
	public void showAchievements()
	{
		Log.v(TAG,"Google Play Services trying to show achievements menu.");

		if( isConnected() )
		{
			Log.v(TAG,"Google Play Services show achievements menu.");

			IceWaveActivity theActivity = getActivity();
			if(theActivity!=null)
				theActivity.startActivityForResult(c.g.a(mApiClient), RC_UI_ACHIEVEMENT);
			else
				Log.v(TAG,"Google Play Services cannot show achievement menu, the activity reference isn't assigned.");
		}
		else
        {
			Log.v(TAG,"Google Play Services can't display achievement menu, the client is signed out or not ready!");
		}
	}
	

	/**
	 * Static native callbacks, so results reach the engine without a reference to this instance.
	 */
	public static native void EngineGooglePlayGameOnLeaderboardScore(int pLeaderboardID, Object[] pEntry);	
	public static native void EngineGooglePlayGameOnSignInSucceeded();
	public static native void EngineGooglePlayGameOnSignInFailed();

    // Call-to-action labels, indexed by inviteFriend's actionIdx.
    private static final String[] plusActions = {
            "ACCEPT", "ACCEPT_GIFT", "ADD", "ADD_FRIEND", "ADD_ME", "ADD_TO_CALENDAR",
            "ADD_TO_CART", "ADD_TO_FAVORITES", "ADD_TO_QUEUE", "ADD_TO_WISH_LIST", "ANSWER", "ANSWER_QUIZ", "APPLY",
            "ASK", "ATTACK", "BEAT", "BID", "BOOK", "BOOKMARK", "BROWSE", "BUY", "CAPTURE", "CHALLENGE", "CHANGE",
            "CHAT", "CHECKIN", "COLLECT", "COMMENT", "COMPARE", "COMPLAIN", "CONFIRM", "CONNECT", "CONTRIBUTE", "COOK",
            "CREATE", "DEFEND", "DINE", "DISCOVER", "DISCUSS", "DONATE", "DOWNLOAD", "EARN", "EAT", "EXPLAIN", "FIND",
            "FIND_A_TABLE", "FOLLOW", "GET", "GIFT", "GIVE", "GO", "HELP", "IDENTIFY", "INSTALL", "INSTALL_APP",
            "INTRODUCE", "INVITE", "JOIN", "JOIN_ME", "LEARN", "LEARN_MORE", "LISTEN", "MAKE", "MATCH", "MESSAGE",
            "OPEN", "OPEN_APP", "OWN", "PAY", "PIN", "PIN_IT", "PLAN", "PLAY", "PURCHASE", "RATE", "READ", "READ_MORE",
            "RECOMMEND", "RECORD", "REDEEM", "REGISTER", "REPLY", "RESERVE", "REVIEW", "RSVP", "SAVE", "SAVE_OFFER",
            "SEE_DEMO", "SELL", "SEND", "SIGN_IN", "SIGN_UP", "START", "STOP", "SUBSCRIBE", "TAKE_QUIZ", "TAKE_TEST",
            "TRY_IT", "UPVOTE", "USE", "VIEW", "VIEW_ITEM", "VIEW_MENU", "VIEW_PROFILE", "VISIT", "VOTE", "WANT",
            "WANT_TO_SEE", "WANT_TO_SEE_IT", "WATCH", "WATCH_TRAILER", "WISH", "WRITE"
    };
}
