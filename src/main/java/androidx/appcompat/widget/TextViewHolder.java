/*
 * Wraps one TextView, fixed at construction, and forwards typeface changes to it at once on the
 * calling thread.
 */
package androidx.appcompat.widget;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TextViewHolder {

    private final TextView view;

    public TextViewHolder(TextView view) {
        this.view = view;
    }

    public void setTypeface(Typeface typeface) {
        view.setTypeface(typeface);
    }
}
