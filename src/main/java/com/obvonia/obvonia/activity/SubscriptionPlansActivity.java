/*
 * Shows subscription plans from the server and takes the user through paying for one with Razorpay
 * Checkout. A tap in the adapter calls back with a row position. That first creates an order on
 * the server and saves its orderId and orderCode in fields; only then is Checkout opened for that
 * plan's price. Razorpay reports the result through the listener methods this activity implements.
 * Each outcome is forwarded to a verification endpoint with status 2 for success or 3 for failure.
 * The two order fields are shared between these steps, so a newer order overwrites the values an
 * older result would read.
 */
package com.obvonia.obvonia.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.SubscriptionPlansAdapter;
import com.obvonia.obvonia.models.sportplantransaction.SportPlanTransactionRequestModel;
import com.obvonia.obvonia.models.sportplantransaction.SportPlanTransactionResponseModel;
import com.obvonia.obvonia.models.subsciptionplans.Plan;
import com.obvonia.obvonia.models.subsciptionplans.SubscriptionPlansResponseModel;
import com.obvonia.obvonia.models.verifypaymentsport.VerifyPaymentSportRequestModel;
import com.obvonia.obvonia.models.verifypaymentsport.VerifyPaymentSportResponseModel;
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

public class SubscriptionPlansActivity extends AppCompatActivity implements PaymentResultWithDataListener {
  private static final String TAG = "SubscriptionPlansActivi";
  RecyclerView rvSubscriptionPlans;
  List<Plan> arrPlans;
  SubscriptionPlansAdapter subscriptionPlansAdapter;
  /**
   * Set from getOrder's response and read by startPayment and both payment callbacks; null until
   * the first order succeeds.
   */
  private String orderId;
  private String orderCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_subscription_plans);
    initialize();
  }

  /**
   * The list and adapter must exist before getPlanList runs, because its callback fills and
   * refreshes them.
   */
  private void initialize() {
    rvSubscriptionPlans = findViewById(R.id.rvSubscriptionPlans);
    setupRv();
    getPlanList();
    initRazorPay();
  }

  private void setupRv() {
    SubscriptionPlansAdapter.Actions actions = new SubscriptionPlansAdapter.Actions() {
      @Override
      public void onStartOrder(int position) {
        // The position is a row index into arrPlans, the same list the adapter was built with.
        getOrder(position);
      }
    };
    arrPlans = new ArrayList<>();
    rvSubscriptionPlans.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    subscriptionPlansAdapter = new SubscriptionPlansAdapter(this, arrPlans, actions);
    rvSubscriptionPlans.setAdapter(subscriptionPlansAdapter);
  }

  private void getPlanList() {
    WSUtils.getClient().planList().enqueue(new Callback<SubscriptionPlansResponseModel>() {
      @Override
      public void onResponse(Call<SubscriptionPlansResponseModel> call, Response<SubscriptionPlansResponseModel> response) {
        Utility.hideProgess();
        if (response.isSuccessful()) {
          // Refilled in place, so the list object given to the adapter in setupRv holds the new
          // plans before the refresh.
          arrPlans.clear();
          arrPlans.addAll(response.body().getPlans());
          subscriptionPlansAdapter.notifyDataSetChanged();
        } else {
          Log.e(TAG, "onResponse: planList error" + response.toString());
        }
      }

      @Override
      public void onFailure(Call<SubscriptionPlansResponseModel> call, Throwable t) {
        Utility.hideProgess();
        Log.e(TAG, "onFailure: planList error 2" + t.getMessage());
      }
    });
  }

  private void initRazorPay() {
    Checkout.preload(getApplicationContext());
  }

  private void getOrder(int position) {
    // userId and userType default to 0 when nothing is stored; both are sent to the server with
    // the chosen plan id.
    int userId = SharedPreferenceUtil.getInt("userId", 0);
    int planId = arrPlans.get(position).getId();
    int userType = SharedPreferenceUtil.getInt("userType", 0);
    SportPlanTransactionRequestModel model = new SportPlanTransactionRequestModel(userId, planId, userType);
    WSUtils.getClient().sportPlanTransaction(model).enqueue(new Callback<SportPlanTransactionResponseModel>() {
      @Override
      public void onResponse(Call<SportPlanTransactionResponseModel> call,
                             Response<SportPlanTransactionResponseModel> response) {
        // Payment opens only after the server returns an order. An unsuccessful response is just
        // logged, and Checkout never opens.
        if (response.isSuccessful()) {
          orderId = response.body().getOrderId();
          orderCode = response.body().getOrderCode();
          // The position captured when the row was tapped is reused here, after the asynchronous
          // order call returns.
          proceedPayment(position);
        } else {
          Log.e(TAG, "onResponse: sportPlanTransaction error" + response.toString());
        }
      }

      @Override
      public void onFailure(Call<SportPlanTransactionResponseModel> call, Throwable t) {
        Utility.hideProgess();
        Log.e(TAG, "onFailure: sportPlanTransaction error 2" + t.getMessage());
      }
    });
  }

  private void proceedPayment(int position) {
    startPayment(position);
  }

  /**
   * Picks the price, then opens Checkout only when an order id exists and the price is positive;
   * otherwise it returns without showing anything.
   */
  public void startPayment(int position) {
    int price = 0;
    // A stored userType of 3 selects getPriceNormal; any other value, including the default 0,
    // selects getPriceObvonia. A price string such as "499" parses to 499. A non-numeric string
    // makes parseInt throw NumberFormatException here, outside the try below.
    if (SharedPreferenceUtil.getInt("userType", 0) == 3) {
      price = Integer.parseInt(arrPlans.get(position).getPriceNormal());
    } else {
      price = Integer.parseInt(arrPlans.get(position).getPriceObvonia());
    }
    Log.e(TAG, "startPayment: payment amount " + price);
    if (StringUtils.isNotNullOrEmpty(orderId) && price > 0) {
      final Checkout co = new Checkout();
      co.setKeyID("RAZORPAY_KEY_ID");
      co.setImage(R.drawable.icon_square);
      try {
        JSONObject options = new JSONObject();
        options.put("name", "Subscription");
        options.put("description", arrPlans.get(position).getName());
        // Ties this checkout to the order created in getOrder.
        options.put("order_id", orderId);
        options.put("currency", "INR");
        // The parsed integer is sent back as a string; for example, 499 becomes "499".
        options.put("amount", Integer.toString(price));

        // Prefills the stored phone number, or an empty string if none was saved.
        options.put("prefill.contact", SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", ""));

        JSONObject retryObj = new JSONObject();
        retryObj.put("enabled", true);
        // Lets the user retry a failed attempt within the same checkout, up to 4 times.
        retryObj.put("max_count", 4);
        options.put("retry", retryObj);

        co.open(this, options);
      } catch (Exception e) {
        Utility.showToast(this, e.getMessage());
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
    Log.e(TAG, "onPaymentSuccess: razorpayPaymentId: " + razorpayPaymentId + " payment data : " + paymentData.getData().toString()
            + " order id : " + paymentData.getOrderId());
    AlertDialog.Builder alert = new AlertDialog.Builder(SubscriptionPlansActivity.this);
    alert.setTitle("Payment Successful");
    alert.setMessage("Payment ID : " + razorpayPaymentId + "\nOrder ID : " + orderId + "\nOrder Code : " + orderCode);
    alert.show();
    paymentSuccess(paymentData.getPaymentId(), paymentData.getOrderId(), paymentData.getSignature(), orderId, orderCode);
  }

  @Override
  public void onPaymentError(int code, String response, PaymentData paymentData) {
    Log.e(TAG, "onPaymentError: code : " + code + " response : " + response + " paymentdata : " + paymentData.getData().toString()
            + " order id : " + paymentData.getOrderId());
    // Code 0 is shown as a user cancellation and code 3 as a gateway error; every other code gets
    // a general failure message. In each case the failure is reported to the server afterwards.
    if (code == 0) {
      AlertDialog.Builder alert = new AlertDialog.Builder(SubscriptionPlansActivity.this);
      alert.setTitle("Payment Cancelled");
      alert.setMessage("Payment cancelled by user.");
      alert.show();
    } else if (code == 3) {
      AlertDialog.Builder alert = new AlertDialog.Builder(SubscriptionPlansActivity.this);
      alert.setTitle("Payment Cancelled");
      alert.setMessage("Payment cancelled due to Payment Gateway error.");
      alert.show();
    } else {
      AlertDialog.Builder alert = new AlertDialog.Builder(SubscriptionPlansActivity.this);
      alert.setTitle("Payment Failed");
      alert.setMessage("Payment failed due to some issue.");
      alert.show();
    }
    paymentFail(paymentData.getPaymentId(), paymentData.getOrderId(), paymentData.getSignature(), orderId, orderCode);
  }

  private void paymentSuccess(String razorpayPaymentId, String razorpayOrderId, String razorpaySignature, String orderId, String orderCode) {
    // The server is told only when all five values are non-null. razorpayOrderId and orderId are
    // checked but not sent, and status 2 marks success.
    if (razorpayPaymentId != null && razorpayOrderId != null && razorpaySignature != null && orderId != null
            && orderCode != null) {
      callVerifyPaymentOrderApi(razorpayPaymentId, razorpaySignature, orderCode, 2);
    }
  }

  private void paymentFail(String razorpayPaymentId, String razorpayOrderId, String razorpaySignature, String orderId, String orderCode) {
    // Same null check as paymentSuccess, but it reports status 3.
    if (razorpayPaymentId != null && razorpayOrderId != null && razorpaySignature != null && orderId != null
            && orderCode != null) {
      callVerifyPaymentOrderApi(razorpayPaymentId, razorpaySignature, orderCode, 3);
    }
  }

  private void callVerifyPaymentOrderApi(String paymentId, String razorpaySignature, String orderCode, int status) {
    Log.e(TAG, "callVerifyPaymentOrderApi");
    VerifyPaymentSportRequestModel model = new VerifyPaymentSportRequestModel(orderCode, status, paymentId, razorpaySignature);
    WSUtils.getClient().verifyPaymentSport(model).enqueue(new Callback<VerifyPaymentSportResponseModel>() {
      @Override
      public void onResponse(Call<VerifyPaymentSportResponseModel> call, Response<VerifyPaymentSportResponseModel> response) {
        Log.e(TAG, "onResponse: " + response.message());
        // On success the server's own message is shown. A non-success HTTP code shows a fixed
        // toast, and a network failure is only logged.
        if (response.isSuccessful()) {
          Log.e(TAG, "onResponse: response.isSuccessful() true");
          Utility.showToast(SubscriptionPlansActivity.this, response.body().getMessage());
        } else {
          Toast.makeText(SubscriptionPlansActivity.this, "Server not found. Please try after some time.", Toast.LENGTH_LONG).show();
          Log.e(TAG, "onResponse: response.isSuccessful() false");
        }
      }

      @Override
      public void onFailure(Call<VerifyPaymentSportResponseModel> call, Throwable t) {
        Log.e(TAG, "onFailure: error : " + t.getMessage());
      }
    });
  }

}
