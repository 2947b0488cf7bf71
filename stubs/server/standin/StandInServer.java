// Stand-in for the app's server: the ApiService endpoints the jobs call, over HTTP on 127.0.0.1, plus the chat socket.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Every answer is {"code", "data", "message"} as app.records.ApiResponse reads it. The user of a request is found by
 * its session, the query parameter "bassi" that CommonParamsInterceptor adds; no or an unknown session answers code
 * 103 (forced logout). State is in memory, seeded from seed.json; all of it is guarded by this object's lock.
 * -Dstandin.log=true prints each API request with its answer.
 */
public final class StandInServer {
    static final int PAGE = 4;
    static final String PNG_B64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4kLAAK2IYWhIAy01wAWdcoKsAAAAASUVORK5CYII=";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ChatSocket socket;
    private final String base;
    private final Map<String, Handler> routes = new HashMap<>();

    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<Msg>> chats = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, WebOrder> webOrders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Set<String> credited = new HashSet<>();
    private final List<String> reports = new ArrayList<>();
    private String appUser;
    private int nextUser = 80001, seq;

    interface Handler { Object handle(Req r); }

    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    static final class User {
        String id, name, avatar, country, countryName = "", language = "en", intro = "", deviceId;
        int coins, level = 1, age = 20, status = 1, price, followers, calls;
        boolean host, purchased, noticesSeen;
        long vipStart, vipEnd;
        final List<String> tags = new ArrayList<>(), banner = new ArrayList<>(), videos = new ArrayList<>();
        final Map<Integer, Integer> giftsGot = new LinkedHashMap<>();
        final Set<String> following = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final Deque<String[]> invites = new ArrayDeque<>();
        Object liveRtc;
    }

    static final class Msg {
        String mid, from, to, body, image = "";
        int type, count, status, duration, seq;
        long time;
        boolean read;
    }

    static final class Call {
        String cid, uid, hostId;
        int minutes;
        long start;
        Object rtc;
    }

    static final class WebOrder {
        String id, uid;
        JsonObject goods;
        boolean paid;
    }

    final class Req {
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        User me;

        String q(String k) { return q.getOrDefault(k, ""); }
        int qi(String k) { try { return Integer.parseInt(q(k)); } catch (NumberFormatException e) { return 0; } }
        String s(String k) { JsonElement e = body.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
        int i(String k) { JsonElement e = body.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
        User me() {
            if (me == null) throw new ApiError(103, "Please log in again");
            return me;
        }
    }

    private StandInServer() throws Exception {
        seed = parse(new String(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; }));
        http.createContext("/", this::exchange);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        socket = new ChatSocket(this);
        loadSeed();
        routes();
    }

    /** Starts the HTTP server and the chat socket server on 127.0.0.1, each on an ephemeral port. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            s.socket.startAndWait();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The base URL for the setting app.api.url (no trailing slash, like the code's default). */
    public String apiUrl() { return base; }

    /** The socket URL for the setting app.socket.url. */
    public String socketUrl() { return "ws://127.0.0.1:" + socket.getPort() + "/socket/"; }

    public void stop() {
        synchronized (this) {
            for (Call c : calls.values()) HostRtc.leave(c.rtc);
            for (User u : users.values()) HostRtc.leave(u.liveRtc);
            calls.clear();
        }
        http.stop(0);
        try { socket.stop(500); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("app.api.url=" + s.apiUrl());
        System.out.println("app.socket.url=" + s.socketUrl());
        Thread.currentThread().join();
    }

    // ---- for tests ----

    /** Marks a Play purchase (its purchaseToken, orderId or productId) or a web order (its id or productId) paid. */
    public synchronized void markPaid(String key) {
        paid.add(key);
        for (WebOrder o : webOrders.values()) {
            if (!o.paid && (o.id.equals(key) || str(o.goods, "productId").equals(key)) && users.containsKey(o.uid)) {
                o.paid = true;
                credit(users.get(o.uid), o.goods, 1);
            }
        }
    }

    /** A host (or any user) sends text to toUid: kept in their conversation and pushed on toUid's socket. */
    public synchronized String pushChat(String toUid, String fromUid, String text) {
        return deliver(addMsg(user(fromUid).id, user(toUid).id, 1, text)).mid;
    }

    /** A host (or any user) sends the picture at url to toUid: an image message (type 3) of their conversation. */
    public synchronized String pushImage(String toUid, String fromUid, String url) {
        return deliver(addMsg(user(fromUid).id, user(toUid).id, 3, url)).mid;
    }

    /** Queues a call invite from hostId for uid: the app gets it from submitCarnous (the incoming-call overlay). */
    public synchronized void pushInvite(String uid, String hostId, String text) {
        user(uid).invites.add(new String[] {user(hostId).id, text});
    }

    /** Ends every session of uid: its next request answers code 103 and the app logs out. */
    public synchronized void forceLogout(String uid) { sessions.values().removeIf(uid::equals); }

    /** The user the app (the device sending "falda") last logged in, e.g. through the UI. */
    public synchronized String appUser() { return appUser; }

    public synchronized int coins(String uid) { return user(uid).coins; }

    public synchronized void setCoins(String uid, int coins) { user(uid).coins = coins; }

    public synchronized String name(String uid) { return user(uid).name; }

    public synchronized String language(String uid) { return user(uid).language; }

    public synchronized boolean hasSession(String uid) { return sessions.containsValue(uid); }

    public synchronized boolean isFollowing(String uid, String hostId) { return user(uid).following.contains(hostId); }

    public synchronized boolean isBlocked(String uid, String otherId) { return user(uid).blocked.contains(otherId); }

    /** The reports received, each as "uid reported otherId: reason". */
    public synchronized List<String> reports() { return new ArrayList<>(reports); }

    /** The conversation of a and b, oldest first, each as "fromId: text". */
    public synchronized List<String> messages(String a, String b) {
        List<String> out = new ArrayList<>();
        for (Msg m : chat(a, b)) out.add(m.from + ": " + m.body);
        return out;
    }

    public boolean connected(String uid) { return socket.connected(uid); }

    /** Closes every socket connection (the app's check loop reconnects within 10 s). */
    public void dropSockets() { socket.dropAll(); }

    // ---- seed ----

    private void loadSeed() {
        for (JsonElement e : seed.getAsJsonArray("hosts")) {
            JsonObject o = e.getAsJsonObject();
            User h = new User();
            h.host = true;
            h.id = str(o, "id");
            h.name = str(o, "name");
            h.avatar = base + "/img/" + h.id + ".png";
            h.banner.add(base + "/img/" + h.id + "-b1.png");
            h.country = str(o, "country");
            h.countryName = str(o, "countryName");
            h.age = num(o, "age");
            h.status = num(o, "status");
            h.price = num(o, "price");
            h.level = num(o, "level");
            h.followers = num(o, "followers");
            h.calls = num(o, "calls");
            h.language = str(o, "language");
            h.intro = str(o, "intro");
            for (JsonElement t : o.getAsJsonArray("tags")) h.tags.add(t.getAsString());
            for (int v = 1; v <= num(o, "videos"); v++) h.videos.add(h.id + "-" + v);
            for (Map.Entry<String, JsonElement> g : o.getAsJsonObject("gifts").entrySet()) {
                h.giftsGot.put(Integer.parseInt(g.getKey()), g.getValue().getAsInt());
            }
            users.put(h.id, h);
            if (h.status == 1) h.liveRtc = HostRtc.join(h.id, Integer.parseInt(h.id));
        }
    }

    private JsonObject goods(int id, String productId) {
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "id") == id || (!productId.isEmpty() && str(g, "productId").equals(productId))) return g;
        }
        return null;
    }

    private JsonObject gift(int id) {
        for (JsonElement e : seed.getAsJsonArray("gifts")) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    // ---- the endpoints ----

    private void routes() {
        // login, profile, start-up and on-resume requests
        route("POST /user/login", r -> {
            User u = new User();
            u.id = String.valueOf(nextUser++);
            u.name = "User" + u.id;
            u.avatar = base + "/img/" + u.id + ".png";
            u.country = str(seed, "defaultCountry");
            u.coins = num(seed, "startCoins");
            u.deviceId = r.s("deviceId");
            users.put(u.id, u);
            String session = UUID.randomUUID().toString();
            sessions.put(session, u.id);
            if (!r.q("falda").isEmpty()) setAppUser(u.id);
            return m("session", session, "pending", false, "loginType", 1,
                    "actorInfo", m("uid", u.id, "head_icon", u.avatar, "name", u.name, "count", u.coins));
        });
        route("GET /bagnio/spelunk/tahiti", r -> {
            User me = r.me();
            if (!r.q("inthral699165189").isEmpty()) me.language = r.q("inthral699165189");
            return m();
        });
        route("GET /highness/loathy/walkout", r -> r.q.containsKey("limeade") ? profile(r.me()) : r.me().country);
        route("GET /antilogy/aetna/deity", r -> { r.me(); return m("pendingTotal", 0, "gWebUrl", base + "/page/events"); });
        route("POST /keap/rugby/firn", r -> { r.me(); return m(); });
        route("GET /pray/illusion/richer", r -> m("count", unread(r.me())));
        route("POST /boar/fogy/pakchoi", r -> { int n = unread(r.me()); return m("pendingCount", n, "hasUnread", n > 0); });
        route("POST /user/timezone", r -> m("numberD", unread(r.me())));
        route("POST /meself/convent/hecla", r -> m("trilogy", num(seed, "inviteIntervalSeconds"), "updating", !r.me().invites.isEmpty()));
        route("POST /dutiful/desktop/carnous", r -> {
            User me = r.me();
            String[] inv = r.body.has("value") && r.i("value") == 2 ? me.invites.poll() : me.invites.peek();
            return inv == null ? m("handled", true) : invite(user(inv[0]), inv[1]);
        });
        route("POST /dpt/stay/cornball", r -> { r.me(); return m(); });
        route("POST /lucern/olivine/shin", r -> { r.me(); return m(); });
        route("POST /user/update", r -> {
            User me = r.me();
            if (!r.s("text").isBlank()) me.name = r.s("text").trim();
            if (!r.s("accountId").isBlank()) me.avatar = r.s("accountId");
            return m();
        });
        route("GET /futile/bryozoa", r -> { sessions.remove(r.q("bassi")); return m(); });
        route("POST /user/reset", r -> {
            User me = r.me();
            users.remove(me.id);
            sessions.values().removeIf(me.id::equals);
            return m();
        });

        // hosts, follow, block, report
        route("POST /breeches/holt/assault", r -> {
            User me = r.me();
            String key = r.s("textA").trim();
            List<Object> hosts = new ArrayList<>();
            for (User h : users.values()) {
                if (!h.host || me.blocked.contains(h.id)) continue;
                if (key.isEmpty() || h.tags.stream().anyMatch(key::equalsIgnoreCase)
                        || h.name.toLowerCase().contains(key.toLowerCase())) hosts.add(card(h));
            }
            int page = Math.max(0, r.qi("geegaw"));
            List<Object> items = slice(hosts, page);
            return m("nextPage", (page + 1) * PAGE < hosts.size() ? page + 1 : -1, "items", items);
        });
        route("GET /home/banner", r -> {
            List<Object> groups = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("categories")) groups.add(m("name", e.getAsString()));
            return m("groups", groups);
        });
        route("GET /user/profile", r -> document(r.me(), user(r.q("id"))));
        route("GET /host/videos", r -> {
            List<Object> list = new ArrayList<>();
            for (String v : user(r.q("id")).videos) list.add(m("url", base + "/video/" + v + ".mp4", "image", base + "/img/" + v + ".png"));
            return m("list", list);
        });
        route("GET /host/gifts", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> g : user(r.q("id")).giftsGot.entrySet()) {
                list.add(m("gicon", base + "/img/gift" + g.getKey() + ".png", "count", g.getValue()));
            }
            return m("list", list);
        });
        route("POST /user/follow", r -> {
            User h = user(r.q("id"));
            if (r.me().following.add(h.id)) h.followers++;
            return m();
        });
        route("GET /rebirth/grovy/cautel", r -> {
            User h = user(r.q("pearmain"));
            if (r.me().following.remove(h.id)) h.followers--;
            return m();
        });
        route("GET /unitable/pass/embathe", r -> {
            List<Object> all = new ArrayList<>();
            List<String> ids = new ArrayList<>(r.me().following);
            Collections.reverse(ids);
            for (String id : ids) {
                User h = users.get(id);
                if (h != null) all.add(m("aid", h.id, "head", h.avatar, "textB", h.name));
            }
            int page = Math.max(1, r.qi("page"));
            return m("hasMore", page * PAGE < all.size(), "list", slice(all, page - 1));
        });
        route("GET /storey/ripplet/pallid", r -> block(r.me(), r.q("pearmain"), r.qi("intacta") == 1));
        route("POST /user/block", r -> block(r.me(), r.q("id"), true));
        route("POST /user/unblock", r -> block(r.me(), r.q("id"), false));
        route("GET /user/blocked", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.me().blocked) {
                User u = users.get(id);
                if (u != null) list.add(m("uid", u.id, "head", u.avatar, "name", u.name));
            }
            return m("footy", list);
        });
        route("GET /morgue/aspirate/chinch", r -> {
            reports.add(r.me().id + " reported " + user(r.q("nympha")).id + ": " + r.q("ocelli"));
            return m();
        });

        // chat
        route("GET /cognomen/chiefly/incitant", r -> chatList(r.me(), r.qi("page")));
        route("POST /gray/eustacy/euphoria", r -> {
            User me = r.me();
            for (Msg m : chat(me.id, r.q("pearmain"))) if (m.to.equals(me.id)) m.read = true;
            return m();
        });
        route("GET /lampers/welsh/ottar", r -> {
            User me = r.me();
            List<Object> all = new ArrayList<>();
            List<Msg> msgs = chat(me.id, user(r.q("pearmain")).id);
            for (int i = msgs.size() - 1; i >= 0; i--) all.add(chatMessage(msgs.get(i)));
            int page = Math.max(1, r.qi("page"));
            return m("state", 1, "remaining", 0, "hasMore", page * PAGE < all.size(), "list", slice(all, page - 1));
        });
        route("POST /chat/send", r -> {
            User me = r.me();
            Msg m = addMsg(me.id, user(r.s("stampE")).id, r.i("stampI") == 0 ? 1 : r.i("stampI"), r.s("stampF"));
            deliver(m);
            ack(m);
            return m("mid", m.mid);
        });
        route("POST /message/translate", r -> m("messageId", r.s("mid"), "translateText", translate(r.s("text"), r.s("language"))));
        route("GET /notice/list", r -> {
            User me = r.me();
            List<Object> all = new ArrayList<>();
            int n = 0;
            for (JsonElement e : seed.getAsJsonArray("notices")) {
                JsonObject o = e.getAsJsonObject();
                n++;
                all.add(m("celery", str(o, "title"), "culvert", str(o, "subtitle"), "gls", str(o, "note"),
                        "picture", base + "/img/notice" + n + ".png", "url", base + "/page/notice/" + n));
            }
            int page = Math.max(1, r.qi("page"));
            me.noticesSeen = true;
            return m("ilo", page * PAGE < all.size(), "burberry", slice(all, page - 1));
        });

        // gifts and calls
        route("GET /gift/list", r -> {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                int id = num(g, "id");
                items.add(m("numberB", id, "name", str(g, "name"), "price", num(g, "price"), "icon", base + "/img/gift" + id + ".png",
                        "origin_url", base + "/img/gift" + id + "-anim.png", "fastNums", str(g, "fastNums")));
            }
            return m("items", items, "count", r.me().coins);
        });
        route("POST /gift/send", r -> {
            User me = r.me(), to = user(r.s("keyword"));
            JsonObject g = gift(r.i("itemId"));
            if (g == null) throw new ApiError(2, "No such gift");
            int qty = Math.max(1, r.i("page")), cost = num(g, "price") * qty;
            if (me.coins < cost) throw new ApiError(1, "Not enough coins");
            me.coins -= cost;
            to.giftsGot.merge(num(g, "id"), qty, Integer::sum);
            Msg m = addMsg(me.id, to.id, 21, str(g, "name"));
            m.image = base + "/img/gift" + num(g, "id") + ".png";
            m.count = qty;
            deliver(m);
            return m("count", me.coins);
        });
        route("POST /call/request", r -> {
            User me = r.me(), h = user(r.q("id"));
            if (!h.host || h.status == 0) throw new ApiError(2, h.name + " is offline");
            if (h.status == 2) throw new ApiError(1, h.name + " is busy");
            if (me.coins < h.price) throw new ApiError(1, "Not enough coins");
            me.coins -= h.price;
            h.status = 2;
            Call c = new Call();
            c.cid = "call-" + (++seq);
            c.uid = me.id;
            c.hostId = h.id;
            c.minutes = 1;
            c.start = now();
            c.rtc = HostRtc.join(c.cid, Integer.parseInt(h.id));
            calls.put(c.cid, c);
            return m("cid", c.cid, "streamAppId", str(seed, "rtcAppId"), "streamToken", "token-" + c.cid);
        });
        route("POST /call/charge", r -> {
            User me = r.me();
            Call c = calls.get(r.q("cid"));
            if (c == null || !c.uid.equals(me.id)) throw new ApiError(2, "The call has ended");
            int price = user(c.hostId).price;
            if (me.coins < price) {
                endCall(c, 1);
                throw new ApiError(1, "Not enough coins");
            }
            me.coins -= price;
            c.minutes++;
            return me.coins;
        });
        route("POST /call/status", r -> {
            Call c = calls.get(r.q("cid"));
            if (c != null && c.uid.equals(r.me().id) && r.qi("status") == 2) endCall(c, 0);
            return m();
        });
        route("POST /call/video/record", r -> {
            User me = r.me(), h = user(r.q("id"));
            Msg m = addMsg(me.id, h.id, 22, "video");
            m.read = true;
            m.status = r.qi("status");
            m.duration = Math.max(0, r.qi("end") - r.qi("start"));
            return m();
        });
        route("POST /call/message", r -> {
            User me = r.me();
            JsonObject a = r.body.getAsJsonObject("attributes");
            if (a == null) throw new ApiError(2, "No message");
            String to = users.containsKey(str(a, "receiverId")) ? str(a, "receiverId") : str(a, "liveId");
            Msg m = addMsg(me.id, user(to).id, 1, str(a, "content"));
            if (!str(a, "messageId").isEmpty()) m.mid = str(a, "messageId");
            deliver(m);
            ack(m);
            return m();
        });

        // pay
        route("POST /pay/goods/list", r -> goodsList(r.me(), r));
        route("POST /pay/order/verify", r -> verify(r.me(), r.s("purchaseData")));
        route("POST /pay/subscription/verify", r -> verify(r.me(), r.s("purchaseData")));
        route("POST /pay/order/web", r -> {
            User me = r.me();
            JsonObject g = goods(r.i("goodsId"), r.s("productId"));
            if (g == null) throw new ApiError(3, "No such goods");
            WebOrder o = new WebOrder();
            o.id = "web-" + (++seq);
            o.uid = me.id;
            o.goods = g;
            webOrders.put(o.id, o);
            return m("url", base + "/pay/web/" + o.id);
        });
        route("POST /pay/purchase/history", r -> { r.me(); return m(); });
    }

    private void route(String key, Handler h) { routes.put(key, h); }

    private Object block(User me, String otherId, boolean on) {
        User other = user(otherId);
        if (on) me.blocked.add(other.id); else me.blocked.remove(other.id);
        return m();
    }

    private Object chatList(User me, int page) {
        List<Object> convs = new ArrayList<>();
        int total = 0;
        if (page <= 1) {
            List<List<Msg>> mine = new ArrayList<>();
            for (List<Msg> c : chats.values()) {
                if (!c.isEmpty() && (c.get(0).from.equals(me.id) || c.get(0).to.equals(me.id))) mine.add(c);
            }
            mine.sort((a, b) -> b.get(b.size() - 1).seq - a.get(a.size() - 1).seq);
            for (List<Msg> c : mine) {
                Msg last = c.get(c.size() - 1);
                User peer = users.get(last.from.equals(me.id) ? last.to : last.from);
                if (peer == null) continue;
                int unread = 0;
                for (Msg m : c) if (m.to.equals(me.id) && !m.read) unread++;
                total += unread;
                convs.add(m("aid", peer.id, "head", peer.avatar, "name", peer.name, "unread", unread,
                        "childish", m("type", last.type, "content", last.body, "time", last.time)));
            }
        }
        int notices = me.noticesSeen ? 0 : seed.getAsJsonArray("notices").size();
        return m("nope", convs, "foremost", m("unread", notices), "unreadCount", total);
    }

    private Object goodsList(User me, Req r) {
        Set<Integer> types = new HashSet<>();
        for (String k : new String[] {"types", "goodsTypes", "cymbalo"}) {
            if (r.body.has(k) && r.body.get(k).isJsonArray()) for (JsonElement e : r.body.getAsJsonArray(k)) types.add(e.getAsInt());
        }
        List<Object> groups = new ArrayList<>();
        for (int type : new int[] {0, 3, 7}) {
            if (!types.isEmpty() && !types.contains(type)) continue;
            if (type == 3 && me.purchased) continue; // the first-recharge offer goes away after a purchase
            List<Object> items = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (num(g, "type") != type) continue;
                List<Object> prices = new ArrayList<>();
                for (int payType = 0; payType <= 1; payType++) {
                    prices.add(m("type", payType, "goodsId", num(g, "id"), "currency", str(g, "currency"), "price", str(g, "price"),
                            "amount", str(g, "price"), "rewardGold", num(g, "reward"), "productId", str(g, "productId")));
                }
                items.add(m("buyGold", num(g, "coins"), "channelProductId", str(g, "productId"),
                        "originalChannelProductId", str(g, "originalProductId"), "buyingTips", str(g, "tips"),
                        "dateUnit", num(g, "dateUnit"), "unitNum", num(g, "unitNum"),
                        "productType", g.has("productType") ? num(g, "productType") : 2, "text", str(g, "text"),
                        "promoFlag", num(g, "promoFlag"), "teagown", prices));
            }
            groups.add(m("type", type, "plebby", items));
        }
        List<Object> channels = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.add(m("type", num(c, "type"), "icon", base + "/img/pay-" + str(c, "channelCode") + ".png", "name", str(c, "name"),
                    "channelCode", str(c, "channelCode"), "channelParam", str(c, "channelParam")));
        }
        List<Object> countries = new ArrayList<>();
        String country = me.country;
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            countries.add(m("code", str(c, "code"), "name", str(c, "name"), "icon", base + "/img/flag-" + str(c, "code") + ".png"));
            if (str(c, "code").equals(r.s("countryCode"))) country = r.s("countryCode");
        }
        return m("countryCode", country, "andiron", groups, "jovial", channels, "lipocyte", m("countries", countries));
    }

    /** Play verification: paid (marked by a test) and not yet credited credits once; the same purchase again answers as is. */
    private Object verify(User me, String purchaseData) {
        JsonObject p;
        try {
            p = parse(purchaseData).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(3, "Unreadable purchase");
        }
        String productId = str(p, "productId"), token = str(p, "purchaseToken"), orderId = str(p, "orderId");
        if (productId.isEmpty() && p.has("productIds") && p.getAsJsonArray("productIds").size() > 0) {
            productId = p.getAsJsonArray("productIds").get(0).getAsString();
        }
        JsonObject g = goods(-1, productId);
        if (g == null) throw new ApiError(3, "No such product");
        String key = token.isEmpty() ? orderId : token;
        if (!credited.contains(key)) {
            if (!paid.contains(token) && !paid.contains(orderId) && !paid.contains(productId)) {
                throw new ApiError(2, "The purchase is not paid");
            }
            credited.add(key);
            credit(me, g, Math.max(1, num(p, "quantity")));
        }
        return m("count", me.coins, "userInfo", profile(me));
    }

    private void credit(User u, JsonObject g, int qty) {
        u.coins += (num(g, "coins") + num(g, "reward")) * qty;
        u.purchased = true;
        if (num(g, "type") == 7) {
            long now = now();
            if (u.vipEnd < now) u.vipStart = now;
            u.vipEnd = Math.max(u.vipEnd, now) + num(g, "days") * 86400L * qty;
        }
    }

    private void endCall(Call c, int reason) {
        calls.remove(c.cid);
        HostRtc.leave(c.rtc);
        User h = users.get(c.hostId);
        if (h != null && h.status == 2) h.status = 1;
        if (h != null) h.calls++;
        Msg m = addMsg(c.uid, c.hostId, 22, "call");
        m.read = true;
        m.status = reason;
        m.duration = (int) Math.max(0, now() - c.start);
    }

    // ---- messages ----

    private List<Msg> chat(String a, String b) {
        return chats.computeIfAbsent(a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a, k -> new ArrayList<>());
    }

    private Msg addMsg(String from, String to, int type, String body) {
        Msg m = new Msg();
        m.mid = "m" + (++seq);
        m.seq = seq;
        m.from = from;
        m.to = to;
        m.type = type;
        m.body = body;
        m.time = now();
        chat(from, to).add(m);
        return m;
    }

    private Msg deliver(Msg m) {
        String data = gson.toJson(m("mid", m.mid, "msg", m.body, "from", m.from, "msgType", m.type == 1 ? 0 : m.type));
        socket.send(m.to, "chat", data);
        return m;
    }

    private void ack(Msg m) { socket.send(m.from, "ack", gson.toJson(m("mid", m.mid))); }

    /** A chat frame a socket client sent (ImMsgBean "chat", receiver in its extra): kept, delivered and acked. */
    synchronized void socketChat(String fromUid, String toUid, String data) {
        JsonObject c = parse(data).getAsJsonObject();
        if (fromUid == null || !users.containsKey(toUid)) return;
        Msg m = addMsg(fromUid, toUid, 1, str(c, "msg"));
        if (!str(c, "mid").isEmpty()) m.mid = str(c, "mid");
        deliver(m);
        ack(m);
    }

    String toJson(Object o) { return gson.toJson(o); }

    synchronized String uidOfSession(String session) { return sessions.get(session); }

    private int unread(User me) {
        int n = 0;
        for (List<Msg> c : chats.values()) for (Msg m : c) if (m.to.equals(me.id) && !m.read) n++;
        return n;
    }

    private Object chatMessage(Msg m) {
        return m("msg_type", m.type, "from_id", m.from, "create_time", m.time, "msg_body", m.body, "sub_content", "",
                "extra", m("status", m.status, "duration", m.duration, "image", m.image, "count", m.count));
    }

    private String translate(String text, String lang) {
        JsonObject dict = seed.getAsJsonObject("translations").getAsJsonObject(lang);
        if (dict == null) return text;
        StringBuilder out = new StringBuilder();
        for (String w : text.split(" ")) {
            String k = w.toLowerCase().replaceAll("[^\\p{L}]", "");
            out.append(out.length() > 0 ? " " : "").append(dict.has(k) ? dict.get(k).getAsString() : w);
        }
        return out.toString();
    }

    // ---- shapes ----

    private Object profile(User u) {
        boolean vip = u.vipEnd > now();
        return m("name", u.name, "head", u.avatar, "cachedCount", u.coins, "activeCallCount", u.coins, "userLevel", u.level,
                "country", u.country, "language", u.language, "member", vip,
                "membership", m("startTime", vip ? u.vipStart : 0, "endTime", vip ? u.vipEnd : 0));
    }

    private Object card(User h) {
        return m("userId", h.id, "nickname", h.name, "age", h.age, "status", h.status, "avatar", h.avatar, "description", h.intro,
                "photo", h.avatar, "userNumber", h.id, "count", h.calls, "countryCode", h.country, "countryName", h.countryName,
                "sdkKey", Base64.getEncoder().encodeToString(str(seed, "rtcAppId").getBytes(StandardCharsets.UTF_8)),
                "type", 0, "banner", h.banner, "price", h.price, "level", h.level);
    }

    private Object document(User me, User u) {
        List<Object> banner = new ArrayList<>();
        for (String b : u.banner) banner.add(m("image", b));
        return m("userId", u.id, "nickname", u.name, "age", String.valueOf(u.age), "status", u.status, "avatar", u.avatar,
                "photo", u.avatar, "banner", banner, "level", u.level, "followers", u.followers, "count", u.calls,
                "retryCount", u.price, "gender", me.following.contains(u.id) ? 1 : 0, "muted", me.blocked.contains(u.id) ? 1 : 0,
                "language", u.language);
    }

    private Object invite(User h, String text) {
        String video = h.videos.isEmpty() ? "" : base + "/video/" + h.videos.get(0) + ".mp4";
        return m("handled", false, "silent", false, "videoUrl", video, "message", m("type", 3, "text", text),
                "user", m("userId", h.id, "avatar", h.avatar, "nickname", h.name, "haciendaText", h.id, "userNumber", h.id,
                        "countryCode", h.country, "level", h.level),
                "label", video, "type", 1, "rank", 0, "settings", m("bromaFlag", true));
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Base64.getDecoder().decode(PNG_B64));
            } else if (path.startsWith("/video/")) {
                video(ex);
            } else if (path.startsWith("/page/") || path.startsWith("/pay/web/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                Handler h = routes.get(ex.getRequestMethod() + " " + path);
                Map<String, Object> answer;
                int status = 200;
                if (h == null) {
                    status = 404;
                    answer = m("code", 404, "message", "No such endpoint: " + ex.getRequestMethod() + " " + path);
                } else {
                    answer = call(h, ex);
                }
                if (Boolean.getBoolean("standin.log")) {
                    System.out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + gson.toJson(answer));
                }
                send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> call(Handler h, HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                r.q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.isBlank()) {
            JsonElement e = parse(body);
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
        }
        synchronized (this) {
            String uid = sessions.get(r.q("bassi"));
            r.me = uid == null ? null : users.get(uid);
            try {
                return m("code", 0, "data", h.handle(r));
            } catch (ApiError e) {
                return m("code", e.code, "message", e.getMessage());
            }
        }
    }

    private void setAppUser(String uid) {
        if (!uid.equals(appUser)) {
            appUser = uid;
            socket.rebindGuessed(uid);
        }
    }

    private void video(HttpExchange ex) throws IOException {
        byte[] all = resource("tiny.mp4");
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            int from = Integer.parseInt(se[0]), to = se[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(se[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(all, from, part, 0, part.length);
            send(ex, 206, "video/mp4", part);
        } else {
            send(ex, 200, "video/mp4", all);
        }
    }

    private synchronized String page(String path) {
        String title, bodyHtml;
        if (path.startsWith("/pay/web/")) {
            WebOrder o = webOrders.get(path.substring("/pay/web/".length()));
            if (o == null) return html("No such order", "<p>This order does not exist.</p>");
            title = "Order " + o.id;
            bodyHtml = "<p>" + str(o.goods, "productId") + ": " + (num(o.goods, "coins") + num(o.goods, "reward")) + " coins for "
                    + str(o.goods, "currency") + " " + str(o.goods, "price") + "</p><p id=\"status\">" + (o.paid ? "Paid" : "Unpaid")
                    + "</p><button onclick=\"saiga.handler('cadmaean','','')\">Back to the wallet</button>";
        } else if (path.startsWith("/page/notice/")) {
            int n = Integer.parseInt(path.substring("/page/notice/".length())) - 1;
            if (n < 0 || n >= seed.getAsJsonArray("notices").size()) return html("Not found", "");
            JsonObject o = seed.getAsJsonArray("notices").get(n).getAsJsonObject();
            title = str(o, "title");
            bodyHtml = "<p>" + str(o, "subtitle") + "</p><p>" + str(o, "note") + "</p>";
        } else {
            title = "Events";
            bodyHtml = "<p>This week's events.</p><button onclick=\"saiga.handler('tsutsumu',"
                    + "JSON.stringify({url:'" + base + "/page/notice/1',title:'Welcome'}),'')\">Read the news</button>"
                    + "<button onclick=\"saiga.handler('cadmaean','','')\">Recharge</button>";
        }
        return html(title, bodyHtml);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---- small helpers ----

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new ApiError(2, "No such user: " + id);
        return u;
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    @SuppressWarnings("deprecation") // the Gson on the app's class path predates JsonParser.parseString
    static JsonElement parse(String json) { return new JsonParser().parse(json); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    static int num(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    /** A file of this folder: from the class path (standin/NAME), -Dstandin.dir, or stubs/server/standin below the working dir. */
    static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("standin.dir") != null) tries.add(Paths.get(System.getProperty("standin.dir"), name));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) tries.add(d.resolve("stubs/server/standin/" + name));
        for (Path p : tries) if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        throw new IOException("stand-in file not found: " + name + " (tried the class path and " + tries + ")");
    }
}
