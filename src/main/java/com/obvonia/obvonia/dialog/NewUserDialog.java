/*
 * Dialog form that registers a new user from a name, optional email, address and pin. save checks
 * the fields in a fixed order and shows a toast for the first one that fails; when all pass it
 * sends a registration request through Retrofit together with the phone number saved in shared
 * preferences. A reply with a success flag shows its message and closes the dialog, a reply
 * without it shows the message and leaves the dialog open, and HTTP errors or network failures are
 * only logged. initialize must run after setContentView, which onCreate ensures.
 */
package com.obvonia.obvonia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.newuserregister.NewUserRegisterRequest;
import com.obvonia.obvonia.models.newuserregister.NewUserRegisterResponse;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUserDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "NewUserDialog";

    /**
     * Used for toasts and string resources, including inside the asynchronous callbacks after save
     * returns.
     */
    Context context;
    Button btnSave;
    EditText etName, etEmail, etAddress, etPin;

    public NewUserDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * findViewById returns views only once the layout is set, which is why this is called at the
     * end of onCreate.
     */
    private void initialize() {
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etAddress = findViewById(R.id.etAddress);
        etPin = findViewById(R.id.etPin);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSave) {
            save();
        }
    }

    private void save() {
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String address = etAddress.getText().toString();
        String pin = etPin.getText().toString();

        // Each nested check guards the next, so only the first failing field is reported; for
        // example, an empty name with an empty pin shows only the name message.
        if (StringUtils.isNotNullOrEmpty(name)) {
            // email is optional, but must be valid when given
            if (!StringUtils.isNotNullOrEmpty(email) || Utility.isValidEmailId(email)) {
                if (StringUtils.isNotNullOrEmpty(address)) {
                    if (StringUtils.isNotNullOrEmpty(pin)) {
                        // Counts characters, not digits, and sets only a lower bound: "12345" is
                        // rejected, "123456" and "1234567" pass.
                        if (pin.length() >= 6) {
                            // Falls back to an empty string when no phone number was saved under
                            // "phone", and the request is still sent.
                            String phoneNumber = SharedPreferenceUtil.getString("phone", "");

                            // validation are good now call to api to register user
                            NewUserRegisterRequest request = new NewUserRegisterRequest(name, email,
                                    phoneNumber, address, pin);
                            // enqueue returns at once; Retrofit on Android delivers the callbacks
                            // on the main thread, so they can show toasts and dismiss the dialog.
                            Call<NewUserRegisterResponse> call = WSUtils.getClient().newUserRegister(request);
                            call.enqueue(new Callback<NewUserRegisterResponse>() {
                                @Override
                                public void onResponse(Call<NewUserRegisterResponse> call, Response<NewUserRegisterResponse> response) {
                                    if (response.isSuccessful()) {
                                        // The dialog closes only when the body reports success;
                                        // otherwise the server message is shown and the user can
                                        // edit and retry.
                                        if (response.body().getSuccess()) {
                                            Utility.showToast(context, response.body().getMessage());
                                            dismiss();
                                        } else
                                            Utility.showToast(context, response.body().getMessage());
                                    } else {
                                        Log.e(TAG, "onResponse: login error" + response.toString());
                                    }
                                }

                                @Override
                                public void onFailure(Call<NewUserRegisterResponse> call, Throwable t) {
                                    // Network or conversion failures give the user no feedback;
                                    // the dialog stays open.
                                    Log.e(TAG, "onFailure: login error 2" + t.getMessage());
                                }
                            });
                        } else {
                            Utility.showToast(context, context.getResources().getString(R.string.pin_not_6_digits));
                        }
                    } else {
                        Utility.showToast(context, context.getResources().getString(R.string.pin_empty));
                    }
                } else {
                    Utility.showToast(context, context.getResources().getString(R.string.address_empty));
                }
            } else {
                Utility.showToast(context, context.getResources().getString(R.string.email_invalid));
            }
        } else {
            Utility.showToast(context, context.getResources().getString(R.string.name_empty));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_user);
        initialize();
    }
}
