/*
 * Stand-in for Samsung's purchase value (a billing service, not rebuilt here): a purchase as the
 * store's JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String jsonString;

    public PurchaseVo(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }
}
