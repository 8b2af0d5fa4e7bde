/*
 * Checked exception whose constructors take only an optional message, with no code or cause.
 */
package com.TelvaNix.FiltoCamFilterPhoto.exception;

public class PlainException extends Exception {

    public PlainException() {
        super();
    }

    public PlainException(String message) {
        super(message);
    }
}
