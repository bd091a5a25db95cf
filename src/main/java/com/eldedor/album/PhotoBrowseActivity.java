/*
 * Shows photos full screen in a swipeable pager with a checkbox for the current photo, in one of
 * two modes chosen by the 'isPreview' extra. In preview mode the pages are the passed selection
 * itself; otherwise they are every photo of dirPath starting at img_position, with the selection
 * loaded alongside. startBrowse stores the selection in ExpiringCache and puts its key, the quota
 * and the labels in the Intent. finishWithFunc returns the edited selection, the current position
 * and a func word the same way.
 */
package com.eldedor.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tortatix.android.lib.image.ImageManager;
import cn.tortatix.android.lib.image.ImageRequest;
import cn.tortatix.android.lib.utils.AppUtils;
import cn.tortatix.android.lib.utils.ExpiringCache;
import uk.co.senab.photoview.PhotoView;

import com.eldedor.R;
import com.eldedor.control.WMBaseActivity;
import com.eldedor.view.AlbumViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览Activity
 */
public class PhotoBrowseActivity extends WMBaseActivity {
    /**
     * photoPaths are the pages and selectedPaths is the selection being edited and returned; in
     * preview mode both start with the same contents but are separate lists, so unticking a page
     * does not remove it from the pager.
     */
    List<String> selectedPaths = new ArrayList<String>(), photoPaths = new ArrayList<String>();
    /**
     * Page index reported back to the caller; it stays 0 on open in preview mode.
     */
    int imagePosition = 0;
    private View titleBar, bottomLayout;
    private TextView centerText, countInfo;
    private ImageView backButton;
    private ViewPager pager;
    private Button okButton;
    ImageView checkBox;
    private boolean isPreview = false;
    private String sendText;
    private String dirPath;
    int photoRemain = 0;
    int photoCount = 0;
    int fromId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        photoRemain = getIntent().getIntExtra("photoRemain", 0);
        photoCount = getIntent().getIntExtra("photoCount", 0);
        sendText = getIntent().getStringExtra("sendText");
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        fromId = getIntent().getIntExtra("from_id", 0);
        if (isPreview) {
            // Preview mode needs both a selection key and a non-empty list, and if either is
            // missing the screen closes at once.
            String selected_img_data = getIntent().getStringExtra("selected_img_data");
            if (selected_img_data == null) {
                finish();
                return;
            }
            selectedPaths.clear();
            // The cached list's elements are copied into this activity's own lists, so edits here
            // do not change the cached list object.
            selectedPaths.addAll((List<String>) ExpiringCache.take(selected_img_data, true));
            photoPaths.clear();
            photoPaths.addAll(selectedPaths);
            if (photoPaths.size() == 0) {
                finish();
                return;
            }
        } else {
            // Browse mode tolerates a missing selection but needs a folder that AlbumDirManager
            // can still resolve.
            String selected_img_data = getIntent().getStringExtra("selected_img_data");
            selectedPaths.clear();
            if (selected_img_data != null) {
                selectedPaths.addAll((List<String>) ExpiringCache.take(selected_img_data, true));
            }
            dirPath = getIntent().getStringExtra("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
                finish();
                return;
            }
            AlbumDirManager.AlbumDirInfo dirInfo = AlbumDirManager.getInstance(this).getDirInfo(dirPath);
            if (dirInfo == null) {
                finish();
                return;
            }
            photoPaths.clear();
            photoPaths.addAll(dirInfo.photos);
            // Defaults to 0 when the extra is absent.
            imagePosition = getIntent().getIntExtra("img_position", 0);
        }
        initViews();
    }

    protected void initViews() {
        titleBar = findViewById(R.id.titlebar);
        bottomLayout = findViewById(R.id.bottom_layout);
        centerText = (TextView) findViewById(R.id.center_text);
        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(new BackClickListener(this));
        pager = (AlbumViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PhotoPagerAdapter(photoPaths));
        pager.setOnPageChangeListener(new PageChangeListener(this));
        checkBox = (ImageView) findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        okButton = (Button) findViewById(R.id.ok_button);
        countInfo = (TextView) findViewById(R.id.count_info);
        if (!TextUtils.isEmpty(sendText)) {
            okButton.setText(sendText);
        }
        okButton.setOnClickListener(new OkClickListener(this));
        // Position 0 is already the current page, so its checkbox and the count are set directly
        // here; any other starting position is handled only by moving the pager.
        if (imagePosition == 0) {
            if (selectedPaths.contains(photoPaths.get(imagePosition))) {
                CheckBoxState.setCheckState(checkBox, "true");
            } else {
                CheckBoxState.setCheckState(checkBox, "false");
            }
            setCountText(selectedPaths.size());
        } else {
            pager.setCurrentItem(imagePosition);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Overload without fromId, which passes 0.
     */
    public static void startBrowse(WMBaseActivity host, int requestCode, boolean isPreview, List<String> selectedPhotos, String dirPath, int imagePosition, int photoRemain, int photoCount,
                                   String sendText) {
        startBrowse(host, requestCode, isPreview, selectedPhotos, dirPath, imagePosition, photoRemain, photoCount, sendText, 0);
    }

    public static void startBrowse(WMBaseActivity host, int requestCode, boolean isPreview, List<String> selectedPhotos, String dirPath, int imagePosition, int photoRemain, int photoCount,
                                   String sendText, int fromId) {
        Intent browseIntent = new Intent(host, PhotoBrowseActivity.class);
        // The selection list goes into ExpiringCache under a fresh sequence key; only the key
        // travels in the Intent, and onCreate takes it back out.
        String globalKey = "" + AppUtils.nextSequence();
        ExpiringCache.putDefault(globalKey, selectedPhotos);
        browseIntent.putExtra("selected_img_data", globalKey);
        browseIntent.putExtra("isPreview", isPreview);
        browseIntent.putExtra("img_position", imagePosition);
        browseIntent.putExtra("dirPath", dirPath);
        browseIntent.putExtra("photoRemain", photoRemain);
        browseIntent.putExtra("photoCount", photoCount);
        browseIntent.putExtra("sendText", sendText);
        browseIntent.putExtra("from_id", fromId);
        host.startActivityForResult(browseIntent, requestCode);
    }

    /**
     * Back is consumed and turned into an 'update' result so the caller keeps any ticks changed
     * here; other keys return false and are not passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithFunc("update");
            ok = true;
        }
        return ok;
    }

    /**
     * Shows the raw number of selected photos.
     */
    void setCountText(int count) {
        countInfo.setText(String.valueOf(count));
    }

    /**
     * Returns the current page, the func word and the selection under a fresh cache key;
     * AlbumActivity acts on 'update' and 'ok'.
     */
    public void finishWithFunc(String func) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("img_position", imagePosition);
        returnIntent.putExtra("func", func);
        String globalKey = "" + AppUtils.nextSequence();
        ExpiringCache.putDefault(globalKey, selectedPaths);
        returnIntent.putExtra("selected_img_data", globalKey);
        setResult(RESULT_OK, returnIntent);
        finish();
    }



    /**
     * Returns true only after a real removal of a non-empty path, and then updates the count
     * label.
     */
    boolean removeSelected(String path) {
        if (!TextUtils.isEmpty(path) && selectedPaths.contains(path)) {
            removeFromList(selectedPaths, path);
            setCountText(selectedPaths.size());
            return true;
        } else {
            return false;
        }
    }

    private void removeFromList(List<String> items, String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(path)) {
                items.remove(i);
                break;
            }
        }
    }

    /**
     * Builds each page on demand from the shared path list; pages are PhotoView instances, so they
     * can be zoomed.
     */
    class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {
        final PhotoBrowseActivity activity = PhotoBrowseActivity.this;
        private List<String> paths = new ArrayList<String>();

        @Override
        public Object instantiateItem(ViewGroup container,int position) {
            return createPage(container, position);
        }

        public PhotoPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        public View createPage(final ViewGroup container, final int position) {
            final PhotoView pv = new PhotoView(container.getContext());
            pv.setPadding(2, 0, 2, 0);
            ImageRequest request = new ImageRequest();
            // Full-screen pages request 500x500 images, larger than the 100x100 grid thumbnails.
            request.setLocalPath(paths.get(position));
            request.requestWidth = 500;
            request.requestHeight = 500;
            ImageManager.getInstance().display(request, pv, R.color.white, R.color.white);
            container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pv.setOnViewTapListener(new PhotoTapListener(this));
            return pv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // The page object is the view itself, so removing it matches the identity test in
            // isViewFromObject.
            container.removeView((View) item);
        }

        @Override
        public boolean isViewFromObject(View view, Object item) {
            return view == item;
        }
    }

    /**
     * The title bar and bottom bar are shown or hidden together, based on the title bar's current
     * visibility.
     */
    final void toggleBars() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
