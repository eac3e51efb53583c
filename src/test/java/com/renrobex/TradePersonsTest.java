/*
 * Drives the vendor's trade-person screens in Robolectric: it logs in as the vendor, opens the
 * list screen from the drawer, then tests mail, call and confirmed delete on its rows, and the add
 * and edit form behind its buttons. Every test starts with manageSubs, which keeps the list
 * screen's controller in subs and its RecyclerView in list, so later helpers and lifecycle steps
 * act on that same screen. open taps a button and stops the list before it returns the form, so a
 * later restart of subs makes the list come back and reload. Results are checked on screen and in
 * the records held by driver.server.
 */
package com.renrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrobex.activity.ManageSubsActivity;
import com.renrobex.activity.TreadPerDetailsActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.renrobex.VendorHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing trade persons (drawer → ManageSubsActivity) and the add / edit form (TreadPerDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class TradePersonsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver, and
     * tearDown closes it.
     */
    AppDriver driver = new AppDriver();
    /**
     * Set by manageSubs and null until then, so open and every pause, stop, restart or resume on
     * it need manageSubs to run first.
     */
    ActivityController<?> subs;
    RecyclerView list;

    @After
    public void tearDown() {
        driver.close();
    }

    /** Drawer → manage trade persons; the list screen is kept so that it can stop and come back. */
    private ManageSubsActivity manageSubs() {
        Activity home = driver.login("vendor@example.com", "vendor123");
        driver.click(home, R.id.ivMenu);
        driver.click(home, R.id.llManageSubs);
        ManageSubsActivity screen = driver.next(ManageSubsActivity.class);
        subs = driver.controllers.get(screen);
        list = screen.findViewById(R.id.RVTreadPersonList);
        // The wait needs the list to be visible and to hold the three seeded persons, 101, 102 and
        // 103; a visible list whose adapter is still empty would make name(0) or row(list, i)
        // fail.
        driver.waitFor("the trade persons", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
        return screen;
    }

    private TreadPerDetailsActivity open(View view) {
        driver.click(view);
        // Stopping the list after the tap means later restart/start/resume calls bring it back as
        // a user would; the add test depends on this to see the new person after saving.
        subs.pause().stop();
        return driver.next(TreadPerDetailsActivity.class);
    }

    /** The server's stored values of a trade person. */
    private String stored(String id, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(b.length() == 0 ? "" : " ").append(driver.server.tradePerson(id).optString(k));
        }
        return b.toString();
    }

    private String name(int i) {
        // Goes through row, which lays the list out first so a view holder exists for position i.
        return ((TextView) row(list, i).findViewById(R.id.tvTrPerName)).getText().toString();
    }

    /** Saving gives this toast; then the field it names is filled. */
    private void check(Activity form, String toast, int field, String text) {
        // The toast is read right after the tap with no wait, so each validation message must
        // appear at once.
        driver.click(form, R.id.llSendReq);
        assertEquals(toast, AppDriver.toast());
        // A field of 0 means nothing to type, for steps that a picker or spinner satisfies next;
        // typing after the assert lets each call meet the rule it checked, so the next call
        // reaches the following rule.
        if (field != 0) {
            driver.type(form, field, text);
        }
    }

    /** Taps an arrow some times and returns its spinner's position. */
    private int tap(Activity form, int arrow, int times, int spinner) {
        // Each tap is a separate click; at a list end the arrow loses its click listener, so extra
        // taps do nothing, e.g. four taps down on the four-entry ISD list stop at position 3.
        for (int i = 0; i < times; i++) {
            driver.click(form, arrow);
        }
        return pos(form, spinner);
    }

    private static int pos(Activity form, int spinner) {
        return ((Spinner) form.findViewById(spinner)).getSelectedItemPosition();
    }

    /** The names that the state and city spinners show. */
    private static String place(Activity form) {
        // Gives the texts the user sees, e.g. "England Manchester", not the adapter's data.
        return shown(form, R.id.SpinnerState) + " " + shown(form, R.id.SpinnerCity);
    }

    private static String shown(Activity form, int spinner) {
        return ((TextView) ((Spinner) form.findViewById(spinner)).getSelectedView().findViewById(R.id.SpinnerItem)).getText().toString();
    }

    /**
     * count is the spinner's whole entry count, so waiting for it shows the list reply has been
     * applied.
     */
    private void waitForCount(Activity form, int spinner, int count) {
        driver.waitFor("a list of " + count, () -> ((Spinner) form.findViewById(spinner)).getCount() == count);
    }

    /** Opens the birth-date picker and picks a date through the listener it was given. */
    private void pickDate(TreadPerDetailsActivity form, int year, int month, int day) {
        driver.click(form, R.id.tvDOB);
        // The picker is found by the empty tag it is shown under, and the form's own onDateSet is
        // called as the picker's button would call it; the month is zero-based, so (1992, 2, 7)
        // shows "1992-03-07".
        DatePickerDialog picker = (DatePickerDialog) form.getFragmentManager().findFragmentByTag("");
        form.onDateSet(picker, year, month, day);
        // Dismissing the picker keeps it out of later dialog and fragment lookups.
        picker.dismiss();
    }

    private void okDialog(String message) {
        // The save reply comes later, and until then the latest dialog can be a different one,
        // such as a loader, so the wait needs a showing AlertDialog before its message is read.
        driver.waitFor("dialog " + message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(ok).getMessage().toString());
        // The tests check isFinishing only after this OK tap.
        driver.click(ok.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void listsDeletesAfterConfirmingAndMailsAndCalls() throws Exception {
        manageSubs();
        assertEquals("Tom Parker", name(0));
        assertEquals("tp@example.com", ((TextView) row(list, 0).findViewById(R.id.tvTrPerEmail)).getText().toString());

        // Row 1 is Sara (102), whose email and phone the mail and call intents must carry.
        driver.click(row(list, 1).findViewById(R.id.llMail));
        Intent mail = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:sub@example.com", mail.getAction() + " " + mail.getDataString());
        driver.click(row(list, 1).findViewById(R.id.llPhone));
        Intent call = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:5550102", call.getAction() + " " + call.getDataString());

        // Row 2 is Dan (103); tapping No must leave his record on the server.
        driver.click(row(list, 2).findViewById(R.id.ivDelete));
        Dialog ask = driver.dialog();
        assertEquals("Do you want delete Dan Evans from the list?", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        driver.tapInDialog(R.id.btnNo);
        assertNotNull(driver.server.tradePerson("103"));
        // The second delete dialog is kept open while the post below, sent with the vendor's
        // token, removes Tom (101) on the server.
        driver.click(row(list, 2).findViewById(R.id.ivDelete));
        ask = driver.dialog();
        // while it asks, Tom is deleted elsewhere, and the list reloads when the screen comes back
        driver.post("auth-vendor-100", "vendor/tradeperson/delete", "tradeperson_id", "101");
        // A full stop-and-return of the list screen reloads it to two rows, which moves Dan from
        // position 2 to position 1.
        subs.pause().stop().restart().start().resume();
        driver.waitFor("the reload", () -> list.getAdapter().getItemCount() == 2);
        // Confirming must still delete Dan, the person the dialog was opened for, even though his
        // position in the reloaded list has changed.
        driver.click(ask.findViewById(R.id.btnYes));
        okDialog("Tread Person Deleted successfully");
        assertNull(driver.server.tradePerson("103"));
        assertNotNull(driver.server.tradePerson("102"));
        // Only Sara is left: the post removed Tom and the dialog removed Dan.
        assertEquals("Sara Boyd", name(0));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void editOfAPersonWithNoBirthDateLeavesNoLoaderUp() throws Exception {
        // Blanks Sara's stored birth date before the form loads her.
        driver.post("auth-vendor-100", "vendor/tradeperson/update", "tradeperson_id", "102", "dob", "");
        TreadPerDetailsActivity form = open(row(manageSubs().findViewById(R.id.RVTreadPersonList), 1).findViewById(R.id.ivEdit));
        // The stored name showing means the prefill reply has arrived.
        driver.waitFor("the stored name", () -> "Sara".equals(AppDriver.text(form, R.id.etName)));
        // settle lets the remaining work run; the latest dialog, the loader, must then be down
        // even though the blank date gave the form nothing to show.
        driver.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addWalksTheChecksInOrderAndStoresThePerson() {
        TreadPerDetailsActivity form = open(manageSubs().findViewById(R.id.ivAdd));
        // A loaded country list means the form is ready; the ISD list has the same four entries.
        waitForCount(form, R.id.SpinnerCountry, 4);
        assertEquals(4, ((Spinner) form.findViewById(R.id.SpinnerISD)).getCount());

        // The checks follow the form's validation order; the first email has no "@" so that the
        // format check comes next.
        check(form, "Please Enter First name", R.id.etName, "Nina");
        check(form, "Please Enter Last name", R.id.etSurname, "Cole");
        check(form, "Please Enter Email address", R.id.etEmail, "nina.example.com");
        check(form, "Please Enter Valid Email Address", R.id.etEmail, "nina@example.com");
        // The birth date cannot be typed, so it is picked right after this check.
        check(form, "Please Select Date Of Birth", 0, null);
        pickDate(form, 1992, 2, 7);
        assertEquals("1992-03-07", AppDriver.text(form, R.id.tvDOB));
        check(form, "Please Enter Zip Code", R.id.etZipCope, "M13NG");
        check(form, "Please Select ISD code", 0, null);
        // the ISD arrows step through the list and stop at its ends
        assertEquals(3, tap(form, R.id.ivISDDown, 4, R.id.SpinnerISD));
        // At the last entry the down arrow has no listener; up gives 2, and the next down returns
        // to 3, which is saved as isd_id 3.
        assertFalse(form.findViewById(R.id.ivISDDown).hasOnClickListeners());
        assertEquals(2, tap(form, R.id.ivISDUp, 1, R.id.SpinnerISD));
        tap(form, R.id.ivISDDown, 1, R.id.SpinnerISD);
        check(form, "Please Enter Phone number", R.id.etPhone, "7700900");
        check(form, "Please Enter Address", R.id.etAddress, "9 Mill Ln");
        check(form, "Please Select Country ", 0, null);
        // country → state → city: each pick loads the next list
        assertEquals(3, tap(form, R.id.ivCountryDown, 3, R.id.SpinnerCountry));
        // At the last country the down arrow is gone; settle lets that country's states load
        // before they are counted.
        assertFalse(form.findViewById(R.id.ivCountryDown).hasOnClickListeners());
        driver.settle();
        waitForCount(form, R.id.SpinnerState, 3);
        // A loaded state list still counts as no state chosen until an arrow moves it.
        check(form, "Please Select State ", 0, null);
        tap(form, R.id.ivStateDown, 1, R.id.SpinnerState);
        driver.settle();
        waitForCount(form, R.id.SpinnerCity, 3);
        check(form, "Please Select City", 0, null);
        // Three taps down on the three-entry city list stop at 2.
        assertEquals(2, tap(form, R.id.ivCityDown, 3, R.id.SpinnerCity));
        assertEquals("England Manchester", place(form));
        // another country brings its own states, and the shown state's cities
        tap(form, R.id.ivCountryUp, 1, R.id.SpinnerCountry);
        // Moving to country 2 reloads the states and cities, so the shown state and city change to
        // Ontario Ottawa without being tapped.
        driver.settle();
        assertEquals("Ontario Ottawa", place(form));
        // "abc" is three characters, one under the minimum of four.
        check(form, "Please enter Password", R.id.etPassword, "abc");
        check(form, "password must contain at least 4 characters", R.id.etPassword, "abcd");
        // "abce" differs from "abcd", so the match rule fails before the matching value is typed.
        check(form, "Please enter Confirm Password", R.id.etConfirmPassword, "abce");
        check(form, "Both Password and Confirm Password should be same", R.id.etConfirmPassword, "abcd");
        // Every check now passes, so this tap saves.
        driver.click(form, R.id.llSendReq);
        okDialog("Tread Person Details Added successfully");
        assertTrue(form.isFinishing());

        // The new person is 104, after the three seeded ones; the saved city is Ottawa, the one
        // shown last, not Manchester, and the vendor id is the 100 that also appears in the auth
        // token.
        assertEquals("nina@example.com Cole 1992-03-07 3 212 100", stored("104", "email", "last_name", "dob", "isd_id", "city_id", "vendor_id"));
        // open stopped the list, so restarting and resuming it makes it reload with a fourth row.
        subs.restart().resume();
        driver.waitFor("the new person in the list", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Nina Cole", name(3));
    }

    @Test
    public void editPrefillsEveryFieldAndSavesTheChanges() {
        // Opens the edit form for Sara, row 1.
        TreadPerDetailsActivity form = open(row(manageSubs().findViewById(R.id.RVTreadPersonList), 1).findViewById(R.id.ivEdit));
        // City position 1 shows that the country, state and city replies have come back in turn.
        driver.waitFor("the stored city", () -> pos(form, R.id.SpinnerCity) == 1);
        // The prefill asks for the states and cities more than once; the last answer decides.
        driver.settle();
        // The title and the field values show the form's edit mode; the two arrays pair by index.
        assertEquals("EDIT TRADE PERSON", AppDriver.text(form, R.id.tvUserName));
        int[] ids = {R.id.etName, R.id.etSurname, R.id.etEmail, R.id.etPhone, R.id.etZipCope, R.id.etAddress, R.id.tvDOB};
        String[] stored = {"Sara", "Boyd", "sub@example.com", "5550102", "M5H2N2", "8 Pine Rd", "1990-01-05"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(stored[i], AppDriver.text(form, ids[i]));
        }
        // In edit mode the email is locked and the password field is hidden.
        assertFalse(form.findViewById(R.id.etEmail).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.etPassword).getVisibility());
        assertEquals(2, pos(form, R.id.SpinnerISD));     // CA, country_id 2
        assertEquals(2, pos(form, R.id.SpinnerCountry)); // Canada
        assertEquals(1, pos(form, R.id.SpinnerState));   // Ontario
        // The ISD up arrow keeps its listener because the prefilled position 2 is not an end of
        // the list.
        assertTrue(form.findViewById(R.id.ivISDUp).hasOnClickListeners());

        driver.type(form, R.id.etSurname, "Boyd-Lee");
        driver.type(form, R.id.etPhone, "5550199");
        // One tap down from the stored city 1 gives 2, Ottawa.
        assertEquals(2, tap(form, R.id.ivCityDown, 1, R.id.SpinnerCity));
        assertEquals("Ontario Ottawa", place(form));
        // Country down from Canada (2) to 3 reloads the lists and shows England Manchester.
        tap(form, R.id.ivCountryDown, 1, R.id.SpinnerCountry);
        driver.settle();
        assertEquals("England Manchester", place(form));
        // Month 11 is December in the zero-based picker, so the date is stored as 1990-12-24.
        pickDate(form, 1990, 11, 24);
        driver.click(form, R.id.llSendReq);
        okDialog("Tread Person Details Updated successfully");
        assertTrue(form.isFinishing());
        // The email is unchanged because it is locked; isd_id stays 2 because only the country
        // spinner moved, and city 312 is the one shown after the country change.
        assertEquals("sub@example.com Boyd-Lee 5550199 1990-12-24 2 312", stored("102", "email", "last_name", "mobile", "dob", "isd_id", "city_id"));
    }
}
