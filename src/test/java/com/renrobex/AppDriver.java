/*
 * Drives the app end to end inside Robolectric. Construction points the stored base_url and
 * socket_url at the StubServer, grants permissions and registers both services' binders, so the
 * app's bindService calls reach the instances held here. A test opens screens with launch, login
 * or next, and acts with click, type and tapInDialog. It keeps the main looper moving with idle,
 * waitFor or settle, and calls close at the end.
 */
package com.renrobex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrobex.service.LocationService;
import com.renrobex.service.SocketBindService;
import com.renrobex.stub.StubServer;
import com.renrobex.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its users do, against the stand-in server: the host's part (server settings,
 * service binding, granted permissions, starting the activities the app asks for) and a user's
 * taps, typing and waiting.
 */
public class AppDriver {
    /**
     * Field initialisers run before the constructor body, so the server's URLs are ready there.
     */
    public final StubServer server = StubServer.start();
    public final Application app = RuntimeEnvironment.getApplication();
    public SocketBindService socketService;
    public LocationService locationService;
    /** Drives the lifecycle of each screen that start() opened. */
    public final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public AppDriver() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
        prefs.SetStrVal("base_url", server.baseUrl());
        prefs.SetStrVal("socket_url", server.socketUrl());
        // Granted before LocationService.onBind runs below, so its GPS request does not fall into
        // the SecurityException path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        socketService = Robolectric.setupService(SocketBindService.class);
        bindable(SocketBindService.class, socketService.onBind(null));
        locationService = Robolectric.setupService(LocationService.class);
        // onBind is called directly, so fixes are requested at construction, before any screen
        // binds.
        bindable(LocationService.class, locationService.onBind(null));
    }

    private void bindable(Class<?> service, IBinder binder) {
        // Registers the binder for an intent naming that class, so a bindService from the app gets
        // this instance instead of starting a new service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Logs in from the launcher and returns the home screen that opens. */
    public Activity login(String email, String password) {
        Activity login = launch();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return next();
    }

    /** Starts the activity that the app asked for last, waiting for the ask. */
    public Activity next() {
        final Intent[] intent = new Intent[1];
        // A one-element array carries the intent out of the lambda. getNextStartedActivity
        // consumes what it returns, so each call waits for a new start.
        waitFor("an activity to start", () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    public <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        // Compares exact classes, so a subclass of expected fails.
        assertEquals(expected, activity.getClass());
        return expected.cast(activity);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent must name a component. setup runs create, start and resume, and the
            // controller is stored for destroyAndCheckReleased.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // The condition is checked after idling and before the deadline, so one that becomes
            // true on the last pass still succeeds.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The 10 ms sleep gives other threads time to deliver results before the next idle.
            pause();
        }
    }

    /** Runs the main looper until the app has sent no request for half a second. */
    public void settle() {
        // -1 never equals a log size, so the first pass always starts the quiet window.
        int seen = -1;
        long quietSince = 0;
        while (true) {
            idle();
            int sent = server.requestLog().size();
            long now = System.currentTimeMillis();
            if (sent != seen) {
                seen = sent;
                quietSince = now;
            } else if (now - quietSince > 500) {
                return;
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a toast with this text. */
    public void waitForToast(String text) {
        // Only the latest toast counts, and it must match exactly. A matching toast followed by
        // another is not found.
        waitFor("toast \"" + text + "\", last was \"" + ShadowToast.getTextOfLatestToast() + "\"",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public void click(Activity activity, int id) {
        // Searches only this activity's views; views in a dialog go through tapInDialog.
        click(activity.findViewById(id));
    }

    public void click(View view) {
        // A missing view fails here with an assertion rather than a NullPointerException.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /**
     * The view must be a TextView or subclass. Its text watchers fire before the idle runs.
     */
    public void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog on top, waiting for one to show. */
    public Dialog dialog() {
        // The latest dialog must also be showing, so a dismissed one keeps the wait going.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the dialog on top. */
    public void tapInDialog(int id) {
        click(dialog().findViewById(id));
    }

    /** What another client of the server does meanwhile: a form POST with that user's key. */
    public void post(String authKey, String path, String... namesAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments alternate name and value: "a", "1", "b", "2" sends a=1 and b=2. An odd count
        // fails on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        // Runs synchronously with a new client. The response is closed unread, so its status is
        // not checked.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).header("Authorization", authKey)
                .post(form.build()).build()).execute().close();
    }

    /** Destroys the screen; none of its service connections or network receivers may be left. */
    public void destroyAndCheckReleased(Activity screen) {
        controllers.get(screen).pause().stop().destroy();
        String name = screen.getClass().getName();
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            // A name prefix also catches the screen's inner and anonymous classes, such as
            // Screen$1.
            assertFalse(c.getClass().getName(), c.getClass().getName().startsWith(name));
        }
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            assertFalse(r.getClass().getName(), r.getClass().getName().startsWith(name));
        }
    }

    /** A boolean field of the screen, such as whether its socket is open. */
    public static boolean flag(Activity screen, String name) {
        try {
            // Sees only fields declared on the screen's own class. Any failure becomes an
            // AssertionError.
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(screen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void close() {
        server.shutdown();
    }
}
