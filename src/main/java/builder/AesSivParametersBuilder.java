/*
 * Validates an AES-SIV key size and builds AesSivParameters from it and the public variant.
 */
package builder;

import daead.AesSivParameters;

import errors.Failures;

import java.security.GeneralSecurityException;

import mac.HmacVariant;

public final class AesSivParametersBuilder {

    private int keySizeBytes;
    public HmacVariant variant;

    public void setKeySizeBytes(int keySizeBytes) throws GeneralSecurityException {
        if (keySizeBytes != 32 && keySizeBytes != 48 && keySizeBytes != 64) {
            // fail throws, so a rejected size such as 16 leaves the previous value; build uses 0
            // if no size was ever set.
            Failures.fail("Invalid key size " + keySizeBytes + "; only 32, 48 and 64 bytes are supported");
        }
        this.keySizeBytes = keySizeBytes;
    }

    public AesSivParameters build() {
        return new AesSivParameters(keySizeBytes, variant);
    }
}
