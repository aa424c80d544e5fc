/*
 * Stand-in for the provider's web API (WSConstants.WS_BASE_URL, served here under /api/) and the
 * games API (WSConstants.WS_HUNGAMA_BASE_URL, served here under /v1/partner/), neither of which can
 * be reached from this machine. It serves the paths of webapi.WSCallbacks that the app reaches, and
 * the invoice links that the order history downloads (invoice/{order_code}), from the data file
 * stubs/server/data.json, keeping users, OTPs, logins and orders in memory. Channel links leave it
 * encrypted with the asking user's key and iv, the way utility.MCrypt decrypts them.
 * Start: StubServer <port> (from the project root); the app reaches it through -Dobvonia.server.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer implements HttpHandler {

    /** Appended by LiveChannelActivity to the stored key and iv before MCrypt uses them. */
    private static final String KEY_SUFFIX = "5e534f53";
    private static final String IV_SUFFIX = "8d55dcc9";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    /** token of each login -> [user, secret-key] */
    private final Map<String, Object[]> sessions = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private JsonObject lastLogin;
    /** Used while no one has logged in: the app then holds no key that opens these links. */
    private final String noUserKey = hex(4), noUserIv = hex(4);

    private StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts a server on port (0: any free port) with a fresh copy of the data file's state. */
    public static HttpServer start(int port) throws IOException {
        String file = System.getProperty("obvonia.data", "stubs/server/data.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new StubServer(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + server.getAddress().getPort()
                + " (run the app with -Dobvonia.server=http://127.0.0.1:" + server.getAddress().getPort() + ")");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object reply = route(ex);
            if (reply == null) {
                status = 404;
                reply = error("No such path");
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/pdf";
            } else {
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getRawPath().split("/");
        for (int i = 0; i < p.length; i++) {
            p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), "UTF-8");
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject body = body(ex.getRequestBody());
        String method = ex.getRequestMethod();
        if (p.length == 4 && p[1].equals("v1") && p[2].equals("partner") && p[3].equals("games") && method.equals("GET")) {
            return games(ex.getRequestHeaders().getFirst("identifier"));
        }
        if (p.length < 3 || !p[1].equals("api")) {
            return null;
        }
        String name = p[2];
        int n = p.length - 3; // path parameters after the name
        switch (method + " " + name) {
            case "GET feed-page":
                return n == 0 ? cards(strip(data.getAsJsonArray("pages"))) : null;
            case "GET feed-child-page":
                return n == 1 ? cards(strip(select("childPages", "page", p[3]), "page")) : null;
            case "GET sub-menu":
                return n == 3 && p[5].equals("android") ? collections(p[3], p[4], lastLogin) : null;
            case "GET home":
                return n == 2 && p[4].equals("android") ? page(p[3], ex.getRequestHeaders().getFirst("token"),
                        ex.getRequestHeaders().getFirst("secret-key")) : null;
            case "GET home-banner":
                return n == 2 && p[4].equals("android") ? banners(p[3]) : null;
            case "GET send-otp":
                return n == 0 ? sendOtp(q.get("phone")) : null;
            case "POST send-otp-verify":
                return n == 0 ? verifyOtp(q.get("phone"), q.get("otp")) : null;
            case "POST login":
                return n == 0 ? login(q.get("phone"), num(q.get("status"))) : null;
            case "POST check-user-registration":
                return n == 0 ? registration(q.get("phone"), q.get("uid"), num(q.get("status")), false) : null;
            case "POST user-registration":
                return n == 0 ? registration(q.get("phone"), q.get("uid"), num(q.get("status")), true) : null;
            case "POST check-user-status":
                return n == 0 ? userStatus(str(body, "phone"), num(str(body, "user_type"))) : null;
            case "GET get-user-details":
                return n == 0 ? userDetails(q.get("phone")) : null;
            case "GET check-user-activtion":
                return n == 2 ? activation(p[3], num(p[4])) : null;
            case "GET view-all":
                return n == 0 ? viewAll(num(q.get("collection_id"))) : null;
            case "GET related-videos":
                return n == 0 ? related(num(q.get("collection_id")), num(q.get("channel_id"))) : null;
            case "GET channel-search":
                return n == 1 ? search(p[3]) : null;
            case "GET bright-details": {
                JsonArray a = new JsonArray();
                a.add(data.get("brightcove"));
                return n == 0 ? a : null;
            }
            case "GET remote-client-ip": {
                JsonObject o = new JsonObject();
                o.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                return n == 0 ? o : null;
            }
            case "POST check-subscription-plan":
                return n == 0 ? checkSubscription(user("userId", num(q.get("user_id"))), num(q.get("channel_id"))) : null;
            case "POST login-tv":
                return n == 0 ? loginTv(q.get("code"), user("userId", num(q.get("user_id")))) : null;
            case "GET get-updated-version":
                return n == 0 ? data.get("version") : null;
            case "GET get-cms":
                return n == 1 ? cms(p[3]) : null;
            case "GET my-account":
                return n == 0 ? myAccount(user("userId", num(q.get("user_id")))) : null;
            case "GET get-all-coupon-code":
                return n == 0 ? coupons(num(q.get("user_id"))) : null;
            case "GET active-inactive-user": {
                JsonObject o = new JsonObject();
                o.add("button_flag", data.get("button_flag"));
                return n == 0 ? o : null;
            }
            case "POST user-subscription-plan":
                return n == 0 ? userSubscriptionPlan(user("userId", num(q.get("user_id")))) : null;
            case "GET obvonia-plan-list-view":
                return n == 0 ? addonPlans() : null;
            case "GET obvonia-sport-plan": {
                JsonObject o = new JsonObject();
                o.add("plans", strip(data.getAsJsonArray("sportPlans"), "days", "channels"));
                return n == 0 ? o : null;
            }
            case "POST user-order":
                return n == 0 ? order(user("userId", num(q.get("user_id"))), "addonPacks", "plan_id", num(q.get("plan_id"))) : null;
            case "POST obvonia-create-order":
                return n == 0 ? order(user("userId", num(str(body, "user_id"))), "addonPlans", "rate_plans", num(str(body, "plan_rate_id"))) : null;
            case "POST sport-plan-transaction":
                return n == 0 ? order(user("userId", num(str(body, "user_id"))), "sportPlans", "id", num(str(body, "plan_id"))) : null;
            case "POST user-verify-order":
                return n == 0 ? verifyOrder(q.get("order_code"), num(q.get("status")), q.get("razorPayId")) : null;
            case "POST obvonia-order-complete":
            case "POST verify-payment-obvonia-sport":
                return n == 0 ? verifyOrder(str(body, "order_code"), num(str(body, "status")), str(body, "razorPayId")) : null;
            case "POST user-order-history":
                return n == 0 ? orderHistory(num(q.get("user_id")), "http://" + ex.getRequestHeaders().getFirst("Host")) : null;
            case "GET invoice":
                return n == 1 ? invoice(p[3]) : null;
            case "POST new-user-register":
                return n == 0 ? newUserRegister(body) : null;
            default:
                return null;
        }
    }

    // ---- users, OTP and login ----

    private JsonObject sendOtp(String phone) {
        if (phone == null || !phone.matches("[0-9]{10,}")) {
            return error("Enter a valid phone number");
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(phone, otp);
        // The OTP is printed only on this server's console, so whoever runs the app against it
        // reads it here and types it in. The real send-otp delivers it to the phone, but here
        // nothing reaches the phone, even though the reply still says "OTP sent".
        System.out.println("OTP for " + phone + ": " + otp);
        JsonObject o = ok();
        o.addProperty("message", "OTP sent to " + phone);
        return o;
    }

    private JsonObject verifyOtp(String phone, String otp) {
        if (otp == null || !otp.equals(otps.get(phone))) {
            return error("The OTP is not correct");
        }
        otps.remove(phone);
        return ok();
    }

    private JsonObject userStatus(String phone, int userType) {
        JsonObject user = userByPhone(phone, userType);
        JsonObject o = new JsonObject();
        o.addProperty("success", user != null);
        o.addProperty("is_registered", user != null ? num(str(user, "registered")) : 0);
        o.addProperty("user_type", user != null ? num(str(user, "userType")) : userType);
        o.addProperty("is_new_user", user != null ? num(str(user, "isNewUser")) : 0);
        return o;
    }

    /** check-user-registration (register false) and user-registration (register true). */
    private JsonObject registration(String phone, String uid, int userType, boolean register) {
        JsonObject owner = userByPhone(phone, userType);
        if (owner != null && num(str(owner, "userType")) != userType) {
            owner = null;
        }
        JsonObject user = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (num(str(u, "userType")) == userType && str(u, "userName").equalsIgnoreCase(uid == null ? "" : uid.trim())) {
                user = u;
            }
        }
        JsonObject o;
        if (owner != null && num(str(owner, "registered")) == 1
                || user != null && num(str(user, "registered")) == 1
                || user != null && !str(user, "phone").isEmpty() && !str(user, "phone").equals(phone)) {
            o = error("This user is already registered");
            o.addProperty("status", 1);
        } else if (user == null) {
            o = error(userType == 1 ? "This box number does not exist" : "This user does not exist");
            o.addProperty("status", userType == 1 ? 2 : 3);
        } else {
            if (register) {
                user.addProperty("phone", phone);
                user.addProperty("registered", 1);
            }
            o = ok();
            o.addProperty("message", register ? "Registered" : "You can register");
        }
        return o;
    }

    private JsonObject login(String phone, int userType) {
        JsonObject user = userByPhone(phone, userType);
        if (user == null || num(str(user, "userType")) != userType) {
            return error("No user of this type has this phone number");
        }
        if (userType == 1 && num(str(user, "registered")) != 1) {
            return error("Register your box number first");
        }
        // A broadband or other user is known by the phone on file, so the first login registers them.
        user.addProperty("registered", 1);
        if (!user.has("key")) {
            user.addProperty("key", hex(4));
            user.addProperty("iv", hex(4));
        }
        String token = hex(16);
        String secret = hex(16);
        sessions.put(token, new Object[]{user, secret});
        lastLogin = user;
        JsonObject plan = plan(user);
        JsonObject o = ok();
        o.addProperty("userName", str(user, "userName"));
        o.addProperty("planId", num(str(user, "planId")));
        o.addProperty("numberUsers", num(str(user, "numberUsers")));
        o.addProperty("userId", num(str(user, "userId")));
        o.addProperty("lco", str(user, "lco"));
        o.addProperty("token", token);
        o.addProperty("secret-key", secret);
        o.addProperty("plan", plan != null ? str(plan, "name") : "No plan");
        o.addProperty("valid_date", str(user, "validDate"));
        o.addProperty("key", str(user, "key"));
        o.addProperty("iv", str(user, "iv"));
        return o;
    }

    private JsonObject activation(String phone, int userType) {
        JsonObject user = userByPhone(phone, userType);
        if (user == null) {
            return error("No such user");
        }
        boolean valid = !LocalDate.parse(str(user, "validDate")).isBefore(LocalDate.now());
        JsonObject o = new JsonObject();
        o.addProperty("success", valid);
        o.addProperty("valid_date", str(user, "validDate"));
        o.addProperty("message", valid ? "Active" : "Your validity has expired");
        return o;
    }

    private JsonObject userDetails(String phone) {
        JsonObject user = userByPhone(phone, 0);
        JsonObject o = ok();
        o.addProperty("is_new_user", user != null ? num(str(user, "isNewUser")) : 0);
        o.add("popup", data.get("popups"));
        return o;
    }

    private JsonObject newUserRegister(JsonObject body) {
        JsonObject user = userByPhone(str(body, "phone"), 0);
        if (user == null) {
            return error("No user has this phone number", "message");
        }
        for (String k : new String[]{"name", "email", "address", "pin"}) {
            user.addProperty(k, str(body, k));
        }
        // 3: a new user who has given their details
        user.addProperty("isNewUser", 3);
        JsonObject o = ok();
        o.addProperty("message", "Thank you, " + str(body, "name") + ". Your details are saved.");
        return o;
    }

    private JsonObject loginTv(String code, JsonObject user) {
        JsonArray codes = data.getAsJsonArray("tvCodes");
        for (int i = 0; i < codes.size(); i++) {
            if (user != null && codes.get(i).getAsString().equals(code)) {
                codes.remove(i);
                System.out.println("TV code " + code + " signed in as user " + str(user, "userId"));
                return ok();
            }
        }
        return error("The TV code is not valid");
    }

    // ---- pages, tiles and links ----

    private JsonObject page(String slug, String token, String secret) {
        Object[] session = token != null ? sessions.get(token) : null;
        JsonObject user = session != null && session[1].equals(secret) ? (JsonObject) session[0] : lastLogin;
        if (!slug.equals("my-plan")) {
            return collections(slug, null, user);
        }
        // my-plan: one collection of the channels the user's plan and paid orders give
        JsonArray cards = new JsonArray();
        if (user != null) {
            Set<Integer> mine = subscribed(user);
            for (JsonElement e : data.getAsJsonArray("channels")) {
                if (mine.contains(num(str(e.getAsJsonObject(), "channel_id")))) {
                    cards.add(card(e.getAsJsonObject(), 0, user));
                }
            }
        }
        JsonObject c = new JsonObject();
        JsonObject plan = user != null ? plan(user) : null;
        c.addProperty("title", plan != null ? str(plan, "name") : "My Plan");
        c.addProperty("icon_type", 1);
        c.add("cards", cards);
        JsonArray list = new JsonArray();
        list.add(c);
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    /** The collections of a page (child null) or of one of its child pages. */
    private JsonObject collections(String page, String child, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "page").equals(page) && str(c, "child").equals(child == null ? "" : child)) {
                JsonObject out = new JsonObject();
                out.addProperty("title", str(c, "title"));
                out.addProperty("icon_type", num(str(c, "icon_type")));
                out.add("cards", cardsOf(c, 0, user));
                list.add(out);
            }
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    private JsonArray cardsOf(JsonObject collection, int leaveOut, JsonObject user) {
        JsonArray cards = new JsonArray();
        for (JsonElement id : collection.getAsJsonArray("channels")) {
            JsonObject channel = channel(id.getAsInt());
            if (channel != null && id.getAsInt() != leaveOut) {
                cards.add(card(channel, num(str(collection, "id")), user));
            }
        }
        return cards;
    }

    /**
     * A channel as a tile: its collection set, its link encrypted for the user. A partner app's tile
     * gets collection 0, as the My Plan rows do: the app's View All grid and related row only play
     * channels, and it shows no View All for a row whose first tile has collection 0.
     */
    private JsonObject card(JsonObject channel, int collectionId, JsonObject user) {
        JsonObject card = channel.deepCopy();
        card.remove("ott_platform");
        card.addProperty("collection_id", plays(channel) ? collectionId : 0);
        card.addProperty("link", encrypt(str(channel, "link"), user));
        return card;
    }

    private JsonObject banners(String page) {
        JsonArray list = new JsonArray();
        for (JsonElement e : select("banners", "page", page)) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("page");
            JsonObject channel = channel(num(str(b, "channel_id")));
            b.addProperty("link", encrypt(channel != null ? str(channel, "link") : str(b, "web_link"), lastLogin));
            list.add(b);
        }
        return cards(list);
    }

    private JsonObject viewAll(int collectionId) {
        JsonObject d = new JsonObject();
        JsonObject c = collection(collectionId);
        d.addProperty("title", c != null ? str(c, "title") : "");
        d.add("cards", c != null ? cardsOf(c, 0, lastLogin) : new JsonArray());
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    private JsonObject related(int collectionId, int channelId) {
        JsonObject d = new JsonObject();
        JsonObject c = collection(collectionId);
        d.add("cards", c != null ? cardsOf(c, channelId, lastLogin) : new JsonArray());
        JsonObject o = ok();
        o.add("data", d);
        return o;
    }

    private JsonObject search(String term) {
        JsonArray found = new JsonArray();
        String t = term.trim().toLowerCase();
        for (JsonElement e : data.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement id : c.getAsJsonArray("channels")) {
                JsonObject channel = channel(id.getAsInt());
                boolean seen = false;
                for (JsonElement f : found) {
                    seen |= num(str(f.getAsJsonObject(), "channel_id")) == id.getAsInt();
                }
                // the search grid plays what it shows, so it lists channels only
                if (channel != null && plays(channel) && !seen && str(channel, "title").toLowerCase().contains(t)) {
                    found.add(card(channel, num(str(c, "id")), lastLogin));
                }
            }
        }
        return cards(found);
    }

    /** AES/CBC/NoPadding over the link padded with spaces to 16 bytes, as hex: MCrypt's encrypt. */
    private String encrypt(String link, JsonObject user) {
        String key = (user != null ? str(user, "key") : noUserKey) + KEY_SUFFIX;
        String iv = (user != null ? str(user, "iv") : noUserIv) + IV_SUFFIX;
        StringBuilder text = new StringBuilder(link);
        do {
            text.append(' ');
        } while (text.toString().getBytes(StandardCharsets.UTF_8).length % 16 != 0);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject checkSubscription(JsonObject user, int channelId) {
        JsonObject channel = channel(channelId);
        JsonObject o = new JsonObject();
        boolean subscribed = user != null && channel != null && subscribed(user).contains(channelId);
        o.addProperty("success", subscribed);
        o.addProperty("ott_platform", channel != null ? str(channel, "ott_platform") : "");
        if (subscribed) {
            o.addProperty("message", "Subscribed");
            o.addProperty("is_cancelable", true);
            return o;
        }
        String phone = str(data, "supportPhone");
        for (JsonElement e : data.getAsJsonArray("lcos")) {
            if (user != null && str(e.getAsJsonObject(), "name").equals(str(user, "lco"))) {
                phone = str(e.getAsJsonObject(), "phone");
            }
        }
        // Cancelable: a sport plan on sale gives this channel, so the dialog's button leads to the plans.
        boolean onSale = false;
        for (JsonElement e : data.getAsJsonArray("sportPlans")) {
            onSale |= e.getAsJsonObject().getAsJsonArray("channels").contains(new Gson().toJsonTree(channelId));
        }
        o.addProperty("message", "This is not in your plan. To subscribe, call " + phone);
        o.addProperty("is_cancelable", onSale);
        return o;
    }

    /** Channel ids the user may open: the plan's, and those of paid orders still running. */
    private Set<Integer> subscribed(JsonObject user) {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonObject plan = plan(user);
        if (plan != null) {
            plan.getAsJsonArray("channels").forEach(e -> ids.add(e.getAsInt()));
        }
        for (JsonObject order : paidOrders(user)) {
            order.getAsJsonArray("channels").forEach(e -> ids.add(e.getAsInt()));
        }
        return ids;
    }

    private JsonObject games(String identifier) {
        JsonElement rows = identifier != null ? data.getAsJsonObject("games").get(identifier) : null;
        if (rows == null) {
            return null;
        }
        JsonObject body = new JsonObject();
        body.add("rows", rows);
        JsonObject d = new JsonObject();
        d.add("body", body);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    private JsonArray cms(String slug) {
        return strip(select("cms", "slug", slug));
    }

    // ---- account, coupons, plans and orders ----

    private JsonObject myAccount(JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject plan = user != null ? plan(user) : null;
        if (plan != null) {
            JsonObject d = new JsonObject();
            d.addProperty("title", str(plan, "name"));
            d.addProperty("end_date", str(user, "validDate"));
            list.add(d);
        }
        if (user != null) {
            for (JsonObject order : paidOrders(user)) {
                JsonObject d = new JsonObject();
                d.addProperty("title", str(order, "name"));
                d.addProperty("end_date", str(order, "end_date"));
                list.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("enable_disable_plan", user != null && data.getAsJsonArray("sportPlans").size() > 0 ? "1" : "0");
        o.add("data", list);
        return o;
    }

    /** All the user's coupons. */
    private JsonObject coupons(int userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (num(str(c, "userId")) == userId) {
                list.add(c);
            }
        }
        if (list.size() == 0) {
            return error("No coupon code for this user");
        }
        JsonObject o = ok();
        o.add("data", strip(list, "userId"));
        return o;
    }

    private JsonObject userSubscriptionPlan(JsonObject user) {
        if (user == null) {
            return error("No such user");
        }
        Set<Integer> ottIds = new LinkedHashSet<>();
        JsonObject plan = plan(user);
        if (plan != null) {
            plan.getAsJsonArray("otts").forEach(e -> ottIds.add(e.getAsInt()));
        }
        for (JsonObject order : paidOrders(user)) {
            order.getAsJsonArray("otts").forEach(e -> ottIds.add(e.getAsInt()));
        }
        JsonArray existing = new JsonArray();
        for (int id : ottIds) {
            JsonObject ott = find("otts", "id", id);
            JsonObject x = new JsonObject();
            x.addProperty("ottName", str(ott, "ottName"));
            x.addProperty("logo", str(ott, "logo"));
            existing.add(x);
        }
        JsonArray packs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("addonPacks")) {
            JsonObject pack = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("plan_id", num(str(pack, "plan_id")));
            d.addProperty("plan", str(pack, "plan"));
            d.addProperty("price", num(str(pack, "price")));
            JsonArray otts = new JsonArray();
            for (JsonElement id : pack.getAsJsonArray("otts")) {
                JsonObject ott = find("otts", "id", id.getAsInt());
                JsonObject c = new JsonObject();
                c.addProperty("logo", str(ott, "logo"));
                c.addProperty("content_type", num(str(ott, "content_type")));
                otts.add(c);
            }
            d.add("ott_collection", otts);
            packs.add(d);
        }
        JsonObject addon = new JsonObject();
        addon.add("data", packs);
        JsonObject o = ok();
        o.add("ExistingOTT", existing);
        o.add("addon", addon);
        return o;
    }

    private JsonObject addonPlans() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("addonPlans")) {
            JsonObject plan = e.getAsJsonObject();
            JsonArray contents = new JsonArray();
            for (JsonElement id : plan.getAsJsonArray("otts")) {
                JsonObject ott = find("otts", "id", id.getAsInt());
                JsonObject c = new JsonObject();
                c.addProperty("id", contents.size() + 1);
                c.addProperty("obvonia_plan_id", num(str(plan, "id")));
                c.addProperty("obvonia_ott_id", id.getAsInt());
                c.addProperty("type", num(str(ott, "content_type")));
                JsonObject planOtt = new JsonObject();
                planOtt.addProperty("logo", str(ott, "logo"));
                c.add("obvonia_plan_ott", planOtt);
                contents.add(c);
            }
            JsonObject d = new JsonObject();
            d.addProperty("name", str(plan, "name"));
            d.add("obvonia_contents", contents);
            d.add("obvonia_rate_plans", plan.get("rate_plans"));
            list.add(d);
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    /**
     * Makes a pending order for what the user picked: an add-on pack (user-order), a rate plan of
     * an add-on plan (obvonia-create-order) or a sport plan (sport-plan-transaction).
     */
    private JsonObject order(JsonObject user, String list, String idKey, int id) {
        JsonObject item = null;
        String name = null;
        int price = 0;
        int days = 0;
        JsonArray otts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (idKey.equals("rate_plans")) {
                for (JsonElement r : o.getAsJsonArray("rate_plans")) {
                    if (num(str(r.getAsJsonObject(), "id")) == id) {
                        item = o;
                        name = str(o, "name") + " (" + str(r.getAsJsonObject(), "days") + " days)";
                        price = num(str(r.getAsJsonObject(), "price"));
                        days = num(str(r.getAsJsonObject(), "days"));
                    }
                }
            } else if (num(str(o, idKey)) == id) {
                item = o;
                name = str(o, o.has("plan") ? "plan" : "name");
                price = num(str(o, o.has("price") ? "price"
                        : user != null && num(str(user, "userType")) == 3 ? "price_normal" : "price_obvonia"));
                days = num(str(o, "days"));
            }
        }
        if (user == null || item == null) {
            return error("No such user or plan");
        }
        JsonArray channels = item.has("channels") ? item.getAsJsonArray("channels").deepCopy() : new JsonArray();
        if (item.has("otts")) {
            otts = item.getAsJsonArray("otts");
            for (JsonElement ottId : otts) {
                find("otts", "id", ottId.getAsInt()).getAsJsonArray("channels").forEach(channels::add);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", num(str(user, "userId")));
        order.addProperty("order_id", "order_" + hex(7));
        order.addProperty("order_code", String.format("OBV%s%04d", LocalDate.now().toString().replace("-", ""), orders.size() + 1));
        order.addProperty("name", name);
        order.addProperty("price", price);
        order.addProperty("days", days);
        order.addProperty("payment_status", 1);
        order.addProperty("mode_of_payment", 1);
        order.addProperty("created_at", LocalDateTime.now().format(TIME));
        order.add("channels", channels);
        order.add("otts", otts);
        orders.add(order);
        System.out.println("Order " + str(order, "order_code") + " for user " + str(order, "user_id") + ": " + name + ", Rs." + price);
        JsonObject o = ok();
        o.addProperty("order_id", str(order, "order_id"));
        o.addProperty("order_code", str(order, "order_code"));
        return o;
    }

    /** Sets a pending order paid (2) or failed (3). */
    private JsonObject verifyOrder(String orderCode, int status, String paymentId) {
        for (JsonObject order : orders) {
            if (str(order, "order_code").equals(orderCode)) {
                if (num(str(order, "payment_status")) != 1) {
                    return error("This order is already " + (num(str(order, "payment_status")) == 2 ? "paid" : "closed"), "message");
                }
                if (status != 2 && status != 3 || paymentId == null || paymentId.isEmpty()) {
                    return error("The payment is not valid", "message");
                }
                order.addProperty("payment_status", status);
                order.addProperty("razorPayId", paymentId);
                if (status == 2) {
                    order.addProperty("end_date", LocalDate.now().plusDays(num(str(order, "days"))).toString());
                }
                JsonObject o = ok();
                o.addProperty("message", status == 2 ? "Payment received for order " + orderCode
                        : "Payment failed for order " + orderCode);
                return o;
            }
        }
        return error("No such order", "message");
    }

    private JsonObject orderHistory(int userId, String base) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            if (num(str(order, "user_id")) == userId) {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"order_code", "payment_status", "mode_of_payment", "price", "name", "created_at"}) {
                    d.add(k, order.get(k));
                }
                if (num(str(order, "payment_status")) == 2) {
                    d.addProperty("pdfLink", base + "/api/invoice/" + str(order, "order_code"));
                }
                list.add(d);
            }
        }
        JsonObject o = ok();
        o.add("data", list);
        return o;
    }

    /** The invoice of a paid order, as a one-page PDF. */
    private byte[] invoice(String orderCode) {
        for (JsonObject order : orders) {
            if (str(order, "order_code").equals(orderCode) && num(str(order, "payment_status")) == 2) {
                StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL\n");
                for (String line : new String[]{"Invoice " + orderCode, "Date: " + str(order, "created_at"),
                        "Item: " + str(order, "name"), "Amount: Rs. " + str(order, "price"), "Payment: " + str(order, "razorPayId")}) {
                    text.append('(').append(line.replaceAll("[()\\\\]", "")).append(") Tj T*\n");
                }
                text.append("ET");
                String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                        "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
                StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
                StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
                for (int i = 0; i < objects.length; i++) {
                    xref.append(String.format("%010d 00000 n \n", pdf.length()));
                    pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
                }
                int start = pdf.length();
                pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
                return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private List<JsonObject> paidOrders(JsonObject user) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject order : orders) {
            if (num(str(order, "user_id")) == num(str(user, "userId")) && num(str(order, "payment_status")) == 2
                    && !LocalDate.parse(str(order, "end_date")).isBefore(LocalDate.now())) {
                paid.add(order);
            }
        }
        return paid;
    }

    // ---- data helpers ----

    /** The user with this phone, preferring one of userType. */
    private JsonObject userByPhone(String phone, int userType) {
        JsonObject found = null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone != null && !phone.isEmpty() && str(u, "phone").equals(phone)
                    && (found == null || num(str(u, "userType")) == userType)) {
                found = u;
            }
        }
        return found;
    }

    private JsonObject user(String key, int value) {
        return find("users", key, value);
    }

    private JsonObject plan(JsonObject user) {
        return find("plans", "id", num(str(user, "planId")));
    }

    private JsonObject channel(int id) {
        return find("channels", "channel_id", id);
    }

    /** A channel that the player plays (types 1 and 101), not a partner app. */
    private static boolean plays(JsonObject channel) {
        int type = num(str(channel, "content_type"));
        return type == 1 || type == 101;
    }

    private JsonObject collection(int id) {
        return find("collections", "id", id);
    }

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (num(str(e.getAsJsonObject(), key)) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray select(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Copies of the objects without the data file's own keys. */
    private static JsonArray strip(JsonArray list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : keys) {
                o.remove(k);
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject cards(JsonArray list) {
        JsonObject o = ok();
        o.add("cards", list);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static JsonObject error(String text) {
        return error(text, "error");
    }

    private static JsonObject error(String text, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty(key, text);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o != null ? o.get(key) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", random.nextInt(256)));
        }
        return s.toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int r; (r = in.read(b)) > 0; ) {
            buf.write(b, 0, r);
        }
        String text = buf.toString("UTF-8").trim();
        return text.startsWith("{") ? new Gson().fromJson(text, JsonObject.class) : new JsonObject();
    }
}
