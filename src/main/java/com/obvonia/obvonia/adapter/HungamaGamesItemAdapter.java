/*
 * Shows one row's game tiles as images. Tapping a tile opens HungamaGameActivity with the item's
 * mobile URL passed as the "url" extra. HungamaGamesRowAdapter builds one per row from that row's
 * items, and each bind uses only the Item's ItemData.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.HungamaGameActivity;
import com.obvonia.obvonia.models.hungamagames.ItemData;
import com.obvonia.obvonia.models.hungamagames.Item;

import java.util.List;

public class HungamaGamesItemAdapter extends RecyclerView.Adapter<HungamaGamesItemAdapter.ViewHolder> {
    Activity activity;
    List<Item> arrItems;

    public HungamaGamesItemAdapter(Activity activity, List<Item> arrItems) {
        this.activity = activity;
        this.arrItems = arrItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_hungama_games_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Items with null data get neither an image nor a click listener, and a recycled tile
        // loses the ones it had.
        if (arrItems != null && arrItems.get(position) != null && arrItems.get(position).getData() != null) {
            ItemData data = arrItems.get(position).getData();
            // A null image only clears the tile's image. The tile still gets its click listener
            // below.
            if (data.getImage() != null) {
                // thumbnail(0.1f) shows a tenth-size version of the same image until the full one
                // loads. The rectangle placeholder shows before either arrives.
                Glide.with(activity)
                        .load(data.getImage())
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.placeholder_rectangle)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivGame);
            } else {
                Glide.with(activity).clear(holder.ivGame);
            }
            // The listener captures this bind's data, so a tap opens the game bound now. A null
            // mobile URL is still put into the intent as the extra.
            holder.ivGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, HungamaGameActivity.class);
                    intent.putExtra("url", data.getMobileUrl());
                    activity.startActivity(intent);
                }
            });
        } else {
            Glide.with(activity).clear(holder.ivGame);
            holder.ivGame.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return arrItems != null ? arrItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The image view is both the tile's picture and its click target, so the listener is set
         * on it rather than on the item view.
         */
        ImageView ivGame;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGame = itemView.findViewById(R.id.ivGame);
        }
    }
}
