/*
 * Stand-in for Samsung's inbox value (a billing service, not rebuilt here).
 */
package com.samsung.android.sdk.iap.lib.vo;

public class InboxVo {
}
