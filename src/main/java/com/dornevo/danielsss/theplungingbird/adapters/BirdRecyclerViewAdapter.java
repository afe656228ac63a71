/*
 * Shows a list of selectable birds, each row with an image, a title and a check mark that is
 * visible only on the currently selected bird. Each holder is kept in a list when it is created,
 * so a tap on one row can walk every created holder, hide the old check mark and show the new one.
 * The new selection is then stored and can be read back with getCurrentSelectedBird. The image and
 * title arrays are read by the same position, and the item count comes from the image array, so
 * the title array must be at least as long.
 */
package com.dornevo.danielsss.theplungingbird.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevo.danielsss.theplungingbird.R;

import java.util.ArrayList;

public class BirdRecyclerViewAdapter extends RecyclerView.Adapter<BirdRecyclerViewAdapter.BirdViewHolder>{
    private LayoutInflater inflater;
    private int[] birdImages;
    private String[] birdTitles;
    private int currentSelectedBird;
    /**
     * Holders are added here when they are created and are never removed, so checkIt can reach
     * every row that has been inflated so far.
     */
    private ArrayList<BirdViewHolder> birdViewHolders = new ArrayList<>();

    public BirdRecyclerViewAdapter(Context context, int[] birdImages,
                                   String[] birdTitles, int currentSelectedBird) {
        inflater = LayoutInflater.from(context);
        this.birdImages = birdImages;
        this.birdTitles = birdTitles;
        this.currentSelectedBird = currentSelectedBird;
    }

    @NonNull
    @Override
    public BirdViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.bird_shell_layout, viewGroup, false);
        BirdViewHolder birdViewHolder = new BirdViewHolder(view);
        birdViewHolders.add(birdViewHolder);
        return birdViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BirdViewHolder birdViewHolder, int i) {
        birdViewHolder.iv_birdImage.setImageResource(birdImages[i]);
        birdViewHolder.tv_birdTitle.setText(birdTitles[i]);
        // Caches the position so the click handler and checkIt can compare rows against the
        // selection without asking the holder again.
        birdViewHolder.adapterPos = birdViewHolder.getAdapterPosition();
        // A recycled holder may still show the check mark from an earlier row, so the visibility
        // is set in both branches.
        if(birdViewHolder.getAdapterPosition() == currentSelectedBird){
            birdViewHolder.iv_check.setVisibility(View.VISIBLE);
        }else{
            birdViewHolder.iv_check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return birdImages.length;
    }

    public class BirdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_birdImage;
        TextView tv_birdTitle;
        ImageView iv_check;
        CardView cardView;
        int adapterPos;

        public BirdViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_birdImage = itemView.findViewById(R.id.iv_birdImage);
            tv_birdTitle = itemView.findViewById(R.id.tv_birdTitle);
            iv_check = itemView.findViewById(R.id.iv_birdCheck);
            cardView = itemView.findViewById(R.id.cv_chooseBirdContainer);
            cardView.setOnClickListener(this);



        }

        @Override
        public void onClick(View view) {
            // A tap on the row that is already selected changes nothing.
            if(adapterPos != currentSelectedBird) {
                // checkIt must run before currentSelectedBird is reassigned, because it uses the
                // old value to find the check mark to hide. For example, with 2 selected and row 4
                // tapped, holder 2 hides its check mark, holder 4 shows one, and the selection
                // becomes 4.
                checkIt(adapterPos);
                currentSelectedBird = adapterPos;
            }
        }
    }

    /**
     * Matches holders by their cached adapterPos, so only holders that were bound for the old or
     * the new position change their visibility.
     */
    private void checkIt(int pos){
    for (int i=0; i<birdViewHolders.size(); i++){
               BirdViewHolder holder = birdViewHolders.get(i);
               if(holder.adapterPos == currentSelectedBird){
                   holder.iv_check.setVisibility(View.GONE);
               }

               if (holder.adapterPos == pos){
                   holder.iv_check.setVisibility(View.VISIBLE);

               }
    }
}

    public int getCurrentSelectedBird(){
        return currentSelectedBird;
    }
}
