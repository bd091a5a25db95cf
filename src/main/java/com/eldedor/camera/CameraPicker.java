/*
 * Runs a camera screen where the user shoots photos up to a quota, sees them as thumbnails in a
 * sliding drawer, and returns their Uris to the caller. The caller passes the remaining quota and
 * the current count as intent extras. takenCount moves against maxPhotos as photos are added and
 * removed, and updateButtonState derives which buttons are enabled from both. A shutter touch goes
 * through FocusLockHandler, whose focus callback starts autofocus on CameraPreviewer. onPhotoSaved
 * must store pendingUri before onSaveResult(true) turns it into a thumbnail. The camera is opened
 * in onResume and released in onPause, and CameraService runs from onCreate to onDestroy.
 */
package com.eldedor.camera;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import cn.tortatix.android.lib.dialog.DialogFactory;
import cn.tortatix.android.lib.image.ImageManager;
import cn.tortatix.android.lib.image.ImageRequest;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.BitmapUtils;

import com.eldedor.R;
import com.eldedor.constants.PhotoPickerConstants;
import com.eldedor.control.WMBaseActivity;
import com.eldedor.view.GalleryLayout;

import java.util.ArrayList;

public final class CameraPicker extends WMBaseActivity implements View.OnClickListener, View.OnTouchListener,
        PhotoPickerConstants,
		FocusLockHandler.FocusStateListener,
		PhotoPickerListener {

	public static final int REQUEST_CODE_PICK = 1000;

	private static final int REFRESH_DELAY_MS = 500;
	/**
	 * Message code sent to refreshHandler, delayed by REFRESH_DELAY_MS, when the preview is ready
	 * or reports an error.
	 */
	static final int MSG_REFRESH = 555;

	public static final int MAX_PHOTO_LIMIT = 99;

	/**
	 * Quota read from EXTRA_PHOTO_REMAIN; the shutter is blocked once takenCount reaches it, so a
	 * missing extra (default 0) blocks every shot.
	 */
	private int maxPhotos = 0;
	/**
	 * Starts at EXTRA_PHOTO_COUNT, rises by one for each photo added with checkAdd set and falls
	 * by one for each removal.
	 */
	private int takenCount = 0;

	/**
	 * Set once the focus callback has started a capture, so later focus changes made while it is
	 * set start no other.
	 */
	boolean captureTriggered = false;
	boolean destroyed = false;
	ImageView handleView;
	 CameraPreviewer previewer;
	private Button completeButton;
	private Dialog progressDialog;
	/**
	 * Uris of the thumbnails in the gallery, in the order taken; onComplete returns this list, and
	 * its size drives the complete button and the placeholder width.
	 */
	ArrayList<Uri> photoUris;
	GalleryLayout gallery;
	HorizontalScrollView thumbScrollView;
	private SlidingDrawer drawer;
	private ImageButton cameraButton;

	/**
	 * Uri of the last saved photo, stored by onPhotoSaved and read by onPhotoTaken after a
	 * successful save.
	 */
	private Uri pendingUri;

	public static final int CAMERA_MODE = 2;
	private ImageView backButton;
	private LinearLayout drawerLayout;
	private Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_page_picker);
		photoUris = new ArrayList<Uri>();
		Intent intent = getIntent();
		maxPhotos = intent.getIntExtra(EXTRA_PHOTO_REMAIN, 0);
		takenCount = intent.getIntExtra(EXTRA_PHOTO_COUNT, 0);
		initViews();
		// prepare the camera service
		startService(new Intent(this, CameraService.class));
	}

	/**
	 * Turns shutter-button touches into focus state callbacks; initViews gives it a delay of 800
	 * and this activity as listener, and onDestroy cancels it.
	 */
	private FocusLockHandler shutterHelper = new FocusLockHandler();

	private void initViews() {
		previewer = (CameraPreviewer) findViewById(R.id.id_cameralib_surfaceview);
		previewer.setPhotoPicker(this);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		cancelButton = (Button) findViewById(R.id.mCancelBtn);
		cancelButton.setOnClickListener(this);

		cameraButton = (ImageButton) findViewById(R.id.id_camera_imagebutton);
		cameraButton.setOnTouchListener(this);

		completeButton = (Button) findViewById(R.id.id_complete_button);

		// photoUris was created empty in onCreate just before this, so the complete button starts
		// disabled.
		if (!photoUris.isEmpty()) {
			completeButton.setEnabled(true);
		} else {
			completeButton.setEnabled(false);
		}
		completeButton.setOnClickListener(this);

		gallery = (GalleryLayout) findViewById(R.id.gallery_layout);
		handleView = (ImageView) findViewById(R.id.handle);
		drawerLayout = (LinearLayout) findViewById(R.id.drawer_layout);
		ViewGroup.LayoutParams lParams = drawerLayout.getLayoutParams();
		// The drawer is sized to one thumbnail row plus 10 so the square items fit.
		lParams.height = gallery.itemSize + 10;
		drawerLayout.setLayoutParams(lParams);

		drawer = (SlidingDrawer) findViewById(R.id.drawer);
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		thumbScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_Scroll_View);

		shutterHelper.setDelay(800);
		shutterHelper.setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		// Reopens the camera preview each time the screen returns to the foreground, pairing with
		// releaseCamera in onPause.
		previewer.startPreview(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		previewer.releaseCamera();
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public int getPhotoCount() {
		return photoUris != null ? photoUris.size() : 0;
	}

	@Override
	public int getMaxPhotoSize() {
		return maxPhotos;
	}

	@Override
	public void onPhotoSaved(Uri uri) {
		pendingUri = uri;
	}

	@Override
	public void onComplete() {
		// The ArrayList goes in as a Serializable under EXTRA_PHOTO_URIS on the launching intent,
		// so the caller gets back the extras it sent plus the list.
		if (photoUris != null) {
			Intent i = getIntent();
			if (i == null) i = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(EXTRA_PHOTO_URIS, photoUris);
			i.putExtras(bundle);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onShutter() {
		// The shutter stays disabled until the save result re-enables it; the dialog is built once
		// and reused.
		cameraButton.setEnabled(false);
		if (progressDialog == null) {
			progressDialog = new DialogFactory.DialogBuilder(this)
					.setType(DialogFactory.TYPE_PROGRESS)
					.setMessage(getString(R.string.str_cameralib_operating))
					.create();
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onSaveResult(boolean success) {
		// A result that arrives after finish() is dropped, so no dialog or view is touched on a
		// closing screen.
		if (isFinishing()) {
			return;
		}
		try {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			onErrorDetail("CameraPicker::onTakePictureOver", e);
		} finally {
			// The preview is restarted in finally, whether or not dismissing the dialog threw.
			previewer.startPreview(true);
			if (success) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				onPhotoTaken();
			} else {
				Toast.makeText(getApplicationContext(), R.string.takephoto_failed, Toast.LENGTH_LONG)
						.show();
				// On failure no thumbnail is added and takenCount is unchanged, so this re-enables
				// the shutter when quota remains.
				updateButtonState();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * createThumbnail has already appended the Uri, so photoUris.size() below includes the new
	 * photo. If the thumbnail comes back null, the shutter is still re-enabled but nothing is
	 * added to the gallery.
	 */
	private void onPhotoTaken() {
        previewer.startPreview(true);
		cameraButton.setEnabled(true);
		View taken = createThumbnail(pendingUri, true);
		if(taken != null){
			// Beyond four photos the row ends in an invisible placeholder, which must come off
			// first so the new thumbnail lands before it.
			if(photoUris.size() > 4){
				View targetView = gallery.getChildAt(gallery.getChildCount() - 1);
				if(targetView.getTag() != null && targetView.getTag().equals("placeView")){
					//remove placeview
					gallery.removeItem(targetView);
				}
			}
			gallery.addView(taken);
			completeButton.setEnabled(true);
			if(photoUris.size() > 4){
				// The placeholder pads the row to eight item widths: with 5 photos it is 3 *
				// itemSize wide, and from 8 photos on none is added.
				if (photoUris.size() < 8) {
					View v = new View(this);
					v.setTag("placeView");
					v.setLayoutParams(new LinearLayout.LayoutParams(
							gallery.itemSize * (8 - photoUris.size()), LinearLayout.LayoutParams.WRAP_CONTENT));
					gallery.addView(v);
					v.setVisibility(View.INVISIBLE);
				}
				// The scroll is posted so it runs after layout has measured the new children.
				thumbScrollView.post(new ScrollToEndTask(this));
			}
			if (!drawer.isOpened()) drawer.open();
		}
	}

	/**
	 * Starts autofocus; the view argument is ignored, and onFocusStateChanged passes null.
	 */
	public synchronized void onTakePicture(View view) {
		previewer.startAutoFocus();
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed and sent to the same exit confirmation as the back and cancel
			// buttons.
			case KeyEvent.KEYCODE_BACK:
				confirmExit();
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCapturing() {
		// Clears the list and the gallery together so thumbnails and photoUris stay in step.
		if (photoUris != null) photoUris.clear();
		if (gallery != null) gallery.removeAllViews();
		System.gc();
	}

	@Override
	public void onPhotoRemoved(Uri uri) {
		if(uri != null){
			//drop the removed photo
			photoUris.remove(uri);
			--takenCount;
			if(photoUris.size() == 0){
				completeButton.setEnabled(false);
			}
			// With four or more photos left the row may end in a placeholder, which is dropped
			// here; onPhotoTaken adds a fresh one on the next shot.
			if(photoUris.size() >= 4){
				View targetView = gallery.getChildAt(gallery.getChildCount() - 1);
				if("placeView".equals(targetView.getTag())){
					gallery.removeItem(targetView);
				}
			}
		}
		System.gc();
	}

	private int indexOfPhoto(Uri uri) {
		if (uri != null) {
			for (int i = 0; i < photoUris.size(); ++i) {
				if (uri.getPath().equals(photoUris.get(i).getPath())) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onErrorDetail(String extraInfo, Exception e) {
		e.printStackTrace();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		if (view.getId() == R.id.id_camera_imagebutton) {
			// Quota check: for example, maxPhotos 9 and takenCount 9 give 0, so the touch is
			// consumed, a toast naming the limit is shown and the shutter is disabled.
			if(maxPhotos - takenCount <= 0){
				AppUtils.showToast("照片数量已达上限，最多" + maxPhotos + "张");
				cameraButton.setEnabled(false);
				handled = true;
			}else {
				// Focus is held at the first touch of a gesture, and each touch event is then
				// forwarded so the helper can follow the press and release.
				if(!shutterHelper.isHolding()){
					shutterHelper.holdFocus();
				}
				shutterHelper.handleTouch(view, event);
			}
		}

		// Outside the blocked case this returns false, which lets the button keep its normal touch
		// handling.
		return handled;
	}

	@Override
	public void onFocusStateChanged(int currentState,
			boolean focusJustSet, int delayTime) {
		// A capture starts on a state change that is not a fresh focus set, and only while
		// captureTriggered is still false.
		if(!focusJustSet && !captureTriggered){
			onTakePicture(null);
			captureTriggered = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending shutter work is cancelled before the previewer is released, then the view and
		// dialog references are dropped and the CameraService started in onCreate is stopped.
		super.onDestroy();
		destroyed = true;
		shutterHelper.cancelAll();
		if (previewer != null) previewer.release();
		progressDialog = null;
		previewer = null;
		cameraButton = null;
		completeButton = null;
		pendingUri = null;
		stopService(new Intent(this, CameraService.class));
		System.gc();
	}

	/**
	 * Preview readiness and camera errors both schedule a delayed MSG_REFRESH on refreshHandler.
	 */
	@Override
	public void onPreviewReady() {
        //refresh
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
	}

	@Override
	public int getScreenWidth() {
		return getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public int getScreenHeight() {
		return getWindowManager().getDefaultDisplay().getHeight();
	}

	class ThumbnailHolder {
		ImageView photoView;
		ImageView deleteView;
	}

	@Override
	public void onError(Exception e) {
		refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
	}

	/**
	 * The field initialiser runs at construction, before onCreate, so the handler exists by the
	 * time the preview callbacks fire.
	 */
	private Handler refreshHandler = new PickerHandler(this);

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.id_complete_button) {
			onComplete();
		} else if (view.getId() == R.id.back || view.getId() == R.id.mCancelBtn) {
			confirmExit();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Restarts the preview on return from any launched activity, whatever the request code or
		// result.
		previewer.startPreview(true);
	}

	/**
	 * Inflates one gallery item and loads a square bitmap, gallery.itemSize on each side, from the
	 * file path of photoUri. Only after the bitmap loads does it append the Uri to photoUris, and
	 * it also counts the photo when checkAdd is true. A null bitmap or an OutOfMemoryError returns
	 * null and leaves the list, the count and the buttons unchanged.
	 */
	public View createThumbnail(Uri photoUri, boolean checkAdd){
		View item = LayoutInflater.from(this).inflate(R.layout.item_gallery_photo, null, false);
		ImageView photo = (ImageView) item.findViewById(R.id.page_gallery_photo);
		ImageView delBt = (ImageView) item.findViewById(R.id.delete);
		ImageRequest imageRequest = new ImageRequest();
		imageRequest.setLocalPath(getRealPath(photoUri));
		imageRequest.requestWidth = gallery.itemSize;
		imageRequest.requestHeight = gallery.itemSize;
		try {
            Bitmap bmp = ImageManager.getInstance().load(imageRequest);
            // A cached bitmap that has been recycled can't be drawn, so it is decoded again and
            // recached.
            if(bmp != null && bmp.isRecycled()) {
                bmp = ImageManager.getInstance().decodeAndCache(imageRequest);
            }
            if (bmp == null) {
                return null;
            }
            bmp = BitmapUtils.roundCorners(bmp, 5);
            photo.setImageBitmap(bmp);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        // scan the gallery if not cache
		if (!photoUri.toString().toLowerCase().contains("/cache/")) {
			Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scan.setData(photoUri);
			sendBroadcast(scan);
		}
		if(photoUris == null) photoUris = new ArrayList<Uri>();
		photoUris.add(photoUri);
		if(checkAdd) {
			++takenCount;
		} 
		// set the click logic to delete the photo
		delBt.setOnClickListener(new DeleteClickListener(this, item, photoUri));
		// make the photo squire
		item.setLayoutParams(new ViewGroup.LayoutParams(gallery.itemSize, gallery.itemSize));
		item.setOnClickListener(new BuildListClickListener(this));
		
		// Runs after the add so the buttons reflect the new count and list size.
		updateButtonState();
		return item;
	}

	/**
	 * The shutter is enabled only while quota remains, and the complete button only while
	 * photoUris is non-empty; for example, maxPhotos 3, takenCount 3 and two Uris give shutter off
	 * and complete on.
	 */
	final void updateButtonState(){
		if(maxPhotos - takenCount <= 0) {
			//超过上限
			cameraButton.setEnabled(false);
			if(photoUris.size() > 0) {
				completeButton.setEnabled(true);
			} else {
				completeButton.setEnabled(false);
			}
		} else {
			cameraButton.setEnabled(true);
			if(photoUris.size() > 0) {
				completeButton.setEnabled(true);
			} else {
				completeButton.setEnabled(false);
			}
		}
	}

	/**
	 * Queries the MediaStore DATA column for contentUri and returns the first row's value. A null
	 * cursor, a failed query or an empty result (where getString throws) falls back to
	 * contentUri.getPath(). The cursor is closed in finally on every path.
	 */
	final String getRealPath(Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = getContentResolver().query(contentUri, proj, // Which columns to return
					null, // WHERE clause; which rows to return (all rows)
					null, // WHERE clause selection arguments (none)
					null); // Order-by clause (ascending by name)
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
			// fall back to the uri path
		} finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return contentUri.getPath();
	}

	/**
	 * Shows a two-button dialog: the negative button has no listener, and the positive button is
	 * handled by a FinishClickListener given this activity.
	 */
	private void confirmExit() {
		new DialogFactory.DialogBuilder(this)
			.setType(DialogFactory.TYPE_TWO_BUTTON)
			.setNegativeButton("取消", null)
			.setPositiveButton("退出",
					new FinishClickListener(this))
			.setTitle("提示")
			.setMessage("确定放弃拍照吗?")
			.create().show();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
