/*
 * Converts between variants and output prefix types through HmacEnums.VARIANTS, e.g. TINK to TINK
 * and NO_PREFIX to RAW; an unmapped value throws GeneralSecurityException.
 */
package macinternal;

import java.security.GeneralSecurityException;

import mac.HmacVariant;

import proto.OutputPrefixType;

public final class AesCmacVariants {

    public static OutputPrefixType toOutputPrefixType(HmacVariant variant) throws GeneralSecurityException {
        return (OutputPrefixType) HmacEnums.VARIANTS.toProto(variant);
    }

    public static HmacVariant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        return (HmacVariant) HmacEnums.VARIANTS.fromProto(outputPrefixType);
    }
}
