/*
 * Drives phone-based sign-in and registration. The login button checks the phone and the terms
 * box, then shows the user types allowed by flags in shared preferences. Picking a type sends a
 * status check. Its reply either opens the registration form (box number or username) or logs in
 * at once. Login and a successful registration check both end in an OTP request. Its success opens
 * OTPActivity with the phone and an action flag: 0 for login, 1 for registration. The fields below
 * are shared between click handlers and the later network callbacks.
 */
package com.obvonia.obvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusRequest;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusResponse;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.AppSignatureHelper;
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

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    ImageView ivBb, ivCatv, ivNonObvonia;
    LinearLayout llCatv, llBb, llNon, llButtons, llUserTypes;
    Button btnRegister, btnLogin;
    EditText etBoxNumberOrUsername, etPhone;
    CheckBox chkAgree;
    TextView tvTermsAndConditions, tvPrivacyPolicy;
    /**
     * Stays 0 until a type is chosen. Values 1, 2 and 3 belong to the llCatv, llBb and llNon
     * choices, and the server's status reply can overwrite the value.
     */
    int userTypeSelected = 0;
    /**
     * Sent to OTPActivity as "action_selected". login resets it to 0, and a successful
     * registration check sets it to 1.
     */
    int buttonActionSelected = 0;
    /**
     * True while the type list is shown, so Back returns to the phone step instead of closing the
     * screen.
     */
    boolean showingUserTypes=false;
    /**
     * Both are null until read from the fields. loginProcess or registrationProcess fills phone
     * before any request uses it.
     */
    String boxNumberOrUsername=null, phone=null;

    /**
     * Called after each successful server step. After login, boxNumberOrUsername already holds the
     * server's userName, so that name is what gets written here.
     */
    private void setLoginSharedPreferenceData(){
        SharedPreferenceUtil.putValue("LOGIN_PHONE_NUMBER", phone);
        SharedPreferenceUtil.putValue("LOGIN_USERTYPE", userTypeSelected);
        SharedPreferenceUtil.putValue("LOGIN_BOX_OR_USERNAME", boxNumberOrUsername);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein_long, R.anim.fadeout_long);

        setContentView(R.layout.activity_login);
        ivBb = findViewById(R.id.ivBb);
        ivCatv = findViewById(R.id.ivCatv);
        ivNonObvonia = findViewById(R.id.ivNonObvonia);
        btnRegister = findViewById(R.id.btnRegister);
        btnLogin = findViewById(R.id.btnLogin);
        llButtons = findViewById(R.id.llButtons);
        // One field serves for both a box number and a username. Its hint is switched when a type
        // is picked.
        etBoxNumberOrUsername = findViewById(R.id.etBoxNumber);
        etPhone = findViewById(R.id.etPhone);
        chkAgree = findViewById(R.id.chkAgree);
        tvTermsAndConditions = findViewById(R.id.tvTermsAndConditions);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        llCatv = findViewById(R.id.llCatv);
        llBb = findViewById(R.id.llBb);
        llNon = findViewById(R.id.llNon);
        llUserTypes = findViewById(R.id.llUserTypes);


        llBb.setOnClickListener(this);
        llCatv.setOnClickListener(this);
        llNon.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvTermsAndConditions.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);

        // Logs each signature string the helper returns. The list is used for nothing else here.
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        List<String> appCodes = appSignatureHelper.getAppSignatures();
        for (String code : appCodes) {
            Log.e(TAG, "onCreate: signature "+code );
        }

    }

    @Override
    public void onBackPressed() {
        // Returns to the phone step. The type list and the registration widgets are hidden, the
        // phone field and the login button come back, and the chosen type is cleared to 0.
        if (showingUserTypes){
            llUserTypes.setVisibility(View.GONE);
            llButtons.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.VISIBLE);
            etBoxNumberOrUsername.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);
            showingUserTypes=false;
            userTypeSelected=0;
        }else {
            super.onBackPressed();
        }
    }

    private void showActiveUserTypes() {
        showingUserTypes=true;
        llUserTypes.setVisibility(View.VISIBLE);
        // Each flag is read as a string, and only the exact value "1" shows its choice. A missing
        // key falls back to the default and hides the choice.
        String catv = SharedPreferenceUtil.getString("catvActive", "");
        String bb = SharedPreferenceUtil.getString("bbActive", "");
        String nonmeghbela = SharedPreferenceUtil.getString("nonmeghbelaActive", "");
        if ("1".equals(catv)){
            llCatv.setVisibility(View.VISIBLE);
        }else {
            llCatv.setVisibility(View.GONE);
        }
        if ("1".equals(bb)) {
            llBb.setVisibility(View.VISIBLE);
        } else {
            llBb.setVisibility(View.GONE);
        }
        if ("1".equals(nonmeghbela)){
            llNon.setVisibility(View.VISIBLE);
        }else {
            llNon.setVisibility(View.GONE);
        }
        // Hiding llButtons removes the login and register buttons, so the next step must be a type
        // click.
        llButtons.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: "+userTypeSelected+buttonActionSelected);
        // Each type click records the type, highlights its own logo and resets the other two. It
        // then calls checkUserStatus with the phone stored earlier by loginProcess.
        switch (v.getId()) {
            case R.id.llBb:
                userTypeSelected = 2;
                etBoxNumberOrUsername.setHint(R.string.enter_username);
                ivBb.setImageResource(R.drawable.logo1_selected);
                ivCatv.setImageResource(R.drawable.logo2);
                ivNonObvonia.setImageResource(R.drawable.logo3);
                btnLogin.setText(getString(R.string.login));
                checkUserStatus();
                break;
            case R.id.llCatv:
                userTypeSelected = 1;
                etBoxNumberOrUsername.setHint(R.string.enter_box_number);
                ivCatv.setImageResource(R.drawable.logo2_selected);
                ivBb.setImageResource(R.drawable.logo1);
                ivNonObvonia.setImageResource(R.drawable.logo3);
                btnLogin.setText(getString(R.string.login));
                checkUserStatus();
                break;
            // The box/username hint is left as it was for this type.
            case R.id.llNon:
                userTypeSelected = 3;
                ivNonObvonia.setImageResource(R.drawable.logo3_selected);
                ivBb.setImageResource(R.drawable.logo1);
                ivCatv.setImageResource(R.drawable.logo2);
                btnLogin.setText(getString(R.string.login));
                checkUserStatus();
                break;
            case R.id.btnRegister:
                registrationProcess();
                break;
            case R.id.btnLogin:
                loginProcess();
                break;
            case R.id.tvPrivacyPolicy:
                // Both links open CMSActivity and choose the page through the "cms_type" extra.
                Intent privacy=new Intent(this, CMSActivity.class );
                privacy.putExtra("cms_type","privacy");
                startActivity(privacy);
                break;

            case R.id.tvTermsAndConditions:
                Intent terms=new Intent(this, CMSActivity.class );
                terms.putExtra("cms_type","terms");
                startActivity(terms);
                break;
        }
    }

    /**
     * Switches to the registration form. The box/username field is shown, the phone field is
     * hidden but keeps its text, and register replaces login.
     */
    private void showRegistrationState() {
        llButtons.setVisibility(View.VISIBLE);
        etBoxNumberOrUsername.setVisibility(View.VISIBLE);
        etPhone.setVisibility(View.GONE);
        btnRegister.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
    }

    /**
     * Validates the form in a fixed order, and the first failed check shows its toast and returns.
     * The phone is reread from the hidden phone field, so it is the number typed on the first
     * step.
     */
    private void registrationProcess() {
        Log.e(TAG, "registrationProcess: enter");
        phone = etPhone.getText().toString();
        boxNumberOrUsername = etBoxNumberOrUsername.getText().toString();
        // Anything shorter than 10 characters stops here. For example, "98765" has length 5 and is
        // rejected. length() counts characters, not digits.
        if (phone.length() < 10) {
            Utility.showToast(this, getResources().getString(R.string.phone_not_10_digits));
            return;
        }
        // An empty box/username stops registration. Only types 2 and 1 get a message; any other
        // type returns silently.
        if (!StringUtils.isNotNullOrEmpty(boxNumberOrUsername)) {
            if (userTypeSelected == 2) {
                Utility.showToast(this, getResources().getString(R.string.enter_username));
            } else if (userTypeSelected == 1) {
                Utility.showToast(this, getResources().getString(R.string.enter_box_number));
            }
            return;
        }

        if (!StringUtils.isNotNullOrEmpty(phone)) {
            Utility.showToast(this, getResources().getString(R.string.enter_phone));
            Log.e(TAG, "registrationProcess: phone empty");
            return;
        }
        // The terms box is read at click time, so it must be ticked for every attempt.
        if (!chkAgree.isChecked()) {
            Utility.showToast(this, getResources().getString(R.string.accept));
            return;
        }

        // Sends the phone, box/username and type. The reply decides whether an OTP is requested.
        checkUserRegistration();

    }

    /**
     * Checks the phone (at least 10 characters) and the terms box, then shows the type choices. No
     * request is sent from here.
     */
    private void loginProcess() {
        phone = etPhone.getText().toString();
        if (phone.length() < 10) {
            Utility.showToast(this, getResources().getString(R.string.phone_not_10_digits));
            return;
        }
        if (!StringUtils.isNotNullOrEmpty(phone)) {
            Utility.showToast(this, getResources().getString(R.string.enter_phone));
            Log.e(TAG, "registrationProcess: phone empty");
            return;
        }
        if (!chkAgree.isChecked()) {
            Utility.showToast(this, getResources().getString(R.string.accept));
            return;
        }
        showActiveUserTypes();
    }

    /**
     * Asks the server for the phone's user type and registration state. A type 1 user who is not
     * registered gets the registration form. Otherwise login runs, as it does for types 2 and 3
     * (type 3 has no registration form); for other types nothing happens.
     */
    private void checkUserStatus() {
        Utility.showProgess(this);
        // Uses the phone saved by loginProcess and the type just clicked.
        CheckUserStatusRequest request = new CheckUserStatusRequest(phone, userTypeSelected);
        Call<CheckUserStatusResponse> call = WSUtils.getClient().checkUserStatus(request);
        call.enqueue(new Callback<CheckUserStatusResponse>() {
            @Override
            public void onResponse(Call<CheckUserStatusResponse> call, Response<CheckUserStatusResponse> response) {
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    // A non-null type in the reply replaces the clicked one, so the branches below
                    // follow the server's type.
                    if (response.body().getUserType() != null) {
                        userTypeSelected = response.body().getUserType();
                    }
                    if (userTypeSelected == 1) {
                        // An isRegistered value of 0 means not registered. Any other value goes
                        // straight to login.
                        if (response.body().getIsRegistered() == 0) {
                            showRegistrationState();
                        } else {
                            login();
                        }
                    }else if (userTypeSelected == 2) {
                        if (response.body().getIsRegistered() == 0 && response.body().getIsNewUser() == 2) {
                            login();
                        } else {
                            login();
                        }
                    }else if (userTypeSelected == 3) {
                        login();
                    }
                } else {
                    Log.e(TAG, "onResponse: checkUserStatus error" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<CheckUserStatusResponse> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: checkUserStatus error 2" + t.getMessage());
            }
        });
    }

    /**
     * Sends the phone and type. On success it saves the account, plan and key data, then requests
     * an OTP with buttonActionSelected at 0.
     */
    private void login() {
        buttonActionSelected = 0;
        Utility.showProgess(this);
        // Saved before the request, so the stored type is updated even when login fails.
        SharedPreferenceUtil.putValue("userType", userTypeSelected);
        Call<ResponseBody> call = WSUtils.getClient().userLogin(phone, userTypeSelected);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        responseString = response.body().string();
                        Log.e(TAG, "onResponse: login");
                        JSONObject jObj = new JSONObject(responseString);
                        if (jObj.optBoolean("success")) {
                            setLoginSharedPreferenceData();
                            Log.e(TAG, "onResponse: 1 login");
                            // getString and getInt throw JSONException when a field is missing.
                            // That skips every later step, including getOTP. Only planId is
                            // guarded.
                            String userName = jObj.getString("userName");
                            int planId = 0;
                            try {
                                planId = jObj.getInt("planId");
                            } catch (Exception e) {
                                // planId is optional; keep 0 when missing
                            }
                            int maxLoginCnt = jObj.getInt("numberUsers");
                            int userId = jObj.getInt("userId");
                            String lco = jObj.getString("lco");
                            String token = jObj.getString("token");
                            // The reply key is hyphenated, while the stored key uses an underscore
                            // ("secret_key").
                            String secretKey = jObj.getString("secret-key");
                            String plan = jObj.getString("plan");
                            String validDate = jObj.getString("valid_date");
                            String key = jObj.getString("key");
                            Log.e(TAG, "onResponse: 2 login");
                            String iv = jObj.getString("iv");
                            // Everything is stored before the OTP request is started.
                            setLoginPlanPreferenceData(iv, key, lco, userName, planId, maxLoginCnt, userId, token, secretKey, plan, validDate);
                            getOTP();
                        } else {
                            // The server's "error" text is shown as it is.
                            String msg = jObj.optString("error");
                            Utility.showToast(LoginActivity.this, msg);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: login error" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: login error 2" + t.getMessage());
            }
        });
    }

    private void setLoginPlanPreferenceData(String iv, String key, String lcoName, String userName, int myPlan, int maxLoginCnt, int userId, String token, String secretKey, String plan, String validDate) {
        Log.e(TAG, "setLoginPlanPreferenceData: num concurrent users" + maxLoginCnt);
        SharedPreferenceUtil.putValue("iv", iv);
        SharedPreferenceUtil.putValue("key", key);
        SharedPreferenceUtil.putValue("lcoName", lcoName);
        SharedPreferenceUtil.putValue("plan_id", myPlan);
        SharedPreferenceUtil.putValue("num_concurrent_users", maxLoginCnt);
        // Overwrites the value setLoginSharedPreferenceData just wrote with the server's userName.
        SharedPreferenceUtil.putValue("LOGIN_BOX_OR_USERNAME", userName);
        SharedPreferenceUtil.putValue("userId", userId);
        SharedPreferenceUtil.putValue("token", token);
        SharedPreferenceUtil.putValue("secret_key", secretKey);
        SharedPreferenceUtil.putValue("plan", plan);
        SharedPreferenceUtil.putValue("valid_date", validDate);

        // Also kept in the field, so the next setLoginSharedPreferenceData call writes the same
        // name back.
        boxNumberOrUsername=userName;

        // A fresh session id is made on every successful login and replaces any stored one.
        String session_id = Utility.random();
        Log.e(TAG, "setLoginPlanPreferenceData: generated random session id");
        SharedPreferenceUtil.putValue("session_id", session_id);
    }

    private void getOTP() {
        Log.e(TAG, "++++++OTP: ");
        Utility.showProgess(this);
        // Only the phone is sent. Whether this is a login or a registration travels separately, in
        // the intent extra.
        Call<ResponseBody> call = WSUtils.getClient().getOTP(phone);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        responseString = response.body().string();
                        Log.e(TAG, "onResponse OTP: " + responseString);
                        JSONObject jObj = new JSONObject(responseString);
                        if (jObj.optBoolean("success")) {
                            // Rewrites the login values once more, now that the OTP has been sent.
                            setLoginSharedPreferenceData();
                            Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                            // The phone is saved to preferences and also passed as an extra.
                            SharedPreferenceUtil.putValue("phone", phone);
                            intent.putExtra("phone", phone);
                            intent.putExtra("action_selected", buttonActionSelected);
                            startActivity(intent);
                        } else {
                            Utility.showToast(LoginActivity.this, getResources().getString(R.string.otp_send_error));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: error" + t.getMessage());
            }
        });
    }


    private void checkUserRegistration() {
        Log.e(TAG, "checkUserRegistration: " + boxNumberOrUsername + " " + phone + " " + userTypeSelected);
        Utility.showProgess(this);
        // Uses the phone from the first step together with the box/username just typed.
        Call<ResponseBody> call = WSUtils.getClient().checkUserRegistration(phone, boxNumberOrUsername, userTypeSelected);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        responseString = response.body().string();
                        Log.e(TAG, "onResponse: checkUserRegistration " + responseString);
                        JSONObject jObj = new JSONObject(responseString);
                        boolean success = jObj.optBoolean("success");
                        int status = jObj.optInt("status");
                        // success takes priority over status. Status codes 1, 2 and 3 each show
                        // their own message, and any other status shows nothing.
                        if (success) {
                            setLoginSharedPreferenceData();
                            // Set before getOTP, so the OTP screen receives 1 for registration.
                            buttonActionSelected = 1;
                            getOTP();
                        } else if (status == 1) {
                            Utility.showToast(LoginActivity.this, getResources().getString(R.string.user_exists));
                        } else if (status == 2) {
                            Utility.showToast(LoginActivity.this, getResources().getString(R.string.box_doesnt_exist));
                        } else if (status == 3) {
                            Utility.showToast(LoginActivity.this, getResources().getString(R.string.bb_user_doesnt_exist));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: checkUserRegistration error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: checkUserRegistration error" + t.getMessage());
            }
        });
    }

}
