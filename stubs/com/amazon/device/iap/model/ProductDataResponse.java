/*
 * Stand-in for Amazon's product-data answer (a billing service, not rebuilt here): each SKU asked
 * for is unavailable.
 */
package com.amazon.device.iap.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class ProductDataResponse {
    private final String requestId;
    private final String requestStatus;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(String requestId, String requestStatus, Set<String> unavailableSkus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.unavailableSkus = unavailableSkus;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("requestId", requestId).put("requestStatus", requestStatus)
                .put("productData", new JSONObject()).put("unavailableSkus", new JSONArray(unavailableSkus));
    }
}
