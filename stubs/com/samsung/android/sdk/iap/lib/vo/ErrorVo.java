/*
 * Stand-in for Samsung's error value (a billing service, not rebuilt here).
 */
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {
    private final int errorCode;
    private final String errorString;
    private final String extraString;

    public ErrorVo(int errorCode, String errorString, String extraString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.extraString = extraString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getExtraString() {
        return extraString;
    }

    public String dump() {
        return "ErrorCode: " + errorCode + ", ErrorString: " + errorString + ", ExtraString: " + extraString;
    }
}
