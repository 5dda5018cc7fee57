/*
 * Returns the handler unchanged, typed as a Geocoder.GeocodeListener.
 */
package support;

import android.location.Geocoder;

import geocoding.GeocodeHandler;

public final class ApiHelpers {

    public static Geocoder.GeocodeListener asGeocodeListener(GeocodeHandler handler) {
        return handler;
    }
}
