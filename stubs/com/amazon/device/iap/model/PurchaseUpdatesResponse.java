/*
 * Stand-in for Amazon's purchase-updates answer (a billing service, not rebuilt here): no receipts.
 */
package com.amazon.device.iap.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUpdatesResponse {
    private final String requestId;
    private final String requestStatus;

    public PurchaseUpdatesResponse(String requestId, String requestStatus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
    }

    public JSONObject toJSON() throws JSONException {
        // Receipts are always empty and hasMore always false, unlike Amazon's response, which
        // carries real receipts.
        return new JSONObject().put("requestId", requestId).put("requestStatus", requestStatus)
                .put("receipts", new JSONArray()).put("hasMore", false);
    }
}
