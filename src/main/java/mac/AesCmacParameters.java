/*
 * Stores AES-CMAC key size, tag size and variant without checks; builder() returns a KeyBuilder of
 * kind 0, whose setters check the sizes.
 */
package mac;

import androidx.appcompat.app.KeyBuilder;

import crypto.Parameters;

public final class AesCmacParameters implements Parameters {

    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final HmacVariant variant;

    public AesCmacParameters(int keySizeBytes, int tagSizeBytes, HmacVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
    }

    public static KeyBuilder builder() {
        return new KeyBuilder(0);
    }
}
