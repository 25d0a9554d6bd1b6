// Stand-in: the support-library name, handed on to its androidx successor.
package android.support.multidex;

public class MultiDexApplication extends androidx.multidex.MultiDexApplication {
}
