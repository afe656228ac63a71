/*
 * Plays StartGame's GameView frame by frame, and also tests Birds, Tubes and Background on their
 * own. frame() acts as the test's clock: it draws once, parses ShadowCanvas's description into
 * Drawn records and the drawn score, then runs main-looper tasks until the view is invalidated
 * again. steer() reads those records to keep the bird alive. The unit tests set GameView's static
 * sWidth and sHeight to 1080 x 1920 before building sprites, and every expected size and position
 * below is scaled from those.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game on Robolectric's 320 x 470 screen. The test plays the display: it draws the GameView
 * whenever the game's own Handler has invalidated it, and reads what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayTest {
    /**
     * One match per drawn bitmap. The position group is optional, and frame() treats a missing
     * position as (0, 0).
     */
    private static final Pattern DRAWN =
            Pattern.compile("drawable/(\\w+) scaled to (\\d+) x (\\d+)(?: at \\((-?\\d+),(-?\\d+)\\))?");

    /**
     * One drawn bitmap: its drawable name, scaled size and top-left position on the canvas.
     */
    private static class Drawn {
        String name;
        int width, height, x, y;
    }

    private ActivityController<StartGame> controller;
    private StartGame game;
    private List<Drawn> drawn;
    /**
     * Updated only by frames that draw text, so the score carries over across frames that draw
     * none.
     */
    private int drawnScore;
    /**
     * The bird's y from the previous steer() call, used to tell falling from rising.
     */
    private int lastBirdY;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = Robolectric.buildActivity(StartGame.class).setup();
        game = controller.get();
    }

    private void frame() {
        Canvas canvas = new Canvas();
        game.gameView.draw(canvas);
        drawn = new ArrayList<>();
        Matcher m = DRAWN.matcher(shadowOf(canvas).getDescription());
        while (m.find()) {
            Drawn d = new Drawn();
            d.name = m.group(1);
            d.width = Integer.parseInt(m.group(2));
            d.height = Integer.parseInt(m.group(3));
            d.x = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
            d.y = m.group(5) == null ? 0 : Integer.parseInt(m.group(5));
            drawn.add(d);
        }
        ShadowCanvas shadowCanvas = shadowOf(canvas);
        if (shadowCanvas.getTextHistoryCount() > 0) {
            // The first text drawn is taken as the score, so it must parse as an integer.
            drawnScore = Integer.parseInt(shadowCanvas.getDrawnTextEvent(0).text);
        }
        // The game loop runs as tasks on the main looper. Running them one at a time until one
        // invalidates the view means each frame() call sees the next drawn state.
        while (!game.gameView.isDirty()) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
    }

    private Drawn find(String prefix) {
        // Returns the first match in draw order; the prefix "bird_0_" also matches the bird_0_dead
        // and bird_0_jump sprites.
        for (Drawn d : drawn) if (d.name.startsWith(prefix)) return d;
        return null;
    }

    private void tap() {
        // A single ACTION_DOWN at (160, 235), the middle of the 320 x 470 screen.
        game.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0));
    }

    /** Taps while the bird is below the gap it has to fly through next; the gaps are random. */
    private void steer() {
        // With no tube ahead, the target is the screen's vertical middle.
        int target = 235;
        int nearest = Integer.MAX_VALUE;
        for (Drawn d : drawn) {
            // A top tube counts while d.x + 83 is still past x 150. Among those, the leftmost sets
            // the target, 56 px below the lower end of that top tube.
            if (d.name.equals("top_tube") && d.x + 83 > 150 && d.x < nearest) {
                nearest = d.x;
                target = d.y + d.height + 56;
            }
        }
        Drawn bird = find("bird_");
        int center = bird.y + bird.height / 2;
        boolean falling = bird.y >= lastBirdY;
        lastBirdY = bird.y;
        // Taps when the bird's centre is more than 25 px below the target and falling, or more
        // than 40 px below it either way. For target 200: a centre of 230 while falling taps, 230
        // while rising waits, and 245 taps either way.
        if (center > target + 25 && (falling || center > target + 40)) tap();
    }

    @Test
    public void aRunScoresTwoForEachPassedTubeAndEndsInGameOver() {
        frame();
        assertNotNull(find("tap_to_start"));
        // Before the first tap the bird stays at y 210 from frame to frame.
        assertEquals(210, find("bird_0_").y);
        frame();
        assertEquals(210, find("bird_0_").y);
        tap();
        // The first tap only starts the run, so no flap sound plays.
        assertFalse(game.flapSound.isPlaying());

        boolean flapped = false, scoreSounded = false;
        while (drawnScore < 2) {
            int before = drawnScore;
            frame();
            Drawn bird = find("bird_0_");
            assertNull("the bird crashed", find("bird_0_dead"));
            // The score changes only by +2, and only in a frame where the bird's right edge is
            // between -1 and 5 px past a top tube's centre.
            if (drawnScore != before) {
                assertEquals(before + 2, drawnScore);
                boolean tubeCentrePassed = false;
                for (Drawn d : drawn) {
                    int behind = bird.x + bird.width - (d.x + d.width / 2);
                    tubeCentrePassed |= d.name.equals("top_tube") && behind >= -1 && behind < 6;
                }
                assertTrue(tubeCentrePassed);
            }
            steer();
            flapped |= game.flapSound.isPlaying();
            scoreSounded |= game.scoreSound.isPlaying();
        }
        assertTrue(flapped);
        assertTrue(scoreSounded);
        int score = drawnScore;

        long landed = 0;
        Intent next;
        // Frames keep being drawn until GameOver is started; landed records the first frame in
        // which the view reports isFinished.
        while ((next = shadowOf(game).getNextStartedActivity()) == null) {
            frame();
            if (landed == 0 && game.gameView.isFinished) landed = SystemClock.uptimeMillis();
        }
        assertNotNull(find("bird_0_dead"));
        assertEquals(500, shadowOf(game.vibrator).getMilliseconds());
        // At least 900 ms pass between the landing frame and the start of GameOver.
        assertTrue(SystemClock.uptimeMillis() - landed >= 900);
        assertTrue(game.isFinishing());
        assertEquals(GameOver.class.getName(), next.getComponent().getClassName());
        assertEquals(score, next.getIntExtra("score", -1));

        // Destroying the activity must take all three players to the END state.
        controller.destroy();
        for (MediaPlayer player : new MediaPlayer[] {game.flapSound, game.scoreSound, game.hitSound}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void theBackgroundScrollsAndWrapsAroundWhileTheBirdFlies() {
        // The tube gaps are random, so a run may crash before the background has gone round once.
        for (int run = 0; run < 5; run++) {
            // Each retry starts a fresh game.
            if (run > 0) game = Robolectric.buildActivity(StartGame.class).setup().get();
            frame();
            tap();
            int lowest = 0;
            while (find("bird_0_dead") == null) {
                frame();
                Drawn background = find("background_0");
                // A jump of more than 200 px above the lowest x seen means the background wrapped.
                // At that moment it is 264 px wide, it had gone at least to -261, and it restarts
                // at x -2.
                if (background.x > lowest + 200) {
                    assertEquals(264, background.width);
                    assertTrue(lowest <= -264 + 3);
                    assertEquals(-2, background.x);
                    return;
                }
                lowest = Math.min(lowest, background.x);
                // Once x is at most 56 (320 - 264), the right edge is inside the screen, so a
                // second copy must be drawn beside it.
                if (background.x <= 320 - 264) {
                    int copies = 0;
                    for (Drawn d : drawn) if (d.name.equals("background_0")) copies++;
                    assertEquals(2, copies);
                }
                steer();
            }
        }
        throw new AssertionError("the background never wrapped around");
    }

    @Test
    public void hittingATubeEndsTheRunWithTheHitSoundAndLaterTapsDoNotFlap() {
        frame();
        tap();
        frame();
        GameView view = game.gameView;
        // A tube band across the bird whose gap spans the whole screen: no collision.
        view.detectCollision(0, 320, -1000, 1000);
        frame();
        assertNull(find("bird_0_dead"));
        assertFalse(game.hitSound.isPlaying());

        // The top tube reaches below the bird's top.
        view.detectCollision(0, 320, 300, 1000);
        // The hit sound starts inside the collision call itself, before any frame is drawn.
        assertTrue(game.hitSound.isPlaying());
        frame();
        assertNotNull(find("bird_0_dead"));
        // After the crash, taps no longer play the flap sound.
        tap();
        assertFalse(game.flapSound.isPlaying());
    }

    @Test
    public void everyBirdAndBackgroundThemeLoadsWithAPlayableGap() {
        Context context = RuntimeEnvironment.getApplication();
        GameView.sWidth = 1080;
        GameView.sHeight = 1920;
        float[] birdWidths = {240, 210, 210, 190};
        for (int theme = 0; theme < 4; theme++) {
            Birds birds = new Birds(context, theme);
            // Each theme has its own bird width, and every bird is wider than it is tall.
            assertEquals(birdWidths[theme], birds.getBWidth(), 0.01f);
            assertTrue(birds.getBWidth() > birds.getBHeight());
            assertTrue(describe(birds.getBird(false)).contains("bird_" + theme + "_0 "));
            assertTrue(describe(birds.getBird(true)).contains("bird_" + theme + "_dead "));

            Background background = new Background(context, theme);
            assertTrue(describe(background.getBackground()).contains("background_" + theme + " "));
            assertEquals(1080, background.getBackgroundScaledWidth(), 1);

            Tubes tubes = new Tubes(context, birds.getBHeight(), theme);
            for (int set = 0; set < 4; set++) {
                // The gap runs from the lower end of the top tube (its y plus the tube height) to
                // the top of the bottom tube, and it must exceed the bird's circle diameter.
                float gap = tubes.getBottomTubeY(set) - tubes.getTopTubeY(set) - tubes.getTubeHeight();
                assertTrue(gap > 2 * birds.getBirdCircleRadius());
                // Even the most shifted gap leaves no opening above or below the tubes.
                float shift = 1.12f * gap - Math.abs(tubes.getOffset(set));
                assertTrue(tubes.getTopTubeY(set) + shift <= 0);
                assertTrue(tubes.getBottomTubeY(set) - shift + tubes.getTubeHeight() >= 1920);
            }
        }
    }

    @Test
    public void birdFramesPlayBackAndForthAndItFlapsFallsAndStopsAtTheEdges() {
        Context context = RuntimeEnvironment.getApplication();
        GameView.sWidth = 1080;
        GameView.sHeight = 1920;
        Birds birds = new Birds(context, 0);
        StringBuilder frames = new StringBuilder();
        // Records the frame digit after "bird_0_" for eight successive frames.
        for (int i = 0; i < 8; i++) {
            String bird = describe(birds.getBird(false));
            frames.append(bird.charAt(bird.indexOf("bird_0_") + 7));
            birds.changeBirdFrame();
        }
        // The frames run 0 to 3 and back without repeating the ends: 0123210 and then 1.
        assertEquals("01232101", frames.toString());

        float y = birds.getBirdY();
        // A flap followed by a move lifts the bird by 1920 * 0.018581081 and shows the jump
        // sprite. changeYPos returns false while the bird is off the bottom.
        birds.changeVelocityY();
        assertFalse(birds.changeYPos());
        assertEquals(y - 1920 * 0.018581081f, birds.getBirdY(), 0.01f);
        assertTrue(describe(birds.getBird(false)).contains("bird_0_jump "));
        y = birds.getBirdY();
        birds.changeVelocityY();
        birds.changeYPos();
        // A second flap right away lifts it further, by 1920 * 0.022804054.
        assertEquals(y - 1920 * 0.022804054f, birds.getBirdY(), 0.01f);

        // Flapping every step carries the bird up until it is clamped at exactly y 0.
        while (birds.getBirdY() > 0) {
            birds.changeVelocityY();
            birds.changeYPos();
        }
        assertEquals(0, birds.getBirdY(), 0);
        birds.changeYPos();
        // One move without a flap from y 0 starts the fall at 1920 * 0.0016047297.
        assertEquals(1920 * 0.0016047297f, birds.getBirdY(), 0.01f);

        // Falling continues while changeYPos returns false, always above the bottom. The bird then
        // rests exactly at 1920 minus its height, and changeYPos keeps returning true.
        while (!birds.changeYPos()) {
            assertTrue(birds.getBirdY() + birds.getBHeight() < 1920);
        }
        assertEquals(1920 - birds.getBHeight(), birds.getBirdY(), 0);
        assertTrue(birds.changeYPos());
    }

    @Test
    public void tubesScrollLeftAndComeBackBehindTheLastSetWithANewGapOffset() {
        Context context = RuntimeEnvironment.getApplication();
        GameView.sWidth = 1080;
        GameView.sHeight = 1920;
        Tubes tubes = new Tubes(context, 100, 0);
        // Four tube sets start at the right edge, 1080, and are spaced half the width plus
        // 0.20833333 of the width apart.
        float spacing = 1080 / 2f + 0.20833333f * 1080;
        for (int set = 0; set < 4; set++) {
            assertEquals(1080 + set * spacing, tubes.getTubeSetX(set), 0.01f);
            // With a bird height of 100 the gap is 195.5, and every offset stays within 1.12 times
            // that gap.
            assertTrue(Math.abs(tubes.getOffset(set)) <= 1.12f * 195.5f);
        }
        float x = tubes.getTubeSetX(0);
        tubes.changeTubeX(0);
        // Each changeTubeX step moves a set 15 px left.
        assertEquals(x - 15, tubes.getTubeSetX(0), 0.01f);
        // The set is stepped until its x jumps back up, which marks the wrap.
        while (tubes.getTubeSetX(0) < x) {
            x = tubes.getTubeSetX(0);
            tubes.changeTubeX(0);
        }
        // The wrap happens on the first step that would put the set fully past -tubeWidth. The set
        // lands four spacings after where that step would have left it, behind the last set.
        assertTrue(x - 15 < -tubes.getTubeWidth());
        assertTrue(x >= -tubes.getTubeWidth());
        assertEquals(x - 15 + 4 * spacing, tubes.getTubeSetX(0), 0.01f);
        // After the wrap the gap is still 195.5 and the offset is still within its bound.
        assertEquals(195.5f, tubes.getBottomTubeY(0) - tubes.getTopTubeY(0) - tubes.getTubeHeight(), 0.01f);
        assertTrue(Math.abs(tubes.getOffset(0)) <= 1.12f * 195.5f);
    }

    private static String describe(Bitmap bitmap) {
        return shadowOf(bitmap).getDescription();
    }
}
