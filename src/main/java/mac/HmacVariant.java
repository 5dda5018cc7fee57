/*
 * NO_PREFIX maps to the RAW output prefix type in HmacEnums.VARIANTS.
 */
package mac;

/** The variant of AES-SIV, AES-CMAC and HMAC keys: the prefix of their output. */
public enum HmacVariant {
    TINK, CRUNCHY, LEGACY, NO_PREFIX
}
