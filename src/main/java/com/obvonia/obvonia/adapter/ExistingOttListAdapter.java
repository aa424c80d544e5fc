/*
 * Shows logos of the user's existing OTT subscriptions, with a plus sign beside some of them. The
 * constructor also edits the host activity's layout by view id. With no items it swaps the title
 * to the not-subscribed text and hides the list. With one to four items it sets the list's height
 * to 270 pixels. So the adapter has to be built after the activity's content view contains
 * tv_title_already_subscribed_ott and rv_existing_ott_list.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.usersubscriptionplan.ExistingOTT;

import java.util.List;

public class ExistingOttListAdapter extends RecyclerView.Adapter<ExistingOttListAdapter.ViewHolder> {
    private List<ExistingOTT> existingOTTList;
    private Activity activity;

    public ExistingOttListAdapter(List<ExistingOTT> existingOTTList,Activity activity){
        this.existingOTTList = existingOTTList;
        this.activity = activity;

        // getItemCount reads the list just assigned, and a null list counts as 0. These layout
        // edits run only here at construction and are not redone if the list's size later changes.
        if(getItemCount() == 0){
            ((TextView)activity.findViewById(R.id.tv_title_already_subscribed_ott)).setText(R.string.title_not_subscribed_any_ott);
            activity.findViewById(R.id.rv_existing_ott_list).setVisibility(View.GONE);
        }else if(getItemCount() < 5 ){
            ViewGroup.LayoutParams layoutParams = activity.findViewById(R.id.rv_existing_ott_list).getLayoutParams();
            // LayoutParams heights are raw pixels, not dp, so the height on screen depends on the
            // display's density.
            layoutParams.height = 270;
            activity.findViewById(R.id.rv_existing_ott_list).setLayoutParams(layoutParams);
        }
    }

    @Override
    public ExistingOttListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_existing_ott_list,parent,false);
        return new ExistingOttListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExistingOttListAdapter.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();

        if (existingOTTList != null && existingOTTList.get(pos) != null){

            Glide.with(activity)
                    .load(existingOTTList.get(pos).getLogo())
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_round)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(holder.ivOttLogo);

            // The plus sign is hidden at positions 0, 4, 8 and so on, and on the last item. With 6
            // items it shows only at 1, 2 and 3, since 4 is a multiple of 4 and 5 is last.
            if(pos % 4 == 0 || pos == getItemCount() -1 ){
                holder.tvPlus.setVisibility(View.GONE);
            }else{
                holder.tvPlus.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return existingOTTList != null ? existingOTTList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvPlus;
        ImageView ivOttLogo;
        public ViewHolder(View itemView) {
            super(itemView);
            ivOttLogo = itemView.findViewById(R.id.ivOttLogo);
            tvPlus = itemView.findViewById(R.id.tvPlus);
        }
    }
}
