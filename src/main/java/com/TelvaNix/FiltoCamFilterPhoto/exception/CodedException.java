/*
 * Checked exception carrying an ErrorInfo; each constructor routes into the (ErrorInfo, Exception)
 * one, which takes the exception message from the info and keeps the info for getError.
 */
package com.TelvaNix.FiltoCamFilterPhoto.exception;

public class CodedException extends Exception {

    /**
     * Object encapsulating exception value including error code and message.
     */
    ErrorInfo error;


    public CodedException(ErrorInfo info) {
        this(info, null);
    }

    public CodedException(int code, String info) {
        this(new ErrorInfo(code, info));
    }

    /**
     * info must be non-null, since its message is read before it is stored.
     */
    public CodedException(ErrorInfo info, Exception root) {
        super(info.getMessage(), root);
        error = info;
    }

    public CodedException(int code, String info, Exception root) {
        this(new ErrorInfo(code, info), root);
    }

    public ErrorInfo getError() {
        return error;
    }
}
