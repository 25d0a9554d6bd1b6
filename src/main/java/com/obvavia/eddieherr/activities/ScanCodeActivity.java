/*
 * Camera preview that decodes frames with ZXing. The camera is opened in onResume and released in
 * onPause. The preview starts once both the camera and the surface are ready, whichever comes
 * second, and the first frame that decodes ends the activity.
 */
package com.obvavia.eddieherr.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Shows the camera preview and decodes its frames until one holds a code; then finishes with
 * RESULT_OK and the code's text in the "SCAN_RESULT" extra. Without a camera it finishes at once.
 */
public class ScanCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder mHolder;
	/**
	 * Set by the surface callbacks, so that onResume and surfaceCreated each start the preview
	 * only when the other half is ready.
	 */
	private boolean mSurfaceReady;
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		mHolder = preview.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open returns null when there is no back camera and throws when it cannot
			// connect; both cases end the screen.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			finish();
			return;
		}
		// Read once; onPreviewFrame treats every frame as this size.
		mPreviewSize = mCamera.getParameters().getPreviewSize();
		mCamera.setPreviewCallback(this);
		if (mSurfaceReady) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames can still arrive after a match has called finish; returning here avoids a second
		// result.
		if (isFinishing()) {
			return;
		}
		// The default preview format, NV21, begins with a width*height luminance plane, which is
		// all this source reads; for example, a 640x480 frame gives 307200 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width, mPreviewSize.height, 0, 0,
				mPreviewSize.width, mPreviewSize.height, false);
		try {
			String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
			finish();
		} catch (NotFoundException e) {
			// A frame without a code is the usual case; reset clears the reader before the next
			// frame.
			mReader.reset();
		}
	}
}
