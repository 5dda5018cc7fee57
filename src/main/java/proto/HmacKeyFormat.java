/*
 * Key format with schema "mvv": nested HmacParams in field 1, key size in field 2 and version in
 * field 3. The getters give 0 for unset numbers and a fresh HmacParams for unset params; nested()
 * also supplies HmacParams when field 1 is parsed. Version can only come from parsing, and
 * parseFrom ignores its registry.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * params = 1, key_size = 2, version = 3.
 */
public final class HmacKeyFormat extends Message {

    HmacKeyFormat() {
        super("mvv");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new HmacKeyFormat());
    }

    @Override
    Message nested() {
        return new HmacParams();
    }

    public static void setParams(HmacKeyFormat message, HmacParams params) {
        message.values[1] = params;
    }

    public static void setKeySize(HmacKeyFormat message, int keySize) {
        message.values[2] = keySize;
    }

    public HmacParams getParams() {
        return (HmacParams) messageAt(1);
    }

    public int getKeySize() {
        return intAt(2);
    }

    public int getVersion() {
        return intAt(3);
    }

    public static HmacKeyFormat parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new HmacKeyFormat(), data);
    }
}
