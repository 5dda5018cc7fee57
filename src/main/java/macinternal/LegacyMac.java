/*
 * A final class that implements crypto.Mac and adds no fields or methods of its own.
 */
package macinternal;

public final class LegacyMac implements crypto.Mac {
}
