/*
 * Shows the result of a finished run. It reads the score from the launching intent's extras,
 * displays it, and has DatabaseAdapter record it and report any new highest score and newly earned
 * badges. Those badges are listed with a summary message in a RecyclerView; with none earned, that
 * view and the message are left untouched. The shared background music player in MyApplication is
 * resumed and paused along with this screen, and a banner ad is loaded at the end of onCreate. The
 * two buttons either start StartGame again or just close this screen.
 */
package com.dornevo.danielsss.theplungingbird;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornevo.danielsss.theplungingbird.adapters.DatabaseAdapter;
import com.dornevo.danielsss.theplungingbird.adapters.RecyclerViewAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for both buttons, so onClick tells them apart by view id.
 */
public class GameOver extends AppCompatActivity implements View.OnClickListener{
    Button btn_tryAgain;
    Button btn_goToMainScreen;

    MyApplication myApplication;

    int currentScore;

    RecyclerView recyclerView;
    RecyclerViewAdapter recyclerViewAdapter;

    DatabaseAdapter databaseAdapter;

    TextView tv_score;
    TextView tv_scoreBadgeNotification;

    //holds link to the images of the badge symbols
    int badgeSymbols[] = {
            R.drawable.badge_0,
            R.drawable.badge_1,
            R.drawable.badge_2,
            R.drawable.badge_3,
            R.drawable.badge_4,
            R.drawable.badge_5,
            R.drawable.badge_6,
            R.drawable.badge_7,
            R.drawable.badge_8,
            R.drawable.badge_9
    };

    //this ArrayList holds the newly achieved badges that will be passed by the adapter to the recyclerviews
    ArrayList<Integer> finalAchievedBadges = new ArrayList<>();
    /**
     * Kept parallel to finalAchievedBadges: entry i is the name shown beside symbol i, so both
     * lists must grow together and in the same order.
     */
    ArrayList<String> finalAchievedBadgeNames = new ArrayList<>();

    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over);

        //load background
        ImageView gameOverBackground = findViewById(R.id.iv_game_over_background);

        Glide.with(this)
                .load(R.drawable.game_over_screen_background)
                .into(gameOverBackground)
        ;

        //initialize MyApplication class
        myApplication = (MyApplication) getApplication();

        //sets the widgets and listeners
        btn_tryAgain = findViewById(R.id.btn_tryAgain);
        btn_goToMainScreen = findViewById(R.id.btn_goToMainScreen);
        btn_tryAgain.setOnClickListener(this);
        btn_goToMainScreen.setOnClickListener(this);

        //get the intent, settup recyclerview and score widgets
        currentScore = 0;
        if(getIntent().getExtras() != null) {
            // A missing "score" key also yields 0, so a launch without a score shows "Score : 0"
            // and still passes 0 on to adjustScore.
            currentScore = getIntent().getExtras().getInt("score", 0);
        }

        recyclerView = findViewById(R.id.rv_myGameOverAchievedBadges);
        tv_score = findViewById(R.id.tv_score);
        
        //set the score
        StringBuilder scoreText = new StringBuilder();
        scoreText.append("Score : ");
        scoreText.append(currentScore);
        tv_score.setText(scoreText.toString());
        // Looked up before adjustScore runs below, because that method writes the notification
        // text and fills the recycler view.
        tv_scoreBadgeNotification = findViewById(R.id.tv_scoreBadgeNotification);

        //initializing the database adapter
        databaseAdapter = new DatabaseAdapter(GameOver.this);

        //adjusting the score and badge
        adjustScore(currentScore);

        //initializing the adview and launching the ad
        adView = findViewById(R.id.theSecAdView);
        // adView is assigned just above; launchAd loads into it, so the lookup has to come first.
        launchAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The player lives in MyApplication and is shared across screens; it is restarted here
        // only when the music setting is on, and a null player is skipped.
        if(myApplication.mediaPlayer != null && myApplication.isBackgroundMusicOn() == true) {
            myApplication.mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume: the shared player is paused only if it exists, is playing and music is
        // on; otherwise it is left as it is.
        if(myApplication.mediaPlayer != null && myApplication.mediaPlayer.isPlaying() && myApplication.isBackgroundMusicOn() == true) {
            myApplication.mediaPlayer.pause();
        }
    }

    //uses the database adapter to store the score and badges to the DB
    private void adjustScore(int score) {
        //adjusting score
        databaseAdapter.adjustScore(score);

        //a new highest score earns an extra badge
        boolean isNewHighestScore = false;
        // Queried after the score has been stored; a new highest score adds badge_10 before any
        // other badge, so it heads the list and counts toward the crystal total.
        if(databaseAdapter.isNewHighestScore() == true) {
            isNewHighestScore = true;

            finalAchievedBadges.add(R.drawable.badge_10);
            // Index 10 of the badge_names array pairs with badge_10, keeping the two lists
            // aligned.
            finalAchievedBadgeNames.add(getResources().getStringArray(R.array.badge_names)[10]);
        }

        //adjusting badge
        ArrayList<String> achievedBadgeNames = databaseAdapter.adjustBadge(score);

        //get the badge symbols that matches the newly achieved badge names
        if(achievedBadgeNames.size() > 0) {
            finalAchievedBadgeNames.addAll(achievedBadgeNames);

            // Symbols are taken by position in badgeSymbols rather than by name: with two new
            // names the list gets badge_0 and badge_1.
            for(int a = 0; a < achievedBadgeNames.size(); a++) {
                finalAchievedBadges.add(badgeSymbols[a]);
            }
        }

        if(finalAchievedBadges.size() > 0) { //if there is a newly achieved badge
            int numOfNewBadges = finalAchievedBadges.size();
            String scoreBadgeNotificationText = "";

            // With a new highest score plus two badges, numOfNewBadges is 3 and the text ends
            // "achieved 3 crystals."; true with a count of 1 means only the highest-score badge
            // was earned.
            if(isNewHighestScore == true && numOfNewBadges == 1) {
                scoreBadgeNotificationText = "You've made a new highest score and achieved 1 crystal.";
            } else if(isNewHighestScore == true && numOfNewBadges > 1) {
                scoreBadgeNotificationText = "You've made a new highest score and achieved " + numOfNewBadges + " crystals.";
            } else if(isNewHighestScore == false && numOfNewBadges == 1) {
                scoreBadgeNotificationText = "You've achieved 1 crystal.";
            } else if(isNewHighestScore == false && numOfNewBadges > 1) {
                scoreBadgeNotificationText = "You've achieved " + numOfNewBadges + " crystals.";
            }

            tv_scoreBadgeNotification.setVisibility(View.VISIBLE);
            tv_scoreBadgeNotification.setText(scoreBadgeNotificationText);

            //setting up the recyclerview
            recyclerViewAdapter = new RecyclerViewAdapter(GameOver.this, finalAchievedBadges, finalAchievedBadgeNames);
            // Vertical by default, so the badges stack one per row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GameOver.this);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(recyclerViewAdapter);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_tryAgain:
                //open the StartGame screen
                Intent startGameIntent = new Intent(GameOver.this, StartGame.class);
                startActivity(startGameIntent);
                // Finishing after startActivity removes this screen, so going back from the new
                // StartGame does not return here.
                finish();
                break;
            // Only finishes, which returns to whatever activity lies below this one in the back
            // stack.
            case R.id.btn_goToMainScreen:
                //destroy this activity, go back to the main screen
                finish();
                break;
        }
    }

    private void launchAd() {
        // Initializes the Mobile Ads SDK with the app id from string resources before a default
        // request is built and loaded into the banner.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
