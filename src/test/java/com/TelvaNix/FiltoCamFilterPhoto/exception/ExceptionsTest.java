/*
 * Checks that CodedException and PlainException expose what their constructors received: the
 * ErrorInfo's code and message, the cause, or an optional message.
 */
package com.TelvaNix.FiltoCamFilterPhoto.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void codedExceptionCarriesTheErrorsCodeMessageAndCause() {
        // The code-and-message constructor builds its own ErrorInfo and leaves the cause null.
        CodedException plain = new CodedException(404, "missing");
        assertEquals(404, plain.getError().code);
        assertEquals("missing", plain.getMessage());
        assertNull(plain.getCause());

        IllegalStateException root = new IllegalStateException();
        // The message comes from the ErrorInfo and the cause is kept as the same object.
        CodedException caused = new CodedException(new ErrorInfo(500, "broken"), root);
        assertEquals(500, caused.getError().code);
        assertEquals("broken", caused.getMessage());
        assertSame(root, caused.getCause());
    }

    @Test
    public void plainExceptionHasAnOptionalMessage() {
        assertNull(new PlainException().getMessage());
        assertEquals("why", new PlainException("why").getMessage());
    }
}
