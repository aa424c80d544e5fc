/*
 * Lists the user's past orders with code, placement date, pack name, amount and payment status.
 * Status codes map 1 to Pending, 2 to Successfull and 3 to Failed. Only status 2 reveals the
 * invoice section, and either of its two views queues the row's PDF link with the system
 * DownloadManager. Any other status value leaves the status text and invoice visibility as a
 * recycled row last had them.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.userorderhistory.Datum;

import java.util.List;

public class UserOrderHistoryAdapter extends RecyclerView.Adapter<UserOrderHistoryAdapter.ViewHolder> {

    private List<Datum> userOrderHistoryList;
    private Activity activity;
    /**
     * Overwritten with the link of each successful row as it binds, so it holds only the most
     * recently bound one.
     */
    private String invoiceUrl;

    public UserOrderHistoryAdapter(List<Datum> userOrderHistoryList, Activity activity) {
        this.userOrderHistoryList = userOrderHistoryList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_user_order_history, viewGroup, false);
        return new UserOrderHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The holder's adapter position selects the order shown, and each getter below reads the
        // list entry again at that index.
        final int p = viewHolder.getAdapterPosition();

        if (userOrderHistoryList != null && userOrderHistoryList.get(p) != null) {

            viewHolder.tvOrderId.setText(userOrderHistoryList.get(p).getOrderCode().toString());
            // Keeps the first ten characters of the creation time, so a value shaped like
            // YYYY-MM-DDThh:mm:ss shows as YYYY-MM-DD; a shorter string throws
            // StringIndexOutOfBoundsException.
            viewHolder.tvOrderPlacedOn.setText(userOrderHistoryList.get(p).getCreatedAt().toString().substring(0,10));
            viewHolder.tvPackName.setText(userOrderHistoryList.get(p).getName().toString());
            // The price is appended as-is, so a price of 499 shows as "Rs.499".
            viewHolder.tvAmount.setText("Rs."+ userOrderHistoryList.get(p).getPrice());

            if (userOrderHistoryList.get(p).getPaymentStatus() == 1){
                viewHolder.tvPaymentStatus.setText("Pending");
                viewHolder.llInvoice.setVisibility(View.GONE);
            } else if (userOrderHistoryList.get(p).getPaymentStatus() == 2){
                viewHolder.tvPaymentStatus.setText("Successfull");
                viewHolder.llInvoice.setVisibility(View.VISIBLE);
                // each row keeps its own invoice link for its click handlers
                final String rowInvoiceUrl = userOrderHistoryList.get(p).getPdfLink().toString();
                invoiceUrl = rowInvoiceUrl;

                // Each tap enqueues a new download of the row's invoice; the system fetches it in
                // the background and keeps a notification visible during and after completion.
                viewHolder.tvInvoiceDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadManager downloadmanager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(rowInvoiceUrl);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        downloadmanager.enqueue(request);
                    }
                });

                // The PDF frame repeats the text link's action, so either tap queues the same
                // download.
                viewHolder.flDownloadPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadManager downloadmanager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(rowInvoiceUrl);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        downloadmanager.enqueue(request);
                    }
                });
            } else if (userOrderHistoryList.get(p).getPaymentStatus() == 3){
                viewHolder.tvPaymentStatus.setText("Failed");
                viewHolder.llInvoice.setVisibility(View.GONE);
            }



        }
    }

    @Override
    public int getItemCount() {
        return userOrderHistoryList != null ? userOrderHistoryList.size() : 0;
    }

    /**
     * Caches the row's text views, the invoice container toggled by status, and the PDF tap
     * target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrderId, tvOrderPlacedOn, tvPackName, tvAmount, tvPaymentStatus, tvInvoiceDownload;
        LinearLayout llInvoice;
        FrameLayout flDownloadPdf;

        public ViewHolder(View view) {
            super(view);
            tvOrderId = view.findViewById(R.id.tv_order_id);
            tvOrderPlacedOn = view.findViewById(R.id.tv_placed_on);
            tvPackName = view.findViewById(R.id.tv_pack_name);
            tvAmount = view.findViewById(R.id.tv_amount);
            tvPaymentStatus = view.findViewById(R.id.tv_payment_status);
            tvInvoiceDownload = view.findViewById(R.id.tv_invoice_download);
            llInvoice = view.findViewById(R.id.ll_invoice);
            flDownloadPdf = view.findViewById(R.id.fl_download_pdf);
        }
    }
}
