// Stand-in of the app's REST server (see GatewayServer): the in-memory state (users, SMS codes,
// cards, transactions, messages, payments, transfers, ...) and the business rules the endpoints apply.
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GatewayState {

    /** A business error: sent as HTTP 200 with {"error":{"code":N,"message":"..."}}. */
    static final class Fault extends RuntimeException {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int E_INPUT = 20001, E_PHONE = 21001, E_SMS_CODE = 21002, E_SESSION = 21003, E_PHONE_TAKEN = 21004,
            E_MEMBER_CARD = 21010, E_EMAIL_CODE = 21020, E_PASSCODE = 22001, E_BLOCKED = 22002, E_NO_USER = 22003,
            E_NO_BU = 23001, E_NOT_MEMBER = 23002, E_NO_CARD = 24001, E_BALANCE = 24002, E_AMOUNT = 24003,
            E_NOT_REFUNDABLE = 24004, E_REFUND_CHANGED = 24005, E_NOT_REDEEMABLE = 24006, E_CARD_STATE = 24009,
            E_NO_PRODUCT = 25001, E_NO_CATEGORY = 25002, E_TRANSFER = 26001, E_OWN_TRANSFER = 26002,
            E_NOT_TRANSFERABLE = 26003, E_NO_MEAN = 27001, E_NO_STORE = 28001, E_STOCK = 28002, E_OTP = 28003,
            E_NO_PAYMENT = 29001, E_UNPAID = 29005, E_PENDING = 29006, E_NO_ACTIVATION = 32001, E_UPGRADE = 34005;

    static final int MAX_PASSCODE_ATTEMPTS = 5;
    static final long YEAR_MS = 365L * 24 * 3600 * 1000, OTP_MS = 5 * 60 * 1000;

    // ---- model ----

    static final class Bu {
        String id, name, companyName, currency;
        boolean isPublic;
        int profileVisible;
        List<String> paymentSet = new ArrayList<>();
        JsonArray means, employees, banners;
    }

    static final class Product {
        String itemCode, buId;
        JsonObject seed;
        int stock;
        List<String> children = new ArrayList<>();

        int redeemType() { return seed.has("redeemType") ? seed.get("redeemType").getAsInt() : 0; }

        boolean flag(String key) { return seed.has(key) && seed.get(key).getAsInt() == 1; }

        BigDecimal amount(String key) { return seed.has(key) ? seed.get(key).getAsBigDecimal() : null; }
    }

    static final class User {
        String msisdn, passcode, passphrase, memberId, currentBu, memberCardNumber, fcmToken, locale, zendeskMergedFrom;
        boolean registered, blocked;
        int failedAttempts;
        Map<String, String> profile = new LinkedHashMap<>();
        Set<String> bus = new LinkedHashSet<>();
        List<JsonObject> payments = new ArrayList<>();
        Map<String, Integer> reservations = new LinkedHashMap<>();
        Map<String, String> linkedEmails = new LinkedHashMap<>();
    }

    static final class Card {
        String number, token, state = "N", transferState = "N", itemCode, buId, parent;
        /** bonus and transferred: the parts of the balance that came as a bonus and by transfer (not refundable). */
        BigDecimal balance = BigDecimal.ZERO, bonus = BigDecimal.ZERO, transferred = BigDecimal.ZERO;
        long expiry, lastTxn, updatedAt;
        User owner;
    }

    static final class Txn {
        String ref, store, card, type, approach, paymentType, paymentId, paymentInfo, beneficiary, status = "Y",
                senderName, message, mediaType, mediaUrl, buId;
        BigDecimal amount, balance, discount;
        long time, updatedAt;
        User owner;
    }

    static final class Message {
        String seq, type, status = "U", title, content, card, sender, receiver, mediaType, mediaUrl, buId;
        long time, updatedAt;
        User owner;
    }

    /** An SMS (or login) session: accessId, resetId, confirmedId, registrationId all live here. */
    static final class Challenge {
        String id, purpose, msisdn, code, owner, extra, emailCode, email;
        boolean confirmed;
    }

    static final class Transfer {
        String token, approach, beneficiary, message, mediaType, mediaUrl, senderName, status = "R";
        BigDecimal amount;
        Card card;
        Txn txn;
    }

    /** A payment at the billing service: unpaid until a test marks it paid. */
    static final class Charge {
        String id, ref, method;
        User user;
        Card card;
        String cardToken, maskedCard, holder, expiry, brand; // what the card page reports back to the app
        BigDecimal amount;
        List<Object[]> items = new ArrayList<>(); // {Product, faceValue, quantity} for fixed-value purchases
        boolean reload, paid, applied;
        JsonObject result;
    }

    static final class Activation {
        String registrationId, code, emailToken, seqno;
        User user;
        Bu bu;
        JsonObject employee;
        boolean done;
    }

    // ---- state ----

    final JsonObject seed;
    final String baseUrl;
    final long startedAt = System.currentTimeMillis();
    final SecureRandom random = new SecureRandom();
    final Map<String, Bu> bus = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> formerNumbers = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Challenge> challenges = new LinkedHashMap<>();
    final Map<String, Transfer> transfers = new LinkedHashMap<>();
    final Map<String, Charge> charges = new LinkedHashMap<>();
    final Map<String, Activation> activations = new LinkedHashMap<>();
    final Map<String, Object[]> otps = new LinkedHashMap<>(); // otp -> {Card, expiry}
    final Map<String, Object[]> media = new LinkedHashMap<>(); // bucket/folder/name -> {content type, bytes}
    final Map<String, String> smsOutbox = new LinkedHashMap<>(); // msisdn -> last code
    final Map<String, String> emailOutbox = new LinkedHashMap<>(); // address -> last code or link
    final Set<String> usedMemberCards = new LinkedHashSet<>();
    long counter = 1000;

    GatewayState(Path seedFile, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        this.seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("businessUnits")) {
            JsonObject o = e.getAsJsonObject();
            Bu bu = new Bu();
            bu.id = str(o, "buId");
            bu.name = str(o, "buName");
            bu.companyName = str(o, "companyName");
            bu.currency = str(o, "currency");
            bu.isPublic = o.has("public") && o.get("public").getAsBoolean();
            bu.profileVisible = o.has("isProfileVisible") ? o.get("isProfileVisible").getAsInt() : 1;
            for (JsonElement t : o.getAsJsonArray("paymentSet")) bu.paymentSet.add(t.getAsString());
            bu.means = o.has("paymentMeans") ? o.getAsJsonArray("paymentMeans") : new JsonArray();
            bu.employees = o.has("employees") ? o.getAsJsonArray("employees") : new JsonArray();
            bu.banners = o.has("banners") ? o.getAsJsonArray("banners") : new JsonArray();
            bus.put(bu.id, bu);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            Product p = new Product();
            p.seed = e.getAsJsonObject();
            p.itemCode = str(p.seed, "itemCode");
            p.buId = str(p.seed, "buId");
            p.stock = p.seed.has("stock") ? p.seed.get("stock").getAsInt() : 0;
            if (p.seed.has("childItemCodes")) for (JsonElement c : p.seed.getAsJsonArray("childItemCodes")) p.children.add(c.getAsString());
            products.put(p.itemCode, p);
        }
    }

    // ---- small helpers ----

    /** How far the server's clock is set from the real one (tests date transactions in the past). */
    long clockShift;

    long now() { return System.currentTimeMillis() + clockShift; }

    String next(String prefix, int digits) { return prefix + String.format("%0" + digits + "d", ++counter); }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String letters(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static BigDecimal n(BigDecimal v) { return v == null ? null : round(v); }

    static BigDecimal money(String s) {
        if (blank(s)) return null;
        try {
            return round(new BigDecimal(s.trim()));
        } catch (NumberFormatException e) {
            throw new Fault(E_INPUT, "Invalid amount: " + s);
        }
    }

    /** Two decimals at most, whole amounts without decimals (never exponent notation). */
    static BigDecimal round(BigDecimal v) {
        BigDecimal r = v.setScale(2, RoundingMode.HALF_UP);
        return r.remainder(BigDecimal.ONE).signum() == 0 ? r.setScale(0, RoundingMode.UNNECESSARY) : r;
    }

    String imageUrl(String name) { return baseUrl + "/images/" + name + ".png"; }

    Bu bu(String id) {
        Bu bu = id == null ? null : bus.get(id);
        if (bu == null) throw new Fault(E_NO_BU, "Unknown business unit " + id);
        return bu;
    }

    Bu publicBu() {
        for (Bu b : bus.values()) if (b.isPublic) return b;
        return bus.values().iterator().next();
    }

    Product product(String itemCode) {
        Product p = itemCode == null ? null : products.get(itemCode);
        if (p == null) throw new Fault(E_NO_PRODUCT, "Unknown product " + itemCode);
        return p;
    }

    User userByNumber(String msisdn) {
        if (msisdn == null) return null;
        User u = users.get(msisdn);
        return u != null ? u : formerNumbers.get(msisdn);
    }

    Card ownCard(User u, String number) {
        Card c = number == null ? null : cards.get(number);
        if (c == null || c.owner != u) throw new Fault(E_NO_CARD, "Card " + number + " not found");
        return c;
    }

    void touch(Card c) {
        c.updatedAt = now();
    }

    void checkMember(User u, String buId) {
        bu(buId);
        if (!u.bus.contains(buId)) throw new Fault(E_NOT_MEMBER, "You are not a member of " + buId);
    }

    // ---- SMS sessions ----

    Challenge challenge(String purpose, String msisdn, String owner, boolean withCode) {
        Challenge c = new Challenge();
        c.id = letters(12);
        c.purpose = purpose;
        c.msisdn = msisdn;
        c.owner = owner;
        if (withCode) {
            c.code = digits(smsDigits());
            smsOutbox.put(msisdn, c.code);
        }
        challenges.put(c.id, c);
        return c;
    }

    int smsDigits() {
        JsonObject p = seed.getAsJsonObject("systemParameters");
        return p.has("smsDigits") ? p.get("smsDigits").getAsInt() : 6;
    }

    Challenge findChallenge(String id, String msisdn, String purpose) {
        Challenge c = id == null ? null : challenges.get(id);
        if (c == null || !c.msisdn.equals(msisdn) || (purpose != null && !purpose.equals(c.purpose)))
            throw new Fault(E_SESSION, "The session has expired. Please start again.");
        return c;
    }

    void checkCode(Challenge c, String code) {
        if (c.code == null || !c.code.equals(code)) throw new Fault(E_SMS_CODE, "The verification code is incorrect.");
        c.confirmed = true;
    }

    /** Checks a passcode; wrong ones count towards the block. Returns false when the user is (now) blocked. */
    boolean passcodeOk(User u, String password) {
        if (u.blocked) return false;
        if (u.passcode != null && u.passcode.equals(password)) {
            u.failedAttempts = 0;
            return true;
        }
        if (++u.failedAttempts >= MAX_PASSCODE_ATTEMPTS) {
            u.blocked = true;
            return false;
        }
        throw new Fault(E_PASSCODE, "Passcode incorrect. " + (MAX_PASSCODE_ATTEMPTS - u.failedAttempts) + " attempts left.");
    }

    // ---- users, cards and messages ----

    User createUser(String msisdn, String passcode, String buId) {
        User u = new User();
        u.msisdn = msisdn;
        u.passcode = passcode;
        u.passphrase = letters(32);
        u.memberId = next("M", 8);
        u.registered = true;
        users.put(msisdn, u);
        join(u, bu(buId));
        message(u, buId, "S", "Welcome", "Your wallet is ready. Top up a card to get started.", null, null);
        return u;
    }

    /** Makes the user a member of the business unit and issues its cards. */
    void join(User u, Bu bu) {
        u.currentBu = bu.id;
        if (!u.bus.add(bu.id)) return;
        for (Product p : products.values()) {
            if (!bu.id.equals(p.buId) || !p.seed.has("issue") || !p.seed.get("issue").getAsBoolean()) continue;
            Card c = issueCard(u, p, null, p.amount("initialBalance"));
            if (c.balance.signum() > 0) txn(c, "A", c.balance, null, null, null);
        }
    }

    Card issueCard(User u, Product p, String parent, BigDecimal balance) {
        Card c = new Card();
        c.number = next("60", 14);
        c.itemCode = p.itemCode;
        c.buId = p.buId;
        c.owner = u;
        c.parent = parent;
        c.balance = balance == null ? BigDecimal.ZERO : balance;
        c.expiry = now() + YEAR_MS;
        int type = p.redeemType();
        c.token = type == 6 ? baseUrl + "/voucher/" + c.number : type == 5 ? "PROMO-" + letters(8) : type == 7 ? digits(6) : digits(16);
        touch(c);
        cards.put(c.number, c);
        return c;
    }

    Txn txn(Card c, String type, BigDecimal amount, String store, String paymentType, String paymentId) {
        Txn t = new Txn();
        t.ref = next("T", 10);
        t.time = t.updatedAt = now();
        t.owner = c.owner;
        t.buId = c.buId;
        t.card = c.number;
        t.type = type;
        t.amount = amount;
        t.balance = c.balance;
        t.store = store;
        t.paymentType = paymentType;
        t.paymentId = paymentId;
        c.lastTxn = t.time;
        touch(c);
        txns.add(t);
        return t;
    }

    Message message(User u, String buId, String type, String title, String content, String cardNumber, String seq) {
        Message m = new Message();
        m.seq = seq != null ? seq : next("", 6);
        m.owner = u;
        m.buId = buId;
        m.type = type;
        m.title = title;
        m.content = content;
        m.card = cardNumber;
        m.receiver = u.msisdn;
        m.time = m.updatedAt = now();
        messages.add(m);
        return m;
    }

    // ---- JSON views (exactly the keys the app's models read) ----

    JsonObject cardJson(Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("cardNumber", c.number);
        o.addProperty("token", c.token);
        o.addProperty("state", c.state);
        o.addProperty("transferState", c.transferState);
        o.addProperty("itemCode", c.itemCode);
        o.addProperty("balance", n(c.balance));
        o.addProperty("expiryDate", c.expiry);
        o.addProperty("lastTransactionTime", c.lastTxn);
        o.addProperty("buId", c.buId);
        o.addProperty("bonus", n(c.bonus));
        o.addProperty("parentCard", c.parent);
        return o;
    }

    static final String[] PRODUCT_KEYS = {"itemCode", "name", "category", "currency", "transferMode", "redeemType", "barcodeType",
            "isFixedValue", "isRoundingBonus", "isRedeemable", "isReloadable", "isRefundable", "isCustomBonusBlock", "isNeededPwd",
            "termsAndConditions", "productInstructions", "redemptionInstructions", "hashTag", "reloadMinAmt", "reloadMaxAmt",
            "reloadAmtInterval", "reloadAmtList", "faceValue", "bonusRate", "paymentMean", "childItemCodes"};

    JsonObject productJson(Product p, boolean withStatus) {
        JsonObject o = new JsonObject();
        for (String k : PRODUCT_KEYS) if (p.seed.has(k)) o.add(k, p.seed.get(k).deepCopy());
        // A product that can't be reloaded has no reload amounts: an empty list, never a missing one.
        if (!o.has("reloadAmtList")) o.add("reloadAmtList", new JsonArray());
        o.addProperty("pspId", str(seed.getAsJsonObject("systemParameters"), "defaultPspId"));
        o.addProperty("imageUrl", imageUrl(p.itemCode));
        o.addProperty("backImageUrl", imageUrl(p.itemCode + "_back"));
        if (withStatus) o.addProperty("status", "A");
        return o;
    }

    JsonObject txnJson(Txn t) {
        JsonObject o = new JsonObject();
        o.addProperty("referenceNumber", t.ref);
        o.addProperty("time", t.time);
        o.addProperty("store", t.store);
        o.addProperty("cardNumber", t.card);
        o.addProperty("type", t.type);
        o.addProperty("amount", n(t.amount));
        o.addProperty("balance", n(t.balance));
        o.addProperty("approach", t.approach);
        o.addProperty("paymentType", t.paymentType);
        o.addProperty("paymentId", t.paymentId);
        o.addProperty("paymentInfo", t.paymentInfo);
        o.addProperty("beneficiary", t.beneficiary);
        o.addProperty("status", t.status);
        o.addProperty("senderName", t.senderName);
        o.addProperty("message", t.message);
        o.addProperty("mediaType", t.mediaType);
        o.addProperty("mediaUrl", t.mediaUrl);
        o.addProperty("discountAmount", n(t.discount));
        return o;
    }

    JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("seqNumber", m.seq);
        o.addProperty("msgType", m.type);
        o.addProperty("status", m.status);
        o.addProperty("title", m.title);
        o.addProperty("content", m.content);
        o.addProperty("time", m.time);
        o.addProperty("cardNumber", m.card);
        o.addProperty("senderId", m.sender);
        o.addProperty("receiverId", m.receiver);
        o.addProperty("mediaType", m.mediaType);
        o.addProperty("mediaUrl", m.mediaUrl);
        return o;
    }

    JsonObject sponsorJson(Bu bu, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("buId", bu.id);
        o.addProperty("buName", bu.name);
        o.addProperty("logoImgUrl", imageUrl("logo_" + bu.id));
        o.addProperty("themeUrl", (String) null);
        o.addProperty("isProfileVisible", bu.profileVisible);
        o.addProperty("isLinkedToEmail", u != null && u.linkedEmails.containsKey(bu.id) ? 1 : 0);
        return o;
    }

    JsonArray paymentSet(Bu bu) {
        JsonArray a = new JsonArray();
        for (String s : bu.paymentSet) a.add(s);
        return a;
    }

    /** TxnResp: balance, bonus, expiryDate, previousBalance, referenceNumber. */
    JsonObject txnResp(Card c, BigDecimal previous, String ref) {
        JsonObject o = new JsonObject();
        o.addProperty("balance", n(c.balance));
        o.addProperty("bonus", n(c.bonus));
        o.addProperty("expiryDate", c.expiry);
        o.addProperty("previousBalance", n(previous));
        o.addProperty("referenceNumber", ref);
        return o;
    }

    /** TxnResp + the card's token (TransactionCommonResponse_V_0_3_7). */
    JsonObject txnRespWithToken(Card c, BigDecimal previous, String ref) {
        JsonObject o = txnResp(c, previous, ref);
        o.addProperty("token", c.token);
        return o;
    }

    JsonObject profileJson(User u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"firstName", "lastName", "email", "gender", "birthday", "city", "address", "zipCode",
                "idCardNumber", "employeeId"})
            o.addProperty(k, u.profile.get(k));
        o.addProperty("memberCardNumber", u.memberCardNumber);
        o.addProperty("memberCardImageUrl", u.memberCardNumber == null ? null : imageUrl("membercard"));
        o.addProperty("memberCardStatus", u.memberCardNumber == null ? 0 : 1);
        o.addProperty("memberId", u.memberId);
        return o;
    }

    // ---- money movements ----

    void checkReloadAmount(Product p, BigDecimal amount) {
        if (!p.flag("isReloadable")) throw new Fault(E_AMOUNT, p.seed.get("name").getAsString() + " cannot be topped up.");
        if (amount == null || amount.signum() <= 0) throw new Fault(E_AMOUNT, "Please enter an amount.");
        BigDecimal min = p.amount("reloadMinAmt"), max = p.amount("reloadMaxAmt"), step = p.amount("reloadAmtInterval");
        if (min != null && amount.compareTo(min) < 0 || max != null && amount.compareTo(max) > 0)
            throw new Fault(E_AMOUNT, "The amount must be between " + min + " and " + max + ".");
        if (step != null && step.signum() > 0 && amount.subtract(min == null ? BigDecimal.ZERO : min).remainder(step).signum() != 0)
            throw new Fault(E_AMOUNT, "The amount must be in steps of " + step + ".");
    }

    JsonObject credit(Charge ch) {
        Card c = ch.card;
        Product p = product(c.itemCode);
        BigDecimal previous = c.balance;
        // bonusRate is a percentage (the app shows it with "%" and divides it by 100)
        BigDecimal rate = p.amount("bonusRate") == null ? BigDecimal.ZERO : p.amount("bonusRate").movePointLeft(2);
        BigDecimal bonus = ch.amount.multiply(rate);
        bonus = p.flag("isRoundingBonus") ? bonus.setScale(0, RoundingMode.HALF_UP) : round(bonus);
        c.balance = c.balance.add(ch.amount);
        Txn t = txn(c, "L", ch.amount, null, ch.method, ch.id);
        if (bonus.signum() > 0) {
            c.balance = c.balance.add(bonus);
            c.bonus = c.bonus.add(bonus);
            txn(c, "O", bonus, null, null, null);
        }
        message(c.owner, c.buId, "S", "Top-up received", "Your " + str(p.seed, "name") + " was topped up by " + ch.amount
                + (bonus.signum() > 0 ? " plus a bonus of " + bonus : "") + ".", c.number, null);
        return txnRespWithToken(c, previous, t.ref);
    }

    /** Issues the bought fixed-value cards under the parent card. */
    JsonObject issue(Charge ch) {
        Card parent = ch.card;
        JsonArray numbers = new JsonArray();
        String ref = null;
        for (Object[] item : ch.items) {
            Product p = (Product) item[0];
            int qty = (Integer) item[2];
            int reserved = ch.user.reservations.getOrDefault(p.itemCode, 0);
            int fromReserve = Math.min(reserved, qty);
            ch.user.reservations.put(p.itemCode, reserved - fromReserve);
            p.stock = Math.max(0, p.stock - (qty - fromReserve));
            for (int i = 0; i < qty; i++) {
                Card c = issueCard(ch.user, p, parent.number, (BigDecimal) item[1]);
                Txn t = txn(c, "A", c.balance, null, ch.method, ch.id);
                if (ref == null) ref = t.ref;
                numbers.add(c.number);
            }
        }
        parent.lastTxn = now();
        touch(parent);
        message(ch.user, parent.buId, "S", "Vouchers issued", numbers.size() + " voucher(s) were added to your wallet.", parent.number, null);
        return txnResp(parent, parent.balance, ref);
    }

    /** Marks a payment paid and, if it is bound to a top-up or purchase, applies it. */
    boolean markPaid(String id) {
        Charge ch = charges.get(id);
        if (ch == null) for (Charge c : charges.values()) if (id.equals(c.ref)) ch = c;
        if (ch == null) return false;
        ch.paid = true;
        apply(ch);
        return true;
    }

    void apply(Charge ch) {
        if (!ch.paid || ch.applied || ch.card == null || (!ch.reload && ch.items.isEmpty())) return;
        ch.applied = true;
        ch.result = ch.reload ? credit(ch) : issue(ch);
    }

    Charge newCharge(User u, Card card, String ref, String method, BigDecimal amount) {
        Charge ch = new Charge();
        ch.id = next("P", 10);
        ch.ref = ref;
        ch.user = u;
        ch.card = card;
        ch.method = method;
        ch.amount = amount;
        charges.put(ch.id, ch);
        return ch;
    }

    Charge chargeOf(User u, String idOrRef) {
        if (blank(idOrRef)) return null;
        Charge ch = charges.get(idOrRef);
        if (ch != null && ch.user == u) return ch;
        for (Charge c : charges.values()) if (c.user == u && idOrRef.equals(c.ref)) return c;
        return null;
    }

    /** Items of a fixed-value purchase: parallel face values and quantities, matched to the parent's children. */
    List<Object[]> fvItems(Card parent, List<String> faceValues, List<String> quantities) {
        Product pp = product(parent.itemCode);
        if (pp.children.isEmpty()) throw new Fault(E_NO_PRODUCT, str(pp.seed, "name") + " has no vouchers to buy.");
        List<Object[]> items = new ArrayList<>();
        for (int i = 0; i < quantities.size(); i++) {
            int qty = Integer.parseInt(quantities.get(i).trim());
            if (qty <= 0) continue;
            BigDecimal face = money(i < faceValues.size() ? faceValues.get(i) : null);
            Product child = null;
            for (String code : pp.children) {
                Product c = product(code);
                if (c.amount("faceValue") != null && face != null && c.amount("faceValue").compareTo(face) == 0) child = c;
            }
            if (child == null) throw new Fault(E_NO_PRODUCT, "No voucher with the value " + face);
            int available = child.stock + parent.owner.reservations.getOrDefault(child.itemCode, 0);
            if (available < qty) throw new Fault(E_STOCK, str(child.seed, "name") + ": only " + available + " left.");
            items.add(new Object[]{child, face, qty});
        }
        if (items.isEmpty()) throw new Fault(E_INPUT, "Please choose at least one voucher.");
        return items;
    }

    JsonObject redeem(Card c, BigDecimal amount, String store) {
        Product p = product(c.itemCode);
        if (!p.flag("isRedeemable")) throw new Fault(E_NOT_REDEEMABLE, str(p.seed, "name") + " cannot be redeemed here.");
        if (!"N".equals(c.state) || "T".equals(c.transferState)) throw new Fault(E_CARD_STATE, "This card is no longer available.");
        if (amount == null || amount.signum() <= 0) throw new Fault(E_AMOUNT, "Please enter an amount.");
        if (amount.compareTo(c.balance) > 0) throw new Fault(E_BALANCE, "Insufficient balance.");
        BigDecimal previous = c.balance;
        c.balance = c.balance.subtract(amount);
        c.bonus = c.bonus.subtract(amount).max(BigDecimal.ZERO).min(c.balance);
        c.transferred = c.transferred.min(c.balance.subtract(c.bonus));
        if (p.amount("faceValue") != null && c.balance.signum() == 0) c.state = "U";
        Txn t = txn(c, "P", amount, store, null, null);
        return txnResp(c, previous, t.ref);
    }

    // ---- company accounts ----

    void activate(Activation a) {
        a.done = true;
        User u = a.user;
        join(u, a.bu);
        u.currentBu = a.bu.id;
        String employeeId = str(a.employee, "employeeId"), idCard = str(a.employee, "idCardNumber");
        if (employeeId != null) u.profile.put("employeeId", employeeId);
        if (idCard != null) u.profile.put("idCardNumber", idCard);
        if (str(a.employee, "email") != null) u.linkedEmails.put(a.bu.id, str(a.employee, "email"));
        message(u, a.bu.id, "A", "Company account activated", "Your " + a.bu.name + " account is active.", null, a.seqno);
    }

    JsonObject activationResult(Bu bu) {
        JsonObject o = new JsonObject();
        o.addProperty("sponsorBu", bu.id);
        o.add("paymentMean", paymentSet(bu));
        return o;
    }

    // ---- transfers ----

    void cancelTransfer(Transfer t) {
        Card c = t.card;
        c.balance = c.balance.add(t.amount);
        c.transferState = "N";
        touch(c);
        t.status = "N";
        t.txn.status = "N";
        t.txn.updatedAt = now();
    }

    JsonObject receive(User u, Transfer t) {
        if (t.card.owner == u) throw new Fault(E_OWN_TRANSFER, "You cannot receive your own gift.");
        Product p = product(t.card.itemCode);
        Card c = issueCard(u, p, null, t.amount);
        c.expiry = t.card.expiry;
        c.transferred = t.amount;
        Txn r = txn(c, "C", t.amount, null, null, null);
        r.approach = t.approach;
        r.senderName = t.senderName;
        r.message = t.message;
        r.mediaType = t.mediaType;
        r.mediaUrl = t.mediaUrl;
        r.beneficiary = u.msisdn;
        t.status = "Y";
        t.txn.status = "Y";
        t.txn.updatedAt = now();
        JsonObject o = new JsonObject();
        o.addProperty("cardNumber", c.number);
        o.addProperty("token", c.token);
        o.addProperty("amount", n(t.amount));
        o.addProperty("message", t.message);
        o.addProperty("mediaType", t.mediaType);
        o.addProperty("mediaUrl", t.mediaUrl);
        o.addProperty("retailerName", bu(c.buId).name);
        return o;
    }

    List<Transfer> pendingFor(String msisdn) {
        List<Transfer> list = new ArrayList<>();
        for (Transfer t : transfers.values()) if ("R".equals(t.status) && msisdn.equals(t.beneficiary)) list.add(t);
        return list;
    }

    /** The first store of the card's business unit that accepts it. */
    String storeAccepting(Card c) {
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (c.buId.equals(str(s, "buId")) && s.getAsJsonArray("itemCodes").contains(new JsonPrimitive(c.itemCode))) return str(s, "name");
        }
        return null;
    }
}
