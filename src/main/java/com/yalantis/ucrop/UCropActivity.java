/*
 * applyInsets replaces all four paddings with the insets, e.g. insets 0, 24, 0, 48 give top
 * padding 24 and bottom 48.
 */
package com.yalantis.ucrop;

import android.view.View;

import insets.WindowInsetsState;

public final class UCropActivity {

    /** Pads the view by the insets and hands them back. */
    public static WindowInsetsState applyInsets(View view, WindowInsetsState insets) {
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return insets;
    }
}
