/*
 * Same shape as UCropActivity.applyInsets: takes a view and insets, returns insets.
 */
package insets;

import android.view.View;

public interface InsetsListener {

    WindowInsetsState applyInsets(View view, WindowInsetsState insets);
}
