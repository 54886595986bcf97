package com.jallerio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerio.utlis.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under its host: starts the stand-in backend (stubs/standin) unless something already
 * answers on Constant.HOST:8080, launches the manifest's LAUNCHER activity (or the activity named by
 * -Dlaunch.activity), follows the activities it starts while the main looper runs, prints the screen that
 * settles with its texts and saves a PNG of it (-Dlaunch.png, default target/screen.png).
 * Stops the stand-in at the end. Run through scripts/start; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        StandIn backend = StandIn.answering(Constant.HOST, StandIn.HTTP_PORT) ? null : StandIn.start();
        try {
            show(launch(System.getProperty("launch.activity", "")));
        } finally {
            if (backend != null) backend.stop();
        }
    }

    private static void show(Activity shown) throws Exception {
        System.out.println("Shown: " + shown.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(shown.getWindow().getDecorView(), texts);
        System.out.print(texts);
        String png = System.getProperty("launch.png", "target/screen.png");
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** Starts the named activity (the LAUNCHER one when empty) and follows the activities it starts; returns the one shown. */
    public static Activity launch(String activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = activity.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, activity);
        return follow(start(intent));
    }

    /** Follows the activities that the shown one starts while the main looper runs; returns the one shown. */
    public static Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                if (!current.isFinishing()) continue;
                break;
            }
            current = start(next);
        }
        return current;
    }

    /** Starts the activity of the intent, as the activity manager would, and returns it. */
    public static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
