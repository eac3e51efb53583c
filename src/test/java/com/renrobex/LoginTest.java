/*
 * Covers logging in and out through the launcher screen. Each role lands on its own home with its
 * stored preferences, and empty fields and a wrong password give their messages. Logging out makes
 * the next launch ask again, and with no active network neither login nor an order action sends a
 * request. shows() searches a view tree for exact text, which is how the snackbar is found.
 */
package com.renrobex;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrobex.activity.LoginActivity;
import com.renrobex.activity.MainActivity;
import com.renrobex.activity.TradepersonMainActivity;
import com.renrobex.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and log out, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void vendorLogsInToVendorHomeAndStaysLoggedIn() {
        Activity home = driver.login("vendor@example.com", "vendor123");
        assertEquals(MainActivity.class, home.getClass());
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(driver.app);
        // A vendor login stores its auth key and login flag, so a later launch opens the vendor
        // home without logging in.
        assertEquals("auth-vendor-100", prefs.GetStrVal("auth_key", ""));
        assertTrue(prefs.GetBolStatus("loginStatus", false));
        driver.launch();
        driver.next(MainActivity.class);
    }

    @Test
    public void tradePersonLogsInToTradePersonHome() {
        assertEquals(TradepersonMainActivity.class, driver.login("tp@example.com", "tp123").getClass());
        // A main trade person is stored with sub_tradeperson 0.
        assertEquals("0", SharedPreferencesUtil.getInstance(driver.app).GetStrVal("sub_tradeperson", ""));
    }

    @Test
    public void emptyFieldsAndWrongPasswordGiveMessages() {
        Activity login = driver.launch();
        driver.click(login, R.id.btnLogin);
        // Email is checked before the password, so each missing field gives its own toast in turn.
        assertEquals("Please enter email", AppDriver.toast());
        driver.type(login, R.id.etEmail, "tp@example.com");
        driver.click(login, R.id.btnLogin);
        assertEquals("Please enter password", AppDriver.toast());
        driver.type(login, R.id.etPassword, "wrong");
        driver.click(login, R.id.btnLogin);
        driver.waitForToast("Invalid email or password");
        // A rejected login keeps the login screen open.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void logOutReturnsToLoginAndNextStartAsksAgain() {
        Activity home = driver.login("tp@example.com", "tp123");
        // llStayLoggedIn leads to the log-out confirmation.
        driver.click(home, R.id.llStayLoggedIn);
        driver.tapInDialog(R.id.btnYes);
        driver.next(LoginActivity.class);
        assertTrue(home.isFinishing());
        Activity again = driver.launch();
        assertNotNull(again.findViewById(R.id.btnLogin));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void offlineLoginAndOrderActionShowTheSnackbar() {
        ConnectivityManager cm = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // Kept so the network can be restored later; a null active network is what the app sees as
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        Activity login = driver.launch();
        driver.type(login, R.id.etEmail, "tp@example.com");
        driver.type(login, R.id.etPassword, "tp123");
        driver.click(login, R.id.btnLogin);
        assertTrue(shows(login.getWindow().getDecorView(), "No internet connection"));
        // No request reaches the server while offline.
        assertTrue(driver.server.requestLog().isEmpty());

        network.setActiveNetworkInfo(online);
        Activity home = driver.login("tp@example.com", "tp123");
        driver.waitFor("the orders", () -> home.findViewById(R.id.RVPropID).getVisibility() == View.VISIBLE);
        // The home's startup requests are allowed to finish before the count is taken, so only the
        // order action could add to it.
        driver.settle();
        network.setActiveNetworkInfo(null);
        int sent = driver.server.requestLog().size();
        driver.click(home, R.id.llStart);
        driver.tapInDialog(R.id.btnYes);
        assertTrue(shows(home.getWindow().getDecorView(), "No internet connection"));
        assertEquals(sent, driver.server.requestLog().size());
    }

    private static boolean shows(View view, String text) {
        // Walks the tree depth first; the first exact match among TextViews ends the walk, and a
        // substring does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
