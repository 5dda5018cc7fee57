/*
 * Both checks read only the volatile fipsOnly flag, so a change made on one thread is seen by all.
 * With BORINGCRYPTO_AVAILABLE false, isSupported gives the same answer as isAllowed.
 */
package fips;

/**
 * Which algorithms may run: all of them unless FIPS-only mode is switched on.
 */
public final class FipsPolicy {

    public static volatile boolean fipsOnly;

    /** The BoringCrypto module is not part of this app. */
    private static final boolean BORINGCRYPTO_AVAILABLE = false;

    public static boolean isAllowed(int compatibility) {
        return !fipsOnly;
    }

    /** isAllowed(1): not FIPS-approved; isSupported(2): needs the BoringCrypto module in FIPS-only mode. */
    public static boolean isSupported(int compatibility) {
        return !fipsOnly || BORINGCRYPTO_AVAILABLE;
    }
}
