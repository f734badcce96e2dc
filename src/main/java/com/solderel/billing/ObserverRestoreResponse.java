/*
 * Pairs a restore-transactions request with its response code under response type 2, which
 * separates it from type 1 error responses that share the same base.
 */
package com.solderel.billing;

class ObserverRestoreResponse extends ObserverResponse {

    BillingService.RestoreTransactions restoreRequest;
    Consts.ResponseCode responseCode;

    public ObserverRestoreResponse(BillingService.RestoreTransactions restoreRequest, Consts.ResponseCode responseCode) {
        // response type 2: restore transactions
        super(2);
        this.restoreRequest = restoreRequest;
        this.responseCode = responseCode;
    }
}
