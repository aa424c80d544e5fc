/*
 * Shows a list of OttCollection logos, one adapter_addon_pack_list row per entry, and Glide loads
 * each image with a round placeholder. The list and activity are fixed at construction. The item
 * count follows the list's current size, so after the list changes the RecyclerView must be told
 * through the usual notify calls.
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
import com.obvonia.obvonia.models.usersubscriptionplan.OttCollection;

import java.util.List;

public class AddonPackListAdapter extends RecyclerView.Adapter<AddonPackListAdapter.ViewHolder> {

    private List<OttCollection> addonOttList;
    private Activity activity;

    public AddonPackListAdapter(List<OttCollection> addonOttList,Activity activity){
        this.addonOttList = addonOttList;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_addon_pack_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is indexed by the holder's adapter position, not by the position argument.
        final int pos = holder.getAdapterPosition();

        // A null list or null entry skips the load, so a recycled row keeps the logo it last
        // showed.
        if (addonOttList != null && addonOttList.get(pos) != null){

            // DiskCacheStrategy.ALL caches both the source and the resized image on disk, and the
            // memory cache stays on. dontAnimate drops Glide's fade, so the placeholder switches
            // straight to the logo.
            Glide.with(activity)
                    .load(addonOttList.get(pos).getLogo())
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_round)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(holder.ivOttLogo);
        }
    }

    @Override
    public int getItemCount() {
        return addonOttList != null ? addonOttList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivOttLogo;
        public ViewHolder(View itemView) {
            super(itemView);
            ivOttLogo = itemView.findViewById(R.id.ivOttLogo);
        }
    }

}
