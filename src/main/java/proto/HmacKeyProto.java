/*
 * A write-only HMAC key message with schema "vmb". The setters fill params in field 2 and key
 * bytes in field 3, and toByteString encodes them. Version stays 0, so it is left out.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * version = 1, params = 2, key_value = 3.
 */
public final class HmacKeyProto extends Message {

    HmacKeyProto() {
        super("vmb");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new HmacKeyProto());
    }

    public static void setParams(HmacKeyProto message, HmacParams params) {
        message.values[2] = params;
    }

    public static void setKeyValue(HmacKeyProto message, ByteString keyValue) {
        message.values[3] = keyValue;
    }
}
