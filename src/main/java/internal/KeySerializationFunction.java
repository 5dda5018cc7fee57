/*
 * Turns a Key into its ProtoKeySerialization, the inverse of KeyParsingFunction.
 */
package internal;

import keys.Key;

import java.security.GeneralSecurityException;

public interface KeySerializationFunction {

    ProtoKeySerialization serializeKey(Key key) throws GeneralSecurityException;
}
