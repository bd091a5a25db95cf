/*
 * A runnable walk through the app's start rather than a test with assertions. It starts
 * PortalServer, then keeps launching each activity that the previous one started, capturing every
 * screen, until no new activity appears. capture() prints the visible view tree through print()
 * and draws the root view into a numbered PNG. The shared screens counter makes the file names
 * follow the order in which screens were shown. After the loop it waits for a dialog, captures it,
 * captures the last activity again and stops the portal.
 */
package com.eldedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldedor.control.NewFeatureActivity;
import com.eldedor.portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under its host, Robolectric: `mvn -q test -Dtest=StartApp`. It builds the
 * manifest's launcher activity, follows each activity started, idles the main looper, and prints
 * for each screen its class and the views it shows (ids and texts), writing a PNG of it under
 * target/screens/. On the intro it taps 跳过 (tv_go), as a user would. The portal stand-in answers
 * the app's own host names; the last dialog shown (e.g. the update dialog its data calls for) is
 * printed too, then the last screen again, with what the portal's answers changed on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts captures over the whole run. It is incremented before use, so the first file is
     * numbered 1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        PortalServer portal = new PortalServer().start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent starts the chain; each pass of the loop replaces it with the next
        // activity that was started.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch screen hands on after 1.5 s on a java.util.Timer, in real time.
        Activity activity = null;
        // Overall cap of 60 s of real time. The loop ends sooner once an activity starts nothing
        // within 8 s.
        for (long end = System.currentTimeMillis() + 60000; intent != null && System.currentTimeMillis() < end; ) {
            activity = show(intent);
            if (activity instanceof NewFeatureActivity) {
                // Tapping tv_go on the intro is what starts the next activity.
                activity.findViewById(R.id.tv_go).performClick();
            }
            intent = null;
            // Polls every 100 ms for up to 8 s. Each poll idles the looper so Timer-posted work
            // runs, then checks the queue of started activities.
            for (long wait = System.currentTimeMillis() + 8000; intent == null && System.currentTimeMillis() < wait; ) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) {
                    Thread.sleep(100);
                }
            }
        }
        // The update check answers on a worker thread: wait a little for its dialog.
        for (long wait = System.currentTimeMillis() + 5000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < wait; ) {
            // Sleeping before idling gives the worker's posted dialog time to arrive before the
            // looper is drained.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Having no dialog after 5 s does not fail the run; that capture is simply skipped.
        if (dialog != null) {
            capture(dialog.getWindow().getDecorView(), "Dialog");
        }
        // The tab bar as the portal's tab theme left it, under the dialog.
        capture(activity.getWindow().getDecorView(), activity.getClass().getName());
        portal.stop();
    }

    private Activity show(Intent intent) throws Exception {
        // Robolectric needs the activity's class, so the component class name from the started
        // intent is loaded and checked to be an Activity subclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed to buildActivity so that the activity sees its extras and data.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        capture(activity.getWindow().getDecorView(), type.getName());
        return activity;
    }

    private void capture(View root, String name) throws Exception {
        // Short name for the file: everything after the last dot, or the whole name when it has no
        // dot, as with Dialog.
        String type = name.substring(name.lastIndexOf('.') + 1);
        System.out.println("== Screen " + (++screens) + ": " + name);
        print(root, "  ");
        // A view that was never laid out has a width or height of 0, and createBitmap rejects a
        // size of 0, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + screens + "-" + type + ".png");
        // Creates target/screens on first use.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + png + ")");
    }

    private void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids of 0 or below get no label. The lookup throws for ids that have no resource
            // entry, such as generated ids; that exception is swallowed and the label is left
            // empty.
            id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException generatedId) {
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A view with neither an id nor text is not printed, but its children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
