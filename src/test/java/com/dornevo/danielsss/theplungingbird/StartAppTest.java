/*
 * Launches the app through the launcher intent that the package manager reports, so the activity
 * under test is whichever one the manifest names, and drives it to the resumed state under
 * Robolectric. It then waits for the welcome image to load and walks the visible view tree, depth
 * first, into labelled lines in a shared list. Those lines are printed and then checked, together
 * with the ad view, the toolbar menu and the application's media player.
 */
package com.dornevo.danielsss.theplungingbird;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would (the Application, then the launcher activity that the
 * manifest names) and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartAppTest {

    @Test
    public void startsOnTheMainScreenWithMusic() throws Exception {
        // The device's audio decoder: every sound file is 500 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // When no launcher activity is declared, this gives null and the test fails with an
        // exception at getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the window's views exist
        // and are attached.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ImageView welcome = activity.findViewById(R.id.iv_welcomeBackgroundImage);
        // This polls at most 200 times with 10 ms sleeps, about 2 s. If the drawable never
        // arrives, the assertNotNull below fails.
        for (int i = 0; i < 200 && welcome.getDrawable() == null; i++) {
            Thread.sleep(10);    // Glide decodes off the main thread
            // Idling runs the tasks posted to the main thread, which is where a finished load is
            // handed back to the view.
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> shown = new ArrayList<>();
        list(activity.getWindow().getDecorView(), shown);
        System.out.println("Main screen of " + activity.getClass().getSimpleName() + ":");
        for (String line : shown) System.out.println("  " + line);

        assertTrue(activity instanceof MainActivity);
        assertTrue(shown.contains("Toolbar title: The Plunging Bird"));
        assertTrue(shown.contains("Button: Start"));
        assertNotNull(welcome.getDrawable());
        assertTrue(activity.findViewById(R.id.theAdView) instanceof AdView);
        // The toolbar is expected to hold six menu items.
        assertEquals(6, ((Toolbar) activity.findViewById(R.id.myToolbar)).getMenu().size());
        MyApplication app = (MyApplication) activity.getApplication();
        assertNotNull(app.getMediaPlayer());
        assertTrue(app.getMediaPlayer().isPlaying());
        System.out.println("Background music playing: " + app.getMediaPlayer().isPlaying());
    }

    /**
     * A GONE or INVISIBLE view is skipped together with its whole subtree. Button is tested before
     * TextView because it is a subclass.
     */
    private static void list(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Toolbar) {
            shown.add("Toolbar title: " + ((Toolbar) view).getTitle());
        } else if (view instanceof Button) {
            shown.add("Button: " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            shown.add("Text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && view.getId() != View.NO_ID) {
            shown.add("Image: " + view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof AdView) {
            shown.add("Ad banner (stand-in)");
        }
        // The toolbar's children are not visited, so its title is listed only once.
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
