/*
 * Checks the socket side of both homes: identify on connect, one update_coord frame per active
 * order for each usable GPS fix, and a new identify when the network comes back. fix() feeds one
 * location and uses a marker frame sent after it to return exactly the order ids that fix
 * produced. identified() waits for a given total of identify_tp frames and for the screen's
 * mIdentified flag, so the count carries over between calls within a test.
 */
package com.renrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.renrobex.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Identify over the socket, stream fixes for the active orders, reconnect when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class LocationSocketTest {
    AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void tradePersonSendsOneUpdatePerActiveOrderAndReconnects() throws Exception {
        Activity home = driver.login("tp@example.com", "tp123");
        identified(home, 1);
        driver.waitFor("orders", () -> ((RecyclerView) home.findViewById(R.id.RVPropID)).getAdapter().getItemCount() == 3);
        // A fix with accuracy 10 reports orders 2 and 3, the ones already active; one with
        // accuracy 60 brings no frames at all.
        assertEquals("[2, 3]", fix(10).toString());
        assertEquals("[]", fix(60).toString());

        act(home, R.id.llStart, "Work order accepted");
        act(home, R.id.llStart, "Work order started");
        // Once accepted and started, order 1 joins the updates; pausing it drops it again.
        assertEquals("[2, 3, 1]", fix(10).toString());
        driver.click(home, R.id.llPause);
        driver.waitForToast("Work Order Paused");
        assertEquals("[2, 3]", fix(10).toString());
        assertEquals("101", driver.server.coords().get(0).getString("tradeperson_id"));

        driver.socketService.disconnectSocket();
        driver.waitFor("socket closed", () -> !AppDriver.flag(home, "mBound"));
        // Going offline after the socket closed brings no new identify.
        network(false);
        assertEquals(1L, identifies());
        network(true);
        // When the network returns, the app reconnects and identifies a second time, and fixes
        // resume for the same orders.
        identified(home, 2);
        assertEquals("[2, 3]", fix(10).toString());

        driver.socketService.disconnectSocket();
        driver.waitFor("socket closed", () -> !AppDriver.flag(home, "mBound"));
        driver.destroyAndCheckReleased(home);
    }

    @Test
    public void vendorHomeConnectsAndIdentifies() throws Exception {
        Activity home = driver.login("vendor@example.com", "vendor123");
        assertEquals(MainActivity.class, home.getClass());
        identified(home, 1);
        // The vendor's first frame also names its id under tradeperson_id.
        assertEquals("100", new JSONObject(driver.server.framesReceived().get(0)).getJSONObject("data").getString("tradeperson_id"));
        driver.destroyAndCheckReleased(home);
    }

    /** Feeds one GPS fix and returns the wo_ids of the update_coord frames it brought to the server. */
    private List<String> fix(float accuracy) throws Exception {
        LocationManager lm = (LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the service's 5 s interval
        // Frames already recorded are skipped, so only this fix's frames are returned.
        int before = driver.server.coords().size();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setAccuracy(accuracy);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        driver.idle();
        // Frames arrive in order, so once a marker sent after the fix is in, the fix's frames are too.
        String mark = "{\"method\":\"mark" + before + accuracy + "\"}";
        driver.socketService.sendDataToServer(mark);
        driver.waitFor("the marker", () -> driver.server.framesReceived().contains(mark));
        List<JSONObject> sent = driver.server.coords();
        // A frame without a wo_id maps to an empty string.
        return sent.subList(before, sent.size()).stream().map(c -> c.optString("wo_id")).collect(Collectors.toList());
    }

    private void act(Activity home, int button, String toast) {
        driver.click(home, button);
        driver.tapInDialog(R.id.btnYes);
        driver.waitForToast(toast);
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A wifi network info that is always available and is connected only when asked.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        // The broadcast tells the app's receivers about the change, and idling lets them run.
        driver.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.idle();
    }

    private long identifies() {
        return driver.server.framesReceived().stream().filter(f -> f.contains("\"identify_tp\"")).count();
    }

    private void identified(Activity home, int times) {
        driver.waitFor("identify_tp answered", () -> identifies() == times && AppDriver.flag(home, "mIdentified"));
    }
}
