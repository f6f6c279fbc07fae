/*
 * Stand-in for Amazon's user-data answer (a billing service, not rebuilt here): no store user.
 */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataResponse {
    private final String requestId;
    private final String requestStatus;

    public UserDataResponse(String requestId, String requestStatus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("requestId", requestId).put("requestStatus", requestStatus);
    }
}
