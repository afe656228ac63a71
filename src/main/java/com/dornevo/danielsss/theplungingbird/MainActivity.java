/*
 * Serves as the start screen. On creation it shows the welcome image, records the screen size in
 * static fields and builds a toolbar whose menu items each open one dialog. It also rewinds the
 * app-wide music and loads a banner ad. The screen size and the MyApplication reference are
 * static, so other classes read them through getSWidth, getSHeight and getMyApplication, which
 * give 0 or null until onCreate has run once. onResume and onPause start and pause the shared
 * music player. Back must be pressed twice within two seconds to leave.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dornevo.danielsss.theplungingbird.adapters.DatabaseAdapter;
import com.dornevo.danielsss.theplungingbird.menuOptionDialogs.AboutDialogScreen;
import com.dornevo.danielsss.theplungingbird.menuOptionDialogs.BadgesDialogScreen;
import com.dornevo.danielsss.theplungingbird.menuOptionDialogs.HowToPlayDialogScreen;
import com.dornevo.danielsss.theplungingbird.menuOptionDialogs.MyScoresAndBadgesDialogScreen;
import com.dornevo.danielsss.theplungingbird.menuOptionDialogs.OthersDialogScreen;
import com.dornevo.danielsss.theplungingbird.menuOptionDialogs.PreferencesDialogScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

// MAINACTIVITY CLASS
public class MainActivity extends AppCompatActivity {


    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Static so other classes can read the size through the getters without a reference to this
     * activity; both stay 0 until storeDimension runs.
     */
    private static int sWidth, sHeight;             //Screen's width and height.

    /**
     * Cached from getApplication in onCreate; getMyApplication returns null before that.
     */
    static MyApplication myApplication;

    ImageView iv_welcomeBackgroundImage;

    // AdMob
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        this.iv_welcomeBackgroundImage=findViewById(R.id.iv_welcomeBackgroundImage);

        // Glide decodes the drawable in the background and sizes it to the ImageView.
        Glide.with(this)
                .load(R.drawable.welcome_background)
                .into(iv_welcomeBackgroundImage);

        // Recomputed on each creation of this activity, so the stored size follows the latest one.
        storeDimension();

        setUpToolbar();

        myApplication=(MyApplication)getApplication();

        // Only the constructor's work is wanted here; no reference to the adapter is kept.
        new DatabaseAdapter(this);

        // The player may be null when music was off at app start; when it exists, rewinding here
        // makes the track start from the beginning each time this screen is created, and onResume
        // then plays it.
        if(myApplication.mediaPlayer!=null){
            myApplication.seekToStart();
        }

        // Retrieve the AdView from the activity's Layout
        adView=findViewById(R.id.theAdView);
        // Launch the ad
        launchAd();

    }

    @Override
    public void onBackPressed() {
        // Second press inside the two-second window, so the default handling runs and the activity
        // closes.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is bound to the main thread's looper, so the reset runs on the UI thread
        // after 2000 ms. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only
        // show the toast twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    private void storeDimension(){
        // Stores the device's screen dimensions where sWidth => Screen Width and sHeight => Screen Height
        Display display = this.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // Point.x is the width and Point.y the height, in pixels, of the area the app can use,
        // which may leave out system bars.
        sWidth = size.x;
        sHeight = size.y;
    }

    /**
     * Takes a View so it can act as a click handler; each call starts a new StartGame activity.
     */
    public void startGame(View v){
        Intent gameIntent=new Intent(this, StartGame.class);
        startActivity(gameIntent);
    }

    private void setUpToolbar(){
        Toolbar myToolbar = findViewById(R.id.myToolbar);                               // Find the toolbar
        myToolbar.setTitle(getResources().getString(R.string.app_name));   // Set the title
        myToolbar.inflateMenu(R.menu.toolbar_popup_menu_options);                       // Inflate the menu
        // Returning true marks every click as handled, including ids the switch does not match.
        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {    // Handle the menu clicks event during runtime
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                handleMenuOptionClick(item);
                return true;
            }
        });
    }

    // ==================================================================================== This method handles the toolbar menu option clicks
    private void handleMenuOptionClick (MenuItem item) {

        // An id with no matching case does nothing.
        switch (item.getItemId()){
            case R.id.howToPlay:
                howToPlayPopup();
                break;

            case R.id.preferences:
                preferencesPopup();
                break;

            case R.id.about:
                aboutPopup();
                break;

            case R.id.others:
                othersPopup();
                break;

            case R.id.myScoreAndBadge:
                myScoresAndBadgesPopup();
                break;

            case R.id.badges:
                badgesInfoPopup();
                break;
        }

    }

    // ==================================================================================== This method handles the how to play option menu click
    private void howToPlayPopup(){
        // Each click builds a new dialog instance; the tag names it in the fragment manager.
        android.support.v4.app.DialogFragment diagFrag = new HowToPlayDialogScreen();
        diagFrag.show(getSupportFragmentManager(), "howToPlayDialogTag");
    }

    // ==================================================================================== This method handles the about option menu click
    private void aboutPopup(){
        android.support.v4.app.DialogFragment diagFrag = new AboutDialogScreen();
        diagFrag.show(getSupportFragmentManager(), "aboutDialogTag");
    }

    // ==================================================================================== This method handles the others option menu click
    private void othersPopup(){
        android.support.v4.app.DialogFragment diagFrag = new OthersDialogScreen();
        diagFrag.show(getSupportFragmentManager(), "othersDialogTag");
    }

    // ==================================================================================== This method handles My scores and badges option menu click
    private void myScoresAndBadgesPopup(){
        android.support.v4.app.DialogFragment diagFrag = new MyScoresAndBadgesDialogScreen();
        diagFrag.show(getSupportFragmentManager(), "myScoresAndBadgesDialogTag");
    }

    // ==================================================================================== This method handles the preferences option menu click
    private void preferencesPopup(){
        android.support.v4.app.DialogFragment diagFrag = new PreferencesDialogScreen();
        diagFrag.show(getSupportFragmentManager(), "preferencesDialogTag");
    }

    // ==================================================================================== This method handles badges information option menu click
    private void badgesInfoPopup(){
        android.support.v4.app.DialogFragment diagFrag = new BadgesDialogScreen();
        diagFrag.show(getSupportFragmentManager(), "BadgesDialogTag");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music restarts only when the player exists and the stored preference is on, so music
        // switched off stays silent after returning to this screen.
        if(myApplication.mediaPlayer!=null && myApplication.isBackgroundMusicOn()){
            myApplication.mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing player is paused, because pause is valid in only some MediaPlayer states.
        if(myApplication.mediaPlayer!=null && myApplication.mediaPlayer.isPlaying()){
            myApplication.mediaPlayer.pause();
        }
    }

    public static int getSWidth(){
        return sWidth;
    }
    public static int getSHeight(){
        return sHeight;
    }

    /**
     * Returns null if no MainActivity has been created yet in this process.
     */
    public static MyApplication getMyApplication(){
        return myApplication;
    }

    /**
     * Needs adView to be set first, so onCreate looks it up before calling this; the AdMob app id
     * comes from string resources.
     */
    private void launchAd(){

        // Initialize the mobile ads with your app's (AdMob) App ID
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        // Create Ad Request and load it
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
