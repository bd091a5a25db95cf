/*
 * Lists the album folders found on the device so the user can pick one for the grid screen.
 * onCreate reads the quota extras, binds the title bar and list, and then starts
 * LoadAlbumDirsTask, which fills the dirs list shared with DirListAdapter. Leaving by the back key
 * sets RESULT_OK with func 'cancel', which AlbumActivity treats as a request to close itself too.
 */
package com.eldedor.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldedor.R;
import com.eldedor.control.WMBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImgDirsActivity extends WMBaseActivity {

    private ListView dirListView;
    private TextView titleView, cancelButton;
    DirListAdapter adapter;
    /**
     * Filled in place by the loading task; the adapter holds this same list.
     */
    List<AlbumDirManager.AlbumDirInfo> dirs = new ArrayList<AlbumDirManager.AlbumDirInfo>();
    private int photoRemain = 0;
    private int photoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_dir);
        photoRemain = getIntent().getIntExtra("photoRemain", 0);
        photoCount = getIntent().getIntExtra("photoCount", 0);
        initViews();
        setupViews();
        loadDirs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both left title buttons, if the layout has them, are hidden on each resume.
        View btn = findViewById(R.id.left_image_btn);
        if (btn != null) {
            btn.setVisibility(View.GONE);
        }
        btn = findViewById(R.id.left_text_btn);
        if (btn != null) {
            btn.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.center_text);
        cancelButton = (TextView) findViewById(R.id.right_text_btn);
        dirListView = (ListView) findViewById(R.id.album_dirs_lv);
    }

    private void setupViews() {
        titleView.setText("本地相册");
        cancelButton.setText("取消");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new DirCancelClickListener(this));
        adapter = new DirListAdapter(this, dirs);
        dirListView.setAdapter(adapter);
        dirListView.setOnItemClickListener(new DirItemClickListener(this));
    }

    private void loadDirs() {
        // No folder path is needed, so an empty argument array is passed.
        new LoadAlbumDirsTask(this).execute(new String[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a 'cancel' result; a plain finish would return
        // RESULT_CANCELED, which AlbumActivity ignores, so it would stay open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * RESULT_OK is used even for cancel because AlbumActivity acts only on that result code.
     */
    final void cancelAndFinish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("func", "cancel");
        setResult(RESULT_OK, returnIntent);
        finish();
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
}
