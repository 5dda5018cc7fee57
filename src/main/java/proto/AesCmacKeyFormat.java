/*
 * Key-format message with schema "vm": a key-size varint in field 1 and a nested AesCmacParams in
 * field 2. The static setters write straight into values. The getters fall back to 0, or to a
 * fresh AesCmacParams, when a field is unset. parseFrom fills a new instance from bytes and
 * ignores its registry argument.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * key_size = 1, params = 2.
 */
public final class AesCmacKeyFormat extends Message {

    AesCmacKeyFormat() {
        super("vm");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AesCmacKeyFormat());
    }

    /**
     * Supplies the type that field 2 is parsed into and that getParams returns when the field is
     * unset.
     */
    @Override
    Message nested() {
        return new AesCmacParams();
    }

    public static void setKeySize(AesCmacKeyFormat message, int keySize) {
        message.values[1] = keySize;
    }

    public static void setParams(AesCmacKeyFormat message, AesCmacParams params) {
        message.values[2] = params;
    }

    public int getKeySize() {
        return intAt(1);
    }

    public AesCmacParams getParams() {
        return (AesCmacParams) messageAt(2);
    }

    public static AesCmacKeyFormat parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new AesCmacKeyFormat(), data);
    }
}
