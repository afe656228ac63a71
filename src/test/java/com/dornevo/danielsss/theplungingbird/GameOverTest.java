/*
 * Drives the game-over screen, the scores-and-crystals dialog on the main screen, and
 * DatabaseAdapter directly under Robolectric, checking what a finished run stores and shows. Each
 * GameOver is started with a score extra and fully set up, and that stores the score and its
 * crystals. Later calls in the same test therefore see everything earlier calls stored, and each
 * test relies on the store starting empty. Lists are read by binding every adapter position by
 * hand. Crystal images are read by polling until Glide has set a drawable.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevo.danielsss.theplungingbird.adapters.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GameOverTest {

    @Before
    public void setUp() {
        // Every data source gets a 500 ms media info, so the shadowed players can be prepared and
        // started; the game-over screen's music depends on this.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static GameOver gameOver(int score) {
        // The score travels only as the "score" int extra, and setup() takes the activity through
        // create, start and resume, so the score has been stored and shown when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("score", score);
        return Robolectric.buildActivity(GameOver.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Binds every row of a list through its own adapter and returns the rows. */
    private static List<View> rows(RecyclerView list) {
        // Rows are made through createViewHolder and bindViewHolder instead of being read from the
        // laid-out list, so every position yields a bound row whether or not the list would
        // display it.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(text(row, id));
        return texts;
    }

    /**
     * Polls at most 200 times with 10 ms sleeps, about two seconds in all; the final assert fails
     * the test if no drawable arrived.
     */
    private static void waitForImage(ImageView image) throws InterruptedException {
        // Idling the main looper on each pass lets the result that Glide posts back be applied to
        // the view.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);    // Glide decodes off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void gameOverShowsTheScoreAndTheNewCrystalsAndLeadsOn() throws Exception {
        // The first score in an empty store never earns the highest-score crystal, so 12 gives
        // only the two threshold crystals it reaches: "2 crystals".
        GameOver first = gameOver(12);
        assertTrue(((MyApplication) first.getApplication()).getMediaPlayer().isPlaying());
        assertEquals("Score : 12", text(first.getWindow().getDecorView(), R.id.tv_score));
        assertEquals("You've achieved 2 crystals.", text(first.getWindow().getDecorView(), R.id.tv_scoreBadgeNotification));
        List<View> crystals = rows(first.recyclerView);
        assertEquals(Arrays.asList("Quartz", "Amethyst"), texts(crystals, R.id.tv_badgeName));
        waitForImage((ImageView) crystals.get(1).findViewById(R.id.iv_badgeSymbol));

        // 25 is above the stored 12, so this run adds the Golden Crown, and the list shows the
        // crown before the three threshold crystals.
        GameOver second = gameOver(25);
        assertEquals("You've made a new highest score and achieved 4 crystals.",
                text(second.getWindow().getDecorView(), R.id.tv_scoreBadgeNotification));
        assertEquals(Arrays.asList("Golden Crown", "Quartz", "Amethyst", "Citrine"),
                texts(rows(second.recyclerView), R.id.tv_badgeName));

        // Try again starts StartGame and finishes its screen, while going to the main screen
        // finishes without starting anything.
        second.findViewById(R.id.btn_tryAgain).performClick();
        assertEquals(StartGame.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        first.findViewById(R.id.btn_goToMainScreen).performClick();
        assertTrue(first.isFinishing());
        assertEquals(null, shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void notificationWordingFollowsTheHighestScoreAndTheCrystalCount() {
        // 3 is the first stored score and is below every threshold, so both the notification and
        // the crystal list are hidden.
        View none = gameOver(3).getWindow().getDecorView();
        assertFalse(shown(none, R.id.tv_scoreBadgeNotification));
        assertFalse(shown(none, R.id.rv_myGameOverAchievedBadges));
        // 4 beats the stored 3 but reaches no threshold, so the only crystal is the crown and the
        // wording turns singular.
        assertEquals("You've made a new highest score and achieved 1 crystal.",
                text(gameOver(4).getWindow().getDecorView(), R.id.tv_scoreBadgeNotification));
        // 12 beats the stored 4, so the crown plus two thresholds make 3.
        assertEquals("You've made a new highest score and achieved 3 crystals.",
                text(gameOver(12).getWindow().getDecorView(), R.id.tv_scoreBadgeNotification));
        // 7 is below the stored 12, so there is no crown; it reaches one threshold, so the wording
        // is singular.
        assertEquals("You've achieved 1 crystal.",
                text(gameOver(7).getWindow().getDecorView(), R.id.tv_scoreBadgeNotification));
    }

    @Test
    public void myScoresAndCrystalsListsTheBestScoresAndTheCrystalsOrShowsEmptyMessages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any game both lists show their empty messages and the total line is hidden.
        DialogFragment empty = openMyScores(main);
        assertTrue(shown(empty.getView(), R.id.tv_emptyScoreMessage));
        assertTrue(shown(empty.getView(), R.id.tv_emptyMyBadgeMessage));
        assertFalse(shown(empty.getView(), R.id.tv_totalBadgeCount));
        empty.dismiss();

        // Each call runs a full game-over screen, so these seven scores are stored in this order
        // and each one earns its crystals.
        for (int score : new int[]{3, 12, 8, 40, 25, 6, 22}) gameOver(score);
        DialogFragment dialog = openMyScores(main);
        assertFalse(shown(dialog.getView(), R.id.tv_emptyScoreMessage));
        List<View> scores = rows((RecyclerView) dialog.getView().findViewById(R.id.rv_myScoreBox));
        // Only the five best are kept, ranked from highest down; 3 and 6 fall out.
        assertEquals(Arrays.asList("1st", "2nd", "3rd", "4th", "5th"), texts(scores, R.id.tv_scoreRank));
        assertEquals(Arrays.asList("40", "25", "22", "12", "8"), texts(scores, R.id.tv_myScore));

        RecyclerView crystalList = dialog.getView().findViewById(R.id.rv_myBadgeBox);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) crystalList.getLayoutManager()).getOrientation());
        List<View> crystals = rows(crystalList);
        // Six scores reach 5, four reach 10, three reach 20, one reaches 40; 12 and 40 were new
        // highest scores.
        assertEquals(Arrays.asList("Quartz", "Amethyst", "Citrine", "Golden Crown", "Jade"), texts(crystals, R.id.tv_badgeName));
        // The per-crystal counts add up across runs, 6 + 4 + 3 + 2 + 1 = 16, which the total line
        // reports.
        assertEquals(Arrays.asList("x6", "x4", "x3", "x2", "x1"), texts(crystals, R.id.tv_badgeCount));
        assertEquals("16 achieved crystals", text(dialog.getView(), R.id.tv_totalBadgeCount));
        waitForImage((ImageView) crystals.get(2).findViewById(R.id.iv_badgeSymbol));
        dialog.getView().findViewById(R.id.ib_closeDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the close click and an idle, the fragment has released its dialog.
        assertEquals(null, dialog.getDialog());
    }

    @Test
    public void oneAchievedCrystalIsCountedInTheSingular() {
        // 5 is the first score, so there is no crown; it reaches one threshold, so the total is
        // the singular "1 achieved crystal".
        gameOver(5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1 achieved crystal", text(openMyScores(main).getView(), R.id.tv_totalBadgeCount));
    }

    /**
     * The dialog is opened through the toolbar menu action, then the main looper is idled so the
     * pending show transaction commits before the fragment is looked up by its tag.
     */
    private static DialogFragment openMyScores(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.myToolbar)).getMenu().performIdentifierAction(R.id.myScoreAndBadge, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("myScoresAndBadgesDialogTag");
    }

    @Test
    public void fiveBestDistinctPositiveScoresAreKept() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // Zero and negative scores are never stored.
        db.adjustScore(0);
        db.adjustScore(-4);
        assertEquals(0, db.showScore().size());
        for (int score : new int[]{3, 5, 8, 12, 20}) db.adjustScore(score);
        // A duplicate 12 is ignored, and 2 is ignored because the list already holds five higher
        // scores.
        db.adjustScore(12);
        db.adjustScore(2);
        assertEquals(Arrays.asList("20", "12", "8", "5", "3"), db.showScore());
        // 15 enters the full list and pushes out the lowest entry, 3.
        db.adjustScore(15);
        assertEquals(Arrays.asList("20", "15", "12", "8", "5"), db.showScore());

        // Reset clears the stored scores.
        db.resetProgress();
        assertEquals(0, db.showScore().size());
    }

    @Test
    public void onlyAScoreAboveAllStoredEarnsTheHighestScoreCrystal() {
        // The first score in an empty store is not counted as a new highest.
        DatabaseAdapter first = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        first.adjustScore(10);
        assertFalse(first.isNewHighestScore());
        // Each fresh adapter sees the scores the earlier ones stored, because they share the
        // application's database; 6, 2, 4 and 8 all stay below 10.
        for (int score : new int[]{6, 2, 4, 8}) {
            DatabaseAdapter lower = new DatabaseAdapter(RuntimeEnvironment.getApplication());
            lower.adjustScore(score);
            assertFalse(lower.isNewHighestScore());
        }
        DatabaseAdapter replacesButLower = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // 5 takes the place of 2 in the full list but is below 10, so it is still not a new
        // highest.
        replacesButLower.adjustScore(5);
        assertFalse(replacesButLower.isNewHighestScore());
        assertEquals(Arrays.asList("10", "8", "6", "5", "4"), replacesButLower.showScore());

        DatabaseAdapter higher = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // 11 is above every stored score, so it is a new highest and replaces 4 as the lowest kept
        // score.
        higher.adjustScore(11);
        assertTrue(higher.isNewHighestScore());
        assertEquals(Arrays.asList("11", "10", "8", "6", "5"), higher.showScore());
        higher.dealWithAchievedBadges();
        assertEquals(Arrays.asList("Golden Crown"), higher.getAchievedBadgeNames());
        // The three getters return parallel lists, and index 0 describes the crown: image number
        // 10, count 1.
        assertEquals(Arrays.asList(10), higher.getAchievedBadgeImageNums());
        assertEquals(Arrays.asList(1), higher.getAchievedBadgeCounts());
    }

    @Test
    public void crystalsCountForEveryThresholdReachedAndResetKeepsThem() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // adjustBadge returns the names of the thresholds a score reaches: none for 4 and four for
        // 45.
        assertEquals(0, db.adjustBadge(4).size());
        assertEquals(Arrays.asList("Quartz", "Amethyst", "Citrine", "Jade"), db.adjustBadge(45));
        // 2560 reaches all ten threshold crystals and 2559 reaches nine, so the top threshold
        // counts as reached at exactly 2560.
        assertEquals(10, db.adjustBadge(2560).size());
        assertEquals(9, db.adjustBadge(2559).size());
        db.adjustScore(45);
        // Scores are reset after a score has been stored; the dump below shows that crystal counts
        // survive the reset.
        db.resetProgress();

        String all = db.getAllBadges();
        // The dump holds a header and one row per crystal, separated by blank lines, with
        // tab-separated columns; 12 lines means 11 crystals.
        String[] lines = all.trim().split("\n\n");
        assertEquals(12, lines.length);
        assertEquals("_id\t\tname\tsymbol\tcount", lines[0]);
        // Quartz reaches 3 from the three adjustBadge calls that reached it (45, 2560 and 2559),
        // and Diamond reaches 1 from 2560 alone. The crown stays at 0 because 45 was the first
        // score stored.
        assertEquals("1\t\tQuartz\t\t0\t\t3", lines[1]);
        assertEquals("10\t\tDiamond\t\t9\t\t1", lines[10]);
        assertEquals("11\t\tGolden Crown\t\t10\t\t0", lines[11]);
    }
}
