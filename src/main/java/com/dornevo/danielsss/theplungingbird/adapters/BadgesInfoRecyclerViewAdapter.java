/*
 * Lists every badge with its picture, title and description, taken from three index-matched
 * arrays. The row count follows badgeTitles, so the description and image arrays must be at least
 * as long. Images are loaded with Glide into each holder's cached ImageView.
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

// === === === === BADGESINFORECYCLERVIEWADAPTER CLASS === === === === //
public class BadgesInfoRecyclerViewAdapter extends RecyclerView.Adapter<BadgesInfoRecyclerViewAdapter.BadgesInfoRecyclerViewHolder> {

    private String[] badgeTitles, badgeDescriptions;
    private int[] badgeImages;
    private LayoutInflater inflater;

    public BadgesInfoRecyclerViewAdapter(Context context, String[] badgeTitles, String[] badgeDescriptions, int[] badgeImages) {
        this.badgeTitles=badgeTitles;
        this.badgeDescriptions=badgeDescriptions;
        this.badgeImages=badgeImages;

        // Built once from the context and reused for every row.
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public BadgesInfoRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.badges_info_shell_layout, parent, false);
        return new BadgesInfoRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BadgesInfoRecyclerViewHolder holder, int position) {
        // Glide.with on the row view ties the image load to that view.
        Glide.with(holder.itemView)
                .load(this.badgeImages[position])
                .into(holder.iv_badgeSymbol);

        holder.tv_badgeName.setText(this.badgeTitles[position]);
        holder.tv_badgeDescription.setText(this.badgeDescriptions[position]);
    }

    @Override
    public int getItemCount() {
        // Only the title array sets the count; a shorter description or image array fails on bind.
        return this.badgeTitles.length;
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again;
     * itemView is kept for Glide.with.
     */
    public static class BadgesInfoRecyclerViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_badgeSymbol;
        TextView tv_badgeName, tv_badgeDescription;

        View itemView;

        public BadgesInfoRecyclerViewHolder(View itemView) {
            super(itemView);

            this.itemView=itemView;

            iv_badgeSymbol=itemView.findViewById(R.id.iv_badgeSymbol);
            tv_badgeName=itemView.findViewById(R.id.tv_badgeName);
            tv_badgeDescription=itemView.findViewById(R.id.tv_badgeDescription);
        }
    }
}
