/*
 * HMAC parameters: the hash in varint field 1, stored as its enum ordinal, and the tag size in
 * field 2.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

/**
 * hash = 1, tag_size = 2.
 */
public final class HmacParams extends Message {

    HmacParams() {
        super("vv");
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new HmacParams());
    }

    public static void setHash(HmacParams message, HashAlgorithm hash) {
        message.values[1] = hash.ordinal();
    }

    public static void setTagSize(HmacParams message, int tagSize) {
        message.values[2] = tagSize;
    }

    /** null for a number that names no hash. */
    public HashAlgorithm getHash() {
        // An unset hash reads as 0, which is UNKNOWN_HASH. A stored 3 gives SHA256, while 9 gives
        // null, and so does a large unsigned varint that reads back negative.
        HashAlgorithm[] hashes = HashAlgorithm.values();
        int number = intAt(1);
        return number >= 0 && number < hashes.length ? hashes[number] : null;
    }

    public int getTagSize() {
        return intAt(2);
    }
}
