/*
 * Stand-in for Amazon's fulfilment result (a billing service, not rebuilt here).
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
