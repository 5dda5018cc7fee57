/*
 * Stores an AES-SIV key size and variant without checks; builder() returns a fresh
 * AesSivParametersBuilder, whose setter validates the size before build calls this constructor.
 */
package daead;

import builder.AesSivParametersBuilder;

import crypto.Parameters;

import mac.HmacVariant;

public final class AesSivParameters implements Parameters {

    public final int keySizeBytes;
    public final HmacVariant variant;

    public AesSivParameters(int keySizeBytes, HmacVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    public static AesSivParametersBuilder builder() {
        return new AesSivParametersBuilder();
    }
}
