/*
 * Collects AES-CMAC and AES-SIV key settings and checks them before building. The size setters
 * validate and store values that buildParameters turns into AesCmacParameters together with
 * variant. The two key builders instead read the parameters field, which the caller sets first,
 * and run the same checkKey on secret and idRequirement before constructing the key. Every
 * rejection throws GeneralSecurityException through Failures.fail, so a bad value never reaches a
 * field.
 */
package androidx.appcompat.app;

import bytes.Bytes;

import daead.AesSivKey;
import daead.AesSivParameters;

import errors.Failures;

import java.security.GeneralSecurityException;

import mac.AesCmacKey;
import mac.AesCmacParameters;
import mac.HmacVariant;

import values.TaggedValue;

/** Builds AES-CMAC parameters, an AesCmacKey or an AesSivKey. */
public final class KeyBuilder {

    /**
     * Set once by the constructor; AesCmacParameters.builder passes 0.
     */
    public final int kind;
    public Object parameters;
    public TaggedValue secret;
    public HmacVariant variant;
    public Integer idRequirement;
    private int keySizeBytes;
    private int tagSizeBytes;

    public KeyBuilder(int kind) {
        this.kind = kind;
    }

    public void setKeySizeBytes(int keySizeBytes) throws GeneralSecurityException {
        if (keySizeBytes != 16 && keySizeBytes != 32) {
            Failures.fail("Invalid key size " + keySizeBytes + "; only 16 and 32 bytes are supported");
        }
        this.keySizeBytes = keySizeBytes;
    }

    public void setTagSizeBytes(int tagSizeBytes) throws GeneralSecurityException {
        if (tagSizeBytes < 10 || tagSizeBytes > 16) {
            Failures.fail("Invalid tag size " + tagSizeBytes + "; only 10 to 16 bytes are supported");
        }
        this.tagSizeBytes = tagSizeBytes;
    }

    /**
     * Reads the two sizes as last set, or 0 if a setter was never called, plus the public variant;
     * it does not fill the parameters field.
     */
    public AesCmacParameters buildParameters() {
        return new AesCmacParameters(keySizeBytes, tagSizeBytes, variant);
    }

    public AesCmacKey buildAesCmacKey() throws GeneralSecurityException {
        // parameters must hold an AesCmacParameters here, or the cast throws ClassCastException;
        // buildAesSivKey needs an AesSivParameters in the same way.
        AesCmacParameters parameters = (AesCmacParameters) this.parameters;
        checkKey(parameters.keySizeBytes, parameters.variant);
        return new AesCmacKey(parameters, secret, idRequirement);
    }

    public AesSivKey buildAesSivKey() throws GeneralSecurityException {
        AesSivParameters parameters = (AesSivParameters) this.parameters;
        checkKey(parameters.keySizeBytes, parameters.variant);
        return new AesSivKey(parameters, secret, idRequirement);
    }

    /** The secret has the parameters' key size; an id requirement comes with a prefix only. */
    private void checkKey(int keySizeBytes, HmacVariant variant) throws GeneralSecurityException {
        // secret.value must be a Bytes, and only the length of its copy is compared: a 16-byte
        // secret passes for keySizeBytes 16 and fails for 32.
        if (((Bytes) secret.value).toByteArray().length != keySizeBytes) {
            Failures.fail("Key size mismatch");
        }
        // Example: TINK with idRequirement 5 passes, TINK with null fails, and NO_PREFIX with 5
        // fails.
        if ((idRequirement == null) != (variant == HmacVariant.NO_PREFIX)) {
            Failures.fail("An id requirement must be set exactly when the variant has a prefix");
        }
    }
}
