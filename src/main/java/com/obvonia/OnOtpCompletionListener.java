/*
 * Single-method callback handed a completed one-time password string.
 */
package com.obvonia;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
