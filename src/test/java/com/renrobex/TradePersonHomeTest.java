/*
 * Exercises the trade person home against the test server: the version prompt, the order list with
 * its details and image strip, the order actions and the rescheduling pickers. Most tests select a
 * row, confirm a dialog and wait for a toast, then read the order back from the server with
 * order() and check the screen through list(), row() and status(). Selection matters: after a row
 * is cancelled, rejected or finished, Start acts on the first row, which startAsksForTheFirstRow
 * checks. The dialog helpers wait past the loader for the dialog that holds the wanted view.
 */
package com.renrobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrobex.activity.BillPayActivity;
import com.renrobex.activity.TradepersonMainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade person's home screen, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TradePersonHomeTest {
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void otherServerVersionAsksToUpdateFirst() throws Exception {
        driver.server.setAppVersion("2.0", false);
        Activity home = driver.login("tp@example.com", "tp123");
        // With a different server version, the prompt names it and the list stays empty until the
        // prompt is dismissed.
        assertTrue(text(shown(R.id.txtMessage).findViewById(R.id.txtMessage)).contains("2.0"));
        assertEquals(0, list(home).getAdapter().getItemCount());
        driver.tapInDialog(R.id.btnNotNow);
        waitRows(home, 3);
        // The device record is stored under the trade person's id with their user type.
        assertEquals("tradeperson", driver.server.state().getJSONObject("devices").getJSONObject("101").getString("user_type"));
        driver.server.setAppVersion("2.0", true);
        driver.launch();
        driver.next(TradepersonMainActivity.class);
        // When the second argument is true, the not-now button is gone.
        assertEquals(View.GONE, shown(R.id.btnNotNow).findViewById(R.id.btnNotNow).getVisibility());
    }

    @Test
    @Config(qualifiers = "w240dp") // a strip narrower than the three images, so the arrows scroll it
    public void ordersShowWithLabelsDetailsImagesAndRefresh() throws Exception {
        Activity home = home("tp@example.com", "tp123", 3);
        assertEquals("ACCEPTED", status(home, 0));
        assertEquals("START", status(home, 2));
        assertEquals("PR-2001", AppDriver.text(home, R.id.tvUserId));
        assertEquals("Leaking kitchen tap", AppDriver.text(home, R.id.etDiscr));
        RecyclerView images = home.findViewById(R.id.workImgList);
        driver.waitFor("3 images", () -> images.getAdapter() != null && images.getAdapter().getItemCount() == 3);
        LinearLayoutManager strip = (LinearLayoutManager) images.getLayoutManager();
        // The right arrow scrolls the narrow strip to its last image, and the left arrow scrolls
        // back to the first.
        scroll(home, R.id.ivRight);
        assertEquals(2, strip.findLastVisibleItemPosition());
        scroll(home, R.id.ivLeft);
        assertEquals(0, strip.findFirstVisibleItemPosition());
        driver.click(row(images, 0));
        // The image opens in a view intent whose URL comes from the API base, with the trailing
        // api/ replaced by media/wo/1/tap.png.
        started(Intent.ACTION_VIEW, driver.server.baseUrl().replace("api/", "media/wo/1/tap.png"));

        driver.click(row(list(home), 2).findViewById(R.id.llMain));
        // Order 3 has no images, so the empty text shows.
        driver.waitFor("order 3 shown", () -> home.findViewById(R.id.tvImgListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("PR-2003", AppDriver.text(home, R.id.tvUserId));
        assertEquals("Fix faulty light switch", AppDriver.text(home, R.id.etDiscr));

        // The vendor sends order 10 to this trade person; onRefresh is then called directly in
        // place of a pull gesture.
        driver.post("auth-vendor-100", "vendor/send_work", "wo_id", "10", "tradeperson_id", "101");
        ((TradepersonMainActivity) home).onRefresh(); // the pull's listener
        waitRows(home, 4);
        assertEquals("PR-2001", AppDriver.text(home, R.id.tvUserId));
        // After the refresh the details return to the first row, and the new fourth row awaits
        // acceptance.
        assertEquals("Waiting for your acceptance !", status(home, 3));
    }

    @Test
    public void acceptStartPauseResumeFinishOpensTheBill() {
        Activity home = home("tp@example.com", "tp123", 3);
        driver.click(home, R.id.llFinish);
        // Finish is refused before acceptance, and again later before start.
        assertEquals("Please accept work order!!!", AppDriver.toast());
        confirm(home, R.id.llStart, "Do you want to Accept 'WO-1001' work order ?", "Work order accepted");
        // The server records each step as a flag on order 1.
        assertEquals("1", order("1", "tradeperson_accepted"));
        assertEquals("Start", AppDriver.text(home, R.id.txtStart));
        driver.click(home, R.id.llFinish);
        assertEquals("Please start work order!!!", AppDriver.toast());
        confirm(home, R.id.llStart, "Do you want to Start  'WO-1001' work order ?", "Work order started");
        assertEquals("1", order("1", "tradeperson_start"));
        assertEquals("START", status(home, 0));
        driver.click(home, R.id.llPause);
        driver.waitForToast("Work Order Paused");
        assertEquals("1", order("1", "paused"));
        // A paused order shows HOLD, and its button reads Resume.
        assertEquals("HOLD", status(home, 0));
        assertEquals("Resume", AppDriver.text(home, R.id.tvPause));
        driver.click(home, R.id.llPause);
        driver.waitForToast("Work Order Resumed");
        assertEquals("0", order("1", "paused"));
        assertEquals("START", status(home, 0));
        confirm(home, R.id.llFinish, "Do you want to Finish 'WO-1001' work order ?", "Work order finished");
        assertEquals("1", order("1", "completed"));
        // The finished order leaves the list, and its bill opens with the internal id 1.
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("1", driver.next(BillPayActivity.class).getIntent().getStringExtra("wo_id"));
    }

    @Test
    public void cancelRejectCallAndTextAfterTheLastRowGoes() {
        Activity home = home("tp@example.com", "tp123", 3);
        driver.click(row(list(home), 2).findViewById(R.id.llMain));
        driver.click(home, R.id.llPhone);
        // Order 3 has no contact number.
        assertEquals("Contact Number not Found!!!", AppDriver.toast());
        confirm(home, R.id.llCancel1, "Do you want to Cancel  'WO-1003' work order ?", "Work order cancelled");
        assertEquals("1", order("3", "cancelled"));
        // The removed row was the last one: Start now acts on the first row, which is shown.
        startAsksForTheFirstRow(home);
        confirm(home, R.id.llCancel1, "Do you want to Reject 'WO-1001' work order ?", "Work order rejected");
        // Rejecting clears the trade person from the order, which reads as an empty string.
        assertEquals("", order("1", "tradeperson_id"));
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("PR-2002", AppDriver.text(home, R.id.tvUserId));
        driver.click(home, R.id.llPhone);
        // Call and text go to the number of the remaining order.
        started(Intent.ACTION_CALL, "tel:5551002");
        driver.click(home, R.id.llSMS);
        started(Intent.ACTION_SENDTO, "smsto:5551002");
    }

    @Test
    public void rejectingOrFinishingALaterRowLeavesTheFirstSelected() throws Exception {
        // A fourth order is added before login, so the list opens with four rows.
        driver.post("auth-vendor-100", "vendor/send_work", "wo_id", "10", "tradeperson_id", "101");
        Activity home = home("tp@example.com", "tp123", 4);
        driver.click(row(list(home), 3).findViewById(R.id.llMain));
        confirm(home, R.id.llCancel1, "Do you want to Reject 'WO-1010' work order ?", "Work order rejected");
        startAsksForTheFirstRow(home);
        driver.click(row(list(home), 2).findViewById(R.id.llMain));
        confirm(home, R.id.llFinish, "Do you want to Finish 'WO-1003' work order ?", "Work order finished");
        startAsksForTheFirstRow(home);
    }

    private void startAsksForTheFirstRow(Activity home) {
        driver.click(home, R.id.llStart);
        assertEquals("Do you want to Accept 'WO-1001' work order ?", message());
        // No closes the prompt without accepting, so the first row stays as it was.
        driver.tapInDialog(R.id.btnNo);
    }

    @Test
    public void subTradePersonFinishOffersPayNowOrLater() {
        Activity home = home("sub@example.com", "sub123", 1);
        // A sub trade person's button reads Cancel, and their one order starts without an accept
        // step.
        assertEquals("Cancel", AppDriver.text(home, R.id.txtCancel));
        confirm(home, R.id.llStart, "Do you want to Start  'WO-1008' work order ?", "Work order started");
        // Finishing the only order empties the list, hence this toast.
        confirm(home, R.id.llFinish, "Do you want to Finish 'WO-1008' work order ?", "Work order list empty");
        assertEquals("1", order("8", "completed"));
        // The pay dialog offers later and now; choosing now opens the bill for order 8.
        shown(R.id.payLater);
        driver.tapInDialog(R.id.payNow);
        assertEquals("8", driver.next(BillPayActivity.class).getIntent().getStringExtra("wo_id"));
    }

    @Test
    public void rescheduleThroughBothPickersStoresTheNewTime() throws Exception {
        Activity home = home("tp@example.com", "tp123", 3);
        driver.click(row(list(home), 1).findViewById(R.id.ivEditDate));
        // The picker's callback field is private, so listener() reads it by reflection and the
        // test calls it as a user's pick would.
        DatePickerDialog date = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("");
        ((DatePickerDialog.OnDateSetListener) listener(date, "mCallBack")).onDateSet(date, 2030, 2, 5);
        driver.idle();
        TimePickerDialog time = (TimePickerDialog) home.getFragmentManager().findFragmentByTag("");
        ((TimePickerDialog.OnTimeSetListener) listener(time, "mCallback")).onTimeSet(null, 16, 5, 0);
        driver.idle();
        assertEquals("Do you want change date for \"WO-1002\" work order", message());
        driver.tapInDialog(R.id.btnYes);
        driver.waitForToast("Work order rescheduled");
        assertEquals("2030-03-05 16:05:00", order("2", "preferred_time"));
        driver.waitFor("the new time listed",
                () -> "05 Mar 2030 04:05 PM".equals(text(row(list(home), 1).findViewById(R.id.etDate))));
    }

    private Activity home(String email, String password, int rows) {
        Activity home = driver.login(email, password);
        waitRows(home, rows);
        return home;
    }

    private void waitRows(Activity home, int rows) {
        driver.waitFor(rows + " orders", () -> list(home).getAdapter().getItemCount() == rows
                && list(home).getVisibility() == View.VISIBLE);
    }

    private void confirm(Activity home, int button, String message, String toast) {
        driver.click(home, button);
        assertEquals(message, message());
        driver.tapInDialog(R.id.btnYes);
        driver.waitForToast(toast);
    }

    private void scroll(Activity home, int arrow) {
        driver.click(home, arrow);
        // The arrows scroll smoothly, so two seconds of main-looper time let the scroll finish
        // before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String message() {
        return text(shown(R.id.tvMessage).findViewById(R.id.tvMessage));
    }

    /** The dialog on top once it is one with this view (not the loader). */
    private Dialog shown(int id) {
        driver.waitFor("a dialog with the view", () -> driver.dialog().findViewById(id) != null);
        return driver.dialog();
    }

    private void started(String action, String data) {
        // Takes the next started activity recorded on the application, so each call consumes one
        // intent in order.
        Intent intent = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private String order(String woId, String key) {
        // optString reads a missing key as an empty string.
        return driver.server.order(woId).optString(key);
    }

    private static RecyclerView list(Activity home) {
        return home.findViewById(R.id.RVPropID);
    }

    private View row(RecyclerView rv, int position) {
        driver.idle();
        // measure(0, 0) passes unspecified specs, and the 1000 by 3000 layout then creates holders
        // for the rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String status(Activity home, int position) {
        return text(row(list(home), position).findViewById(R.id.etStatus));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Object listener(Object picker, String name) throws Exception {
        // getDeclaredField searches only the picker's own class, not its superclasses.
        Field f = picker.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(picker);
    }
}
