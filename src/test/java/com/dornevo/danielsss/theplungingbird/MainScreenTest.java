/*
 * Exercises the main screen under Robolectric: the back-press exit rule and each toolbar menu
 * dialog. Every dialog is opened through the toolbar menu and found by its fragment tag. Each
 * click is followed by idling the main looper, so dismissals and activity starts have happened
 * before the asserts. Outgoing intents are checked through the shadow activity's queue of started
 * activities. Package manager resolve entries are added where the screen acts only when something
 * can handle the intent.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {
    /**
     * The same toast is shown by both the rate and the share buttons, whether or not anything is
     * started.
     */
    private static final String THANKS = "Thanks for your time. We really appreciate that.";
    private MainActivity activity;

    @Before
    public void setUp() {
        // Gives every data source a 500 ms media info so the shadowed music player can be prepared
        // and started while MainActivity is set up.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DialogFragment open(int menuId, String tag) {
        Toolbar toolbar = activity.findViewById(R.id.myToolbar);
        // performIdentifierAction returns true only when the item was handled, so a missing menu
        // item fails here instead of as a null dialog later.
        assertTrue(toolbar.getMenu().performIdentifierAction(menuId, 0));
        // Showing a DialogFragment commits its transaction asynchronously, so the looper must run
        // before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private void click(DialogFragment dialog, int viewId) {
        dialog.getView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void backWarnsFirstAndLeavesOnASecondPressWithinTwoSeconds() {
        // The first press only warns with a toast.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Advancing the clock by 2000 ms puts the next press outside the exit window, so that
        // press warns again, making two toasts in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // An immediate third press falls inside the window, so it finishes the activity without a
        // third toast.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void howToPlayTellsTheRulesAndCloses() {
        DialogFragment dialog = open(R.id.howToPlay, "howToPlayDialogTag");
        StringBuilder texts = new StringBuilder();
        ViewGroup root = (ViewGroup) dialog.getView();
        // Only the direct TextView children of the dialog's root are collected.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView) texts.append(((TextView) root.getChildAt(i)).getText());
        }
        assertTrue(texts.toString().contains("Tap the screen to start"));
        assertTrue(texts.toString().contains("2 points"));
        assertTrue(texts.toString().contains("5, 10, 20"));
        click(dialog, R.id.ib_closeDialog);
        assertNull(dialog.getDialog());
    }

    @Test
    public void aboutShowsTheAppAndCloses() {
        DialogFragment dialog = open(R.id.about, "aboutDialogTag");
        ViewGroup root = (ViewGroup) dialog.getView();
        // The child at index 1 of the root holds the app name.
        assertEquals("The Plunging Bird", ((TextView) root.getChildAt(1)).getText().toString());
        click(dialog, R.id.ib_closeDialog);
        assertNull(dialog.getDialog());
    }

    @Test
    public void rateOpensAChooserOnlyWhenSomethingCanViewTheStoreAddress() {
        DialogFragment dialog = open(R.id.others, "othersDialogTag");
        // No activity can view the store address yet, yet the button still toasts and dismisses
        // the dialog, and nothing is started.
        click(dialog, R.id.btn_rateApp);
        assertEquals(THANKS, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(dialog.getDialog());

        String address = activity.getString(R.string.play_store_address);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "store.viewer";
        viewer.activityInfo.name = "store.viewer.View";
        // A handler for ACTION_VIEW of the store address is registered, so the button's lookup now
        // finds a viewer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(address)), viewer);
        click(open(R.id.others, "othersDialogTag"), R.id.btn_rateApp);
        // The chooser carries the actual view intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(address, view.getDataString());
    }

    @Test
    public void shareOpensAChooserForTheShareTextAndCloseDismisses() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "share.target";
        target.activityInfo.name = "share.target.Send";
        // A text/plain send target is registered before the dialog opens, so the share button has
        // something to offer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target);

        DialogFragment dialog = open(R.id.others, "othersDialogTag");
        click(dialog, R.id.btn_shareApp);
        assertEquals(THANKS, ShadowToast.getTextOfLatestToast());
        assertNull(dialog.getDialog());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals(activity.getString(R.string.share_text), shared.getStringExtra(Intent.EXTRA_TEXT));

        DialogFragment again = open(R.id.others, "othersDialogTag");
        click(again, R.id.ib_closeDialog);
        assertNull(again.getDialog());
        // The close button only dismisses; the queue is empty because the earlier chooser has
        // already been taken from it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void crystalsInfoListsAllElevenCrystalsInOrder() throws Exception {
        DialogFragment dialog = open(R.id.badges, "BadgesDialogTag");
        // Both window dimensions are the screen size times the same factor 0.78515625, cast to
        // int.
        assertEquals((int) (320 * 0.78515625f), dialog.getDialog().getWindow().getAttributes().width);
        assertEquals((int) (470 * 0.78515625f), dialog.getDialog().getWindow().getAttributes().height);

        String[] names = activity.getResources().getStringArray(R.array.badge_names);
        String[] descriptions = activity.getResources().getStringArray(R.array.badge_descriptions);
        RecyclerView list = dialog.getView().findViewById(R.id.rv_badgesInfoBox);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(11, adapter.getItemCount());
        ImageView[] images = new ImageView[11];
        // Each position is bound by hand, and row i must match entry i of the name and description
        // arrays, so the list keeps resource order.
        for (int i = 0; i < 11; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            assertEquals(names[i], text(row.itemView, R.id.tv_badgeName));
            assertEquals(descriptions[i], text(row.itemView, R.id.tv_badgeDescription));
            images[i] = row.itemView.findViewById(R.id.iv_badgeSymbol);
        }
        for (ImageView image : images) {
            // The same polling as elsewhere: up to 200 passes of 10 ms, idling the main looper
            // each time so Glide's result reaches the view.
            for (int wait = 0; wait < 200 && image.getDrawable() == null; wait++) {
                Thread.sleep(10);    // Glide decodes off the main thread
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(image.getDrawable());
        }
    }
}
