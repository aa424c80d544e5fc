/*
 * Shows game rows, each a heading over a sideways-scrolling strip of tiles. Each Row supplies the
 * heading, and its Items become the inner list through a fresh HungamaGamesItemAdapter and layout
 * manager on each bind.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.hungamagames.Row;

import java.util.List;

public class HungamaGamesRowAdapter extends RecyclerView.Adapter<HungamaGamesRowAdapter.ViewHolder> {

    Activity activity;
    List<Row> arrRows;

    public HungamaGamesRowAdapter(Activity activity, List<Row> arrRows) {
        this.activity = activity;
        this.arrRows = arrRows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_hungama_games_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or null row binds nothing, so a recycled row keeps the heading and strip it
        // showed before.
        if (arrRows != null && arrRows.get(position) != null) {
            Row row = arrRows.get(position);
            // A null heading or a null item list leaves that part of the row as it was, so it can
            // still show an earlier row's heading or games.
            if (row.getHeading() != null) {
                holder.tvTitle.setText(row.getHeading());
            }
            if (row.getItems() != null) {
                HungamaGamesItemAdapter itemAdapter = new HungamaGamesItemAdapter(activity, row.getItems());
                // RecyclerView.HORIZONTAL makes the strip scroll sideways, and the false argument
                // keeps items in order from the start edge.
                holder.rvGames.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                holder.rvGames.setAdapter(itemAdapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrRows != null ? arrRows.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvGames;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            rvGames = itemView.findViewById(R.id.rvGames);
        }
    }
}
