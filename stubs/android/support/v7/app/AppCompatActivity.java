package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's AppCompatActivity (not served): a FragmentActivity, that is
 * the platform Activity with its own action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
