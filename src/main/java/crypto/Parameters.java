/*
 * A method-less marker implemented by the AES-CMAC, AES-SIV and HMAC parameter classes.
 */
package crypto;

public interface Parameters {
}
