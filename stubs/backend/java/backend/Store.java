package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in: users, follows, black lists, posts, calls, gifts,
 * balances and payments. Built from /backend/seed.json; every change comes from a request.
 * Not thread-safe: BackendServer serialises all access.
 */
final class Store {
    // Codes of PyuErrorCodeEnum, plus 400 for a request the server cannot serve.
    static final int BAD_REQUEST = 400, TOKEN_INVALID = 5001, NOT_VIP = 5100, BALANCE_NOT_ENOUGH = 5102,
            DUPLICATE_NICKNAME = 5103, CALL_USER_BUSY = 5104, CALL_REPEAT = 5105, CALL_COMMON_COMMON = 5107,
            ACCOUNT_OR_PASSWORD_ERROR = 5404;
    static final int ROLE_ANCHOR = 0, ROLE_COMMON = 1;          // PyuUserRoleEnum
    static final int ONLINE = 0, BUSY = 1, OFFLINE = 2;         // PyuOnlineEnum
    static final int SOURCE_PASSWORD = 3, SOURCE_UID = 4;       // PyuLoginView; any other source is a social token
    static final int MATCH_FREE = 1;                            // PyuCallTypeEnum
    static final int FLOW_IN = 0, FLOW_OUT = 1;                 // PyuDiamondFlow.direction (FlowAdapter: 0 is "+")
    static final String CAT_RECHARGE = "1", CAT_CALL = "2", CAT_GIFT = "3", CAT_REWARD = "4";
    static final String RINGING = "ringing", ACCEPTED = "accepted", COMPLETED = "completed",
            CANCELED = "canceled", REJECTED = "rejected", MISSED = "missed";
    static final long DAY = 86_400_000L, RING_TIMEOUT = 60_000L;

    /** An answer with a code other than 200; the message goes to the envelope's msg. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail bad(String msg) {
        return new Fail(BAD_REQUEST, msg);
    }

    // ---- seed.json ----

    static final class Seed {
        Map<String, String> app = new HashMap<>();   // copied into PyuBasicData as it stands
        String defaultCountry, recmdProductId;
        long newUserBalance;
        List<Country> countries;
        List<Product> products;
        List<Channel> channels;
        List<Frame> frames;
        List<Gift> gifts;
        List<Banner> banners;
        List<User> users;
        List<SeedFeed> feeds;
    }

    static final class Country {
        String code, name, region, currency;
        double rate;                                  // local currency units per US dollar
    }

    static final class Product {
        String productId, promotion = "";
        int type, diamond, bonus, vipDays, orderNo;   // type 0 diamonds, 1 VIP
        long usdCents;
        boolean firstOnly;                            // offered only as the first-recharge promotion
    }

    static final class Channel {
        String channelId, name, methodCode;
        List<String> countries;                       // country codes, or "ALL"
        int bonusPercent;                             // extra diamonds for paying through this channel
    }

    static final class Frame {
        String avatarFrameId;
        long costMin;                                 // total spend (dollars) that unlocks it
    }

    /** Sent as it stands: the fields are those of PyuGiftResource. */
    static final class Gift {
        String giftId, name, resUrl, iconUrl, remark;
        Integer diamond, orderNo;
    }

    static final class Banner {
        String title, resUrl, pageUrl;
        Long userDetail;                              // pageUrl is then built to open this user's profile
    }

    static final class SeedFeed {
        long uid;
        String content;
        int pictures, hoursAgo, likes;
    }

    // ---- state ----

    static final class User {
        long uid;
        String nickName, password, avatar, avatarFrameId = "avatar_frame_01", country, intro = "", videoUrl;
        int gender = 1, role = ROLE_COMMON, online = ONLINE, chargePerMin;
        long birthday, balance, spentCents, vipUntil;
        List<String> topics = new ArrayList<>(), album = new ArrayList<>();
        int birthYear = 2000, albumSize, vipDays;     // seed shorthands
        boolean video;
        transient String loginKey;                    // social login: source + ":" + openId or token
        transient int purchases, pick;
        transient Map<Long, Long> following = new LinkedHashMap<>();  // followed uid -> sequence (page cursor)
        transient Map<Long, Long> blocked = new LinkedHashMap<>();    // blocked uid -> time
        transient Map<String, String> prefs = new HashMap<>(), robotMsgs = new HashMap<>();
        transient Set<Integer> quiet = new HashSet<>();               // business types in temporary do-not-disturb
        transient Map<String, Integer> giftWall = new LinkedHashMap<>();
        transient List<Flow> flows = new ArrayList<>();               // newest first
        transient List<Record> records = new ArrayList<>();           // newest first
    }

    /** Sent as it stands: the fields are those of PyuDiamondFlow. */
    static final class Flow {
        String categoryId, title;
        Integer diamond, direction;
        Long finishedTime, pageId;
    }

    static final class Record {
        long pageId, callerId, calleeId, other, startTime, duration;
        int callType;
    }

    static final class Feed {
        long id, uid, publishTime;
        String content, resUrl;
        int type, status;
        final Set<Long> likers = new HashSet<>();
    }

    static final class Call {
        long channelId, callerId, calleeId, createdAt, acceptedAt, endedAt, charged, gifts, hangUpId;
        int callType, price, renewals;
        String state = RINGING, callerToken, calleeToken;
    }

    static final class Order {
        String orderId, productId, channelId, country;
        long uid, createdAt;
    }

    record Blob(String type, byte[] bytes) {
    }

    final String base;
    final Seed seed;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final List<Feed> feeds = new ArrayList<>();                // newest first
    final Map<Long, Call> calls = new LinkedHashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Set<String> credited = new HashSet<>();              // "order:<id>" and "google:<id>" already paid out
    final Map<String, Blob> files = new HashMap<>();           // the /oss/ store
    final Map<String, List<String>> notices = new HashMap<>(); // IM user id -> official payment notices not yet taken
    private long seq = 1000, nextUid = 200001;

    Store(String base) {
        this.base = base;
        String json;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("/backend/seed.json is not on the class path");
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        seed = BackendServer.GSON.fromJson(json.replace("${base}", base), Seed.class);
        for (User u : seed.users) {
            u.avatar = pic("avatar_" + u.uid);
            for (int i = 1; i <= u.albumSize; i++) u.album.add(pic("album_" + u.uid + "_" + i));
            if (u.video) u.videoUrl = base + "/oss/seed/video_" + u.uid + ".mp4";
            u.birthday = birthday(u.birthYear);
            u.country = country(u.country).code;
            if (u.vipDays > 0) u.vipUntil = now() + u.vipDays * DAY;
            users.put(u.uid, u);
        }
        seed.feeds.sort(Comparator.comparingInt((SeedFeed f) -> -f.hoursAgo));   // oldest first: ids grow with time
        for (SeedFeed f : seed.feeds) {
            StringBuilder res = new StringBuilder();
            long id = seq + 1;
            for (int i = 1; i <= f.pictures; i++) res.append(pic("feed_" + id + "_" + i)).append('#');
            Feed feed = addFeed(need(f.uid), f.content, res.toString(), 0);
            feed.publishTime = now() - f.hoursAgo * 3_600_000L;
            for (long i = 1; i <= f.likes; i++) feed.likers.add(-i);                // likes from people outside the seed
        }
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis();
    }

    long next() {
        return ++seq;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    String pic(String name) {
        return base + "/oss/seed/" + name + ".png";
    }

    String flag(Country c) {
        return pic("flag_" + c.code);
    }

    static long birthday(int year) {
        return LocalDate.of(year, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    static int age(User u) {
        LocalDate born = Instant.ofEpochMilli(u.birthday).atZone(ZoneOffset.UTC).toLocalDate();
        return Period.between(born, LocalDate.now(ZoneOffset.UTC)).getYears();
    }

    /** The country with this code, else the seed's default country. */
    Country country(String code) {
        Country fallback = null;
        for (Country c : seed.countries) {
            if (c.code.equalsIgnoreCase(String.valueOf(code))) return c;
            if (c.code.equals(seed.defaultCountry)) fallback = c;
        }
        return fallback;
    }

    User need(Long uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw bad("no such user: " + uid);
        return u;
    }

    User byToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    User byNick(String nick) {
        for (User u : users.values()) if (u.nickName.equalsIgnoreCase(nick)) return u;
        return null;
    }

    boolean vip(User u) {
        return u.vipUntil > now();
    }

    /** Total spend in whole dollars, rounded up, so any purchase makes it non-zero. */
    static long totalCost(User u) {
        return (u.spentCents + 99) / 100;
    }

    int online(User u) {
        return activeCall(u) != null ? BUSY : u.online;
    }

    boolean busy(User u) {
        return activeCall(u) != null || u.online == BUSY || !u.quiet.isEmpty()
                || "opened".equals(u.prefs.get("dont_disturb"));
    }

    int fans(User u) {
        int n = 0;
        for (User x : users.values()) if (x.following.containsKey(u.uid)) n++;
        return n;
    }

    /** Adds or takes diamonds and writes the flow entry. */
    void move(User u, long diamonds, int direction, String category, String title) {
        if (diamonds <= 0) return;
        u.balance += direction == FLOW_IN ? diamonds : -diamonds;
        Flow f = new Flow();
        f.categoryId = category;
        f.title = title;
        f.diamond = (int) diamonds;
        f.direction = direction;
        f.finishedTime = now();
        f.pageId = next();
        u.flows.add(0, f);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----

    User login(Integer source, String nick, String password, Long uid, String openId, String token, String countryCode) {
        if (source == null) throw bad("missing source");
        User u;
        if (source == SOURCE_PASSWORD) {
            if (blank(nick) || blank(password)) throw bad("nickname and password are required");
            u = byNick(nick);
            if (u == null) {
                u = createUser(null, nick, countryCode);
                u.password = password;
            } else if (!password.equals(u.password)) {
                throw new Fail(ACCOUNT_OR_PASSWORD_ERROR, "account or password error");
            }
        } else if (source == SOURCE_UID) {
            if (uid == null || uid <= 0) throw bad("uid is required");
            u = users.get(uid);
            if (u == null) u = createUser(uid, null, countryCode);
            else if (u.password != null) throw new Fail(ACCOUNT_OR_PASSWORD_ERROR, "this account logs in with its password");
        } else {
            String key = source + ":" + (blank(openId) ? token : openId);
            if (blank(openId) && blank(token)) throw bad("token is required");
            u = users.values().stream().filter(x -> key.equals(x.loginKey)).findFirst().orElse(null);
            if (u == null) {
                u = createUser(null, null, countryCode);
                u.loginKey = key;
            }
        }
        u.online = ONLINE;
        return u;
    }

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.uid);
        return t;
    }

    User createUser(Long uid, String nick, String countryCode) {
        User u = new User();
        if (uid == null) {
            while (users.containsKey(nextUid)) nextUid++;
            uid = nextUid++;
        }
        u.uid = uid;
        u.nickName = nick != null ? nick : "User" + uid;
        u.avatar = pic("avatar_default");
        u.country = country(countryCode).code;
        u.birthday = birthday(2000);
        users.put(uid, u);
        move(u, seed.newUserBalance, FLOW_IN, CAT_REWARD, "New user reward");
        return u;
    }

    boolean editUser(User u, String nick, String avatar, Integer gender, String intro, Long birthday) {
        if (nick != null) {
            String n = nick.trim();
            if (n.isEmpty()) throw bad("nickname is empty");
            User other = byNick(n);
            if (other != null && other != u) throw new Fail(DUPLICATE_NICKNAME, "duplicate nickname, please change one");
            u.nickName = n;
        }
        if (gender != null && gender != 0 && gender != 1) throw bad("gender is 0 or 1");
        if (birthday != null && birthday > now()) throw bad("birthday lies in the future");
        if (avatar != null) u.avatar = avatar;
        if (gender != null) u.gender = gender;
        if (intro != null) u.intro = intro;
        if (birthday != null) u.birthday = birthday;
        return true;
    }

    boolean savePref(User u, String name, String value) {
        if (blank(name)) throw bad("missing name");
        if (name.equals("dont_disturb") && !"opened".equals(value) && !"closed".equals(value))
            throw bad("dont_disturb is opened or closed");
        if (name.equals("chat_topic")) {
            u.topics = new ArrayList<>();
            for (String t : String.valueOf(value).split("#")) if (!t.isBlank()) u.topics.add(t);
        }
        u.prefs.put(name, value);
        return true;
    }

    /** A robot chat message (sid = its sender) marked answered or paused; later marks overwrite earlier ones. */
    boolean robotMsg(User u, String msgId, long sid, String mark) {
        u.robotMsgs.put(sid + "/" + msgId, mark);
        return true;
    }

    /** Status 0 puts the user in do-not-disturb for this business type, 1 takes it off again. */
    boolean quiet(User u, int type, int status) {
        if (status == 0) u.quiet.add(type);
        else if (status == 1) u.quiet.remove(type);
        else throw bad("status is 0 or 1");
        return true;
    }

    boolean follow(User u, long target, int type) {
        User t = need(target);
        if (t == u) throw bad("cannot follow yourself");
        if (type == 0) u.following.putIfAbsent(t.uid, next());
        else if (type == 1) u.following.remove(t.uid);
        else throw bad("type is 0 (follow) or 1 (unfollow)");
        return true;
    }

    boolean block(User u, long target, int type) {
        User t = need(target);
        if (t == u) throw bad("cannot block yourself");
        if (type == 0) {
            u.blocked.putIfAbsent(t.uid, now());
            u.following.remove(t.uid);
        } else if (type == 1) {
            u.blocked.remove(t.uid);
        } else {
            throw bad("type is 0 (block) or 1 (unblock)");
        }
        return true;
    }

    /** Chooses a frame only if the user's total spend unlocks it. */
    boolean chooseFrame(User u, String frameId) {
        Frame f = seed.frames.stream().filter(x -> x.avatarFrameId.equals(frameId)).findFirst()
                .orElseThrow(() -> bad("no such frame: " + frameId));
        if (totalCost(u) < f.costMin) return false;
        u.avatarFrameId = f.avatarFrameId;
        return true;
    }

    // ---- posts ----

    Feed addFeed(User u, String content, String resUrl, int type) {
        Feed f = new Feed();
        f.id = next();
        f.uid = u.uid;
        f.content = content;
        f.resUrl = resUrl;
        f.type = type;
        f.publishTime = now();
        feeds.add(0, f);
        return f;
    }

    Feed feed(long id) {
        return feeds.stream().filter(f -> f.id == id).findFirst().orElseThrow(() -> bad("no such post: " + id));
    }

    boolean publish(User u, String content, String resUrl, Integer type) {
        if (!vip(u)) throw new Fail(NOT_VIP, "You are not a VIP member");
        if (blank(content) && blank(resUrl)) throw bad("a post needs a text or a picture");
        addFeed(u, content == null ? "" : content, resUrl == null ? "" : resUrl, type == null ? 0 : type);
        return true;
    }

    boolean like(User u, long feedId) {
        if (!feed(feedId).likers.add(u.uid)) throw bad("you have liked this post already");
        return true;
    }

    boolean deleteFeed(User u, long feedId) {
        Feed f = feed(feedId);
        if (f.uid != u.uid) throw bad("only the author can delete a post");
        feeds.remove(f);
        return true;
    }

    // ---- calls ----

    /** The user's call that is ringing or connected; a call left ringing too long is ended as missed. */
    Call activeCall(User u) {
        for (Call c : calls.values()) {
            if (c.callerId != u.uid && c.calleeId != u.uid) continue;
            expire(c);
            if (c.state.equals(RINGING) || c.state.equals(ACCEPTED)) return c;
        }
        return null;
    }

    private void expire(Call c) {
        if (c.state.equals(RINGING) && now() - c.createdAt > RING_TIMEOUT) end(c, MISSED);
    }

    Call call(User u, long channelId) {
        Call c = calls.get(channelId);
        if (c == null || (c.callerId != u.uid && c.calleeId != u.uid)) throw bad("no such call: " + channelId);
        expire(c);
        return c;
    }

    /** PyuCallChannel; refusals travel in errorCode, as PyuActVideoCaller reads them. */
    Map<String, Object> createCall(User caller, Long calleeId, Integer callType) {
        User callee = need(calleeId);
        if (callee == caller) throw bad("cannot call yourself");
        int type = callType == null ? 0 : callType;
        int price = type == MATCH_FREE ? 0 : callee.chargePerMin;
        int error = activeCall(caller) != null ? CALL_REPEAT
                : caller.role == ROLE_COMMON && callee.role == ROLE_COMMON ? CALL_COMMON_COMMON
                : busy(callee) || callee.blocked.containsKey(caller.uid) ? CALL_USER_BUSY
                : caller.balance < price ? BALANCE_NOT_ENOUGH : 0;
        if (error != 0) return map("errorCode", error, "message", ERRORS.get(error));
        Call c = new Call();
        c.channelId = next();
        c.callerId = caller.uid;
        c.calleeId = callee.uid;
        c.callType = type;
        c.price = price;
        c.createdAt = now();
        c.callerToken = "rtc-" + c.channelId + "-" + caller.uid;
        c.calleeToken = "rtc-" + c.channelId + "-" + callee.uid;
        calls.put(c.channelId, c);
        return map("calleeToken", c.calleeToken, "callerToken", c.callerToken, "channelId", c.channelId,
                "errorCode", 0, "message", "ok");
    }

    static final Map<Integer, String> ERRORS = Map.of(
            CALL_REPEAT, "You have created a call, Please try again later",
            CALL_COMMON_COMMON, "Can't talk between general users",
            CALL_USER_BUSY, "The user you contacted is busy now",
            BALANCE_NOT_ENOUGH, "diamonds not enough");

    boolean accept(User u, long channelId) {
        Call c = call(u, channelId);
        if (c.calleeId != u.uid) throw bad("only the callee can accept");
        if (!c.state.equals(RINGING)) throw bad("the call is " + c.state);
        c.state = ACCEPTED;
        c.acceptedAt = now();
        return true;
    }

    Map<String, Object> reject(User u, long channelId) {
        Call c = call(u, channelId);
        if (c.calleeId != u.uid) throw bad("only the callee can reject");
        if (!c.state.equals(RINGING)) throw bad("the call is " + c.state);
        end(c, REJECTED);
        return map("channelId", c.channelId, "errorCode", 0, "message", REJECTED);
    }

    boolean cancel(User u, long channelId) {
        Call c = call(u, channelId);
        if (c.callerId != u.uid) throw bad("only the caller can cancel");
        if (c.state.equals(ACCEPTED)) throw bad("the call is connected; complete it instead");
        if (c.state.equals(RINGING)) end(c, CANCELED);
        return true;
    }

    /** PyuCallToken: a fresh token, and expireTs = seconds the caller's balance still pays for. */
    Map<String, Object> renewToken(User u, long channelId) {
        Call c = call(u, channelId);
        if (!c.state.equals(ACCEPTED)) throw bad("the call is " + c.state);
        long elapsed = (now() - c.acceptedAt) / 1000;
        long left = c.price == 0 ? 3600 : users.get(c.callerId).balance / c.price * 60 - elapsed;
        c.renewals++;
        return map("expireTs", (int) Math.max(0, Math.min(left, Integer.MAX_VALUE)),
                "token", "rtc-" + c.channelId + "-" + u.uid + "-" + c.renewals);
    }

    /** PyuCallDetail for the side asking; the first complete ends and charges the call, later ones repeat it. */
    Map<String, Object> complete(User u, long channelId, Long hangUpId) {
        Call c = call(u, channelId);
        if (c.state.equals(RINGING)) end(c, c.callerId == u.uid ? CANCELED : REJECTED);
        else if (c.state.equals(ACCEPTED)) {
            c.hangUpId = hangUpId == null ? u.uid : hangUpId;
            end(c, COMPLETED);
        }
        return map("balance", u.balance, "callDiamond", (int) c.charged, "duration", duration(c),
                "giftDiamond", (int) c.gifts, "remark", c.state);
    }

    static long duration(Call c) {
        return c.acceptedAt == 0 ? 0 : (c.endedAt - c.acceptedAt) / 1000;
    }

    /** Ends a call: a completed call costs the caller its price per started minute; both sides get a record. */
    void end(Call c, String state) {
        c.state = state;
        c.endedAt = now();
        User caller = users.get(c.callerId), callee = users.get(c.calleeId);
        long secs = duration(c);
        if (state.equals(COMPLETED) && c.price > 0) {
            long minutes = Math.max(1, (secs + 59) / 60);
            c.charged = Math.min(caller.balance, minutes * c.price);
            move(caller, c.charged, FLOW_OUT, CAT_CALL, "Video call with " + callee.nickName);
            move(callee, c.charged, FLOW_IN, CAT_CALL, "Video call with " + caller.nickName);
        }
        for (User side : List.of(caller, callee)) {
            Record r = new Record();
            r.pageId = next();
            r.callerId = c.callerId;
            r.calleeId = c.calleeId;
            r.other = side == caller ? callee.uid : caller.uid;
            r.startTime = c.createdAt;
            r.duration = secs;
            r.callType = c.callType;
            side.records.add(0, r);
        }
    }

    // ---- gifts ----

    Gift gift(String giftId) {
        return seed.gifts.stream().filter(g -> g.giftId.equals(giftId)).findFirst()
                .orElseThrow(() -> bad("no such gift: " + giftId));
    }

    /** PyuGiftSendBean; the sign is md5(recvId + salt + giftId) with either salt the app uses. */
    Map<String, Object> sendGift(User s, Long recvId, String giftId, String sign, Long channelId) {
        User r = need(recvId);
        if (r == s) throw bad("cannot send a gift to yourself");
        Gift g = gift(giftId);
        boolean signed = false;
        for (String salt : List.of("SIGN_SALT_PLACEHOLDER", "GIFT_SIGN_SALT_PLACEHOLDER"))
            signed |= md5(recvId + salt + giftId).equalsIgnoreCase(String.valueOf(sign));
        if (!signed) throw bad("sign error");
        if (s.balance < g.diamond) throw new Fail(BALANCE_NOT_ENOUGH, "diamonds not enough");
        move(s, g.diamond, FLOW_OUT, CAT_GIFT, "Gift " + g.name + " to " + r.nickName);
        move(r, g.diamond, FLOW_IN, CAT_GIFT, "Gift " + g.name + " from " + s.nickName);
        r.giftWall.merge(g.giftId, 1, Integer::sum);
        Call c = channelId == null ? null : calls.get(channelId);
        if (c != null && (c.callerId == s.uid || c.calleeId == s.uid)) c.gifts += g.diamond;
        return map("giftId", g.giftId, "userConsumed", g.diamond, "anchorIncome", g.diamond);
    }

    // ---- payments ----

    Product product(String productId) {
        return seed.products.stream().filter(p -> p.productId.equals(productId)).findFirst()
                .orElseThrow(() -> bad("no such product: " + productId));
    }

    List<Channel> channels(Country c) {
        return seed.channels.stream().filter(ch -> ch.countries.contains(c.code) || ch.countries.contains("ALL")).toList();
    }

    /** Price in the country's currency, in hundredths (PyuProductInfo.currentPrice). */
    static long price(Product p, Country c) {
        return Math.round(p.usdCents * c.rate);
    }

    /** The first-recharge promotion, while the user has bought nothing yet. */
    Product firstOffer(User u) {
        if (u.purchases > 0 || u.spentCents > 0) return null;
        return seed.products.stream().filter(p -> p.firstOnly).findFirst().orElse(null);
    }

    Order createOrder(User u, String channelId, String countryCode, String productId) {
        Product p = product(productId);
        Country c = country(blank(countryCode) ? u.country : countryCode);
        Channel ch = channels(c).stream().filter(x -> x.channelId.equals(channelId)).findFirst()
                .orElseThrow(() -> bad("channel " + channelId + " is not offered in " + c.code));
        Order o = new Order();
        o.orderId = String.valueOf(next());
        o.uid = u.uid;
        o.productId = p.productId;
        o.channelId = ch.channelId;
        o.country = c.code;
        o.createdAt = now();
        orders.put(o.orderId, o);
        return o;
    }

    private Order ownOrder(User u, String... ids) {
        for (String id : ids) {
            Order o = id == null ? null : orders.get(id);
            if (o != null && o.uid == u.uid) return o;
        }
        return null;
    }

    private int bonusPercent(Order o) {
        return o == null ? 0 : seed.channels.stream().filter(ch -> ch.channelId.equals(o.channelId))
                .mapToInt(ch -> ch.bonusPercent).findFirst().orElse(0);
    }

    /** Pays out a product once: false when any of the keys was credited before. */
    boolean credit(User u, Product p, int bonusPercent, String... keys) {
        for (String k : keys) if (k != null && credited.contains(k)) return false;
        for (String k : keys) if (k != null) credited.add(k);
        u.purchases++;
        u.spentCents += p.usdCents;
        if (p.type == 1) u.vipUntil = Math.max(u.vipUntil, now()) + p.vipDays * DAY;
        long diamonds = p.bonus + (p.type == 0 ? p.diamond + (long) p.diamond * bonusPercent / 100 : 0);
        String title = p.type == 0 ? "Recharge " + p.diamond + " diamonds" : p.vipDays + " days VIP bonus";
        move(u, diamonds, FLOW_IN, CAT_RECHARGE, title);
        // The official account tells the buyer (PyuOfficialMessage JSON); the buyer's IM client takes it.
        notices.computeIfAbsent("global-yame" + u.uid, k -> new ArrayList<>()).add(BackendServer.GSON.toJson(map(
                "type", p.type, "productId", p.productId, "bonus", diamonds - (p.type == 0 ? p.diamond : 0),
                "amount", p.usdCents, "currency", "USD")));
        return true;
    }

    /** Takes the notices queued for the IM user the token was issued to ("rc:" + IM user id). */
    List<String> takeNotices(String imToken) {
        List<String> taken = imToken == null || !imToken.startsWith("rc:") ? null : notices.remove(imToken.substring(3));
        return taken == null ? List.of() : taken;
    }

    boolean reportTrade(User u, Long tradeId) {
        Order o = ownOrder(u, String.valueOf(tradeId));
        if (o == null) throw bad("no such trade: " + tradeId);
        return credit(u, product(o.productId), bonusPercent(o), "order:" + o.orderId);
    }

    /** A Play purchase: content is the purchase JSON (productId, orderId, obfuscatedAccountId = our order). */
    boolean reportGoogleOrder(User u, String orderId, String content) {
        JsonObject purchase = parse(content);
        Order o = ownOrder(u, str(purchase, "obfuscatedAccountId"), str(purchase, "developerPayload"));
        String google = blank(orderId) ? str(purchase, "orderId") : orderId;
        if (blank(google)) throw bad("the Google order has no id");
        String productId = o != null ? o.productId : str(purchase, "productId");
        if (productId == null && purchase.has("productIds") && purchase.getAsJsonArray("productIds").size() > 0)
            productId = purchase.getAsJsonArray("productIds").get(0).getAsString();
        return credit(u, product(productId), bonusPercent(o), "google:" + google, o == null ? null : "order:" + o.orderId);
    }

    /** A receipt: orderId is our order, tradeOrderNo the Play order id, receipt the purchase JSON. */
    boolean submitReceipt(User u, String orderId, String receipt, String tradeOrderNo) {
        JsonObject purchase = parse(receipt);
        Order o = ownOrder(u, orderId);
        String google = blank(tradeOrderNo) ? str(purchase, "orderId") : tradeOrderNo;
        if (o == null && blank(google)) throw bad("the receipt names no order");
        String productId = o != null ? o.productId : str(purchase, "productId");
        return credit(u, product(productId), bonusPercent(o), o == null ? null : "order:" + o.orderId,
                blank(google) ? null : "google:" + google);
    }

    private static JsonObject parse(String json) {
        try {
            JsonObject o = blank(json) ? null : BackendServer.GSON.fromJson(json, JsonObject.class);
            return o == null ? new JsonObject() : o;
        } catch (RuntimeException e) {
            throw bad("unreadable purchase JSON");
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
