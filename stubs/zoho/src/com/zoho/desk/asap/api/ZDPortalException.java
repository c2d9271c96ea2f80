/*
 * Stand-in for the help-desk portal SDK: the failure handed to a callback's onException. The
 * error code is the HTTP status of a refused request (0 when no response came, e.g. an I/O
 * error), the message is the server's errorMsg or the I/O error's text.
 */
package com.zoho.desk.asap.api;

public class ZDPortalException extends Exception {
    private final int errorCode;
    private final String errorMsg;

    public ZDPortalException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
