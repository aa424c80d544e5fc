/*
 * Verifies a one-time code sent to the phone number passed in the launching Intent, then either
 * logs the user straight in or registers and then logs in. bindViews wires the code entry, a
 * 30-second resend countdown driven by a Runnable posted to a Handler, and an SMS Retriever
 * receiver that fills in the code and presses verify. validateOTP posts the code to the server. On
 * success, action 1 chains userRegistration and then login, which saves the returned account, plan
 * and key fields through SharedPreferenceUtil before opening MainActivity in a cleared task. Any
 * other action only sets IS_LOGGED_IN before opening MainActivity, and onDestroy stops the
 * countdown and unregisters the receiver.
 */
package com.obvonia.obvonia.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.obvonia.OnOtpCompletionListener;
import com.obvonia.OtpView;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.MySMSBroadcastReceiver;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {

	private static final String TAG = "OTPActivity";
	private static final int REQ_USER_CONSENT = 200;
	/**
	 * Read once from the "phone" extra and sent as-is to every request; it may be null if the
	 * extra is absent.
	 */
	String phone;
	// 1 for registration, otherwise login.
	int actionSelected = 0;
	TextView textViewMessage;
	Button btnValidate;
	private OtpView otpView;
	ImageView ivBack;
	private TextView tvVerificationCodeSubtext;
	/**
	 * Read from preferences in onCreate. Registration and login both send it, and
	 * setLoginPlanPreferenceData writes it back under "userType".
	 */
	int userTypeSelected = 0;
	/**
	 * Sent only with the registration request; login overwrites the stored preference with the
	 * server's userName.
	 */
	String boxNumberOrUsername;
	private TextView tvResendOtp;
	/**
	 * Seconds left before resend is allowed. The runnable decrements it once per tick, and a
	 * successful getOTP resets it to 30.
	 */
	private int left = 30;
	Handler handler = new Handler();
	MySMSBroadcastReceiver mySMSBroadcastReceiver;
	/**
	 * Each run shows the current count and then decrements and reposts itself one second later.
	 * The first post is immediate, so from 30 the text reads 30, 29 … 1, and about 30 seconds in
	 * left is 0 and the link becomes active. At that point the chain stops reposting, so at most
	 * one loop runs at a time.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Gray is set on every tick and is replaced by the accent color only once the count
			// reaches zero.
			tvResendOtp.setTextColor(getResources().getColor(R.color.gray_semi_trans));
			if (left == 0) {
				tvResendOtp.setText("Resend OTP");
				tvResendOtp.setTextColor(getResources().getColor(R.color.colorAccent));
				tvResendOtp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getOTP();
					}
				});
				return;
			}
			// Clearing the listener matters after a resend restarts the countdown, because the
			// listener set at zero would otherwise stay clickable during the new wait.
			tvResendOtp.setOnClickListener(null);
			// Only a count of exactly 1 uses the singular "second".
			if (left != 1){
				tvResendOtp.setText("Resend OTP in " + left + " seconds");
			}else{
				tvResendOtp.setText("Resend OTP in " + left + " second");
			}
			left--;
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otp);
		phone = getIntent().getStringExtra("phone");
		// Defaults to 0 when the extra is missing, which takes the plain login branch after
		// validation.
		actionSelected = getIntent().getIntExtra("action_selected", 0);
		userTypeSelected = SharedPreferenceUtil.getInt("LOGIN_USERTYPE", 0);
		boxNumberOrUsername = SharedPreferenceUtil.getString("LOGIN_BOX_OR_USERNAME", "");
		bindViews();
	}

	private void bindViews() {
		ivBack = findViewById(R.id.ivBack);
		tvVerificationCodeSubtext = findViewById(R.id.textView2);
		tvVerificationCodeSubtext.setText(getString(R.string.verification_code_subtext) + " +91" + phone);
		tvResendOtp = findViewById(R.id.tvResendOtp);
		btnValidate = findViewById(R.id.btnVerify);
		// Verify starts disabled and is enabled only by the completion listener below.
		btnValidate.setEnabled(false);
		otpView = findViewById(R.id.otp_view);
		otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
			@Override
			public void onOtpCompleted(String otp) {
				// Only a 4-character code enables verify; any other completed length disables it
				// again.
				if (otp.length() == 4) {
					btnValidate.setEnabled(true);
				} else {
					btnValidate.setEnabled(false);
				}
			}
		});
		btnValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length is checked again because callOnClick from the SMS path runs this
				// listener directly. A code that is not 4 characters shows a generic "Error" toast
				// instead of calling the server.
				if (otpView.getText().toString().length() == 4) {
					validateOTP(phone, otpView.getText().toString());
				} else {
					Toast.makeText(OTPActivity.this, "Error", Toast.LENGTH_SHORT).show();
				}
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The countdown starts immediately, so resend is blocked for the first 30 seconds.
		handler.post(runnable);
		// Listening for the SMS begins before the receiver is registered on the next line. The
		// Task's callbacks are empty, so a failure here leaves manual entry as the only path.
		startSMSRetrieverClient();
		// The receiver is assigned inside the call so that onDestroy can unregister the same
		// instance.
		registerReceiver(mySMSBroadcastReceiver = new MySMSBroadcastReceiver(), new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));

		mySMSBroadcastReceiver.init(new MySMSBroadcastReceiver.OTPReceiveListener() {
			@Override
			public void onOTPReceived(String otp) {
				Log.e(TAG, "onOTPReceived: OTP "+otp );
				otpView.setText(otp);
				// Submits automatically through the same click path, including its 4-character
				// check.
				btnValidate.callOnClick();
			}

			@Override
			public void onOTPTimeOut() {
			}
		});

	}

	/**
	 * Shows the progress indicator, and each callback hides it again before anything else runs. A
	 * non-2xx response, unreadable body or bad JSON is only logged, leaving the user on this
	 * screen.
	 */
	private void validateOTP(String phone, String code) {
		Utility.showProgess(this);
		Call<ResponseBody> call = WSUtils.getClient().validateOTP(phone, code);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Utility.hideProgess();
				if (response.isSuccessful()) {
					try {
						String responseString = response.body().string();
						Log.e(TAG, "onResponse Verify OTP: " + responseString);
						JSONObject jsonObject = new JSONObject(responseString);
						boolean success = jsonObject.optBoolean("success");
						if (success) {
							// Action 1 means registration, as marked on the field.
							if (actionSelected == 1) {
								// Registration is followed by login, which generates the session id.
								userRegistration();
							} else {
								// This branch stores only the logged-in flag; no token or plan
								// fields are saved here, unlike the login() path.
								SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
								startMainActivity();
							}
						} else {
							// The server's "error" text is shown as is; it is empty if the field
							// is missing.
							String error = jsonObject.optString("error");
							Utility.showToast(OTPActivity.this, error);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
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

	private void startMainActivity() {
		Intent intentLandingPage = new Intent(this, com.obvonia.obvonia.activity.MainActivity.class);
		// Clearing the task means back from MainActivity cannot return to this screen or to
		// earlier login screens.
		intentLandingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intentLandingPage);
		finish();
	}

	private void userRegistration() {
		// Sends the phone number together with the box number or username and user type saved in
		// preferences earlier in the flow.
		Call<ResponseBody> call = WSUtils.getClient().userRegistration(phone, boxNumberOrUsername, userTypeSelected);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Utility.hideProgess();
				if (response.isSuccessful()) {
					try {
						String responseString = response.body().string();
						Log.e(TAG, "onResponse: " + responseString);
						JSONObject jsonObject = new JSONObject(responseString);
						boolean success = jsonObject.optBoolean("success");
						if (success) {
							//On registration successfull call login service
							login();
						} else {
							Utility.showToast(OTPActivity.this, getResources().getString(R.string.registration_failed));
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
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

	private void getOTP() {
		Utility.showProgess(this);
		// Requests a fresh code for the same phone number. It runs only from the resend link,
		// which is clickable only once the countdown has reached zero.
		Call<ResponseBody> call = WSUtils.getClient().getOTP(phone);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Utility.hideProgess();
				if (response.isSuccessful()) {
					try {
						String responseString = response.body().string();
						Log.e(TAG, "onResponse OTP: " + responseString);
						JSONObject jsonObject = new JSONObject(responseString);
						boolean success = jsonObject.optBoolean("success");
						if (success) {
							// Reset before reposting. Since the old chain stopped at zero, this
							// starts exactly one new 30-second loop.
							left = 30;
							handler.post(runnable);
							Utility.showToast(OTPActivity.this, getResources().getString(R.string.resend_otp_message));
						} else {
							Utility.showToast(OTPActivity.this, getResources().getString(R.string.resend_otp_error));
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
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

	private void login() {
		Utility.showProgess(this);
		// Login sends only the phone number and user type, not the box number or username.
		Call<ResponseBody> call = WSUtils.getClient().userLogin(phone, userTypeSelected);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Utility.hideProgess();
				if (response.isSuccessful()) {
					try {
						String responseString = response.body().string();
						Log.e(TAG, "onResponse: login");
						JSONObject jsonObject = new JSONObject(responseString);
						boolean success = jsonObject.optBoolean("success");
						if (success) {
							// userName is stored as the box number or user name
							String userName = jsonObject.getString("userName");
							int planId = jsonObject.getInt("planId");
							int numberUsers = jsonObject.getInt("numberUsers");
							int userId = jsonObject.getInt("userId");
							String lcoName = jsonObject.getString("lco");
							String token = jsonObject.getString("token");
							String secretKey = jsonObject.getString("secret-key");
							String plan = jsonObject.getString("plan");
							String validDate = jsonObject.getString("valid_date");
							String key = jsonObject.getString("key");
							String iv = jsonObject.getString("iv");
							// The argument order must match the method's parameters, which put iv
							// and key first.
							setLoginPlanPreferenceData(iv, key, lcoName, userName, planId, numberUsers, userId, token, secretKey, plan, validDate);
							startMainActivity();
						} else {
							Utility.showToast(OTPActivity.this, getResources().getString(R.string.login_failed));
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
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

	private void setLoginPlanPreferenceData(String iv, String key, String lcoName, String userName, int planId, int numberUsers, int userId, String token, String secretKey, String plan, String validDate) {
		// Every value is written under a fixed preference key that later screens read.
		// LOGIN_BOX_OR_USERNAME is replaced by the server's userName.
		SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
		SharedPreferenceUtil.putValue("iv", iv);
		SharedPreferenceUtil.putValue("key", key);
		SharedPreferenceUtil.putValue("lcoName", lcoName);
		SharedPreferenceUtil.putValue("plan_id", planId);
		SharedPreferenceUtil.putValue("num_concurrent_users", numberUsers);
		SharedPreferenceUtil.putValue("LOGIN_BOX_OR_USERNAME", userName);
		SharedPreferenceUtil.putValue("userType", userTypeSelected);
		SharedPreferenceUtil.putValue("userId", userId);
		SharedPreferenceUtil.putValue("token", token);
		SharedPreferenceUtil.putValue("secret_key", secretKey);
		SharedPreferenceUtil.putValue("plan", plan);
		SharedPreferenceUtil.putValue("valid_date", validDate);
		// A new session id is generated on every successful login and stored last. Only the fact
		// of generation is logged, not the value.
		String sessionId = Utility.random();
		Log.e(TAG, "setLoginPlanPreferenceData: generated random session id");

		SharedPreferenceUtil.putValue("session_id", sessionId);
	}

	/**
	 * Asks the SMS Retriever to watch for a matching message, which is delivered to the receiver
	 * registered in bindViews. The success and failure callbacks take no action.
	 */
	private void startSMSRetrieverClient() {
		// Get an instance of SmsRetrieverClient, used to start listening for a matching SMS message.
		SmsRetrieverClient client = SmsRetriever.getClient(this /* context */);

		// The matching SMS message will be delivered to the registered broadcast receiver.
		Task<Void> task = client.startSmsRetriever();

		task.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void unusedResult) {
			}
		});

		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending ticks keeps the runnable from touching views after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		// The receiver is set in bindViews during onCreate; the null check covers destruction
		// before that point.
		if (mySMSBroadcastReceiver != null) {
			unregisterReceiver(mySMSBroadcastReceiver);
		}
	}
}
