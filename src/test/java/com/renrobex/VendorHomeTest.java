/*
 * Tests the vendor's home screen: login shows the open orders list, with the first order's details
 * and images, and the accept, cancel, call and send actions act on whichever order is shown. home
 * waits on the first order's image count as the sign that the screen has loaded. row lays a
 * RecyclerView out at a fixed size so a view holder exists for the requested position;
 * TradePersonsTest reuses row and label statically. Results are checked in screen text, toasts,
 * started intents and driver.server's order records.
 */
package com.renrobex;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrobex.activity.ChatActivity;
import com.renrobex.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vendor's home screen: orders, accept, cancel, call, send to a trade person; and the way into support chat. */
@RunWith(RobolectricTestRunner.class)
public class VendorHomeTest {
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    static View row(RecyclerView rv, int i) {
        // A forced layout at 1080x8000 is needed because findViewHolderForAdapterPosition returns
        // null for rows that were never laid out; the tall height keeps every row the tests ask
        // for on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String label(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.etStatus)).getText().toString();
    }

    /**
     * images is the first order's image count, 3 in both tests; reaching it means the orders list
     * and the first details reply have both arrived.
     */
    private Activity home(int images) {
        Activity home = driver.login("vendor@example.com", "vendor123");
        RecyclerView imgs = home.findViewById(R.id.workImgList);
        driver.waitFor("the first order's images", () -> imgs.getAdapter() != null && imgs.getAdapter().getItemCount() == images);
        return home;
    }

    /**
     * Taps the action, then Yes in the confirmation dialog it opens.
     */
    private void confirm(Activity home, int button) {
        driver.click(home, button);
        driver.tapInDialog(R.id.btnYes);
    }

    @Test
    public void ordersShowAndAcceptCancelAndCallActOnTheShownOrder() {
        Activity home = home(3);
        RecyclerView list = home.findViewById(R.id.RVPropID);
        // the vendor's open orders 1, 2, 3, 8, 10, 11
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("WO-1001", ((TextView) row(list, 0).findViewById(R.id.etWo)).getText().toString());
        // Order 1 is already accepted, while row 4, order 10, is still waiting.
        assertEquals("ACCEPTED", label(list, 0));
        assertEquals("Waiting for your acceptance !", label(list, 4));
        assertEquals("PR-2001", AppDriver.text(home, R.id.tvUserId));
        assertEquals("Leaking kitchen tap", AppDriver.text(home, R.id.etDiscr));

        // Selecting row 4 loads order 10's details and its two images, so the accept acts on order
        // 10 and changes that row's label.
        driver.click(row(list, 4).findViewById(R.id.llMain));
        RecyclerView imgs = home.findViewById(R.id.workImgList);
        driver.waitFor("order 10's images", () -> imgs.getAdapter().getItemCount() == 2);
        assertEquals("Clean gutters", AppDriver.text(home, R.id.etDiscr));
        confirm(home, R.id.llAccept);
        driver.waitForToast("Work order accepted");
        assertEquals("1", driver.server.order("10").optString("accepted"));
        assertEquals("ACCEPTED", label(list, 4));

        // The cancel drops order 10 from the list, from 6 rows to 5, and the details fall back to
        // order 1 with its three images.
        confirm(home, R.id.llCancel);
        driver.waitForToast("Work order cancelled");
        assertEquals("1", driver.server.order("10").optString("cancelled"));
        assertEquals(5, list.getAdapter().getItemCount());
        driver.waitFor("order 1's images again", () -> imgs.getAdapter().getItemCount() == 3);
        assertEquals("PR-2001", AppDriver.text(home, R.id.tvUserId));

        // after the cancel, and after a refresh, the buttons act on the order shown (order 1)
        assertCalls(home, "tel:5551001");
        // Selecting order 3 and then refreshing brings back order 1's details, so the call must
        // use order 1's number.
        driver.click(row(list, 2).findViewById(R.id.llMain));
        driver.waitFor("order 3's details", () -> AppDriver.text(home, R.id.tvUserId).equals("PR-2003"));
        ((MainActivity) home).onRefresh();
        driver.waitFor("the refresh", () -> AppDriver.text(home, R.id.tvUserId).equals("PR-2001"));
        assertCalls(home, "tel:5551001");
    }

    private void assertCalls(Activity home, String number) {
        // Clearing first makes sure the intent read is the one this tap started.
        shadowOf(driver.app).clearNextStartedActivities();
        driver.click(home, R.id.llPhone);
        Intent call = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " " + number, call.getAction() + " " + call.getDataString());
    }

    @Test
    public void sendThroughTheSearchablePopupAndOpenChat() {
        Activity home = home(3);
        driver.click(home, R.id.llSend);
        // The popup appears after a reply, so it is waited for before use.
        driver.waitFor("the send popup", () -> shadowOf(driver.app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        View layout = popup.getContentView();
        RecyclerView persons = layout.findViewById(R.id.RVTradePersonList);
        assertEquals(3, persons.getAdapter().getItemCount());

        ((TextView) layout.findViewById(R.id.etSearchTP)).setText("SA");
        driver.waitFor("the filter", () -> persons.getAdapter().getItemCount() == 1);
        assertEquals("Sara Boyd", ((TextView) row(persons, 0).findViewById(R.id.tvTrPerName)).getText().toString());
        // Sending with nothing selected shows a toast and keeps the popup open.
        driver.click(layout.findViewById(R.id.btnSend));
        assertEquals("Please Select TradePerson from The List", AppDriver.toast());
        assertTrue(popup.isShowing());

        // After Sara is selected, the send assigns order 1 to 102 and closes the popup.
        driver.click(row(persons, 0).findViewById(R.id.ivTrPerSel));
        driver.click(layout.findViewById(R.id.btnSend));
        driver.waitForToast("Work order sent to Sara Boyd");
        assertFalse(popup.isShowing());
        assertEquals("102", driver.server.order("1").optString("tradeperson_id"));

        // the next popup, for another order, lists everyone again; Dan, whom the search left out, gets it
        driver.click(row(home.findViewById(R.id.RVPropID), 1).findViewById(R.id.llMain));
        driver.click(home, R.id.llSend);
        View next = shadowOf(driver.app).getLatestPopupWindow().getContentView();
        RecyclerView all = next.findViewById(R.id.RVTradePersonList);
        assertEquals(3, all.getAdapter().getItemCount());
        // Row 2 is Dan, who was filtered out before; reaching him shows the full list is back.
        driver.click(row(all, 2).findViewById(R.id.ivTrPerSel));
        driver.click(next.findViewById(R.id.btnSend));
        driver.waitForToast("Work order sent to Dan Evans");
        assertEquals("103", driver.server.order("2").optString("tradeperson_id"));

        driver.click(home, R.id.llChat);
        driver.next(ChatActivity.class);
    }
}
