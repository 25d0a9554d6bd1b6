// Stand-in: the support-library name, handed on to its androidx successor.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
