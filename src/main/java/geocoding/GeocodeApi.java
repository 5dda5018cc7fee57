/*
 * Holds the ProxyRegistrar that GeocodeHandler reaches through its api field.
 */
package geocoding;

import proxy.ProxyRegistrar;

public class GeocodeApi {

    public final ProxyRegistrar registrar;

    public GeocodeApi(ProxyRegistrar registrar) {
        this.registrar = registrar;
    }
}
