/*
 * Opens the notification list from the bell on a trade person home and checks each row's title,
 * text and time label: today's time, yesterday, or a dd/MM/yyyy date for older ones. The expected
 * date is computed from the clock at test time, and the first row's time is checked only by its
 * pattern before that time is reached. A user with no notifications sees the empty text and a
 * toast, and back returns to the trade person home in both cases.
 */
package com.renrobex;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrobex.activity.NotificationActivity;
import com.renrobex.activity.TradepersonMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notifications: the bell on a home, the list with time / "yesterday" / date, back home. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    private Activity openNotifications(String email, String password) {
        Activity home = driver.login(email, password);
        driver.click(home, R.id.ivNoti);
        return driver.next(NotificationActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTimeYesterdayOrDateAndBackGoesHome() {
        Activity noti = openNotifications("tp@example.com", "tp123");
        RecyclerView rv = noti.findViewById(R.id.RVMessage);
        driver.waitFor("three rows", () -> rv.getAdapter().getItemCount() == 3);
        driver.idle();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, noti.findViewById(R.id.tvEmptyList).getVisibility());
        // All three rows are laid out as children, so a holder exists for each position.
        assertEquals(3, rv.getChildCount());
        Calendar week = Calendar.getInstance();
        // Six days back gives the row that is labelled with a calendar date rather than a time or
        // yesterday.
        week.add(Calendar.DAY_OF_MONTH, -6);
        String[][] rows = {{"New work order", "WO-1001 has been assigned to you", "08:05 AM"},
                {"Schedule changed", "WO-1002 visit moved to the afternoon", "yesterday"},
                {"Payment received", "Payment for WO-1007 has been made", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(week.getTime())}};
        for (int i = 0; i < 3; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], text(row, R.id.tv_noti_name));
            assertEquals(rows[i][1], text(row, R.id.tv_message));
            // before 08:05 the stand-in dates today's row "now"
            boolean early = i == 0 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) < 8 * 60 + 5;
            assertTrue(early ? text(row, R.id.tv_date).matches("\\d\\d:\\d\\d [AP]M") : rows[i][2].equals(text(row, R.id.tv_date)));
        }
        // The list is fetched for the trade person user type.
        assertTrue(driver.server.requestLog().contains("GET /api/notifications?user_type=tradeperson"));
        driver.click(noti, R.id.ivBack);
        assertTrue(noti.isFinishing());
        driver.next(TradepersonMainActivity.class);
    }

    @Test
    public void userWithoutNotificationsSeesEmptyTextAndToast() {
        // The sub trade person has no notifications.
        Activity noti = openNotifications("sub@example.com", "sub123");
        driver.waitForToast("Notification list not found!!!");
        assertEquals(View.VISIBLE, noti.findViewById(R.id.tvEmptyList).getVisibility());
        assertEquals(View.GONE, noti.findViewById(R.id.RVMessage).getVisibility());
        noti.onBackPressed();
        // Back also returns to the trade person home.
        driver.next(TradepersonMainActivity.class);
    }
}
