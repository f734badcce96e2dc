/*
 * Registers the "DID_YOU_KNOW" placement and shows its content as soon as a content request
 * succeeds, before the base class logs it.
 */
package com.solderel.Tapjoy;

import com.solderel.IceWaveActivity;
import com.tapjoy.TJPlacement;

public class DidYouKnow extends BasicPlacement {
    public DidYouKnow(IceWaveActivity _activity) {
        super(_activity, "DID_YOU_KNOW");
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        this.showPlacement();
        super.onRequestSuccess(placement);
    }
}
