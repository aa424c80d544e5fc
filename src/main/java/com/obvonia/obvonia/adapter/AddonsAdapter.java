/*
 * Binds a list of add-on groups. Each row shows a Datum's name over two nested lists: a horizontal
 * grid of its contents through AddonsContentAdapter and a list of its rate plans through
 * AddonsPlansAdapter. The activity is handed down to both child adapters, and the plans adapter
 * casts it to AddonsActivity to read and set the chosen plan. Child adapters and layout managers
 * are built anew on each bind, so the nested lists carry nothing over from the Datum a recycled
 * row showed before.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.meghbelaplanlistview.Datum;

import java.util.List;

public class AddonsAdapter extends RecyclerView.Adapter<AddonsAdapter.ViewHolder> {
    Activity activity;
    List<Datum> arrData;

    public AddonsAdapter(Activity activity, List<Datum> arrData) {
        this.activity = activity;
        this.arrData = arrData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_addons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or null entry leaves the row unbound. Each field is checked on its own, so a
        // missing name does not stop the nested lists from being filled, and a missing field clears
        // what a recycled row showed for it.
        if (arrData != null && arrData.get(position) != null) {
            Datum datum = arrData.get(position);
            if (datum.getName() != null) {
                holder.tvPlanName.setText(datum.getName());
            } else {
                holder.tvPlanName.setText("");
            }
            if (datum.getObvoniaContents() != null) {
                AddonsContentAdapter addonsContentAdapter = new AddonsContentAdapter(activity, datum.getObvoniaContents());
                // With span count 2 and HORIZONTAL orientation the grid has two rows and scrolls
                // sideways. Items fill each column top then bottom, so 5 contents take 3 columns,
                // and the last column holds only the fifth item.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.HORIZONTAL, false);
                holder.rvContent.setLayoutManager(layoutManager);
                holder.rvContent.setAdapter(addonsContentAdapter);
            } else {
                holder.rvContent.setAdapter(null);
            }
            if (datum.getObvoniaRatePlans() != null) {
                AddonsPlansAdapter addonsPlansAdapter = new AddonsPlansAdapter(activity, datum.getObvoniaRatePlans());
                // A LinearLayoutManager built with only a context is vertical, so plans stack one
                // under another inside the row.
                holder.rvPlans.setLayoutManager(new LinearLayoutManager(activity));
                holder.rvPlans.setAdapter(addonsPlansAdapter);
            } else {
                holder.rvPlans.setAdapter(null);
            }

        }
    }

    @Override
    public int getItemCount() {
        return arrData != null ? arrData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPlanName;
        /**
         * The two nested RecyclerViews are looked up once per holder and reused. Only their
         * adapters and layout managers change from bind to bind.
         */
        RecyclerView rvContent, rvPlans;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlanName = itemView.findViewById(R.id.tvPlanName);
            rvContent = itemView.findViewById(R.id.rvContent);
            rvPlans = itemView.findViewById(R.id.rvPlans);
        }
    }
}
