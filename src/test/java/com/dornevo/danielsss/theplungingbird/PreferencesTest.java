/*
 * Checks the preferences dialog against the "MyPreferences" shared preferences, the next game and
 * the application's music player. Each test opens the dialog through the toolbar menu of a freshly
 * built MainActivity and clicks its switches and list rows. It then reads the stored values, the
 * latest toast, or a StartGame built from the intent the Start button launches. Values written
 * before openPreferences() are what the dialog shows, so writing them first tests the dialog's
 * initial state.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PreferencesTest {
    private MyApplication app;
    private SharedPreferences preferences;
    private MainActivity activity;
    private DialogFragment dialog;

    @Before
    public void setUp() {
        // A 500 ms media info for every data source lets the application's music player and the
        // game's sound players be created and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // This is the same preferences file that the dialog and the game read.
        preferences = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    private void openPreferences() {
        // A new activity on every call, so the dialog is built from the values stored at that
        // moment.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) activity.findViewById(R.id.myToolbar)).getMenu().performIdentifierAction(R.id.preferences, 0);
        // Idling commits the dialog's pending show transaction so the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("preferencesDialogTag");
        assertTrue(dialog.getDialog().isShowing());
    }

    private Switch findSwitch(int id) {
        return dialog.getView().findViewById(id);
    }

    private View row(int listId, int position) {
        RecyclerView list = dialog.getView().findViewById(listId);
        // Rows come from the laid-out list, so the position must be one the list has laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean ticked(int listId, int position, int checkId) {
        // A row counts as chosen when its check icon is visible.
        return row(listId, position).findViewById(checkId).getVisibility() == View.VISIBLE;
    }

    private StartGame startTheNextGame() {
        Intent start = null;
        // Finds the Start button by its text among the touchable views, clicks it and takes the
        // intent it starts.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Start".contentEquals(((TextView) v).getText())) {
                v.performClick();
                start = shadowOf(activity).getNextStartedActivity();
            }
        }
        // Building StartGame from that intent makes it read the current preferences, as the real
        // next game would.
        return Robolectric.buildActivity(StartGame.class, start).setup().get();
    }

    @Test
    public void birdAndBackgroundChosenInTheDialogAreDrawnInTheNextGame() {
        openPreferences();
        // The defaults are both switches on and the first bird chosen.
        assertTrue(findSwitch(R.id.flapSoundSwitch).isChecked());
        assertTrue(findSwitch(R.id.backgroundMusicSwitch).isChecked());
        assertEquals("Plum", ((TextView) row(R.id.rv_chooseBirds, 2).findViewById(R.id.tv_birdTitle)).getText().toString());
        assertEquals(4, ((RecyclerView) dialog.getView().findViewById(R.id.rv_chooseBackgrounds)).getAdapter().getItemCount());
        assertTrue(ticked(R.id.rv_chooseBirds, 0, R.id.iv_birdCheck));

        // Choosing a row moves the tick, so each list keeps exactly one ticked row.
        row(R.id.rv_chooseBirds, 2).performClick();
        row(R.id.rv_chooseBackgrounds, 3).performClick();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, ticked(R.id.rv_chooseBirds, i, R.id.iv_birdCheck));
            assertEquals(i == 3, ticked(R.id.rv_chooseBackgrounds, i, R.id.iv_backgroundCheck));
        }
        row(R.id.rv_chooseBirds, 1).performClick();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1, ticked(R.id.rv_chooseBirds, i, R.id.iv_birdCheck));
        }

        // The chosen bird and background are read back from storage once the dialog is closed.
        dialog.getView().findViewById(R.id.ib_closePreferenceDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
        assertEquals(1, preferences.getInt("whichBird", 0));
        assertEquals(3, preferences.getInt("whichBackground", 0));

        Canvas canvas = new Canvas();
        startTheNextGame().gameView.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        // The next game draws the chosen background and the first frame of the chosen bird.
        assertTrue(drawn, drawn.contains("drawable/background_3 "));
        assertTrue(drawn, drawn.contains("drawable/bird_1_0 "));
    }

    @Test
    public void theDialogShowsTheStoredChoices() {
        // commit() writes synchronously, so the values are in place before the dialog reads them.
        preferences.edit().putBoolean("isFlapSoundOn", false).putInt("whichBird", 3)
                .putInt("whichBackground", 2).commit();
        openPreferences();
        assertFalse(findSwitch(R.id.flapSoundSwitch).isChecked());
        // The music key was never written, so its switch shows the default, on.
        assertTrue(findSwitch(R.id.backgroundMusicSwitch).isChecked());
        assertTrue(ticked(R.id.rv_chooseBirds, 3, R.id.iv_birdCheck));
        assertFalse(ticked(R.id.rv_chooseBirds, 0, R.id.iv_birdCheck));
        assertTrue(ticked(R.id.rv_chooseBackgrounds, 2, R.id.iv_backgroundCheck));
    }

    @Test
    public void musicSwitchPausesAndRestartsTheMusic() {
        openPreferences();
        assertTrue(app.getMediaPlayer().isPlaying());
        // Each click flips the stored flag, shows a toast, and pauses or restarts the
        // application's player.
        findSwitch(R.id.backgroundMusicSwitch).performClick();
        assertFalse(preferences.getBoolean("isBackgroundMusicOn", true));
        assertEquals("Background music is turned off", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getMediaPlayer().isPlaying());

        findSwitch(R.id.backgroundMusicSwitch).performClick();
        assertTrue(preferences.getBoolean("isBackgroundMusicOn", false));
        assertEquals("Background music is turned on", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getMediaPlayer().isPlaying());
    }

    @Test
    public void musicOffAtStartUpMakesNoPlayerUntilTheSwitchTurnsItOn() {
        preferences.edit().putBoolean("isBackgroundMusicOn", false).commit();
        // Start-up with music off is reproduced by clearing the player and running onCreate again,
        // and no player is made.
        app.mediaPlayer = null;
        app.onCreate();
        assertNull(app.getMediaPlayer());
        openPreferences();
        assertFalse(findSwitch(R.id.backgroundMusicSwitch).isChecked());
        assertNull(app.getMediaPlayer());

        // Turning the switch on creates the player and starts it.
        findSwitch(R.id.backgroundMusicSwitch).performClick();
        assertNotNull(app.getMediaPlayer());
        assertTrue(app.getMediaPlayer().isPlaying());
    }

    @Test
    public void gameSoundOffGivesTheNextGameNoSoundsOrVibration() {
        openPreferences();
        // With game sound off, the next game gets no sound players and no vibrator.
        findSwitch(R.id.flapSoundSwitch).performClick();
        assertFalse(preferences.getBoolean("isFlapSoundOn", true));
        assertEquals("Game sound is turned off", ShadowToast.getTextOfLatestToast());
        StartGame silent = startTheNextGame();
        assertNull(silent.flapSound);
        assertNull(silent.scoreSound);
        assertNull(silent.hitSound);
        assertNull(silent.vibrator);

        // Turning the switch back on gives the next game its players and vibrator again.
        findSwitch(R.id.flapSoundSwitch).performClick();
        assertEquals("Game sound is turned on", ShadowToast.getTextOfLatestToast());
        StartGame loud = startTheNextGame();
        assertNotNull(loud.flapSound);
        assertNotNull(loud.vibrator);
    }
}
