/*
 * Drives the app from its launch screen to the main screen under Robolectric, then reports what
 * that screen shows. Permissions are granted before Splash starts. The intent that Splash starts
 * is fed by hand into a new PlayRecord. The main looper is pumped through TestSupport.waitUntil
 * until the feed has put a user name on screen, and only then are the texts printed and the window
 * drawn into a PNG.
 */
package com.welvato.meeyau;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches Splash as a user does, goes on to the main screen it opens,
 * prints what the screen shows and saves a picture of it as target/start-screen.png.
 * Not one of the tests (its name keeps it out of `mvn test`); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Granted on the application's shadow before any activity exists, so permission checks
        // made by Splash already see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent[] next = new Intent[1];
        // Splash starts its next screen from a callback, so the looper is idled until a started
        // intent is recorded. The one-element array lets the lambda hand that intent out, since a
        // lambda may only capture effectively final locals.
        TestSupport.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        // Robolectric records a started activity but does not launch it, so PlayRecord is built
        // from Splash's intent here. visible() attaches the window, which gives the views a layout
        // and a size for the drawing below.
        Activity main = Robolectric.buildActivity(PlayRecord.class, next[0]).setup().visible().get();
        TextView user = main.findViewById(R.id.username);
        // The username text is filled when the feed reply arrives, so a non-empty text marks a
        // loaded video. If that never happens, waitUntil fails the run after 20 seconds.
        TestSupport.waitUntil(() -> user.getText().length() > 0);

        System.out.println("Screen: " + main.getClass().getSimpleName());
        // Each tab label is added only when it shows, and the separator goes only before the
        // second label. With both tabs showing, the line reads the two labels joined by " | ".
        // With only the following tab showing, the line starts with the separator.
        System.out.println("Tabs: " + shown(main, R.id.trending, "") + shown(main, R.id.following, " | "));
        System.out.println("Video by: " + user.getText());
        System.out.println("Text: " + text(main, R.id.desc));
        System.out.println("Likes: " + text(main, R.id.likey) + ", comments: " + text(main, R.id.commenty));
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // The comma goes before every item but the first, so an empty menu prints nothing
            // after the colon.
            titles.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Bottom navigation: " + titles);

        View root = main.getWindow().getDecorView();
        // The size comes from the laid-out decor view at the xhdpi density. A width or height of
        // zero would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    private static CharSequence text(Activity activity, int id) {
        // The cast is unchecked: the id must name a TextView in this activity, or the cast or the
        // getText call fails.
        return ((TextView) activity.findViewById(id)).getText();
    }

    /** The tab's label after the separator when it shows, else nothing. */
    private static String shown(Activity activity, int id, String separator) {
        // isShown is true only if the view and all of its ancestors are visible and attached to a
        // window.
        return activity.findViewById(id).isShown() ? separator + text(activity, id) : "";
    }
}
