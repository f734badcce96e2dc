package com.solderel.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Receives billing results. Subclasses implement the callbacks, and purchase state changes are
 * re-posted through the handler.
 */
public abstract class PurchaseObserver {
    private Handler handler;
    private Activity activity;

    /**
     * Parameter types of the reflected start method
     */
    @SuppressWarnings("unused")
    private static final Class[] START_ACTIVITY_PARAM_TYPES = {
            IntentSender.class,
            Intent.class,
            int.class, int.class, int.class
    };

    /**
     * Reflected method used to start the intent sender, if available
     */
    private Method startActivityMethod;
    /**
     * The arguments for starting an activity
     */
    private Object[] startActivityArgs;

    /**
     * Launches the purchase UI through the reflected method when one is set, otherwise by sending
     * the pending intent.
     */
    void startIntent(PendingIntent purchasePendingIntent, Intent purchaseIntent) {
        if (startActivityMethod != null) {

            try {
                // Slots follow START_ACTIVITY_PARAM_TYPES: sender, fill-in intent, then three int
                // arguments, all zero here.
                startActivityArgs[0] = purchasePendingIntent.getIntentSender();
                startActivityArgs[1] = purchaseIntent;
                startActivityArgs[2] = Integer.valueOf(0);
                startActivityArgs[3] = Integer.valueOf(0);
                startActivityArgs[4] = Integer.valueOf(0);
                startActivityMethod.invoke(activity, startActivityArgs);

            } catch (Exception ex) {
                // Failures are only logged, so the caller gets no sign that the launch failed.
                Log.e("libjupiter-java-billing", "error starting activity", ex);
            }
        }
        // no reflected method: send the pending intent directly
        else {
            try {
                // Request code 0, with the purchase intent passed as fill-in data.
                purchasePendingIntent.send(activity, 0, purchaseIntent);

            } catch (PendingIntent.CanceledException ex) {
                Log.e("libjupiter-java-billing", "error starting activity", ex);
            }
        }

    }

    /**
     * Called with whether billing is supported.
     */
    public abstract void onBillingSupported(boolean supported);

    /**
     * Called when the state of a purchased item changes.
     *
     * @param purchaseState the new state of the purchase
     * @param productId     a string identifying a product for sale
     * @param quantity      the quantity that was purchased (if purchased)
     * @param purchaseTime  the time that the purchase occurred (if purchased)
     */
    public abstract void onPurchaseStateChanged(Consts.PurchaseState purchaseState,
                                                String productId, int quantity, long purchaseTime, String developerPayload);

    /**
     * Called with the response to a purchase request.
     *
     * @param request      an object containing information about the request
     * @param responseCode the response result code
     */
    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

    /**
     * Called when RestoreTransactions request has been processed responseCode
     * can be used to check the success of the request.
     *
     * @param request      an object containing information about the request
     * @param responseCode the response result code
     */
    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                                                       Consts.ResponseCode responseCode);

    /**
     * Parameters are final so the anonymous Runnable can capture them.
     */
    void postPurchaseState(final Consts.PurchaseState purchaseState, final String productId, final int quantity, final long purchaseTime, final String developerPayload) {
        // Queues the callback on the handler's thread; it never runs inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPurchaseStateChanged(purchaseState, productId, quantity, purchaseTime, developerPayload);
            }
        });
    }
}
