/*
 * Wraps a games client built from GooglePlayServices and routes engine requests to it: sign-in
 * control, achievements, score submission, leaderboard screens and score queries. Every method
 * first checks that gamesClient exists, and most also require isSignedIn(), which reports the
 * client's k() state, so connect() must run before those calls can act. Score queries clamp their
 * arguments and pass this object as the listener. Their results arrive in a(), which turns each
 * score into a LeaderboardEntry and hands the array to the native engine callback. Leaderboard
 * screens are launched from the activity returned by playServices.g().
 */
package com.solderel;

import android.content.Intent;

import com.google.android.gms.games.a.a_2;
import com.google.android.gms.games.a.b;
import com.google.android.gms.games.a.d;
import com.google.android.gms.games.c;
import com.google.android.gms.games.e;

class GooglePlayClientGame implements d 
{
    /**
     * Kept to reach the activity when launching leaderboard screens.
     */
    private GooglePlayServices playServices = null;
    /**
     * Stays null until the constructor finishes, so each method's null check also covers calls
     * made during construction.
     */
    private c gamesClient = null;
     
    /**
     * The e object only gathers arguments: its fields a to h are passed by position to the c
     * constructor, so g and f must be set before that constructor runs or the client is built with
     * the defaults.
     */
    public GooglePlayClientGame(GooglePlayServices services)
    {
        playServices = services;
        e gameOption = new e(services.f(), services, services);
        gameOption.g = 49;
        gameOption.f = new String[] {"https://www.googleapis.com/auth/games"};
        gamesClient = new c(gameOption.a, gameOption.b, gameOption.c, 
                gameOption.d, gameOption.e, gameOption.f, gameOption.g, gameOption.h, (byte) 0);
    }
    
    /**
     * Indexed directly by the statusCode given to a(), so entry N must stay the name for status
     * code N; other codes are shown as their number.
     */
    public static final String[] statusNames = 
        {
            "STATUS_OK", 
            "STATUS_INTERNAL_ERROR",
            "STATUS_CLIENT_RECONNECT_REQUIRED",
            "STATUS_NETWORK_ERROR_STALE_DATA", 
            "STATUS_NETWORK_ERROR_NO_DATA",
            "STATUS_NETWORK_ERROR_OPERATION_DEFERRED",
            "STATUS_NETWORK_ERROR_OPERATION_FAILED",
            "STATUS_LICENSE_CHECK_FAILED", 
        };
    
    /**
     * Handles loaded scores for both query methods, because each passes this as the listener.
     */
    @Override
    public final void a(int statusCode, a_2 leaderboard,
            com.google.android.gms.games.a.c scorecollection) 
    {
        // The status name is found by index, with a fallback: status 3 gives
        // "STATUS_NETWORK_ERROR_STALE_DATA", while 9 or -1 falls outside the eight names and is
        // shown as "9" or "-1".
        String message = "Google Play Game Leaderboard scores loaded with status ( "
                + (statusCode >= 0 && statusCode < statusNames.length ? statusNames[statusCode] : String.valueOf(statusCode)) +" )";
        
        int entryCount = scorecollection.a();
        message += " AND " + entryCount + " " + "Entry";
        
        //TODO: log the results here
        if (entryCount <= 0)
        {
            // Both branches make the same two b() calls, but with no entries the native callback
            // is skipped, so the engine gets nothing back for an empty result.
            leaderboard.b();
            scorecollection.b();
        }
        else
        {
            // Object[] rather than LeaderboardEntry[] matches the parameter type of the native
            // callback; slots are filled in iteration order.
            Object[] leaderboardEntries = new Object[entryCount];
            
            // Read once and compared with each entry's player ID to set mIsMyself.
            String myPlayerId = gamesClient.a.g();
            
            int i = 0;
            for (b score : scorecollection)
            {
                // The player ID is taken from the score's j() object and is also compared with
                // myPlayerId below.
                String playerId = score.j().b();
                String msg = "Google Play Game PlayerId = " + playerId;
                // Defaults to an empty string when h() is null, so mUrl is never null.
                String playerIconUrl = "";
                if (score.h() != null)
                {
                    playerIconUrl = score.h().toString();
                }
                // Arguments follow the constructor order: score.g() becomes mName and playerId
                // becomes mPlayerId.
                LeaderboardEntry entry = new LeaderboardEntry(
                        score.g(),
                        playerId,
                        score.b(),
                        score.e(),
                        playerIconUrl,
                        myPlayerId.equals(playerId));
                message = "Google Play Game Leaderboard Score " + entry.toString();
                leaderboardEntries[i++] = entry;
            }

            // These calls come after the loop because the entries are read from both objects while
            // iterating.
            leaderboard.b();
            scorecollection.b();
            
            // The original status code goes to the engine unchanged, whatever its name lookup
            // gave.
            EngineGooglePlayClientGameOnLeaderboardCenterScore(statusCode, leaderboardEntries);
        }
    }

    /**
     * Only calls b() when k() reports true, so calling it again or before connect() does nothing.
     */
    public final void disconnect() 
    {
        if (gamesClient != null && gamesClient.a.k())
        {
            gamesClient.a.b();
        }
    }

    /**
     * Does nothing when the client is missing, not signed in, or there is no activity; request
     * code 2000 separates this result from showAllLeaderboards' 3000.
     */
    public final void showLeaderboard(String leaderboardName) 
    {
        if (gamesClient != null && isSignedIn())
        {
            IceWaveActivity activity = playServices.g();
            if (activity != null)
            {
                Intent leaderboardIntent = gamesClient.a.a(leaderboardName);
                activity.startActivityForResult(leaderboardIntent, 2000);
            }
        }
    }

    /**
     * Only positive values reach the client, and only while signed in; zero, negative or
     * signed-out requests are dropped.
     */
    public final void incrementAchievement(String achievementID, int value) 
    {
        String message = "Google Play Game trying to increment achievement: " + achievementID + " with a value of " + value + ".";
        //TODO: log the request to increment give achievement here
        if (value > 0)
        {
            if (gamesClient != null)
            {
                if (isSignedIn())
                {
                    message = "Google Play Game incrementing achievement: " + achievementID + " with a value of " + value + ".";
                    //TODO: log the request to increment give achievement here
                    gamesClient.a.a(achievementID, value);
                }
                else
                {
                    message = "Google Play Game cannot increment achievement: " + achievementID + ", need to be signed in.";
                    //TODO: log that we cannot increase the achievement here
                }
            }
            else
            {
                message = "Google Play Game cannot increment achievement: " + achievementID + ", not ready.";
                //TODO: log that we cannot increase the achievement here because the client is not ready;
            }
        }
        else
        {
            message = "Google Play Game cannot increment achievement: " + achievementID + ", with a value smaller or equal to 0. Request will not be sent.";
            //TODO: log that we cannot increase the achievement here because the value is not positive;
        }
      
    }

    /**
     * Out-of-range arguments are replaced, not rejected: maxResults 0 or 40 becomes 25, timeSpan
     * -1 or 5 becomes 2, and leaderboardCollection 3 becomes 0. The results come back later in
     * a().
     */
    public final void loadTopScores(String leaderboardName, int timeSpan,
            int leaderboardCollection, int maxResults, boolean forceReload) 
    {
        if (gamesClient != null)
        {
            if (maxResults < 1 || maxResults > 25)
            {
                maxResults = 25;
            }

            if (timeSpan < 0 || timeSpan > 2)
            {
                timeSpan = 2;
            }

            if (leaderboardCollection < 0 || leaderboardCollection > 1)
            {
                leaderboardCollection = 0;
            }
            gamesClient.a.b(this, leaderboardName, timeSpan, leaderboardCollection, maxResults, forceReload);
        }
    }

    /**
     * Unlike the achievement methods, this only checks that the client exists, not isSignedIn().
     */
    public final void submitScore(String LeaderboardId, long scoreData) 
    {
        if (gamesClient != null)
        {
            gamesClient.a.a(LeaderboardId, scoreData);
            String message = "Google Play Game submit score " + scoreData;
            //TODO: log the submission of the score 
        }
    }

    /**
     * Must be called before any method gated on isSignedIn() can do anything.
     */
    public final void connect() 
    {
        if (gamesClient != null)
        {
            gamesClient.a.a();
        }
    }

    /**
     * Sends the unlock only while signed in; otherwise the request is dropped.
     */
    public final void unlockAchievement(String achievementID) 
    {
        String message = "Google Play Game trying to unlock achievement: " + achievementID + ".";
        //TODO: log the request to unlock give achievement here
        if (gamesClient != null && isSignedIn())
        {
            message = "Google Play Game unlocking achievement: " + achievementID + ".";
            //TODO: log the request to unlock give achievement here
            gamesClient.a.b(achievementID);
        }
    }

    /**
     * Same clamping as loadTopScores (for example, maxResults 30 becomes 25), but it calls the
     * client's a() query instead of b(); results also come back in a().
     */
    public final void loadPlayerCenteredScores(String leaderboardId,
            int timeSpan, int leaderboardCollection, int maxResults,
            boolean forceReload) 
    {
        if (gamesClient != null)
        {
            if (maxResults < 1 || maxResults > 25)
            {
                maxResults = 25;
            }

            if (timeSpan < 0 || timeSpan > 2)
            {
                timeSpan = 2;
            }

            if (leaderboardCollection < 0 || leaderboardCollection > 1)
            {
                leaderboardCollection = 0;
            }
            gamesClient.a.a(this, leaderboardId, timeSpan, leaderboardCollection, maxResults, forceReload);
        }
    }

    /**
     * i() runs only while k() is true, and disconnect() then checks k() again before calling b().
     */
    public final void signOut() 
    {
        if (gamesClient != null && gamesClient.a.k())
        {
            gamesClient.a.i();
        }
        disconnect();
    }

    /**
     * Returns false when the client is missing, so callers need no separate null check.
     */
    public final boolean isSignedIn() 
    {
        boolean isConnected = false;
        if (gamesClient != null)
        {
            isConnected = gamesClient.a.k();
        }
        return isConnected;
    }

    /**
     * Launches with request code 3000, separate from the 2000 used by showLeaderboard.
     */
    public final void showAllLeaderboards() 
    {
        if (gamesClient != null && isSignedIn())
        {
            IceWaveActivity activity = playServices.g();
            if (activity != null)
            {
                Intent leaderboardIntent = gamesClient.a.h();
                activity.startActivityForResult(leaderboardIntent, 3000);
            }
        }
    }

    /**
     * Implemented in native engine code; it receives the status and an array whose elements are
     * LeaderboardEntry objects.
     */
    static native void EngineGooglePlayClientGameOnLeaderboardCenterScore(int statusCode, Object[] leaderboardEntries); 

    /**
     * A plain holder with public fields that carries one score row to the engine.
     */
    public static class LeaderboardEntry 
    {
        public String mName;
        public String mPlayerId;
        public long mRank;
        public long mScore;
        public String mUrl;
        public boolean mIsMyself;
        
        public LeaderboardEntry(String name, String playerId, long rank, long score, String url, boolean isMyself)
        {
            mName = name;
            mPlayerId = playerId;
            mRank = rank;
            mScore = score;
            mUrl = url;
            mIsMyself = isMyself;
        }
        
        @Override
        public String toString()
        {
            // For player "p1", rank 3, name "n", score 1200 and an empty URL, this gives "Player
            // (p1) - 3 - n(1200) URL : ".
            String str = "Player (" + mPlayerId + ") - " + mRank + " - " + mName + "(" + mScore + ")" + " URL : " + mUrl;
            return str;
        }
    }
}
