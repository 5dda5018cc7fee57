/*
 * getProviders returns null when no provider offers the service, and otherwise lists them in
 * preference order, so the first is taken.
 */
package internal;

import java.security.Provider;
import java.security.Security;

public final class ProviderLookup {

    /** An installed provider that offers the JCE Mac "AESCMAC", or null. */
    public static Provider find() {
        Provider[] providers = Security.getProviders("Mac.AESCMAC");
        return providers == null ? null : providers[0];
    }
}
