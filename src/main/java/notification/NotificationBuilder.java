/*
 * Collects a notification's icon, flags, title, text and tap intent. build then makes a
 * channel-aware Notification through Notification.Builder and copies the gathered flags onto it.
 * The public notification field serves only as a holder for icon and flags.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {

    private static final int MAX_LENGTH = 5120;

    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;

    private final Context context;
    private final String channelId;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Sets or clears the given bits in the holder's flags. For example, flags 0x10 with
     * setFlag(0x2, true) gives 0x12, and a later setFlag(0x10, false) gives 0x2.
     */
    public void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    public Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        // The flags are ORed in after build, so bits set by Notification.Builder stay on.
        built.flags |= notification.flags;
        return built;
    }

    /**
     * Keeps the first 5120 chars. Null and shorter text pass through unchanged.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }
}
