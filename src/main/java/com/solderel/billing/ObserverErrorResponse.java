/*
 * Pairs a purchase request with its response code and tags it as response type 1, so holders of an
 * ObserverResponse can tell it is an error.
 */
package com.solderel.billing;

class ObserverErrorResponse extends ObserverResponse {

    public BillingService.RequestPurchase request;
    public Consts.ResponseCode responseCode;

    public ObserverErrorResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
        // response type 1: error
        super(1);
        this.request = request;
        this.responseCode = responseCode;
    }
}
