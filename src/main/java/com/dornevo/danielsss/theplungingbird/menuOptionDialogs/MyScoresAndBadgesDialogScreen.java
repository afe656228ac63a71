/*
 * Shows the player's stored scores and earned badges, both read through DatabaseAdapter, in a
 * dialog sized to a fixed share of the screen. onActivityCreated sets the context, screen size, an
 * inflater and the window size, then wires the close button. It next creates the DatabaseAdapter
 * before calling dealWithMyScores and dealWithMyBadges, which both depend on that adapter, the
 * inflater and the layout from onCreateView. Each list falls back to an empty-state message when
 * the database returns nothing.
 */
package com.dornevo.danielsss.theplungingbird.menuOptionDialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevo.danielsss.theplungingbird.MainActivity;
import com.dornevo.danielsss.theplungingbird.R;
import com.dornevo.danielsss.theplungingbird.adapters.AchievedBadgeRecyclerViewAdapter;
import com.dornevo.danielsss.theplungingbird.adapters.DatabaseAdapter;
import com.dornevo.danielsss.theplungingbird.adapters.MyScoresRecyclerViewAdapter;

import java.util.ArrayList;

public class MyScoresAndBadgesDialogScreen extends DialogFragment {
    // class objects
    Context context;
    View theLayout;
    /**
     * Created in onActivityCreated and null until then, so the two deal methods must not run
     * earlier.
     */
    DatabaseAdapter databaseAdapter;
    /**
     * Built from the activity context rather than taken from the one onCreateView receives, and
     * shared by both RecyclerView adapters.
     */
    LayoutInflater inflater;
    int sWidth, sHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        theLayout = inflater.inflate(R.layout.my_scores_and_badges_layout, container, false);
        return theLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        sWidth = MainActivity.getSWidth();
        sHeight = MainActivity.getSHeight();

        inflater = LayoutInflater.from(context);

        if (getDialog().getWindow() != null) {
            // Each side is 0.78515625 of the screen, so 1080x1920 becomes 847x1507 after
            // truncation.
            getDialog().getWindow().setLayout((int) (sWidth - (sWidth * (1f - 0.78515625f))),
                    (int) (sHeight - (sHeight * (1f - 0.78515625f))));
        }

        // setup closing button listener
        View ib_myScoresAndBadges = theLayout.findViewById(R.id.ib_closeDialog);
        ib_myScoresAndBadges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initialize database adapter class
        databaseAdapter = new DatabaseAdapter(context);

        // take care of my scores
        dealWithMyScores();

        // take care of my badges
        dealWithMyBadges();
    }

    /**
     * Turns stored badge image numbers into drawable ids and sums their counts, then chooses
     * between showing the list and showing the empty message.
     */
    private void dealWithMyBadges() {
        // array of components
        int[] achievedBadgeImages = new int[]{
                R.drawable.badge_0,
                R.drawable.badge_1,
                R.drawable.badge_2,
                R.drawable.badge_3,
                R.drawable.badge_4,
                R.drawable.badge_5,
                R.drawable.badge_6,
                R.drawable.badge_7,
                R.drawable.badge_8,
                R.drawable.badge_9,
                R.drawable.badge_10
        };

        // load the achieved badges from the database
        databaseAdapter.dealWithAchievedBadges();

        // deal with values sent for my badges
        ArrayList<String> achievedBadgeNames = databaseAdapter.getAchievedBadgeNames();
        ArrayList<Integer> achievedBadgeImagesNums = databaseAdapter.getAchievedBadgeImageNums();
        ArrayList<Integer> achievedBadgeCounts = databaseAdapter.getAchievedBadgeCounts();

        // drawable ids of the achieved badges
        ArrayList<Integer> theAchievedBadgeImageArrayList = new ArrayList<>();

        int totalBadgeCount = 0;
        // The lists are read with the same index i, so the counts list must be at least as long as
        // the image-number list. Example: numbers [0, 3] and counts [2, 1] give images badge_0 and
        // badge_3 and a total of 3.
        for (int i = 0; i < achievedBadgeImagesNums.size(); i++) {
            theAchievedBadgeImageArrayList.add(achievedBadgeImages[achievedBadgeImagesNums.get(i)]);
            totalBadgeCount += achievedBadgeCounts.get(i);
        }

        // The RecyclerView is set up only when at least one badge was earned; otherwise only the
        // empty message is made visible.
        if (theAchievedBadgeImageArrayList.size() > 0) {
            RecyclerView rv_myBadgeBox = theLayout.findViewById(R.id.rv_myBadgeBox);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Badges scroll sideways, unlike the vertical score list.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_myBadgeBox.setLayoutManager(linearLayoutManager);

            AchievedBadgeRecyclerViewAdapter achievedBadgeRecyclerViewAdapter =
                    new AchievedBadgeRecyclerViewAdapter(
                            inflater,
                            achievedBadgeNames,
                            theAchievedBadgeImageArrayList,
                            achievedBadgeCounts
                    );
            rv_myBadgeBox.setAdapter(achievedBadgeRecyclerViewAdapter);

            // show total badge count
            TextView tv_totalBadgeCount = theLayout.findViewById(R.id.tv_totalBadgeCount);
            tv_totalBadgeCount.setVisibility(View.VISIBLE);
            // Uses the singular wording only when the total is exactly 1; the example total of 3
            // reads "3 achieved crystals".
            if (totalBadgeCount==1)
                tv_totalBadgeCount.setText(totalBadgeCount + " achieved crystal");
            else
                tv_totalBadgeCount.setText(totalBadgeCount + " achieved crystals");

        } else
            theLayout.findViewById(R.id.tv_emptyMyBadgeMessage).setVisibility(View.VISIBLE);
    }

    private void dealWithMyScores() {
        // Five ranking labels handed to the adapter along with the scores.
        String[] placeString = new String[]{"1st", "2nd", "3rd", "4th", "5th"};

        // call method to send scores
        ArrayList<String> scores = databaseAdapter.showScore();

        // An empty result shows the empty-score message instead of a list.
        if (scores.size() > 0) {
            RecyclerView rv_myScoreBox = theLayout.findViewById(R.id.rv_myScoreBox);
            rv_myScoreBox.setLayoutManager(new LinearLayoutManager(context));

            MyScoresRecyclerViewAdapter myScoresRecyclerViewAdapter =
                    new MyScoresRecyclerViewAdapter(
                            inflater,
                            placeString,
                            scores
                    );
            rv_myScoreBox.setAdapter(myScoresRecyclerViewAdapter);

        } else
            theLayout.findViewById(R.id.tv_emptyScoreMessage).setVisibility(View.VISIBLE);
    }

}
