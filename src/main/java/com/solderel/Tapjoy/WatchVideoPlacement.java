/*
 * Registers the "WATCH_VIDEO_BUTTON" placement. Its content-ready override only calls the base
 * logging, so showing the content is left to callers.
 */
package com.solderel.Tapjoy;

import com.solderel.IceWaveActivity;
import com.tapjoy.TJPlacement;

public class WatchVideoPlacement extends BasicPlacement {
    public WatchVideoPlacement(IceWaveActivity _activity) {
        super(_activity, "WATCH_VIDEO_BUTTON");
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        super.onContentReady(placement);
    }

}
