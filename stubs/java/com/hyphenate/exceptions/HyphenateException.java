// Stand-in for the Hyphenate chat SDK's checked exception (com.hyphenate.exceptions.HyphenateException).
package com.hyphenate.exceptions;

/** A failed synchronous chat call, with the SDK's error code. */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
