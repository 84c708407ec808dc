/*
 * Starts the manifest's launcher activity and dumps what it shows. The database location falls
 * back to stubs/database, the launch intent is resolved through the package manager, and the
 * activity is built and settled. Then each shown TextView's text is printed depth-first and the
 * decor view is drawn into a PNG.
 */
package com.web.ecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here: the manifest's launcher activity, with the database
 * stand-in at stubs/database unless firebase.database.url is given. Prints each visible text and
 * saves the screen as target/screen.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // An explicit -Dfirebase.database.url wins; the fallback path is resolved against the
        // working directory, so the run must start from the project root.
        if (System.getProperty("firebase.database.url") == null) {
            System.setProperty("firebase.database.url", "file:" + new File("stubs/database").getAbsolutePath());
        }
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager makes this follow whichever activity
        // the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Screens.settle();
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The decor has its laid-out size from the 360x640 dp qualifier, and NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The target directory must already exist, since FileOutputStream does not create parent
        // folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    /**
     * Prints depth-first, so texts come out in view-tree order; isShown also skips text views
     * whose ancestors are hidden.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
