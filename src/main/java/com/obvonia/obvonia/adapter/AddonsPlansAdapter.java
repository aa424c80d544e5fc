/*
 * Lists a group's rate plans as tappable rows, each with a duration label and a rupee price. The
 * chosen plan is held by the hosting AddonsActivity: a tap passes the plan's id and price to
 * setPlanId, and each bind reads getPlanId to tint the matching row light orange and the others
 * white. The activity given to the constructor has to be an AddonsActivity for both casts to
 * succeed. Tints are set only while binding, so a row shows a new choice once it is bound again.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.AddonsActivity;
import com.obvonia.obvonia.models.meghbelaplanlistview.ObvoniaRatePlan;

import java.util.List;

public class AddonsPlansAdapter extends RecyclerView.Adapter<AddonsPlansAdapter.ViewHolder> {
    private static final String TAG = "AddonsPlansAdapter";
    Activity activity;
    List<ObvoniaRatePlan> arrPlans;

    public AddonsPlansAdapter(Activity activity, List<ObvoniaRatePlan> arrPlans) {
        this.activity = activity;
        this.arrPlans = arrPlans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_addons_plans, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click listener below captures this index and reads arrPlans at it when tapped, so a
        // tap sends the id and price the list holds at that moment.
        final int finalPosition = holder.getAdapterPosition();
        int planId;
        if (arrPlans != null && arrPlans.get(finalPosition) != null) {

            holder.llPlan.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Log.e(TAG, "onClick: ");
                    ((AddonsActivity)activity).setPlanId(arrPlans.get(finalPosition).getId(),arrPlans.get(finalPosition).getPrice());
                }
            });

            // The selected id is read from the activity on each bind, so it reflects the choice at
            // the time this row is bound.
            planId = ((AddonsActivity) activity).getPlanId();

            // getId() is unboxed with intValue(), so each plan needs a non-null id to be bound.
            if (arrPlans.get(finalPosition).getId().intValue() == planId) {
                holder.llPlan.setBackgroundColor(activity.getColor(R.color.light_orange));
            } else {
                holder.llPlan.setBackgroundColor(activity.getColor(R.color.white));
            }

            // A null days or null price leaves that text view as the recycled row last showed it.
            if (arrPlans.get(finalPosition).getDays() != null) {
                // days has to be a plain decimal integer string. Integer.parseInt throws
                // NumberFormatException for anything else, including surrounding spaces.
                int days = Integer.parseInt(arrPlans.get(finalPosition).getDays());
                // Only these four exact counts get a period label. Any other value shows the raw
                // string plus " days", so "60" shows as "60 days".
                if (days == 30) {
                    holder.tvPlanDuration.setText("MONTHLY");
                } else if (days == 90) {
                    holder.tvPlanDuration.setText("QUARTERLY");
                } else if (days == 180) {
                    holder.tvPlanDuration.setText("HALF YEARLY");
                } else if (days == 365) {
                    holder.tvPlanDuration.setText("YEARLY");
                } else {
                    holder.tvPlanDuration.setText(arrPlans.get(finalPosition).getDays() + " days");
                }
            }
            if (arrPlans.get(finalPosition).getPrice() != null) {
                holder.tvPrice.setText("\u20b9" + arrPlans.get(finalPosition).getPrice());
            }
        }

    }

    @Override
    public int getItemCount() {
        return arrPlans != null ? arrPlans.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPlanDuration, tvPrice;
        LinearLayout llPlan;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPlanDuration = itemView.findViewById(R.id.tvPlanDuration);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            llPlan = itemView.findViewById(R.id.llPlan);
        }
    }
}
