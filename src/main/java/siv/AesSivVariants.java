/*
 * Converts between HmacVariant and OutputPrefixType for AES-SIV by delegating to AesCmacVariants.
 * Before delegating, it passes LEGACY on either side to Failures.fail with a message naming the
 * value. All other values follow AesCmacVariants' mapping unchanged.
 */
package siv;

import errors.Failures;

import java.security.GeneralSecurityException;

import mac.HmacVariant;

import macinternal.AesCmacVariants;

import proto.OutputPrefixType;

/**
 * AES-SIV has the AES-CMAC variants but LEGACY.
 */
public final class AesSivVariants {

    public static OutputPrefixType toOutputPrefixType(HmacVariant variant) throws GeneralSecurityException {
        if (variant == HmacVariant.LEGACY) {
            Failures.fail("Unable to serialize variant " + variant);
        }
        return AesCmacVariants.toOutputPrefixType(variant);
    }

    public static HmacVariant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        if (outputPrefixType == OutputPrefixType.LEGACY) {
            Failures.fail("Unable to parse OutputPrefixType " + outputPrefixType);
        }
        return AesCmacVariants.toVariant(outputPrefixType);
    }
}
