/*
 * Drives the OTP screen against the test server and checks the codes it accepts and refuses. Each
 * test has the server issue a code and reads that code from what the server prints to standard
 * output. The code then reaches the screen by typing, by a simulated SMS broadcast, or after a
 * resend. issuedOtp wraps any step that makes the server send a code, and awaitMain checks the
 * shared end state: the main screen started and the logged-in flag stored. The countdown test
 * moves the main looper's clock by hand, so its checks depend on the order of the idle calls.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.activity.OTPActivity;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The OTP screen, its code check, countdown and resend, and the code read from the SMS. */
public class OtpTest extends AppTest {

    /**
     * The single number every test uses; the screen is expected to show it back with a +91 prefix.
     */
    private static final String PHONE = "9000000001";

    /**
     * Like Runnable but allowed to throw, so issuedOtp can wrap a blocking web call or a click
     * followed by an await.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs step and returns the last OTP the server printed for phone meanwhile. */
    static String issuedOtp(String phone, Step step) throws Exception {
        // The real stream is kept so the finally block can put it back even when step throws;
        // without that, every later print would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes each println from the in-process server reach buf as soon as it is
        // written.
        System.setOut(new PrintStream(buf, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
            // The captured output is echoed to the real stream so the test log still shows it.
            out.print(buf);
        }
        // Only four digits after this exact phone match; for example "OTP for 9000000001: 4821"
        // gives 4821, while a line for another phone is ignored.
        Matcher m = Pattern.compile("OTP for " + phone + ": (\\d{4})").matcher(buf.toString());
        String otp = null;
        // The loop keeps the last match, so if the step makes the server print more than one code,
        // the newest one is returned.
        while (m.find()) {
            otp = m.group(1);
        }
        // Fails here with a clear message rather than handing null to the caller when the step
        // sent no code.
        assertTrue("no OTP sent to " + phone, otp != null);
        return otp;
    }

    /**
     * Opens the screen with the phone in the "phone" extra, the value the screen shows and
     * verifies against.
     */
    private static OTPActivity otpScreen(String phone) {
        return start(OTPActivity.class, new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class)
                .putExtra("phone", phone));
    }

    static void awaitMain(Activity otp) {
        // Verification answers asynchronously, so this waits; peek leaves the intent queued for
        // the next line to read.
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // The flag must already be stored by the time main is started.
        assertTrue(SharedPreferenceUtil.getBoolean("IS_LOGGED_IN", false));
    }

    @Test
    public void typedCodeIsVerifiedAndOpensMain() throws Exception {
        // The code is requested straight from the web client before the screen exists, so a code
        // is pending when the screen opens.
        String code = issuedOtp(PHONE, () -> WSUtils.getClient().getOTP(PHONE).execute());
        OTPActivity otp = otpScreen(PHONE);
        assertTrue(screenText(otp).contains("+91" + PHONE));
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        Button verify = otp.findViewById(R.id.btnVerify);
        // A full four-digit code must enable the button.
        assertTrue(verify.isEnabled());
        verify.performClick();
        awaitMain(otp);
    }

    @Test
    public void wrongOrShortCodeIsRefused() throws Exception {
        String code = issuedOtp(PHONE, () -> WSUtils.getClient().getOTP(PHONE).execute());
        OTPActivity otp = otpScreen(PHONE);
        EditText field = otp.findViewById(R.id.otp_view);
        Button verify = otp.findViewById(R.id.btnVerify);
        // Three digits alone must leave verify disabled.
        field.setText(code.substring(0, 3));
        assertFalse(verify.isEnabled());

        // Only the last digit changes, by one with 9 wrapping to 0, so the code stays four digits
        // but is wrong: 4821 becomes 4822, 4829 becomes 4820.
        field.setText(code.substring(0, 3) + (code.charAt(3) == '9' ? '0' : (char) (code.charAt(3) + 1)));
        verify.performClick();
        // The refusal comes as a toast after the server's reply, hence the wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The OTP is not correct", ShadowToast.getTextOfLatestToast());
        // A refused code must start nothing and leave the user logged out.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(SharedPreferenceUtil.getBoolean("IS_LOGGED_IN", false));
    }

    @Test
    public void smsBroadcastFillsInCodeAndSubmits() throws Exception {
        String code = issuedOtp(PHONE, () -> WSUtils.getClient().getOTP(PHONE).execute());
        OTPActivity otp = otpScreen(PHONE);
        // A successful SMS Retriever broadcast carrying the code inside a longer message; the
        // screen is expected to pull the four digits out, fill the field and submit by itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code + " for Obvonia. FA+9qCX9VSu"));
        awaitMain(otp);
        // The field must end up holding exactly the digits taken from the message.
        assertEquals(code, ((EditText) otp.findViewById(R.id.otp_view)).getText().toString());
    }

    @Test
    public void countdownThenResendSendsNewCodeAndRestarts() throws Exception {
        // No code is requested first; the only code used here comes from the resend.
        OTPActivity otp = otpScreen(PHONE);
        TextView resend = otp.findViewById(R.id.tvResendOtp);
        assertEquals("Resend OTP in 30 seconds", resend.getText().toString());
        // A tap while the countdown runs must do nothing, so no toast appears.
        resend.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        // After 29.5 seconds of looper time less than one second remains, shown in the singular.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29500));
        assertEquals("Resend OTP in 1 second", resend.getText().toString());
        // One more second passes 30 seconds; the countdown ends and the label drops the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Resend OTP", resend.getText().toString());

        // The click runs inside issuedOtp so the resent code is captured; the await keeps the
        // capture open until the toast shows the server has answered.
        String code = issuedOtp(PHONE, () -> {
            resend.performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals(otp.getString(R.string.resend_otp_message), ShadowToast.getTextOfLatestToast());
        // A successful resend restarts the countdown at 30 seconds.
        assertEquals("Resend OTP in 30 seconds", resend.getText().toString());

        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        // The resent code must verify like one requested directly.
        otp.findViewById(R.id.btnVerify).performClick();
        awaitMain(otp);
    }
}
