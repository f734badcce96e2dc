/*
 * Registers the "ADS_NON_PAYERS" placement and shows its content as soon as a content request
 * succeeds, then lets the base class log it.
 */
package com.solderel.Tapjoy;

import com.solderel.IceWaveActivity;
import com.tapjoy.TJPlacement;

public class AdsNonPayers extends BasicPlacement {
    public AdsNonPayers(IceWaveActivity _activity) {
        super(_activity, "ADS_NON_PAYERS");
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        this.showPlacement();
        super.onRequestSuccess(placement);
    }
}
