/*
 * Drives a full app launch under Robolectric. Host.prepare resets the sound statics and registers
 * the billing service, then the launcher intent builds Splash. Advancing the main looper lets
 * Splash's delayed start fire, and the activity it asked for is then built by hand from the
 * recorded intent. That front activity's decor view is drawn into a bitmap and written out as a
 * PNG.
 */
package com.brasanex.goalit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game in Robolectric, its host here: the launcher intent opens Splash, its 1 s delay
 * passes and HomeScreen opens. Prints the activity in front and saves its screen to
 * target/screens/home.png. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host.prepare();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), Splash.class);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).setup();
        // The main looper only moves when the test moves it, so idleFor runs whatever was posted
        // within that second, including Splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The class is loaded from the recorded intent's component, so the screen shown is
        // whatever Splash actually started rather than a fixed class.
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("In front: " + front.getClass().getName());
        View decor = front.getWindow().getDecorView();
        // The decor view has been laid out by setup and the idle, so its width and height size the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + new File(dir, "home.png").getAbsolutePath());
    }
}
