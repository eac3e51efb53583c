/*
 * Drives billing through the app's screens and checks both what they show and what the test server
 * records. A trade person finishes an order and fills in its bill, and the test watches the total
 * follow each fee and the tax. The two payment-history tests read the list through bills(), which
 * turns each row into one comparable string, and open either the bill screen or the fee-details
 * dialog. All tests share the driver field, whose server collects submitted bills, and tearDown
 * closes it after each test.
 */
package com.renrobex;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrobex.activity.BillPayActivity;
import com.renrobex.activity.PaymentHistoryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Billing a finished order and payment history, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver and no test sees
     * another's logins or server state.
     */
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private static View row(Activity a, int rvId, int i) {
        RecyclerView rv = a.findViewById(rvId);
        // Measures and lays the list out at a fixed 1080 by 9000 size so every row gets a view
        // holder; without a layout, findViewHolderForAdapterPosition returns null and reading
        // itemView fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String shown(View row, int id) {
        // isShown is false when the view or any parent is hidden, so a hidden field adds nothing
        // and the expected strings show which fields a role sees; a shown amount adds, for
        // example, " $ 0.00".
        return row.findViewById(id).isShown() ? " " + text(row, id) : "";
    }

    /** The bill rows as "wo_pub_id status[ amount][ margin][ (i)]", each part only when it shows. */
    private static String bills(Activity a) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.RVBillList);
        // Checking the adapter first yields an empty result while no adapter is set, so waitBills
        // keeps polling instead of failing.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View r = row(a, R.id.RVBillList, i);
            out.add(text(r, R.id.tvWoID) + " " + text(r, R.id.tvStatus) + shown(r, R.id.tvAmount) + shown(r, R.id.tvMargin)
                    + (r.findViewById(R.id.ivInfo).isShown() ? " (i)" : ""));
        }
        return String.join(", ", out);
    }

    private void waitBills(Activity a, String expected) {
        // The failure text is built once, before waiting, so it shows the rows as they were when
        // the wait began.
        driver.waitFor("bills " + expected + ", have " + bills(a), () -> expected.equals(bills(a)));
    }

    private Activity paymentHistory(String email, String password) {
        driver.click(driver.login(email, password), R.id.llPaymentHistory);
        return driver.next(PaymentHistoryActivity.class);
    }

    /** A view's text in the dialog on top, waiting for one that has it (not the progress dialog). */
    private String dialogText(int id) {
        driver.waitFor("a dialog with the view", () -> driver.dialog().findViewById(id) != null);
        return ((TextView) driver.dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void finishingAnOrderOpensItsBillWhoseTotalFollowsTheFeesAndSubmitRecordsIt() throws Exception {
        Activity home = driver.login("tp@example.com", "tp123");
        // Row 2 is the third order, the one whose bill is then checked as WO-1003.
        driver.waitFor("the work orders", () -> ((RecyclerView) home.findViewById(R.id.RVPropID)).getAdapter().getItemCount() == 3);
        driver.click(row(home, R.id.RVPropID, 2).findViewById(R.id.llMain));
        driver.click(home, R.id.llFinish);
        // Confirming the finish dialog is what moves the app on to the bill screen.
        driver.tapInDialog(R.id.btnYes);
        Activity bill = driver.next(BillPayActivity.class);
        driver.waitFor("the bill info", () -> "WO-1003".equals(AppDriver.text(bill, R.id.tvWoID)));
        assertEquals("Cara Diaz", AppDriver.text(bill, R.id.tvName));
        assertEquals("10.00", AppDriver.text(bill, R.id.tvFixeVal));

        driver.type(bill, R.id.etAgreedFee, "100");
        // The agreed fee of 100 plus the fixed 10.00 gives 110.00, with no tax picked yet.
        assertEquals("110.00", AppDriver.text(bill, R.id.tvTotal));
        NumberPicker np = bill.findViewById(R.id.NPTax);
        np.setValue(10); // a user's pick: the value, then the listener the screen registered
        // NumberPicker.setValue does not call the change listener, so the test calls it itself; 10
        // percent on 110.00 gives 121.00.
        shadowOf(np).getOnValueChangeListener().onValueChange(np, 0, 10);
        assertEquals("121.00", AppDriver.text(bill, R.id.tvTotal));
        driver.click(bill, R.id.tvVariableFee);
        // Switching to the variable fee leaves only the fixed 10.00 plus 10 percent tax, 11.00, so
        // the agreed fee no longer counts.
        assertEquals("11.00", AppDriver.text(bill, R.id.tvTotal));
        driver.type(bill, R.id.etHours, "40");
        driver.type(bill, R.id.etCallout, "20");
        driver.type(bill, R.id.tvParts, "5");
        // Hours 40, callout 20, parts 5 and the fixed 10 sum to 75.00; with 10 percent tax that is
        // 82.50.
        assertEquals("82.50", AppDriver.text(bill, R.id.tvTotal));
        driver.type(bill, R.id.tvParts, "5.5");
        // Typing 5.5 into the parts field still shows 82.50, the same total as for 5.
        assertEquals("82.50", AppDriver.text(bill, R.id.tvTotal));
        // Parts goes back to 5 so the submitted fee matches the shown total; spinner position 7 is
        // later recorded as the hours value 02:00.
        driver.type(bill, R.id.tvParts, "5");
        ((Spinner) bill.findViewById(R.id.SpinnerHours)).setSelection(7);

        driver.click(bill, R.id.llSubmit);
        // A submit without a work description stops at this toast.
        assertEquals("Please Enter Work Description", AppDriver.toast());
        driver.type(bill, R.id.etDiscr, "Switch replaced");
        driver.click(bill, R.id.llSubmit);
        assertEquals("payment has been made successfully", dialogText(R.id.tvMessage));
        // The newest bill is the last one the server recorded.
        JSONObject b = driver.server.bills().getJSONObject(driver.server.bills().length() - 1), etc = b.getJSONObject("etc");
        // The server stores the internal id 3, not the public WO-1003, with stage billed.
        assertEquals("3 billed Switch replaced", b.getString("wo_id") + " " + b.getString("stage") + " " + b.getString("description"));
        assertEquals("the total shown", 82.5, b.getDouble("amount"), 0);
        // Fees go out under etc as two-decimal strings and the tax as the plain percentage; the
        // hours fee is the typed 40, not scaled by the two hours.
        assertEquals("02:00 10 40.00 20.00 5.00", etc.getString("hours") + " " + etc.getString("tax") + " "
                + etc.getString("hours_fee") + " " + etc.getString("callout_fee") + " " + etc.getString("parts_fee"));
        driver.tapInDialog(R.id.btnYes);
        // Tapping yes on the success dialog closes the bill screen.
        assertTrue(bill.isFinishing());
    }

    @Test
    public void tradePersonsPaymentHistoryBillsPendingRowAndShowsFeeDetails() {
        Activity a = paymentHistory("tp@example.com", "tp123");
        // A trade person's pending row shows an amount but no info icon.
        waitBills(a, "WO-1004 Pending $ 0.00");
        // For a trade person the margin field is INVISIBLE rather than GONE, so it keeps its space
        // in the row without showing.
        assertEquals(View.INVISIBLE, row(a, R.id.RVBillList, 0).findViewById(R.id.etMargin).getVisibility());
        driver.click(row(a, R.id.RVBillList, 0).findViewById(R.id.btnBillIt));
        Activity bill = driver.next(BillPayActivity.class);
        driver.waitFor("the bill info", () -> "WO-1004".equals(AppDriver.text(bill, R.id.tvWoID)));
        assertEquals("Dev Patel", AppDriver.text(bill, R.id.tvName));

        // tvDone switches the list to finished orders, each with an info icon.
        driver.click(a, R.id.tvDone);
        waitBills(a, "WO-1005 Canceled $ 40.00 (i), WO-1006 Completed $ 176.00 (i), WO-1007 Completed $ 200.50 (i)");
        // the cancelled order has no start or finish time: the dialog keeps the layout's text
        driver.click(row(a, R.id.RVBillList, 0).findViewById(R.id.ivInfo));
        assertEquals("Start time: - End time: -", dialogText(R.id.tvStartTime) + " " + dialogText(R.id.tvEndTime));
        driver.click(row(a, R.id.RVBillList, 1).findViewById(R.id.ivInfo));
        // An agreed-fee bill's dialog shows the fee type, order, customer, hours and tax percent.
        assertEquals("Agreed Job Fee WO-1006 Finn Hale 02:00 10", dialogText(R.id.tvType) + " " + dialogText(R.id.tvWO) + " "
                + dialogText(R.id.tvName) + " " + dialogText(R.id.tvHours) + " " + dialogText(R.id.tvTaxRate));
        assertEquals("Agreed Fee - 150.00, Admin Value - 10.00", dialogText(R.id.tvFee));
        assertEquals("Annual service, new seal", dialogText(R.id.tvNote));
        assertEquals("2025-05-20 09:10:00 2025-05-20 11:10:00", dialogText(R.id.tvStartTime) + " " + dialogText(R.id.tvEndTime));
        driver.click(row(a, R.id.RVBillList, 2).findViewById(R.id.ivInfo));
        assertEquals("Variable Fee 03:45 5", dialogText(R.id.tvType) + " " + dialogText(R.id.tvHours) + " " + dialogText(R.id.tvTaxRate));
        // A variable-fee bill lists its three fees in place of the agreed fee and admin value.
        assertEquals("Hours Fee - 80.00, Callout Fee - 30.00, Part Fee - 40.00", dialogText(R.id.tvFee));
        driver.tapInDialog(R.id.tvOk);
        // tvOk dismisses the details dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vendorsPaymentHistoryStoresTheTypedMargin() throws Exception {
        Activity a = paymentHistory("vendor@example.com", "vendor123");
        // A vendor's pending list shows the amounts it can add a margin to.
        waitBills(a, "WO-1006 Pending $ 176.00 (i), WO-1012 Pending $ 95.00 (i)");
        View r = row(a, R.id.RVBillList, 0);
        // Unlike the trade person's, the vendor's margin field is visible.
        assertEquals(View.VISIBLE, r.findViewById(R.id.etMargin).getVisibility());
        ((TextView) r.findViewById(R.id.etMargin)).setText("25");
        // a one-row-high list that keeps no rows off screen, as in a long list, scrolls down and back
        RecyclerView rv = a.findViewById(R.id.RVBillList);
        int h = r.getHeight();
        // With no view cache, a row that scrolls out is recycled and bound again when it returns,
        // so the check below tests that the typed margin survives a rebind.
        rv.setItemViewCacheSize(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, h);
        rv.scrollBy(0, h);
        rv.scrollBy(0, -h);
        r = row(a, R.id.RVBillList, 0);
        assertEquals("25", text(r, R.id.etMargin));
        driver.click(r.findViewById(R.id.btnBillIt));
        driver.waitForToast("Bill sent");
        // Index 2 is the third recorded bill, this one: order 6 at stage margin, with amount
        // 176.00 plus the 25.00 margin, 201.0.
        JSONObject b = driver.server.bills().getJSONObject(2);
        assertEquals("6 margin 25.00 201.0", b.getString("wo_id") + " " + b.getString("stage") + " " + b.getString("margin") + " " + b.getDouble("amount"));
        // The billed row leaves the pending list.
        waitBills(a, "WO-1012 Pending $ 95.00 (i)");

        driver.click(a, R.id.tvDone);
        // In the finished list a vendor also sees each margin, so the billed order now shows
        // 201.00 with 25.00.
        waitBills(a, "WO-1005 Canceled $ 40.00 $ 0.00 (i), WO-1006 Completed $ 201.00 $ 25.00 (i), WO-1007 Completed $ 200.50 $ 32.50 (i)");
    }
}
