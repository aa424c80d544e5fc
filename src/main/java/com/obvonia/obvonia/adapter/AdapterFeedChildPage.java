/*
 * Shows the child pages of one feed as tiles, each with an image and a name. A tap passes the
 * tile's name, the parent feed slug given to the constructor and the child's slug to
 * MainActivity.onChildFeedClick. The host activity is cast to MainActivity only when a tile is
 * tapped, so this adapter needs to live inside that activity.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.models.FeedChildPageModel;
import com.obvonia.obvonia.utility.StringUtils;

import java.util.List;

public class AdapterFeedChildPage extends RecyclerView.Adapter<AdapterFeedChildPage.ViewHolder> {
    private static final String TAG = AdapterFeedChildPage.class.getSimpleName();
    private Activity activity;
    private List<FeedChildPageModel> feedChildPageModelList;
    /**
     * Slug of the parent feed; it is the same for every tile and is sent with each tap.
     */
    private String feedSlug = null;

    public AdapterFeedChildPage(String feedSlug, Activity activity, List<FeedChildPageModel> feedChildPageModelList) {
        this.activity = activity;
        this.feedChildPageModelList = feedChildPageModelList;
        this.feedSlug = feedSlug;
    }

    @Override
    public AdapterFeedChildPage.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feed_child_page, parent, false);
        return new AdapterFeedChildPage.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int i = holder.getAdapterPosition();
        // Only the list is checked for null here; the entry at the holder's position is used as
        // is.
        if (feedChildPageModelList != null) {
            FeedChildPageModel feedChildPageModel = feedChildPageModelList.get(i);
            if (StringUtils.isNotNullOrEmpty(feedChildPageModel.getImage())) {
                // Glide loads a one tenth thumbnail first, shows the banner placeholder until
                // then, and keeps both source and resized images in its disk cache.
                Glide.with(activity).load(feedChildPageModel.getImage()).thumbnail(0.1f).placeholder(R.drawable.placeholder_banner).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
            } else {
                // Cancels a pending load and drops the image a recycled tile showed before.
                Glide.with(activity).clear(holder.ivImage);
            }
            if (StringUtils.isNotNullOrEmpty(feedChildPageModel.getName())) {
                holder.tvName.setText(feedChildPageModel.getName());
            } else {
                // Resets the text so a recycled tile does not keep another page's name.
                holder.tvName.setText("");
            }
            // The name and the model are captured at bind time, so a tap sends the values of the
            // page bound here rather than rereading the list.
            final String name = feedChildPageModel.getName();
            holder.flFeedChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e(TAG, "onClick: ");
                    ((MainActivity) activity).onChildFeedClick(name, feedSlug, feedChildPageModel.getSlug());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return feedChildPageModelList != null ? feedChildPageModelList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivImage;
        FrameLayout flFeedChild;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            flFeedChild = itemView.findViewById(R.id.flFeedChild);
        }
    }
}
