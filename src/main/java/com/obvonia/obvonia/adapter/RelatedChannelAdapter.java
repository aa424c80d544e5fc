/*
 * Shows related live channels as round logo tiles in a RecyclerView and gates opening each one
 * behind a subscription check. Binding loads the logo with Glide and, only for rows with a
 * non-empty link, installs a click handler. On click, the handler passes the row's channel id to
 * CheckSubscription.check and waits for its callback. The callback shows a toast on error, or a
 * NoticeDialog when the user is not subscribed. Otherwise clickAction starts LiveChannelActivity
 * with the channel's fields and finishes the hosting activity.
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

public class RelatedChannelAdapter extends RecyclerView.Adapter<RelatedChannelAdapter.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows and binding does nothing.
     */
    private List<LiveChannelModel> arrChannelList;
    /**
     * Serves as the Glide lifecycle owner, the dialog and toast context, and the activity that
     * launches and then finishes.
     */
    private Activity activity;
    public RelatedChannelAdapter(List<LiveChannelModel> arrChannelList, Activity activity) {
        this.arrChannelList = arrChannelList;
        this.activity = activity;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_channel_circle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position is read from the holder rather than from the parameter, and the same index
        // then selects the model for this row.
        int p = holder.getAdapterPosition();
        if (arrChannelList != null) {

            final LiveChannelModel objModel = arrChannelList.get(p);

            // A null or empty logo clears the recycled ImageView, so it does not keep a logo
            // loaded for an earlier row.
            if (StringUtils.isNotNullOrEmpty(objModel.getLogo())) {
                // Glide first shows a preview at a tenth of full size, with the round placeholder
                // until any image arrives, and caches both original and transformed data on disk.
                Glide.with(activity).load(objModel.getLogo())
                        .thumbnail(0.1f).placeholder(R.drawable.placeholder_round)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivLiveChannel);
            } else {
                Glide.with(activity).clear(holder.ivLiveChannel);
            }

            if (StringUtils.isNotNullOrEmpty(objModel.getLink())) {
                holder.ivLiveChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read again at click time, so the callback and the id
                        // lookup use the row's index as it stands when tapped rather than when
                        // bound.
                        int p = holder.getAdapterPosition();

                        // The three outcomes are checked in order: error ends with a toast, not
                        // subscribed ends with a dialog, and only a subscribed result reaches
                        // clickAction.
                        CheckSubscription.SubscriptionResult result = new CheckSubscription.SubscriptionResult() {
                            @Override
                            public void onResult(boolean hasError, boolean isSubscribed, String message, String type, boolean showCancel) {
                                if (hasError) {
                                    Utility.showToast(activity, activity.getResources().getString(R.string.api_error));
                                    return;
                                }
                                if (!isSubscribed) {

                                    NoticeDialog dialog;

                                    // showCancel sets both NoticeDialog's flag and whether back or
                                    // an outside tap can dismiss it; when it is false the user
                                    // must act through the dialog itself.
                                    if (showCancel) {
                                        dialog = new NoticeDialog(activity, message, true);
                                        // The window background is made transparent so that only
                                        // the dialog layout's own drawing is visible.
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

                                clickAction(p);
                            }
                        };

                        // The result arrives through the callback above, so nothing after this
                        // call depends on the subscription outcome.
                        CheckSubscription.check(activity, arrChannelList.get(p).getChannelId(), 1, result);


                    }
                });
            }
        }
    }

    /**
     * Copies every channel field into the intent under the keys shown, then finishes this activity
     * so the channel screen replaces it in the back stack.
     */
    private void clickAction(int position) {
        LiveChannelModel objModel = arrChannelList.get(position);
        Intent intent = new Intent(activity, LiveChannelActivity.class);
        intent.putExtra("TITLE", objModel.getTitle());
        intent.putExtra("DESCRIPTION", objModel.getDescription());
        intent.putExtra("COVER_IMAGE", objModel.getCoverImage());
        intent.putExtra("logo", objModel.getLogo());
        intent.putExtra("channel_id", objModel.getChannelId());
        intent.putExtra("collection_id", objModel.getCollectionId());
        intent.putExtra("HLS_LINK", objModel.getLink());
        intent.putExtra("is_live_channel", objModel.isLiveChannel());
        intent.putExtra("drm", objModel.getDrm());
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return arrChannelList != null ? arrChannelList.size() : 0;
    }

    /**
     * Holds the single logo view looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLiveChannel;
        
        public ViewHolder(View view) {
            super(view);
            ivLiveChannel = view.findViewById(R.id.ivLiveChannel);
        }
    }
}
