/*
 * Key message with schema "vb": a version varint in field 1 and raw key bytes in field 2. Only the
 * key has a setter. getVersion returns 0 unless the value was parsed, and getKeyValue returns
 * ByteString.EMPTY when unset. The schema has no nested field, so nested() is never needed.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * version = 1, key_value = 2.
 */
public final class AesSivKeyProto extends Message {

    AesSivKeyProto() {
        super("vb");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AesSivKeyProto());
    }

    public static void setKeyValue(AesSivKeyProto message, ByteString keyValue) {
        message.values[2] = keyValue;
    }

    public int getVersion() {
        return intAt(1);
    }

    public ByteString getKeyValue() {
        return bytesAt(2);
    }

    public static AesSivKeyProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new AesSivKeyProto(), data);
    }
}
