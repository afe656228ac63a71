/*
 * Shows a list of badges, each with an image and a name taken from two parallel lists at the same
 * position. The image value is passed to Glide's load as an Integer, which Glide treats as a
 * resource id, and Glide loads it into the row's ImageView. The item count comes from the image
 * list, so the name list must be at least as long.
 */
package com.dornevo.danielsss.theplungingbird.adapters;

import android.content.Context;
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

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<Integer> badgeImageList;
    private ArrayList<String> badgeNameList;

    public RecyclerViewAdapter(Context context, ArrayList<Integer> badgeImageNums,
                               ArrayList<String> badgeNames) {
        this.inflater = LayoutInflater.from(context);
        this.badgeImageList = badgeImageNums;
        this.badgeNameList = badgeNames;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.game_over_single_badge_shell, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int i) {
        // Passing the row view to Glide.with ties the request to that view's host, and into()
        // replaces any load still pending on the same ImageView when the holder is reused.
        Glide.with(recyclerViewHolder.itemView).load(badgeImageList.get(i))
        .into(recyclerViewHolder.iv_badgeSymbol);
        recyclerViewHolder.tv_badgeName.setText(badgeNameList.get(i));
    }

    @Override
    public int getItemCount() {
        return badgeImageList.size();
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_badgeSymbol;
        TextView tv_badgeName;
        /**
         * Holds the same view as the base class's itemView; onBindViewHolder passes it to
         * Glide.with.
         */
        View itemView;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_badgeSymbol = itemView.findViewById(R.id.iv_badgeSymbol);
            tv_badgeName = itemView.findViewById(R.id.tv_badgeName);
        }
    }
}
