/*
 * fail always throws GeneralSecurityException with the message; it never returns normally.
 */
package errors;

import java.security.GeneralSecurityException;

public final class Failures {

    public static void fail(String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message);
    }
}
