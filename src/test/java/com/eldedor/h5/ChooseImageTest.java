/*
 * Sends a page's chooseImage and uploadImage JSON-RPC calls through MainActivity's WebView and
 * follows them into the camera, the album grid and the album list. Requests go in through the
 * GJNativeAPI interface. Answers come back as the last URL loaded into the WebView, and answer
 * parses that URL for the onMessage payload with the matching id. MediaHost, registered under the
 * media authority, serves the photos a test writes. A paused executor holds AsyncTasks until idle
 * runs them, and waitFor alternates idle with short sleeps for work on other threads.
 */
package com.eldedor.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tortatix.android.lib.ResourceIds;
import cn.tortatix.android.lib.html5.WebViewWrapper;
import cn.tortatix.android.lib.html5.jsonrpc.JsonRpcRouter;
import cn.tortatix.android.lib.image.ImageManager;
import cn.tortatix.android.lib.image.ImageRequest;

import com.eldedor.R;
import com.eldedor.album.AlbumActivity;
import com.eldedor.album.ImgDirsActivity;
import com.eldedor.control.MainActivity;
import com.eldedor.portal.PortalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A page's chooseImage / uploadImage, from the main screen's page through the camera and album screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseImageTest {
    /**
     * The host's media store: answers the image query with the photos a test wrote; a scan (the
     * framework's, of a file: camera output) indexes the file and gives its content: Uri, which opens that file.
     */
    public static class MediaHost extends ContentProvider {
        /**
         * Shared by all tests and cleared in setUp; a photo's index here is the id in its content
         * Uri, so entries are only ever appended.
         */
        static final List<String> photos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and order are ignored: every query gets a single DATA column
         * listing all paths in the order they were added.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[] {photo});
            }
            return cursor;
        }
        /**
         * Any method name does the same thing: arg is appended as a new path, and the returned Uri
         * carries its index as the id, so with two photos listed the new one gets id 2.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            photos.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.size() - 1));
            return out;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The Uri's id indexes photos directly; an id past the end throws
            // IndexOutOfBoundsException rather than FileNotFoundException.
            return ParcelFileDescriptor.open(new File(photos.get((int) ContentUris.parseId(uri))), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The app's AsyncTasks run when a test idles, after the screen's first layout. */
    private static final PausedExecutorService tasks = new PausedExecutorService();
    private MainActivity main;
    private WebView web;
    private int ids;
    private Intent albumIntent;

    @Before
    public void setUp() {
        MediaHost.photos.clear();
        // Must come before the activity is built, so that AsyncTasks the screen starts queue on
        // the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Registered before MainActivity starts, so media queries from the app reach MediaHost.
        Robolectric.buildContentProvider(MediaHost.class).create("media");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Walks the decor view tree for the first WebView; tests reach its shadow through this
        // field.
        web = findWebView(main.getWindow().getDecorView());
    }

    @Test
    public void chooseImageShowsAlbumAndCamera() throws Exception {
        // The params use unquoted keys and single quotes, which the lenient org.json parser
        // accepts.
        call("chooseImage", "{count:1,sourceType:['album','camera']}");
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.listView);
        assertEquals("相册", list.getAdapter().getItem(0));
        assertEquals("拍照", list.getAdapter().getItem(1));
    }

    @Test
    public void cameraPhotoAnswersOneCompressedJpeg() throws Exception {
        String id = takePhoto();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Uri.parse(id).getPath(), bounds);
        // The camera wrote 3000 pixels wide, so a width of 2000 shows the app scaled the photo
        // down, and the MIME type shows it was saved as JPEG.
        assertEquals(2000, bounds.outWidth);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The page shows it through the local scheme.
        try (InputStream served = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, id).getData()) {
            assertEquals(new File(Uri.parse(id).getPath()).length(), served.readAllBytes().length);
        }
    }

    @Test
    public void cameraThatCannotOpenSaysSo() throws Exception {
        // With activity checking on, the capture intent finds no camera, which the test expects to
        // end in the toast.
        shadowOf(main.getApplication()).checkActivities(true);
        call("chooseImage", "{sourceType:['camera']}");
        pick("拍照");
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileUriKeepsItsPathInTheLocalId() throws Exception {
        int id = call("chooseImage", "{sourceType:['album']}");
        WMJsonRpcServer server = (WMJsonRpcServer) ((WebViewWrapper) main.findViewById(R.id.webview)).getRpcServer();
        // Feeds a file: Uri straight into the server's answer path, skipping the album screen; the
        // localId swaps the file scheme for wm1t and keeps the path.
        server.sendChosenImages(new String[] {"file:///sdcard/DCIM/profile/a.jpg"}, "album");
        JSONArray localIds = answer(id, main).getJSONObject("result").getJSONArray("localIds");
        assertEquals("wm1t:///sdcard/DCIM/profile/a.jpg", localIds.getString(0));
    }

    @Test
    public void albumPickAnswersTwoAndRefusesAThird() throws Exception {
        for (int i = 0; i < 3; i++) {
            photo("Camera/" + i + ".jpg", 400);
        }
        int id = call("chooseImage", "{count:2,sourceType:['album']}");
        AlbumActivity album = openAlbum();
        AdapterView<?> grid = album.findViewById(R.id.myGrid);
        for (int i = 0; i < 3; i++) {
            // Three clicks against a count of 2: the third is refused with a toast, and the answer
            // still holds only two ids.
            grid.getChildAt(i).findViewById(R.id.checkbox).performClick();
        }
        assertEquals("最多只能上传2张图片", ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.ok_button).performClick();
        JSONObject result = answer(id, album).getJSONObject("result");
        assertEquals("album", result.getString("sourceType"));
        assertEquals(2, result.getJSONArray("localIds").length());
    }

    @Test
    public void albumThumbnailShowsAfterAFailedImageLoad() throws Exception {
        ImageRequest failing = new ImageRequest();
        failing.setLocalPath(photo("Thumbs/a.jpg", 400));
        // A view outside any screen: showing its image fails on the image thread.
        ImageManager.getInstance().display(failing, new ImageView(main.getApplicationContext()), null, null);
        // Gives the image thread time to fail before the album opens, so the thumbnail load comes
        // after that failure.
        Thread.sleep(1000);
        call("chooseImage", "{count:1,sourceType:['album']}");
        AdapterView<?> grid = openAlbum().findViewById(R.id.myGrid);
        // The thumbnail must still become a BitmapDrawable, so one failed load must not stop later
        // ones.
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.image_view)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anotherAlbumFromTheAlbumList() throws Exception {
        photo("Camera/a.jpg", 400);
        String other = photo("Screenshots/b.jpg", 400);
        call("chooseImage", "{count:1,sourceType:['album']}");
        AlbumActivity album = openAlbum();
        album.findViewById(R.id.left_text_btn).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        ImgDirsActivity dirs = Robolectric.buildActivity(ImgDirsActivity.class, open).setup().get();
        ListView list = dirs.findViewById(R.id.album_dirs_lv);
        // The two folders written above give two rows; row 1 is expected to be Screenshots, whose
        // single photo the grid must then show.
        waitFor(() -> list.getCount() == 2);
        idle();
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Results are not passed between built activities on their own, so the list screen's
        // result intent is handed to the album here.
        shadowOf(album).receiveResult(open, Activity.RESULT_OK, shadowOf(dirs).getResultIntent());
        AdapterView<?> grid = album.findViewById(R.id.myGrid);
        waitFor(() -> grid.getAdapter().getCount() == 1 && other.equals(grid.getAdapter().getItem(0)));
    }

    @Test
    public void uploadImageSendsTheChosenPhoto() throws Exception {
        // Each upload test starts its own server, and finally stops it even when an assertion
        // fails.
        PortalServer portal = new PortalServer().start();
        try {
            String localId = takePhoto();
            int id = call("uploadImage", "{localId:'" + localId + "'}");
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals("正在上传图片", ((TextView) progress.findViewById(ResourceIds.ViewIds.message)).getText().toString());
            // The result is itself a JSON string, so it is parsed again to read size and url.
            JSONObject stored = new JSONObject(answer(id, main).getString("result"));
            assertFalse(progress.isShowing());
            byte[] sent = Files.readAllBytes(new File(Uri.parse(localId).getPath()).toPath());
            assertEquals(sent.length, stored.getInt("size"));
            // Fetching the stored URL must return exactly the bytes of the file the localId names.
            HttpURLConnection get = (HttpURLConnection) new URL(stored.getString("url")).openConnection();
            try (InputStream in = get.getInputStream()) {
                assertArrayEquals(sent, in.readAllBytes());
            }
        } finally {
            portal.stop();
        }
    }

    @Test
    public void uploadImageOfAnUnknownIdFails() throws Exception {
        // No chooseImage in this test produced this id, so the page gets error -32005 instead of a
        // result.
        int id = call("uploadImage", "{localId:'wm1t:///sdcard/DCIM/a.jpg'}");
        JSONObject error = answer(id, main).getJSONObject("error");
        assertEquals(-32005, error.getInt("code"));
    }

    /** Picks 拍照 on the page's chooseImage, plays the camera and returns the page's one localId. */
    private String takePhoto() throws Exception {
        int id = call("chooseImage", "{sourceType:['camera']}");
        pick("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1001, camera.requestCode);
        // Writes a 3000-pixel-wide JPEG to the Uri the capture intent asked for, as a camera
        // would, before reporting RESULT_OK.
        write(main.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 3000);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        JSONObject result = answer(id, main).getJSONObject("result");
        assertEquals("camera", result.getString("sourceType"));
        JSONArray localIds = result.getJSONArray("localIds");
        assertEquals(1, localIds.length());
        assertTrue(localIds.getString(0).startsWith("wm1t:///"));
        return localIds.getString(0);
    }

    /** Picks 相册 on the open 选择 list and opens the album screen it starts; the grid shows the default album. */
    private AlbumActivity openAlbum() {
        pick("相册");
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1002, open.requestCode);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open.intent).setup().get();
        AdapterView<?> grid = album.findViewById(R.id.myGrid);
        waitFor(() -> grid.getCount() > 0);
        idle();
        // Kept so that answer can return the album's result to the main screen under the intent
        // that started it.
        albumIntent = open.intent;
        return album;
    }

    private void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(ResourceIds.ViewIds.listView);
        // Clicks every row whose label matches; getView builds a fresh row, since the dialog's
        // list may not be laid out yet.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idle();
    }

    private int call(String method, String params) throws Exception {
        // ids counts up within one test instance, so each request gets a fresh id; it goes out as
        // a string, and answer compares it as a string.
        int id = ++ids;
        JSONObject request = new JSONObject().put("jsonrpc", "2.0").put("id", String.valueOf(id))
                .put("method", method).put("params", new JSONObject(params));
        ((JsonRpcRouter.GJNativeAPI) shadowOf(web).getJavascriptInterface("GJNativeAPI")).send(request.toString());
        // Lets the router, and any dialog or AsyncTask it starts, run before the test looks at
        // them.
        idle();
        return id;
    }

    /** The page's answer to request id; a finished album screen's result is handed to the main screen first. */
    private JSONObject answer(int id, Activity from) throws Exception {
        // An album answer comes from a finished AlbumActivity, and only after its result reaches
        // main can main's WebView answer the page.
        if (from != main) {
            assertTrue(from.isFinishing());
            ShadowActivity shadow = shadowOf(from);
            shadowOf(main).receiveResult(albumIntent, shadow.getResultCode(), shadow.getResultIntent());
        }
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            String url = shadowOf(web).getLastLoadedUrl();
            // 11 is the length of onMessage(' so start points just past the quote; with no marker
            // indexOf gives -1 + 11 = 10, which the check below rejects, and a null URL gives -1.
            int start = url == null ? -1 : url.indexOf("onMessage('") + 11;
            if (start > 10) {
                try {
                    // The payload runs to the ') : marker, and every backslash escape is undone by
                    // dropping the backslash; a payload for another id resets found to null so the
                    // wait goes on.
                    JSONObject json = new JSONObject(url.substring(start, url.indexOf("') :")).replaceAll("\\\\(.)", "$1"));
                    found[0] = String.valueOf(id).equals(json.optString("id")) ? json : null;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String photo(String name, int width) throws Exception {
        // Each photo goes into a DCIM subfolder named by its path, so the album list groups photos
        // by folder; the path is also listed in MediaHost.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        write(new FileOutputStream(file), width);
        MediaHost.photos.add(file.getPath());
        return file.getPath();
    }

    private static void write(OutputStream stream, int width) throws Exception {
        // The height is a third of the width, and the red channel is width % 256: 400 gives
        // 400x133 with red 144, and 3000 gives 3000x1000 with red 184.
        Bitmap bitmap = Bitmap.createBitmap(width, width / 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(width % 256, 120, 200));
        try (OutputStream out = stream) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // Fails with timed out after ten seconds; between checks it idles and sleeps 20 ms so that
        // other threads and the looper can move on.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void idle() {
        // Queued AsyncTasks run first and then the main looper, so results they post to the main
        // thread are handled in the same call.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Searches depth first; a view that is not a ViewGroup ends the loop at once and yields
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
