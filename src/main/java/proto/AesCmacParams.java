package proto;

import com.google.crypto.tink.shaded.protobuf.u_2;

/**
 * tag_size = 1.
 */
public final class AesCmacParams extends Message {

    AesCmacParams() {
        super("v");
    }

    public static u_2 newBuilder() {
        return new u_2(new AesCmacParams());
    }

    public static void setTagSize(AesCmacParams message, int tagSize) {
        message.values[1] = tagSize;
    }

    public int getTagSize() {
        return intAt(1);
    }
}
