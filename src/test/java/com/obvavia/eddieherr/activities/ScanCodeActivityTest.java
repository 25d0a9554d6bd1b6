/*
 * Feeds frames into the scan activity's camera preview callback. A flat light frame must leave the
 * activity running. A frame carrying a QR code must make it finish, returning the decoded text
 * under SCAN_RESULT with RESULT_OK.
 */
package com.obvavia.eddieherr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

	@Test
	public void returnsTheTextOfTheCodeInFrontOfTheCamera() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
		// The activity's camera is a private field, so it is read by reflection. That gives the
		// preview size and lets frames go through the camera's shadow.
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// The frame holds width times height luma bytes plus half as many again for colour; a 640
		// by 480 preview gives 460,800 bytes. Filling every byte with 200 gives a uniform image
		// with nothing to decode.
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(blank, (byte) 200);
		shadowOf(camera).invokePreviewCallback(blank);
		assertFalse(activity.isFinishing());

		// The code is a square whose side is the preview height, so it fits at the frame's
		// top-left. Only the luma plane is written: each dark module becomes 20 against the 200
		// background, at offset y times width plus x.
		BitMatrix code = new QRCodeWriter().encode("PROSHOP1", BarcodeFormat.QR_CODE, size.height, size.height);
		byte[] frame = blank.clone();
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frame[y * size.width + x] = 20;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("PROSHOP1", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
	}
}
