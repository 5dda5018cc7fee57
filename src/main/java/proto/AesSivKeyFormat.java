/*
 * Key format with schema "vv": key size in field 1 and version in field 2, both varints. Only key
 * size has a setter, so version is 0 unless it was parsed, and a zero field is left out when
 * encoding. parseFrom ignores the registry and skips fields outside the schema.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * key_size = 1, version = 2.
 */
public final class AesSivKeyFormat extends Message {

    AesSivKeyFormat() {
        super("vv");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AesSivKeyFormat());
    }

    public static void setKeySize(AesSivKeyFormat message, int keySize) {
        message.values[1] = keySize;
    }

    public int getKeySize() {
        return intAt(1);
    }

    public int getVersion() {
        return intAt(2);
    }

    public static AesSivKeyFormat parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new AesSivKeyFormat(), data);
    }
}
