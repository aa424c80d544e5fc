/*
 * Builds the account screen, showing the signed-in user's stored profile, a list of plans loaded
 * from the server, and buttons and links that lead to other screens. In onCreate the views are
 * bound and this activity is set as the click listener for all of them. The header is filled from
 * values in SharedPreferenceUtil, then two requests are started: one for coupon codes and one for
 * plan data. Each Retrofit callback updates the widgets bound in onCreate, so binding must finish
 * before the requests are sent. onClick sends each tap to navigation, logout or TV-code
 * validation, and onResume resets the link styling that a tap applied.
 */
package com.obvonia.obvonia.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.UserPlanAdapter;
import com.obvonia.obvonia.models.myaccount.Datum;
import com.obvonia.obvonia.models.myaccount.MyAccountResponseModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on its own buttons and links through a single onClick that switches on the
 * view id.
 */
public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MyAccountActivity";
    //Widget
    ImageButton btnBrowse, btnSearch, btnOtt, btnOurApps, btnAddons;
    Button btnValidateTvUser, btnLogout, btnCouponCodes, btnSubscription;
    EditText etEnterTvCode;
    ImageView ivUserType;
    TextView tvBoxNumberOrUsername, tvPhone, tvSupportInfo, tvAboutUs, tvTermsAndConditions, tvPrivacyPolicy, tvUserOrderHistory;
    RecyclerView rvPlans;

    //var
    List<Datum> arrData;
    /**
     * Created again in setupPlanRv on each successful plan response; it is only used to show
     * arrData.
     */
    UserPlanAdapter userPlanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the short fade runs as this screen opens.
        overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
        setContentView(R.layout.activity_my_account);
        etEnterTvCode = findViewById(R.id.etEnterTvCode);
        btnValidateTvUser = findViewById(R.id.btnValidateTvUser);
        btnBrowse = findViewById(R.id.btnBrowse);
        btnSearch = findViewById(R.id.btnSearch);
        btnOtt = findViewById(R.id.btnOtt);
        btnOurApps = findViewById(R.id.btnOurApps);
        btnAddons = findViewById(R.id.btnAddons);
        btnSubscription = findViewById(R.id.btnSubscription);

        ivUserType = findViewById(R.id.ivUserType);
        tvBoxNumberOrUsername = findViewById(R.id.tvBoxNumberOrUsername);
        tvPhone = findViewById(R.id.tvPhone);
        tvSupportInfo = findViewById(R.id.tvSupportInfo);
        btnLogout = findViewById(R.id.btnLogout);
        tvAboutUs = findViewById(R.id.tvAboutUs);
        tvTermsAndConditions = findViewById(R.id.tvTermsAndConditions);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvUserOrderHistory = findViewById(R.id.tvUserOrderHistory);
        rvPlans = findViewById(R.id.rvPlans);

        btnBrowse.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnOtt.setOnClickListener(this);
        btnOurApps.setOnClickListener(this);
        btnAddons.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvTermsAndConditions.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvUserOrderHistory.setOnClickListener(this);
        btnValidateTvUser.setOnClickListener(this);
        btnSubscription.setOnClickListener(this);

        // 1: CATV, 2: broadband only, 3: both
        int userType = SharedPreferenceUtil.getInt("LOGIN_USERTYPE", 0);
        // User types are 1 for CATV, 2 for broadband only and 3 for both. Types 2 and 3 share the
        // broadband support text and differ only in logo. Any other value, including the default
        // 0, leaves the image and support text as the layout defines them.
        if (userType == 1) {
            ivUserType.setImageResource(R.drawable.logo2);
            tvSupportInfo.setText(getResources().getString(R.string.catv_support_info));
        } else if (userType == 2) {
            ivUserType.setImageResource(R.drawable.logo1);
            tvSupportInfo.setText(getResources().getString(R.string.bb_support_info));
        } else if (userType == 3) {
            ivUserType.setImageResource(R.drawable.logo3);
            tvSupportInfo.setText(getResources().getString(R.string.bb_support_info));
        }
        // A missing key gives an empty string, so the label shows blank instead of failing.
        String boxOrUsername = SharedPreferenceUtil.getString("LOGIN_BOX_OR_USERNAME", "");
        tvBoxNumberOrUsername.setText(boxOrUsername);
        String phoneNumber = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
        tvPhone.setText(phoneNumber);

        // Bound after the other views, but before getAllCouponCode, whose callback sets this
        // button's visibility.
        btnCouponCodes = findViewById(R.id.btnCouponCodes);
        btnCouponCodes.setOnClickListener(this);
        // Sent before the OTT and add-on visibility checks and the plan request, but its callback
        // may run later than any of them.
        getAllCouponCode();
        Utility.showHideOtt(btnOtt);
        Utility.showHideAddon(btnAddons);

        getPlanData();
    }
/**
 * Requests the account's plans for the stored userId, which defaults to 0 when absent. On a 2xx
 * response it stores the list in arrData and builds the RecyclerView. Failures are only logged, so
 * the list stays empty.
 */
private void getPlanData() {
    int userId = SharedPreferenceUtil.getInt("userId", 0);
    Call<MyAccountResponseModel> call = WSUtils.getClient().myAccount(userId);
    call.enqueue(new Callback<MyAccountResponseModel>() {
        @Override
        public void onResponse(Call<MyAccountResponseModel> call, Response<MyAccountResponseModel> response) {
            if (response.isSuccessful()) {
                arrData = response.body().getData();
                // The subscription button is shown only when the server flag is the string "1".
                // Nothing here hides it again, so for any other value it keeps the layout's
                // visibility.
                if (response.body().getEnableDisablePlan().equals("1")){
                    btnSubscription.setVisibility(View.VISIBLE);
                }
                // Runs only after arrData has been set, so the adapter is always given the list
                // from this response.
                setupPlanRv();
            } else {
                Log.e(TAG, "onResponse: error getPage");
            }
        }

        @Override
        public void onFailure(Call<MyAccountResponseModel> call, Throwable t) {
            Log.e(TAG, "onFailure: error getPage " + t.getMessage());
        }
    });
}

    /**
     * Creates a vertical, non-reversed layout and a new adapter over arrData each time it is
     * called, replacing any earlier adapter.
     */
    private void setupPlanRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvPlans.setLayoutManager(linearLayoutManager);
        userPlanAdapter = new UserPlanAdapter(this, arrData);
        rvPlans.setAdapter(userPlanAdapter);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first, then the helper applies the exit
        // transition.
        super.onBackPressed();
        Utility.exitActivityWithTransition(this);
    }

    @Override
    public void onClick(View v) {
        // btnBrowse only leaves this screen. Search, add-ons and our-apps open their screen and
        // finish this one. The OTT, coupon, subscription, CMS and order-history entries start a
        // screen above this one, so back returns here.
        switch (v.getId()) {
            case R.id.btnBrowse:
                Utility.exitActivityWithTransition(this);
            break;
            case R.id.btnOtt:
                Intent go = new Intent(MyAccountActivity.this, UserSubscriptionActivity.class);
                startActivity(go);
                break;
            case R.id.btnSearch:
                Utility.goToActivity(this, SearchActivity.class);
                finish();
            break;
            case R.id.btnAddons:
                Utility.goToActivity(this, AddonsActivity.class);
                finish();
            break;
            case R.id.btnOurApps:
                Utility.goToActivity(this, OurAppsActivity.class);
                finish();
            break;
            case R.id.btnCouponCodes:
                Intent couponCodes = new Intent(MyAccountActivity.this, CouponCodesActivity.class);
                startActivity(couponCodes);
                break;
            case R.id.btnSubscription:
                Intent intent = new Intent(MyAccountActivity.this, SubscriptionPlansActivity.class);
                startActivity(intent);
                break;
            case R.id.tvAboutUs:
                // The tapped link turns orange and underlined while its screen is open. onResume
                // restores the normal style when the user comes back.
                tvAboutUs.setTextColor(getResources().getColor(R.color.orange));
                tvAboutUs.setPaintFlags(tvAboutUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Intent about = new Intent(MyAccountActivity.this, CMSActivity.class);
                // CMSActivity receives the page to load through the "cms_type" extra. The three
                // values used here are "about-us", "terms" and "privacy".
                about.putExtra("cms_type", "about-us");
                startActivity(about);
            break;
            case R.id.tvTermsAndConditions:
                tvTermsAndConditions.setTextColor(getResources().getColor(R.color.orange));
                tvTermsAndConditions.setPaintFlags(tvTermsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Intent term = new Intent(MyAccountActivity.this, CMSActivity.class);
                term.putExtra("cms_type", "terms");
                startActivity(term);
            break;
            case R.id.tvPrivacyPolicy:
                tvPrivacyPolicy.setTextColor(getResources().getColor(R.color.orange));
                tvPrivacyPolicy.setPaintFlags(tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Intent privacy = new Intent(MyAccountActivity.this, CMSActivity.class);
                privacy.putExtra("cms_type", "privacy");
                startActivity(privacy);
            break;
            case R.id.tvUserOrderHistory:
                tvUserOrderHistory.setTextColor(getResources().getColor(R.color.orange));
                tvUserOrderHistory.setPaintFlags(tvUserOrderHistory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Intent orderHistory = new Intent(MyAccountActivity.this, UserOrderHistoryActivity.class);
                startActivity(orderHistory);
            break;
            case R.id.btnLogout:
                // Logout only clears the logged-in flag. The stored userId, user type and contact
                // details are left in place, then this screen exits.
                SharedPreferenceUtil.putValue("IS_LOGGED_IN", false);
                Utility.exitActivityWithTransition(this);
            break;
            case R.id.btnValidateTvUser:
                validateTvUser();
            break;
        }

    }

    /**
     * The id check runs before the code check, so a missing userId is reported even when the code
     * field is empty. Only when both pass is the code sent with the id.
     */
    private void validateTvUser() {
        int userId = SharedPreferenceUtil.getInt("userId", 0);

        String code = etEnterTvCode.getText().toString();
        if (userId == 0) {
            Utility.showToast(this, getResources().getString(R.string.userid_not_valid));
            return;
        }

        if (!StringUtils.isNotNullOrEmpty(code)) {
            Utility.showToast(this, getResources().getString(R.string.code_is_empty));
            return;
        }

        Call<ResponseBody> call = WSUtils.getClient().validateTvUser(code, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Clears any progress indicator managed by Utility on each outcome, whether
                // success, error or failure.
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    try {
                        String rep = response.body().string();
                        Log.e(TAG, "onResponse: validateTvUser" + rep);
                        JSONObject mainObj = new JSONObject(rep);
                        // optBoolean returns false when "success" is missing or not a boolean, so
                        // such a reply counts as a failed validation.
                        if (mainObj.optBoolean("success")) {
                            Utility.showToast(MyAccountActivity.this, getResources().getString(R.string.tv_user_validated));

                        } else {
                            Utility.showToast(MyAccountActivity.this, getResources().getString(R.string.tv_user_validation_failed));

                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(MyAccountActivity.this, getResources().getString(R.string.tv_user_validation_failed));
                    }
                } else {
                    // A non-2xx response is only logged, so the user sees no message for it.
                    Log.e(TAG, "onResponse: validateTvUser error" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: login validateTvUser 2" + t.getMessage());
            }
        });
    }

    /**
     * Stops with a toast when no userId is stored, so no request is made for the default 0. On a
     * 2xx reply whose "success" is true, the coupon button becomes visible. Every other outcome
     * leaves it as the layout defines it.
     */
    private void getAllCouponCode() {
        int userId = SharedPreferenceUtil.getInt("userId", 0);
        Log.e(TAG, "getAllCouponCode: user id " + userId);
        if (userId == 0) {
            Utility.showToast(this, getResources().getString(R.string.userid_not_valid));
            return;
        }
        Call<ResponseBody> call = WSUtils.getClient().getAllCouponCode(userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    try {
                        String rep = response.body().string();
                        Log.e(TAG, "onResponse: getHoichoiCouponCode" + rep);
                        JSONObject mainObj = new JSONObject(rep);
                        // A false, missing or non-boolean "success" leaves the button as it is.
                        // Nothing here hides it.
                        if (mainObj.optBoolean("success")) {
                            Log.e(TAG, "onResponse: coupon codes available");
                            btnCouponCodes.setVisibility(View.VISIBLE);

                        }
                    } catch (IOException | JSONException e) {
                        // Read and parse errors are only printed, with no toast, unlike the same
                        // errors in validateTvUser.
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: getHoichoiCouponCode error" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: login getHoichoiCouponCode 2" + t.getMessage());
            }
        });
    }

    /**
     * Runs on the first display and on each return from a screen opened here. It undoes the
     * orange, underlined style that onClick gives a tapped link.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvAboutUs.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Setting the flags to DITHER_FLAG alone replaces every earlier flag, which removes the
        // underline added in onClick.
        tvAboutUs.setPaintFlags(Paint.DITHER_FLAG);

        tvTermsAndConditions.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tvTermsAndConditions.setPaintFlags(Paint.DITHER_FLAG);

        tvPrivacyPolicy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tvPrivacyPolicy.setPaintFlags(Paint.DITHER_FLAG);

        tvUserOrderHistory.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tvUserOrderHistory.setPaintFlags(Paint.DITHER_FLAG);
    }
}
