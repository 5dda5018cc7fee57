/*
 * A marker type with no methods; ChunkedMac implements it.
 */
package crypto;

public interface Mac {
}
