/*
 * Lets the user pick one background from index-matched image and title arrays, marking the chosen
 * one with a check icon. The choice lives in currentSelectedBackground and is read back through
 * getCurrentSelectedBackground. Every holder created is kept in a list, so a click can hide the
 * old check and show the new one directly on existing holders. Holders bound later get the right
 * check from onBindViewHolder.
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

// === === === === BACKGROUNDRECYCLERVIEWADAPTER CLASS === === === === //
public class BackgroundRecyclerViewAdapter extends RecyclerView.Adapter<BackgroundRecyclerViewAdapter.BackgroundViewHolder> {

    private LayoutInflater inflater;
    private int[] backgroundImages;
    private String[] backgroundTitles;
    private int currentSelectedBackground;
    /**
     * One entry per holder created; holders are reused, so its size tracks created holders, not
     * items.
     */
    private ArrayList<BackgroundViewHolder> backgroundViewHolders=new ArrayList<>();

    public BackgroundRecyclerViewAdapter(Context context, int[] backgroundImages, String[] backgroundTitles, int currentSelectedBackground) {
        this.inflater = LayoutInflater.from(context);
        this.backgroundImages = backgroundImages;
        this.backgroundTitles = backgroundTitles;
        this.currentSelectedBackground=currentSelectedBackground;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.background_shell_layout, parent, false);

        BackgroundViewHolder backgroundViewHolder=new BackgroundViewHolder(view);

        // Adds the newly created ViewHolder to the backgroundViewHolders list
        backgroundViewHolders.add(backgroundViewHolder);

        return backgroundViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        holder.iv_backgroundImage.setImageResource(backgroundImages[position]);
        holder.tv_backgroundTitle.setText(backgroundTitles[position]);
        // Cached on every bind so that a reused holder takes its new position, which onClick and
        // checkIt then compare.
        holder.adapterPos=holder.getAdapterPosition();

        // The check is set or hidden explicitly, because a reused holder may still carry the check
        // from an earlier item.
        if(holder.getAdapterPosition()==currentSelectedBackground){
            holder.iv_backgroundCheck.setVisibility(View.VISIBLE);
        }else{
            holder.iv_backgroundCheck.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the image array; the title array must be at least as long.
        return backgroundImages.length;
    }

    // Helper method to check the selected background
    private void checkIt(int pos){
        // Walks every known holder, hiding the check where it shows the old selection and showing
        // it where it shows pos. It must run before currentSelectedBackground changes, since it
        // uses the old value. Example: selection 1, tap item 3: the holder at 1 hides its check,
        // the one at 3 shows it, then the selection becomes 3.
        for(int i=0; i<backgroundViewHolders.size(); i++){
            BackgroundViewHolder backgroundViewHolder= backgroundViewHolders.get(i);
            if(backgroundViewHolder.adapterPos==currentSelectedBackground){
                backgroundViewHolder.iv_backgroundCheck.setVisibility(View.GONE);
            }

            if(backgroundViewHolder.adapterPos==pos){
                backgroundViewHolder.iv_backgroundCheck.setVisibility(View.VISIBLE);
            }
        }

    }

    // === === === === BACKGROUNDVIEWHOLDER CLASS === === === === //
    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView iv_backgroundImage, iv_backgroundCheck;
        TextView tv_backgroundTitle;
        CardView cv_chooseBackgroundContainer;
        int adapterPos;

        public BackgroundViewHolder(View itemView) {
            super(itemView);

            iv_backgroundImage=itemView.findViewById(R.id.iv_backgroundImage);
            tv_backgroundTitle=itemView.findViewById(R.id.tv_backgroundTitle);
            iv_backgroundCheck=itemView.findViewById(R.id.iv_backgroundCheck);
            cv_chooseBackgroundContainer=itemView.findViewById(R.id.cv_chooseBackgroundContainer);

            cv_chooseBackgroundContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the already-selected item does nothing.
            if(adapterPos!=currentSelectedBackground){
                checkIt(adapterPos);
                currentSelectedBackground=adapterPos;
            }
        }
    }

    public int getCurrentSelectedBackground(){
        return this.currentSelectedBackground;
    }
}
