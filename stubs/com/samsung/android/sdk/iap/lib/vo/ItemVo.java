/*
 * Stand-in for Samsung's item value (a billing service, not rebuilt here): an item as the store's
 * JSON.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class ItemVo {
    private final String jsonString;

    public ItemVo(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String dump() {
        return "Item: " + jsonString;
    }
}
