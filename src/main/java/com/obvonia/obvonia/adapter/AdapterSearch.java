/*
 * Shows search results as round channel logos, reusing the circle live-channel layout. A result
 * with a non-empty link gets a tap handler. The handler asks CheckSubscription about the result's
 * channel id and, if the user is subscribed, clickAction starts LiveChannelActivity with the
 * channel's details. Other outcomes show a toast or a NoticeDialog instead. Every clickable result
 * goes through the subscription check. The adapter keeps the list object it was given and reads it
 * again at tap time.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.LiveChannelActivity;
import com.obvonia.obvonia.dialog.NoticeDialog;
import com.obvonia.obvonia.models.LiveChannelModel;
import com.obvonia.obvonia.utility.CheckSubscription;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;

import java.util.List;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolder> {
    /**
     * Results in display order; null gives zero items and null entries are skipped when binding.
     */
    private List<LiveChannelModel> arrSearchList;
    private Activity activity;

    public AdapterSearch(Activity activity, List<LiveChannelModel> arrSearchList) {
        this.activity = activity;
        this.arrSearchList = arrSearchList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same round channel layout as elsewhere, so the holder looks up ivLiveChannel
        // inside it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_channel_circle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final int i = viewHolder.getAdapterPosition();
        // The entry is read at the holder's adapter position; a null entry leaves the row as an
        // earlier bind left it.
        if (arrSearchList != null && arrSearchList.get(i) != null) {
            if (StringUtils.isNotNullOrEmpty(arrSearchList.get(i).getLogo())) {
                // Glide shows the round placeholder, then a one tenth thumbnail, then the full
                // logo, and keeps source and resized images in its disk cache.
                Glide.with(activity).load(arrSearchList.get(i).getLogo()).thumbnail(0.1f).placeholder(R.drawable.placeholder_round).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ivLiveChannel);
            } else {
                // Cancels any pending load and removes the logo a recycled row showed before.
                Glide.with(activity).clear(viewHolder.ivLiveChannel);
            }

            // A result without a stream link cannot be opened, so it gets no handler.
            if (StringUtils.isNotNullOrEmpty(arrSearchList.get(i).getLink())) {
                viewHolder.ivLiveChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reread at tap time so a result that has moved opens its current channel;
                        // this i shadows the one from binding.
                        final int i = viewHolder.getAdapterPosition();
                        // Error gives a toast. Not subscribed shows the returned message in a
                        // NoticeDialog, and show_subscribe_button both goes to the dialog and
                        // decides whether it can be cancelled. Subscribed opens the channel at the
                        // position captured at tap time.
                        CheckSubscription.SubscriptionResult subscriptionResult = new CheckSubscription.SubscriptionResult() {
                            @Override
                            public void onResult(boolean hasError, boolean isSubscribed, String message, String url, boolean show_subscribe_button) {
                                if (hasError) {
                                    Utility.showToast(activity, activity.getResources().getString(R.string.api_error));
                                    return;
                                }
                                if (!isSubscribed) {
                                    if (show_subscribe_button) {
                                        NoticeDialog dialog = new NoticeDialog(activity, message, true);
                                        // A transparent window background leaves only the dialog's
                                        // own content visible.
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCancelable(true);
                                        dialog.show();
                                    } else {
                                        NoticeDialog dialog = new NoticeDialog(activity, message, false);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                } else {
                                    clickAction(i);
                                }
                            }
                        };

                        // The channel id and the literal 1 are passed to the check, and the
                        // callback above handles the answer.
                        CheckSubscription.check(activity, arrSearchList.get(i).getChannelId(), 1, subscriptionResult);
                    }
                });
            } else {
                // Recycled rows would otherwise keep the handler of a result with a link that they
                // showed before.
                viewHolder.ivLiveChannel.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrSearchList != null ? arrSearchList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLiveChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLiveChannel = itemView.findViewById(R.id.ivLiveChannel);
        }
    }

    /**
     * Reads the result at position when the subscription answer arrives. The extra keys are plain
     * strings that the receiving activity must use too.
     */
    public void clickAction(int position) {
        Intent intent = new Intent(activity, LiveChannelActivity.class);
        intent.putExtra("TITLE", arrSearchList.get(position).getTitle());
        intent.putExtra("DESCRIPTION", arrSearchList.get(position).getDescription());
        intent.putExtra("COVER_IMAGE", arrSearchList.get(position).getCoverImage());
        intent.putExtra("HLS_LINK", arrSearchList.get(position).getLink());
        intent.putExtra("is_live_channel", arrSearchList.get(position).isLiveChannel());
        intent.putExtra("drm", arrSearchList.get(position).getDrm());
        activity.startActivity(intent);
    }
}
