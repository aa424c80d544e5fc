/*
 * Lists the user's active plans as one line of text each, built from the plan title and end date.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.myaccount.Datum;

import java.util.List;

public class UserPlanAdapter extends RecyclerView.Adapter<UserPlanAdapter.ViewHolder> {

    Activity activity;
    List<Datum> arrData;

    public UserPlanAdapter(Activity activity, List<Datum> arrData) {
        this.activity = activity;
        this.arrData = arrData;
    }

    @NonNull
    @Override
    public UserPlanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_plan, parent, false);
        return new UserPlanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserPlanAdapter.ViewHolder holder, int position) {
        // The holder's adapter position selects the entry, and a null list or null entry leaves
        // the row unchanged.
        int p = holder.getAdapterPosition();

        if (arrData != null && arrData.get(p) != null) {
            Datum objData = arrData.get(p);

            // String concatenation prints any null value as "null", so a title "Basic" gives
            // "Basic valid upto " followed by the end date text.
            holder.tvPlan.setText(objData.getTitle() + " valid upto " + objData.getEndDate());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached.
        return arrData != null ? arrData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPlan;

        public ViewHolder(View view) {
            super(view);
            tvPlan = view.findViewById(R.id.tvPlan);
        }
    }
}
