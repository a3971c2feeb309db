/*
 * start() chooses the first intent: the launcher's, or a VIEW intent resolved within the app's
 * package. It then runs up to eight steps. Each step lets the looper and background threads run,
 * hands every sized window to show(), and clicks that step's id, if one is given, through click().
 * It then launches whatever activity the app asked to start next. show() draws each root view into
 * a bitmap, and collect() walks the same tree depth-first for its texts. The files and lines
 * printed are the only output; nothing is asserted.
 */
package com.tmall.mmaster2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host): launches the manifest's launcher activity with the
 * launcher's intent, as Android's launcher does, with the app's own Application, then follows each
 * activity the app starts. After each step the main looper runs, every window shown is written as a
 * PNG to target/screens/ and the texts on screen are printed.
 * Options: -Dstart.uri=alimsf://... (starts with ACTION_VIEW on that URI instead),
 * -Dstart.clicks=tv_confirm,... (clicks the views with these id names, one per step, as a user would).
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("StartApp: application " + app.getClass().getName());
        // The package manager's launch intent names the manifest's launcher activity, so the first
        // screen is the one a user's tap would open.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String uri = System.getProperty("start.uri", "");
        if (!uri.isEmpty()) {
            // setPackage limits resolution to this app. The resolved component is stored so
            // launch() can load its class by name; if nothing resolves, the component is null and
            // launch() fails on it.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        // A missing or empty start.clicks gives no clicks; otherwise e.g. tv_confirm,btn_ok gives
        // two ids, clicked at steps 0 and 1.
        String[] clicks = System.getProperty("start.clicks", "").isEmpty() ? new String[0]
                : System.getProperty("start.clicks").split(",");
        Activity activity = launch(intent);
        for (int step = 0; step < 8 && activity != null; step++) {
            // Advancing the looper's clock by a second lets delayed posts run. The 100 rounds of
            // 20 ms sleep then give background threads about two seconds to post their results,
            // with the looper run after each sleep.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            for (int i = 0; i < 100; i++) { // the app's server replies and list rendering run on background threads
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(step);
            if (step < clicks.length) {
                click(clicks[step]);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Robolectric hands out each started intent once, so an activity asked for during this
            // step is launched exactly one time.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            } else if (step >= clicks.length) {
                break;
            }
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("StartApp: starting " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void click(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 when the name is not an id of the app's package.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // Every window root is searched, dialogs included, and only the first match, in
        // WindowManagerGlobal's order, is clicked.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
            if (v != null) {
                System.out.println("StartApp: click " + idName);
                v.performClick();
                return;
            }
        }
        System.out.println("StartApp: no view " + idName + " on screen");
    }

    private void show(int step) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            // A window not laid out yet has no size, and Bitmap.createBitmap does not accept a
            // zero width or height, so such a window is skipped.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // n numbers the windows within one step; e.g. the second window drawn at step 3 is
            // written as step3-1.png.
            File png = new File(dir, "step" + step + "-" + (n++) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collect(root, texts);
            System.out.println("StartApp: window " + name + " -> " + png + "\n" + texts);
        }
    }

    private void collect(View v, StringBuilder out) {
        // With -Dstart.tree set, every view, hidden ones too, adds a line with its class,
        // visibility code and width x height.
        if (System.getProperty("start.tree") != null) out.append("  # ").append(v.getClass().getSimpleName()).append(' ').append(v.getVisibility()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        // A view that is not VISIBLE stops the walk, so no text below it is listed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  | ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
