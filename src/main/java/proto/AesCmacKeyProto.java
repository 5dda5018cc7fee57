/*
 * Key message with schema "vbm": a version varint in field 1, key bytes in field 2 and a nested
 * AesCmacParams in field 3. Version has no setter, so it stays 0 and is left out of the encoding
 * unless it was parsed. Unset key bytes read as empty and unset params as a new AesCmacParams.
 * parseFrom ignores the registry.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * version = 1, key_value = 2, params = 3.
 */
public final class AesCmacKeyProto extends Message {

    AesCmacKeyProto() {
        super("vbm");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AesCmacKeyProto());
    }

    @Override
    Message nested() {
        return new AesCmacParams();
    }

    public static void setKeyValue(AesCmacKeyProto message, ByteString keyValue) {
        message.values[2] = keyValue;
    }

    public static void setParams(AesCmacKeyProto message, AesCmacParams params) {
        message.values[3] = params;
    }

    public int getVersion() {
        return intAt(1);
    }

    public ByteString getKeyValue() {
        return bytesAt(2);
    }

    public AesCmacParams getParams() {
        return (AesCmacParams) messageAt(3);
    }

    public static AesCmacKeyProto parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new AesCmacKeyProto(), data);
    }
}
