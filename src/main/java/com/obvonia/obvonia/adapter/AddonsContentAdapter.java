/*
 * Fills the inner grid of an add-on group with square images, one per ObvoniaContent, each taken
 * from the logo of the content's plan OTT. AddonsAdapter builds one for each group it binds and
 * passes it that group's content list, which this adapter only reads.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.meghbelaplanlistview.ObvoniaContent;

import java.util.List;

public class AddonsContentAdapter extends RecyclerView.Adapter<AddonsContentAdapter.ViewHolder> {
    Activity activity;
    List<ObvoniaContent> arrContent;

    public AddonsContentAdapter(Activity activity, List<ObvoniaContent> arrContent) {
        this.activity = activity;
        this.arrContent = arrContent;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_addons_content, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null list or null entry skips both branches below, so that recycled cell keeps whatever
     * image it last had.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries with no plan OTT or no logo load nothing, so Glide is only ever given a non-null
        // logo; a recycled row's image is cleared for them.
        if (arrContent != null && arrContent.get(position) != null) {
            if (arrContent.get(position).getObvoniaPlanOtt() != null && arrContent.get(position).getObvoniaPlanOtt().getLogo() != null) {
                Glide.with(activity)
                        .load(arrContent.get(position).getObvoniaPlanOtt().getLogo())
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.placeholder_square)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivImage);
            } else {
                Glide.with(activity).clear(holder.ivImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrContent != null ? arrContent.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }
}
