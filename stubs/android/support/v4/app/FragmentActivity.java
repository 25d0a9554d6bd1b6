// Stand-in: the support-library name, handed on to its androidx successor.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
