/*
 * Tests CameraPicker under the HostCamera shadow. The @Before method registers one back camera at
 * orientation 90 and gives HostCamera a small valid JPEG. open() starts the picker with remain and
 * count extras, shoot() presses and releases the shutter and completes auto-focus, and complete()
 * taps the complete button and returns the URI list from the result. Tests call open() first
 * because every other helper reads the picker it stores.
 */
package com.eldedor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.eldedor.R;
import com.eldedor.constants.PhotoPickerConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostCamera.class)
public class CameraPickerTest {
	/**
	 * Set by open() and read by every helper.
	 */
	private CameraPicker picker;

	@Before
	public void backCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		// This is camera id 0; twoBackCamerasHoldOnlyOne adds id 1.
		ShadowCamera.addCameraInfo(0, info);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 64x48 bitmap, wider than tall. With orientation 90, the saved photo is expected to
		// come out taller than wide.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		HostCamera.picture = jpeg.toByteArray();
		// opened is static and outlives each test, so it is cleared here.
		HostCamera.opened.clear();
	}

	private void open(int remain, int count) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPicker.class)
				.putExtra(PhotoPickerConstants.EXTRA_PHOTO_REMAIN, remain)
				.putExtra(PhotoPickerConstants.EXTRA_PHOTO_COUNT, count);
		picker = Robolectric.buildActivity(CameraPicker.class, intent).setup().get();
		// Runs the main looper 1 s ahead, so posted and delayed setup work has run before any
		// assertion.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private Camera camera() {
		// The previewer's camera field holds the Camera that HostCamera shadows.
		return ((CameraPreviewer) picker.findViewById(R.id.id_cameralib_surfaceview)).camera;
	}

	/** Press and release the shutter; the host camera then ends its auto-focus. */
	private void shoot() {
		View shutter = picker.findViewById(R.id.id_camera_imagebutton);
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Holds the shutter down for 200 ms before releasing it.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The shadow never ends auto-focus by itself. Invoking the callback with success lets the
		// picker take the picture, whose JPEG HostCamera posts to the main looper, hence the idle
		// that follows.
		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private ViewGroup gallery() {
		return (ViewGroup) picker.findViewById(R.id.gallery_layout);
	}

	@SuppressWarnings("unchecked")
	private List<Uri> complete() {
		picker.findViewById(R.id.id_complete_button).performClick();
		// Completing must both finish the activity and set RESULT_OK.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The URIs come back as a Serializable list under EXTRA_PHOTO_URIS.
		return (List<Uri>) shadowOf(picker).getResultIntent().getSerializableExtra(PhotoPickerConstants.EXTRA_PHOTO_URIS);
	}

	@Test
	public void twoShotsGiveTwoThumbnailsAndCompleteReturnsThem() throws Exception {
		open(3, 0);
		assertTrue(shadowOf(camera()).isPreviewing());
		Camera.Size size = camera().getParameters().getPreviewSize();
		// 705x480 is one of the three sizes HostCamera offers (320x240, 640x480, 705x480), and the
		// picker is expected to choose it.
		assertEquals(705, size.width);
		assertEquals(480, size.height);

		shoot();
		// The progress dialog shown while the photo is saved must already be dismissed by the time
		// shoot() returns.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("正在处理", ((TextView) progress.findViewById(R.id.message)).getText().toString());
		assertFalse(progress.isShowing());
		// The thumbnail drawer is open after the first photo.
		assertTrue(((SlidingDrawer) picker.findViewById(R.id.drawer)).isOpened());
		shoot();
		assertEquals(2, gallery().getChildCount());

		List<Uri> uris = complete();
		assertEquals(2, uris.size());
		File photo = new File(uris.get(1).getPath());
		assertTrue(photo.getName().startsWith("tmp") && photo.getName().endsWith(".jpg"));
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(photo));
		// Rotating the 64x48 input by 90 degrees gives an image 48 wide and 64 tall, so its height
		// exceeds its width.
		assertTrue(saved.getHeight() > saved.getWidth());
	}

	@Test
	public void deletingAThumbnailDropsItsPhoto() {
		open(3, 0);
		shoot();
		shoot();
		// Deleting the first thumbnail must remove it from both the gallery and the returned list.
		gallery().getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals(1, gallery().getChildCount());
		assertEquals(1, complete().size());
	}

	@Test
	public void failedSaveToastsKeepsEarlierPhotoAndShutter() {
		open(3, 0);
		shoot();
		// Three bytes that do not form a JPEG make the second save fail.
		HostCamera.picture = new byte[] {1, 2, 3};
		shoot();
		assertEquals(picker.getString(R.string.takephoto_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(1, gallery().getChildCount());
		// After the failure the shutter must be enabled again and the first photo kept.
		assertTrue(picker.findViewById(R.id.id_camera_imagebutton).isEnabled());
		assertEquals(1, complete().size());
	}

	@Test
	public void twoBackCamerasHoldOnlyOne() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A second back camera with id 1. The picker may open more than one camera, but it must
		// release all except one.
		ShadowCamera.addCameraInfo(1, info);
		open(3, 0);
		int held = 0;
		for (Camera c : HostCamera.opened) {
			if (!shadowOf(c).isReleased()) held++;
		}
		assertEquals(1, held);
	}

	@Test
	public void focusUnlocksAfterTapOrHold() {
		final List<Integer> states = new ArrayList<Integer>();
		// FocusLockHandler is tested on its own, outside any activity; the listener records each
		// new state.
		FocusLockHandler focus = new FocusLockHandler();
		focus.setDelay(800);
		focus.setListener(new FocusLockHandler.FocusStateListener() {
			@Override
			public void onFocusStateChanged(int newState, boolean focusJustSet, int delayTime) {
				states.add(newState);
			}
		});
		// A tap locks focus and unlocks it after the 800 ms delay; the 1 s idle covers that delay.
		focus.onTap(null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// holdFocus is expected to go through the same lock-then-unlock cycle, which gives four
		// states in all.
		focus.holdFocus();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(FocusLockHandler.STATE_LOCKED, FocusLockHandler.STATE_UNLOCKED,
				FocusLockHandler.STATE_LOCKED, FocusLockHandler.STATE_UNLOCKED), states);
	}

	@Test
	public void limitRefusesTheShot() {
		// With remain 1 and count 1 the limit is already reached, so a shutter press must show a
		// toast, disable the shutter and never request auto-focus.
		open(1, 1);
		View shutter = picker.findViewById(R.id.id_camera_imagebutton);
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Only a down event is sent, because the refusal must already happen on the press.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("照片数量已达上限，最多1张", ShadowToast.getTextOfLatestToast());
		assertFalse(shutter.isEnabled());
		assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
	}

	@Test
	public void backAsksBeforeLeaving() {
		open(3, 0);
		// A down and up pair. The picker must not finish on Back but ask first.
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(picker.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定放弃拍照吗?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// right_btn confirms leaving.
		dialog.findViewById(R.id.right_btn).performClick();
		assertTrue(picker.isFinishing());
	}
}
