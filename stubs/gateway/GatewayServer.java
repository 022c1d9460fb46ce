// Stand-in of the app's REST server (the gateway behind R.string.config_gateway_url) and of the payment
// gateway the top-up opens (/pspProvider, /snap, /goPayPayment). Plain JDK HTTP server on 127.0.0.1; state in
// memory (GatewayState), seed data from stubs/gateway/seed.json. Payments stay unpaid until a test calls markPaid.
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import gateway.GatewayState.Activation;
import gateway.GatewayState.Bu;
import gateway.GatewayState.Card;
import gateway.GatewayState.Challenge;
import gateway.GatewayState.Charge;
import gateway.GatewayState.Fault;
import gateway.GatewayState.Message;
import gateway.GatewayState.Product;
import gateway.GatewayState.Transfer;
import gateway.GatewayState.Txn;
import gateway.GatewayState.User;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static gateway.GatewayState.*;

public final class GatewayServer {

    /** OPEN: no auth; AUTH: Basic auth; AUTH_PWD: Basic auth, blocked users allowed (the handler checks a passcode);
     *  PAGE: the payment pages and files (no version gate, HTML or bytes). */
    private enum Kind { OPEN, AUTH, AUTH_PWD, PAGE }

    private interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] parts;
        final Kind kind;
        final Handler handler;

        Route(String method, String pattern, Kind kind, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.parts = pattern.substring(1).split("/");
            this.kind = kind;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] segs) {
            if (!this.method.equals(method) || segs.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                else if (!parts[i].equals(segs[i])) return null;
            }
            return vars;
        }
    }

    /** One request: path variables over query and form parameters, a JSON body if one was sent, the signed-in user. */
    private static final class Req {
        final Map<String, String> v = new HashMap<>();
        JsonObject json;
        byte[] body;
        User user;

        String get(String k) { return v.get(k); }

        String need(String k) {
            String s = v.get(k);
            if (blank(s)) throw new Fault(E_INPUT, "Missing " + k);
            return s;
        }

        BigDecimal money(String k) { return GatewayState.money(v.get(k)); }

        /** Array fields arrive flattened as k[0], k[1], ... */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            for (int i = 0; v.containsKey(k + "[" + i + "]"); i++) out.add(v.get(k + "[" + i + "]"));
            if (out.isEmpty() && v.containsKey(k)) for (String s : v.get(k).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            return out;
        }

        long since() {
            String s = v.get("changedSince");
            try {
                return blank(s) ? 0 : Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                throw new Fault(E_INPUT, "Invalid changedSince " + s);
            }
        }
    }

    private static final class Page {
        final String contentType;
        final byte[] body;
        String etag;

        Page(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        static Page html(String title, String body) {
            String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
            return new Page("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Unauthorized extends RuntimeException { }

    private static final class NotFound extends RuntimeException { }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final GatewayState st;
    private final List<Route> routes = new ArrayList<>();
    private volatile String minimumAppVersion;
    private final Map<String, Map<String, String>> lastParams = new java.util.concurrent.ConcurrentHashMap<>();

    private GatewayServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new GatewayState(findSeed(), "http://127.0.0.1:" + http.getAddress().getPort());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        routes();
    }

    // ---------------------------------------------------------------- start, stop, hooks for tests

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static GatewayServer start(int port) throws IOException {
        GatewayServer s = new GatewayServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        GatewayServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Gateway stand-in listening on " + s.getBaseUrl() + " (payment gateway: " + s.getBaseUrl() + "/pspProvider)");
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getBaseUrl() { return st.baseUrl; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the number (registration, reset, phone change, company OTP). */
    public String lastSmsCode(String msisdn) {
        synchronized (st) { return st.smsOutbox.get(msisdn); }
    }

    /** The push token the app last set for the user (fcm/setToken), or null. */
    public String fcmTokenOf(String msisdn) {
        synchronized (st) {
            User u = st.userByNumber(msisdn);
            return u == null ? null : u.fcmToken;
        }
    }

    /** The last e-mail sent to the address: an activation link or a confirmation code. */
    public String lastEmail(String address) {
        synchronized (st) { return st.emailOutbox.get(address); }
    }

    /** The billing service's own confirmation: marks the payment (id, reference or transaction number) paid and
     *  credits the card or issues the bought cards. False when no such payment exists. */
    public boolean markPaid(String paymentId) {
        synchronized (st) { return st.markPaid(paymentId); }
    }

    /** Ids of the payments still unpaid, oldest first. */
    public List<String> unpaidPayments() {
        synchronized (st) {
            List<String> ids = new ArrayList<>();
            for (Charge c : st.charges.values()) if (!c.paid) ids.add(c.id);
            return ids;
        }
    }

    /** The user's cards, in the JSON shape the app reads. */
    public JsonArray cardsOf(String msisdn) {
        synchronized (st) {
            JsonArray a = new JsonArray();
            for (Card c : st.cards.values()) if (c.owner == st.userByNumber(msisdn)) a.add(st.cardJson(c));
            return a;
        }
    }

    /** Registers a user directly (in the public business unit) and returns the passphrase for Basic auth. */
    public String registerUser(String msisdn, String passcode) {
        synchronized (st) { return st.createUser(msisdn, passcode, st.publicBu().id).passphrase; }
    }

    /** Gives the user a name and e-mail, as the profile form does. */
    public void setProfile(String msisdn, String firstName, String lastName, String email) {
        synchronized (st) {
            User u = st.userByNumber(msisdn);
            u.profile.put("firstName", firstName);
            u.profile.put("lastName", lastName);
            u.profile.put("email", email);
        }
    }

    /** The path, query and form parameters of the last request to the endpoint ("GET /{buId}/customers/{msisdn}/giftCards"),
     *  or null when none came. */
    public Map<String, String> lastParams(String endpoint) { return lastParams.get(endpoint); }

    /** From now on every API call from an app older than this version answers error 34005 (forced upgrade). */
    public void setMinimumAppVersion(String version) { minimumAppVersion = version; }

    /** A store redeeming at its till with the one-time code the app showed. Returns the transaction reply. */
    public JsonObject redeemWithOtp(String otp, BigDecimal amount) {
        synchronized (st) {
            Object[] o = st.otps.remove(otp);
            if (o == null || (Long) o[1] < st.now()) throw new Fault(E_OTP, "Invalid or expired code");
            return st.redeem((Card) o[0], amount, st.storeAccepting((Card) o[0]));
        }
    }

    /** The user becomes a member of the company business unit (as a finished company-account activation leaves
     *  it): its cards are issued and it is the user's current one. */
    public void joinBusinessUnit(String msisdn, String buId) {
        synchronized (st) { st.join(st.userByNumber(msisdn), st.bu(buId)); }
    }

    /** Puts a message in the user's inbox. */
    public void sendMessage(String msisdn, String title, String content) {
        sendMessage(msisdn, title, content, null, null);
    }

    /** Puts a message with media (mediaType "image", "video" or "audio" at mediaUrl; both null for none) in the
     *  user's inbox. Returns its sequence number. */
    public String sendMessage(String msisdn, String title, String content, String mediaType, String mediaUrl) {
        synchronized (st) {
            User u = st.userByNumber(msisdn);
            Message m = st.message(u, u.currentBu, "S", title, content, null, null);
            m.mediaType = mediaType;
            m.mediaUrl = mediaUrl;
            return m.seq;
        }
    }

    /** The status of the message on the server ("U" unread, "R" read, "D" deleted); null for an unknown one. */
    public String messageStatus(String seq) {
        synchronized (st) {
            for (Message m : st.messages) if (m.seq.equals(seq)) return m.status;
            return null;
        }
    }

    /** The profile of the user known under the number (now or before a number change), with the user's current
     *  number as "msisdn"; null for an unknown number. */
    public JsonObject userOf(String msisdn) {
        synchronized (st) {
            User u = st.userByNumber(msisdn);
            if (u == null) return null;
            JsonObject o = st.profileJson(u);
            o.addProperty("msisdn", u.msisdn);
            return o;
        }
    }

    /** Another user sends a gift: the amount is loaded on the sender's card of the product, which then sends it
     *  with the message (as the app's transfer does). Returns the gift code the receiver imports. */
    public String sendGift(String fromMsisdn, String itemCode, BigDecimal amount, String message) {
        synchronized (st) {
            User u = st.userByNumber(fromMsisdn);
            Card card = null;
            for (Card c : st.cards.values()) if (c.owner == u && itemCode.equals(c.itemCode)) card = c;
            if (card == null) throw new Fault(E_NO_CARD, fromMsisdn + " has no " + itemCode + " card");
            card.balance = card.balance.add(amount);
            st.txn(card, "L", amount, null, "CC", null);
            Req r = new Req();
            r.user = u;
            r.v.put("cardNumber", card.number);
            r.v.put("amount", amount.toPlainString());
            r.v.put("message", message);
            return ((JsonObject) transfer(r)).getAsJsonArray("transferTokens").get(0).getAsString();
        }
    }

    /** The cards of the product still in stock (not issued and not reserved). */
    public int stockOf(String itemCode) {
        synchronized (st) { return st.product(itemCode).stock; }
    }

    /** Cards of the product sold to other customers in the meantime: its stock drops by the quantity. */
    public void sellElsewhere(String itemCode, int quantity) {
        synchronized (st) {
            Product p = st.product(itemCode);
            p.stock = Math.max(0, p.stock - quantity);
        }
    }

    /** The payment means the user saved (cards), in the JSON shape the app reads. */
    public JsonArray savedMeansOf(String msisdn) {
        synchronized (st) {
            JsonArray a = new JsonArray();
            for (JsonObject p : st.userByNumber(msisdn).payments) a.add(mean(p));
            return a;
        }
    }

    /** Sets the server's clock this many milliseconds from the real one (negative: in the past); 0 puts it right. */
    public void shiftClock(long millis) {
        synchronized (st) { st.clockShift = millis; }
    }

    /** A top-up of the user's card of that product, paid (as the billing service confirms it): the reload and
     *  any bonus become the card's transactions. Returns the card number, null when the user has no such card. */
    public String topUp(String msisdn, String itemCode, BigDecimal amount) {
        synchronized (st) {
            User u = st.userByNumber(msisdn);
            for (Card c : st.cards.values()) {
                if (c.owner != u || !itemCode.equals(c.itemCode) || c.parent != null) continue;
                Charge ch = st.newCharge(u, c, st.next("R", 10), "PS", amount);
                ch.reload = true;
                st.markPaid(ch.id);
                return c.number;
            }
            return null;
        }
    }

    /** The object an upload left in the media store under bucket/folder/name, or null. */
    public byte[] storedMedia(String key) {
        synchronized (st) {
            Object[] o = st.media.get(key);
            return o == null ? null : (byte[]) o[1];
        }
    }

    private static Path findSeed() {
        String prop = System.getProperty("gateway.seed");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/gateway/seed.json");
            if (Files.exists(p)) return p;
        }
        throw new IllegalStateException("stubs/gateway/seed.json not found (set -Dgateway.seed=...)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String[] segs = path.substring(1).split("/", -1);
            for (int i = 0; i < segs.length; i++) segs[i] = decodePath(segs[i]);
            Route route = null;
            Map<String, String> vars = null;
            for (Route r : routes) if ((vars = r.match(method, segs)) != null) { route = r; break; }
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", error(404, "No such endpoint: " + method + " " + path));
                return;
            }
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req.v);
            byte[] body = readAll(ex.getRequestBody());
            req.body = body;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/media/")) {
                req.v.put("contentType", type);
            } else if (type.contains("json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) req.json = e.getAsJsonObject();
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.v);
            }
            // a placeholder the app left unfilled ("{buId}") does not hide the same field sent as a parameter
            for (Map.Entry<String, String> e : vars.entrySet())
                if (!(e.getValue().startsWith("{") && req.v.containsKey(e.getKey()))) req.v.put(e.getKey(), e.getValue());
            lastParams.put(method + " " + route.pattern, new HashMap<>(req.v));
            Object result;
            try {
                synchronized (st) {
                    if (route.kind != Kind.PAGE) checkVersion(ex.getRequestHeaders().getFirst("X-MGC-APP-Version"));
                    if (route.kind == Kind.AUTH || route.kind == Kind.AUTH_PWD) req.user = authenticate(ex, req, route.kind);
                    result = route.handler.handle(req);
                }
            } catch (Fault f) {
                if (route.kind == Kind.PAGE && !path.startsWith("/goPayPayment")) result = errorPage(f.getMessage());
                else result = error(f.code, f.getMessage());
            }
            if (result instanceof Page && ((Page) result).etag != null) ex.getResponseHeaders().set("ETag", "\"" + ((Page) result).etag + "\"");
            if (result instanceof Page) send(ex, 200, ((Page) result).contentType, ((Page) result).body);
            else send(ex, 200, "application/json; charset=utf-8", result == null ? new JsonObject() : (JsonElement) result);
        } catch (Unauthorized u) {
            send(ex, 401, "application/json; charset=utf-8", error(401, "Unauthorized"));
        } catch (NotFound n) {
            send(ex, 404, "application/json; charset=utf-8", error(404, "Not found"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", error(9999, "Unexpected error: " + e));
        } finally {
            ex.close();
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private void send(HttpExchange ex, int status, String type, JsonElement json) throws IOException {
        send(ex, status, type, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), val = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
    }

    /** Percent-decoding of a path segment ('+' stays '+'). */
    private static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void checkVersion(String appVersion) {
        String min = minimumAppVersion;
        if (min != null && compareVersions(appVersion == null ? "0" : appVersion, min) < 0)
            throw new Fault(E_UPGRADE, "Please update the app to version " + min + " or later.");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0, q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingInt(String s) {
        String d = s.replaceAll("^\\D*(\\d*).*$", "$1");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** Basic base64(msisdn:passphrase); the path's msisdn, if any, must be the same user; buId paths need membership. */
    private User authenticate(HttpExchange ex, Req r, Kind kind) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) throw new Unauthorized();
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Unauthorized();
        }
        int colon = plain.indexOf(':');
        if (colon < 0) throw new Unauthorized();
        User u = st.userByNumber(plain.substring(0, colon));
        if (u == null || !u.registered || !plain.substring(colon + 1).equals(u.passphrase)) throw new Unauthorized();
        if (r.get("msisdn") != null && st.userByNumber(r.get("msisdn")) != u) throw new Unauthorized();
        if (u.blocked && kind != Kind.AUTH_PWD) throw new Fault(E_BLOCKED, "Your account is blocked. Please reset your passcode.");
        if (r.get("buId") != null) st.checkMember(u, r.get("buId"));
        return u;
    }

    // ---------------------------------------------------------------- routes

    private void on(String method, String pattern, Kind kind, Handler h) { routes.add(new Route(method, pattern, kind, h)); }

    private void routes() {
        // registration, login, passcode reset (no auth yet)
        on("POST", "/users/validPhoneNumber", Kind.OPEN, this::validPhoneNumber);
        on("POST", "/registrations/validMemberCard", Kind.OPEN, r -> obj("isMemberCardValid", memberCardValid(r.get("memberCardNumber")) ? 1 : 0));
        on("POST", "/registrations/{msisdn}/{accessId}/confirmation", Kind.OPEN, this::confirmRegistration);
        on("POST", "/registrations/{msisdn}/{accessId}/memberInfo", Kind.OPEN, this::registrationMemberInfo);
        on("GET", "/registrations/{msisdn}/{accessId}/resendEmail", Kind.OPEN, this::resendEmail);
        on("POST", "/registrations/{msisdn}/{email}/confirmationEmail", Kind.OPEN, this::confirmEmail);
        on("POST", "/users/login/{msisdn}/{accessId}/confirm", Kind.OPEN, this::confirmLogin);
        on("POST", "/users/login/{msisdn}/{accessId}/memberInfo", Kind.OPEN, this::loginMemberInfo);
        on("POST", "/users/activateBu/email/{token}", Kind.PAGE, this::emailLink);
        on("GET", "/users/activateBu/email/{token}", Kind.PAGE, this::emailLink);
        on("POST", "/users/{msisdn}/activateBu/{accessId}/memberInfo", Kind.OPEN, this::activationMemberInfo);
        on("GET", "/users/{msisdn}/{accessId}/resend", Kind.OPEN, this::resendSms);
        on("POST", "/users/{msisdn}/requestResetPwd", Kind.OPEN, this::requestReset);
        on("POST", "/users/{msisdn}/{resetId}/confirmResetPwd", Kind.OPEN, this::confirmReset);
        on("POST", "/users/{msisdn}/{resetId}/resetPwd", Kind.OPEN, this::resetPassword);

        // signed-in user
        on("POST", "/users/{msisdn}/activateBu", Kind.AUTH, this::activateBu);
        on("GET", "/users/{msisdn}/isEmailLinked", Kind.AUTH, this::emailsLinked);
        on("POST", "/{buId}/users/{msisdn}/confirmActivateBu", Kind.AUTH, this::confirmActivateBu);
        on("POST", "/{buId}/users/changeMsisdn/{msisdn}", Kind.AUTH_PWD, this::changeMsisdn);
        on("PUT", "/{buId}/users/changeMsisdn/{msisdn}/{confirmedId}/confirm", Kind.AUTH, this::confirmChangeMsisdn);
        on("POST", "/{buId}/users/{msisdn}/checkPwd", Kind.AUTH_PWD,
                r -> obj("isBlocked", st.passcodeOk(r.user, r.get("password")) ? 0 : 1));
        on("PUT", "/{buId}/users/{msisdn}/password", Kind.AUTH_PWD, this::changePassword);
        on("GET", "/{buId}/users/{msisdn}/profile", Kind.AUTH, r -> st.profileJson(r.user));
        on("PUT", "/{buId}/users/{msisdn}/profile", Kind.AUTH, this::updateProfile);
        on("GET", "/{buId}/users/{msisdn}/message", Kind.AUTH, this::messages);
        on("PUT", "/{buId}/users/{msisdn}/message", Kind.AUTH, this::updateMessages);
        on("POST", "/{buId}/users/{msisdn}/fcm/setToken", Kind.AUTH, r -> {
            r.user.fcmToken = r.get("token");
            r.user.locale = r.get("preferredLocale");
            return new JsonObject();
        });
        on("POST", "/zendesk/merge", Kind.AUTH, this::mergeZendesk);

        // cards, products, transactions, payment means
        on("GET", "/{buId}/customers/{msisdn}/giftCards", Kind.AUTH, this::giftCards);
        on("POST", "/{buId}/customers/{msisdn}/giftCards/pendingReceivings", Kind.AUTH, this::receivePending);
        on("POST", "/{buId}/customers/{msisdn}/giftCards/transfers/{cardNumber}", Kind.AUTH, this::transfer);
        on("DELETE", "/{buId}/customers/{msisdn}/giftCards/transfers/{cardNumber}", Kind.AUTH, this::cancelTransfer);
        on("GET", "/{buId}/customers/{msisdn}/giftCards/{cardNumber}", Kind.AUTH, this::giftCard);
        on("DELETE", "/{buId}/customers/{msisdn}/giftCards/{cardNumber}", Kind.AUTH, this::deleteCard);
        on("PUT", "/{buId}/customers/{msisdn}/giftCards/{cardNumber}/state", Kind.AUTH, this::updateCardState);
        on("GET", "/{buId}/customers/{msisdn}/products", Kind.AUTH, this::products);
        on("GET", "/{buId}/customers/{msisdn}/transactions", Kind.AUTH, r -> transactions(r, null));
        on("GET", "/{buId}/customers/{msisdn}/transactions/{cardNumber}", Kind.AUTH, r -> transactions(r, r.get("cardNumber")));
        on("GET", "/{buId}/customers/{msisdn}/paymentMean", Kind.AUTH, this::paymentMeans);
        on("POST", "/{buId}/customers/{msisdn}/paymentMean", Kind.AUTH, r -> savePaymentMean(r, false));
        on("POST", "/{buId}/customers/{msisdn}/updatePaymentMean", Kind.AUTH, r -> savePaymentMean(r, true));
        on("PUT", "/{buId}/customers/{msisdn}/paymentMean", Kind.AUTH, this::deletePaymentMean);
        on("GET", "/{buId}/products/{msisdn}/categories", Kind.AUTH, this::categories);
        on("GET", "/{buId}/products/{msisdn}/categories/products", Kind.AUTH, this::categoryProducts);
        on("GET", "/{buId}/products/{cashierId}/storeByCashierId", Kind.AUTH, this::storeByCashier);
        on("GET", "/{buId}/products/{itemCode}/store", Kind.AUTH, this::findStores);
        on("GET", "/{buId}/products/{itemCode}", Kind.AUTH, r -> st.productJson(productOfBu(r), false));
        on("POST", "/{buId}/transactions/{msisdn}/authorizeReload", Kind.AUTH, this::authorizeReload);
        on("GET", "/{buId}/transactions/{msisdn}/status", Kind.AUTH, this::transactionStatus);
        on("POST", "/{buId}/transactions/{msisdn}/reload", Kind.AUTH, this::reload);
        on("POST", "/{buId}/transactions/{msisdn}/purchaseFixedValueCardBatch", Kind.AUTH, this::purchaseBatch);
        on("POST", "/{buId}/transactions/{msisdn}/reserveCards", Kind.AUTH, this::reserveCards);
        on("POST", "/{buId}/transactions/{msisdn}/releaseCards", Kind.AUTH, r -> releaseCards(r.user));
        on("POST", "/{buId}/transactions/{msisdn}/offlineRedeem", Kind.AUTH, this::offlineRedeem);
        on("GET", "/{buId}/transactions/{msisdn}/otp/{cardNumber}", Kind.AUTH, this::otp);
        on("POST", "/{buId}/transactions/{msisdn}/refund/confirm", Kind.AUTH, this::confirmRefund);
        on("GET", "/{buId}/transactions/{msisdn}/refund/{cardNumber}", Kind.AUTH, r -> refundable(st.ownCard(r.user, r.get("cardNumber"))));

        // resources (public)
        on("GET", "/resources/currency", Kind.OPEN, r -> obj("currency", st.bu(blank(r.get("buId")) ? st.publicBu().id : r.get("buId")).currency));
        on("GET", "/resources/hotline", Kind.OPEN, r -> obj("hotline", str(st.seed, "hotline")));
        on("GET", "/resources/systemParms", Kind.OPEN, r -> st.seed.getAsJsonObject("systemParameters").deepCopy());
        on("GET", "/resources/images", Kind.OPEN, this::images);
        on("GET", "/{buId}/resources/retailerBanner", Kind.OPEN, this::banners);
        on("GET", "/tests/getSystemTime", Kind.OPEN, r -> obj("currentTime", st.now()));

        // payment gateway (billing service) and served files
        on("POST", "/pspProvider", Kind.PAGE, this::pspForm);
        on("GET", "/pspProvider/{id}", Kind.PAGE, r -> paymentPage(charge(r.get("id")), "pspProvider"));
        on("POST", "/snap", Kind.PAGE, r -> paymentPage(jsonCharge(r, "SNAP"), "snap"));
        on("GET", "/snap/{id}", Kind.PAGE, r -> paymentPage(charge(r.get("id")), "snap"));
        on("POST", "/goPayPayment", Kind.PAGE, r -> obj("deeplinkUrl", st.baseUrl + "/goPayPayment/" + jsonCharge(r, "GP").id));
        on("GET", "/goPayPayment/{id}", Kind.PAGE, r -> paymentPage(charge(r.get("id")), "goPayPayment"));
        on("GET", "/images/{name}", Kind.PAGE, this::imageFile);
        on("GET", "/voucher/{cardNumber}", Kind.PAGE, this::voucherPage);
        on("GET", "/receive/{token}", Kind.PAGE, this::receivePage);
        // S3-style media store (R.string.config_aws_s3_resource_url_prefix): PUT keeps the object, GET serves it
        on("PUT", "/media/{bucket}/{folder}/{name}", Kind.PAGE, this::putMedia);
        on("GET", "/media/{bucket}/{folder}/{name}", Kind.PAGE, this::getMedia);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    private static JsonArray arr(List<String> values) {
        JsonArray a = new JsonArray();
        for (String s : values) a.add(s);
        return a;
    }

    // ---------------------------------------------------------------- registration, login, reset

    private Object validPhoneNumber(Req r) {
        String m = r.need("msisdn");
        if (!m.matches("\\+?[0-9]{6,16}")) throw new Fault(E_PHONE, "Please enter a valid phone number.");
        User u = st.users.get(m);
        boolean registered = u != null && u.registered;
        Challenge c = st.challenge(registered ? "LOGIN" : "REGISTER", m, m, !registered);
        JsonObject o = new JsonObject();
        o.addProperty("isRegistered", registered ? 1 : 0);
        o.addProperty("accessId", c.id);
        o.addProperty("registrationToken", c.code);
        return o;
    }

    private Object confirmRegistration(Req r) {
        Challenge c = st.findChallenge(r.get("accessId"), r.get("msisdn"), "REGISTER");
        st.checkCode(c, r.get("registrationToken"));
        JsonObject o = new JsonObject();
        o.addProperty("isWhitelist", whitelisted(c.msisdn) ? 1 : 0);
        JsonArray sponsors = new JsonArray();
        sponsors.add(st.sponsorJson(st.publicBu(), null));
        o.add("sponsors", sponsors);
        return o;
    }

    private boolean whitelisted(String msisdn) {
        for (JsonElement e : st.seed.getAsJsonArray("whitelist")) if (e.getAsString().equals(msisdn)) return true;
        return false;
    }

    private boolean memberCardValid(String number) {
        if (blank(number) || st.usedMemberCards.contains(number)) return false;
        for (JsonElement e : st.seed.getAsJsonArray("memberCards")) if (e.getAsString().equals(number)) return true;
        return false;
    }

    private Object registrationMemberInfo(Req r) {
        Challenge c = st.findChallenge(r.get("accessId"), r.get("msisdn"), "REGISTER");
        if (!c.confirmed) throw new Fault(E_SESSION, "Please verify your phone number first.");
        User old = st.users.get(c.msisdn);
        if (old != null && old.registered) throw new Fault(E_PHONE_TAKEN, "This phone number is already registered.");
        String password = r.need("password");
        Bu bu = st.bu(blank(r.get("sponsorBU")) ? st.publicBu().id : r.get("sponsorBU"));
        String memberCard = r.get("memberCardNumber");
        if (!blank(memberCard) && !memberCardValid(memberCard)) throw new Fault(E_MEMBER_CARD, "The member card number is not valid.");
        User u = st.createUser(c.msisdn, password, bu.id);
        for (String k : new String[]{"firstName", "lastName", "email", "birthday", "gender", "city", "address", "zipCode"})
            if (r.get(k) != null) u.profile.put(k, r.get(k));
        if (c.email != null) u.profile.putIfAbsent("email", c.email);
        if (!blank(memberCard)) {
            u.memberCardNumber = memberCard;
            st.usedMemberCards.add(memberCard);
        }
        st.challenges.remove(c.id);
        JsonObject o = new JsonObject();
        o.addProperty("passphrase", u.passphrase);
        o.add("paymentMean", st.paymentSet(bu));
        return o;
    }

    private Object resendEmail(Req r) {
        Challenge c = st.findChallenge(r.get("accessId"), r.get("msisdn"), null);
        c.emailCode = st.digits(6);
        st.emailOutbox.put(c.email != null ? c.email : c.msisdn, c.emailCode);
        User u = st.users.get(c.msisdn);
        JsonObject o = new JsonObject();
        o.addProperty("isMember", u != null && u.registered ? 1 : 0);
        o.addProperty("emailToken", c.emailCode);
        return o;
    }

    private Object confirmEmail(Req r) {
        Challenge c = st.findChallenge(r.get("accessId"), r.get("msisdn"), null);
        if (c.emailCode == null || !c.emailCode.equals(r.get("emailToken")))
            throw new Fault(E_EMAIL_CODE, "The e-mail verification code is incorrect.");
        c.email = r.get("email");
        JsonArray sponsors = new JsonArray();
        for (Bu bu : st.bus.values()) {
            boolean employee = false;
            for (JsonElement e : bu.employees) employee |= c.email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"));
            if (bu.isPublic || employee) sponsors.add(st.sponsorJson(bu, null));
        }
        JsonObject o = new JsonObject();
        o.add("sponsors", sponsors);
        return o;
    }

    private User registered(String msisdn) {
        User u = st.users.get(msisdn);
        if (u == null || !u.registered) throw new Fault(E_NO_USER, "This phone number is not registered.");
        return u;
    }

    private Object confirmLogin(Req r) {
        Challenge c = st.findChallenge(r.get("accessId"), r.get("msisdn"), "LOGIN");
        User u = registered(c.msisdn);
        boolean ok = st.passcodeOk(u, r.get("password"));
        c.confirmed = ok;
        JsonObject o = new JsonObject();
        o.addProperty("isBlocked", ok ? 0 : 1);
        JsonArray sponsors = new JsonArray();
        if (ok) sponsors.add(st.sponsorJson(st.bu(u.currentBu), u));
        o.add("sponsors", sponsors);
        return o;
    }

    private User loggedIn(Req r) {
        Challenge c = st.findChallenge(r.get("accessId"), r.get("msisdn"), "LOGIN");
        if (!c.confirmed) throw new Fault(E_SESSION, "Please enter your passcode first.");
        return registered(c.msisdn);
    }

    private Object loginMemberInfo(Req r) {
        User u = loggedIn(r);
        String buId = blank(r.get("sponsorBU")) ? u.currentBu : r.get("sponsorBU");
        st.checkMember(u, buId);
        u.currentBu = buId;
        // The user's passphrase stays as it is: after a reset the app keeps the one resetPwd gave and
        // auto-logs in with it (MemberInfoConfirmListener replaces only a blank one).
        JsonObject o = new JsonObject();
        o.addProperty("passphrase", u.passphrase);
        o.addProperty("isMember", whitelisted(u.msisdn) ? 1 : 0);
        o.add("paymentMean", st.paymentSet(st.bu(buId)));
        return o;
    }

    private Object activationMemberInfo(Req r) {
        User u = loggedIn(r);
        st.checkMember(u, r.need("sponsorBU"));
        JsonObject o = new JsonObject();
        o.add("paymentMean", st.paymentSet(st.bu(r.get("sponsorBU"))));
        return o;
    }

    private Object resendSms(Req r) {
        Challenge old = st.challenges.get(r.get("accessId"));
        if (old == null || !old.msisdn.equals(r.get("msisdn"))) throw new Fault(E_SESSION, "The session has expired. Please start again.");
        Challenge c = st.challenge(old.purpose, old.msisdn, old.owner, true);
        c.extra = old.extra;
        c.email = old.email;
        st.challenges.remove(old.id);
        JsonObject o = new JsonObject();
        o.addProperty("resendId", c.id);
        o.addProperty("token", c.code);
        return o;
    }

    private Object requestReset(Req r) {
        User u = registered(r.get("msisdn"));
        Challenge c = st.challenge("RESET", u.msisdn, u.msisdn, true);
        JsonObject o = new JsonObject();
        o.addProperty("resetId", c.id);
        o.addProperty("smsToken", c.code);
        return o;
    }

    private Object confirmReset(Req r) {
        st.checkCode(st.findChallenge(r.get("resetId"), r.get("msisdn"), "RESET"), r.get("confirmedToken"));
        return new JsonObject();
    }

    private Object resetPassword(Req r) {
        Challenge c = st.findChallenge(r.get("resetId"), r.get("msisdn"), "RESET");
        if (!c.confirmed) throw new Fault(E_SESSION, "Please verify your phone number first.");
        User u = registered(c.msisdn);
        u.passcode = r.need("newPassword");
        u.blocked = false;
        u.failedAttempts = 0;
        u.passphrase = st.letters(32);
        st.challenges.remove(c.id);
        return obj("passphrase", u.passphrase);
    }

    // ---------------------------------------------------------------- user account

    private Object changePassword(Req r) {
        boolean ok = st.passcodeOk(r.user, r.get("password"));
        if (ok) r.user.passcode = r.need("newPassword");
        return obj("isBlocked", ok ? 0 : 1);
    }

    private Object changeMsisdn(Req r) {
        String newMsisdn = r.need("newMsisdn");
        if (!st.passcodeOk(r.user, r.get("password"))) return obj("isBlocked", 1);
        if (!newMsisdn.matches("\\+?[0-9]{6,16}")) throw new Fault(E_PHONE, "Please enter a valid phone number.");
        if (st.userByNumber(newMsisdn) != null) throw new Fault(E_PHONE_TAKEN, "This phone number is already registered.");
        Challenge c = st.challenge("CHANGE_MSISDN", newMsisdn, r.user.msisdn, true);
        c.extra = newMsisdn;
        JsonObject o = new JsonObject();
        o.addProperty("isBlocked", 0);
        o.addProperty("confirmedId", c.id);
        o.addProperty("confirmedToken", c.code);
        return o;
    }

    private Object confirmChangeMsisdn(Req r) {
        Challenge c = st.findChallenge(r.get("confirmedId"), r.need("newMsisdn"), "CHANGE_MSISDN");
        if (st.userByNumber(c.owner) != r.user) throw new Fault(E_SESSION, "The session has expired. Please start again.");
        st.checkCode(c, r.get("confirmedToken"));
        User u = r.user;
        st.users.remove(u.msisdn);
        st.formerNumbers.put(u.msisdn, u);
        st.formerNumbers.remove(c.extra);
        u.msisdn = c.extra;
        st.users.put(u.msisdn, u);
        st.challenges.remove(c.id);
        return new JsonObject();
    }

    private Object mergeZendesk(Req r) {
        if (!blank(r.get("newMsisdn")) && st.userByNumber(r.get("newMsisdn")) != r.user)
            throw new Fault(E_NO_USER, "Unknown phone number " + r.get("newMsisdn"));
        r.user.zendeskMergedFrom = r.get("oldMemberId");
        return new JsonObject();
    }

    private Object updateProfile(Req r) {
        for (String k : new String[]{"firstName", "lastName", "email", "birthday", "gender", "city", "address", "zipCode"})
            if (r.get(k) != null) r.user.profile.put(k, r.get(k));
        return new JsonObject();
    }

    private Object emailsLinked(Req r) {
        JsonArray emails = new JsonArray();
        // As the app reads it: each business unit linked by a company e-mail, its id as the label and its name as the value.
        for (String buId : r.user.linkedEmails.keySet()) emails.add(linkedEmail(st.bu(buId).name, buId));
        JsonObject o = new JsonObject();
        o.add("emails", emails);
        return o;
    }

    private static JsonObject linkedEmail(String value, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("label", label);
        return o;
    }

    private Object messages(Req r) {
        JsonArray a = new JsonArray();
        long since = r.since();
        for (Message m : st.messages)
            if (m.owner == r.user && (m.buId == null || m.buId.equals(r.get("buId"))) && m.updatedAt >= since) a.add(st.messageJson(m));
        JsonObject o = new JsonObject();
        o.add("messages", a);
        return o;
    }

    private Object updateMessages(Req r) {
        String status = r.need("status");
        if (!status.equals("R") && !status.equals("D") && !status.equals("U")) throw new Fault(E_INPUT, "Unknown status " + status);
        for (String seq : r.need("seqNumbers").split("[,;\\s]+")) {
            boolean found = false;
            for (Message m : st.messages) {
                if (m.owner == r.user && m.seq.equals(seq)) {
                    m.status = status;
                    m.updatedAt = st.now();
                    found = true;
                }
            }
            if (!found) throw new Fault(E_INPUT, "Message " + seq + " not found");
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- company account activation

    private Object activateBu(Req r) {
        User u = r.user;
        String company = r.get("companyName"), email = r.get("email"), phone = r.get("companyPhone");
        JsonObject result = new JsonObject();
        result.addProperty("isMember", 0);
        for (Bu bu : st.bus.values()) {
            if (bu.isPublic) continue;
            if (!blank(company) && !company.equalsIgnoreCase(bu.companyName) && !company.equalsIgnoreCase(bu.name)) continue;
            for (JsonElement e : bu.employees) {
                JsonObject emp = e.getAsJsonObject();
                boolean byId = same(r.get("employeeId"), str(emp, "employeeId")) || same(r.get("idCardNumber"), str(emp, "idCardNumber"));
                boolean byEmail = !blank(email) && email.equalsIgnoreCase(str(emp, "email"));
                if (!byId && !byEmail) continue;
                Activation a = new Activation();
                a.user = u;
                a.bu = bu;
                a.employee = emp;
                a.registrationId = st.letters(12);
                if (u.bus.contains(bu.id) || u.msisdn.equals(str(emp, "companyPhone"))) {
                    if (!u.bus.contains(bu.id)) st.activate(a);
                    result = st.activationResult(bu);
                    result.addProperty("isMember", 1);
                } else if (!blank(phone) && byId) {
                    if (!phone.equals(str(emp, "companyPhone"))) continue;
                    a.code = st.digits(st.smsDigits());
                    st.smsOutbox.put(phone, a.code);
                    result.addProperty("isMember", 2);
                    result.addProperty("registrationId", a.registrationId);
                    result.addProperty("token", a.code);
                } else if (byEmail) {
                    a.emailToken = st.letters(24);
                    a.seqno = st.next("", 6);
                    st.emailOutbox.put(str(emp, "email"), st.baseUrl + "/users/activateBu/email/" + a.emailToken);
                    result.addProperty("isMember", 3);
                    result.addProperty("notificationSeqno", a.seqno);
                } else {
                    continue;
                }
                st.activations.put(a.registrationId, a);
                return result;
            }
        }
        return result;
    }

    private static boolean same(String a, String b) { return !blank(a) && a.equalsIgnoreCase(b); }

    private Object confirmActivateBu(Req r) {
        Activation a = st.activations.get(r.get("registrationId"));
        if (a == null || a.user != r.user || a.code == null || a.done) throw new Fault(E_NO_ACTIVATION, "No activation is waiting for this code.");
        if (!a.code.equals(r.get("token"))) throw new Fault(E_SMS_CODE, "The verification code is incorrect.");
        st.activate(a);
        return st.activationResult(a.bu);
    }

    /** The link in the activation e-mail (the app posts to it from EmailActivateActivity). */
    private Object emailLink(Req r) {
        Activation found = null;
        for (Activation a : st.activations.values()) if (r.get("token").equals(a.emailToken)) found = a;
        if (found == null || found.done) return error(E_NO_ACTIVATION, "This activation link is no longer valid.");
        st.activate(found);
        JsonObject o = st.activationResult(found.bu);
        o.add("error", JsonNull.INSTANCE);
        return o;
    }

    // ---------------------------------------------------------------- cards and products

    private Object giftCards(Req r) {
        JsonArray a = new JsonArray();
        long since = r.since();
        for (Card c : st.cards.values())
            if (c.owner == r.user && c.buId.equals(r.get("buId")) && c.updatedAt >= since) a.add(st.cardJson(c));
        JsonObject o = new JsonObject();
        o.add("giftCards", a);
        return o;
    }

    private Object giftCard(Req r) {
        Card c = st.ownCard(r.user, r.get("cardNumber"));
        if ("D".equals(c.state)) throw new Fault(E_CARD_STATE, "This card is no longer available.");
        return st.cardJson(c);
    }

    private Object deleteCard(Req r) {
        Card c = st.ownCard(r.user, r.get("cardNumber"));
        c.state = "D";
        st.touch(c);
        return new JsonObject();
    }

    private Object updateCardState(Req r) {
        Card c = st.ownCard(r.user, r.get("cardNumber"));
        String status = r.need("status");
        if (status.equals("U") || status.equals("N") || status.equals("D")) c.state = status;
        else if (status.equals("NU")) c.state = "N";
        else throw new Fault(E_INPUT, "Unknown card state " + status);
        // A coupon the user marks used is a declared redemption (type S, status R); undoing it turns
        // that record to status N (the app shows it as S_UNDO).
        if (status.equals("U")) st.txn(c, "S", c.balance, null, null, null).status = "R";
        if (status.equals("NU")) {
            for (Txn t : st.txns) {
                if (c.number.equals(t.card) && "S".equals(t.type) && "R".equals(t.status)) {
                    t.status = "N";
                    t.updatedAt = st.now();
                }
            }
        }
        st.touch(c);
        return new JsonObject();
    }

    private Object products(Req r) {
        JsonArray a = new JsonArray();
        long since = r.since();
        for (Product p : st.products.values())
            if (p.buId.equals(r.get("buId")) && st.startedAt >= since) a.add(st.productJson(p, true));
        JsonObject o = new JsonObject();
        o.add("products", a);
        return o;
    }

    private Product productOfBu(Req r) {
        Product p = st.product(r.get("itemCode"));
        if (!p.buId.equals(r.get("buId"))) throw new Fault(E_NO_PRODUCT, "Unknown product " + p.itemCode);
        return p;
    }

    private Object categories(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!r.get("buId").equals(str(c, "buId")) || st.startedAt < r.since()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("name", str(c, "name"));
            o.addProperty("description", str(c, "description"));
            o.addProperty("isValid", 1);
            o.addProperty("status", "A");
            o.add("itemCodeList", categoryItems(c));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("cateProdList", a);
        return o;
    }

    private static JsonArray categoryItems(JsonObject category) {
        JsonArray items = new JsonArray();
        for (JsonElement code : category.getAsJsonArray("itemCodes")) {
            JsonObject i = new JsonObject();
            i.addProperty("itemCode", code.getAsString());
            i.addProperty("status", "A");
            items.add(i);
        }
        return items;
    }

    private Object categoryProducts(Req r) {
        String id = r.need("categoryId");
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (r.get("buId").equals(str(c, "buId")) && id.equals(c.get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("itemCodeList", categoryItems(c));
                return o;
            }
        }
        throw new Fault(E_NO_CATEGORY, "Unknown category " + id);
    }

    private Object findStores(Req r) {
        Product p = productOfBu(r);
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            boolean accepts = false;
            for (JsonElement code : s.getAsJsonArray("itemCodes")) accepts |= code.getAsString().equals(p.itemCode);
            if (!accepts) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"name", "address", "phone", "lat", "lng"}) o.add(k, s.get(k));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("stores", a);
        return o;
    }

    /** {store, cashier} of a cashier id in the business unit. */
    private JsonObject[] cashier(String buId, String cashierId) {
        for (JsonElement e : st.seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (!buId.equals(str(s, "buId"))) continue;
            for (JsonElement c : s.getAsJsonArray("cashiers"))
                if (c.getAsJsonObject().get("cashierId").getAsString().equals(cashierId)) return new JsonObject[]{s, c.getAsJsonObject()};
        }
        throw new Fault(E_NO_STORE, "Unknown cashier " + cashierId);
    }

    private Object storeByCashier(Req r) {
        JsonObject[] sc = cashier(r.get("buId"), r.get("cashierId"));
        JsonObject o = new JsonObject();
        o.addProperty("storeName", str(sc[0], "name"));
        o.addProperty("address", str(sc[0], "address"));
        o.addProperty("cashierName", str(sc[1], "cashierName"));
        return o;
    }

    private Object transactions(Req r, String cardNumber) {
        if (cardNumber != null) st.ownCard(r.user, cardNumber);
        JsonArray a = new JsonArray();
        long since = r.since();
        for (Txn t : st.txns)
            if (t.owner == r.user && t.buId.equals(r.get("buId")) && (cardNumber == null || cardNumber.equals(t.card)) && t.updatedAt >= since)
                a.add(st.txnJson(t));
        JsonObject o = new JsonObject();
        o.add("transactions", a);
        return o;
    }

    // ---------------------------------------------------------------- payment means

    private static final String[] MEAN_KEYS = {"paymentType", "paymentInfo01", "paymentInfo02", "paymentInfo03", "paymentInfo04", "paymentInfo05", "isDefault", "pspId"};

    private static JsonObject mean(JsonObject from) {
        JsonObject o = new JsonObject();
        for (String k : MEAN_KEYS) {
            if (k.equals("isDefault")) o.addProperty(k, from.has(k) ? from.get(k).getAsInt() : 0);
            else if (k.equals("pspId")) o.addProperty(k, str(from, k));
            else o.addProperty(k, str(from, k) == null ? "" : str(from, k));
        }
        return o;
    }

    private Object paymentMeans(Req r) {
        Bu bu = st.bu(r.get("buId"));
        JsonArray a = new JsonArray();
        for (JsonObject p : r.user.payments) if (bu.paymentSet.contains(str(p, "paymentType"))) a.add(mean(p));
        for (JsonElement e : bu.means) {
            JsonObject m = mean(e.getAsJsonObject());
            Card payroll = "PC".equals(str(m, "paymentType")) ? payrollCard(r.user, bu) : null;
            if (payroll != null) {
                // The payroll account is the member's card of the company product paid by payroll:
                // its balance (paymentInfo02) and its number (paymentInfo03).
                m.addProperty("paymentInfo02", payroll.balance.toPlainString());
                m.addProperty("paymentInfo03", payroll.number);
            }
            a.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("payments", a);
        return o;
    }

    private Card payrollCard(User u, Bu bu) {
        for (Card c : st.cards.values()) {
            if (c.owner != u || c.parent != null || !bu.id.equals(c.buId)) continue;
            JsonObject seed = st.product(c.itemCode).seed;
            if (seed.has("paymentMean") && seed.getAsJsonArray("paymentMean").contains(new JsonPrimitive("PC"))) return c;
        }
        return null;
    }

    private JsonObject findMean(User u, String type, String info01, String info02) {
        for (JsonObject p : u.payments)
            if (type.equals(str(p, "paymentType")) && info01.equals(str(p, "paymentInfo01")) && (info02 == null || info02.equals(str(p, "paymentInfo02"))))
                return p;
        return null;
    }

    private Object savePaymentMean(Req r, boolean update) {
        String type = r.need("paymentType"), info01 = r.need("paymentInfo01");
        JsonObject existing = findMean(r.user, type, info01, null);
        if (update && existing == null) throw new Fault(E_NO_MEAN, "This payment method is not saved.");
        JsonObject p = new JsonObject();
        for (String k : MEAN_KEYS) if (r.get(k) != null) p.addProperty(k, r.get(k));
        p.addProperty("isDefault", "1".equals(r.get("isDefault")) ? 1 : 0);
        if (p.get("isDefault").getAsInt() == 1) for (JsonObject q : r.user.payments) q.addProperty("isDefault", 0);
        if (existing != null) r.user.payments.set(r.user.payments.indexOf(existing), p);
        else r.user.payments.add(p);
        return new JsonObject();
    }

    private Object deletePaymentMean(Req r) {
        JsonObject p = findMean(r.user, r.need("paymentType"), r.need("paymentInfo01"), r.get("paymentInfo02"));
        if (p == null) throw new Fault(E_NO_MEAN, "This payment method is not saved.");
        r.user.payments.remove(p);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- top-up, purchase, payment gateway

    private Object authorizeReload(Req r) {
        Card c = st.ownCard(r.user, r.need("cardNumber"));
        String txn = r.need("transactionNumber");
        Charge ch = st.chargeOf(r.user, txn);
        if (ch == null) {
            BigDecimal amount = r.money("amount");
            st.checkReloadAmount(st.product(c.itemCode), amount);
            ch = st.newCharge(r.user, c, txn, blank(r.get("paymentType")) ? "CC" : r.get("paymentType"), amount);
            ch.reload = true;
        }
        return st.txnResp(c, c.balance, ch.id);
    }

    private Object transactionStatus(Req r) {
        Charge ch = st.chargeOf(r.user, r.need("transactionNumber"));
        if (ch == null || (r.get("cardNumber") != null && ch.card != null && !ch.card.number.equals(r.get("cardNumber"))))
            throw new Fault(E_NO_PAYMENT, "Transaction " + r.get("transactionNumber") + " not found.");
        if (!ch.paid) throw new Fault(E_UNPAID, "We have not received your payment yet (reference " + ch.id + ").");
        st.apply(ch);
        return ch.result != null ? ch.result.deepCopy() : st.txnRespWithToken(ch.card, ch.card.balance, ch.id);
    }

    private Fault pending(Charge ch) {
        return new Fault(E_PENDING, "Your payment of " + ch.amount + " is being processed (reference " + ch.id
                + "). Your wallet is updated as soon as it is confirmed.");
    }

    /** Top-up with a saved mean: the charge waits at the billing service unless it names a payment already made. */
    private Object reload(Req r) {
        Card c = st.ownCard(r.user, r.need("cardNumber"));
        BigDecimal amount = r.money("amount");
        st.checkReloadAmount(st.product(c.itemCode), amount);
        Charge ch = st.chargeOf(r.user, r.get("paymentId"));
        if (ch == null || ch.applied || ch.reload || !ch.items.isEmpty()) {
            ch = st.newCharge(r.user, c, r.need("transactionNumber"), r.need("paymentType"), amount);
        }
        if (ch.amount != null && ch.amount.compareTo(amount) != 0) throw new Fault(E_AMOUNT, "The amount does not match the payment " + ch.id + ".");
        ch.card = c;
        ch.reload = true;
        st.apply(ch);
        if (!ch.applied) throw pending(ch);
        return ch.result.deepCopy();
    }

    private Object purchaseBatch(Req r) {
        Card parent = st.ownCard(r.user, r.need("cardNumber"));
        List<Object[]> items = st.fvItems(parent, r.list("activateAmt"), r.list("quantity"));
        BigDecimal total = BigDecimal.ZERO;
        List<String> paid = r.list("paidAmt"), quantities = r.list("quantity");
        for (int i = 0; i < paid.size() && i < quantities.size(); i++)
            total = total.add(GatewayState.money(paid.get(i)).multiply(new BigDecimal(quantities.get(i).trim())));
        Charge ch = st.chargeOf(r.user, r.get("paymentId"));
        if (ch == null || ch.applied || ch.reload || !ch.items.isEmpty()) {
            ch = st.newCharge(r.user, parent, r.need("transactionNumber"), r.need("paymentType"), total);
        }
        ch.card = parent;
        ch.items = items;
        st.apply(ch);
        if (!ch.applied) throw pending(ch);
        return ch.result.deepCopy();
    }

    private Object reserveCards(Req r) {
        releaseCards(r.user);
        List<String> codes = r.list("itemCodes"), quantities = r.list("quantities");
        if (codes.size() != quantities.size()) throw new Fault(E_INPUT, "itemCodes and quantities differ in length");
        JsonArray lackCodes = new JsonArray(), lackQuantities = new JsonArray();
        for (int i = 0; i < codes.size(); i++) {
            Product p = st.product(codes.get(i));
            int want = Integer.parseInt(quantities.get(i).trim()), got = Math.min(want, p.stock);
            p.stock -= got;
            r.user.reservations.merge(p.itemCode, got, Integer::sum);
            if (got < want) {
                lackCodes.add(p.itemCode);
                lackQuantities.add(want - got);
            }
        }
        JsonObject o = new JsonObject();
        o.add("lackItemCodes", lackCodes);
        o.add("lackQuantities", lackQuantities);
        return o;
    }

    private Object releaseCards(User u) {
        for (Map.Entry<String, Integer> e : u.reservations.entrySet()) st.product(e.getKey()).stock += e.getValue();
        u.reservations.clear();
        return new JsonObject();
    }

    private Charge charge(String id) {
        Charge ch = st.charges.get(id);
        if (ch == null) throw new Fault(E_NO_PAYMENT, "Unknown payment " + id);
        return ch;
    }

    /** The card form the app posts (PaymentFormEncoder): pays an authorized top-up, or opens a payment for a purchase. */
    private Object pspForm(Req r) {
        // an authorized top-up comes back with its payment id; a purchase brings the app's own reference
        Charge ch = blank(r.get("txnReference")) ? null : st.charges.get(r.get("txnReference"));
        if (ch == null) {
            User u = registered(r.need("mobileNo"));
            // no card number when the form only registers a card (isVoid=Y): nothing is credited
            Card c = blank(r.get("cardNo")) ? null : st.ownCard(u, r.get("cardNo"));
            ch = st.newCharge(u, c, r.get("txnReference"), "CC", r.money("txnAmount"));
        }
        boolean saved = !blank(r.get("cardToken")) && !blank(r.get("maskedCardNumber"));
        ch.cardToken = saved ? r.get("cardToken") : "tok_" + st.letters(16);
        ch.maskedCard = saved ? r.get("maskedCardNumber") : "411111******" + st.digits(4);
        ch.holder = ((blank(r.get("firstName")) ? "" : r.get("firstName")) + " " + (blank(r.get("lastName")) ? "" : r.get("lastName"))).trim();
        // the card's expiry as the form gives it, else that of a card issued now for three years; the brand from its number
        ch.expiry = blank(r.get("expiryDate")) ? new SimpleDateFormat("MM/yy").format(new Date(st.now() + 3 * YEAR_MS)) : r.get("expiryDate");
        char first = ch.maskedCard.charAt(0);
        ch.brand = !blank(r.get("paymentMethod")) ? r.get("paymentMethod") : first == '4' ? "VISA" : first == '5' ? "MASTERCARD" : first == '3' ? "AMEX" : "CARD";
        return paymentPage(ch, "pspProvider");
    }

    /** The JSON the bank-transfer page and GoPay receive: {buId, cardNo, mobileNo, txnAmount, quantity:[{actAmount, qty}]}. */
    private Charge jsonCharge(Req r, String method) {
        JsonObject j = r.json == null ? new JsonObject() : r.json;
        User u = registered(str(j, "mobileNo"));
        Card c = st.ownCard(u, str(j, "cardNo"));
        List<String> faces = new ArrayList<>(), quantities = new ArrayList<>();
        if (j.has("quantity")) for (JsonElement e : j.getAsJsonArray("quantity")) {
            faces.add(str(e.getAsJsonObject(), "actAmount"));
            quantities.add(str(e.getAsJsonObject(), "qty"));
        }
        Charge ch = st.newCharge(u, c, null, method, GatewayState.money(str(j, "txnAmount")));
        if (!quantities.isEmpty()) {
            ch.items = st.fvItems(c, faces, quantities);
        } else {
            st.checkReloadAmount(st.product(c.itemCode), ch.amount);
            ch.reload = true;
        }
        return ch;
    }

    /** The billing service's page: waits (and re-checks every 3 s) until the payment is marked paid, then tells the app. */
    private Page paymentPage(Charge ch, String kind) {
        String self = st.baseUrl + "/" + kind + "/" + ch.id;
        StringBuilder b = new StringBuilder();
        b.append("<p>Reference: ").append(ch.id).append("</p><p>Amount: ").append(ch.amount).append("</p>");
        if (kind.equals("snap")) b.append("<p>Transfer the amount to virtual account 8808").append(ch.id.substring(1)).append(".</p>");
        if (!ch.paid) {
            b.append("<p id=\"status\">Waiting for payment</p><script>setTimeout(function(){location.href='").append(self).append("';},3000);</script>");
            return Page.html("Payment", b.toString());
        }
        b.append("<p id=\"status\">Payment received</p><script>");
        if (kind.equals("pspProvider")) {
            JsonObject s = new JsonObject();
            s.addProperty("cardNumberMasked", ch.maskedCard);
            s.addProperty("cardToken", ch.cardToken);
            s.addProperty("paymentId", ch.id);
            s.addProperty("expiryDate", ch.expiry);
            s.addProperty("paymentType", ch.brand);
            s.addProperty("cardHolderName", ch.holder);
            b.append("JavaScriptInterface.paymentSuccess(JSON.stringify(").append(GSON.toJson(s)).append("));");
        } else if (kind.equals("snap")) {
            b.append("JavaScriptInterface.snapSuccess();");
        }
        return Page.html("Payment", b.append("</script>").toString());
    }

    private Page errorPage(String message) {
        return Page.html("Payment", "<p>" + esc(message) + "</p><script>JavaScriptInterface.paymentError(" + GSON.toJson(message) + ");</script>");
    }

    // ---------------------------------------------------------------- redeem, refund, transfer

    private Object offlineRedeem(Req r) {
        Card c = st.ownCard(r.user, r.need("cardNumber"));
        JsonObject store = cashier(c.buId, r.need("cashierId"))[0];
        boolean accepts = false;
        for (JsonElement code : store.getAsJsonArray("itemCodes")) accepts |= code.getAsString().equals(c.itemCode);
        if (!accepts) throw new Fault(E_NOT_REDEEMABLE, str(store, "name") + " does not accept this card.");
        return st.redeem(c, r.money("amount"), str(store, "name"));
    }

    private Object otp(Req r) {
        Card c = st.ownCard(r.user, r.get("cardNumber"));
        if (!"N".equals(c.state)) throw new Fault(E_CARD_STATE, "This card is no longer available.");
        st.otps.values().removeIf(o -> o[0] == c);
        String otp = st.digits(6);
        st.otps.put(otp, new Object[]{c, st.now() + OTP_MS});
        return obj("otp", otp);
    }

    private JsonObject refundable(Card c) {
        if (!st.product(c.itemCode).flag("isRefundable")) throw new Fault(E_NOT_REFUNDABLE, "This card cannot be refunded.");
        JsonObject o = new JsonObject();
        o.addProperty("refundableAmt", c.balance.subtract(c.bonus).subtract(c.transferred).max(BigDecimal.ZERO));
        o.addProperty("nonRefundableAmt", c.bonus);
        o.addProperty("remainingAmt", c.transferred);
        return o;
    }

    private Object confirmRefund(Req r) {
        Card c = st.ownCard(r.user, r.need("cardNumber"));
        JsonObject now = refundable(c);
        BigDecimal amount = r.money("refundableAmt");
        if (amount == null || amount.compareTo(now.get("refundableAmt").getAsBigDecimal()) != 0)
            throw new Fault(E_REFUND_CHANGED, "The refundable amount has changed. Please try again.");
        if (amount.signum() <= 0) throw new Fault(E_AMOUNT, "Nothing to refund.");
        BigDecimal previous = c.balance;
        c.balance = c.balance.subtract(amount);
        Txn t = st.txn(c, "F", amount, null, null, null);
        return st.txnResp(c, previous, t.ref);
    }

    /** Sends (part of) a card's value: the receiver gets it with the token (or, by mobile number, in pendingReceivings). */
    private Object transfer(Req r) {
        Card c = st.ownCard(r.user, r.get("cardNumber"));
        Product p = st.product(c.itemCode);
        if (!"T".equals(str(p.seed, "transferMode"))) throw new Fault(E_NOT_TRANSFERABLE, str(p.seed, "name") + " cannot be transferred.");
        if (!"N".equals(c.state) || "T".equals(c.transferState)) throw new Fault(E_CARD_STATE, "This card is no longer available.");
        BigDecimal amount = r.money("amount") == null || p.amount("faceValue") != null ? c.balance : r.money("amount");
        if (amount.signum() <= 0 || amount.compareTo(c.balance) > 0) throw new Fault(E_BALANCE, "Insufficient balance.");
        Transfer t = new Transfer();
        t.token = st.letters(12);
        t.card = c;
        t.amount = amount;
        t.approach = blank(r.get("approach")) ? "token" : r.get("approach");
        t.beneficiary = r.get("beneficiary");
        t.message = r.get("message");
        t.mediaType = r.get("mediaType");
        t.mediaUrl = r.get("mediaUrl");
        t.senderName = blank(r.get("senderName")) ? r.user.profile.get("firstName") : r.get("senderName");
        c.balance = c.balance.subtract(amount);
        c.bonus = c.bonus.min(c.balance);
        c.transferred = c.transferred.min(c.balance.subtract(c.bonus));
        if (c.balance.signum() == 0) c.transferState = "T";
        t.txn = st.txn(c, "T", amount, null, null, null);
        t.txn.status = "R";
        t.txn.approach = t.approach;
        t.txn.beneficiary = t.beneficiary;
        t.txn.message = t.message;
        t.txn.mediaType = t.mediaType;
        t.txn.mediaUrl = t.mediaUrl;
        t.txn.senderName = t.senderName;
        st.transfers.put(t.token, t);
        User receiver = st.userByNumber(t.beneficiary);
        if (receiver != null && receiver != r.user)
            st.message(receiver, c.buId, "T", "You received a gift", (t.senderName == null ? "A friend" : t.senderName)
                    + " sent you " + str(p.seed, "name") + " worth " + amount + ". Code: " + t.token, null, null);
        JsonObject o = new JsonObject();
        o.addProperty("sendingName", str(p.seed, "name"));
        o.addProperty("sendingUrl", st.baseUrl + "/receive/" + t.token);
        o.addProperty("sendingImageUrl", st.imageUrl(p.itemCode));
        o.addProperty("sendingDescription", "A " + str(p.seed, "name") + " gift worth " + amount + " is waiting for you. Code: " + t.token);
        o.addProperty("balance", n(c.balance));
        o.add("transferTokens", arr(Collections.singletonList(t.token)));
        return o;
    }

    private Object cancelTransfer(Req r) {
        Card c = st.ownCard(r.user, r.get("cardNumber"));
        Transfer found = null;
        for (Transfer t : st.transfers.values())
            if (t.card == c && "R".equals(t.status) && (blank(r.get("transferId")) || t.token.equals(r.get("transferId")) || t.txn.ref.equals(r.get("transferId")))) found = t;
        if (found == null) throw new Fault(E_TRANSFER, "No transfer of this card is waiting.");
        st.cancelTransfer(found);
        return new JsonObject();
    }

    private Object receivePending(Req r) {
        JsonArray a = new JsonArray();
        if ("token".equals(r.get("approach")) || blank(r.get("approach"))) {
            Transfer t = st.transfers.get(r.need("identity").trim().toUpperCase());
            if (t == null || !"R".equals(t.status)) throw new Fault(E_TRANSFER, "This gift code is invalid or was already used.");
            a.add(st.receive(r.user, t));
        } else {
            for (Transfer t : st.pendingFor(r.user.msisdn)) a.add(st.receive(r.user, t));
        }
        JsonObject o = new JsonObject();
        o.add("cardNumbers", a);
        return o;
    }

    // ---------------------------------------------------------------- resources and files

    private Object images(Req r) {
        JsonArray a = new JsonArray();
        if (st.startedAt >= r.since())
            for (JsonElement e : st.seed.getAsJsonArray("images")) a.add(image(str(e.getAsJsonObject(), "name"), e.getAsJsonObject(), null));
        JsonObject o = new JsonObject();
        o.add("images", a);
        return o;
    }

    private Object banners(Req r) {
        JsonArray a = new JsonArray();
        Bu bu = st.bu(r.get("buId"));
        if (st.startedAt >= r.since())
            for (JsonElement e : bu.banners) a.add(image(str(e.getAsJsonObject(), "name"), e.getAsJsonObject(), str(e.getAsJsonObject(), "link")));
        JsonObject o = new JsonObject();
        o.add("images", a);
        return o;
    }

    private JsonObject image(String name, JsonObject seed, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.imageUrl(name));
        o.addProperty("sort", seed.has("sort") ? seed.get("sort").getAsInt() : 0);
        o.addProperty("link", link);
        return o;
    }

    private static String mediaKey(Req r) {
        return r.get("bucket") + "/" + r.get("folder") + "/" + r.get("name");
    }

    /** An upload (TransferUtility's PutObject): keeps the bytes and answers the MD5 as ETag, as S3 does. */
    private Object putMedia(Req r) throws Exception {
        String type = blank(r.get("contentType")) || "null".equals(r.get("contentType")) ? "application/octet-stream" : r.get("contentType");
        // Any Content-MD5 header sent with the upload is not checked against the body here,
        // whereas S3 rejects a PutObject whose Content-MD5 does not match the received bytes.
        st.media.put(mediaKey(r), new Object[]{type, r.body});
        Page p = new Page("application/xml", new byte[0]);
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(r.body)) hex.append(String.format("%02x", b));
        p.etag = hex.toString();
        return p;
    }

    private Object getMedia(Req r) {
        Object[] o = st.media.get(mediaKey(r));
        // A key with no stored object gets a 404 carrying this server's JSON error body, whereas
        // S3 answers a missing key with a 404 whose body is an XML NoSuchKey error.
        if (o == null) throw new NotFound();
        // The read sets no ETag header here, because the Page's etag stays null, whereas S3's
        // GetObject returns the object's ETag with the bytes.
        return new Page((String) o[0], (byte[]) o[1]);
    }

    /** Placeholder art: one solid colour per image, from the seed (products, banners, images). */
    private Object imageFile(Req r) throws IOException {
        String name = r.get("name").replaceAll("\\.png$", "");
        String color = null;
        boolean back = name.endsWith("_back");
        String key = back ? name.substring(0, name.length() - 5) : name;
        if (st.products.containsKey(key)) color = str(st.products.get(key).seed, "color");
        for (JsonElement e : st.seed.getAsJsonArray("images")) if (key.equals(str(e.getAsJsonObject(), "name"))) color = str(e.getAsJsonObject(), "color");
        for (Bu bu : st.bus.values()) {
            for (JsonElement e : bu.banners) if (key.equals(str(e.getAsJsonObject(), "name"))) color = str(e.getAsJsonObject(), "color");
            if (key.equals("logo_" + bu.id)) color = "#37474F";
        }
        if (key.equals("membercard")) color = "#283593";
        if (color == null) throw new NotFound();
        Color c = Color.decode(color);
        if (back) c = c.darker();
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Page("image/png", out.toByteArray());
    }

    /** The page a web-view voucher (redeem type 6) shows at the till. */
    private Object voucherPage(Req r) {
        Card c = st.cards.get(r.get("cardNumber"));
        if (c == null || st.product(c.itemCode).redeemType() != 6) throw new NotFound();
        return Page.html(str(st.product(c.itemCode).seed, "name"), "<p>Voucher " + c.number + "</p><p>Value: " + c.balance + "</p><p>"
                + ("N".equals(c.state) ? "Valid" : "Already used") + "</p>");
    }

    /** The link a receiver of a transfer opens. */
    private Object receivePage(Req r) {
        Transfer t = st.transfers.get(r.get("token"));
        if (t == null) throw new Fault(E_TRANSFER, "Unknown gift");
        String name = str(st.product(t.card.itemCode).seed, "name");
        return Page.html("A gift for you", "R".equals(t.status)
                ? "<p>" + esc(name) + " worth " + t.amount + ".</p><p>Open the app and import the code <b>" + t.token + "</b>.</p>"
                : "<p>This gift was already received or cancelled.</p>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
