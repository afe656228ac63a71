/*
 * Lists badges with their names, descriptions and pictures in a dialog sized to a fixed share of
 * the screen. onCreateView inflates the layout. onActivityCreated then takes the activity as
 * context, reads the screen size from MainActivity, sizes the window, wires the close button and
 * finally fills the RecyclerView. That order matters because the list needs both the context and
 * the inflated layout.
 */
package com.dornevo.danielsss.theplungingbird.menuOptionDialogs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornevo.danielsss.theplungingbird.MainActivity;
import com.dornevo.danielsss.theplungingbird.R;
import com.dornevo.danielsss.theplungingbird.adapters.BadgesInfoRecyclerViewAdapter;

public class BadgesDialogScreen extends DialogFragment {
    Context context;
    View badgeInfoLayout;
    /**
     * Screen dimensions from MainActivity, used only to size the window.
     */
    int sWidth, sHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        badgeInfoLayout = inflater.inflate(R.layout.badges_info_layout, container, false);
        return badgeInfoLayout;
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

        if (getDialog().getWindow() != null) {
            // Both sides end up at 0.78515625 of the screen, truncated: 1080x1920 gives 1080 -
            // 232.03125 = 847 wide and 1920 - 412.5 = 1507 high.
            getDialog().getWindow().setLayout((int) (sWidth - (sWidth * (1f - 0.78515625f))),
                    (int) (sHeight - (sHeight * (1f - 0.78515625f))));
        }

        // setup closing button listener
        View ib_closeBadges = badgeInfoLayout.findViewById(R.id.ib_closeDialog);
        ib_closeBadges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // this is for recycler view of badge list
        dealWithBadgeList();
    }

    /**
     * Builds the adapter from resource data and attaches it. It must run after onActivityCreated
     * has set context and onCreateView has set badgeInfoLayout.
     */
    private void dealWithBadgeList() {
        Resources resources = getResources();
        // Names and descriptions come from string-array resources and are handed to the adapter as
        // they are read.
        String[] nameList = resources.getStringArray(R.array.badge_names);
        String[] descriptionList = resources.getStringArray(R.array.badge_descriptions);

        RecyclerView rv_badgesInfoBox = badgeInfoLayout.findViewById(R.id.rv_badgesInfoBox);
        // A vertical list, which is the LinearLayoutManager default, built on the context set in
        // onActivityCreated.
        rv_badgesInfoBox.setLayoutManager(new LinearLayoutManager(context));

        // array of components
        BadgesInfoRecyclerViewAdapter badgesInfoRecyclerViewAdapter = new BadgesInfoRecyclerViewAdapter(
                context,
                nameList,
                descriptionList,
                new int[]{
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
                }
        );
        rv_badgesInfoBox.setAdapter(badgesInfoRecyclerViewAdapter);
    }

}
