/*
 * Immutable pair: the code is a public final field, while the message is reached only through
 * getMessage.
 */
package com.TelvaNix.FiltoCamFilterPhoto.exception;

/**
 * An error code and its message, carried by CodedException.
 */
public class ErrorInfo {

    public final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
