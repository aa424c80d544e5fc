package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.dialog.NewUserDialog;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusRequest;
import com.obvonia.obvonia.webapi.WSUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's check-user-status (a new broadband user gets the new-user dialog) and the
 * dialog's checks in their order (name, email only when given, address, PIN of 6), then
 * new-user-register.
 * It registers user 5, the data's only new broadband user; no other test needs that user new.
 */
public class NewUserDialogTest extends AppTest {

    @Test
    public void newUserFillsTheDialogAndIsRegistered() throws Exception {
        loginAs("9000000005", 2);
        MainActivity main = start(MainActivity.class);
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NewUserDialog));
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NewUserDialog).findFirst().get();

        save(dialog, R.string.name_empty);
        field(dialog, R.id.etName, "Asha Roy");
        field(dialog, R.id.etEmail, "asha@");
        save(dialog, R.string.email_invalid);
        field(dialog, R.id.etEmail, "");
        save(dialog, R.string.address_empty);
        field(dialog, R.id.etAddress, "12 Lake Road");
        save(dialog, R.string.pin_empty);
        field(dialog, R.id.etPin, "70001");
        save(dialog, R.string.pin_not_6_digits);
        field(dialog, R.id.etEmail, "asha@example.in");
        field(dialog, R.id.etPin, "700001");
        dialog.findViewById(R.id.btnSave).performClick();
        await(() -> !dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Asha Roy"));
        // the server now knows the user's details: no longer new (3)
        assertEquals(3, (int) WSUtils.getClient().checkUserStatus(new CheckUserStatusRequest("9000000005", 2)).execute().body().getIsNewUser());
    }

    private static void field(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void save(Dialog dialog, int toast) {
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(dialog.getContext().getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
