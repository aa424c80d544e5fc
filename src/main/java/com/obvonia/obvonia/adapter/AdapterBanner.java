/*
 * Shows banner images in a RecyclerView, loading each with Glide and giving a tap handler only to
 * banners that have a target to open. A tap on a type 1 banner asks CheckSubscription about the
 * banner's channel. Only a subscribed result reaches clickAction, which starts LiveChannelActivity
 * with the banner's details as extras. Any other type hands its web link straight to
 * Utility.goToLink. The adapter keeps the same list object it was given and reads it at bind time
 * and again at click time, so the entry used is whatever sits at that index at the moment of the
 * tap.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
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
import com.obvonia.obvonia.models.BannerModel;
import com.obvonia.obvonia.utility.CheckSubscription;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;

import java.util.List;

public class AdapterBanner extends RecyclerView.Adapter<AdapterBanner.ViewHolder> {
    /**
     * Banners in display order; a null list gives zero items, and null entries are skipped when
     * binding.
     */
    private List<BannerModel> arrBanner;
    /**
     * Used as Glide's lifecycle owner, as the host of the notice dialogs and as the context for
     * starting activities and showing toasts.
     */
    private Activity activity;

    public AdapterBanner(Activity activity, List<BannerModel> arrBanner) {
        this.arrBanner = arrBanner;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The third argument is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The list is read at the holder's adapter position; a null entry leaves the row's image
        // and click handler as an earlier bind left them.
        final int i = viewHolder.getAdapterPosition();
        if (arrBanner != null && arrBanner.get(i) != null) {
            if (StringUtils.isNotNullOrEmpty(arrBanner.get(i).getImage())) {
                // Glide shows the placeholder first, then a thumbnail at one tenth of the size,
                // then the full image, and keeps both the source and the resized result in its
                // disk cache.
                Glide.with(activity).load(arrBanner.get(i).getImage()).thumbnail(0.1f).placeholder(R.drawable.placeholder_banner).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ivBanner);
            } else {
                // Clearing cancels any pending load for this recycled view and removes the image
                // of the banner it showed before.
                Glide.with(activity).clear(viewHolder.ivBanner);
            }

            // Only banners with a non-empty link to open get a click handler: type 1 plays its
            // link and other types open the separate web link.
            if (StringUtils.isNotNullOrEmpty(arrBanner.get(i).getType() == 1 ? arrBanner.get(i).getLink() : arrBanner.get(i).getWebLink())) {
                viewHolder.ivBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read again at tap time, so a row that has moved since
                        // binding acts on its current banner; this i shadows the one from binding.
                        final int i = viewHolder.getAdapterPosition();
                        // Error gives a toast. Not subscribed shows the returned message in a
                        // NoticeDialog, and show_subscribe_button both goes to the dialog and
                        // makes it cancelable. Subscribed opens the channel at the position
                        // captured at tap time.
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
                                        // A transparent window background means only the dialog's
                                        // own content is drawn.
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
                        Log.e("banneritem", "onClick: i " + i+" type "+arrBanner.get(i).getType()+"+ weblink+ "+ arrBanner.get(i).getWebLink());
                        // Only type 1 goes through the subscription check, using the banner's
                        // channel id. Every other type opens its web link at once, with no check.
                        if (arrBanner.get(i).getType() == 1)
                            CheckSubscription.check(activity, arrBanner.get(i).getChannelId(), 1, subscriptionResult);
                        else
                            Utility.goToLink(activity,arrBanner.get(i).getWebLink());
                    }
                });
            } else {
                // Recycled holders would otherwise keep the handler of a clickable banner they
                // showed earlier.
                viewHolder.ivBanner.setOnClickListener(null);
            }
        }
    }

    /**
     * Reads the banner at position when the subscription answer arrives, not when the row was
     * bound. The extra keys are plain strings, so a renamed key on either side is not caught when
     * compiling.
     */
    public void clickAction(int position) {
        Intent intent = new Intent(activity, LiveChannelActivity.class);
        intent.putExtra("TITLE", arrBanner.get(position).getTitle());
        intent.putExtra("DESCRIPTION", arrBanner.get(position).getDescription());
        intent.putExtra("COVER_IMAGE", arrBanner.get(position).getCoverImage());
        intent.putExtra("HLS_LINK", arrBanner.get(position).getLink());
        intent.putExtra("is_live_channel", arrBanner.get(position).isLiveChannel());
        intent.putExtra("drm", arrBanner.get(position).getDrm());
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty strip instead of failing.
        return arrBanner != null ? arrBanner.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivBanner);
        }
    }
}
