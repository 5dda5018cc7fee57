/*
 * Each hash carries its output size in bytes, the largest tag HmacParametersBuilder accepts.
 */
package mac;

public enum HashType {
    SHA1(20), SHA224(28), SHA256(32), SHA384(48), SHA512(64);

    public final int outputSizeBytes;

    HashType(int outputSizeBytes) {
        this.outputSizeBytes = outputSizeBytes;
    }
}
