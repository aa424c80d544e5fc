/*
 * Shows a full list of live channels as round logo tiles, opening a channel only after a
 * subscription check passes. Each bound row captures its channel model for a click handler. A row
 * whose link is empty gets its listener removed. On tap, CheckSubscription.check reports back, and
 * the result leads to an error toast, a NoticeDialog, or clickAction. clickAction launches
 * LiveChannelActivity and leaves this activity on the back stack.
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

public class ViewAllAdapter extends RecyclerView.Adapter<ViewAllAdapter.ViewHolder> {
    private List<LiveChannelModel> arrViewAllList;
    private Activity activity;

    public ViewAllAdapter(List<LiveChannelModel> arrViewAllList, Activity activity) {
        this.arrViewAllList = arrViewAllList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_channel_circle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int p = holder.getAdapterPosition();
        if (arrViewAllList != null) {
            // The model is captured at bind time, so the click handler and its callback always
            // open the channel bound to this holder, whatever position it later takes.
            final LiveChannelModel model = arrViewAllList.get(p);

            // Unlike the related-channel row, no reduced thumbnail is requested; only the
            // placeholder shows while the logo loads.
            if (StringUtils.isNotNullOrEmpty(model.getLogo())) {
                Glide.with(activity)
                        .load(model.getLogo())
                        .placeholder(R.drawable.placeholder_round)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivLiveChannel);
            } else {
                Glide.with(activity).clear(holder.ivLiveChannel);
            }

            // Rows without a link get no handler, and the listener is set to null so a recycled
            // view does not keep an earlier channel's handler.
            if (StringUtils.isNotNullOrEmpty(model.getLink())) {
                holder.ivLiveChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The outcomes are handled in order: error leads to a toast, not
                        // subscribed leads to a dialog, and only a subscribed result opens the
                        // channel.
                        CheckSubscription.SubscriptionResult result = new CheckSubscription.SubscriptionResult() {
                            @Override
                            public void onResult(boolean hasError, boolean isSubscribed, String message, String type, boolean showCancel) {
                                if (hasError) {
                                    Utility.showToast(activity, activity.getResources().getString(R.string.api_error));
                                    return;
                                }

                                if (!isSubscribed) {

                                    NoticeDialog dialog;

                                    // When showCancel is true, back or an outside tap can dismiss
                                    // the dialog; otherwise it stays until acted on inside
                                    // NoticeDialog.
                                    if (showCancel) {
                                        dialog = new NoticeDialog(activity, message, true);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCancelable(true);
                                        dialog.show();
                                    } else {
                                        dialog = new NoticeDialog(activity, message, false);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }

                                    return;
                                }

                                clickAction(model);
                            }
                        };

                        // The check uses the captured model's channel id, and control resumes only
                        // in the callback above.
                        CheckSubscription.check(activity, model.getChannelId(), 1, result);
                    }
                });
            } else {
                holder.ivLiveChannel.setOnClickListener(null);
            }
        }
    }

    /**
     * Public, so other code can open a channel directly; unlike the related-channel adapter, it
     * does not finish the hosting activity.
     */
    public void clickAction(LiveChannelModel model) {
        Intent intent = new Intent(activity, LiveChannelActivity.class);
        intent.putExtra("TITLE", model.getTitle());
        intent.putExtra("DESCRIPTION", model.getDescription());
        intent.putExtra("COVER_IMAGE", model.getCoverImage());
        intent.putExtra("logo", model.getLogo());
        intent.putExtra("channel_id", model.getChannelId());
        intent.putExtra("collection_id", model.getCollectionId());
        intent.putExtra("HLS_LINK", model.getLink());
        intent.putExtra("is_live_channel", model.isLiveChannel());
        intent.putExtra("drm", model.getDrm());
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs against it.
        return arrViewAllList != null ? arrViewAllList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLiveChannel;

        public ViewHolder(View view) {
            super(view);
            ivLiveChannel = view.findViewById(R.id.ivLiveChannel);
        }
    }
}
