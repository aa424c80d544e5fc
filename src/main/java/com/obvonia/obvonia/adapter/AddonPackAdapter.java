/*
 * Lists add-on subscription plans. Each row has a plan name, a two-row sideways grid of the plan's
 * items via AddonPackListAdapter, and a price button. Only one plan is selected at a time:
 * selectedItemPosition holds its index, and a tap on a price moves the highlight by rebinding the
 * old and new rows. The same tap stores the plan's id, name and price through SharedPreferenceUtil
 * and shows the host activity's proceed button. Binding and taps look up tv_title_gst and
 * btnProceed in the host activity, so its layout must contain them.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.usersubscriptionplan.Datum;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.StringUtils;

import java.util.List;

public class AddonPackAdapter extends RecyclerView.Adapter<AddonPackAdapter.ViewHolder> {

    private List<Datum> addonList;
    private Activity activity;
    /**
     * Index of the selected plan, or -1 before any price has been tapped.
     */
    private int selectedItemPosition;

    public AddonPackAdapter(List<Datum> addonList, Activity activity) {
        this.addonList = addonList;
        this.activity = activity;
        this.selectedItemPosition = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_addon_pack, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddonPackAdapter.ViewHolder holder, final int position) {
        int i = holder.getAdapterPosition();

        if (addonList != null && addonList.get(i) != null) {
            // The GST title is shown as soon as any bound plan has items; nothing here hides it
            // again.
            if(addonList.get(i).getOttCollection() != null && addonList.get(i).getOttCollection().size()!=0)
                activity.findViewById(R.id.tv_title_gst).setVisibility(View.VISIBLE);
            // The name is shown only when the plan has items and the plan's string form is
            // non-empty.
            if (addonList.get(i).getOttCollection() != null && addonList.get(i).getOttCollection().size()!=0 && StringUtils.isNotNullOrEmpty(addonList.get(i).getPlan().toString())) {
                holder.tvAddonPackName.setText(addonList.get(i).getPlan().toString());
                holder.tvAddonPackName.setVisibility(View.VISIBLE);
            } else
                holder.tvAddonPackName.setVisibility(View.GONE);
            if (addonList.get(i).getOttCollection() != null) {
                AddonPackListAdapter addonPackListAdapter = new AddonPackListAdapter(addonList.get(i).getOttCollection(), activity);
                // With horizontal orientation the span count gives the number of rows, so five
                // items fill three columns of two rows and scroll sideways.
                int numOfCols = 2;
                // A new layout manager and a new adapter are set on each bind.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.rvAddonPackList.getContext(), numOfCols, RecyclerView.HORIZONTAL, false);
                holder.rvAddonPackList.setLayoutManager(gridLayoutManager);
                holder.rvAddonPackList.setAdapter(addonPackListAdapter);
            } else
                holder.rvAddonPackList.setAdapter(null);
            if (addonList.get(i).getOttCollection() != null && addonList.get(i).getOttCollection().size()!=0 &&StringUtils.isNotNullOrEmpty(addonList.get(i).getPrice().toString())) {
                // Shown as the rupee sign, the price and "/-", so a price of 199 reads "₹199/-".
                holder.btnAddonPackPrice.setText("\u20B9" + addonList.get(i).getPrice().toString() + "/-");
                holder.tvPlus.setVisibility(View.VISIBLE);
                holder.btnAddonPackPrice.setVisibility(View.VISIBLE);
            } else {
                holder.tvPlus.setVisibility(View.GONE);
                holder.btnAddonPackPrice.setVisibility(View.GONE);
            }

            // Only the row whose index equals selectedItemPosition gets the selected background;
            // every other row is reset to the default one.
            if(selectedItemPosition == i)
                holder.btnAddonPackPrice.setBackgroundResource(R.drawable.addon_price_circle_selected);
            else
                holder.btnAddonPackPrice.setBackgroundResource(R.drawable.addon_price_circle_default);
            holder.btnAddonPackPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If row 0 was selected and row 2 is tapped, then prev is 0 and the selection
                    // becomes 2, so both rows are rebound and swap backgrounds. Tapping the
                    // selected row skips the rebinds but still rewrites the stored plan.
                    if(selectedItemPosition != i) {
                        int prev = selectedItemPosition;
                        selectedItemPosition = i;
                        notifyItemChanged(prev);
                        notifyItemChanged(selectedItemPosition);
                    }
                    // Uses i from bind time. Id and price are stored as int under the
                    // "addon_plan_" keys, and the plan name as returned.
                    SharedPreferenceUtil.putValue("addon_plan_id", addonList.get(i).getPlanId().intValue());
                    SharedPreferenceUtil.putValue("addon_plan_name", addonList.get(i).getPlan());
                    SharedPreferenceUtil.putValue("addon_plan_price", addonList.get(i).getPrice().intValue());
                    // The proceed button is shown only after a plan has been picked.
                    activity.findViewById(R.id.btnProceed).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no plans.
        return addonList != null ? addonList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddonPackName,tvPlus;
        RecyclerView rvAddonPackList;
        Button btnAddonPackPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAddonPackName = itemView.findViewById(R.id.tvAddonPackName);
            rvAddonPackList = itemView.findViewById(R.id.rvAddonPackList);
            tvPlus = itemView.findViewById(R.id.tvPlus);
            btnAddonPackPrice = itemView.findViewById(R.id.btnAddonPackPrice);
        }
    }
}
