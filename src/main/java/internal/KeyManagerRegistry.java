/*
 * Maps a primitive class and key type URL to a KeyManager that turns serialized key bytes into
 * that primitive. The only entry, added in the constructor, builds a Mac from an AES-CMAC key.
 * getKeyManager looks entries up by the same composite string.
 */
package internal;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import crypto.Mac;

import errors.Failures;

import java.security.GeneralSecurityException;
import java.util.HashMap;

import keyset.serialization.ProtoKeySerializer;

import proto.KeyMaterialType;
import proto.OutputPrefixType;

public final class KeyManagerRegistry {

    public interface KeyManager {
        Object getPrimitive(ByteString serializedKey) throws GeneralSecurityException;
    }

    private static final String AES_CMAC = "type.googleapis.com/google.crypto.tink.AesCmacKey";

    public static final KeyManagerRegistry INSTANCE = new KeyManagerRegistry();

    /**
     * Keys are the primitive's class name, a space and the type URL, e.g. crypto.Mac followed by
     * the AES-CMAC type URL.
     */
    private final HashMap<String, KeyManager> managers = new HashMap<>();

    private KeyManagerRegistry() {
        // An AES-CMAC key's value is parsed as a RAW key and its Mac built as constructPrimitive 18.
        managers.put(Mac.class.getName() + " " + AES_CMAC, value -> new ProtoKeySerializer(18).constructPrimitive(
                new ProtoKeySerializer(25).parseKey(ProtoKeySerialization.create(
                        AES_CMAC, value, KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW, null))));
    }

    public KeyManager getKeyManager(Class<?> primitive, String typeUrl) throws GeneralSecurityException {
        KeyManager manager = managers.get(primitive.getName() + " " + typeUrl);
        // An unknown pair throws GeneralSecurityException instead of returning null.
        if (manager == null) {
            Failures.fail("No key manager for " + primitive.getName() + " and " + typeUrl);
        }
        return manager;
    }
}
