/*
 * Receives Geocoder results and errors and posts each, wrapped with this handler, to the main
 * looper. Handling therefore happens later on the main thread, not on the callback's own thread.
 */
package geocoding;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.valsaza.webrtc.audio.DispatchRunnable;

import java.util.List;

public class GeocodeHandler implements Geocoder.GeocodeListener {

    public final GeocodeApi api;

    public GeocodeHandler(GeocodeApi api) {
        this.api = api;
    }

    @Override
    public void onGeocode(List<Address> addresses) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(6, this, addresses));
    }

    @Override
    public void onError(String errorMessage) {
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(5, this, errorMessage));
    }
}
