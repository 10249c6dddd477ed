package backend;

import static backend.Store.ONLINE;
import static backend.Store.ROLE_ANCHOR;
import static backend.Store.bad;
import static backend.Store.map;

import backend.Store.Country;
import backend.Store.Feed;
import backend.Store.Order;
import backend.Store.Product;
import backend.Store.Record;
import backend.Store.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.ToLongFunction;

/**
 * The 45 endpoints of app/network/api/*.java: reads each request's parameters, asks the Store,
 * and shapes the answer with the field names of the bean the app decodes it into. Where the
 * service method answers String, the route is marked encrypted and BackendServer AES-encodes it.
 */
final class Api {
    static final String P = "/smth/peryu";
    static final String STS_PATH = P + "/common/aliyun-oss/token";

    interface Handler {
        Object handle(Store s, Req r);
    }

    record Route(boolean auth, boolean encrypted, Handler handler) {
    }

    /** One request: query parameters, JSON body and the user its token names. */
    static final class Req {
        final Map<String, String> query;
        final JsonObject body;
        final User user;
        final String country;   // X-Country header

        Req(Map<String, String> query, JsonObject body, User user, String country) {
            this.query = query;
            this.body = body == null ? new JsonObject() : body;
            this.user = user;
            this.country = country;
        }

        String str(String k) {
            String v = query.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String needStr(String k) {
            String v = str(k);
            if (v == null) throw bad("missing parameter " + k);
            return v;
        }

        Long optLong(String k) {
            try {
                return str(k) == null ? null : Long.valueOf(str(k));
            } catch (NumberFormatException e) {
                throw bad("parameter " + k + " is not a number");
            }
        }

        long needLong(String k) {
            needStr(k);
            return optLong(k);
        }

        Integer optInt(String k) {
            Long v = optLong(k);
            return v == null ? null : v.intValue();
        }

        int needInt(String k) {
            return (int) needLong(k);
        }

        String b(String k) {
            return Store.str(body, k);
        }

        Long bLong(String k) {
            JsonElement e = body.get(k);
            try {
                return e == null || e.isJsonNull() ? null : e.getAsLong();
            } catch (RuntimeException ex) {
                throw bad("field " + k + " is not a number");
            }
        }

        Integer bInt(String k) {
            Long v = bLong(k);
            return v == null ? null : v.intValue();
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    Route route(String method, String path) {
        return routes.get(method + " " + path);
    }

    List<String> endpoints() {
        return new ArrayList<>(new TreeSet<>(routes.keySet()));
    }

    private void get(String path, boolean encrypted, Handler h) {
        routes.put("GET " + P + path, new Route(true, encrypted, h));
    }

    private void post(String path, Handler h) {
        routes.put("POST " + P + path, new Route(!path.equals("/login"), false, h));
    }

    Api() {
        // UserService
        post("/login", Api::login);
        post("/user-info/edit", (s, r) -> s.editUser(r.user, r.b("nickName"), r.b("avatar"), r.bInt("gender"),
                r.b("intro"), r.bLong("birthday")));
        get("/strong/user-basic", true, (s, r) -> userInfo(s, r.user, r.user));
        get("/strong/search-anchor", true, (s, r) -> userInfo(s, s.need(r.needLong("targetUid")), r.user));
        get("/strong/user-extra", true, (s, r) -> map("birthday", r.user.birthday, "intro", r.user.intro,
                "topics", r.user.topics));
        get("/strong/user-flow", true, (s, r) -> map("flows",
                page(r.user.flows, f -> f.pageId, r.optLong("pageId"), r.optInt("pageSize"))));
        get("/strong/diamond-first-buying", true, Api::firstRecharge);
        get("/call/change-dontdisturb", false, (s, r) -> s.quiet(r.user, r.needInt("type"), r.needInt("status")));

        // CallService
        post("/call/create", (s, r) -> s.createCall(r.user, r.bLong("calleeId"), r.bInt("callType")));
        get("/call/accept", false, (s, r) -> s.accept(r.user, r.needLong("channelId")));
        get("/call/reject", false, (s, r) -> s.reject(r.user, r.needLong("channelId")));
        get("/call/cancel", false, (s, r) -> s.cancel(r.user, r.needLong("channelId")));
        get("/call/complete", false, (s, r) -> s.complete(r.user, r.needLong("channelId"), r.optLong("hangUpId")));
        get("/call/renew-token", false, (s, r) -> s.renewToken(r.user, r.needLong("channelId")));
        post("/gift/send", (s, r) -> s.sendGift(r.user, r.bLong("recvId"), r.b("giftId"), r.b("sign"), r.bLong("channelId")));
        get("/strong/recommend/video", true, Api::recommendVideo);
        get("/user-show/mock-call/video", false, Api::mockCall);
        get("/strong/call-records", true, Api::callRecords);
        get("/strong/match-init", true, (s, r) -> map("userInfo",
                anchors(s, r.user, null, true).stream().map(u -> userInfo(s, u, r.user)).toList()));

        // FeedService
        get("/strong/feed-rand", true, (s, r) -> map("feeds", pageNo(s.feeds.stream()
                .filter(f -> !r.user.blocked.containsKey(f.uid)).toList(), r.optInt("pageNo"), r.optInt("pageSize"))
                .stream().map(f -> feed(s, f)).toList()));
        get("/strong/feed-personal", true, Api::personalFeed);
        get("/discover/feed-like", false, (s, r) -> s.like(r.user, r.needLong("feedId")));
        get("/discover/feed-delete", false, (s, r) -> s.deleteFeed(r.user, r.needLong("feedId")));
        post("/discover/feed-pub", (s, r) -> s.publish(r.user, r.b("content"), r.b("resUrl"), r.bInt("type")));

        // MiscService
        get("/pref/save", false, (s, r) -> s.savePref(r.user, r.str("name"), r.str("value")));
        get("/strong/payment-channel", true, Api::paymentChannels);
        post("/report/heartbeat", Api::heartbeat);
        get("/strong/basic-data", true, Api::commonData);
        get("/robot/chat-msg/answered", false, (s, r) -> s.robotMsg(r.user, r.needStr("msgId"), r.needLong("sid"), "answered"));
        get("/robot/chat-msg/pause", false, (s, r) -> s.robotMsg(r.user, r.needStr("msgId"), r.needLong("sid"), "paused"));

        // PaymentService
        post("/create/order", Api::createOrder);
        get("/report/trade", false, (s, r) -> s.reportTrade(r.user, r.needLong("tradeId")));
        post("/report/google-order", (s, r) -> s.reportGoogleOrder(r.user, r.b("orderId"), r.b("content")));
        post("/submit/google-receipt", (s, r) -> s.submitReceipt(r.user, r.b("orderId"), r.b("receipt"), r.b("tradeOrderNo")));

        // SocialService
        get("/strong/user-follow", true, Api::following);
        get("/app/update-black-list", false, (s, r) -> s.block(r.user, r.needLong("targetUid"), r.needInt("type")));
        get("/app/load-black-list", false, Api::blackList);
        get("/common/update-user-decoration", false, (s, r) -> s.chooseFrame(r.user, r.needStr("avatarFrameId")));
        get("/common/load-user-decoration", false, (s, r) -> map("totalCost", Store.totalCost(r.user),
                "avatarFrameSelected", r.user.avatarFrameId, "avatarUrl", r.user.avatar));
        get("/strong/detail/album", true, Api::album);
        get("/strong/detail/main", true, Api::detail);
        get("/user-info/check-follow", false, (s, r) -> r.user.following.containsKey(s.need(r.needLong("followUid")).uid) ? 1 : 0);
        get("/user-show/detail/follow", false, (s, r) -> s.follow(r.user, r.needLong("followUid"), r.needInt("type")));
        get("/strong/user-anchor", true, (s, r) -> {
            List<User> all = anchors(s, r.user, r.str("region"), false);
            int size = r.optInt("pageSize") == null ? 20 : r.optInt("pageSize");
            int from = Math.max(0, (r.optInt("pageNo") == null ? 1 : r.optInt("pageNo")) - 1) * size;
            List<Object> shows = new ArrayList<>();
            for (int i = from; i < Math.min(all.size(), from + size); i++) shows.add(userShow(s, all.get(i), r.user, i + 1));
            return map("userShows", shows);
        });
        get("/strong/recommend-anchors", true, (s, r) -> {
            List<User> online = anchors(s, r.user, null, true);
            List<Object> shows = new ArrayList<>();
            for (int i = 0; i < Math.min(6, online.size()); i++) shows.add(userShow(s, online.get(i), r.user, i + 1));
            return map("anchors", shows);
        });
    }

    // ---- pages ----

    /** Newest-first list paged by cursor: the items whose key is below the last one held (0 = from the top). */
    static <T> List<T> page(List<T> newestFirst, ToLongFunction<T> key, Long cursor, Integer size) {
        return newestFirst.stream().filter(t -> cursor == null || cursor <= 0 || key.applyAsLong(t) < cursor)
                .limit(size == null || size <= 0 ? 20 : size).toList();
    }

    static <T> List<T> pageNo(List<T> items, Integer pageNo, Integer size) {
        int n = size == null || size <= 0 ? 20 : size;
        return items.stream().skip((long) Math.max(0, (pageNo == null ? 1 : pageNo) - 1) * n).limit(n).toList();
    }

    /** Anchors the viewer has not blocked: own region first, then online before busy before offline. */
    static List<User> anchors(Store s, User viewer, String region, boolean onlineOnly) {
        return s.users.values().stream()
                .filter(u -> u.role == ROLE_ANCHOR && u != viewer && !viewer.blocked.containsKey(u.uid))
                .filter(u -> !onlineOnly || s.online(u) == ONLINE)
                .sorted(Comparator.comparing((User u) -> !Objects.equals(s.country(u.country).region, region))
                        .thenComparingInt(s::online).thenComparingLong(u -> u.uid))
                .toList();
    }

    // ---- bean shapes ----

    /** PyuUserInfo; balance and totalCost only for the user himself. */
    static Map<String, Object> userInfo(Store s, User u, User viewer) {
        boolean self = u == viewer;
        Country c = s.country(u.country);
        return map("uid", u.uid, "gender", u.gender, "age", Store.age(u), "nickName", u.nickName, "avatar", u.avatar,
                "role", u.role, "online", s.online(u), "balance", self ? u.balance : 0L, "vipMember", s.vip(u),
                "country", c.code, "vipExpiredDate", u.vipUntil > 0 ? u.vipUntil : null, "region", c.region,
                "avatarFrameId", u.avatarFrameId, "totalCost", self ? Store.totalCost(u) : 0L);
    }

    /** PyuUserShow. */
    static Map<String, Object> userShow(Store s, User u, User viewer, long pageId) {
        Country c = s.country(u.country);
        return map("pageId", pageId, "uid", u.uid, "nickName", u.nickName, "avatar", u.avatar,
                "avatarFrameId", u.avatarFrameId, "countryIcon", s.flag(c), "age", Store.age(u), "countryCode", c.code,
                "role", u.role, "gender", u.gender, "chargePerMin", u.chargePerMin,
                "followed", viewer.following.containsKey(u.uid) ? 1 : 0, "online", s.online(u), "media", media(u));
    }

    /** PyuUserMedia list of the user's album; ids count from 1. */
    static List<Map<String, Object>> media(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < u.album.size(); i++)
            list.add(map("id", i + 1L, "resUrl", u.album.get(i), "diamonds", 0, "type", 0, "locked", 0));
        return list;
    }

    /** PyuDiscoverBean. */
    static Map<String, Object> feed(Store s, Feed f) {
        User a = s.users.get(f.uid);
        return map("id", f.id, "uid", f.uid, "nickName", a.nickName, "avatar", a.avatar, "avatarFrameId", a.avatarFrameId,
                "content", f.content, "resUrl", f.resUrl, "country", s.country(a.country).code, "gender", a.gender,
                "age", Store.age(a), "online", s.online(a), "status", f.status, "type", f.type,
                "likedTimes", f.likers.size(), "publishTime", f.publishTime);
    }

    /** PyuProductInfo priced for a country. */
    static Map<String, Object> product(Store s, Product p, Country c) {
        String title = p.type == 0 ? p.diamond + " Diamonds" : p.vipDays + " days VIP";
        return map("bonus", p.bonus, "currency", c.currency, "currentPrice", Store.price(p, c), "diamond", p.diamond,
                "iconUrl", s.pic(p.type == 0 ? "product_diamond" : "product_vip"), "orderNo", p.orderNo,
                "productId", p.productId, "promotion", p.promotion, "shortTitle", title,
                "subTitle", "+" + p.bonus + " bonus", "title", title, "paySuccessfulTips", title,
                "type", p.type, "vipDays", p.type == 1 ? p.vipDays : null);
    }

    // ---- handlers ----

    static Object login(Store s, Req r) {
        User u = s.login(r.bInt("source"), r.b("nickName"), r.b("password"), r.bLong("uid"), r.b("openId"),
                r.b("token"), r.country);
        return map("accessToken", s.issueToken(u), "refreshToken", s.issueToken(u));
    }

    /** PyuCommonDataBean for the user the token names. */
    static Object commonData(Store s, Req r) {
        User u = r.user;
        Country c = s.country(u.country);
        List<Object> countries = new ArrayList<>();
        for (Country x : s.seed.countries) countries.add(map("name", x.code, "LocalName", x.name, "iconUrl", s.flag(x)));
        List<Object> banners = new ArrayList<>();
        for (Store.Banner b : s.seed.banners) {
            String url = b.pageUrl;
            if (b.userDetail != null) {
                User a = s.need(b.userDetail);
                url = "nt://app?target=user-detail&viewedId=" + a.uid + "&avatar=" + enc(a.avatar)
                        + "&nickName=" + enc(a.nickName) + "&country=" + enc(s.country(a.country).code);
            }
            banners.add(map("title", b.title, "resUrl", b.resUrl, "pageUrl", url));
        }
        Map<String, Object> basic = new LinkedHashMap<>(s.seed.app);
        basic.putAll(map("ossEndpoint", s.base, "imageDomain", s.base + "/oss", "serverTime", Store.now(),
                "appReviewMode", false, "dontDisturbMode", u.prefs.getOrDefault("dont_disturb", "closed"),
                "rongCloudToken", "rc:global-yame" + u.uid, "agoraRtmToken", "rtm-" + u.uid));
        return map("productInfo", productInfo(s, c), "userInfo", userInfo(s, u, u),
                "countryInfo", map("country", c.code, "region", c.region, "countries", countries),
                "gifts", s.seed.gifts, "banners", banners, "basicData", basic);
    }

    /** PyuProductInfoVo: the catalogue priced for the country (the first-recharge offer left out). */
    static Object productInfo(Store s, Country c) {
        List<Object> diamonds = new ArrayList<>(), vips = new ArrayList<>();
        s.seed.products.stream().filter(p -> !p.firstOnly).sorted(Comparator.comparingInt(p -> p.orderNo))
                .forEach(p -> (p.type == 0 ? diamonds : vips).add(product(s, p, c)));
        return map("diamonds", diamonds, "recmdProductId", s.seed.recmdProductId, "vipMembers", vips);
    }

    /** PyuDiamondFirstRecharge, or no data when there is no offer. */
    static Object firstRecharge(Store s, Req r) {
        Product p = s.firstOffer(r.user);
        if (p == null) return null;
        Country c = s.country(r.user.country);
        return map("bonus", p.bonus, "currency", c.currency, "currentPrice", Store.price(p, c), "diamond", p.diamond,
                "productId", p.productId, "promotion", p.promotion, "title", p.diamond + " Diamonds");
    }

    /** PyuPaymentChannelVo: the channels of the country, priced for the product. */
    static Object paymentChannels(Store s, Req r) {
        Product p = s.product(r.needStr("productId"));
        Integer type = r.optInt("type");
        if (type != null && type != p.type) throw bad("product " + p.productId + " is not of type " + type);
        Country c = s.country(r.str("country") == null ? r.user.country : r.str("country"));
        return map("channels", s.channels(c).stream().map(ch -> map(
                "bonus", p.type == 0 ? p.diamond * ch.bonusPercent / 100 : 0, "channelId", ch.channelId,
                "currency", c.currency, "methodCode", ch.methodCode, "currentPrice", Store.price(p, c),
                "iconUrl", s.pic("channel_" + ch.channelId), "name", ch.name,
                "promotion", ch.bonusPercent > 0 ? "+" + ch.bonusPercent + "%" : "")).toList());
    }

    /** PyuPaymentOrder; pageUrl is this server's page for the order. */
    static Object createOrder(Store s, Req r) {
        Order o = s.createOrder(r.user, r.b("channelId"), r.b("country"), r.b("productId"));
        String name = s.channels(s.country(o.country)).stream().filter(ch -> ch.channelId.equals(o.channelId))
                .findFirst().map(ch -> ch.name).orElse(o.channelId);
        return map("channelName", name, "pageUrl", s.base + "/pay/" + o.orderId, "orderId", o.orderId);
    }

    static Object heartbeat(Store s, Req r) {
        Integer online = r.bInt("online");
        if (online != null && (online < 0 || online > 2)) throw bad("online is 0, 1 or 2");
        if (online != null) r.user.online = online;
        return true;
    }

    /** PyuCallMatchVo: the next anchor with a video, in turn. */
    static Object recommendVideo(Store s, Req r) {
        boolean needOnline = Boolean.parseBoolean(r.str("needOnline"));
        List<User> list = anchors(s, r.user, null, needOnline).stream().filter(u -> u.videoUrl != null).toList();
        if (list.isEmpty()) throw bad("no anchor to match now");
        User u = list.get(r.user.pick++ % list.size());
        return map("avatar", u.avatar, "height", 1280, "intro", u.intro, "nickName", u.nickName, "uid", u.uid,
                "videoUrl", u.videoUrl, "width", 720);
    }

    /** PyuVideoNotifyInfo: showType 0 with an online anchor's video, 1 when there is none or the user is in do-not-disturb. */
    static Object mockCall(Store s, Req r) {
        User me = r.user;
        List<User> list = anchors(s, me, null, true).stream().filter(u -> u.videoUrl != null).toList();
        if (list.isEmpty() || !me.quiet.isEmpty() || "opened".equals(me.prefs.get("dont_disturb")))
            return map("showType", 1);
        User u = list.get(me.pick++ % list.size());
        return map("age", Store.age(u), "answerNeeded", 0, "avatar", u.avatar, "avatarFrameId", u.avatarFrameId,
                "gender", u.gender, "nickName", u.nickName, "showType", 0, "uid", u.uid, "videoUrl", u.videoUrl);
    }

    /** PyuCallRecordList: the records of the user, each describing the other side. */
    static Object callRecords(Store s, Req r) {
        Integer type = r.optInt("callType");
        List<Record> mine = r.user.records.stream().filter(x -> type == null || x.callType == type).toList();
        return map("callRecords", page(mine, x -> x.pageId, r.optLong("pageId"), r.optInt("pageSize")).stream().map(x -> {
            User o = s.users.get(x.other);
            return map("age", Store.age(o), "avatar", o.avatar, "avatarFrameId", o.avatarFrameId, "calleeId", x.calleeId,
                    "callerId", x.callerId, "chargePerMin", o.chargePerMin, "country", s.country(o.country).code,
                    "duration", x.duration, "gender", o.gender, "nickName", o.nickName, "online", s.online(o),
                    "pageId", x.pageId, "startTime", x.startTime);
        }).toList());
    }

    /** PyuDiscoverResult of one user's posts (viewedId 0 = the user himself), paged by the last post id. */
    static Object personalFeed(Store s, Req r) {
        Long viewed = r.optLong("viewedId");
        long uid = viewed == null || viewed == 0 ? r.user.uid : s.need(viewed).uid;
        List<Feed> theirs = s.feeds.stream().filter(f -> f.uid == uid).toList();
        return map("feeds", page(theirs, f -> f.id, r.optLong("pageId"), r.optInt("pageSize")).stream()
                .map(f -> feed(s, f)).toList());
    }

    /** PyuUserShowResult of the users followed, newest follow first, paged by the follow's pageId. */
    static Object following(Store s, Req r) {
        List<Map.Entry<Long, Long>> follows = r.user.following.entrySet().stream()
                .filter(e -> s.users.containsKey(e.getKey()))
                .sorted(Comparator.comparingLong((Map.Entry<Long, Long> e) -> -e.getValue())).toList();
        return map("userShows", page(follows, Map.Entry::getValue, r.optLong("pageId"), r.optInt("pageSize")).stream()
                .map(e -> userShow(s, s.users.get(e.getKey()), r.user, e.getValue())).toList());
    }

    /** PyuBlackListResult, newest block first. */
    static Object blackList(Store s, Req r) {
        List<Object> list = new ArrayList<>();
        r.user.blocked.entrySet().stream().sorted(Comparator.comparingLong((Map.Entry<Long, Long> e) -> -e.getValue()))
                .forEach(e -> {
                    User b = s.users.get(e.getKey());
                    list.add(map("blackUid", b.uid, "avatar", b.avatar, "nickName", b.nickName, "timestamp", e.getValue()));
                });
        return map("blacklists", list);
    }

    /** PyuUserAlbumBean: media after the pageId cursor (media ids count up). */
    static Object album(Store s, Req r) {
        User u = s.need(r.needLong("viewedId"));
        long after = r.optLong("pageId") == null ? 0 : r.optLong("pageId");
        int size = r.optInt("pageSize") == null ? 20 : r.optInt("pageSize");
        return map("media", media(u).stream().filter(m -> (Long) m.get("id") > after).limit(size).toList());
    }

    /** PyuUserDetailBean of the viewed user as the viewer sees it. */
    static Object detail(Store s, Req r) {
        User u = s.need(r.needLong("viewedId")), viewer = r.user;
        Country c = s.country(u.country);
        List<String> imgs = new ArrayList<>();
        imgs.add(u.avatar);
        imgs.addAll(u.album);
        List<Object> walls = new ArrayList<>();
        u.giftWall.forEach((gift, count) -> walls.add(map("giftId", gift, "count", count)));
        return map("age", Store.age(u), "albumResUrls", u.album, "avatarFrameId", u.avatarFrameId, "countryCode", c.code,
                "countryIcon", s.flag(c), "fansNumber", (long) s.fans(u),
                "feeds", s.feeds.stream().filter(f -> f.uid == u.uid && f.type == 0).limit(3).map(f -> feed(s, f)).toList(),
                "followed", viewer.following.containsKey(u.uid) ? 1 : 0, "gender", u.gender, "giftWalls", walls,
                "imgUrls", imgs, "intro", u.intro, "nickName", u.nickName, "online", s.online(u), "region", c.region,
                "topics", u.topics, "uid", u.uid);
    }

    private static String enc(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }
}
