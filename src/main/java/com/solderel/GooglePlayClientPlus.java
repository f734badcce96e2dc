/*
 * Builds a Plus client limited to the plus.login scope and provides connect, disconnect and a
 * sign-in check that mirror the games wrapper. share() builds a share intent with an action type
 * taken from a fixed table, a call-to-action link, an optional content URL and the message text.
 * It then launches the intent from the activity returned by playServices.g().
 */
package com.solderel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.as;
import com.google.android.gms.plus.a_2;
import com.google.android.gms.plus.b;
import com.google.android.gms.plus.c;
import com.google.android.gms.plus.e;

import java.util.Arrays;

class GooglePlayClientPlus 
{
    private GooglePlayServices playServices = null;
    private b plusClient = null;
    /**
     * Indexed directly by share()'s actionType, so the position of each name must match the
     * caller's integer; an index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] actionTypes = 
        {
            "ACCEPT", 
            "ACCEPT_GIFT", 
            "ADD", 
            "ADD_FRIEND", 
            "ADD_ME", 
            "ADD_TO_CALENDAR",      
            "ADD_TO_CART", 
            "ADD_TO_FAVORITES", 
            "ADD_TO_QUEUE", 
            "ADD_TO_WISH_LIST",
            "ANSWER", 
            "ANSWER_QUIZ", 
            "APPLY", 
            "ASK",
            "ATTACK", 
            "BEAT", 
            "BID",
            "BOOK", 
            "BOOKMARK", 
            "BROWSE", 
            "BUY", 
            "CAPTURE", 
            "CHALLENGE", 
            "CHANGE", 
            "CHAT", 
            "CHECKIN", 
            "COLLECT", 
            "COMMENT", 
            "COMPARE", 
            "COMPLAIN", 
            "CONFIRM", 
            "CONNECT", 
            "CONTRIBUTE", 
            "COOK", 
            "CREATE", 
            "DEFEND", 
            "DINE", 
            "DISCOVER", 
            "DISCUSS", 
            "DONATE",  
            "DOWNLOAD",  
            "EARN", 
            "EAT", 
            "EXPLAIN", 
            "FIND", 
            "FIND_A_TABLE",    
            "FOLLOW",
            "GET", 
            "GIFT",  
            "GIVE",  
            "GO", 
            "HELP", 
            "IDENTIFY", 
            "INSTALL", 
            "INSTALL_APP",  
            "INTRODUCE", 
            "INVITE", 
            "JOIN",  
            "JOIN_ME",
            "LEARN",  
            "LEARN_MORE",  
            "LISTEN", 
            "MAKE", 
            "MATCH", 
            "MESSAGE", 
            "OPEN",  
            "OPEN_APP", 
            "OWN", 
            "PAY",  
            "PIN",  
            "PIN_IT", 
            "PLAN", 
            "PLAY",
            "PURCHASE",  
            "RATE", 
            "READ",  
            "READ_MORE", 
            "RECOMMEND", 
            "RECORD", 
            "REDEEM", 
            "REGISTER", 
            "REPLY", 
            "RESERVE", 
            "REVIEW", 
            "RSVP", 
            "SAVE",  
            "SAVE_OFFER", 
            "SEE_DEMO", 
            "SELL", 
            "SEND",  
            "SIGN_IN", 
            "SIGN_UP", 
            "START",  
            "STOP", 
            "SUBSCRIBE", 
            "TAKE_QUIZ", 
            "TAKE_TEST", 
            "TRY_IT", 
            "UPVOTE", 
            "USE", 
            "VIEW", 
            "VIEW_ITEM",  
            "VIEW_MENU",  
            "VIEW_PROFILE", 
            "VISIT", 
            "VOTE", 
            "WANT", 
            "WANT_TO_SEE",
            "WANT_TO_SEE_IT",  
            "WATCH",  
            "WATCH_TRAILER", 
            "WISH", 
            "WRITE", 
        };
    
    /**
     * Replaces the option's default scopes with plus.login alone, then copies the option fields by
     * position into a_2 settings and the as object the client wraps.
     */
    public GooglePlayClientPlus(GooglePlayServices services)
    {
        playServices = services;
        
        c plusOption = new c(services.f(), services, services);
        String[] scopes = {"https://www.googleapis.com/auth/plus.login"};
        plusOption.e.clear();
        plusOption.e.addAll(Arrays.asList(scopes));
        // Fills in "<<default account>>" only when no account name is set, so a given name is
        // kept.
        if (plusOption.b == null)
        {
            plusOption.b = "<<default account>>";
        }
        // The scope list is converted to an array because the a_2 constructor takes String[].
        String[] scopeArray = (String[]) plusOption.e.toArray(new String[plusOption.e.size()]);
        a_2 plusSettings = new a_2(plusOption.b, scopeArray, plusOption.f, plusOption.g, plusOption.h,
                plusOption.i, plusOption.j);
        plusClient = new b(new as(plusOption.a, plusSettings, plusOption.c, plusOption.d));
    }
    
    public final void disconnect() 
    {
        if (plusClient != null && plusClient.a.k())
        {
            plusClient.a.b();
        }
    }

    /**
     * Does nothing when the client is missing; there is no sign-in check before building the
     * intent.
     */
    public final void share(int actionType, String shareMessage,
            String callToActionUrl, String actionTarget) 
    {
        if (plusClient != null)
        {
            IceWaveActivity activity = playServices.g();
            e shareIntentBuilder = new e(activity, plusClient);
            // The action name is looked up from actionTypes, and the call-to-action URL is parsed
            // into a Uri.
            shareIntentBuilder.a(actionTypes[actionType], Uri.parse(callToActionUrl), "");
            Uri contentUri = Uri.parse(actionTarget);
            String url = null;
            if (contentUri != null)
            {
                url = contentUri.toString();
            }
            // An empty actionTarget parses to an empty string, so the content URL extra is removed
            // rather than set to "".
            if (TextUtils.isEmpty(url))
            {
                shareIntentBuilder.a.removeExtra("com.google.android.apps.plus.CONTENT_URL");
            }
            else
            {
                shareIntentBuilder.a.putExtra("com.google.android.apps.plus.CONTENT_URL", url);
            }

            shareIntentBuilder.a.putExtra("android.intent.extra.TEXT", (CharSequence) shareMessage);

            final Intent intent = shareIntentBuilder.a();
            
            // Launched with request code 0, unlike the leaderboard screens' 2000 and 3000.
            activity.startActivityForResult(intent, 0);    
        }
    }

    public final void connect() 
    {
        if (plusClient != null)
        {
            plusClient.a.a();
        }
    }

    /**
     * Returns false when the client is missing.
     */
    public final boolean isSignedIn() 
    {
        boolean isConnected = false;
        if (plusClient != null)
        {
            isConnected = plusClient.a.k();
        }
        return isConnected;
    }
}
