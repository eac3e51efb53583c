// Stand-in for the app's backend: the REST API (under /api/) and the location/support-chat WebSocket (/socket), on loopback.
package com.renrobex.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-memory backend seeded from /seed.json (stubs/data). Every answer is computed from the
 * state, every state change shows in later answers. All state is guarded by this object's lock.
 */
public final class StubServer {
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String[] ORDER_KEYS = {"wo_id", "wo_pub_id", "property_pub_id", "address", "email", "mobile",
            "key_name", "preferred_time", "description", "accepted", "tradeperson_accepted", "tradeperson_start",
            "paused", "completed", "cancelled", "timing_accepted"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** A "status":false answer; thrown anywhere inside a request. */
    private static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();     // by tradeperson_id
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();    // by wo_id
    private final Map<String, JSONObject> bills = new LinkedHashMap<>();     // by wo_id
    private final Map<String, JSONObject> locations = new LinkedHashMap<>(); // by location_id
    private final Map<String, Object[]> media = new LinkedHashMap<>();       // path -> {content type, bytes}
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();   // by user id
    private final List<JSONObject> notifications = new ArrayList<>();
    private final List<JSONObject> coords = new ArrayList<>();
    private final List<JSONObject> customerMessages = new ArrayList<>();
    private final List<JSONObject> uploads = new ArrayList<>();
    private final List<String> frames = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private JSONArray isd;
    private String adminValue, appVersion;
    private boolean appMandatory, chatClosed;
    private WebSocket waitingCustomer;
    private int nextUserId;

    private StubServer(JSONObject seed) throws Exception {
        load(seed);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    // ------------------------------------------------------------------ public API

    /** Starts on 127.0.0.1 at a free port with the seed from the classpath (/seed.json) or stubs/data/seed.json. */
    public static StubServer start() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("/seed.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/data/seed.json"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            MWS_LOG.setLevel(Level.WARNING);
            StubServer s = new StubServer(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String baseUrl() {
        return host() + "/api/";
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/socket";
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public synchronized JSONObject order(String woId) {
        return orders.containsKey(woId) ? copy(orders.get(woId)) : null;
    }

    /** The trade person's (or vendor's) stored record with derived state_id and country_id; null if gone. */
    public synchronized JSONObject tradePerson(String id) {
        if (!users.containsKey(id)) {
            return null;
        }
        JSONObject u = copy(users.get(id));
        try {
            JSONObject d = details(users.get(id));
            u.put("state_id", d.get("state_id"));
            u.put("country_id", d.get("country_id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return u;
    }

    public synchronized JSONArray bills() {
        JSONArray a = new JSONArray();
        for (JSONObject b : bills.values()) {
            a.put(copy(b));
        }
        return a;
    }

    public synchronized JSONObject state() {
        try {
            JSONObject s = new JSONObject();
            s.put("users", new JSONArray(users.values()));
            s.put("orders", new JSONArray(orders.values()));
            s.put("bills", new JSONArray(bills.values()));
            s.put("notifications", new JSONArray(notifications));
            s.put("devices", new JSONObject(devices));
            s.put("app_data", new JSONObject().put("version", appVersion).put("mandatory", appMandatory));
            s.put("admin_value", adminValue);
            s.put("coords", new JSONArray(coords));
            s.put("customer_messages", new JSONArray(customerMessages));
            s.put("uploads", new JSONArray(uploads));
            s.put("frames", new JSONArray(frames));
            s.put("customer_waiting", waitingCustomer != null);
            s.put("chat_closed", chatClosed);
            s.put("requests", new JSONArray(requests));
            return copy(s);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void setAppVersion(String version, boolean mandatory) {
        appVersion = version;
        appMandatory = mandatory;
    }

    public synchronized List<JSONObject> coords() {
        return copies(coords);
    }

    public synchronized List<JSONObject> customerMessages() {
        return copies(customerMessages);
    }

    public synchronized List<String> framesReceived() {
        return new ArrayList<>(frames);
    }

    /** Every request so far as "METHOD /path?query", in order. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requests);
    }

    /** True once a customer's support_chat has arrived and the chat was not closed since. */
    public synchronized boolean customerWaiting() {
        return waitingCustomer != null;
    }

    public synchronized boolean chatClosed() {
        return chatClosed;
    }

    public synchronized void acceptChat(String firstName) {
        toCustomer(obj("status", true, "method", "accepted_chat_request", "data", obj("first_name", firstName)));
    }

    public synchronized void supportSays(String message) {
        toCustomer(obj("status", true, "method", "message_from_support", "data", obj("message", message)));
    }

    public synchronized void supportLeaves(String message) {
        toCustomer(obj("status", true, "method", "support_left_chat", "message", message));
    }

    // ------------------------------------------------------------------ seed

    private void load(JSONObject seed) throws JSONException {
        appVersion = seed.getJSONObject("app").getString("version");
        appMandatory = seed.getJSONObject("app").getBoolean("mandatory");
        adminValue = seed.getString("admin_value");
        isd = seed.getJSONArray("isd");
        for (JSONObject c : list(seed.getJSONArray("countries"))) {
            addLocation(c, "country", "0");
            for (JSONObject st : list(c.getJSONArray("states"))) {
                addLocation(st, "state", c.getString("location_id"));
                for (JSONObject city : list(st.getJSONArray("cities"))) {
                    addLocation(city, "city", st.getString("location_id"));
                }
            }
        }
        for (JSONObject u : list(seed.getJSONArray("users"))) {
            users.put(u.getString("tradeperson_id"), u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.getString("tradeperson_id")) + 1);
        }
        for (JSONObject o : list(seed.getJSONArray("orders"))) {
            orders.put(o.getString("wo_id"), o);
        }
        for (JSONObject b : list(seed.getJSONArray("bills"))) {
            JSONObject o = orders.get(b.getString("wo_id"));
            JSONObject bill = newBill(o);
            if (b.has("form")) {
                priceBill(bill, b.getJSONObject("form"));
            }
            if (b.has("margin")) {
                applyMargin(bill, b.getString("margin"));
            }
            bill.put("stage", b.getString("stage"));
        }
        notifications.addAll(list(seed.getJSONArray("notifications")));
    }

    private void addLocation(JSONObject l, String type, String parent) throws JSONException {
        locations.put(l.getString("location_id"), obj("location_id", l.getString("location_id"),
                "name", l.getString("name"), "type", type, "parent_id", parent));
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized MockResponse handle(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        String path = url.encodedPath();
        requests.add(r.getMethod() + " " + path + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()));
        if (path.equals("/socket")) {
            return new MockResponse().withWebSocketUpgrade(new Conn());
        }
        if (path.startsWith("/media/")) {
            Object[] m = mediaAt(path);
            return m == null ? json(404, obj("status", false, "message", "Not found"))
                    : new MockResponse().setHeader("Content-Type", m[0]).setBody(new Buffer().write((byte[]) m[1]));
        }
        if (!path.startsWith("/api/")) {
            return json(404, obj("status", false, "message", "Not found"));
        }
        String endpoint = r.getMethod() + " " + path.substring("/api/".length());
        byte[] body = r.getBody().readByteArray();
        try {
            JSONObject p = params(url, r.getHeader("Content-Type"), body);
            if (endpoint.equals("POST login")) {
                return json(200, login(p));
            }
            JSONObject user = userByKey(r.getHeader("Authorization"));
            if (user == null) {
                return json(401, obj("status", false, "message", "Unauthorized"));
            }
            JSONObject answer = route(endpoint, user, p, r.getHeader("Content-Type"), body);
            return answer == null ? json(404, obj("status", false, "message", "Not found")) : json(200, answer);
        } catch (Fail f) {
            return json(200, obj("status", false, "message", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, obj("status", false, "message", "Server error: " + e));
        }
    }

    private JSONObject route(String endpoint, JSONObject user, JSONObject p, String contentType, byte[] body) throws Exception {
        switch (endpoint) {
            case "POST device_details": return deviceDetails(user, p);
            case "GET notifications": return notificationsOf(user);
            case "POST chat/upload": return upload(contentType, body);
            case "GET work_order/images": return images(user, p);
            case "GET isd_list": return ok("ISD codes", isd);
            case "GET csc": return csc(p);
            case "GET tradeperson/work_orders": return ok("Work orders", rows(user, "active", false));
            case "GET tradeperson/work_history": return ok("Work history", rows(user, p.optString("tab"), false));
            case "GET vendor/work_history": return ok("Work history", rows(vendor(user), p.optString("tab"), true));
            case "GET vendor/work_orders": return ok("Work orders", rows(vendor(user), "active", true));
            case "POST tradeperson/accept":
            case "POST tradeperson/start":
            case "POST tradeperson/pause":
            case "POST tradeperson/finish":
            case "POST tradeperson/cancel":
            case "POST tradeperson/reject":
            case "POST tradeperson/reschedule": return tradepersonAction(endpoint.substring(17), user, p);
            case "GET tradeperson/bill_details": return billDetails(user, p);
            case "POST tradeperson/submit_bill": return submitBill(user, p);
            case "GET tradeperson/payment_history": return paymentHistory(user, p.optString("tab"), false);
            case "GET vendor/payment_history": return paymentHistory(vendor(user), p.optString("tab"), true);
            case "POST vendor/bill": return vendorBill(vendor(user), p);
            case "POST vendor/accept":
            case "POST vendor/cancel":
            case "POST vendor/send_work": return vendorAction(endpoint.substring(12), vendor(user), p);
            case "GET vendor/tradepersons": return tradepersons(vendor(user));
            case "GET vendor/tradeperson/details": return ok("Trade person details", details(ownTradeperson(vendor(user), p)));
            case "POST vendor/tradeperson/delete": return deleteTradeperson(vendor(user), p);
            case "POST vendor/tradeperson/add": return addTradeperson(vendor(user), p);
            case "POST vendor/tradeperson/update": return updateTradeperson(vendor(user), p);
            default: return null;
        }
    }

    /** Query parameters plus the form or JSON body's fields, as one object. */
    private static JSONObject params(HttpUrl url, String contentType, byte[] body) throws Exception {
        JSONObject p = new JSONObject();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.US);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                if (!pair.isEmpty()) {
                    String[] kv = pair.split("=", 2);
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        } else if (text.startsWith("{")) {
            JSONObject b = new JSONObject(text);
            for (Iterator<String> it = b.keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, b.get(k));
            }
        }
        return p;
    }

    private static MockResponse json(int code, JSONObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static JSONObject ok(String message, Object data) {
        return obj("status", true, "message", message, "data", data);
    }

    private static JSONObject done(String message) {
        return obj("status", true, "message", message);
    }

    private String host() {
        return "http://127.0.0.1:" + server.getPort();
    }

    // ------------------------------------------------------------------ users

    private JSONObject userByKey(String key) {
        if (key == null) {
            return null;
        }
        key = key.startsWith("Bearer ") ? key.substring(7) : key;
        for (JSONObject u : users.values()) {
            if (!key.isEmpty() && key.equals(u.optString("auth_key"))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) {
            if (u.optString("email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject vendor(JSONObject user) {
        if (!"vendor".equals(user.optString("user_type"))) {
            throw new Fail("Only a vendor can do this");
        }
        return user;
    }

    private JSONObject login(JSONObject p) throws JSONException {
        JSONObject u = userByEmail(p.optString("email"));
        if (u == null || !u.optString("password").equals(p.optString("password")) || p.optString("password").isEmpty()) {
            return obj("status", false, "message", "Invalid email or password");
        }
        JSONObject d = new JSONObject();
        for (String k : new String[]{"tradeperson_id", "email", "mobile", "first_name", "middle_name", "last_name", "dob",
                "address", "address_optional", "auth_key", "refresh_token", "user_type", "sub_tradeperson"}) {
            d.put(k, u.optString(k));
        }
        d.put("city", place(u, "city")).put("state", place(u, "state")).put("country", place(u, "country"));
        return ok("Login successful", d);
    }

    private JSONObject deviceDetails(JSONObject user, JSONObject p) throws JSONException {
        devices.put(user.getString("tradeperson_id"), copy(p));
        return ok("Device details saved",
                obj("app_data", obj("version", appVersion, "mandatory", appMandatory)));
    }

    private JSONObject notificationsOf(JSONObject user) throws JSONException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        List<Object[]> found = new ArrayList<>();
        for (JSONObject n : notifications) {
            if (!n.getString("user_id").equals(user.getString("tradeperson_id"))) {
                continue;
            }
            Date at;
            if (n.has("added_on")) {
                at = parse(f, n.getString("added_on"));
            } else { // seeded: days_ago before today at the seeded time, never later than now
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -n.getInt("days_ago"));
                String[] t = n.getString("time").split(":");
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
                c.set(Calendar.SECOND, Integer.parseInt(t[2]));
                at = c.getTime().after(new Date()) ? new Date() : c.getTime();
            }
            found.add(new Object[]{at, obj("title", n.getString("title"), "body", n.getString("body"), "added_on", f.format(at))});
        }
        found.sort((a, b) -> ((Date) b[0]).compareTo((Date) a[0]));
        JSONArray data = new JSONArray();
        for (Object[] x : found) {
            data.put(x[1]);
        }
        return ok(data.length() == 0 ? "No notifications" : "Notifications", data);
    }

    private void notify(String userId, String title, String body) {
        notifications.add(obj("user_id", userId, "title", title, "body", body,
                "added_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
    }

    // ------------------------------------------------------------------ locations

    /** Name of the user's or order's city / state / country, derived from its city_id. */
    private String place(JSONObject holder, String level) {
        JSONObject city = locations.get(holder.optString("city_id"));
        if (city == null) {
            return "";
        }
        JSONObject l = level.equals("city") ? city : locations.get(city.optString("parent_id"));
        if (level.equals("country") && l != null) {
            l = locations.get(l.optString("parent_id"));
        }
        return l == null ? "" : l.optString("name");
    }

    private String placeId(JSONObject holder, String level) {
        JSONObject l = locations.get(holder.optString("city_id"));
        for (int up = level.equals("city") ? 0 : level.equals("state") ? 1 : 2; l != null && up > 0; up--) {
            l = locations.get(l.optString("parent_id"));
        }
        return l == null ? "" : l.optString("location_id");
    }

    private JSONObject csc(JSONObject p) throws JSONException {
        String type = p.optString("type"), parent = p.optString("parent_id", "0");
        if (!type.equals("country") && !type.equals("state") && !type.equals("city")) {
            throw new Fail("Invalid type");
        }
        JSONArray data = new JSONArray();
        for (JSONObject l : locations.values()) {
            if (l.getString("type").equals(type) && (type.equals("country") || l.getString("parent_id").equals(parent))) {
                data.put(obj("location_id", l.getString("location_id"), "name", l.getString("name")));
            }
        }
        return ok("Locations", data);
    }

    private boolean isdKnown(String countryId) throws JSONException {
        for (JSONObject i : list(isd)) {
            if (i.getString("country_id").equals(countryId)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ work orders

    private static boolean on(JSONObject o, String flag) {
        return "1".equals(o.optString(flag));
    }

    private static boolean active(JSONObject o) {
        return !on(o, "completed") && !on(o, "cancelled");
    }

    private JSONObject row(JSONObject o) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : ORDER_KEYS) {
            r.put(k, o.optString(k));
        }
        return r.put("city", place(o, "city")).put("state", place(o, "state")).put("country", place(o, "country"));
    }

    /** The caller's orders (the vendor's own, or those assigned to the trade person) on a tab. */
    private JSONArray rows(JSONObject user, String tab, boolean asVendor) throws JSONException {
        String id = user.getString("tradeperson_id"), acceptedFlag = asVendor ? "accepted" : "tradeperson_accepted";
        if (!tab.matches("active|past|upcoming|pending")) {
            throw new Fail("Invalid tab");
        }
        JSONArray out = new JSONArray();
        for (JSONObject o : orders.values()) {
            boolean mine = id.equals(o.optString(asVendor ? "vendor_id" : "tradeperson_id"));
            boolean fits = tab.equals("active") ? active(o)
                    : tab.equals("past") ? !active(o)
                    : active(o) && on(o, acceptedFlag) == tab.equals("upcoming");
            if (mine && fits) {
                out.put(row(o));
            }
        }
        return out;
    }

    private JSONObject findOrder(JSONObject p) {
        JSONObject o = orders.get(p.optString("wo_id"));
        if (o == null) {
            throw new Fail("Work order not found");
        }
        return o;
    }

    private static void requireOpen(JSONObject o) {
        if (on(o, "completed")) {
            throw new Fail("Work order already completed");
        }
        if (on(o, "cancelled")) {
            throw new Fail("Work order already cancelled");
        }
    }

    private JSONObject assigned(JSONObject user, JSONObject p) {
        JSONObject o = findOrder(p);
        if (!o.optString("tradeperson_id").equals(user.optString("tradeperson_id"))) {
            throw new Fail("Work order not assigned to you");
        }
        return o;
    }

    private JSONObject images(JSONObject user, JSONObject p) throws JSONException {
        JSONObject o = findOrder(p);
        String id = user.getString("tradeperson_id");
        if (!id.equals(o.optString("vendor_id")) && !id.equals(o.optString("tradeperson_id"))) {
            throw new Fail("Work order not found");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < o.getJSONArray("images").length(); i++) {
            String base = host() + "/media/wo/" + o.getString("wo_id") + "/";
            String name = o.getJSONArray("images").getString(i);
            data.put(obj("thumb", base + "thumb_" + name, "image", base + name));
        }
        return ok(data.length() == 0 ? "No images" : "Images", data);
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private JSONObject tradepersonAction(String action, JSONObject user, JSONObject p) throws JSONException {
        JSONObject o = assigned(user, p);
        requireOpen(o);
        JSONObject ts = o.getJSONObject("timestamps");
        switch (action) {
            case "accept":
                o.put("tradeperson_accepted", "1");
                ts.put("tradeperson_accepted_on", now());
                return done("Work order accepted");
            case "start":
                if (!on(o, "tradeperson_accepted")) {
                    throw new Fail("Work order not accepted yet");
                }
                o.put("tradeperson_start", "1");
                ts.put("tradeperson_started_on", now());
                return done("Work order started");
            case "pause":
                o.put("paused", on(o, "paused") ? "0" : "1");
                return done(on(o, "paused") ? "Work order paused" : "Work order resumed");
            case "finish":
                if (!on(o, "tradeperson_start")) {
                    throw new Fail("Work order not started yet");
                }
                o.put("completed", "1").put("paused", "0");
                ts.put("finished_on", now());
                newBill(o);
                return done("Work order finished");
            case "cancel":
                o.put("cancelled", "1");
                return done("Work order cancelled");
            case "reject":
                o.put("tradeperson_id", "").put("tradeperson_accepted", "0").put("tradeperson_start", "0").put("paused", "0");
                return done("Work order rejected");
            default: // reschedule: date "y-M-d", time "H:m", not zero-padded
                String[] d = p.optString("date").trim().split("-"), t = p.optString("time").trim().split(":");
                try {
                    Calendar c = Calendar.getInstance();
                    c.setLenient(false);
                    c.clear();
                    c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]),
                            Integer.parseInt(t[0]), Integer.parseInt(t[1]), 0);
                    o.put("preferred_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime()));
                } catch (RuntimeException e) {
                    throw new Fail("Invalid date or time");
                }
                o.put("timing_accepted", "0");
                return done("Work order rescheduled");
        }
    }

    private JSONObject vendorAction(String action, JSONObject vendor, JSONObject p) throws JSONException {
        JSONObject o = findOrder(p);
        if (!o.optString("vendor_id").equals(vendor.getString("tradeperson_id"))) {
            throw new Fail("Work order not found");
        }
        requireOpen(o);
        switch (action) {
            case "accept":
                o.put("accepted", "1");
                return done("Work order accepted");
            case "cancel":
                o.put("cancelled", "1");
                return done("Work order cancelled");
            default: // send_work
                JSONObject tp = users.get(p.optString("tradeperson_id"));
                if (tp == null || !vendor.getString("tradeperson_id").equals(tp.optString("vendor_id"))) {
                    throw new Fail("Trade person not found");
                }
                o.put("tradeperson_id", tp.getString("tradeperson_id")).put("tradeperson_accepted", "0")
                        .put("tradeperson_start", "0").put("paused", "0");
                notify(tp.getString("tradeperson_id"), "New work order", o.getString("wo_pub_id") + " has been assigned to you");
                return done("Work order sent to " + tp.getString("first_name") + " " + tp.getString("last_name"));
        }
    }

    // ------------------------------------------------------------------ bills

    /** A bill in stage "finished" (not yet billed by the trade person) for a finished order. */
    private JSONObject newBill(JSONObject o) throws JSONException {
        JSONObject b = obj("wo_id", o.getString("wo_id"), "tradeperson_id", o.getString("tradeperson_id"),
                "vendor_id", o.getString("vendor_id"), "stage", "finished", "description", o.getString("description"),
                "etc", new JSONObject(), "tradeperson_amount", 0.0, "amount", 0.0);
        bills.put(o.getString("wo_id"), b);
        return b;
    }

    private static double amount(JSONObject form, String key) {
        try {
            double v = Double.parseDouble(form.optString(key).trim());
            if (v >= 0 && !Double.isInfinite(v)) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("Invalid " + key.replace('_', ' '));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Rounds to cents as the app's DecimalFormat("0.00") shows an amount. */
    private static double round(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    /** Prices a bill from the submit_bill form as the bill screen does: fee (agreed or variable) plus admin value, tax % on that sum. */
    private void priceBill(JSONObject bill, JSONObject form) throws JSONException {
        JSONObject etc = new JSONObject();
        double fee;
        if ("1".equals(form.optString("agreed_job_fee"))) {
            fee = amount(form, "agreed_fee");
            etc.put("agreed_fee", money(fee));
        } else if ("1".equals(form.optString("variable_fee"))) {
            double h = amount(form, "hours_fee"), c = amount(form, "callout_fee"), pa = amount(form, "parts_fee");
            fee = h + c + pa;
            etc.put("hours_fee", money(h)).put("callout_fee", money(c)).put("parts_fee", money(pa));
        } else {
            throw new Fail("Select a fee type");
        }
        double tax = amount(form, "tax"), admin = Double.parseDouble(adminValue);
        double taxAmount = (fee + admin) * tax / 100;
        etc.put("fee", money(fee)).put("admin_value", money(admin)).put("tax", form.optString("tax").trim())
                .put("tax_amount", money(round(taxAmount))).put("hours", form.optString("hours", "00:00"));
        double total = round(fee + admin + taxAmount);
        bill.put("etc", etc).put("tradeperson_amount", total).put("amount", total).put("stage", "billed");
        if (!form.optString("description").trim().isEmpty()) {
            bill.put("description", form.optString("description").trim());
        }
    }

    private static void applyMargin(JSONObject bill, String margin) throws JSONException {
        double m = amount(obj("margin", margin), "margin");
        bill.put("margin", money(m)).put("amount", round(bill.getDouble("tradeperson_amount") + m)).put("stage", "margin");
    }

    private JSONObject billOf(JSONObject o) {
        JSONObject b = bills.get(o.optString("wo_id"));
        if (b == null) {
            throw new Fail("Work order not finished yet");
        }
        return b;
    }

    private JSONObject billDetails(JSONObject user, JSONObject p) throws JSONException {
        JSONObject o = assigned(user, p), ts = o.getJSONObject("timestamps");
        billOf(o);
        JSONObject stamps = obj("tradeperson_accepted_on", ts.optString("tradeperson_accepted_on"),
                "tradeperson_started_on", ts.optString("tradeperson_started_on"), "finished_on", ts.optString("finished_on"));
        return ok("Bill details", obj("admin_value", adminValue, "billing_info", obj("wo_id", o.getString("wo_id"),
                "wo_pub_id", o.getString("wo_pub_id"), "name", o.getString("key_name"),
                "description", o.getString("description"), "timestamps", stamps.toString())));
    }

    private JSONObject submitBill(JSONObject user, JSONObject p) throws JSONException {
        JSONObject b = billOf(assigned(user, p));
        if (!"finished".equals(b.getString("stage"))) {
            throw new Fail("Bill already submitted");
        }
        priceBill(b, p);
        notify(b.getString("vendor_id"), "Bill submitted", user.getString("first_name") + " " + user.getString("last_name")
                + " billed " + orders.get(b.getString("wo_id")).getString("wo_pub_id"));
        return done("Bill submitted");
    }

    private JSONObject vendorBill(JSONObject vendor, JSONObject p) throws JSONException {
        JSONObject o = findOrder(p);
        if (!o.optString("vendor_id").equals(vendor.getString("tradeperson_id"))) {
            throw new Fail("Work order not found");
        }
        JSONObject b = billOf(o);
        if (!"billed".equals(b.getString("stage"))) {
            throw new Fail("finished".equals(b.getString("stage")) ? "Trade person has not billed yet" : "Already billed");
        }
        applyMargin(b, p.optString("margin"));
        return done("Bill sent");
    }

    private JSONObject paymentHistory(JSONObject user, String tab, boolean asVendor) throws JSONException {
        if (!tab.equals("pending") && !tab.equals("done")) {
            throw new Fail("Invalid tab");
        }
        String id = user.getString("tradeperson_id");
        JSONArray data = new JSONArray();
        for (JSONObject b : bills.values()) {
            String stage = b.getString("stage");
            boolean pending = asVendor ? stage.equals("billed") : stage.equals("finished");
            boolean isDone = asVendor ? stage.equals("margin") : !stage.equals("finished");
            if (id.equals(b.getString(asVendor ? "vendor_id" : "tradeperson_id")) && (tab.equals("pending") ? pending : isDone)) {
                JSONObject o = orders.get(b.getString("wo_id")), ts = o.getJSONObject("timestamps");
                data.put(obj("wo_id", o.getString("wo_id"), "wo_pub_id", o.getString("wo_pub_id"),
                        "date", ts.optString("finished_on").split(" ")[0],
                        "amount", b.getDouble("amount"), "tradeperson_amount", b.getDouble("tradeperson_amount"),
                        "completed", o.getString("completed"), "cancelled", o.getString("cancelled"),
                        "name", o.getString("key_name"), "description", b.getString("description"),
                        "timestamps", obj("tradeperson_accepted_on", ts.opt("tradeperson_accepted_on"),
                                "tradeperson_started_on", ts.opt("tradeperson_started_on"),
                                "finished_on", ts.opt("finished_on")).toString(),
                        "etc", b.getJSONObject("etc").toString()));
            }
        }
        return ok(data.length() == 0 ? "No bills" : "Bills", data);
    }

    // ------------------------------------------------------------------ trade persons

    private JSONObject tradepersons(JSONObject vendor) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject u : users.values()) {
            if (vendor.getString("tradeperson_id").equals(u.optString("vendor_id"))) {
                data.put(obj("name", u.getString("first_name") + " " + u.getString("last_name"), "email", u.getString("email"),
                        "mobile", u.getString("mobile"), "tradeperson_id", u.getString("tradeperson_id")));
            }
        }
        return data.length() == 0 ? obj("status", false, "message", "No trade person found", "data", data)
                : ok("Trade persons", data);
    }

    private JSONObject ownTradeperson(JSONObject vendor, JSONObject p) throws JSONException {
        JSONObject u = users.get(p.optString("tradeperson_id"));
        if (u == null || !vendor.getString("tradeperson_id").equals(u.optString("vendor_id"))) {
            throw new Fail("Trade person not found");
        }
        return u;
    }

    private JSONObject details(JSONObject u) throws JSONException {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"tradeperson_id", "first_name", "last_name", "email", "pincode", "mobile", "address",
                "dob", "city_id", "isd_id"}) {
            d.put(k, u.optString(k));
        }
        return d.put("state_id", placeId(u, "state")).put("country_id", placeId(u, "country"));
    }

    private JSONObject deleteTradeperson(JSONObject vendor, JSONObject p) throws JSONException {
        JSONObject u = ownTradeperson(vendor, p);
        users.remove(u.getString("tradeperson_id"));
        for (JSONObject o : orders.values()) {
            if (active(o) && u.getString("tradeperson_id").equals(o.optString("tradeperson_id"))) {
                o.put("tradeperson_id", "").put("tradeperson_accepted", "0").put("tradeperson_start", "0").put("paused", "0");
            }
        }
        return done("Trade person deleted");
    }

    private void checkFields(JSONObject p, String exceptId) throws JSONException {
        if (p.has("email")) {
            JSONObject other = userByEmail(p.getString("email"));
            if (other != null && !other.getString("tradeperson_id").equals(exceptId)) {
                throw new Fail("Email already exists");
            }
        }
        if (p.has("city_id") && !"city".equals(locations.containsKey(p.getString("city_id"))
                ? locations.get(p.getString("city_id")).getString("type") : "")) {
            throw new Fail("Invalid city");
        }
        if (p.has("isd_id") && !isdKnown(p.getString("isd_id"))) {
            throw new Fail("Invalid ISD code");
        }
    }

    private JSONObject addTradeperson(JSONObject vendor, JSONObject p) throws JSONException {
        for (String k : new String[]{"email", "mobile", "password", "first_name", "last_name", "city"}) {
            if (p.optString(k).trim().isEmpty()) {
                throw new Fail("Please enter " + k.replace('_', ' '));
            }
        }
        JSONObject f = obj("email", p.getString("email").trim(), "city_id", p.getString("city"), "isd_id", p.optString("isd"));
        checkFields(f, null);
        if (!p.getString("password").equals(p.optString("confirm_password"))) {
            throw new Fail("Passwords do not match");
        }
        String id = String.valueOf(nextUserId++);
        JSONObject u = obj("tradeperson_id", id, "email", f.getString("email"), "password", p.getString("password"),
                "user_type", "tradeperson", "sub_tradeperson", "1", "vendor_id", vendor.getString("tradeperson_id"),
                "first_name", p.getString("first_name").trim(), "middle_name", "", "last_name", p.getString("last_name").trim(),
                "mobile", p.getString("mobile").trim(), "dob", p.optString("dob"), "address", p.optString("address"),
                "address_optional", "", "city_id", f.getString("city_id"), "isd_id", f.getString("isd_id"),
                "pincode", p.optString("pincode"), "auth_key", "auth-tp-" + id, "refresh_token", "refresh-tp-" + id);
        users.put(id, u);
        return done("Trade person added");
    }

    private JSONObject updateTradeperson(JSONObject vendor, JSONObject p) throws JSONException {
        JSONObject u = ownTradeperson(vendor, p), changes = new JSONObject();
        for (String k : new String[]{"first_name", "last_name", "email", "dob", "mobile", "pincode", "address", "city_id", "isd_id"}) {
            if (p.has(k) && !p.isNull(k)) {
                changes.put(k, p.getString(k).trim());
            }
        }
        checkFields(changes, u.getString("tradeperson_id"));
        for (Iterator<String> it = changes.keys(); it.hasNext(); ) {
            String k = it.next();
            u.put(k, changes.get(k));
        }
        return done("Trade person updated");
    }

    // ------------------------------------------------------------------ media

    private Object[] mediaAt(String path) {
        String[] s = path.split("/"); // "", "media", "wo", id, name
        if (s.length == 5 && s[2].equals("wo") && orders.containsKey(s[3])) {
            JSONArray names = orders.get(s[3]).optJSONArray("images");
            String name = s[4].startsWith("thumb_") ? s[4].substring(6) : s[4];
            for (int i = 0; names != null && i < names.length(); i++) {
                if (name.equals(names.optString(i))) {
                    return new Object[]{"image/png", PNG};
                }
            }
        }
        return media.get(path);
    }

    private JSONObject upload(String contentType, byte[] body) throws JSONException {
        for (Multipart part : Multipart.parse(contentType, body)) {
            if (!"media".equals(part.name)) {
                continue;
            }
            String type = part.contentType.toLowerCase(Locale.US);
            String kind = type.startsWith("image/") ? "image" : type.startsWith("video/") ? "video" : null;
            if (kind == null) {
                throw new Fail("Only images and videos can be sent");
            }
            String ext = part.filename != null && part.filename.contains(".")
                    ? part.filename.substring(part.filename.lastIndexOf('.') + 1) : type.substring(6);
            String path = "/media/chat/" + (uploads.size() + 1) + "." + ext;
            String thumb = "/media/chat/" + (uploads.size() + 1) + "_thumb." + (kind.equals("image") ? ext : "png");
            media.put(path, new Object[]{part.contentType, part.bytes});
            media.put(thumb, kind.equals("image") ? new Object[]{part.contentType, part.bytes} : new Object[]{"image/png", PNG});
            JSONObject data = obj("media", host() + path, "thumb", host() + thumb, "type", kind);
            uploads.add(copy(data).put("size", part.bytes.length).put("content_type", part.contentType));
            return ok("Media uploaded", data);
        }
        throw new Fail("No media received");
    }

    // ------------------------------------------------------------------ socket

    /** One app connection; remembers who identified on it. */
    private final class Conn extends WebSocketListener {
        String tradepersonId, customerId;

        @Override
        public void onMessage(WebSocket ws, String text) {
            frame(this, ws, text);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            gone(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            gone(ws);
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
        }
    }

    private synchronized void gone(WebSocket ws) {
        if (waitingCustomer == ws) {
            waitingCustomer = null;
        }
    }

    private synchronized void frame(Conn c, WebSocket ws, String text) {
        frames.add(text);
        JSONObject f, d;
        try {
            f = new JSONObject(text);
            d = f.optJSONObject("data") == null ? new JSONObject() : f.optJSONObject("data");
        } catch (JSONException e) {
            return;
        }
        String method = f.optString("method");
        switch (method) {
            case "identify_tp":
                c.tradepersonId = users.containsKey(d.optString("tradeperson_id")) ? d.optString("tradeperson_id") : null;
                ws.send((c.tradepersonId != null ? obj("status", true, "method", "identified_tp")
                        : obj("status", false, "method", "identified_tp", "message", "Unknown trade person")).toString());
                break;
            case "update_coord":
                if (c.tradepersonId != null) {
                    coords.add(copy(d));
                }
                break;
            case "identify_cus":
                c.customerId = users.containsKey(d.optString("customer_id")) ? d.optString("customer_id") : null;
                ws.send((c.customerId != null ? obj("status", true, "method", "identified_cus")
                        : obj("status", false, "method", "identified_cus", "message", "Unknown customer")).toString());
                break;
            case "support_chat":
                if (c.customerId == null) {
                    ws.send(obj("status", false, "method", "waiting_for_executive", "message", "Identify first").toString());
                } else {
                    waitingCustomer = ws;
                    chatClosed = false;
                    ws.send(obj("status", true, "method", "waiting_for_executive").toString());
                }
                break;
            case "send_message_to_support":
                if (c.customerId != null) {
                    customerMessages.add(copy(d));
                }
                break;
            case "close_support_chat":
                chatClosed = true;
                gone(ws);
                break;
            default:
                ws.send(obj("status", false, "method", method, "message", "Unknown method").toString());
        }
    }

    private void toCustomer(JSONObject frame) {
        if (waitingCustomer == null) {
            throw new IllegalStateException("No customer is waiting for support");
        }
        waitingCustomer.send(frame.toString());
    }

    // ------------------------------------------------------------------ JSON helpers

    static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> copies(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : l) {
            out.add(copy(o));
        }
        return out;
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static Date parse(SimpleDateFormat f, String s) {
        try {
            return f.parse(s);
        } catch (java.text.ParseException e) {
            return new Date();
        }
    }
}
