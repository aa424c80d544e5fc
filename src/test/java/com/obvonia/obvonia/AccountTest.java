/*
 * Robolectric tests of the account area, run against the stub server. Each test logs in through
 * loginAs where it needs to, starts a screen, runs the main looper with await until a server reply
 * has been drawn, and then checks text, visibility, toasts, the clipboard and the intents the
 * screen starts. The static helpers view, row and rowText search the live view tree by exact text.
 * row also scrolls the order-history list, so that a row off screen is laid out before it is
 * searched.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvonia.obvonia.activity.CMSActivity;
import com.obvonia.obvonia.activity.CouponCodesActivity;
import com.obvonia.obvonia.activity.MyAccountActivity;
import com.obvonia.obvonia.activity.UserOrderHistoryActivity;
import com.obvonia.obvonia.adapter.CouponAdapter;
import com.obvonia.obvonia.models.CouponModel;
import com.obvonia.obvonia.models.userorder.UserOrderResponse;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSCallbacks;
import com.obvonia.obvonia.webapi.WSUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My account, coupons, CMS pages and order history. */
public class AccountTest extends AppTest {

    /** The first visible view under root showing exactly text, or null. */
    static View view(View root, String text) {
        // Hidden and gone subtrees are skipped, so a match needs every view on the path down from
        // root to be visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of the shown CharSequence, so styled text still
        // matches. A TextView whose text only contains text does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = view(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Starts at the window's decor view, so the search covers the activity's whole content.
     */
    static View view(Activity activity, String text) {
        return view(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void myAccountShowsUserPlansCouponsAndTvCode() throws Exception {
        // Logs in before the activity is created, so the screen finds the stored login values when
        // it starts.
        loginAs("9000000001", 1);
        MyAccountActivity account = start(MyAccountActivity.class);
        // Waits for two separate server replies: the one that shows btnCouponCodes and the one
        // that draws the plan text containing "valid upto".
        await(() -> account.findViewById(R.id.btnCouponCodes).getVisibility() == View.VISIBLE
                && screenText(account).contains("valid upto"));
        String text = screenText(account);
        // This check relies on screenText putting each TextView on its own line, so the two values
        // must come from adjacent visible views.
        assertTrue(text, text.contains("CB10001\n9000000001\n"));
        assertTrue(text, text.contains("Basic Pack valid upto 2099-12-31"));
        assertTrue(text, text.contains(account.getString(R.string.catv_support_info)));
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnSubscription).getVisibility());

        // a TV code from the server's list signs the TV in once; the same code again is refused
        for (String expected : new String[]{account.getString(R.string.tv_user_validated),
                account.getString(R.string.tv_user_validation_failed)}) {
            ((EditText) account.findViewById(R.id.etEnterTvCode)).setText("482913");
            account.findViewById(R.id.btnValidateTvUser).performClick();
            // Validation goes through the server, and the toast appears only after its callback
            // runs on the main looper, hence await instead of a direct assert.
            await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }

        account.findViewById(R.id.tvTermsAndConditions).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each later check sees
        // only the starts made since.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(CMSActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("terms", next.getStringExtra("cms_type"));

        account.findViewById(R.id.btnLogout).performClick();
        // The flag is read with default true, so the assert passes only if false was actually
        // stored.
        assertFalse(SharedPreferenceUtil.getBoolean("IS_LOGGED_IN", true));
        assertTrue(account.isFinishing());
    }

    @Test
    public void myAccountOfUserWithoutCouponsKeepsCouponButtonHidden() throws Exception {
        loginAs("9000000007", 3);
        MyAccountActivity account = start(MyAccountActivity.class);
        // the coupon answer (success false for a user without coupons) is logged when it arrives
        await(() -> ShadowLog.getLogsForTag("MyAccountActivity").stream()
                .anyMatch(l -> l.msg.contains("getHoichoiCouponCode{")));
        ((EditText) account.findViewById(R.id.etEnterTvCode)).setText("");
        // An empty code is refused before any server call, so the toast is asserted at once,
        // without waiting.
        account.findViewById(R.id.btnValidateTvUser).performClick();
        assertEquals(account.getString(R.string.code_is_empty), ShadowToast.getTextOfLatestToast());
        // The coupon reply has already been logged at this point, so GONE means the reply kept the
        // button hidden, not that the reply is still pending.
        assertEquals(View.GONE, account.findViewById(R.id.btnCouponCodes).getVisibility());
        // This user, logged in with type 3, gets bb_support_info, where the type 1 user of the
        // first test gets catv_support_info.
        assertTrue(screenText(account).contains(account.getString(R.string.bb_support_info)));
    }

    @Test
    public void couponsListCopyAndRemarkLink() throws Exception {
        loginAs("9000000001", 1);
        CouponCodesActivity coupons = start(CouponCodesActivity.class);
        // Runs the looper until the coupon list has been bound with this code.
        await(() -> view(coupons, "EPI-CB1-4K8D") != null);
        assertTrue(screenText(coupons).contains("Hoichoi one month\nHOI-CB1-7Q2M\n"));

        // Two getParent calls climb from the code's TextView to the row that holds btnCopy, so a
        // change in how deeply the row layout nests breaks this line.
        ViewGroup row = (ViewGroup) view(coupons, "EPI-CB1-4K8D").getParent().getParent();
        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clip = (ClipboardManager) coupons.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EPI-CB1-4K8D", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(coupons.getString(R.string.coupon_copied), ShadowToast.getTextOfLatestToast());

        // The remark link is found by its URL text, and clicking it must start ACTION_VIEW for
        // exactly that URL.
        view(row, "http://127.0.0.1/redeem/epicon").performClick();
        Intent link = shadowOf(coupons).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/redeem/epicon", link.getDataString());

        // a row recycled for a coupon whose remark has no link keeps no link
        List<CouponModel> rows = list("[{title: 'Epic On', coupon_code: 'EPI-1', remark: 'Redeem it at http://127.0.0.1/redeem/epicon'}]", CouponModel.class);
        // show replaces the activity's content with a separate RecyclerView, so the adapter can be
        // driven directly with test items.
        RecyclerView rv = show(coupons, new CouponAdapter(rows));
        // Replacing the item in the backing list and rebinding reuses the same row view, which
        // tests that binding clears the link left by the previous item.
        rows.set(0, new Gson().fromJson("{title: 'Hoichoi', coupon_code: 'HOI-1', remark: 'Valid on the Hoichoi app only.'}", CouponModel.class));
        rebind(rv);
        TextView remarkLink = rv.getChildAt(0).findViewById(R.id.tvRemarkLink);
        assertEquals("", remarkLink.getText().toString());
        remarkLink.performClick();
        // Null means the click started nothing, because the earlier link intent was already taken
        // off the queue above.
        assertNull(shadowOf(coupons).getNextStartedActivity());
    }

    @Test
    public void cmsPageShowsTitleAndServerBody() {
        // The cms_type extra chooses the page; the same "terms" value that the account screen
        // sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMSActivity.class).putExtra("cms_type", "terms");
        CMSActivity cms = start(CMSActivity.class, intent);
        // The body text comes from the server reply, so the test waits for it before checking the
        // title.
        await(() -> screenText(cms).contains("Streams are for personal viewing only."));
        assertEquals(cms.getString(R.string.terms_and_conditions), ((TextView) cms.findViewById(R.id.tvCmsTitle)).getText().toString());
    }

    @Test
    public void orderHistoryShowsStatusesAndDownloadsInvoice() throws Exception {
        loginAs("9000000008", 1);
        WSCallbacks api = WSUtils.getClient();
        // execute runs synchronously on the test thread, so both orders exist before the history
        // screen starts and loads them.
        UserOrderResponse paid = api.userOrder(11, 8).execute().body();
        UserOrderResponse pending = api.userOrder(12, 8).execute().body();
        // test code alone makes an order paid, as the checkout's success would
        assertTrue(api.userVerifyOrder("pay_hist1", "sig", paid.getOrderCode(), 2).execute().body().getSuccess());

        UserOrderHistoryActivity history = start(UserOrderHistoryActivity.class);
        // The expected text runs across the label and value views of the row, one per line as
        // screenText emits them.
        assertTrue(rowText(history, paid.getOrderCode()).contains("Entertainment Pack\nAmount\nRs.199\nStatus\nSuccessfull"));
        assertTrue(rowText(history, pending.getOrderCode()).contains("Regional Pack\nAmount\nRs.149\nStatus\nPending"));

        ViewGroup row = row(history, paid.getOrderCode());
        row.findViewById(R.id.tv_invoice_download).performClick();
        DownloadManager dm = (DownloadManager) history.getSystemService(Context.DOWNLOAD_SERVICE);
        // The last recorded download request is the one the click enqueued, and its URI must end
        // with the paid order's invoice path.
        String uri = shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString();
        assertTrue(uri, uri.endsWith("/api/invoice/" + paid.getOrderCode()));
    }

    /** The row of the order history showing orderCode, scrolled into view. */
    static ViewGroup row(Activity history, String orderCode) {
        RecyclerView rv = history.findViewById(R.id.rv_user_order_history);
        await(() -> rv.getAdapter() != null);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // p is an effectively final copy of i, so the lambdas can use it.
            int p = i;
            // A RecyclerView lays out only the rows near the visible area, and findViewByPosition
            // gives null for the others, so each position is scrolled into view first.
            rv.scrollToPosition(p);
            await(() -> rv.getLayoutManager().findViewByPosition(p) != null);
            View row = rv.getLayoutManager().findViewByPosition(p);
            if (view(row, orderCode) != null) {
                return (ViewGroup) row;
            }
        }
        // Reached when no row shows the code, including when the adapter has no items.
        throw new AssertionError("no order " + orderCode);
    }

    static String rowText(Activity history, String orderCode) {
        // Reads only the text of that row, so values from neighbouring orders cannot satisfy a
        // check.
        return screenText(row(history, orderCode));
    }
}
