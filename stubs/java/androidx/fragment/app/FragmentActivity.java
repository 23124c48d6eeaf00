package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx's FragmentActivity, whose AAR a Maven build can't use: a plain Activity,
 * so that ZAStatisticsActivity compiles and runs under Robolectric. Not part of the library jar;
 * an app brings the real class.
 */
public class FragmentActivity extends Activity {
}
