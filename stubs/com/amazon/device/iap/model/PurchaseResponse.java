/*
 * Stand-in for Amazon's purchase answer (a billing service, not rebuilt here): the purchase of the
 * SKU failed, so there is no receipt.
 */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResponse {
    private final String requestId;
    private final String requestStatus;
    private final String sku;

    public PurchaseResponse(String requestId, String requestStatus, String sku) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.sku = sku;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("requestId", requestId).put("requestStatus", requestStatus).put("sku", sku);
    }
}
