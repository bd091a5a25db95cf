/*
 * Shows the photos of one album folder in a grid, lets the user tick photos up to a quota, and
 * returns the chosen paths to the caller. onCreate reads the intent extras, binds views and
 * listeners, then reloadPhotos starts a LoadPhotosTask that fills dirPhotos and refreshes the
 * grid. selectedPhotos is shared by reference with AlbumGridAdapter and the listener classes, so
 * each change to it must be followed by notifyDataSetChanged or a checkbox update to keep the grid
 * in step. Folder switching goes through ImgDirsActivity and previews go through
 * PhotoBrowseActivity, and both answer in onActivityResult.
 */
package com.eldedor.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.ExpiringCache;
import cn.tortatix.android.lib.utils.Logger;

import com.eldedor.R;
import com.eldedor.control.WMBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends WMBaseActivity {
    /**
     * Intent extra key for the quota warning; its value is a format string whose first argument is
     * the number of photos still allowed.
     */
    public static final String TOAST_EXTRA = "toast";
    /**
     * Holds every photo path of the shown folder; this is the same list instance the grid adapter
     * reads, so it is cleared and refilled rather than replaced.
     */
    ArrayList<String> dirPhotos = new ArrayList<String>();
    /**
     * The ticked paths in the order they were ticked, shared with the adapter the same way as
     * dirPhotos.
     */
    ArrayList<String> selectedPhotos = new ArrayList<String>();
    AlbumGridAdapter adapter;
    String dirPath = null, dirName = null;
    /**
     * photoRemain - photoCount is how many photos the user may still tick; for example,
     * photoRemain 9 and photoCount 3 allow six.
     */
    int photoRemain = 0, photoCount = 0, fromId = 0;
    String sendButtonName;
    String toastHint;
    private GridView gridView;
    private TextView titleView, leftButton, rightButton;
    private Button okButton, previewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_choose);
        // A null or empty dirPath makes LoadPhotosTask scan all folders and show the default one.
        dirPath = getIntent().getStringExtra("dirPath");
        photoRemain = getIntent().getIntExtra("photoRemain", 0);
        photoCount = getIntent().getIntExtra("photoCount", 0);
        sendButtonName = getIntent().getStringExtra("RequestSetSendBtnName");
        toastHint = getIntent().getStringExtra(TOAST_EXTRA);
        // Fallback hint used by ItemCheckListener; %1$s receives the remaining quota.
        if (toastHint == null) {
            toastHint = "最多只能上传%1$s张图片";
        }
        fromId = getIntent().getIntExtra("from_id", 0);
        // The order matters: setupListeners uses the views found by initViews, and reloadPhotos
        // needs previewButton and the adapter created in setupListeners.
        initViews();
        setupListeners();
        reloadPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        if (resultCode == RESULT_OK) {
            // Folder picker result: 'cancel' closes this screen too, and 'update' switches to the
            // returned folder and drops the current selection through reloadPhotos.
            if (requestCode == CheckBoxState.requestPick) {
                if (returnedIntent != null) {
                    if ("cancel".equals(returnedIntent.getStringExtra("func"))) {
                        finish();
                    } else if ("update".equals(returnedIntent.getStringExtra("func"))) {
                        dirPath = returnedIntent.getStringExtra("dirPath");
                        reloadPhotos();
                    }
                }
            } else if (requestCode == CheckBoxState.requestPreview) {
                if (returnedIntent != null) {
                    // The browser returns its selection as a cache key rather than the list
                    // itself; this local list shadows the field, which is cleared next and
                    // refilled from it only on 'update'.
                    List<String> selectedPhotos = (List<String>) ExpiringCache.take(returnedIntent.getStringExtra("selected_img_data"), true);
                    this.selectedPhotos.clear();
                    if ("ok".equals(returnedIntent.getStringExtra("func"))) {
                        // 'ok' sends the browser's list straight back to the caller, even though
                        // the field was just cleared.
                        finishWithPhotos(selectedPhotos);
                    } else if ("update".equals(returnedIntent.getStringExtra("func"))) {
                        if (selectedPhotos != null) {
                            this.selectedPhotos.addAll(selectedPhotos);
                        }
                        adapter.notifyDataSetChanged();
                        // -1 means no position came back; otherwise the grid scrolls to the last
                        // page viewed, and any exception from the scroll is ignored.
                        int imagePosition = returnedIntent.getIntExtra("img_position", -1);
                        if (imagePosition != -1) {
                            try {
                                gridView.smoothScrollToPosition(imagePosition);
                            } catch (Exception e) {
                            }
                        }
                        // Preview stays enabled only while at least one photo is still selected.
                        updateSendButton(this.selectedPhotos.size());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.center_text);
        rightButton = (TextView) findViewById(R.id.right_text_btn);
        leftButton = (TextView) findViewById(R.id.left_text_btn);
        gridView = (GridView) findViewById(R.id.myGrid);
        okButton = (Button) findViewById(R.id.ok_button);
        previewButton = (Button) findViewById(R.id.preview_button);
        // A send label from the caller replaces the layout's text only when it is non-empty.
        if (okButton != null && !TextUtils.isEmpty(sendButtonName)) {
            okButton.setText(sendButtonName);
        }
    }

    private void reloadPhotos() {
        // dirName becomes the last path segment, so '/sdcard/DCIM/Camera' gives 'Camera';
        // LoadPhotosTask later overwrites it with the folder's own name.
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                dirName = dirPath.substring(dirPath.lastIndexOf("/") + 1, dirPath.length());
            } catch (Exception e) {
                Logger.debug("wm", e.getMessage());
            }
        }
        // Switching folders discards the previous selection and disables preview until something
        // is ticked again.
        dirPhotos.clear();
        selectedPhotos.clear();
        updateSendButton(0);
        loadPhotos(dirPath);
    }

    private void setupListeners() {
        titleView.setText("");
        rightButton.setText("取消");
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setText("选择相册");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new DirPickerClickListener(this));
        rightButton.setOnClickListener(new FinishClickListener(this));
        // The adapter stores the activity's own lists, so it sees later additions and removals
        // directly.
        adapter = new AlbumGridAdapter(this, dirPhotos, selectedPhotos);
        gridView.setAdapter(adapter);
        adapter.setOnItemCheckListener(new ItemCheckListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        okButton.setOnClickListener(new SendClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
    }

    /**
     * Returns true only when path was non-empty and actually selected, so the caller unticks the
     * checkbox only after a real removal.
     */
    final boolean removeSelected(String path) {
        if (!TextUtils.isEmpty(path) && selectedPhotos.contains(path)) {
            removeFromList(selectedPhotos, path);
            updateSendButton(selectedPhotos.size());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the preview button follows the count, and size 0 disables it; okButton stays enabled,
     * and SendClickListener rejects an empty selection itself.
     */
    void updateSendButton(int size) {
        if (size > 0) {
            previewButton.setEnabled(true);
        } else {
            previewButton.setEnabled(false);
        }
    }

    /**
     * Removes only the first equal entry; adds are guarded by isSelected, so at most one is
     * expected.
     */
    private void removeFromList(ArrayList<String> items, String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(path)) {
                items.remove(i);
                break;
            }
        }
    }

    /**
     * Runs asynchronously; dirPhotos, dirName and the title are updated later on the main thread
     * in LoadPhotosTask.showResult.
     */
    private void loadPhotos(String dirPath) {
        new LoadPhotosTask(this).execute(dirPath);
    }

    final void updateTitle() {
        // A null dirName, as after a failed load, shows the default album label.
        titleView.setText(dirName == null ? "默认相册" : dirName);
    }

    final void openDirPicker() {
        Intent dirIntent = new Intent(this, ImgDirsActivity.class);
        dirIntent.putExtra("extra_open_anim_in", R.anim.push_right_in);
        dirIntent.putExtra("extra_open_anim_out", R.anim.push_right_out);
        // The picker's answer comes back to onActivityResult under requestPick.
        startActivityForResult(dirIntent, CheckBoxState.requestPick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the paths back under a fresh ExpiringCache key in the 'albumphotos' extra instead of
     * putting the list in the Intent, so the caller must read that key to get them.
     */
    void finishWithPhotos(List<String> photos) {
        Intent returnIntent = new Intent();
        String globalKey = "" + AppUtils.nextSequence();
        ExpiringCache.putDefault(globalKey, photos);
        returnIntent.putExtra("albumphotos", globalKey);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Linear search with equals on the stored entries; a null path simply returns false.
     */
    final boolean isSelected(String path) {
        boolean selected = false;
        for (int i = 0; i < selectedPhotos.size(); i++) {
            if (selectedPhotos.get(i).equals(path)) {
                selected = true;
                break;
            }
        }
        return selected;
    }
}
