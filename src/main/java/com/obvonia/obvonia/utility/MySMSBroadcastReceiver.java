/*
 * Turns an SMS Retriever broadcast into a callback. init stores the listener; onReceive reads the
 * status from the intent extras, and on success passes the first 4-digit run of the message text
 * to onOTPReceived, while on timeout it calls onOTPTimeOut. A broadcast that arrives before init,
 * without extras or without a status is dropped silently.
 */
package com.obvonia.obvonia.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the 4-digit code of the message to the listener
 * set with init.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "MySMSBroadcastReceiver";

    /**
     * The first run of exactly 4 digits.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    /**
     * Null until init runs, and onReceive ignores every broadcast while it is.
     */
    private OTPReceiveListener otpReceiveListener;

    public void init(OTPReceiveListener otpReceiveListener) {
        this.otpReceiveListener = otpReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || otpReceiveListener == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        // Status codes other than success and timeout match no case and are ignored.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // A successful status without message text gives no callback at all.
                if (message != null) {
                    // For the message "Use 12345 or 6789", 12345 is skipped because the
                    // lookarounds forbid a neighbouring digit, and 6789 is passed on.
                    Matcher matcher = OTP_PATTERN.matcher(message);
                    if (matcher.find()) {
                        otpReceiveListener.onOTPReceived(matcher.group());
                    } else {
                        Log.e(TAG, "onReceive: no code in message");
                    }
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpReceiveListener.onOTPTimeOut();
                break;
        }
    }

    public interface OTPReceiveListener {
        void onOTPReceived(String otp);

        void onOTPTimeOut();
    }
}
