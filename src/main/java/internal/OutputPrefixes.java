/*
 * EMPTY_PREFIX has no bytes, while tinkPrefix and legacyPrefix always build 5.
 */
package internal;

import bytes.Bytes;

import java.nio.ByteBuffer;

/**
 * The prefixes of a tag: a start byte, then the key id as 4 big-endian bytes.
 */
public final class OutputPrefixes {

    public static final Bytes EMPTY_PREFIX = Bytes.copyFrom(new byte[0]);

    public static Bytes tinkPrefix(Integer id) {
        return prefix(1, id);
    }

    public static Bytes legacyPrefix(Integer id) {
        return prefix(0, id);
    }

    /**
     * Example: tinkPrefix(1) gives 01 00 00 00 01 and legacyPrefix(1) gives 00 00 00 00 01; a null
     * id throws NullPointerException when unboxed.
     */
    private static Bytes prefix(int start, int id) {
        return Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) start).putInt(id).array());
    }
}
