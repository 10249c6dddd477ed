/*
 * Resolves the app's launcher activity and builds it under Robolectric. It then follows each
 * activity the current one starts, running the looper's clock between steps. Finally it reports
 * the last screen: its class name, the texts of its visible TextViews gathered through
 * AppTest.texts, and a PNG of its decor view.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.chat.smth.peryu.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a person would (README: the start command): the backend stand-in, then the launcher activity from the
 * manifest under Robolectric; prints the visible texts and saves a screenshot (-Dshot=file.png, default app.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTest {
    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the package manager for the activity that matches the launcher intent within the
        // app's own package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Sixty steps of 100 ms move the looper clock forward 6 s so splash delays fall due. The
        // 20 ms sleeps give the backend threads real time to answer.
        for (int i = 0; i < 60; i++) { advance(100); Thread.sleep(20); }
        // follow the screens the app opens by itself (splash -> home or login)
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            // Each activity started by the previous screen is built from its own intent, so any
            // extras it carries reach it.
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            // Thirty steps of 100 ms give each followed screen 3 s of looper time before the next
            // check.
            for (int i = 0; i < 30; i++) { advance(100); Thread.sleep(20); }
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + cls.getSimpleName());
        for (String t : texts(decor)) System.out.println("  " + t);
        // Math.max(1, …) keeps createBitmap from receiving a zero size when the decor view has no
        // layout.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        String shot = System.getProperty("shot", "app.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new java.io.File(shot).getAbsolutePath());
    }
}
