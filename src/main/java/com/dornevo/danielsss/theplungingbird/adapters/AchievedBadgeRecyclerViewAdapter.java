/*
 * Fills a list of earned badges from three index-matched lists of names, drawable resource ids and
 * counts. The row count follows badgeNames, so the other two lists must be at least as long. Each
 * row's image is loaded with Glide into the holder's cached ImageView.
 */
package com.dornevo.danielsss.theplungingbird.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornevo.danielsss.theplungingbird.R;

import java.util.ArrayList;

// === === === === ACHIEVEDBADGERECYCLERVIEWADAPTER CLASS === === === === //
public class AchievedBadgeRecyclerViewAdapter extends RecyclerView.Adapter<AchievedBadgeRecyclerViewAdapter.AchievedBadgeRecyclerViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<String> badgeNames;
    private ArrayList<Integer> badgeImages;
    private ArrayList<Integer> badgeCounts;

    /**
     * The lists are kept by reference, so later changes to them show up on the next bind.
     */
    public AchievedBadgeRecyclerViewAdapter(LayoutInflater inflater, ArrayList<String> badgeNames, ArrayList<Integer> badgeImages, ArrayList<Integer> badgeCounts) {
        this.inflater = inflater;
        this.badgeNames = badgeNames;
        this.badgeImages = badgeImages;
        this.badgeCounts=badgeCounts;
    }

    @NonNull
    @Override
    public AchievedBadgeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.my_badge_shell, parent, false);
        return new AchievedBadgeRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AchievedBadgeRecyclerViewHolder holder, int position) {
        Glide.with(holder.itemView)
                .load(badgeImages.get(position))
                .into(holder.iv_badgeSymbol);

        holder.tv_badgeName.setText(badgeNames.get(position));

        // A count of 3 is shown as "x3".
        holder.tv_badgeCount.setText("x"+badgeCounts.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from badgeNames alone; a shorter image or count list fails on bind.
        return badgeNames.size();
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again;
     * itemView is kept for Glide.with.
     */
    public static class AchievedBadgeRecyclerViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_badgeSymbol;
        TextView tv_badgeName, tv_badgeCount;

        View itemView;

        public AchievedBadgeRecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;

            iv_badgeSymbol=itemView.findViewById(R.id.iv_badgeSymbol);
            tv_badgeName=itemView.findViewById(R.id.tv_badgeName);
            tv_badgeCount=itemView.findViewById(R.id.tv_badgeCount);

        }
    }
}
