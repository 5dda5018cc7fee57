/*
 * Holds bytes immutably: copyFrom and toByteArray both clone, so callers never share the held
 * array.
 */
package bytes;

public final class Bytes {

    private final byte[] data;

    private Bytes(byte[] data) {
        this.data = data;
    }

    public static Bytes copyFrom(byte[] data) {
        return new Bytes(data.clone());
    }

    public byte[] toByteArray() {
        return data.clone();
    }
}
