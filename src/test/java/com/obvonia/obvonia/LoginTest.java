/*
 * Drives the login screen: the 10-digit phone check comes before the agreement check, Login then
 * shows the user-type rows, and tapping a row either starts the OTP screen for a known phone,
 * shows the box-number registration form for a cable phone that is not registered, or toasts the
 * server's error. loginTapped stores the three user-type flags, starts the screen, types the phone
 * and taps Login; toastAfter clears the toast shadow before a click so its wait cannot be met by
 * an older toast. OtpTest.issuedOtp returns the code that the given action led the server to
 * issue, and the tests type it into the OTP screen to reach the main screen before reading the
 * stored preferences.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvonia.obvonia.activity.LoginActivity;
import com.obvonia.obvonia.activity.MyAccountActivity;
import com.obvonia.obvonia.activity.OTPActivity;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login and registration on the login screen, and their input checks. */
public class LoginTest extends AppTest {

    /** A phone the data file doesn't know. */
    private static final String NEW_PHONE = "9876500001";

    /** The login screen with phone typed, agree ticked or not, and Login tapped. */
    private static LoginActivity loginTapped(String phone, boolean agree) {
        // the user-type flags as the splash stores them
        SharedPreferenceUtil.putValue("catvActive", "1");
        SharedPreferenceUtil.putValue("bbActive", "1");
        SharedPreferenceUtil.putValue("nonmeghbelaActive", "1");
        // The flags are stored before start so the activity finds them when it is created.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((CheckBox) login.findViewById(R.id.chkAgree)).setChecked(agree);
        // With a bad phone or the box unticked this click gives a toast instead of the user-type
        // rows, as phoneIsCheckedBeforeAgreement shows.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static String toastAfter(View button) {
        // After reset the latest toast is null until the click's own toast appears, so the await
        // below cannot pass on an earlier one.
        ShadowToast.reset();
        button.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredUserLogsInAndOpensOtp() throws Exception {
        LoginActivity login = loginTapped("9000000001", true);
        View catv = login.findViewById(R.id.llCatv);
        assertEquals(View.VISIBLE, catv.getVisibility());
        // The row tap runs inside issuedOtp so the code issued for this login is the one returned;
        // the await keeps the block running until the OTP screen has been asked for.
        String code = OtpTest.issuedOtp("9000000001", () -> {
            catv.performClick();
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("phone"));
        // Action 0 marks a plain login; the registration in the next test passes 1.
        assertEquals(0, next.getIntExtra("action_selected", -1));
        assertEquals(4, code.length());

        // The same login call is made directly against the server, so the expected preference
        // values come from its reply instead of being written into the test.
        JSONObject reply = new JSONObject(WSUtils.getClient().userLogin("9000000001", 1).execute().body().string());
        assertEquals(reply.getInt("userId"), SharedPreferenceUtil.getInt("userId", 0));
        assertEquals(reply.getString("userName"), SharedPreferenceUtil.getString("LOGIN_BOX_OR_USERNAME", ""));
        assertEquals(reply.getString("key"), SharedPreferenceUtil.getString("key", ""));
        assertEquals(reply.getString("iv"), SharedPreferenceUtil.getString("iv", ""));
        assertEquals(reply.getString("plan"), SharedPreferenceUtil.getString("plan", ""));
        assertEquals(1, SharedPreferenceUtil.getInt("LOGIN_USERTYPE", 0));
    }

    @Test
    public void unregisteredBoxRegistersAfterOtpAndLogsIn() throws Exception {
        LoginActivity login = loginTapped("9000000002", true);
        login.findViewById(R.id.llCatv).performClick();
        EditText box = login.findViewById(R.id.etBoxNumber);
        // The box field appears only after the server has answered for a phone with no registered
        // box, so the wait is on its visibility.
        await(() -> box.getVisibility() == View.VISIBLE);
        box.setText("CB10002");
        String code = OtpTest.issuedOtp("9000000002", () -> {
            login.findViewById(R.id.btnRegister).performClick();
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
        });
        // peek leaves the intent in place, so startNext below can still start the OTP screen from
        // it.
        assertEquals(1, shadowOf(login).peekNextStartedActivity().getIntExtra("action_selected", 0));

        Activity otp = startNext(login);
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        otp.findViewById(R.id.btnVerify).performClick();
        OtpTest.awaitMain(otp);
        // the server logs in a cable user only once the box is registered to the phone
        assertEquals(2, SharedPreferenceUtil.getInt("userId", 0));
        // For a cable user the stored login name is the box number, not a user name.
        assertEquals("CB10002", SharedPreferenceUtil.getString("LOGIN_BOX_OR_USERNAME", ""));
        assertEquals(1, SharedPreferenceUtil.getInt("userType", 0)); // read by Main's status check
    }

    @Test
    public void otherUserLogsInFromItsRowAndAccountShowsType3() throws Exception {
        LoginActivity login = loginTapped("9000000007", true);
        String code = OtpTest.issuedOtp("9000000007", () -> {
            login.findViewById(R.id.llNon).performClick();
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
        });
        // Tapping the third row switches its image to the selected drawable, which is read back by
        // the resource id it was created from.
        ImageView row = login.findViewById(R.id.ivNonObvonia);
        assertEquals(R.drawable.logo3_selected, shadowOf(row.getDrawable()).getCreatedFromResId());

        Activity otp = startNext(login);
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        otp.findViewById(R.id.btnVerify).performClick();
        OtpTest.awaitMain(otp);
        assertEquals(7, SharedPreferenceUtil.getInt("userId", 0));
        // The account screen opened after this login must show the type-3 logo and the broadband
        // support text.
        MyAccountActivity account = start(MyAccountActivity.class);
        ImageView type = account.findViewById(R.id.ivUserType);
        assertEquals(R.drawable.logo3, shadowOf(type.getDrawable()).getCreatedFromResId());
        assertTrue(screenText(account).contains(account.getString(R.string.bb_support_info)));
    }

    @Test
    public void phoneIsCheckedBeforeAgreement() {
        // Nine digits fail the phone check while the box is also unticked, proving the phone toast
        // comes first.
        LoginActivity login = loginTapped("900000000", false);
        assertEquals(login.getString(R.string.phone_not_10_digits), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etPhone)).setText("9000000001");
        assertEquals(login.getString(R.string.accept), toastAfter(login.findViewById(R.id.btnLogin)));
        // Neither failed check reveals the user-type rows.
        assertEquals(View.GONE, login.findViewById(R.id.llUserTypes).getVisibility());
    }

    @Test
    public void unknownPhoneGetsRegistrationFormOrServerError() {
        LoginActivity login = loginTapped(NEW_PHONE, true);
        login.findViewById(R.id.llCatv).performClick();
        await(() -> login.findViewById(R.id.etBoxNumber).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnRegister).getVisibility());
        // The phone field is hidden while the registration form is shown.
        assertEquals(View.GONE, login.findViewById(R.id.etPhone).getVisibility());

        // Back leaves the registration form, so Login can be tapped again; the broadband row for
        // the same phone then gives the server's error text as a toast and starts nothing.
        login.onBackPressed();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("No user of this type has this phone number", toastAfter(login.findViewById(R.id.llBb)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationChecksBoxNumber() {
        LoginActivity login = loginTapped(NEW_PHONE, true);
        login.findViewById(R.id.llCatv).performClick();
        EditText box = login.findViewById(R.id.etBoxNumber);
        await(() -> box.getVisibility() == View.VISIBLE);
        View register = login.findViewById(R.id.btnRegister);
        // The checks run in order: an empty box number, a box the server doesn't know, then a box
        // already tied to another user; each gives its own toast and no screen is started.
        assertEquals(login.getString(R.string.enter_box_number), toastAfter(register));
        box.setText("CB99999");
        assertEquals(login.getString(R.string.box_doesnt_exist), toastAfter(register));
        box.setText("CB10001");
        assertEquals(login.getString(R.string.user_exists), toastAfter(register));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
