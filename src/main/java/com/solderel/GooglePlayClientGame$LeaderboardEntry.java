package com.solderel;

/**
 * Value holder passed to native code inside an Object[]. Its public fields are set only by the
 * constructor.
 */
public class GooglePlayClientGame$LeaderboardEntry 
{
    public String mName;
    public String mPlayerId;
    public long mRank;
    public long mScore;
    public String mUrl;
    public boolean mIsMyself;
    
    public GooglePlayClientGame$LeaderboardEntry(String name, String playerId, long rank, long score, String url, boolean isMyself)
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
        String str = "Player (" + mPlayerId + ") - " + mRank + " - " + mName + "(" + mScore + ")" + " URL : " + mUrl;
        return str;
    }
};
