package base;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's activity base: an activity whose lifecycle can be observed.
 */
public class BaseActivity extends FragmentActivity {
}
