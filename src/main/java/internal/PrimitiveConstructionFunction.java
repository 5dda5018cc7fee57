/*
 * Builds a primitive object from a Key, or throws GeneralSecurityException.
 */
package internal;

import keys.Key;

import java.security.GeneralSecurityException;

public interface PrimitiveConstructionFunction {

    Object constructPrimitive(Key key) throws GeneralSecurityException;
}
