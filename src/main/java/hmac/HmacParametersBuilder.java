/*
 * Fields are set directly; build then checks key and tag sizes against the chosen hash and creates
 * HmacParameters.
 */
package hmac;

import errors.Failures;

import java.security.GeneralSecurityException;

import mac.HashType;
import mac.HmacParameters;
import mac.HmacVariant;

public final class HmacParametersBuilder {

    public int keySizeBytes;
    public int tagSizeBytes;
    public HashType hashType;
    public HmacVariant variant;

    /** Keys of at least 16 bytes; tags from 10 bytes up to the hash's output size. */
    public HmacParameters build() throws GeneralSecurityException {
        if (keySizeBytes < 16) {
            Failures.fail("Invalid key size " + keySizeBytes + "; only keys of at least 16 bytes are supported");
        }
        // hashType must be set before build. Example: SHA256 allows tags of 10 to 32 bytes, so 33
        // fails; SHA1 allows at most 20.
        if (tagSizeBytes < 10 || tagSizeBytes > hashType.outputSizeBytes) {
            Failures.fail("Invalid tag size " + tagSizeBytes + " for " + hashType);
        }
        return new HmacParameters(keySizeBytes, tagSizeBytes, hashType, variant);
    }
}
