/*
 * Wraps a ProtoKeySerialization as a Key.
 */
package internal;

import errors.Failures;

import java.security.GeneralSecurityException;

import keys.Key;

import proto.KeyMaterialType;

public final class LegacyProtoKey implements Key {

    public final ProtoKeySerialization serialization;

    public LegacyProtoKey(ProtoKeySerialization serialization) {
        this.serialization = serialization;
    }

    /** The check before a key's material is used or handed out: a remote key's is not held here. */
    public static void verifyAccess(ProtoKeySerialization serialization) throws GeneralSecurityException {
        // Only REMOTE fails and any other material type passes. Being static, it checks the
        // serialization it is given, not a held one.
        if (serialization.keyMaterialType == KeyMaterialType.REMOTE) {
            Failures.fail("Cannot access the material of a remote key");
        }
    }
}
