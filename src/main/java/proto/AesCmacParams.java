/*
 * Holds the tag size in varint field 1. An unset tag size reads as 0 and is left out of the
 * encoding.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * tag_size = 1.
 */
public final class AesCmacParams extends Message {

    AesCmacParams() {
        super("v");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new AesCmacParams());
    }

    public static void setTagSize(AesCmacParams message, int tagSize) {
        message.values[1] = tagSize;
    }

    public int getTagSize() {
        return intAt(1);
    }
}
