/*
 * Lists subscription plans, each with a logo, a name, a description link and a price button. The
 * price shown depends on the userType stored in SharedPreferenceUtil. Tapping the description
 * opens a plain AlertDialog with the plan's name and description. Tapping the price hands the
 * row's current index to the caller's Actions.onStartOrder, which decides what ordering means.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.subsciptionplans.Plan;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;

import java.util.List;

public class SubscriptionPlansAdapter extends RecyclerView.Adapter<SubscriptionPlansAdapter.ViewHolder> {

    Activity activity;
    List<Plan> arrPlans;
    /**
     * Receives price taps, so the caller resolves the index against its own copy of the plan list.
     */
    Actions actions;

    public SubscriptionPlansAdapter(Activity activity, List<Plan> arrPlans, Actions actions) {
        this.activity = activity;
        this.arrPlans = arrPlans;
        this.actions = actions;
    }

    @NonNull
    @Override
    public SubscriptionPlansAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subscription_plans, parent, false);
        return new SubscriptionPlansAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionPlansAdapter.ViewHolder holder, final int position) {
        // A null list or a null entry leaves the recycled row showing whatever it was bound to
        // before.
        if (arrPlans != null && arrPlans.get(position) != null) {

            final Plan plan = arrPlans.get(position);

            // A null logo clears the ImageView so a recycled row does not show another plan's
            // image.
            if (plan.getLogo() != null) {
                Glide.with(activity)
                        .load(plan.getLogo())
                        .thumbnail(0.1f).placeholder(R.drawable.placeholder_banner)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivLogo);
            } else {
                Glide.with(activity).clear(holder.ivLogo);
            }

            // A null name leaves the title text as it was, so a recycled row can keep an earlier
            // plan's name.
            if (plan.getName() != null) {
                holder.tvTitle.setText(plan.getName());
            }

            // The dialog has no buttons; AlertDialog is cancelable by default, so back or an
            // outside tap closes it.
            holder.tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(plan.getName());
                    builder.setMessage(plan.getDescription());
                    builder.show();
                }
            });

            // userType 3 sees the normal price. Any other value, including the default 0 when
            // unset, sees the Obvonia price. For example, a price of 199 shows as "₹199/-".
            if (SharedPreferenceUtil.getInt("userType", 0) == 3) {
                // A null price leaves the button text unchanged rather than blanking it.
                if (plan.getPriceNormal() != null) {
                    holder.btnPrice.setText("\u20B9" + plan.getPriceNormal() + "/-");
                }
            } else {
                if (plan.getPriceObvonia() != null) {
                    holder.btnPrice.setText("\u20B9" + plan.getPriceObvonia() + "/-");
                }
            }

            

            holder.btnPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The index is read when tapped, so the caller gets the row's current position
                   // even if items moved after binding.
                   int p = holder.getAdapterPosition();
                   actions.onStartOrder(p);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrPlans != null ? arrPlans.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLogo;
        TextView tvTitle;
        TextView tvDescription;
        Button btnPrice;
        LinearLayout llPlan;

        public ViewHolder(View view) {
            super(view);

            ivLogo = view.findViewById(R.id.ivLogo);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            btnPrice = view.findViewById(R.id.btnPrice);
            llPlan = view.findViewById(R.id.llPlan);
        }
    }

    /**
     * Callback for the price button; p is the adapter position of the tapped row.
     */
    public interface Actions {
        void onStartOrder(int p);
    }
}
