/*
 * Registers the "GET_FREE_DIAMOND_BUTTON" placement and shows its content once the SDK reports it
 * ready, not on request success, then logs.
 */
package com.solderel.Tapjoy;

import com.solderel.IceWaveActivity;
import com.tapjoy.TJPlacement;

public class GetFreeDiamondsPlacement extends BasicPlacement {
    public GetFreeDiamondsPlacement(IceWaveActivity _activity) {
        super(_activity, "GET_FREE_DIAMOND_BUTTON");
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        this.showPlacement();
        super.onContentReady(placement);
    }
}
