package com.google.crypto.tink.shaded.protobuf;

public final class h_2 {

    private final byte[] bytes;

    h_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public byte[] f() {
        return bytes.clone();
    }
}
