// Stand-in for the game platform's server, which can't be had here: the auth and billing APIs
// (/auth/..., /billing/..., JSON in and out, the names and return codes the SDK's models and
// screens use), the send-e-mail GET, the settings file /sdk_config/<pkg>/<ver>/sdkconfig.json,
// the debug-log sink, and Twitter's OAuth 1.0a and account/verify_credentials endpoints that
// twitter4j calls. It runs on loopback with the JDK's HTTP server and keeps members, session
// tickets, linked SNS accounts, orders and OAuth tokens in memory; every answer is worked out
// from the requests. Test hooks: setMaintenance, setNotice, setUpdate, setGameNotice, ban,
// setRest, expireSessions, setAutoCreateNickname, setNotFound, getRequests.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the SDK's HTTP calls on a loopback port: handle reads each request and sends /twitter/
 * paths to twitter and /auth/ and /billing/ paths to api. It serves the settings file and the
 * debug-log path as well, and records the method, path, body and answer of every request in
 * requests. Members, tickets, orders and tokens are read and changed only under the instance's
 * lock, which handle's routing and the test hooks hold. API methods end a call early by throwing
 * Fail, which handle turns into ReturnCode and ReturnMessage; any other runtime error gives 11000,
 * and maintenance gives 200 before any routing.
 */
public class GameServer {

    /** One request as received: method, path with its query, body, and the answer's body. */
    public static final class Request {
        public final String method, path, body, answer;

        Request(String method, String path, String body, String answer) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.answer = answer;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body + " -> " + answer;
        }
    }

    private static final long NICKNAME_CHANGE_PERIOD = 24L * 60 * 60 * 1000;
    private static final String[] ACCOUNT_TYPES = { "Guest", "Email", "Facebook", "Twitter" };
    /** Catalog: item id, market item id, item type, in-game cash, price tier. */
    private static final String[][] ITEMS = {
        { "gem100", "gem_100", "consumable", "100", "1" },
        { "gem550", "gem_550", "consumable", "550", "5" },
        { "gem1200", "gem_1200", "consumable", "1200", "10" },
    };

    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();

    private static GameServer shared;

    private final HttpServer http;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final List<Request> requests = new ArrayList<Request>();

    private final Map<Long, Member> members = new HashMap<Long, Member>();
    /** "<type>:<id>" of an SNS or e-mail account to its member. */
    private final Map<String, Member> accounts = new HashMap<String, Member>();
    /** Session ticket to the member it serves, -1 for a ticket without member. */
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Set<String> staleSessions = new HashSet<String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Set<String> marketOrders = new HashSet<String>();
    /** Twitter request token to {secret, callback, verifier}; access token to {secret, user id}. */
    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    private final Map<String, String[]> accessTokens = new HashMap<String, String[]>();
    private long nextMemberNo = 1000001;
    private int nextOrder = 1;
    private long twitterUserCreated;
    private KeyPair billingKeys;

    private boolean maintenance;
    private JsonObject notice;
    private JsonObject update;
    private JsonObject gameNotice;
    private int gameNoticeSeqNo;
    private boolean autoCreateNickname = true;
    /** Path to the number of answers it still gives before its one 404. */
    private final Map<String, Integer> notFound = new HashMap<String, Integer>();

    private static final class Member {
        long no;
        String nickName, autoLoginTicket, password, email, accountId, accountName, ban;
        int accountType;
        boolean dropped, rest;
        long nickNameChanged;
    }

    private static final class Order {
        String id, marketItemId, marketOrderId;
        long memberNo;
    }

    /** An answer code with its message, thrown to end a request early. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GameServer");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        // The JDK server's dispatcher thread takes the daemon flag of the thread that starts it,
        // so a daemon thread starts it and the server never keeps the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on the given loopback port, 0 for a free one. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    /**
     * Starts one server for this class loader and points the SDK (system property
     * "melviren.server") and twitter4j at it. Call it before the SDK's Define class loads.
     */
    public static synchronized GameServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = shared.baseUrl;
            System.setProperty("melviren.server", base);
            System.setProperty("twitter4j.oauth.requestTokenURL", base + "/twitter/oauth/request_token");
            System.setProperty("twitter4j.oauth.authorizationURL", base + "/twitter/oauth/authorize");
            System.setProperty("twitter4j.oauth.accessTokenURL", base + "/twitter/oauth/access_token");
            System.setProperty("twitter4j.restBaseURL", base + "/twitter/1.1/");
        }
        return shared;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks ----

    /** While on, every API answers ReturnCode 200 (maintenance). */
    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    /**
     * The notice check notice and initialize answer: code 1 notice (login then answers 10021,
     * service closed), 2 event; code 0 or less removes it.
     */
    public synchronized void setNotice(int code, String title, String message, String url) {
        notice = code <= 0 ? null : new JsonObject();
        if (notice != null) {
            notice.addProperty("NoticeCode", code);
            notice.addProperty("NoticeTitle", title);
            notice.addProperty("NoticeMessage", message);
            notice.addProperty("NoticeUrl", url);
        }
    }

    /**
     * An update to the given version (code 1 optional, 2 required; 0 removes it), answered by
     * notice check and initialize to a game whose version is lower.
     */
    public synchronized void setUpdate(int code, String packageName, String version) {
        update = code <= 0 ? null : new JsonObject();
        if (update != null) {
            update.addProperty("UpdateCode", code);
            update.addProperty("PackageName", packageName);
            update.addProperty("UpdateVersion", version);
            update.addProperty("UpdateUrl", "market://details?id=" + packageName);
        }
    }

    /** A game notice that heartbeat answers from now on, under the next sequence number; code 0 or less removes it. */
    public synchronized void setGameNotice(int code, String message, int count, int term) {
        gameNotice = code <= 0 ? null : new JsonObject();
        if (gameNotice == null)
            return;
        gameNotice.addProperty("NoticeCode", code);
        gameNotice.addProperty("NoticeSeqNo", ++gameNoticeSeqNo);
        gameNotice.addProperty("NoticeMessage", message);
        gameNotice.addProperty("NoticeCount", count);
        gameNotice.addProperty("NoticeTerm", term);
    }

    /** Bans a member: login answers 10122 and notice check a code 3 notice, "no|reason|duration". */
    public synchronized void ban(long memberNo, String reason, String duration) {
        known(memberNo).ban = memberNo + "|" + reason + "|" + duration;
    }

    /** Marks a member dormant (rest check answers RestFlg "true" until rest confirm). */
    public synchronized void setRest(long memberNo, boolean rest) {
        known(memberNo).rest = rest;
    }

    /** Every session ticket issued so far becomes stale (session error 11112). */
    public synchronized void expireSessions() {
        staleSessions.addAll(sessions.keySet());
        sessions.clear();
    }

    /** What sdkconfig.json serves as MELVIREN_AUTOCREATE_NICKNAME (on by default). */
    public synchronized void setAutoCreateNickname(boolean on) {
        autoCreateNickname = on;
    }

    /** After that many more answers on the path, it answers 404 once, as a server without it does. */
    public synchronized void setNotFound(String path, int after) {
        notFound.put(path, after);
    }

    /** Every request received so far, in order. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The RSA key pair whose public half initialize answers as InAppBillingKey. */
    private synchronized KeyPair getBillingKeys() {
        if (billingKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, random);
                billingKeys = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return billingKeys;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json; charset=UTF-8";
        String answer;
        synchronized (this) {
            Integer after = notFound.remove(path);
            if (after != null && after > 0)
                notFound.put(path, after - 1);
            if (after != null && after == 0) {
                status = 404;
                answer = "404";
            } else if (path.startsWith("/twitter/")) {
                Map<String, String> params = form(query);
                params.putAll(form(body));
                String header = ex.getRequestHeaders().getFirst("Authorization");
                // Twitter checks each request's OAuth signature, timestamp and nonce against the
                // consumer and token secrets and answers 401 when they fail; here the
                // Authorization header's fields are only decoded into params, and nothing in them
                // is verified.
                Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null ? "" : header);
                while (m.find())
                    params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
                String[] reply = twitter(path, params);
                status = Integer.parseInt(reply[0]);
                type = reply[1];
                answer = reply[2];
                if (status == 302)
                    ex.getResponseHeaders().set("Location", answer);
            } else if (path.matches("/sdk_config/[^/]+/[^/]+/sdkconfig\\.json")) {
                String[] parts = path.split("/");
                answer = JSON.toJson(settings(parts[2], parts[3]));
            } else if (path.equals("/log/debug")) {
                answer = JSON.toJson(result(0));
            } else if (path.startsWith("/auth/") || path.startsWith("/billing/")) {
                JsonObject reply;
                if (maintenance) {
                    reply = result(200);
                } else {
                    try {
                        reply = api(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                    } catch (Fail f) {
                        reply = result(f.code);
                        reply.addProperty("ReturnMessage", f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = result(11000);
                    }
                }
                if (reply == null) {
                    status = 404;
                    answer = "404";
                } else {
                    answer = JSON.toJson(reply);
                }
            } else {
                status = 404;
                answer = "404";
            }
        }
        synchronized (requests) {
            requests.add(new Request(method, query == null ? path : path + "?" + query, body, answer));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 302 ? -1 : bytes.length);
        if (status != 302) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
        ex.close();
    }

    // ---- API ----

    private JsonObject api(String path, JsonObject q) {
        if (path.startsWith("/auth/sendemail/"))
            return sendEmail(path.substring("/auth/sendemail/".length()));
        switch (path) {
            case "/auth/initialize": return initialize(q);
            case "/auth/getsessionticket": return ticket(result(0), -1);
            case "/auth/login": return login(q);
            case "/auth/join": return join(q);
            case "/auth/register": return register(q);
            case "/auth/logout": return leave(q, false);
            case "/auth/unregister": return leave(q, true);
            case "/auth/heartbeat": return heartbeat(q);
            case "/auth/checknotice": return checkNotice(q);
            case "/auth/getuserdetailinfo": return userDetail(q);
            case "/auth/setuserinfo": return setUserInfo(q);
            case "/auth/checkpassword": return checkPassword(q);
            case "/auth/getsecuresessionticket": return secureTicket(q);
            case "/auth/getuserinfobymemberid": return usersByMemberId(q);
            case "/auth/rest/check":
            case "/auth/rest/confirm":
            case "/auth/rest/cancel": return rest(path, q);
            case "/billing/iteminfo": return itemInfo(q);
            case "/billing/issueorder": return issueOrder(q);
            case "/billing/confirmorder": return confirmOrder(q, false);
            case "/billing/confirmordergift": return confirmOrder(q, true);
            default: return null;
        }
    }

    private JsonObject initialize(JsonObject q) {
        JsonObject r = result(0);
        Member m = members.get(num(q, "MemberNo"));
        if (m != null && !m.dropped && m.autoLoginTicket.equals(str(q, "AutoLoginTicket")))
            loggedIn(r, m);
        else
            ticket(r, -1);
        r.addProperty("InAppBillingKey", Base64.getEncoder().encodeToString(getBillingKeys().getPublic().getEncoded()));
        if (notice != null)
            r.add("NoticeMessage", notice);
        addUpdate(r, str(q, "GameVersion"));
        return r;
    }

    private JsonObject login(JsonObject q) {
        if (notice != null && notice.get("NoticeCode").getAsInt() == 1)
            throw new Fail(10021, "Service closed: " + notice.get("NoticeTitle"));
        int type = (int) num(q, "LoginType");
        Member m;
        if (type == 0) {
            // The auto-login ticket stands for the member, so a stale session ticket doesn't matter.
            m = live(num(q, "MemberNo"));
            if (!m.autoLoginTicket.equals(str(q, "AutoLoginTicket")))
                throw new Fail(10101, "Wrong auto-login ticket");
        } else {
            owner(q, -1);
            m = accounts.get(type + ":" + str(q, "MemberID"));
            if (m == null)
                throw new Fail(10102, "Unknown member id");
            if (m.dropped)
                throw new Fail(10127, "Unregistered member");
            checkCredential(type, str(q, "MemberID"), str(q, "Password"), m);
        }
        if (m.ban != null)
            throw new Fail(10122, m.ban);
        return loggedIn(result(0), m);
    }

    private JsonObject join(JsonObject q) {
        owner(q, -1);
        int type = (int) num(q, "JoinType");
        String id = str(q, "MemberID");
        if (type != 0) {
            if (id == null || id.isEmpty())
                throw new Fail(-1, "No member id");
            Member old = accounts.get(type + ":" + id);
            if (old != null && !old.dropped)
                throw new Fail(10124, "Member id exists");
            if (type != 1)
                checkCredential(type, id, str(q, "Password"), null);
        }
        String nickName = str(q, "NickName");
        if (nickName == null || nickName.isEmpty()) {
            nickName = "Player" + nextMemberNo;
            for (int i = 0; nickNameTaken(nickName, null); i++)
                nickName = "Player" + nextMemberNo + i;
        } else {
            checkNickName(nickName, null);
        }
        Member m = new Member();
        m.no = nextMemberNo++;
        m.nickName = nickName;
        m.autoLoginTicket = token("AL");
        if (type == 1)
            m.password = str(q, "Password");
        members.put(m.no, m);
        if (type != 0)
            link(m, type, id, q.getAsJsonObject("UserInfo"));
        return loggedIn(result(0), m);
    }

    private JsonObject register(JsonObject q) {
        Member m = member(q, num(q, "MemberNo"));
        int type = (int) num(q, "JoinType");
        String id = str(q, "MemberID");
        if (type == 0 || id == null || id.isEmpty())
            throw new Fail(-1, "No account to link");
        if (m.accountType != 0)
            throw new Fail(10125, "Member already linked");
        Member old = accounts.get(type + ":" + id);
        if (old != null && !old.dropped)
            throw new Fail(10124, "Member id exists");
        if (type == 1)
            m.password = str(q, "Password");
        else
            checkCredential(type, id, str(q, "Password"), null);
        link(m, type, id, q.getAsJsonObject("UserInfo"));
        JsonObject r = result(0);
        r.addProperty("SessionTicket", str(q, "SessionTicket"));
        r.addProperty("AutoLoginTicket", m.autoLoginTicket);
        r.addProperty("MemberNo", m.no);
        r.addProperty("isFromGuest", true);
        return r;
    }

    /** Logout, or unregister: the member's tickets end; the answer carries a ticket without member. */
    private JsonObject leave(JsonObject q, boolean unregister) {
        Member m = member(q, num(q, "MemberNo"));
        sessions.values().removeIf(no -> no == m.no);
        m.dropped |= unregister;
        return ticket(result(0), -1);
    }

    private JsonObject heartbeat(JsonObject q) {
        long no = owner(q, num(q, "MemberNo"));
        JsonObject r = ticket(result(0), no);
        if (gameNotice != null)
            r.add("GameNoticeMessage", gameNotice);
        return r;
    }

    private JsonObject checkNotice(JsonObject q) {
        owner(q, -1);
        JsonObject r = result(0);
        JsonArray list = new JsonArray();
        if (notice != null)
            list.add(notice);
        Member m = members.get(num(q, "MemberNo"));
        if (m != null && m.ban != null) {
            JsonObject ban = new JsonObject();
            ban.addProperty("NoticeCode", 3);
            ban.addProperty("NoticeTitle", "");
            ban.addProperty("NoticeMessage", m.ban);
            ban.addProperty("NoticeUrl", "");
            list.add(ban);
        }
        r.add("NoticeMessageList", list);
        addUpdate(r, str(q, "GameVersion"));
        return r;
    }

    private JsonObject userDetail(JsonObject q) {
        Member m = member(q, num(q, "MemberNo"));
        JsonObject info = new JsonObject();
        info.addProperty("NickName", m.nickName);
        info.addProperty("ProfileImgUrl", "");
        info.addProperty("Email", m.email);
        info.addProperty("StatusMessage", "");
        JsonArray list = new JsonArray();
        if (m.accountType != 0) {
            JsonObject account = new JsonObject();
            account.addProperty("AccountType", ACCOUNT_TYPES[m.accountType]);
            account.addProperty("AccountID", m.accountName != null ? m.accountName : m.accountId);
            list.add(account);
        }
        info.add("AccountInfo", list);
        JsonObject r = result(0);
        r.add("MyDetailInfo", info);
        return r;
    }

    private JsonObject setUserInfo(JsonObject q) {
        Member m = member(q, num(q, "MemberNo"));
        String value = str(q, "UserInfoMessage");
        switch ((int) num(q, "UserInfoCode")) {
            case 1:
                if (value != null && value.equals(m.nickName))
                    break;
                checkNickName(value, m);
                long now = System.currentTimeMillis();
                if (m.nickNameChanged > 0 && now - m.nickNameChanged < NICKNAME_CHANGE_PERIOD)
                    throw new Fail(10128, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.nickNameChanged + NICKNAME_CHANGE_PERIOD)));
                m.nickName = value;
                m.nickNameChanged = now;
                break;
            case 2:
                if (value == null || value.isEmpty())
                    throw new Fail(-1, "Empty password");
                m.password = value;
                break;
            default:
                throw new Fail(-1, "Unknown user info code");
        }
        return result(0);
    }

    private JsonObject checkPassword(JsonObject q) {
        Member m = member(q, num(q, "MemberNo"));
        if (m.password == null || !m.password.equals(str(q, "Password")))
            throw new Fail(10101, "Wrong password");
        return result(0);
    }

    private JsonObject secureTicket(JsonObject q) {
        Member m = member(q, num(q, "MemberNo"));
        JsonObject r = result(0);
        r.addProperty("SecureSessionTicket", token("SS" + m.no + "-"));
        return r;
    }

    private JsonObject usersByMemberId(JsonObject q) {
        member(q, num(q, "MemberNo"));
        int type = (int) num(q, "AccountType");
        JsonArray found = new JsonArray();
        JsonArray ids = q.getAsJsonArray("MemberIDList");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            String id = ids.get(i).getAsString();
            Member m = accounts.get(type + ":" + id);
            if (m != null && !m.dropped) {
                JsonObject user = new JsonObject();
                user.addProperty("MemberNo", m.no);
                user.addProperty("NickName", m.nickName);
                user.addProperty("MemberID", id);
                user.addProperty("ProfileImgUrl", "");
                found.add(user);
            }
        }
        JsonObject r = result(0);
        r.add("UserInfoExList", found);
        return r;
    }

    private JsonObject rest(String path, JsonObject q) {
        Member m = member(q, num(q.getAsJsonObject("Context"), "MemberNo"));
        JsonObject r = result(0);
        if (path.endsWith("check")) {
            JsonObject context = new JsonObject();
            context.addProperty("RestFlg", String.valueOf(m.rest));
            r.add("Context", context);
        } else if (path.endsWith("confirm")) {
            m.rest = false;
        }
        return r;
    }

    private JsonObject itemInfo(JsonObject q) {
        owner(q, num(q, "MemberNo"));
        JsonObject c = q.getAsJsonObject("Context");
        String[] item = item(0, str(c, "ItemID"));
        JsonObject context = new JsonObject();
        context.addProperty("Price", price(item, str(c, "Currency")));
        context.addProperty("PriceCash", Integer.parseInt(item[3]));
        context.addProperty("ItemType", item[2]);
        context.addProperty("GameID", "G" + Integer.toHexString(String.valueOf(str(c, "MarketGameID")).hashCode()));
        context.addProperty("ItemID", item[0]);
        context.addProperty("MarketItemID", item[1]);
        context.addProperty("PriceTier", Integer.parseInt(item[4]));
        JsonObject r = result(0);
        r.add("Context", context);
        return r;
    }

    private JsonObject issueOrder(JsonObject q) {
        Member m = member(q, num(q, "MemberNo"));
        JsonObject c = q.getAsJsonObject("Context");
        String[] item = item(1, str(c, "MarketItemID"));
        if (!price(item, str(c, "Nation")).equals(str(c, "Price")))
            throw new Fail(31112, "Price differs from the catalog's");
        Order o = new Order();
        o.id = String.format("%s%06d", new SimpleDateFormat("yyyyMMdd").format(new Date()), nextOrder++);
        o.memberNo = m.no;
        o.marketItemId = item[1];
        orders.put(o.id, o);
        JsonObject context = new JsonObject();
        context.addProperty("OrderID", o.id);
        JsonObject r = result(0);
        r.add("Context", context);
        return r;
    }

    private JsonObject confirmOrder(JsonObject q, boolean gift) {
        Member m = member(q, num(q, "MemberNo"));
        JsonObject c = q.getAsJsonObject("Context");
        Order o = orders.get(str(c, "OrderID"));
        if (o == null || o.memberNo != m.no)
            throw new Fail(31110, "Unknown order id");
        String marketOrderId = str(c, "MarketOrderID");
        if (marketOrderId == null || marketOrderId.isEmpty() || str(c, "MarketTokenID") == null || str(c, "MarketTokenID").isEmpty())
            throw new Fail(31107, "No market purchase");
        if (o.marketOrderId != null) {
            if (o.marketOrderId.equals(marketOrderId))
                return result(0);
            throw new Fail(20026, "Order already confirmed with another purchase");
        }
        if (marketOrders.contains(marketOrderId))
            throw new Fail(20026, "Purchase already used by another order");
        if (gift) {
            Member receiver = members.get(num(c, "RMemberNo"));
            if ((receiver == null || receiver.dropped) && num(c, "RNicknameNo") <= 0)
                throw new Fail(20026, "Unknown gift receiver");
        }
        o.marketOrderId = marketOrderId;
        marketOrders.add(marketOrderId);
        return result(0);
    }

    private JsonObject sendEmail(String memberNo) {
        Member m = live(memberNo.matches("-?\\d+") ? Long.parseLong(memberNo) : -1);
        if (m.email == null || m.email.isEmpty())
            throw new Fail(-1, "No e-mail address");
        return result(0);
    }

    private JsonObject settings(String packageName, String version) {
        JsonObject name = new JsonObject();
        String simple = packageName.substring(packageName.lastIndexOf('.') + 1);
        name.addProperty("KO", simple);
        name.addProperty("EN", simple);
        JsonObject game = new JsonObject();
        game.addProperty("MELVIREN_GAME_ID", "G" + Integer.toHexString(packageName.hashCode()));
        game.addProperty("MELVIREN_MARKET_GAME_ID", packageName);
        game.add("MELVIREN_GAME_NAME", name);
        game.addProperty("MELVIREN_LAUNCHING_ZONE", "LIVE_JP");
        game.addProperty("MELVIREN_SCREEN_IS_LANDSCAPE", "true");
        JsonObject info = new JsonObject();
        info.addProperty("MELVIREN_NICKNAME_IS_HANGUL", "false");
        for (String link : new String[] { "NAVERCAFE", "FACEBOOK", "YOUTUBE", "MELVIREN", "TWITTER", "HELP" })
            info.addProperty("MELVIREN_LINK_" + link, baseUrl + "/sdk-web/link/" + link.toLowerCase(Locale.ROOT) + ".html");
        info.addProperty("MELVIREN_IS_LOGGING", "true");
        info.addProperty("FACEBOOK_APP_ID", String.valueOf(1000000000L + (packageName.hashCode() & 0x7fffffffL)));
        info.addProperty("TWITTER_CONSUMER_KEY", "ck" + Integer.toHexString(packageName.hashCode()));
        info.addProperty("TWITTER_CONSUMER_SECRET", "cs" + Integer.toHexString((packageName + version).hashCode()));
        info.addProperty("FACEBOOK_AD", "false");
        info.addProperty("FACEBOOK_PUBLIC_FEED_ID", String.valueOf(2000000000L + (simple.hashCode() & 0x7fffffffL)));
        info.addProperty("MELVIREN_AUTOCREATE_NICKNAME", String.valueOf(autoCreateNickname));
        info.addProperty("MELVIREN_FRIEND_REFRESH_PERIOD", "60");
        info.addProperty("MELVIREN_SUPPORT_RECEIVE_SMS", "false");
        JsonObject config = new JsonObject();
        config.addProperty("PACKAGE_NAME", packageName);
        config.addProperty("CONFIG_VERSION", version);
        JsonObject r = new JsonObject();
        r.add("GAME_INFO", game);
        r.add("MELVIREN_INFO", info);
        r.add("CONFIG_INFO", config);
        return r;
    }

    // ---- Twitter OAuth 1.0a and REST (answers: status, content type, body or redirect URL) ----

    private String[] twitter(String path, Map<String, String> p) {
        String token = p.get("oauth_token");
        switch (path) {
            case "/twitter/oauth/request_token": {
                // Twitter issues a request token only to a registered consumer key with a valid
                // signature; this case issues one to any caller and keeps its callback, with the
                // verifier slot left null until authorize fills it.
                String requestToken = token("rt");
                String secret = token("rs");
                requestTokens.put(requestToken, new String[] { secret, p.get("oauth_callback"), null });
                return new String[] { "200", "text/plain", "oauth_token=" + requestToken + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true" };
            }
            case "/twitter/oauth/authorize": {
                String[] request = requestTokens.get(token);
                if (request == null)
                    return new String[] { "401", "text/plain", "Invalid request token" };
                // Twitter answers authorize with a sign-in and consent page and gives a verifier
                // only after the user approves; here the verifier is made at once and handed back
                // without any user step, as a 302 to the callback or, with no callback or "oob",
                // as a plain-text query instead of a PIN page.
                request[2] = token("v");
                String query = "oauth_token=" + token + "&oauth_verifier=" + request[2];
                if (request[1] == null || request[1].equals("oob"))
                    return new String[] { "200", "text/plain", query };
                return new String[] { "302", "text/plain", request[1] + (request[1].contains("?") ? "&" : "?") + query };
            }
            case "/twitter/oauth/access_token": {
                String[] request = requestTokens.get(token);
                if (request == null || request[2] == null || !request[2].equals(p.get("oauth_verifier")))
                    return new String[] { "401", "text/plain", "Invalid request token or verifier" };
                requestTokens.remove(token);
                // On Twitter an access token belongs to the account that approved it; here every
                // exchange takes its user id from the system property twitter.standin.id, or the
                // default shown, so every token names the same user.
                String userId = System.getProperty("twitter.standin.id", "200000000000002");
                String accessToken = token(userId + "-");
                String secret = token("as");
                accessTokens.put(accessToken, new String[] { secret, userId });
                return new String[] { "200", "text/plain", "oauth_token=" + accessToken + "&oauth_token_secret=" + secret
                        + "&user_id=" + userId + "&screen_name=" + twitterScreenName() };
            }
            case "/twitter/1.1/account/verify_credentials.json": {
                String[] access = accessTokens.get(token);
                if (access == null)
                    return new String[] { "401", "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}" };
                // created_at is set by the first verify_credentials call and is then the same for
                // every token, not an account's sign-up time; the object carries only id, id_str,
                // name, screen_name, created_at and the two profile image fields, where Twitter's
                // user object has many more.
                if (twitterUserCreated == 0)
                    twitterUserCreated = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String image = baseUrl + "/twitter/profile_images/" + access[1] + "/normal.png";
                JsonObject user = new JsonObject();
                user.addProperty("id", Long.parseLong(access[1]));
                user.addProperty("id_str", access[1]);
                user.addProperty("name", System.getProperty("twitter.standin.name", "Stand-in User"));
                user.addProperty("screen_name", twitterScreenName());
                user.addProperty("created_at", format.format(new Date(twitterUserCreated)));
                user.addProperty("profile_image_url", image);
                user.addProperty("profile_image_url_https", image);
                return new String[] { "200", "application/json; charset=UTF-8", JSON.toJson(user) };
            }
            // Any other Twitter path, including every other REST call, answers 404 here, where
            // Twitter serves them.
            default:
                return new String[] { "404", "text/plain", "404" };
        }
    }

    private static String twitterScreenName() {
        return System.getProperty("twitter.standin.name", "Stand-in User").replaceAll("\\W", "_").toLowerCase(Locale.ROOT);
    }

    // ---- helpers ----

    private static JsonObject result(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("ReturnCode", code);
        r.addProperty("ReturnMessage", code == 0 ? "Success" : code == 200 ? "Server maintenance" : "Fail");
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? -1 : e.getAsLong();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text != null && !text.startsWith("{"))
            for (String pair : text.split("&"))
                if (pair.contains("="))
                    map.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        return map;
    }

    private String token(String prefix) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return prefix + HexFormat.of().formatHex(bytes);
    }

    /** Issues a session ticket for the member (-1 for none) into the answer. */
    private JsonObject ticket(JsonObject r, long memberNo) {
        String ticket = token("ST");
        sessions.put(ticket, memberNo);
        r.addProperty("SessionTicket", ticket);
        return r;
    }

    private JsonObject loggedIn(JsonObject r, Member m) {
        JsonObject info = new JsonObject();
        info.addProperty("MemberNo", m.no);
        info.addProperty("NickName", m.nickName);
        info.addProperty("ProfileImgUrl", "");
        info.addProperty("AutoLoginTicket", m.autoLoginTicket);
        r.add("MyInfo", info);
        return ticket(r, m.no);
    }

    /**
     * Checks the request's session ticket and returns the member it serves (-1 for none). A ticket
     * of a member serves only that member; memberNo -1 asks for no particular member.
     */
    private long owner(JsonObject q, long memberNo) {
        String ticket = str(q, "SessionTicket");
        if (ticket == null || ticket.isEmpty())
            throw new Fail(11110, "No session ticket");
        if (staleSessions.contains(ticket))
            throw new Fail(11112, "Session ticket timed out");
        Long owner = sessions.get(ticket);
        if (owner == null)
            throw new Fail(11114, "Unknown session ticket");
        if (memberNo != -1 && owner != memberNo)
            throw new Fail(11120, "Session ticket of another member");
        return owner;
    }

    /** The member of a call that needs one: the ticket must be that member's. */
    private Member member(JsonObject q, long memberNo) {
        long owner = owner(q, memberNo);
        if (owner == -1)
            throw new Fail(memberNo == -1 ? 10100 : 11120, "Not logged in");
        return live(owner);
    }

    private Member live(long memberNo) {
        Member m = members.get(memberNo);
        if (m == null)
            throw new Fail(10100, "Unknown member no");
        if (m.dropped)
            throw new Fail(10127, "Unregistered member");
        return m;
    }

    private Member known(long memberNo) {
        Member m = members.get(memberNo);
        if (m == null)
            throw new IllegalArgumentException("No member " + memberNo);
        return m;
    }

    /**
     * Facebook (2) needs an access token; Twitter (3) an access token and secret, "token||secret",
     * that this server issued to that user; an e-mail account (1) the member's password.
     */
    private void checkCredential(int type, String id, String password, Member m) {
        boolean ok;
        if (type == 3) {
            String[] pair = password == null ? new String[0] : password.split("\\|\\|", 2);
            String[] access = pair.length == 2 ? accessTokens.get(pair[0]) : null;
            ok = access != null && access[0].equals(pair[1]) && access[1].equals(id);
        } else if (type == 2) {
            ok = password != null && !password.isEmpty();
        } else {
            ok = m != null && m.password != null && m.password.equals(password);
        }
        if (!ok)
            throw new Fail(10101, "Wrong password or token");
    }

    private void link(Member m, int type, String id, JsonObject userInfo) {
        m.accountType = type;
        m.accountId = id;
        m.email = str(userInfo, "Email");
        m.accountName = str(userInfo, "AccountID");
        accounts.put(type + ":" + id, m);
    }

    private boolean nickNameTaken(String nickName, Member self) {
        for (Member m : members.values())
            if (m != self && !m.dropped && m.nickName.equalsIgnoreCase(nickName))
                return true;
        return false;
    }

    /** 2 to 12 letters or digits, not another member's. */
    private void checkNickName(String nickName, Member self) {
        if (nickName == null || nickName.length() < 2 || nickName.length() > 12 || !nickName.codePoints().allMatch(Character::isLetterOrDigit))
            throw new Fail(10123, "Nickname not allowed");
        if (nickNameTaken(nickName, self))
            throw new Fail(10106, "Nickname exists");
    }

    /** The catalog item whose column (0 item id, 1 market item id) is the given id. */
    private static String[] item(int column, String id) {
        for (String[] item : ITEMS)
            if (item[column].equals(id))
                return item;
        throw new Fail(31111, "No such item");
    }

    /** The item's price in the country's currency, by its price tier. */
    private static String price(String[] item, String country) {
        int tier = Integer.parseInt(item[4]);
        if ("JP".equals(country))
            return String.valueOf(tier * 120);
        if ("KR".equals(country))
            return String.valueOf(tier * 1200);
        return String.format(Locale.US, "%.2f", tier - 0.01);
    }

    private void addUpdate(JsonObject r, String gameVersion) {
        if (update != null && compareVersions(gameVersion, update.get("UpdateVersion").getAsString()) < 0)
            r.add("UpdateMessage", update);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v)
                return u < v ? -1 : 1;
        }
        return 0;
    }
}
