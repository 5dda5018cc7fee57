package base;

import androidx.fragment.app.m0_2;

/**
 * The app's activity base: an activity whose lifecycle can be observed.
 */
public class BaseActivity extends m0_2 {
}
