/*
 * Opens work history from each account's home drawer and reads each tab as one string of
 * "wo_pub_id status" entries, so a whole tab can be compared with one expected value. open logs in
 * and goes to the history screen; tab taps a tab and waits until rows() matches, with "" standing
 * for the empty-text state; waitImages waits for the details image list or its empty text. The
 * trade-person test also reschedules a pending order through the date and time pickers, reaching
 * their listeners by reflection, and checks the stored time and the row's date. Which tabs and
 * icons show depends on the account.
 */
package com.renrobex;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrobex.activity.WorkHistoryActivity;
import com.renrobex.util.SharedPreferencesUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Work history (and rescheduling from it), from the drawer of each home screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkHistoryTest {
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private Activity open(String email, String password) {
        // The home activity returned by login is passed straight to the click on its drawer entry.
        driver.click(driver.login(email, password), R.id.llWorkHistory);
        return driver.next(WorkHistoryActivity.class);
    }

    /** Taps the tab (if any) and waits for its rows, "wo_pub_id status" each, or "" when the empty text shows. */
    private void tab(Activity a, int tab, String expected) {
        // A tab of 0 means staying on the tab the screen opened on.
        if (tab != 0) {
            driver.click(a, tab);
        }
        driver.waitFor("rows " + expected, () -> expected.equals(rows(a)));
    }

    private static String rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.RVPropID);
        // "" is returned when the empty text shows and the list does not; a shown list with no
        // rows also gives "", because joining nothing is empty.
        if (a.findViewById(R.id.tvWorkListEmpty).isShown() && !rv.isShown()) {
            return "";
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            out.add(text(row, R.id.etWo) + " " + text(row, R.id.etStatus));
        }
        // Entries are joined with ", ", e.g. "WO-1002 ACCEPTED, WO-1003 START".
        return String.join(", ", out);
    }

    private static View row(RecyclerView rv, int i) {
        // Like VendorHomeTest.row, but laid out 9000 tall so the longest tab fits.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Object listener(Fragment picker, String field) throws Exception {
        // getDeclaredField finds the field whatever its access, and setAccessible lets it be read;
        // the field name must match the picker class exactly, "mCallBack" for the date picker and
        // "mCallback" for the time picker.
        Field f = picker.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(picker);
    }

    private void waitImages(Activity a, int count) {
        RecyclerView images = a.findViewById(R.id.workImgList);
        // A count of 0 means waiting for the empty image text instead of the list.
        driver.waitFor(count + " images", () -> count == 0 ? a.findViewById(R.id.tvImgListEmpty).isShown()
                : images.isShown() && images.getAdapter().getItemCount() == count);
    }

    @Test
    public void tradePersonSeesTabsDetailsImagesAndReschedules() throws Exception {
        Activity a = open("tp@example.com", "tp123");
        // The past tab is the one shown first; its first order has one image and no edit-date
        // icon.
        tab(a, 0, "WO-1004 COMPLETED, WO-1005 CANCEL, WO-1006 COMPLETED, WO-1007 COMPLETED");
        assertEquals("PR-2004", AppDriver.text(a, R.id.tvUserId));
        assertEquals("Unblock bathroom drain", AppDriver.text(a, R.id.etDiscr));
        waitImages(a, 1);
        RecyclerView rv = a.findViewById(R.id.RVPropID);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ivEditDate).getVisibility());
        // Selecting row 1 switches the details to PR-2005, which has no images.
        driver.click(row(rv, 1).findViewById(R.id.llMain));
        assertEquals("PR-2005", AppDriver.text(a, R.id.tvUserId));
        assertEquals("Paint garden fence", AppDriver.text(a, R.id.etDiscr));
        waitImages(a, 0);

        // Upcoming rows show the edit-date icon, and the trade person has a pending tab.
        tab(a, R.id.tvUpcoming, "WO-1002 ACCEPTED, WO-1003 START");
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ivEditDate).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvPending).getVisibility());
        tab(a, R.id.tvPending, "WO-1001 PENDING");
        assertEquals("Leaking kitchen tap", AppDriver.text(a, R.id.etDiscr));
        waitImages(a, 3);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ivQues).getVisibility());

        // reschedule: date picker, then time picker (each through the listener the app gave it), then confirm
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        driver.click(row(rv, 0).findViewById(R.id.ivEditDate));
        DatePickerDialog date = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("");
        ((DatePickerDialog.OnDateSetListener) listener(date, "mCallBack")).onDateSet(date, year, 2, 5);
        date.dismiss();
        // idle lets the time picker come up once the date has been set.
        driver.idle();
        TimePickerDialog time = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("");
        ((TimePickerDialog.OnTimeSetListener) listener(time, "mCallback")).onTimeSet(null, 9, 5, 0);
        time.dismiss();
        assertEquals("Do you want change date for \"WO-1001\" work order", ((TextView) driver.dialog().findViewById(R.id.tvMessage)).getText().toString());
        driver.tapInDialog(R.id.btnYes);
        driver.waitForToast("Work order rescheduled");
        assertEquals(year + "-03-05 09:05:00", driver.server.order("1").getString("preferred_time"));
        // The row shows the same time as "05 Mar" plus the year and "09:05 AM".
        assertEquals("05 Mar " + year + " 09:05 AM", text(row(rv, 0), R.id.etDate));

        // back on the past tab, the row that showed the "?" icon shows neither it nor the date icon
        tab(a, R.id.tvPast, "WO-1004 COMPLETED, WO-1005 CANCEL, WO-1006 COMPLETED, WO-1007 COMPLETED");
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ivQues).getVisibility());
    }

    @Test
    public void vendorSeesOwnOrdersOnAllTabsWithoutEditing() {
        // The vendor sees every vendor order, and upcoming rows have no edit-date icon.
        Activity a = open("vendor@example.com", "vendor123");
        tab(a, 0, "WO-1004 COMPLETED, WO-1005 CANCEL, WO-1006 COMPLETED, WO-1007 COMPLETED, WO-1009 COMPLETED, WO-1012 COMPLETED");
        tab(a, R.id.tvUpcoming, "WO-1001 ACCEPTED, WO-1002 ACCEPTED, WO-1003 START, WO-1008 ACCEPTED, WO-1011 ACCEPTED");
        assertEquals(View.GONE, row(a.findViewById(R.id.RVPropID), 0).findViewById(R.id.ivEditDate).getVisibility());
        tab(a, R.id.tvPending, "WO-1010 PENDING");
        assertEquals("PR-2010", AppDriver.text(a, R.id.tvUserId));
        waitImages(a, 2);
    }

    @Test
    public void subTradePersonHasNoPendingTabAndEmptyTabShowsEmptyText() {
        Activity a = open("sub@example.com", "sub123");
        tab(a, 0, "WO-1009 COMPLETED, WO-1012 COMPLETED");
        // This account has no pending tab.
        assertEquals(View.GONE, a.findViewById(R.id.tvPending).getVisibility());
        tab(a, R.id.tvUpcoming, "WO-1008 ACCEPTED");

        // Logs out so that a second login can happen in the same test.
        SharedPreferencesUtil.LogOut();
        Activity empty = open("dan@example.com", "dan123");
        // Dan has no orders, so the empty text shows, the details are blank and the image list
        // shows its empty text.
        tab(empty, 0, "");
        assertEquals("", AppDriver.text(empty, R.id.etDiscr));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvImgListEmpty).getVisibility());
    }
}
