/*
 * Its ordinals are the stored numbers, so the constants must keep their order.
 */
package proto;

/** In proto order: the ordinal is the number on the wire. */
public enum OutputPrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
