/*
 * Renders each collection as a row with a title, a horizontal strip of channel cards backed by a
 * nested AdapterLiveChannel, and a View All button. The button is shown only when the first card
 * carries a non-zero collection id, and a tap on it opens ViewAllActivity with that id. Each
 * holder gets its horizontal layout manager once, when it is created. The card adapter is built
 * fresh on every bind.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.ViewAllActivity;
import com.obvonia.obvonia.models.CollectionModel;
import com.obvonia.obvonia.models.LiveChannelModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterCollection extends RecyclerView.Adapter<AdapterCollection.ViewHolder> {
    private static final String TAG = AdapterCollection.class.getSimpleName();
    /**
     * The empty list is replaced by the constructor's argument, which may be null; getItemCount
     * and the bind check treat null as no rows.
     */
    private List<CollectionModel> collectionList = new ArrayList<>();
    private Activity mActivity;

    public AdapterCollection(Activity mActivity, List<CollectionModel> collectionList) {
        this.collectionList = collectionList;
        this.mActivity = mActivity;
    }

    @Override
    public AdapterCollection.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection, parent, false);
        return new AdapterCollection.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdapterCollection.ViewHolder viewHolder, int position) {
        final int i = viewHolder.getAdapterPosition();
        if (collectionList != null && collectionList.get(i) != null) {
            // A recycled row first drops the cards of the collection it showed before.
            viewHolder.rvLiveChannels.setAdapter(null);
            // With null or empty cards the strip keeps the null adapter set just above, so it
            // stays blank.
            if (collectionList.get(i).getCards() != null) {
                // The collection's icon type is handed to the card adapter built for this row.
                int iconType = collectionList.get(i).getIconType();

                List<LiveChannelModel> liveChannelList = collectionList.get(i).getCards();
                if (liveChannelList.size() > 0) {
                    AdapterLiveChannel adapterLiveChannel = new AdapterLiveChannel(mActivity, liveChannelList,iconType);
                    viewHolder.rvLiveChannels.setAdapter(adapterLiveChannel);
                }
            }
            // A null title leaves whatever text the recycled row showed before.
            if (collectionList.get(i).getTitle() != null) {
                viewHolder.tvTitle.setText(collectionList.get(i).getTitle());
            }
            // The id comes from the first card, not from the collection. For example, cards whose
            // first collectionId is 7 show the button, which sends 7; an id of 0 hides it. The ||
            // short-circuits, so get(0) never runs on a null or empty list.
            if (collectionList.get(i).getCards() == null || collectionList.get(i).getCards().isEmpty()
                    || collectionList.get(i).getCards().get(0).getCollectionId() == 0) {
                viewHolder.btnViewAll.setVisibility(View.GONE);
            } else {
                viewHolder.btnViewAll.setVisibility(View.VISIBLE);
                viewHolder.btnViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reread at tap time so a row that has moved opens its current collection.
                        int position = viewHolder.getAdapterPosition();
                        Intent intent = new Intent(mActivity, ViewAllActivity.class);
                        // Sent under the key "collection_id" as an int.
                        intent.putExtra("collection_id", collectionList.get(position).getCards().get(0).getCollectionId());
                        mActivity.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return collectionList != null ? collectionList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvLiveChannels;
        TextView tvTitle;
        Button btnViewAll;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            btnViewAll = itemView.findViewById(R.id.btnViewAll);
            rvLiveChannels = itemView.findViewById(R.id.rvLiveChannels);
            // Horizontal and not reversed; the layout manager is set here once, so binds only swap
            // adapters.
            rvLiveChannels.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            // Tells RecyclerView that adapter changes do not change the strip's own size, so it
            // can skip relayout of the strip.
            rvLiveChannels.setHasFixedSize(true);
        }
    }
}
