/*
 * Wraps one named TJPlacement and is also its listener, so the SDK reports that placement's events
 * back to this object. Callers call requestPlacement(), the callbacks report success, failure or
 * readiness, and showPlacement() displays the content. Subclasses override a callback to show
 * content automatically. The base callbacks only log, except the purchase and reward ones, which
 * also complete the action request.
 */
package com.solderel.Tapjoy;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class BasicPlacement implements TJPlacementListener {
    protected TJPlacement placement = null;
    protected String placementName;
    /**
     * The placement is created here with this object as its listener, so it exists before any
     * request or show call.
     */
    public BasicPlacement(Context appContext, String placementNameParam) {
        placementName =  placementNameParam;
        placement = new TJPlacement(appContext, placementName, this);
    }
    public String getPlacementName() { return placementName; }
    public void showPlacement() {
        placement.showContent();
    }
    public boolean isPlacementAvailable() { return placement != null ? placement.isContentAvailable() : false; }
    public void requestPlacement() {
        placement.requestContent();
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        Log.v("RunAndGun-java-TAPJOY", "onContentDismiss for " + this.placement.getName());
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        Log.v("RunAndGun-java-TAPJOY", "onContentReady for " + this.placement.getName());
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        Log.v("RunAndGun-java-TAPJOY", "onContentShow for " + this.placement.getName());
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        Log.v("RunAndGun-java-TAPJOY", "onPurchaseRequest for " + this.placement.getName());
        // Marks the action request done without acting on the product, so the SDK is not left
        // waiting; the reward callback does the same.
        request.completed();
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        Log.v("RunAndGun-java-TAPJOY", "onRequestFailure for " + this.placement.getName());
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        Log.v("RunAndGun-java-TAPJOY", "onRequestSuccess for " + this.placement.getName());
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        Log.v("RunAndGun-java-TAPJOY", "onRewardRequest for " + this.placement.getName());
        request.completed();
    }
}
