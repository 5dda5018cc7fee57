/*
 * Stores HMAC key size, tag size, hash type and variant without checks; builder() returns an
 * HmacParametersBuilder, whose build validates the sizes before calling this constructor.
 */
package mac;

import crypto.Parameters;

import hmac.HmacParametersBuilder;

public final class HmacParameters implements Parameters {

    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final HashType hashType;
    public final HmacVariant variant;

    public HmacParameters(int keySizeBytes, int tagSizeBytes, HashType hashType, HmacVariant variant) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.hashType = hashType;
        this.variant = variant;
    }

    public static HmacParametersBuilder builder() {
        return new HmacParametersBuilder();
    }
}
