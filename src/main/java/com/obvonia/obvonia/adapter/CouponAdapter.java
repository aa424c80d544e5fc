/*
 * Shows coupons, each row with a title, a code with a copy button, and a remark that may end in a
 * web link. Binding cuts the remark at "http" into plain text and a link. The copy button puts the
 * shown code on the clipboard and shows a toast, and tapping the link opens it through an
 * ACTION_VIEW intent. The adapter keeps no Context of its own and takes one from the clicked view.
 */
package com.obvonia.obvonia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.CouponModel;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private static final String TAG = "CouponAdapter";
    private List<CouponModel> arrCouponList;

    public CouponAdapter(List<CouponModel> arrCouponList){
        this.arrCouponList = arrCouponList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_coupon,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // As in the other adapters here, the list is indexed by the holder's adapter position
        // rather than the position argument.
        final int pos = holder.getAdapterPosition();

        if(arrCouponList != null && arrCouponList.get(pos) != null){

            CouponModel model = arrCouponList.get(pos);

            // Null or empty fields are skipped, and the matching view is left unchanged. The link is
            // cleared first, so a recycled row keeps no other coupon's link.
            holder.tvRemarkLink.setText("");
            holder.tvRemarkLink.setOnClickListener(null);
            if(StringUtils.isNotNullOrEmpty(model.getTitle())){
                holder.tvCouponTitle.setText(model.getTitle());
            }

            if(StringUtils.isNotNullOrEmpty(model.getCouponCode())){
                holder.tvCouponCode.setText(model.getCouponCode());
                // The listener copies whatever tvCouponCode shows when it is tapped, read from the
                // view rather than from the model.
                holder.btnCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = holder.btnCopy.getContext();
                        Utility.copyToClipboard(context,holder.tvCouponCode.getText().toString());
                        Utility.showToast(context, context.getString(R.string.coupon_copied));
                    }
                });
            }

            if(StringUtils.isNotNullOrEmpty(model.getRemark())){
                // split takes a regex and cuts at every "http", so only the text before the first
                // one and the piece between the first and second are used, and "http" is put back
                // on the front of the link. For "Offer httpA" the text is "Offer " and the link
                // "httpA". A remark that starts with "http" gives empty text, and anything from a
                // second "http" on is dropped.
                String[] remark = model.getRemark().split("http");
                String remarkText = remark[0];

                String remarkLink = remark.length > 1 ? "http"+remark[1] : "";

                if(remarkText != null){
                    holder.tvRemark.setText(remarkText);
                }

                if(StringUtils.isNotNullOrEmpty(remarkLink)){
                    holder.tvRemarkLink.setText(remarkLink);
                    Log.e(TAG, "onBindViewHolder: coupon remarkLink"+remarkLink );
                    // remarkLink is effectively final, so each listener opens the link of the
                    // coupon bound when the listener was set.
                    holder.tvRemarkLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The intent is started from the link view's own Context, so no
                            // Activity reference is held by the adapter.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remarkLink));
                            holder.tvRemarkLink.getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrCouponList != null ? arrCouponList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCouponTitle,tvCouponCode,tvRemarkLink,tvRemark;
        Button btnCopy;
        public ViewHolder(View itemView) {
            super(itemView);
            tvCouponTitle = itemView.findViewById(R.id.tvCouponTitle);
            tvCouponCode = itemView.findViewById(R.id.tvCouponCode);
            tvRemarkLink = itemView.findViewById(R.id.tvRemarkLink);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            btnCopy = itemView.findViewById(R.id.btnCopy);
        }
    }

}
