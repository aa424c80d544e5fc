/*
 * Lists subscription plans from the server, lets the user pick one, and takes payment for it
 * through Razorpay Checkout. onCreate binds the views and attaches the adapter over arrData before
 * loading plans, because the load callback refreshes that adapter. Subscribe creates a server
 * order for the stored user and the selected plan, keeps the returned order id and code in fields,
 * and opens checkout with them. The Checkout result callbacks then report the outcome to the
 * server, with status 2 on success or 3 on failure.
 */
package com.obvonia.obvonia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.AddonsAdapter;
import com.obvonia.obvonia.models.meghbelacreateorder.ObvoniaCreateOrderRequestModel;
import com.obvonia.obvonia.models.meghbelacreateorder.ObvoniaCreateOrderResponseModel;
import com.obvonia.obvonia.models.meghbelaordercomplete.ObvoniaOrderCompleteRequestModel;
import com.obvonia.obvonia.models.meghbelaordercomplete.ObvoniaOrderCompleteResponseModel;
import com.obvonia.obvonia.models.meghbelaplanlistview.Datum;
import com.obvonia.obvonia.models.meghbelaplanlistview.ObvoniaPlanListViewResponseModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddonsActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultWithDataListener {

    private static final String TAG = "AddonsActivity";
    RecyclerView rvAddons;
    ImageButton btnSearch, btnOtt, btnBrowse, btnAccount, btnOurApps;
    TextView tvOTTHowTo;
    Button btnSubscribe;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    List<Datum> arrData = new ArrayList<>();
    AddonsAdapter addonsAdapter;
    /**
     * Id of the chosen plan; it stays 0 until setPlanId runs and is sent unchanged to the
     * create-order call.
     */
    int selectedPlanId = 0;
    /**
     * Price text of the chosen plan; startPayment parses it as an int and opens checkout only when
     * it is above zero.
     */
    String selectedPrice = "";
    /**
     * Written from the create-order response and read later by the payment callbacks and the
     * order-complete call, so they always refer to the most recent order.
     */
    private String orderId, orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
        setContentView(R.layout.activity_addons);

        // initialize must come before getAddons, since the plan callback calls
        // notifyDataSetChanged on the adapter built in setupRv.
        initialize();
        getAddons();
    }

    private void initialize() {
        tvOTTHowTo = findViewById(R.id.tvOTTHowTo);
        btnSubscribe = findViewById(R.id.btnSubscribe);
        btnBrowse = findViewById(R.id.btnBrowse);
        btnAccount = findViewById(R.id.btnAccount);
        btnSearch = findViewById(R.id.btnSearch);
        btnOtt = findViewById(R.id.btnOtt);
        btnOurApps = findViewById(R.id.btnOurApps);
        rvAddons = findViewById(R.id.rvAddons);
        tvOTTHowTo.setOnClickListener(this);
        btnBrowse.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnOtt.setOnClickListener(this);
        btnOurApps.setOnClickListener(this);
        btnSubscribe.setOnClickListener(this);
        Utility.showHideOtt(btnOtt);
        setupRv();
    }

    /**
     * Records the chosen plan and its price, makes Subscribe visible, and rebinds every row of the
     * list; a later call replaces the earlier choice.
     */
    public void setPlanId(int id, String price){
        selectedPlanId = id;
        selectedPrice = price;
        btnSubscribe.setVisibility(View.VISIBLE);
        addonsAdapter.notifyDataSetChanged();
    }

    public int getPlanId(){
        return selectedPlanId;
    }

    private void setupRv() {
        addonsAdapter = new AddonsAdapter(this, arrData);
        rvAddons.setLayoutManager(new LinearLayoutManager(this));
        rvAddons.setAdapter(addonsAdapter);
    }

    @Override
    public void onClick(View v) {
        // Browse leaves through the utility's exit transition, while Account, Search, OTT and Our
        // Apps open their screen and finish this one, so back does not return here.
        switch (v.getId()) {
            case R.id.btnBrowse: //Browse
                Utility.exitActivityWithTransition(this);
                break;
            case R.id.btnAccount: //Account
                Utility.goToActivity(this, MyAccountActivity.class);
                finish();
                break;
            case R.id.btnSearch:
                Utility.goToActivity(this, SearchActivity.class);
                finish();
                break;
            case R.id.btnOtt:
                Utility.goToActivity(this, UserSubscriptionActivity.class);
                finish();
                break;
            case R.id.btnOurApps:
                Utility.goToActivity(this, OurAppsActivity.class);
                finish();
                break;
            case R.id.tvOTTHowTo: //OTT How To
                // Recolors and underlines the link before opening it; the flag is OR-ed in, so
                // existing paint flags are kept.
                tvOTTHowTo.setTextColor(getResources().getColor(R.color.orange));
                tvOTTHowTo.setPaintFlags(tvOTTHowTo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Intent cmsIntent = new Intent(this, CMSActivity.class);
                // ott-services is one of the slugs CMSActivity maps to a title and sends to its
                // content request.
                cmsIntent.putExtra("cms_type", "ott-services");
                startActivity(cmsIntent);
                break;
            case R.id.btnSubscribe: //Subscribe
                subscribe();
                break;
        }
    }

    private void initRazorPay() {
        Checkout.preload(getApplicationContext());
    }

    /**
     * Creates a server order for the stored user id (0 when none is saved) and the selected plan.
     * Only a successful response moves on to payment; error responses and network failures are
     * only logged, and the user gets no message.
     */
    private void subscribe() {
        int userId = SharedPreferenceUtil.getInt("userId", 0);
        ObvoniaCreateOrderRequestModel model = new ObvoniaCreateOrderRequestModel(userId, selectedPlanId);
        WSUtils.getClient().obvoniaCreateOrder(model).enqueue(new Callback<ObvoniaCreateOrderResponseModel>() {
            @Override
            public void onResponse(Call<ObvoniaCreateOrderResponseModel> call, Response<ObvoniaCreateOrderResponseModel> response) {
                if (response.isSuccessful()) {
                    // The fields are set before startPayment, which reads orderId to decide
                    // whether to open checkout.
                    orderId = response.body().getOrderId();
                    orderCode = response.body().getOrderCode();
                    startPayment();
                } else Log.e(TAG, "onResponse: error obvoniaCreateOrder");
            }

            @Override
            public void onFailure(Call<ObvoniaCreateOrderResponseModel> call, Throwable t) {
                Log.e(TAG, "onFailure: error obvoniaCreateOrder " + t.getMessage());
            }
        });
    }

    public void startPayment() {
        // Checkout opens only with a non-empty order id and a positive price, so an order id with
        // price "499" proceeds while "0" does nothing. selectedPrice must be integer text for the
        // parse.
        if (StringUtils.isNotNullOrEmpty(orderId) && Integer.parseInt(selectedPrice) > 0) {
            final Checkout checkout = new Checkout();
            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
            checkout.setImage(R.drawable.icon_square);
            try {
                JSONObject options = new JSONObject();
                options.put("name", "OTT Subscription");
                options.put("description", "");
                options.put("order_id", orderId);
                options.put("currency", "INR");
                // The price text goes in unchanged as the amount, with INR as the currency and the
                // order id linking the payment to the server order.
                options.put("amount", selectedPrice);
                options.put("prefill.contact", SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", ""));
                JSONObject retry = new JSONObject();
                retry.put("enabled", true);
                retry.put("max_count", 4);
                options.put("retry", retry);
                // Opens the checkout UI; its result returns through onPaymentSuccess or
                // onPaymentError, which this activity implements.
                checkout.open(this, options);
            } catch (Exception e) {
                // Any exception from building the options or opening checkout is shown as a toast
                // and printed.
                Utility.showToast(this, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the plan list for the stored user and replaces arrData on success; failures are only
     * logged and leave the earlier rows in place.
     */
    private void getAddons() {
        int userId = SharedPreferenceUtil.getInt("userId", 0);
        WSUtils.getClient().obvoniaPlanListView(userId).enqueue(new Callback<ObvoniaPlanListViewResponseModel>() {
            @Override
            public void onResponse(Call<ObvoniaPlanListViewResponseModel> call, Response<ObvoniaPlanListViewResponseModel> response) {
                if (response.isSuccessful()) {
                    arrData.clear();
                    arrData.addAll(response.body().getData());
                    addonsAdapter.notifyDataSetChanged();
                } else Log.e(TAG, "onResponse: error obvoniaPlanListView");
            }

            @Override
            public void onFailure(Call<ObvoniaPlanListViewResponseModel> call, Throwable t) {
                Log.e(TAG, "onFailure: error obvoniaPlanListView " + t.getMessage());
            }
        });
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        Log.e(TAG, "onPaymentSuccess: razorpayPaymentId: " + razorpayPaymentId + " payment data : " + paymentData.getData().toString() + " order id : " + paymentData.getOrderId());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Payment Successful");
        builder.setMessage("Payment ID : " + razorpayPaymentId + "\n" + "Order ID : " + orderId + "\n" + "Order Code : " + orderCode);
        builder.show();
        paymentSuccess(paymentData.getPaymentId(), paymentData.getOrderId(), paymentData.getSignature(), orderId, orderCode);
    }

    /**
     * Calls the verify request only when all five values are non-null; otherwise the outcome is
     * never reported. Razorpay's order id is checked here but not sent.
     */
    private void paymentSuccess(String paymentId, String razorPayOrderId, String razorPaySignature, String orderId, String orderCode) {
        if (paymentId != null && razorPayOrderId != null && razorPaySignature != null && orderId != null && orderCode != null)
            callUserVerifyOrderApi(paymentId, razorPaySignature, orderCode, 2);
    }

    /**
     * Uses the same null check as paymentSuccess but reports status 3 instead of 2.
     */
    private void paymentFail(String paymentId, String razorPayOrderId, String razorPaySignature, String orderId, String orderCode) {
        if (paymentId != null && razorPayOrderId != null && razorPaySignature != null && orderId != null && orderCode != null)
            callUserVerifyOrderApi(paymentId, razorPaySignature, orderCode, 3);
    }

    /**
     * Sends the payment id, signature, the server's order code and a status to the order-complete
     * endpoint. On success it toasts the server's message, on an error response a generic server
     * message, and a network failure is only logged.
     */
    private void callUserVerifyOrderApi(String paymentId, String signature, String orderCode, int status) {
        Log.e(TAG, "callUserVerifyOrderApi");
        ObvoniaOrderCompleteRequestModel model = new ObvoniaOrderCompleteRequestModel(paymentId, signature, orderCode, status);
        WSUtils.getClient().obvoniaOrderComplete(model).enqueue(new Callback<ObvoniaOrderCompleteResponseModel>() {
            @Override
            public void onResponse(Call<ObvoniaOrderCompleteResponseModel> call, Response<ObvoniaOrderCompleteResponseModel> response) {
                Log.e(TAG, "onResponse: " + response.message());
                if (response.isSuccessful())
                    Toast.makeText(AddonsActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(AddonsActivity.this, "Server not found. Please try after some time.", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "onResponse: response.isSuccessful() false");
                }
            }

            @Override
            public void onFailure(Call<ObvoniaOrderCompleteResponseModel> call, Throwable t) {
                Log.e(TAG, "onFailure: error : " + t.getMessage());
            }
        });
    }

    @Override
    public void onPaymentError(int errorCode, String s, PaymentData paymentData) {
        Log.e(TAG, "onPaymentError: code : " + errorCode + " response : " + s + " paymentdata : " + paymentData.getData().toString() + " order id : " + paymentData.getOrderId());
        if (errorCode == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Payment Cancelled");
            builder.setMessage("Payment cancelled by user.");
            builder.show();
        } else if (errorCode == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Payment Cancelled");
            builder.setMessage("Payment cancelled due to Payment Gateway error.");
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Payment Failed");
            builder.setMessage("Payment failed due to some issue.");
            builder.show();
        }
        paymentFail(paymentData.getPaymentId(), paymentData.getOrderId(), paymentData.getSignature(), orderId, orderCode);
    }
}
