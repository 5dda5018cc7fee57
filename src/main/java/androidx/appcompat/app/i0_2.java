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

/**
 * As an AES-CMAC parameters builder: Z key size, b0 tag size, d the variant, y() builds. As a key
 * builder: b the parameters, c the secret, d the id requirement; x() builds an AesCmacKey, D() an
 * AesSivKey.
 */
public final class i0_2 {

    public final int kind;
    public Object b;
    public Object c;
    public Object d;
    private int keySizeBytes;
    private int tagSizeBytes;

    public i0_2(int kind) {
        this.kind = kind;
    }

    public void Z(int keySizeBytes) throws GeneralSecurityException {
        if (keySizeBytes != 16 && keySizeBytes != 32) {
            Failures.fail("Invalid key size " + keySizeBytes + "; only 16 and 32 bytes are supported");
        }
        this.keySizeBytes = keySizeBytes;
    }

    public void b0(int tagSizeBytes) throws GeneralSecurityException {
        if (tagSizeBytes < 10 || tagSizeBytes > 16) {
            Failures.fail("Invalid tag size " + tagSizeBytes + "; only 10 to 16 bytes are supported");
        }
        this.tagSizeBytes = tagSizeBytes;
    }

    public AesCmacParameters y() {
        return new AesCmacParameters(keySizeBytes, tagSizeBytes, (HmacVariant) d);
    }

    public AesCmacKey x() throws GeneralSecurityException {
        AesCmacParameters parameters = (AesCmacParameters) b;
        checkKey(parameters.keySizeBytes, parameters.variant);
        return new AesCmacKey(parameters, (TaggedValue) c, (Integer) d);
    }

    public AesSivKey D() throws GeneralSecurityException {
        AesSivParameters parameters = (AesSivParameters) b;
        checkKey(parameters.keySizeBytes, parameters.variant);
        return new AesSivKey(parameters, (TaggedValue) c, (Integer) d);
    }

    /** The secret has the parameters' key size; an id requirement comes with a prefix only. */
    private void checkKey(int keySizeBytes, HmacVariant variant) throws GeneralSecurityException {
        if (((Bytes) ((TaggedValue) c).value).toByteArray().length != keySizeBytes) {
            Failures.fail("Key size mismatch");
        }
        if ((d == null) != (variant == HmacVariant.NO_PREFIX)) {
            Failures.fail("An id requirement must be set exactly when the variant has a prefix");
        }
    }
}
