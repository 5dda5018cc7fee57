package androidx.appcompat.widget;

import android.graphics.Typeface;
import android.widget.TextView;

public final class v0_2 {

    private final TextView view;

    public v0_2(TextView view) {
        this.view = view;
    }

    public void b(Typeface typeface) {
        view.setTypeface(typeface);
    }
}
