/*
 * Shows the user's current OTT services and add-on packs, and runs the purchase of a chosen add-on
 * through Razorpay Checkout. On create, and after each successful verification, loadData fetches
 * the plan page and rebuilds both lists. Tapping Proceed reads the chosen plan id from shared
 * preferences, asks the server for an order, then opens Checkout with that order id and the stored
 * price. Checkout reports back through onPaymentSuccess or onPaymentError; each shows a dialog and
 * then posts the gateway's payment id and signature, with the server's order code, to the verify
 * endpoint. The orderId and orderCode fields carry the server order from the order call to these
 * payment callbacks.
 */
package com.obvonia.obvonia.activity;

import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.AddonPackAdapter;
import com.obvonia.obvonia.adapter.ExistingOttListAdapter;
import com.obvonia.obvonia.models.userorder.UserOrderResponse;
import com.obvonia.obvonia.models.usersubscriptionplan.Addon;
import com.obvonia.obvonia.models.usersubscriptionplan.ExistingOTT;
import com.obvonia.obvonia.models.usersubscriptionplan.UserSubscriptionPlanResponse;
import com.obvonia.obvonia.models.userverifyorder.UserVerifyOrderResponse;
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

/**
 * startPayment passes this activity to checkout.open, so Checkout results come back to the two
 * payment callbacks below, and every button routes its clicks to onClick.
 */
public class UserSubscriptionActivity extends AppCompatActivity implements View.OnClickListener,
        PaymentResultWithDataListener {
    private static final String TAG = "UserSubscriptionActivity";
    private ImageButton btnBrowse, btnSearch, btnAccount, btnOurApps, btnAddons;
    private Button btnProceed, btnOtt;
    private RecyclerView rvExistingOttList, rvAddonPack;
    private TextView tvHowToUseOtts, tvTitleGst;
    /**
     * Set by a successful order response and read later by both payment callbacks. They stay null
     * until an order is created, and each new order overwrites them.
     */
    private String orderId, orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
        setContentView(R.layout.activity_user_subscription);

        btnBrowse = findViewById(R.id.btnBrowse);
        btnSearch = findViewById(R.id.btnSearch);
        btnOtt = findViewById(R.id.btnOtt);
        btnAccount = findViewById(R.id.btnAccount);
        btnProceed = findViewById(R.id.btnProceed);
        btnOurApps = findViewById(R.id.btnOurApps);
        btnAddons = findViewById(R.id.btnAddons);

        tvHowToUseOtts = findViewById(R.id.tv_how_to_use_otts);
        tvTitleGst = findViewById(R.id.tv_title_gst);
        rvExistingOttList = findViewById(R.id.rv_existing_ott_list);
        rvAddonPack = findViewById(R.id.rv_addon_pack);

        // Every view routes to onClick below, which switches on the view id.
        btnBrowse.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnOtt.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        btnOurApps.setOnClickListener(this);
        btnAddons.setOnClickListener(this);
        //show or hide the addons button
        Utility.showHideAddon(btnAddons);

        tvHowToUseOtts.setOnClickListener(this);

        // Preloads Checkout when the screen opens, before any order exists, so it is ready by the
        // time the user taps Proceed.
        initRazorPay();
        // loadData touches tvHowToUseOtts, tvTitleGst and btnProceed, so it must run after the
        // findViewById calls above.
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBrowse:
                // Browse leaves this screen through the shared exit helper instead of starting
                // another activity.
                Utility.exitActivityWithTransition(UserSubscriptionActivity.this);
                break;

            case R.id.btnOurApps:
                // Each navigation case starts its target and then calls finish(), so this screen
                // is dropped rather than kept underneath.
                Utility.goToActivity(UserSubscriptionActivity.this, OurAppsActivity.class);
                finish();
                break;

            case R.id.btnSearch:
                Utility.goToActivity(UserSubscriptionActivity.this, SearchActivity.class);
                finish();
                break;

            case R.id.btnAccount:
                Utility.goToActivity(UserSubscriptionActivity.this, MyAccountActivity.class);
                finish();
                break;

            case R.id.btnAddons:
                Utility.goToActivity(UserSubscriptionActivity.this, AddonsActivity.class);
                finish();
                break;

            case R.id.btnProceed:
                proceedOrder();
                break;
            case R.id.tv_how_to_use_otts:
                // The link is marked orange and underlined as visited before the CMS page opens.
                // loadData resets both, but it runs only on create and after a verified payment,
                // so the mark stays when the user comes back.
                tvHowToUseOtts.setTextColor(getResources().getColor(R.color.orange));
                tvHowToUseOtts.setPaintFlags(tvHowToUseOtts.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Intent intent = new Intent(UserSubscriptionActivity.this, CMSActivity.class);
                // CMSActivity receives the page key through the cms_type extra.
                intent.putExtra("cms_type", "ott-services");
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the plan page for the user and fills both lists. Only a response that is
     * HTTP-successful, has a body and reports success true touches the lists. A false success flag
     * or an empty body is only logged, a non-2xx status shows a toast, and a network failure is
     * only logged; in each of these cases any earlier lists stay in place.
     */
    private void getPageContent(Integer userId) {
        Log.e(TAG, "getPageContent");
        WSUtils.getClient().userSubscriptionPlan(userId)
                .enqueue(new Callback<UserSubscriptionPlanResponse>() {
                    @Override
                    public void onResponse(Call<UserSubscriptionPlanResponse> call, Response<UserSubscriptionPlanResponse> response) {
                        Log.e(TAG, "onResponse: ");
                        UserSubscriptionPlanResponse body = response.body();
                        if (response.isSuccessful()) {
                            Log.e(TAG, "onResponse: response.isSuccessful() true");
                            if (body != null) {
                                Log.e(TAG, "onResponse: response.body() not null");
                                if (body.getSuccess()) {
                                    Log.e(TAG, "onResponse: response.body().getSuccess() true");
                                    setupExistingOttListRv(body.getExistingOTT());
                                    setupAddonPackRv(body.getAddon());
                                } else {
                                    Log.e(TAG, "onResponse: response.body().getSuccess() false");
                                }
                            } else {
                                Log.e(TAG, "onResponse: response.body() null");
                            }
                        } else {
                            Toast.makeText(UserSubscriptionActivity.this, "Server not found. "
                                    + "Please try after some time.", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "onResponse: response.isSuccessful() false");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserSubscriptionPlanResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: error : " + t.getMessage());
                    }
                });
    }

    /**
     * Builds a new adapter on every load. A null list from the server becomes an empty list, so
     * the adapter is never given null, and items are laid out four per row.
     */
    private void setupExistingOttListRv(List<ExistingOTT> arrExistingOTT) {
        ExistingOttListAdapter existingOttListAdapter;
        if (arrExistingOTT != null) {
            existingOttListAdapter = new ExistingOttListAdapter(arrExistingOTT, UserSubscriptionActivity.this);
        } else {
            existingOttListAdapter = new ExistingOttListAdapter(new ArrayList<>(), UserSubscriptionActivity.this);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rvExistingOttList.getContext(), 4);
        rvExistingOttList.setLayoutManager(gridLayoutManager);
        rvExistingOttList.setAdapter(existingOttListAdapter);
    }

    /**
     * Add-on packs come nested in addon.getData(). If either the Addon or its data is null, an
     * empty list is used, and the packs are stacked in a single vertical column.
     */
    private void setupAddonPackRv(Addon addon) {
        AddonPackAdapter addonPackAdapter;
        if (addon != null && addon.getData() != null) {
            addonPackAdapter = new AddonPackAdapter(addon.getData(), UserSubscriptionActivity.this);
        } else {
            addonPackAdapter = new AddonPackAdapter(new ArrayList<>(), UserSubscriptionActivity.this);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rvAddonPack.getContext(),
                RecyclerView.VERTICAL, false);
        rvAddonPack.setLayoutManager(linearLayoutManager);
        rvAddonPack.setAdapter(addonPackAdapter);
    }

    private void initRazorPay() {
        Checkout.preload(getApplicationContext());
    }

    /**
     * Reads the chosen plan and the user from shared preferences. A missing key gives 0, and the
     * order request is still sent with those zeros.
     */
    private void proceedOrder() {
        Integer addonPlanId = SharedPreferenceUtil.getInt("addon_plan_id", 0);
        Integer userId = SharedPreferenceUtil.getInt("userId", 0);
        getOrderId(addonPlanId, userId);
    }

    /**
     * Creates a server order for the plan. On a successful body it stores orderId and orderCode in
     * fields for the payment callbacks and opens Checkout with the order id. Every other outcome
     * stops here, with a toast only for a non-2xx status.
     */
    private void getOrderId(Integer planId, Integer userId) {
        Log.e(TAG, "getOrderId");
        WSUtils.getClient().userOrder(planId, userId)
                .enqueue(new Callback<UserOrderResponse>() {
                    @Override
                    public void onResponse(Call<UserOrderResponse> call, Response<UserOrderResponse> response) {
                        Log.e(TAG, "onResponse: " + response.message());
                        UserOrderResponse body = response.body();
                        if (response.isSuccessful()) {
                            Log.e(TAG, "onResponse: response.isSuccessful() true");
                            if (body != null) {
                                Log.e(TAG, "onResponse: response.body() not null");
                                if (body.getSuccess()) {
                                    Log.e(TAG, "onResponse: response.body().getSuccess() true");
                                    orderId = body.getOrderId();
                                    orderCode = body.getOrderCode();
                                    // proceedPayment runs only after the fields above are set, so
                                    // the later dialogs and verify calls see this order's values.
                                    proceedPayment(orderId);
                                } else {
                                    Log.e(TAG, "onResponse: response.body().getSuccess() false");
                                }
                            } else {
                                Log.e(TAG, "onResponse: response.body() null");
                            }
                        } else {
                            Toast.makeText(UserSubscriptionActivity.this, "Server not found. "
                                    + "Please try after some time.", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "onResponse: response.isSuccessful() false");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserOrderResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: error : " + t.getMessage());
                    }
                });
    }

    /**
     * For INR, Checkout takes the amount in paise, so the stored rupee price is multiplied by 100.
     * A price of 199 becomes 19900, and a missing price stays 0, which startPayment rejects.
     */
    private void proceedPayment(String orderId) {
        Integer price = SharedPreferenceUtil.getInt("addon_plan_price", 0) * 100;
        startPayment(orderId, price);
    }

    /**
     * Opens Checkout only when there is an order id and a positive amount; otherwise it returns
     * without any message.
     */
    public void startPayment(String orderId, int price) {
        if (StringUtils.isNotNullOrEmpty(orderId) && price > 0) {
            final Activity activity = this;
            final Checkout checkout = new Checkout();

            checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
            checkout.setImage(R.drawable.icon_square);

            try {
                JSONObject options = new JSONObject();
                options.put("name", "OTT Subscription");
                // The plan name and phone number come from shared preferences and fall back to
                // empty strings when absent.
                options.put("description", SharedPreferenceUtil.getString("addon_plan_name", ""));
                options.put("order_id", orderId);
                options.put("currency", "INR");
                // The amount is sent as the text of the paise value, for example "19900".
                options.put("amount", Integer.toString(price));
                options.put("prefill.contact", SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", ""));

                JSONObject retryObj = new JSONObject();
                // Checkout's retry option is enabled with a limit of four attempts.
                retryObj.put("enabled", true);
                retryObj.put("max_count", 4);
                options.put("retry", retryObj);

                checkout.open(activity, options);
            } catch (Exception e) {
                Utility.showToast(activity, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        Log.e(TAG, "onPaymentSuccess: razorpayPaymentId: " + razorpayPaymentId
                + " payment data : " + paymentData.getData().toString()
                + " order id : " + paymentData.getOrderId());

        AlertDialog.Builder builder = new AlertDialog.Builder(UserSubscriptionActivity.this);
        builder.setTitle("Payment Successful");
        builder.setMessage("Payment ID : " + razorpayPaymentId +
                "\nOrder ID : " + orderId + "\nOrder Code : " + orderCode);
        builder.show();

        paymentSuccess(paymentData.getPaymentId(), paymentData.getOrderId(),
                paymentData.getSignature(), orderId, orderCode);
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        Log.e(TAG, "onPaymentError: code : " + code
                + " response : " + response + " paymentdata : " + paymentData.getData().toString()
                + " order id : " + paymentData.getOrderId());

        if (code == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserSubscriptionActivity.this);
            builder.setTitle("Payment Cancelled");
            builder.setMessage("Payment cancelled by user.");
            builder.show();
        } else if (code == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserSubscriptionActivity.this);
            builder.setTitle("Payment Cancelled");
            builder.setMessage("Payment cancelled due to Payment Gateway error.");
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserSubscriptionActivity.this);
            builder.setTitle("Payment Failed");
            builder.setMessage("Payment failed due to some issue.");
            builder.show();
        }

        paymentFail(paymentData.getPaymentId(), paymentData.getOrderId(),
                paymentData.getSignature(), orderId, orderCode);
    }

    /**
     * Sends status 2 to the verify endpoint, and only when all five values are non-null; if any is
     * null, no request is made and nothing is shown. razorpayOrderID and orderId take part in the
     * check but are not sent.
     */
    private void paymentSuccess(String razorpayPaymentID, String razorpayOrderID, String razorpaySignature,
                                String orderId, String orderCode) {
        if (razorpayPaymentID != null && razorpayOrderID != null && razorpaySignature != null &&
                orderId != null && orderCode != null) {
            callUserVerifyOrderApi(razorpayPaymentID, razorpaySignature, orderCode, 2);
        }
    }

    /**
     * Follows the same null rule as paymentSuccess but reports status 3.
     */
    private void paymentFail(String razorpayPaymentID, String razorpayOrderID, String razorpaySignature,
                             String orderId, String orderCode) {
        if (razorpayPaymentID != null && razorpayOrderID != null && razorpaySignature != null &&
                orderId != null && orderCode != null) {
            callUserVerifyOrderApi(razorpayPaymentID, razorpaySignature, orderCode, 3);
        }
    }

    /**
     * Reports the payment outcome to the server, keyed by orderCode. A success response shows the
     * server's message and reloads the page through loadData. Other outcomes are logged, with a
     * toast only for a non-2xx status.
     */
    private void callUserVerifyOrderApi(String razorpayPaymentID, String razorpaySignature, String orderCode, int status) {
        Log.e(TAG, "callUserVerifyOrderApi");
        WSUtils.getClient().userVerifyOrder(razorpayPaymentID, razorpaySignature, orderCode, status)
                .enqueue(new Callback<UserVerifyOrderResponse>() {
                    @Override
                    public void onResponse(Call<UserVerifyOrderResponse> call, Response<UserVerifyOrderResponse> response) {
                        Log.e(TAG, "onResponse: " + response.message());
                        UserVerifyOrderResponse body = response.body();
                        if (response.isSuccessful()) {
                            Log.e(TAG, "onResponse: response.isSuccessful() true");
                            if (body != null) {
                                Log.e(TAG, "onResponse: response.body() not null");
                                if (body.getSuccess()) {
                                    Log.e(TAG, "onResponse: response.body().getSuccess() true");
                                    Utility.showToast(getApplicationContext(), body.getMessage());
                                    loadData();
                                } else {
                                    Log.e(TAG, "onResponse: response.body().getSuccess() false");
                                }
                            } else {
                                Log.e(TAG, "onResponse: response.body() null");
                            }
                        } else {
                            Toast.makeText(UserSubscriptionActivity.this, "Server not found. "
                                    + "Please try after some time.", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "onResponse: response.isSuccessful() false");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVerifyOrderResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: error : " + t.getMessage());
                    }
                });
    }

    /**
     * Resets the screen before fetching content: the how-to link goes back to dark orange, the GST
     * title and Proceed button are hidden, and the plan page is requested for the stored user id,
     * or 0 if none is stored.
     */
    private void loadData() {
        tvHowToUseOtts.setTextColor(getResources().getColor(R.color.dark_orange));
        // setPaintFlags replaces all flags, so this also removes the underline added when the link
        // was tapped.
        tvHowToUseOtts.setPaintFlags(Paint.DITHER_FLAG);

        tvTitleGst.setVisibility(View.GONE);

        Integer userId = SharedPreferenceUtil.getInt("userId", 0);
        getPageContent(userId);

        // Runs right after the request is queued, so Proceed is hidden before the response
        // arrives; nothing in this class sets it visible again.
        btnProceed.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit helper runs after super.onBackPressed(), which already finishes the activity.
        Utility.exitActivityWithTransition(UserSubscriptionActivity.this);
    }
}
