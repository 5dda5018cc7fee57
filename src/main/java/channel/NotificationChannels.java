/*
 * Keeps one low-importance channel with the fixed id active_call, made on the first prepare.
 */
package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {

    private static NotificationChannel activeCall;

    /**
     * Makes the "active_call" channel once; create() hands out that instance.
     */
    public static synchronized void prepare() {
        if (activeCall == null) {
            activeCall = new NotificationChannel("active_call", "通话", NotificationManager.IMPORTANCE_LOW);
        }
    }

    /**
     * Returns null until prepare has run; both methods lock the class, so a channel made by
     * prepare is visible here.
     */
    public static synchronized NotificationChannel create() {
        return activeCall;
    }
}
