package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (not served): the platform Fragment, reached through
 * the activity's getFragmentManager().
 */
public class Fragment extends android.app.Fragment {
}
