package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

public final class i_2 {

    public static h_2 d(byte[] bytes, int offset, int length) {
        return new h_2(Arrays.copyOfRange(bytes, offset, offset + length));
    }
}
