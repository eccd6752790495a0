/*
 * Drives the app through its launch path under Robolectric and saves each screen it reaches. The
 * welcome activity is built and its agreement dialog accepted, and an advert is tapped through if
 * one shows. The intent the welcome screen starts is then turned back into a class by loadActivity
 * and built as the home activity. shot draws a view's whole window into a PNG under target/screens
 * and prints which activity reached it. Waiting relies on waitFor and settle from AppTestBase.
 */
package com.brarera.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.ui.activity.guide.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: `mvn -B test -Dtest=StartApp`. Plays the host's part only: it starts the backend
 * stand-in (AppTestBase), launches the app's launcher activity as Android would, taps the agreement's accept
 * button as a user would, starts each activity the app asks for, and prints every screen reached with a PNG
 * screenshot of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // settle lets pending main-thread work run, so that the latest dialog looked up next is
        // the agreement.
        settle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The dialog's own decor view is captured, since the activity's window does not contain
        // the dialog.
        shot(welcome, "1-welcome-agreement", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.btn_choose_right).performClick();

        // Either outcome ends the wait. A started activity means the app moved on by itself; a
        // visible tv_tg means the advert is up and must be tapped.
        waitFor("the app to leave the welcome screen", () -> shadowOf(welcome).peekNextStartedActivity() != null
                || welcome.findViewById(R.id.tv_tg).getVisibility() == View.VISIBLE);
        if (shadowOf(welcome).peekNextStartedActivity() == null) {
            shot(welcome, "2-welcome-advert", welcome.getWindow().getDecorView());
            welcome.findViewById(R.id.tv_tg).performClick();
        }
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Passing the intent to the builder lets the home activity read whatever extras the
        // welcome screen set.
        Activity home = Robolectric.buildActivity(loadActivity(next), next).setup().get();
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        // The goods list is filled after setup, so the screenshot waits for at least one bound
        // item and then settles once more for layout.
        waitFor("the home screen's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        settle();
        shot(home, "3-home", home.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            // Resolves the explicit component's class name on the test class path; a
            // ClassNotFoundException is rethrown unchecked so the test fails with its cause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void shot(Activity activity, String name, View root) throws IOException {
        // getRootView climbs to the top of the window, so any view inside a dialog or activity
        // captures the whole window.
        View view = root.getRootView();
        // Math.max keeps both dimensions at 1 or more, because createBitmap rejects a zero width
        // or height from a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen reached: " + activity.getClass().getSimpleName() + " (" + name + ") -> " + file);
    }
}
