// Stand-in: the support-library name, handed on to its androidx successor.
package android.support.v4.app;

public class NotificationCompat extends androidx.core.app.NotificationCompat {
}
