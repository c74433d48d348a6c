package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment (not served): the platform DialogFragment.
 */
public class DialogFragment extends android.app.DialogFragment {
}
