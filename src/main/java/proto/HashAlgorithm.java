/*
 * HmacParams stores ordinal() in field 1 and maps numbers back through values(), so reordering the
 * constants changes how keys decode.
 */
package proto;

/** In proto order: the ordinal is the number on the wire. */
public enum HashAlgorithm {
    UNKNOWN_HASH, SHA1, SHA384, SHA256, SHA512, SHA224
}
