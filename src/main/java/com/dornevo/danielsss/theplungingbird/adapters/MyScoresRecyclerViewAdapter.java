/*
 * Binds the stored scores to rows, each showing a rank label from scoreRanks and the score text at
 * the same index. The item count comes from the scores list, so scoreRanks must have at least as
 * many entries as there are scores, for example five labels for a top-five list. The inflater is
 * supplied by the caller rather than created from a Context.
 */
package com.dornevo.danielsss.theplungingbird.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevo.danielsss.theplungingbird.R;

import java.util.ArrayList;

public class MyScoresRecyclerViewAdapter extends RecyclerView.Adapter <MyScoresRecyclerViewAdapter.MyScoresRecyclerViewHolder>{
    private String[] scoreRanks;
    private ArrayList<String> scores;
    private LayoutInflater inflater;

    public MyScoresRecyclerViewAdapter(LayoutInflater inflater, String[] scoreRanks, ArrayList<String> scores) {
        this.inflater = inflater;
        this.scoreRanks = scoreRanks;
        this.scores = scores;
    }

    @NonNull
    @Override
    public MyScoresRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.my_score_shell, viewGroup, false);
        return new MyScoresRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyScoresRecyclerViewHolder myScoresRecyclerViewHolder, int i) {
        myScoresRecyclerViewHolder.tv_scoreRank.setText(scoreRanks[i]);
        // The score is already a string, so setText shows it as text and does not treat it as a
        // resource id.
        myScoresRecyclerViewHolder.tv_myScore.setText(scores.get(i));
    }

    @Override
    public int getItemCount() {
        return scores.size();
    }

    public static class MyScoresRecyclerViewHolder extends RecyclerView.ViewHolder{
        TextView tv_scoreRank, tv_myScore;
        public MyScoresRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_scoreRank = itemView.findViewById(R.id.tv_scoreRank);
            tv_myScore = itemView.findViewById(R.id.tv_myScore);

        }
    }
}
