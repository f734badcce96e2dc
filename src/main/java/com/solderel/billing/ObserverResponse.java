/*
 * Base record for a numeric response type, which each subclass sets through this constructor.
 */
package com.solderel.billing;

class ObserverResponse {
    public ObserverResponse(int responseType) {
        this.responseType = responseType;
    }

    public int responseType = -1;

}
