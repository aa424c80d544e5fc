/*
 * Turns an EditText into a four-digit code field: the constructor sets a numeric keyboard and a
 * length cap, then attaches a watcher whose afterTextChanged hands the whole text to the listener
 * whenever it is exactly four characters long.
 */
package com.obvonia;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for the 4-digit OTP: digits only, at most 4. The completion listener is called with the
 * code each time the fourth digit is in.
 */
public class OtpView extends AppCompatEditText {

    private static final int OTP_LENGTH = 4;

    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops input past four characters, so pasting 123456 leaves 1234.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change that leaves four characters, so replacing one digit of a
                // full code calls the listener again; with no listener set, nothing happens.
                if (s.length() == OTP_LENGTH && otpCompletionListener != null) {
                    otpCompletionListener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener;
    }
}
