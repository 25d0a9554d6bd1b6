/*
 * Starts the activity named in the package's launch intent and polls the main looper until that
 * activity starts another one or about five seconds pass. It then prints the screen shown, any
 * toast, the message of a visible alert and where the app hands on.
 */
package com.obvavia.eddieherr;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher icon does, under Robolectric, and prints what it shows and the
 * screen it hands on to. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The storage permission is granted before launch, so the launcher activity starts with it
		// already held.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Launcher: " + launch.getComponent().getClassName());

		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Intent next = null;
		// Up to 100 rounds of a 50 ms sleep and a looper idle give about five seconds for work
		// posted back to the main thread to start the next screen. The loop stops at the first
		// started intent.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			// Peeking leaves the started intent queued on the shadow instead of consuming it.
			next = shadowOf(activity).peekNextStartedActivity();
		}
		System.out.println("Shows: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Only an AlertDialog that is still showing is printed. Its message view can be absent,
		// and then an empty text follows the label.
		if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
			TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			System.out.println("Dialog: " + (message == null ? "" : message.getText()));
		}
		// An intent without an explicit component, such as an implicit view intent, is printed
		// whole instead of by class name.
		System.out.println("Hands on to: " + (next == null ? "nothing yet" : next.getComponent() != null ? next.getComponent().getClassName() : next.toString()));
		System.out.println("Splash finished: " + activity.isFinishing());
	}
}
