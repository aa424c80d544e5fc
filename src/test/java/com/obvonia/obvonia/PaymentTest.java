/*
 * Runs the three purchase screens against the test server and checks, through the server's order
 * history, that each checkout adds one order. orders reads a user's history, and assertUnpaid ties
 * together the failure dialog, the absence of verify log lines and the newest order's name, price
 * and status. orderPack walks the subscription screen to checkout. Each test counts orders before
 * opening its screen, and assertUnpaid compares against that count, so it must be read before any
 * click. The last tests rebind adapters with hand-made lists to check recycled rows, and call the
 * success callback directly for the paid path.
 */
package com.obvonia.obvonia;

import static com.obvonia.obvonia.AccountTest.rowText;
import static com.obvonia.obvonia.AccountTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvonia.obvonia.activity.AddonsActivity;
import com.obvonia.obvonia.activity.SubscriptionPlansActivity;
import com.obvonia.obvonia.activity.UserOrderHistoryActivity;
import com.obvonia.obvonia.activity.UserSubscriptionActivity;
import com.obvonia.obvonia.adapter.AddonPackAdapter;
import com.obvonia.obvonia.adapter.AddonsAdapter;
import com.obvonia.obvonia.models.userorderhistory.Datum;
import com.obvonia.obvonia.webapi.WSUtils;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * OTT subscription, add-ons and subscription plans: each screen's list, the
 * order it makes at the server and the checkout, which answers unpaid (dialog shown, nothing
 * reported, the order still pending); then the paid path, reached by test code alone.
 */
public class PaymentTest extends AppTest {

    /**
     * A blocking call; assertUnpaid treats the last element of this list as the order just made.
     */
    private static List<Datum> orders(int userId) throws Exception {
        return WSUtils.getClient().userOrderHistory(userId).execute().body().getData();
    }

    /** The unpaid answer: the failure dialog shows, no verify call is made, the new order is pending. */
    private static void assertUnpaid(String tag, int userId, int ordersBefore, String name, int price) throws Exception {
        // The dialog appears only after the order call and the checkout have answered, so this
        // waits for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Payment Failed", shadowOf(dialog).getTitle().toString());
        // A log line starting with either verify call would mean the screen treated the checkout
        // as paid; tag must equal the screen's log tag exactly, which is why the plans screen's
        // tag is passed shortened.
        assertFalse(ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith("callUserVerifyOrderApi")
                || l.msg.startsWith("callVerifyPaymentOrderApi")));
        List<Datum> after = orders(userId);
        // Exactly one new order: 3 orders before must give 4 after.
        assertEquals(ordersBefore + 1, after.size());
        Datum order = after.get(after.size() - 1);
        assertEquals(name, order.getName());
        assertEquals(price, (int) order.getPrice());
        // Status 1 is the value a still-pending order carries in the history.
        assertEquals(1, (int) order.getPaymentStatus());
    }

    /**
     * The price text picks the pack; the proceed button must then be visible, and clicking it
     * makes the order and opens checkout.
     */
    private static UserSubscriptionActivity orderPack(String price) {
        UserSubscriptionActivity a = start(UserSubscriptionActivity.class);
        await(() -> view(a, price) != null);
        view(a, price).performClick();
        View proceed = a.findViewById(R.id.btnProceed);
        assertEquals(View.VISIBLE, proceed.getVisibility());
        proceed.performClick();
        return a;
    }

    @Test
    public void ottSubscriptionOrdersPackAndCheckoutAnswersUnpaid() throws Exception {
        // Second argument is the user type, as the plans test's type-3 user shows.
        loginAs("9000000001", 1);
        // Counted before the screen opens, so the order the screen makes is the only difference.
        int before = orders(1).size();
        UserSubscriptionActivity a = orderPack("\u20B9199/-");
        // Each pack is listed as name, plus sign and price on separate lines, in this order.
        assertTrue(screenText(a), screenText(a).contains("Entertainment Pack\n+\n\u20B9199/-\nRegional Pack\n+\n\u20B9149/-"));
        // user 1's Basic Pack gives one OTT
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_existing_ott_list)).getAdapter().getItemCount());
        // The Entertainment Pack was picked at 199, so the new order must carry that name and
        // price.
        assertUnpaid("UserSubscriptionActivity", 1, before, "Entertainment Pack", 199);
    }

    @Test
    public void addonsShowDurationLabelsOrderRatePlanAndCheckoutAnswersUnpaid() throws Exception {
        loginAs("9000000001", 1);
        int before = orders(1).size();
        AddonsActivity a = start(AddonsActivity.class);
        // YEARLY appears only once the rate plans have come back from the server.
        await(() -> view(a, "YEARLY") != null);
        // every duration label, from the days of the server's rate plans
        assertTrue(screenText(a), screenText(a).contains("Movies Plus\nMONTHLY\n\u20B999\nHALF YEARLY\n\u20B9549\nYEARLY\n\u20B9999\n"));
        ((View) view(a, "HALF YEARLY").getParent()).performClick();
        ((RecyclerView) a.findViewById(R.id.rvAddons)).scrollToPosition(1);
        // The second add-on row is bound only after the scroll; a day count with no named duration
        // is expected to show as the count, like 45 days.
        await(() -> view(a, "45 days") != null);
        assertTrue(screenText(a), screenText(a).contains("Bengali Plus\nQUARTERLY\n\u20B9249\n45 days\n\u20B9129\n"));
        View subscribe = a.findViewById(R.id.btnSubscribe);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        subscribe.performClick();
        // The half-yearly choice is ordered under the plan name with its 180-day count, at 549.
        assertUnpaid("AddonsActivity", 1, before, "Movies Plus (180 days)", 549);
    }

    @Test
    public void subscriptionPlansOrderAtUserTypePriceAndCheckoutAnswersUnpaid() throws Exception {
        // User 7 is the type-3 user whose normal price the comment below refers to.
        loginAs("9000000007", 3);
        int before = orders(7).size();
        SubscriptionPlansActivity a = start(SubscriptionPlansActivity.class);
        await(() -> view(a, "Premium Cinema Pass") != null);
        // a user of type 3 sees and pays the normal price
        assertTrue(screenText(a), screenText(a).contains("Sports Season Pass\nView details\n\u20B9299/-\n"));
        // On this screen a tap on the price orders at once, with no proceed button.
        view(a, "\u20B9299/-").performClick();
        assertUnpaid("SubscriptionPlansActivi", 7, before, "Sports Season Pass", 299);
    }

    /** Pack and add-on rows recycled for another pack or plan show that one's price, name and lists. */
    @Test
    public void recycledPackAndAddonRowsShowTheirOwn() throws Exception {
        loginAs("9000000001", 1);
        UserSubscriptionActivity subscription = start(UserSubscriptionActivity.class);
        await(() -> view(subscription, "\u20B9199/-") != null);
        // a pack that has no OTT collection at all, then a priced one
        List<com.obvonia.obvonia.models.usersubscriptionplan.Datum> packs = list("[{plan_id: 1, plan: 'Bare Pack', price: 99}]",
                com.obvonia.obvonia.models.usersubscriptionplan.Datum.class);
        // The pack list's adapter is swapped for one over a hand-made list so the test controls
        // what each rebind shows.
        RecyclerView rv = subscription.findViewById(R.id.rv_addon_pack);
        rv.setAdapter(new AddonPackAdapter(packs, subscription));
        // The first bind is of a pack with no OTT collection at all.
        rebind(rv);
        packs.set(0, new Gson().fromJson("{plan_id: 11, plan: 'Entertainment Pack', price: 199, ott_collection: [{content_type: 2}]}",
                com.obvonia.obvonia.models.usersubscriptionplan.Datum.class));
        // Rebinding after the swap reuses the same row for a priced pack with an OTT list.
        rebind(rv);
        // The reused row must show the new pack's price, not the old one.
        assertNotNull(view(subscription, "\u20B9199/-"));

        AddonsActivity addons = start(AddonsActivity.class);
        await(() -> view(addons, "YEARLY") != null);
        // An add-on plan with empty content and rate-plan lists is bound first.
        List<com.obvonia.obvonia.models.meghbelaplanlistview.Datum> plans = list("[{name: 'Movies Plus', obvonia_contents: [], obvonia_rate_plans: []}]",
                com.obvonia.obvonia.models.meghbelaplanlistview.Datum.class);
        RecyclerView rvAddons = addons.findViewById(R.id.rvAddons);
        rvAddons.setAdapter(new AddonsAdapter(addons, plans));
        rebind(rvAddons);
        // Then a plan with every field unset is bound into the same row.
        plans.set(0, new com.obvonia.obvonia.models.meghbelaplanlistview.Datum());
        rebind(rvAddons);
        View row = rvAddons.getChildAt(0);
        // The reused row's name must be emptied rather than keep Movies Plus.
        assertEquals("", ((TextView) row.findViewById(R.id.tvPlanName)).getText().toString());
        // The inner lists must be left with no adapter instead of keeping the previous plan's
        // ones.
        assertNull(((RecyclerView) row.findViewById(R.id.rvContent)).getAdapter());
        assertNull(((RecyclerView) row.findViewById(R.id.rvPlans)).getAdapter());
    }

    @Test
    public void paidPathVerifiesOrderAndHistoryShowsItPaid() throws Exception {
        loginAs("9000000008", 1);
        UserSubscriptionActivity a = orderPack("\u20B9149/-");
        // Waiting for the failure dialog means the order exists before the success callback is
        // called.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // only test code answers paid
        a.onPaymentSuccess("pay_test8", new PaymentData(new JSONObject().put("razorpay_payment_id", "pay_test8")
                .put("razorpay_order_id", "order_test8").put("razorpay_signature", "sig_test8")));
        // String.valueOf turns a missing toast into "null", so the check is false instead of
        // throwing until the toast arrives.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Payment received for order "));
        // The order code is the text after the fixed prefix; the history row is then found by it.
        String code = ShadowToast.getTextOfLatestToast().substring("Payment received for order ".length());

        Activity history = start(UserOrderHistoryActivity.class);
        // A verified order must appear with its amount and the status text exactly as the screen
        // spells it.
        assertTrue(rowText(history, code).contains("Regional Pack\nAmount\nRs.149\nStatus\nSuccessfull"));
    }
}
