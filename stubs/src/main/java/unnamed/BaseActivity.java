package unnamed;

import android.app.Activity;

/**
 * Stand-in for the UI engine's (Flutter's) activity, which is not rebuilt here: a plain Activity
 * that shows nothing of its own.
 */
public class BaseActivity extends Activity {
}
