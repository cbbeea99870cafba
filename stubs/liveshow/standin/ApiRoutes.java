package liveshow.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the live-show backend's API logic (part of {@link ApiStandIn}): a small in-memory store
 * of accounts, sessions, SMS codes, rooms, follows, balances, gifts and dynamics, and the paths the
 * app's jobs call, each answer computed from the requests it got and the backend data seeded through
 * the public add/config methods. Answers use the backend's envelope {code, message, data}: 200 is
 * success; an empty message lets the app show its own text for the code. Field names are the JSON
 * keys the app's beans (bean/*) and parsers read.
 */
public class ApiRoutes {

    /** Error codes the app knows (login.LoginErrorCode, gift sending in LiveGiftManager). */
    public static final int ACCOUNT_OR_PASSWORD_EMPTY = 4110;
    public static final int WRONG_PASSWORD = 4111;
    public static final int ACCOUNT_EXISTS = 4113;
    public static final int NO_SUCH_ACCOUNT = 4114;
    public static final int WRONG_CODE = 4116;
    public static final int TOKEN_EXPIRED = 4101;
    public static final int NO_SUCH_ROOM = 4200;
    public static final int BALANCE_TOO_LOW = 4202;
    public static final int STOCK_TOO_LOW = 4203;
    /** A store purchase the balance can't pay; data.diffMoney is what is missing. */
    public static final int STORE_BALANCE_TOO_LOW = 4301;

    /** Following refused: the target is in the caller's blacklist, or the caller in the target's. */
    public static final int IN_MY_BLACKLIST = 4404;
    public static final int IN_THEIR_BLACKLIST = 4405;
    /** The caller may not do this in the room (not its anchor or manager). */
    public static final int NO_RIGHT = 4201;
    /** Account switching: the new account is already bound with others; the bound session is gone (log in again). */
    public static final int BIND_CONFLICT = 4221;
    public static final int RELOGIN = 5050;
    /** How many accounts may be bound together for switching. */
    public static final int MAX_BOUND = 3;

    private static final int PAGE_SIZE = 20;

    public static final class User {
        public final long uid;
        public final String accountname;
        public String enpassword;
        public String nickname;
        public String token;
        public String imSig;
        public long money;
        public long tokencoin;
        public long wealth;
        public int isAnchor;
        public String rid = "";
        public String sex = "";
        public String city = "";
        public String signature = "";
        public final Set<Long> follows = new LinkedHashSet<>();
        public final Set<Long> blacklist = new LinkedHashSet<>();
        /** Accounts bound with this one for switching (uids, this one left out). */
        public final Set<Long> binds = new LinkedHashSet<>();
        /** Friends: uid -> the remark name this user gave them. */
        public final Map<Long, String> friends = new LinkedHashMap<>();
        /** Friend requests to this user: sender uid -> {words, time in ms}. */
        public final Map<Long, String[]> friendRequests = new LinkedHashMap<>();
        /** Rooms entered, oldest first: rid -> time of the last entry in ms. */
        public final Map<Long, Long> history = new LinkedHashMap<>();
        /** Days signed in on. */
        public final Set<java.time.LocalDate> signDays = new LinkedHashSet<>();
        /** An anchor's greeting to guests who enter the room: on/off and its slots {say_content, say_type, speech_tm}. */
        public boolean sayHiOn;
        public final List<Map<String, Object>> sayHi = new ArrayList<>();
        /** Props bought in the store (bean Props keys: name, stocktype, deadLine, isactive). */
        public final List<Map<String, Object>> stock = new ArrayList<>();

        User(long uid, String accountname) {
            this.uid = uid;
            this.accountname = accountname;
        }
    }

    public static final class Room {
        public final long rid;
        public final User anchor;
        public String title;
        public int tag;
        public int roomType;
        public boolean live;
        public final Set<Long> viewers = new LinkedHashSet<>();
        public final Set<Long> managers = new LinkedHashSet<>();
        public final Set<Long> banned = new LinkedHashSet<>();
        public final Set<Long> kicked = new LinkedHashSet<>();

        Room(long rid, User anchor, String title, int tag) {
            this.rid = rid;
            this.anchor = anchor;
            this.title = title;
            this.tag = tag;
        }
    }

    public static final class Gift {
        public final int gid;
        public final String name;
        public final int price;
        public final int tab;

        Gift(int gid, String name, int price, int tab) {
            this.gid = gid;
            this.name = name;
            this.price = price;
            this.tab = tab;
        }
    }

    public static final class Dynamic {
        public final int id;
        public final User author;
        public final long addtime = System.currentTimeMillis() / 1000;
        public int type;
        public String content;
        public String topic;
        public String address;
        public String voiceUrl;
        public long voiceDuration;
        public List<String> photos = new ArrayList<>();
        public final Set<Long> praises = new LinkedHashSet<>();
        /** Comments, oldest first. */
        public final List<Comment> comments = new ArrayList<>();

        Dynamic(int id, User author) {
            this.id = id;
            this.author = author;
        }
    }

    public static final class Comment {
        public final long id;
        public final User author;
        /** The user replied to, or null. */
        public final User to;
        public final String content;
        public final long addtime = System.currentTimeMillis() / 1000;

        Comment(long id, User author, User to, String content) {
            this.id = id;
            this.author = author;
            this.to = to;
            this.content = content;
        }
    }

    private long ids = 10000;
    private final Map<String, User> byAccount = new LinkedHashMap<>();
    private final Map<Long, User> byUid = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Room tokens handed out on entering a room: token -> room id. */
    private final Map<String, String> roomTokens = new HashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<Dynamic> dynamics = new ArrayList<>();
    /** Gifts sent: {sender uid, receiver uid, coins, time in ms}. */
    private final List<long[]> giftLog = new ArrayList<>();
    /** Remark names a sender gave with a friend request: "src>dst" -> remark. */
    private final Map<String, String> pendingRemarks = new HashMap<>();
    private long commentIds;
    /** Greetings sent to guest devices: {anchor uid, device id (the imei every request carries), addTime in s, the slot}. */
    private final List<Object[]> greetings = new ArrayList<>();
    /** What the report paths got (error reports, notices): path and parameters, oldest first. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    /** The backend's app settings (/v2/common/appConf, bean RoomSystemMsgResult keys). */
    public final Map<String, Object> appConf = new LinkedHashMap<>();
    /** The hosts the backend serves under (/play/get, bean DoMainConfigBean keys). */
    public final Map<String, String> domains = new LinkedHashMap<>();
    /** Licence entries of the related-licence page: {itemName, showData}. */
    public final List<Map<String, Object>> licences = new ArrayList<>();
    /** True-love privileges: {unlockLevel, title, icon}. */
    public final List<Map<String, Object>> privileges = new ArrayList<>();
    /** The daily sign-in rewards, one per day of the week (bean SignGiftData keys: day, name, num, type, pic). */
    public final List<Map<String, Object>> signRewards = new ArrayList<>();
    /** The hall's channel tabs: tag id -> name (20 make friends, 103 hot, others room lists by tag). */
    public final Map<Integer, String> tags = new LinkedHashMap<>();
    /** The gift panel's tab names: tab -> name. */
    public final Map<Integer, String> giftTabNames = new LinkedHashMap<>();
    /** The newest app version code; 0 means the one the asking app runs. */
    public int latestVersionCode;
    /** The recharge centre's coin packages: {amount (yuan), money (coins), type "index", itemType 0}. */
    public final List<Map<String, Object>> coinPackages = new ArrayList<>();
    /** Recharge orders by order id: {orderid, uid, amount, type, is_pay}. */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** The store's stealth cards (bean StoreProps keys: name, tips, priceInfo [{type (months), money, message}]). */
    public final List<Map<String, Object>> storeProps = new ArrayList<>();
    /** Delivers a server packet (JSON text) to a room's chat clients: (rid, packet). */
    private BiConsumer<String, String> roomPush = (rid, packet) -> { };
    private String gatewayHost = "";
    private int chatPort;
    private int gamePort;

    /** What one request brings: its parameters and, when it carries a known token, its user. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final User user;

        Call(String path, Map<String, String> params, User user) {
            this.path = path;
            this.params = params;
            this.user = user;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The number a parameter starts with, 0 if none (a value may carry a stray "?..." tail). */
        long num(String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d{1,18})").matcher(get(key));
            return m.find() ? Long.parseLong(m.group(1)) : 0;
        }
    }

    public ApiRoutes() {
        for (String host : new String[]{"mainUrl=api", "webUrl=www", "payUrl=pay", "uploadUrl=upload", "statUrl=stat",
                "resourceUrl=img.img", "ocxUrl=ocx.img", "h5Url=h5"}) {
            String[] kv = host.split("=");
            domains.put(kv[0], "https://" + kv[1] + ".liveshow.example");
        }
        domains.put("sinaUrl", "http://www.showhall.example");
        domains.put("byGameUrl", "https://g.liveshow.example/redirect.html");

        // accounts and sessions
        routes.put("/message/msgRegistSend", this::sendSmsCode);
        routes.put("/message/msgFindPwdSend", this::sendSmsCode);
        routes.put("/message/msgBindingSend", this::sendSmsCode);
        routes.put("/message/sendQuickLoginCode", this::sendSmsCode);
        routes.put("/oAuth/regLogin/quickMobileLogin", this::quickLogin);
        routes.put("/oAuth/regLogin/register", this::register);
        routes.put("/oAuth/regLogin/login", this::login);
        routes.put("/message/resetPWD", this::resetPassword);
        routes.put("/index.php/auth/checktoken", signedIn(c -> ok(userJson(c.user))));
        routes.put("/auth/loginout", this::logout);
        routes.put("/user/getuserinfo", signedIn(c -> ok(userJson(c.user))));
        routes.put("/index.php/auth/getRandNickname", c -> ok(Collections.singletonMap("nickname", "user" + (ids + 1))));
        routes.put("/tcmsg/tim/getUserSig", signedIn(this::userSig));
        routes.put("/userbindamount/getUserBindLists", signedIn(this::userBindList));
        routes.put("/userbindamount/addUserBindS", this::addUserBind);
        routes.put("/userbindamount/switchUser", signedIn(this::switchUser));
        routes.put("/userbindamount/delUserBinds", signedIn(this::deleteUserBind));
        routes.put("/userPerson/edit", signedIn(this::editProfile));
        routes.put("/userPerson/index", this::profile);
        routes.put("/userPerson/checkNick", signedIn(this::checkNick));
        routes.put("/v2/sign/getSignInfo", signedIn(c -> ok(signInfo(c.user))));
        routes.put("/v2/sign/signIn", signedIn(this::signIn));
        routes.put("/user/changepassword", signedIn(this::changePassword));
        routes.put("/user/setBlack", signedIn(this::setBlack));
        routes.put("/user/getUserBlackList", signedIn(c -> ok(page(c, userItems(c.user.blacklist)))));
        // friends
        routes.put("/tcmsg/tim/sendFriendRequest", signedIn(this::friendRequest));
        routes.put("/tcmsg/tim/getFriendRequestList", signedIn(this::friendRequests));
        routes.put("/tcmsg/tim/assentFriendRequest", signedIn(c -> answerFriend(c, true)));
        routes.put("/tcmsg/tim/refuseFriendRequest", signedIn(c -> answerFriend(c, false)));
        routes.put("/tcmsg/tim/getfriendlist", signedIn(this::friendList));
        routes.put("/tcmsg/tim/delFriendLink", signedIn(this::unfriend));
        // greetings anchors send to guests; reports
        routes.put("/userRegistChat/getSayHiInit", signedIn(this::sayHiInit));
        routes.put("/userRegistChat/getUserChatList", this::deviceGreetings);
        routes.put("/userRegistChat/getAnchorChatList", signedIn(this::sentGreetings));
        routes.put("/tcmsg/tim/takeMsgError", this::report);
        routes.put("/usercenter/dressUp/medalSendMsg", this::report);
        // settings
        routes.put("/v2/common/appConf", c -> ok(appConf));
        routes.put("/play/get", c -> ok(domains));
        routes.put("/common/getRelatedLicense", c -> ok(licences));
        routes.put("/api/truelove/privilegeList", c -> ok(Collections.singletonMap("list", privileges)));
        routes.put("/common/getHomeTagList", c -> ok(homeTags()));
        routes.put("/common/appVersion", this::appVersion);
        routes.put("/channel/main/ad", c -> ok(new ArrayList<>()));
        // personal centre
        routes.put("/ucenter/my/sysBadge", signedIn(c -> ok(new ArrayList<>())));
        routes.put("/channel/main/getUserChargeBanner", c -> ok(new ArrayList<>()));
        routes.put("/channel/mobileuser/getHistoryList", signedIn(this::history));
        routes.put("/channel/mobileuser/deleteHistoryList", signedIn(this::deleteHistory));
        // user lists and room lists
        routes.put("/liaoliao/liaoliao/getLiaoLiaoUserList", c -> ok(users(c, u -> u.token != null)));
        routes.put("/liaoliao/liaoliao/getRecommendLiaoLiaoList", c -> ok(lastPage(users(c, u -> true))));
        routes.put("/channel/main/channelTag", c -> ok(page(c, rooms(c, r -> c.get("tag").equals(String.valueOf(r.tag))))));
        routes.put("/v2/main", c -> ok(Collections.singletonMap("hot", rooms(c, r -> true))));
        routes.put("/v2/main/getHotRoom", c -> ok(Collections.singletonMap("hot", page(c, rooms(c, r -> true)))));
        routes.put("/v2/friend", this::friendRooms);
        routes.put("/channel/search/newSearch", this::search);
        routes.put("/channel/search/searchRecommend", c -> ok(nicknames(rooms(c, r -> true))));
        routes.put("/channel/search/searchAssociate", c -> ok(nicknames(rooms(c, searched(c)))));
        routes.put("/channel/search/getRecommendRoomV2",
                c -> ok(Map.of("hot", rooms(c, r -> !r.viewers.isEmpty()), "like", rooms(c, r -> true))));
        routes.put("/channel/search/searchSelected", this::report);
        routes.put("/rank/getartistrank", c -> ok(rank(c, true)));
        routes.put("/rank/getrichrank", c -> ok(rank(c, false)));
        // charm is what anchors got in gifts, as on the star board
        routes.put("/rank/getCharmRank", c -> ok(rank(c, true)));
        routes.put("/channel/main/openFollow", c -> ok(rooms(c, r -> c.user == null || !c.user.follows.contains(r.anchor.uid))));
        // the store holds no promotion cards, team PKs or start-up room campaigns: none to hand out
        routes.put("/v2/main/getUseCardRoom", c -> ok(Map.of("useCardRoom", new ArrayList<>(), "teamPk", new ArrayList<>())));
        routes.put("/api/common/getRecommendRoom", c -> fail(NO_SUCH_ROOM, ""));
        // rooms
        routes.put("/v2/room_live/getRoomInfo", this::enterRoom);
        routes.put("/live/roomlive/getRoomLiveInfo", signedIn(this::ownRoom));
        routes.put("/live/roomlive/getLiveTagInfo", signedIn(this::liveTags));
        routes.put("/live/usermic/live", signedIn(this::goLive));
        routes.put("/live/usermic/heartLive", signedIn(c -> ownLiveRoom(c) == null ? fail(NO_SUCH_ROOM, "") : ok(null)));
        routes.put("/v2/main/shuffleRecommendCloseRoom", this::otherRooms);
        routes.put("/api/getroomc/get", this::roomGateway);
        routes.put("/room/getroomfans", this::roomFans);
        routes.put("/v2/room_userlist/getUserList", this::roomViewers);
        routes.put("/room/getTopUserList", this::roomTopUsers);
        // rank lists show unless the viewer's stealth card is in use
        routes.put("/room/stealth/checkRankListIfShow", signedIn(c -> ok(Map.of("show",
                c.user.stock.stream().noneMatch(p -> Integer.valueOf(1).equals(p.get("isactive")))))));
        routes.put("/userright/banspeak", signedIn(c -> moderate(c, r -> r.banned)));
        routes.put("/userright/kickuser", signedIn(c -> moderate(c, r -> r.kicked)));
        routes.put("/userright/setRoomManager", signedIn(this::setManager));
        // follows
        routes.put("/index.php/user/getUserFollowList", signedIn(this::followList));
        routes.put("/user/subscribeFollow", signedIn(c -> follow(c, c.get("followuid"), !"2".equals(c.get("identify")))));
        routes.put("/tcmsg/tim/followUser", signedIn(c -> follow(c, c.get("followuid"), !"2".equals(c.get("action")))));
        routes.put("/dynamic/videoshort/followUser", signedIn(c -> follow(c, c.get("followuid"), true)));
        routes.put("/dynamic/videoshort/cancleFollowUser", signedIn(c -> follow(c, c.get("followuid"), false)));
        routes.put("/dynamic/videoshort/getFansList", signedIn(this::fansList));
        // gifts
        routes.put("/index.php/common/getAllGiftList", c -> ok(giftTabs()));
        routes.put("/index.php/common/getALLGiftListByTagV4", c -> ok(giftPanel()));
        routes.put("/send/sendGift", signedIn(this::sendGift));
        // recharge: orders stay unpaid (no pay channel answers here), so no balance changes
        routes.put("/mobile/pay/getTips", signedIn(this::rechargeCentre));
        routes.put("/mobile/pay/createorder", signedIn(this::createOrder));
        routes.put("/mobile/pay/checkorder", signedIn(this::checkOrder));
        routes.put("/shop/getStealthCard", c -> ok(storeProps));
        routes.put("/shop/buyStealthCard", signedIn(this::buyStealthCard));
        routes.put("/user/myStockV2", signedIn(c -> ok(Map.of("data", List.of(Map.of("title", "道具", "list", c.user.stock))))));
        // dynamics
        routes.put("/dynamic/dynamic/addDynamicV2", signedIn(this::publish));
        routes.put("/dynamic/dynamic/getHallList", c -> ok(page(c, dynamicList(c, d -> true))));
        routes.put("/dynamic/dynamic/getFollowDynamicList",
                signedIn(c -> ok(page(c, dynamicList(c, d -> c.user.follows.contains(d.author.uid))))));
        routes.put("/dynamic/dynamic/getArtistDynamicList", c -> ok(page(c, dynamicList(c, d -> d.author.uid == c.num("uid")))));
        routes.put("/dynamic/praise/addPraise", signedIn(this::praise));
        routes.put("/dynamic/dynamic/getDynamicDetail", this::dynamicDetail);
        routes.put("/dynamic/comment/addComment", signedIn(this::comment));
        routes.put("/dynamic/comment/getDynamicCommentList", this::commentList);
        routes.put("/dynamic/comment/delComment", signedIn(this::deleteComment));
        // the live room as a viewer (issue 28)
        routes.put("/api/redbag/grab", signedIn(this::grabRedPacket));
        routes.put("/room/luckyBag/getRoomLuckyBagInfo", this::roomLuckyBags);
        routes.put("/api/truelove/getTrueLoveInfo", signedIn(this::trueLoveInfo));
        routes.put("/api/truelove/buyTrueLove", signedIn(this::buyTrueLove));
        routes.put("/api/truelove/taskList", signedIn(this::trueLoveTasks));
        routes.put("/api/truelove/fansRankList", this::trueLoveRank);
        routes.put("/v2/room_userlist/getAnchorInfo", signedIn(this::anchorGuards));
    }

    /**
     * Seeds an anchor with a room that is live (the backend's data, not an answer); an account that
     * exists (e.g. one a test registered) becomes that anchor.
     */
    public synchronized Room addLiveRoom(String accountname, String nickname, String title, int tag) {
        User anchor = byAccount.containsKey(accountname) ? byAccount.get(accountname) : newUser(accountname, "");
        anchor.nickname = nickname;
        anchor.isAnchor = 1;
        Room room = new Room(anchor.uid, anchor, title, tag);
        room.live = true;
        anchor.rid = String.valueOf(room.rid);
        rooms.put(room.rid, room);
        return room;
    }

    /** Seeds a gift of the gift catalogue; tab is the panel page it shows on. */
    public synchronized Gift addGift(int gid, String name, int price, int tab) {
        Gift gift = new Gift(gid, name, price, tab);
        gifts.put(gid, gift);
        return gift;
    }

    /** Credits coins to an account, as a paid top-up would (only tests call this: pay answers unpaid). */
    public synchronized void credit(String accountname, long money) {
        byAccount.get(accountname).money += money;
    }

    /** Where the room gateways listen; room entry answers hand this out with a room token. */
    public synchronized void setGateways(String host, int chatPort, int gamePort) {
        this.gatewayHost = host;
        this.chatPort = chatPort;
        this.gamePort = gamePort;
    }

    public synchronized void setRoomPush(BiConsumer<String, String> roomPush) {
        this.roomPush = roomPush;
    }

    /** A token for logging in to a room's gateways (the room socket stand-in checks it). */
    public synchronized String issueRoomToken(String rid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        roomTokens.put(token, rid);
        return token;
    }

    public synchronized boolean validRoomToken(String rid, String token) {
        return token != null && rid != null && rid.equals(roomTokens.get(token));
    }

    /** The last SMS code sent to a phone number (what the user would read on the phone). */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User account(String accountname) {
        return byAccount.get(accountname);
    }

    /** Paths requested so far, in order. */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    synchronized Object handle(String path, Map<String, String> params, Map<String, String> headers) {
        log.add(path);
        params.putIfAbsent("_versionCode", headers.getOrDefault("versioncode", "0"));
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            token = headers.get("token");
        }
        User user = token == null ? null : byToken.get(token);
        Function<Call, Object> route = routes.get(path);
        if (route == null) {
            return fail(404, "unknown path " + path);
        }
        return route.apply(new Call(path, params, user));
    }

    /** A route that needs a signed-in user; without one the answer is the expired-token code. */
    private static Function<Call, Object> signedIn(Function<Call, Object> route) {
        return c -> c.user == null ? fail(TOKEN_EXPIRED, "") : route.apply(c);
    }

    // ---- accounts

    private Object sendSmsCode(Call c) {
        String phone = c.get("mobile");
        if (phone.isEmpty()) {
            return fail(ACCOUNT_OR_PASSWORD_EMPTY, "");
        }
        String code = String.valueOf(100000 + Math.floorMod(UUID.randomUUID().hashCode(), 900000));
        smsCodes.put(phone, code);
        return ok(null);
    }

    private Object register(Call c) {
        String account = c.get("accountname");
        String password = c.get("enpassword");
        if (account.isEmpty() || password.isEmpty()) {
            return fail(ACCOUNT_OR_PASSWORD_EMPTY, "");
        }
        if (byAccount.containsKey(account)) {
            return fail(ACCOUNT_EXISTS, "");
        }
        return ok(userJson(signIn(newUser(account, password))));
    }

    private Object login(Call c) {
        String account = c.get("accountname");
        String password = c.get("enpassword");
        if (account.isEmpty() || password.isEmpty()) {
            return fail(ACCOUNT_OR_PASSWORD_EMPTY, "");
        }
        User user = byAccount.get(account);
        if (user == null) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        if (!password.equals(user.enpassword)) {
            return fail(WRONG_PASSWORD, "");
        }
        return ok(userJson(signIn(user)));
    }

    private Object resetPassword(Call c) {
        User user = byAccount.get(c.get("mobile"));
        String code = smsCodes.get(c.get("mobile"));
        if (user == null || code == null || !code.equals(c.get("code"))) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        user.enpassword = c.get("enpassword");
        smsCodes.remove(c.get("mobile"));
        return ok(null);
    }

    /** Logs in by phone and SMS code; a phone with no account gets one, as quick login creates it. */
    private Object quickLogin(Call c) {
        String phone = c.get("mobile");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(c.get("icode"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(phone);
        User user = byAccount.get(phone);
        return ok(userJson(signIn(user != null ? user : newUser(phone, ""))));
    }

    private Object logout(Call c) {
        if (c.user != null) {
            byToken.remove(c.user.token);
            c.user.token = null;
            c.user.imSig = null;
        }
        return ok(null);
    }

    private Object userSig(Call c) {
        if (c.user.imSig == null) {
            c.user.imSig = UUID.randomUUID().toString().replace("-", "");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imUserSig", c.user.imSig);
        m.put("identifier", String.valueOf(c.user.uid));
        return ok(m);
    }

    /** The signed-in account first (checked), then the accounts bound with it, with their sessions (bean SwitchAccountData). */
    private Object userBindList(Call c) {
        List<Long> uids = new ArrayList<>(Collections.singletonList(c.user.uid));
        uids.addAll(c.user.binds);
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : uids) {
            User u = byUid.get(uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.uid);
            m.put("name", u.nickname);
            m.put("headUrl", "");
            m.put("isChecked", u == c.user ? 1 : 0);
            m.put("token", u.token);
            m.put("showText", "最多可添加" + MAX_BOUND + "个账号");
            m.put("maxAddCount", MAX_BOUND);
            list.add(m);
        }
        return ok(list);
    }

    /** Binds the account signed in before (from) with the one just signed in (to), each proven by its token. */
    private Object addUserBind(Call c) {
        User from = byToken.get(c.get("fromToken"));
        User to = byToken.get(c.get("toToken"));
        if (from == null || to == null || from.uid != c.num("fromUid") || to.uid != c.num("toUid")) {
            return fail(TOKEN_EXPIRED, "");
        }
        if (!to.binds.isEmpty() && !to.binds.contains(from.uid)) {
            return fail(BIND_CONFLICT, "");
        }
        Set<Long> group = new LinkedHashSet<>(from.binds);
        group.add(from.uid);
        group.add(to.uid);
        for (long uid : group) {
            User u = byUid.get(uid);
            u.binds.addAll(group);
            u.binds.remove(uid);
        }
        return ok(null);
    }

    /** Hands over a bound account's session while the token the list gave still holds it; else the app asks to log in again. */
    private Object switchUser(Call c) {
        User to = byUid.get(c.num("toUid"));
        if (to == null || !c.user.binds.contains(to.uid) || to.token == null || !to.token.equals(c.get("toToken"))) {
            return fail(RELOGIN, "");
        }
        return ok(userJson(to));
    }

    /** Drops an account from the signed-in account's group of bound accounts. */
    private Object deleteUserBind(Call c) {
        long uid = c.num("toUid");
        for (long other : c.user.binds) {
            byUid.get(other).binds.remove(uid);
        }
        c.user.binds.remove(uid);
        if (byUid.containsKey(uid)) {
            byUid.get(uid).binds.clear();
        }
        return ok(null);
    }

    private User newUser(String account, String password) {
        User user = new User(++ids, account);
        user.enpassword = password;
        user.nickname = "user" + user.uid;
        byAccount.put(account, user);
        byUid.put(user.uid, user);
        return user;
    }

    /** A new session; earlier ones stay valid until logout (a user may be signed in on more than one screen or device). */
    private User signIn(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }

    // ---- profile, blacklist, friends

    private Object editProfile(Call c) {
        String nickname = c.get("nickname").trim();
        if (nickname.isEmpty()) {
            return fail(400, "");
        }
        c.user.nickname = nickname;
        c.user.sex = c.get("sex");
        c.user.city = c.get("city");
        c.user.signature = c.get("signature");
        return ok(null);
    }

    /**
     * This week's sign-in (bean SignInfoData keys). list holds the days from Monday ("1") to today:
     * 1 signed, 0 missed, 2 today not yet signed; boxes (levels 1-3) open at 3, 5 and 7 days.
     */
    private Map<String, Object> signInfo(User u) {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        Map<String, Integer> days = new LinkedHashMap<>();
        int total = 0;
        for (java.time.LocalDate d = monday; !d.isAfter(today); d = d.plusDays(1)) {
            boolean signed = u.signDays.contains(d);
            total += signed ? 1 : 0;
            days.put(String.valueOf(days.size() + 1), signed ? 1 : d.equals(today) ? 2 : 0);
        }
        List<Map<String, Object>> boxes = new ArrayList<>();
        for (int level = 1; level <= 3; level++) {
            boxes.add(Map.of("level", level, "receiveStatus", total >= 2 * level + 1 ? 2 : 0));
        }
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("MM.dd");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("startDate", monday.format(format));
        m.put("endDate", monday.plusDays(6).format(format));
        m.put("list", days);
        m.put("signStatus", u.signDays.contains(today) ? 1 : 0);
        m.put("totalSignDays", total);
        m.put("totalSignInfo", boxes);
        m.put("signGiftInfo", signRewards);
        m.put("randRid", rooms.values().stream().filter(r -> r.live).map(r -> String.valueOf(r.rid)).findFirst().orElse(""));
        return m;
    }

    /** Signs the caller in for today; answers today's reward (bean SignGiftData) with the week's count. */
    private Object signIn(Call c) {
        java.time.LocalDate today = java.time.LocalDate.now();
        if (!c.user.signDays.add(today)) {
            return fail(400, "今日已签到");
        }
        int day = today.getDayOfWeek().getValue();
        Map<String, Object> reward = new LinkedHashMap<>(day <= signRewards.size() ? signRewards.get(day - 1) : Map.of());
        reward.put("desc", String.format("本周已签到%d天", (Integer) signInfo(c.user).get("totalSignDays")));
        return ok(reward);
    }

    /** A nickname may be taken when it is not empty and no other user holds it. */
    private Object checkNick(Call c) {
        String nickname = c.get("nickname").trim();
        for (User u : byUid.values()) {
            if (u != c.user && nickname.equals(u.nickname)) {
                return fail(400, "昵称已被占用");
            }
        }
        return nickname.isEmpty() ? fail(400, "") : ok(null);
    }

    /** A user's profile page (bean PersonalInfoBean keys), as the caller sees it. */
    private Object profile(Call c) {
        User u = byUid.get(c.num("suid"));
        if (u == null) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
        int dynamicNum = 0;
        for (Dynamic d : dynamics) {
            dynamicNum += d.author == u ? 1 : 0;
        }
        Map<String, Object> m = userItem(u);
        m.remove("online");
        m.put("uid", String.valueOf(u.uid));
        m.put("at_room", room != null && room.live ? room.rid : 0);
        m.put("fansNum", fansOf(u).size());
        m.put("followNum", u.follows.size());
        m.put("dynamicNum", dynamicNum);
        m.put("isfollow", c.user != null && c.user.follows.contains(u.uid));
        m.put("remark_name", c.user == null ? "" : c.user.friends.getOrDefault(u.uid, ""));
        return ok(m);
    }

    private Object changePassword(Call c) {
        if (!c.get("oldenpassword").equals(c.user.enpassword)) {
            return fail(WRONG_PASSWORD, "旧密码错误");
        }
        if (c.get("enpassword").isEmpty()) {
            return fail(ACCOUNT_OR_PASSWORD_EMPTY, "");
        }
        c.user.enpassword = c.get("enpassword");
        return ok(null);
    }

    /** type 1 blocks uid (and drops the follow both ways), any other type lifts the block. */
    private Object setBlack(Call c) {
        User target = byUid.get(c.num("uid"));
        if (target == null || target == c.user) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        if ("1".equals(c.get("type"))) {
            c.user.blacklist.add(target.uid);
            c.user.follows.remove(target.uid);
            target.follows.remove(c.user.uid);
        } else {
            c.user.blacklist.remove(target.uid);
        }
        return ok(null);
    }

    private List<Map<String, Object>> userItems(Iterable<Long> uids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long uid : uids) {
            list.add(userItem(byUid.get(uid)));
        }
        return list;
    }

    private Object friendRequest(Call c) {
        User target = byUid.get(c.num("dstuid"));
        if (target == null || target == c.user) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        if (target.blacklist.contains(c.user.uid)) {
            return fail(IN_THEIR_BLACKLIST, "");
        }
        if (!c.user.friends.containsKey(target.uid)) {
            String words = c.get("content").isEmpty() ? c.get("ver_content") : c.get("content");
            target.friendRequests.put(c.user.uid, new String[]{words, String.valueOf(System.currentTimeMillis())});
            pendingRemarks.put(c.user.uid + ">" + target.uid, c.get("remark_name"));
        }
        return ok(null);
    }

    /** Requests to the caller, split into the last three days and older. */
    private Object friendRequests(Call c) {
        List<Map<String, Object>> recent = new ArrayList<>();
        List<Map<String, Object>> older = new ArrayList<>();
        long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L;
        for (Map.Entry<Long, String[]> r : c.user.friendRequests.entrySet()) {
            User from = byUid.get(r.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("srcuid", String.valueOf(from.uid));
            m.put("nickname", from.nickname);
            m.put("portrait", "");
            m.put("addwords", Collections.singletonList(r.getValue()[0]));
            m.put("status", 0);
            (Long.parseLong(r.getValue()[1]) >= threeDaysAgo ? recent : older).add(0, m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("within3days", recent);
        m.put("ago3days", older);
        return ok(m);
    }

    private Object answerFriend(Call c, boolean accept) {
        User from = byUid.get(c.num("srcuid"));
        if (from == null || c.user.friendRequests.remove(from.uid) == null) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        String remark = pendingRemarks.remove(from.uid + ">" + c.user.uid);
        if (accept) {
            c.user.friends.put(from.uid, "");
            from.friends.put(c.user.uid, remark == null ? "" : remark);
        }
        return ok(null);
    }

    /** Friends: anchors apart, the others grouped by the first letter of their shown name. */
    private Object friendList(Call c) {
        List<Map<String, Object>> anchors = new ArrayList<>();
        Map<String, List<Map<String, Object>>> groups = new java.util.TreeMap<>();
        for (Map.Entry<Long, String> f : c.user.friends.entrySet()) {
            User u = byUid.get(f.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(u.uid));
            m.put("nickname", u.nickname);
            m.put("remark_name", f.getValue());
            m.put("portrait", "");
            m.put("online", u.token != null ? 1 : 0);
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            m.put("is_live", room != null && room.live ? 1 : 0);
            String shown = f.getValue().isEmpty() ? u.nickname : f.getValue();
            String letter = shown.isEmpty() ? "#" : shown.substring(0, 1).toUpperCase();
            if (!Character.isLetter(letter.charAt(0)) || letter.charAt(0) > 'Z') {
                letter = "#";
            }
            if (u.isAnchor == 1) {
                anchors.add(m);
            } else {
                groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(m);
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("first_case", g.getKey());
            m.put("useres", g.getValue());
            users.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("anthorList", anchors);
        m.put("userList", users);
        m.put("pendingCount", c.user.friendRequests.size());
        return ok(m);
    }

    private Object unfriend(Call c) {
        User other = byUid.get(c.num("dstuid"));
        if (other == null || c.user.friends.remove(other.uid) == null) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        other.friends.remove(c.user.uid);
        return ok(null);
    }

    // ---- lists

    private List<Map<String, Object>> users(Call c, Predicate<User> which) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : byAccount.values()) {
            if (u != c.user && which.test(u)) {
                list.add(userItem(u));
            }
        }
        return list;
    }

    private static Map<String, Object> lastPage(List<Map<String, Object>> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("last_page", 1);
        m.put("is_show_tab", 1);
        m.put("data", list);
        return m;
    }

    /** Live rooms, the most watched first. */
    private List<Map<String, Object>> rooms(Call c, Predicate<Room> which) {
        List<Room> live = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.live && which.test(room)) {
                live.add(room);
            }
        }
        live.sort((a, b) -> b.viewers.size() - a.viewers.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : live) {
            list.add(roomItem(room, c.user));
        }
        return list;
    }

    /** One page of a list; pages count from 1 (0 is taken as the first page too). */
    private static <T> List<T> page(Call c, List<T> all) {
        int from = (int) Math.max(0, c.num("page") - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Make-friends page: the two most watched rooms as recommendations, the rest as hot. */
    private Object friendRooms(Call c) {
        List<Map<String, Object>> all = rooms(c, r -> true);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("today", new ArrayList<>());
        m.put("excelRecommend", new ArrayList<>(all.subList(0, Math.min(2, all.size()))));
        m.put("hot", new ArrayList<>(all.subList(Math.min(2, all.size()), all.size())));
        return ok(m);
    }

    private Object history(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : c.user.history.entrySet()) {
            Room room = rooms.get(e.getKey());
            if (room != null) {
                // bean ReadAnchorInfo: a live room has an open time (the stand-in keeps none: the visit's); the visit's date and time
                Map<String, Object> m = roomItem(room, c.user);
                java.time.LocalDateTime seen = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(e.getValue()), java.time.ZoneId.systemDefault());
                m.put("artistuid", room.anchor.uid);
                m.put("publicnotice", room.title);
                m.put("opentime", room.live ? String.valueOf(e.getValue() / 1000) : "");
                m.put("issubscribe", c.user.follows.contains(room.anchor.uid));
                m.put("seeDate", seen.toLocalDate().toString());
                m.put("seeTime", seen.toLocalTime().withNano(0).toString().substring(0, 5));
                list.add(0, m);
            }
        }
        return ok(list);
    }

    private Object deleteHistory(Call c) {
        if (c.get("rid").isEmpty()) {
            c.user.history.clear();
        } else {
            for (String rid : c.get("rid").split(",")) {
                c.user.history.remove(parse(rid));
            }
        }
        return ok(null);
    }

    // ---- rooms

    /** A viewer enters a room: its info with the gateway addresses and a fresh room token. */
    private Object enterRoom(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        if (c.user != null && !room.kicked.contains(c.user.uid)) {
            room.viewers.add(c.user.uid);
            c.user.history.remove(room.rid);
            c.user.history.put(room.rid, System.currentTimeMillis());
        } else if (c.user == null) {
            greet(room, c.get("imei"));
        }
        return ok(roomInfo(room, c.user));
    }

    /** The room's chat gateway with a fresh room token (what a chat client reconnects with). */
    private Object roomGateway(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rid", room.rid);
        m.put("g_ip", gatewayHost);
        m.put("g_port", String.valueOf(chatPort));
        m.put("roomtoken", issueRoomToken(String.valueOf(room.rid)));
        return ok(m);
    }

    /** The anchor's own room, before going live. */
    private Object ownRoom(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null || room.anchor != c.user) {
            return fail(NO_SUCH_ROOM, "");
        }
        return ok(roomInfo(room, c.user));
    }

    private Room ownLiveRoom(Call c) {
        Room room = rooms.get(c.num("rid"));
        return room != null && room.anchor == c.user && room.live ? room : null;
    }

    /** The tags an anchor may give the room when going live: {remind, list: [{id, name}]}. */
    private Object liveTags(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null || room.anchor != c.user) {
            return fail(NO_SUCH_ROOM, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> t : tags.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.getKey());
            m.put("name", t.getValue());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("remind", "");
        m.put("list", list);
        return ok(m);
    }

    /** The anchor's mic state (type 0 goes live with slogan, tag and roomType; 1 ends the show). */
    private Object goLive(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null || room.anchor != c.user) {
            return fail(NO_SUCH_ROOM, "");
        }
        if (c.num("type") == 0) {
            room.live = true;
            room.title = c.get("slogan").isEmpty() ? room.title : c.get("slogan");
            room.tag = c.get("tag").isEmpty() ? room.tag : (int) c.num("tag");
            room.roomType = (int) c.num("roomType");
        } else if (c.num("type") == 1) {
            room.live = false;
            room.viewers.clear();
        }
        return ok(null);
    }

    /** Up to num other live rooms, in random order (the leave-room recommendations). */
    private Object otherRooms(Call c) {
        List<Map<String, Object>> list = rooms(c, r -> r.rid != c.num("rid"));
        Collections.shuffle(list);
        list = new ArrayList<>(list.subList(0, (int) Math.min(list.size(), c.num("num") > 0 ? c.num("num") : 4)));
        for (Map<String, Object> m : list) {
            m.put("room_type", String.valueOf(m.get("roomType")));
        }
        return ok(list);
    }

    /** The room head's viewer count and today's givers to its anchor, most coins first: {count, data: [{uid, head, price, rank}]}. */
    private Object roomTopUsers(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        Map<Long, Long> totals = new LinkedHashMap<>();
        for (long[] g : giftLog) {
            if (g[1] == room.anchor.uid && g[3] >= System.currentTimeMillis() - 86400000L) {
                totals.merge(g[0], g[2], Long::sum);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        totals.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> data.add(
                Map.of("uid", String.valueOf(e.getKey()), "head", "", "price", e.getValue(), "rank", data.size() + 1)));
        return ok(Map.of("count", room.viewers.size(), "data", data));
    }

    /** The room's viewers, the latest to enter first, a page (from 0) at a time: {roomcount, user}. */
    private Object roomViewers(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        List<Map<String, Object>> user = new ArrayList<>();
        List<Long> latestFirst = new ArrayList<>(room.viewers);
        Collections.reverse(latestFirst);
        latestFirst.stream().skip(c.num("page") * PAGE_SIZE).limit(PAGE_SIZE).forEach(uid -> {
            Map<String, Object> u = userItem(byUid.get(uid));
            u.put("headimage120", "");
            u.put("is_anchor", uid == room.anchor.uid ? 1 : 0);
            user.add(u);
        });
        return ok(Map.of("roomcount", room.viewers.size(), "user", user));
    }

    /** The room anchor's fans by coins given: today, the last 7 and the last 30 days. */
    private Object roomFans(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        long[] days = {1, 7, 30};
        String[] boards = {"day", "week", "month"};
        for (int b = 0; b < boards.length; b++) {
            Map<Long, Long> totals = new LinkedHashMap<>();
            for (long[] g : giftLog) {
                if (g[1] == room.anchor.uid && g[3] >= System.currentTimeMillis() - days[b] * 86400000L) {
                    totals.merge(g[0], g[2], Long::sum);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            totals.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
                User u = byUid.get(e.getKey());
                Map<String, Object> fan = userItem(u);
                fan.put("headimage120", "");
                fan.put("wealth", u.wealth);
                fan.put("wealth_level", wealthLevel(u));
                fan.put("totalprice", e.getValue());
                list.add(fan);
            });
            m.put(boards[b], list);
        }
        return ok(m);
    }

    private boolean canModerate(Room room, User user) {
        return room.anchor == user || room.managers.contains(user.uid);
    }

    /** The anchor or a manager bans a user from speaking, or kicks them out (rid, dstuid). */
    private Object moderate(Call c, Function<Room, Set<Long>> list) {
        Room room = rooms.get(c.num("rid"));
        User target = byUid.get(c.num("dstuid"));
        if (room == null || target == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        if (!canModerate(room, c.user) || target == room.anchor) {
            return fail(NO_RIGHT, "");
        }
        list.apply(room).add(target.uid);
        if (room.kicked.contains(target.uid)) {
            room.viewers.remove(target.uid);
        }
        return ok(null);
    }

    /** The anchor makes (type 1) or unmakes (type 2) a room manager. */
    private Object setManager(Call c) {
        Room room = rooms.get(c.num("rid"));
        User target = byUid.get(c.num("dstuid"));
        if (room == null || target == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        if (room.anchor != c.user) {
            return fail(NO_RIGHT, "");
        }
        if (c.num("type") == 2) {
            room.managers.remove(target.uid);
        } else {
            room.managers.add(target.uid);
        }
        return ok(null);
    }

    private Map<String, Object> roomInfo(Room room, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rid", room.rid);
        m.put("uid", room.anchor.uid);
        m.put("artistuid", room.anchor.uid);
        m.put("accountid", String.valueOf(room.anchor.uid));
        m.put("nickname", room.anchor.nickname);
        m.put("headimage", "");
        m.put("mobilelivetitle", room.title);
        m.put("mobileliveimg", "");
        m.put("roomType", room.roomType);
        m.put("tag", room.tag);
        m.put("usercount", room.viewers.size());
        m.put("fans_count", fansOf(room.anchor).size());
        m.put("isfollow", viewer != null && viewer.follows.contains(room.anchor.uid));
        m.put("is_anchor", viewer == room.anchor ? 1 : 0);
        m.put("wealth", viewer == null ? 0 : viewer.wealth);
        m.put("roomtoken", issueRoomToken(String.valueOf(room.rid)));
        m.put("g_ip", gatewayHost);
        m.put("g_port", String.valueOf(chatPort));
        m.put("game12ip", gatewayHost);
        m.put("game12port", String.valueOf(gamePort));
        m.put("video_domain", "");
        m.put("video_flow", "");
        m.put("is_kicked", viewer != null && room.kicked.contains(viewer.uid));
        m.put("isbanspeek", viewer != null && room.banned.contains(viewer.uid));
        m.put("status", room.live ? 1 : 0);
        m.put("bannerIcon", roomBanners.getOrDefault(room.rid, new ArrayList<>()));
        m.put("send_gift_status", 1);
        m.put("send_chat_status", 1);
        return m;
    }

    // ---- follows

    private Object follow(Call c, String uid, boolean on) {
        User target = byUid.get(parse(uid));
        if (target == null || target == c.user) {
            return fail(NO_SUCH_ACCOUNT, "");
        }
        if (on && c.user.blacklist.contains(target.uid)) {
            return fail(IN_MY_BLACKLIST, "");
        }
        if (on && target.blacklist.contains(c.user.uid)) {
            return fail(IN_THEIR_BLACKLIST, "");
        }
        if (on) {
            c.user.follows.add(target.uid);
        } else {
            c.user.follows.remove(target.uid);
        }
        return ok(null);
    }

    private Object followList(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long uid : c.user.follows) {
            User u = byUid.get(uid);
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            Map<String, Object> m = room == null ? userItem(u) : roomItem(room, c.user);
            m.put("followuid", u.uid);
            list.add(m);
        }
        int size = c.num("pagesize") > 0 ? (int) c.num("pagesize") : PAGE_SIZE;
        int from = (int) c.num("page") * size;
        Map<String, Object> answer = ok(from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size)));
        answer.put("count", list.size());
        return answer;
    }

    /** The fans of the "uid" asked for (the caller's own by default); anchors come as their rooms. */
    private Object fansList(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : fansOf(byUid.getOrDefault(c.num("uid"), c.user))) {
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            Map<String, Object> m = room == null ? userItem(u) : roomItem(room, c.user);
            m.putIfAbsent("status", 0);
            list.add(m);
        }
        return ok(page(c, list));
    }

    private List<User> fansOf(User user) {
        List<User> fans = new ArrayList<>();
        for (User u : byAccount.values()) {
            if (u.follows.contains(user.uid)) {
                fans.add(u);
            }
        }
        return fans;
    }

    // ---- gifts

    /** The catalogue as the gift panel reads it: one array of gifts per tab. */
    private List<List<Map<String, Object>>> giftTabs() {
        List<List<Map<String, Object>>> tabs = new ArrayList<>();
        for (Gift g : gifts.values()) {
            while (tabs.size() <= g.tab) {
                tabs.add(new ArrayList<>());
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("gid", g.gid);
            m.put("name", g.name);
            m.put("price", g.price);
            m.put("profit", g.price);
            m.put("tab", g.tab);
            m.put("type", 1);
            m.put("isshow", 1);
            tabs.get(g.tab).add(m);
        }
        return tabs;
    }

    /** The room's gift panel (bean GiftInfoData): the catalogue's tabs with their names. */
    private Map<String, Object> giftPanel() {
        List<List<Map<String, Object>>> tabs = giftTabs();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            names.add(giftTabNames.getOrDefault(i, ""));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("giftList", tabs);
        m.put("tabNameList", names);
        return m;
    }

    // ---- recharge

    /** The recharge centre (bean ZhiFuResult's data): the user's balance and the coin packages. */
    private Object rechargeCentre(Call c) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", String.valueOf(c.user.uid));
        info.put("money", String.valueOf(c.user.money));
        info.put("tokencoin", String.valueOf(c.user.tokencoin));
        info.put("wealth", String.valueOf(c.user.wealth));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("options", coinPackages);
        m.put("user_info", info);
        return ok(m);
    }

    /** Places an unpaid order of amount yuan for the pay type asked for; its cashier page comes with it. */
    private Object createOrder(Call c) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderid", id);
        order.put("uid", c.user.uid);
        order.put("amount", c.num("amount"));
        order.put("type", c.num("type"));
        order.put("is_pay", false);
        orders.put(id, order);
        Map<String, Object> m = new LinkedHashMap<>(order);
        m.put("transid", id);
        m.put("url", domains.get("payUrl") + "/mobile/pay/cashier?orderid=" + id);
        return ok(m);
    }

    private Object checkOrder(Call c) {
        Map<String, Object> order = orders.get(c.get("orderid"));
        return order == null ? fail(404, "") : ok(Map.of("is_pay", order.get("is_pay"), "firstcharge", 0));
    }

    /**
     * Buys a stealth card for "times" months (the priceInfo entry of that type) from the balance; the
     * card goes to the stock of profituid, else the buyer's, or extends the one held there.
     */
    @SuppressWarnings("unchecked")
    private Object buyStealthCard(Call c) {
        for (Map<String, Object> card : storeProps) {
            for (Map<String, Object> price : (List<Map<String, Object>>) card.get("priceInfo")) {
                if (((Number) price.get("type")).longValue() != c.num("times")) {
                    continue;
                }
                long cost = ((Number) price.get("money")).longValue();
                if (c.user.money < cost) {
                    Map<String, Object> m = fail(STORE_BALANCE_TOO_LOW, "余额不足");
                    m.put("data", Map.of("diffMoney", cost - c.user.money));
                    return m;
                }
                c.user.money -= cost;
                c.user.wealth += cost;
                User owner = byUid.getOrDefault(c.num("profituid"), c.user);
                Map<String, Object> held = owner.stock.stream().filter(p -> card.get("name").equals(p.get("name")))
                        .findFirst().orElse(null);
                java.time.LocalDate from = held == null ? java.time.LocalDate.now() : java.time.LocalDate.parse((String) held.get("deadLine"));
                if (held == null) {
                    held = new LinkedHashMap<>(Map.of("name", card.get("name"), "stocktype", 11, "isactive", 0));
                    owner.stock.add(held);
                }
                held.put("deadLine", from.plusMonths(c.num("times")).toString());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(c.user.uid));
                m.put("money", c.user.money);
                m.put("tokencoin", c.user.tokencoin);
                m.put("wealth", String.valueOf(c.user.wealth));
                m.put("credit", "0");
                return ok(m);
            }
        }
        return fail(404, "");
    }

    /** Sends count gifts from the balance (isstock 2) or the package (isstock 1, which holds none). */
    private Object sendGift(Call c) {
        Room room = rooms.get(c.num("rid"));
        Gift gift = gifts.get((int) c.num("gid"));
        if (room == null || gift == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        long count = Math.max(1, c.num("count"));
        if ("1".equals(c.get("isstock"))) {
            return fail(STOCK_TOO_LOW, "");
        }
        long cost = count * gift.price;
        if (c.user.money < cost) {
            return fail(BALANCE_TOO_LOW, "");
        }
        User receiver = byUid.containsKey(c.num("dstuid")) ? byUid.get(c.num("dstuid")) : room.anchor;
        c.user.money -= cost;
        c.user.wealth += cost;
        receiver.tokencoin += cost;
        giftLog.add(new long[]{c.user.uid, receiver.uid, cost, System.currentTimeMillis()});
        roomPush.accept(String.valueOf(room.rid), giftPacket(room, c.user, receiver, gift, count));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("srcmoney", c.user.money);
        m.put("srctokencoin", c.user.tokencoin);
        m.put("srcwealthlevel", wealthLevel(c.user));
        Map<String, Object> answer = ok(m);
        answer.put("message", "赠送成功");
        return answer;
    }

    /** The room's gift message (chat msgid 8, broadcast), as the chat gateway passes it on. */
    private static String giftPacket(Room room, User from, User to, Gift gift, long count) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("msgid", 8);
        head.put("uid", String.valueOf(from.uid));
        head.put("rid", room.rid);
        head.put("transmode", 1);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("srcuid", String.valueOf(from.uid));
        body.put("srcnickname", from.nickname);
        body.put("srcheadimage", "");
        body.put("srcwealth", String.valueOf(from.wealth));
        body.put("dstuid", to.uid);
        body.put("dstnickname", to.nickname);
        body.put("gid", String.valueOf(gift.gid));
        body.put("giftname", gift.name);
        body.put("giftcount", count);
        body.put("giftprice", String.valueOf(gift.price));
        body.put("hotprice", String.valueOf(gift.price * count));
        body.put("isrunway", false);
        body.put("msg", "");
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msghead", head);
        packet.put("msgbody", body);
        return new com.google.gson.Gson().toJson(packet);
    }

    /** One wealth level for each tenfold of coins spent. */
    private static int wealthLevel(User u) {
        return u.wealth <= 0 ? 0 : (int) Math.log10(u.wealth) + 1;
    }

    /** Day, week, month and all-time boards: anchors by coins received, or users by coins sent. */
    private Map<String, Object> rank(Call c, boolean anchors) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[] boards = {"dayRank", "weekRank", "monthRank", "superRank"};
        long[] days = {1, 7, 30, Long.MAX_VALUE / 86400000L};
        for (int b = 0; b < boards.length; b++) {
            long since = System.currentTimeMillis() - days[b] * 86400000L;
            Map<Long, Long> totals = new LinkedHashMap<>();
            for (long[] g : giftLog) {
                if (g[3] >= since) {
                    totals.merge(anchors ? g[1] : g[0], g[2], Long::sum);
                }
            }
            List<Map.Entry<Long, Long>> order = new ArrayList<>(totals.entrySet());
            order.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Long> e : order) {
                User u = byUid.get(e.getKey());
                Map<String, Object> item = userItem(u);
                item.put("value", String.valueOf(e.getValue()));
                item.put("followed", c.user != null && c.user.follows.contains(u.uid));
                Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
                item.put("status", room != null && room.live ? "1" : "0");
                item.put("headimage120", "");
                list.add(item);
            }
            m.put(boards[b], list);
        }
        return m;
    }

    // ---- hall, search, version

    private List<Map<String, Object>> homeTags() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> t : tags.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.getKey());
            m.put("name", t.getValue());
            m.put("position", t.getKey());
            m.put("isDefault", list.isEmpty() ? 1 : 0);
            list.add(m);
        }
        return list;
    }

    /** Rooms and anchors whose name, account id or title holds the key. */
    /** Rooms whose anchor's nickname or uid, or whose title, holds the request's key. */
    private static Predicate<Room> searched(Call c) {
        String key = c.get("key").trim().toLowerCase();
        return r -> r.anchor.nickname.toLowerCase().contains(key)
                || String.valueOf(r.anchor.uid).contains(key) || r.title.toLowerCase().contains(key);
    }

    /** Search words: the anchors' nicknames of a room list, in its order. */
    private static List<String> nicknames(List<Map<String, Object>> rooms) {
        List<String> words = new ArrayList<>();
        for (Map<String, Object> room : rooms) {
            words.add((String) room.get("nickname"));
        }
        return words;
    }

    private Object search(Call c) {
        if (c.get("key").trim().isEmpty()) {
            return fail(400, "");
        }
        Predicate<Room> match = searched(c);
        List<Map<String, Object>> anchors = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (match.test(r)) {
                anchors.add(roomItem(r, c.user));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("anchor", anchors);
        m.put("all_live", rooms(c, match));
        m.put("video_live", rooms(c, match.and(r -> r.roomType != 18 && r.roomType != 19)));
        m.put("voice_live", rooms(c, match.and(r -> r.roomType == 18 || r.roomType == 19)));
        m.put("activity", new ArrayList<>());
        m.put("topic", new ArrayList<>());
        m.put("total", anchors.size());
        m.put("search_id", UUID.randomUUID().toString().replace("-", ""));
        return ok(m);
    }

    /** The newest version; unless one was set, the version the asking app runs (no update). */
    private Object appVersion(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", String.valueOf(latestVersionCode > 0 ? latestVersionCode : c.num("_versionCode")));
        m.put("content", "");
        m.put("downloadUrl", "");
        return ok(m);
    }

    // ---- greetings to guests, reports

    private Object sayHiInit(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", c.user.sayHiOn ? "1" : "0");
        m.put("content", c.user.sayHi);
        return ok(m);
    }

    /** A guest device entering a room gets the anchor's first filled greeting once, while the anchor has greetings on. */
    private void greet(Room room, String deviceId) {
        for (Object[] g : greetings) {
            if (g[0].equals(room.anchor.uid) && g[1].equals(deviceId)) {
                return;
            }
        }
        for (Map<String, Object> slot : room.anchor.sayHi) {
            if (room.anchor.sayHiOn && !deviceId.isEmpty() && !String.valueOf(slot.get("say_content")).isEmpty()) {
                greetings.add(new Object[]{room.anchor.uid, deviceId, System.currentTimeMillis() / 1000, slot});
                return;
            }
        }
    }

    /** A greeting as both lists show it (beans UserMessage, MessageList); isSound is its say_type: 1 voice, 2 text. */
    private static Map<String, Object> greetingItem(Object[] g) {
        Map<?, ?> slot = (Map<?, ?>) g[3];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headImg", "");
        m.put("content", slot.get("say_content"));
        m.put("addTime", g[2]);
        m.put("isSound", String.valueOf(slot.get("say_type")));
        m.put("duration", slot.get("speech_tm"));
        return m;
    }

    /** The greetings the asking device got, newest first, each from its anchor and unread. */
    private Object deviceGreetings(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : greetings) {
            if (g[1].equals(c.get("imei"))) {
                Map<String, Object> m = greetingItem(g);
                m.put("nickname", byUid.get((Long) g[0]).nickname);
                m.put("newMsgNum", 1);
                list.add(0, m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageList", list);
        m.put("totalNewMsgNum", list.size());
        return ok(m);
    }

    /** The greetings the asking anchor sent, newest first, each to a guest device. */
    private Object sentGreetings(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : greetings) {
            if (g[0].equals(c.user.uid)) {
                Map<String, Object> m = greetingItem(g);
                m.put("deviceId", g[1]);
                m.put("nickname", g[1]);
                list.add(0, m);
            }
        }
        return ok(Collections.singletonMap("messageList", list));
    }

    /** A report path (the app's error reports and notices): records what it got and answers success. */
    private Object report(Call c) {
        Map<String, String> m = new LinkedHashMap<>(c.params);
        m.put("_path", c.path);
        reports.add(m);
        return ok(null);
    }

    // ---- dynamics

    private Object publish(Call c) {
        String voice = c.get("voice_url");
        if (c.get("content").trim().isEmpty() && voice.isEmpty() && c.get("photoId").isEmpty()) {
            return fail(400, "");
        }
        Dynamic d = new Dynamic(dynamics.size() + 1, c.user);
        d.type = (int) c.num("type");
        d.content = c.get("content");
        d.topic = c.get("topic");
        d.address = c.get("address");
        d.voiceUrl = voice;
        d.voiceDuration = c.num("voice_duration");
        for (String photo : c.get("photoId").split(",")) {
            if (!photo.isEmpty()) {
                d.photos.add(photo);
            }
        }
        dynamics.add(d);
        return ok(Collections.singletonMap("dynamicid", d.id));
    }

    private Dynamic dynamic(long id) {
        return id < 1 || id > dynamics.size() ? null : dynamics.get((int) id - 1);
    }

    private Object praise(Call c) {
        Dynamic d = dynamic(c.num("dynamicid") > 0 ? c.num("dynamicid") : c.num("subid"));
        if (d == null) {
            return fail(404, "");
        }
        d.praises.add(c.user.uid);
        return ok(null);
    }

    private Object dynamicDetail(Call c) {
        Dynamic d = dynamic(c.num("id"));
        List<Map<String, Object>> one = d == null ? new ArrayList<>() : dynamicList(c, x -> x == d);
        return one.isEmpty() ? fail(404, "") : ok(one.get(0));
    }

    /** A comment on a dynamic (subid), to its author or, with touid, as a reply to another user. */
    private Object comment(Call c) {
        Dynamic d = dynamic(c.num("subid"));
        if (d == null || c.get("content").trim().isEmpty()) {
            return fail(404, "");
        }
        Comment comment = new Comment(++commentIds, c.user, byUid.get(c.num("touid")), c.get("content"));
        d.comments.add(comment);
        return ok(Collections.singletonMap("commentid", comment.id));
    }

    private Object commentList(Call c) {
        Dynamic d = dynamic(c.num("id"));
        if (d == null) {
            return fail(404, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : d.comments) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commentid", comment.id);
            m.put("uid", String.valueOf(comment.author.uid));
            m.put("nickname", comment.author.nickname);
            m.put("headimage", "");
            m.put("content", comment.content);
            m.put("curtime", comment.addtime);
            m.put("addtime", String.valueOf(comment.addtime));
            m.put("isowner", comment.author == d.author ? 1 : 0);
            m.put("touid", comment.to == null ? 0 : comment.to.uid);
            m.put("tonickname", comment.to == null ? "" : comment.to.nickname);
            list.add(0, m);
        }
        return ok(page(c, list));
    }

    /** Deletes comment id; its writer or the dynamic's author may. */
    private Object deleteComment(Call c) {
        for (Dynamic d : dynamics) {
            for (Comment comment : d.comments) {
                if (comment.id == c.num("id") && (comment.author == c.user || d.author == c.user)) {
                    d.comments.remove(comment);
                    return ok(null);
                }
            }
        }
        return fail(404, "");
    }

    /** Dynamics, newest first. */
    private List<Map<String, Object>> dynamicList(Call c, Predicate<Dynamic> which) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            Dynamic d = dynamics.get(i);
            if (!which.test(d)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("dynamicid", d.id);
            m.put("type", d.type);
            m.put("content", d.content);
            List<Map<String, Object>> topics = new ArrayList<>();
            for (String t : d.topic.split(",")) {
                if (!t.isEmpty()) {
                    topics.add(Collections.singletonMap("title", t));
                }
            }
            m.put("topicTitleArr", topics);
            m.put("address", d.address);
            m.put("addtime", d.addtime);
            m.put("voice_url", d.voiceUrl);
            m.put("voice_duration", d.voiceDuration);
            List<Map<String, Object>> photos = new ArrayList<>();
            for (String p : d.photos) {
                photos.add(Collections.singletonMap("photothumburl", p));
            }
            m.put("photo", photos);
            m.put("upnum", d.praises.size());
            m.put("ispraise", c.user != null && d.praises.contains(c.user.uid) ? 1 : 0);
            m.put("replynum", d.comments.size());
            m.put("isfollow", c.user != null && c.user.follows.contains(d.author.uid) ? 1 : 0);
            m.put("sex", d.author.sex);
            m.put("age", "0"); // the store keeps no birthdays: age unknown
            m.put("info", userItem(d.author));
            list.add(m);
        }
        return list;
    }

    // ---- JSON of store entries

    private static long parse(String n) {
        try {
            return Long.parseLong(n.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A room in a list (bean AnchorInfo, AttentionAnchorBean.AnchorInfo, SubscribeAnchorInfo keys). */
    private Map<String, Object> roomItem(Room room, User viewer) {
        Map<String, Object> m = userItem(room.anchor);
        m.remove("online");
        m.put("mobilelivetitle", room.title);
        m.put("mobileliveimg", "");
        m.put("usercount", String.valueOf(room.viewers.size()));
        m.put("isplay", room.live ? 1 : 0);
        m.put("status", room.live ? 1 : 0);
        m.put("roomType", room.roomType);
        m.put("tag", room.tag);
        m.put("anchor", 1);
        m.put("fanscount", fansOf(room.anchor).size());
        int follows = viewer != null && viewer.follows.contains(room.anchor.uid) ? 1 : 0;
        m.put("isfollow", follows);
        m.put("is_love", follows);
        return m;
    }

    /** A user in a list (bean LiaoLiaoBean and the author of a dynamic). */
    private static Map<String, Object> userItem(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("rid", u.rid);
        m.put("accountid", String.valueOf(u.uid));
        m.put("nickname", u.nickname);
        m.put("headimage", "");
        m.put("sex", u.sex);
        m.put("city", u.city);
        m.put("signature", u.signature);
        m.put("online", u.token != null);
        m.put("online_status", u.token != null ? 1 : 0);
        m.put("wealthlevel", wealthLevel(u));
        return m;
    }

    /** The signed-in user (bean UserBase keys; login.LoginRequest.parseUserBase). */
    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("accountname", u.accountname);
        m.put("accountid", String.valueOf(u.uid));
        m.put("nickname", u.nickname);
        m.put("phone", u.accountname);
        m.put("token", u.token == null ? "" : u.token);
        m.put("money", u.money);
        m.put("tokencoin", u.tokencoin);
        m.put("wealth", u.wealth);
        m.put("wealthlevel", wealthLevel(u));
        m.put("is_anchor", u.isAnchor);
        m.put("rid", u.rid);
        m.put("sex", u.sex);
        m.put("city", u.city);
        m.put("followNum", String.valueOf(u.follows.size()));
        m.put("fansNum", String.valueOf(fansOf(u).size()));
        m.put("applytime", "");
        m.put("isEditedPwd", true);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", null);
        return m;
    }

    // ---- the live room as a viewer (issue 28)

    /** A red packet that is already grabbed by the caller, or has no parts left. */
    public static final int RED_PACKET_GONE = 4501;

    /** A red packet sent into a room: its coins and parts left, and who grabbed one. */
    private static final class RedPacket {
        final long rid;
        long coins;
        int left;
        final Set<Long> grabbed = new LinkedHashSet<>();

        RedPacket(long rid, long coins, int left) {
            this.rid = rid;
            this.coins = coins;
            this.left = left;
        }
    }

    /** Red packets by key. */
    private final Map<String, RedPacket> redPackets = new HashMap<>();

    /**
     * A red packet of {@code coins} in {@code parts} sent into a room (the backend's event): the room's
     * chat clients get it as msgid 71, grabbable after {@code downtime} seconds. Returns its key.
     */
    public synchronized String sendRedPacket(String rid, int parts, long coins, int downtime) {
        String key = UUID.randomUUID().toString().replace("-", "");
        redPackets.put(key, new RedPacket(Long.parseLong(rid), coins, parts));
        pushRedPacket(key, downtime);
        return key;
    }

    /** Pushes a red packet (again) to its room with the parts it has left. */
    public synchronized void pushRedPacket(String key, int downtime) {
        RedPacket packet = redPackets.get(key);
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("msgid", 71);
        head.put("rid", packet.rid);
        head.put("transmode", 1);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("redbag_key", key);
        body.put("redbag_count", packet.left);
        body.put("redbag_downtime", downtime);
        body.put("redbag_status", packet.left > 0 ? 1 : 0);
        roomPush.accept(String.valueOf(packet.rid), new com.google.gson.Gson().toJson(Map.of("msghead", head, "msgbody", body)));
    }

    /** One part of a red packet to the caller: an even share of the coins left, credited to the balance. */
    private Object grabRedPacket(Call c) {
        RedPacket packet = redPackets.get(c.get("key"));
        if (packet == null || packet.rid != c.num("rid")) {
            return fail(NO_SUCH_ROOM, "");
        }
        if (packet.grabbed.contains(c.user.uid)) {
            return fail(RED_PACKET_GONE, "你已经抢过这个红包了");
        }
        if (packet.left == 0) {
            return fail(RED_PACKET_GONE, "红包已经被抢完了");
        }
        long share = packet.coins / packet.left;
        packet.coins -= share;
        packet.left--;
        packet.grabbed.add(c.user.uid);
        c.user.money += share;
        return ok(Map.of("count", share, "redVerify", 0));
    }

    /** Lucky bags put in rooms: {room id, bag id, end time in ms}, oldest first. */
    private final List<Object[]> luckyBags = new ArrayList<>();

    /** A lucky bag put in a room (the backend's data), drawn after {@code seconds}; returns its id. */
    public synchronized String addLuckyBag(String rid, int seconds) {
        String id = String.valueOf(luckyBags.size() + 1);
        luckyBags.add(new Object[]{Long.parseLong(rid), id, System.currentTimeMillis() + seconds * 1000L});
        return id;
    }

    /** The room's undrawn lucky bags: how many, and the first one to be drawn with its seconds left. */
    private Object roomLuckyBags(Call c) {
        long now = System.currentTimeMillis();
        Object[] next = null;
        int num = 0;
        for (Object[] bag : luckyBags) {
            if ((long) bag[0] == c.num("rid") && (long) bag[2] > now) {
                num++;
                if (next == null || (long) bag[2] < (long) next[2]) {
                    next = bag;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(c.num("rid")));
        m.put("num", num);
        m.put("lastTime", next == null ? 0 : (int) (((long) next[2] - now + 999) / 1000));
        m.put("roomOneLuckyBagId", next == null ? "" : next[1]);
        m.put("url", "");
        m.put("addFlag", 0);
        return ok(m);
    }

    /** What joining an anchor's true-love fans club costs, and for how long. */
    public static final int TRUE_LOVE_PRICE = 1000;
    private static final long TRUE_LOVE_DAYS = 30;
    /** Joining the club refused: the balance can't pay it. */
    public static final int TRUE_LOVE_BALANCE_TOO_LOW = 401;

    /** True-love fans clubs: anchor uid -> member uid -> membership end in s. */
    private final Map<Long, Map<Long, Long>> trueLove = new HashMap<>();

    private Map<Long, Long> club(Room room) {
        return trueLove.computeIfAbsent(room.anchor.uid, k -> new LinkedHashMap<>());
    }

    /** A member's points: the coins they gave the anchor; a level for each 1000. */
    private long lovePoints(long uid, long anchor) {
        return giftLog.stream().filter(g -> g[0] == uid && g[1] == anchor).mapToLong(g -> g[2]).sum();
    }

    /** Club members by points, most first. */
    private List<Long> clubRank(Room room) {
        List<Long> members = new ArrayList<>(club(room).keySet());
        members.sort((a, b) -> Long.compare(lovePoints(b, room.anchor.uid), lovePoints(a, room.anchor.uid)));
        return members;
    }

    /** The club of a room's anchor as the caller sees it (bean RealLoveInfo). */
    private Object trueLoveInfo(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        Long expire = club(room).get(c.user.uid);
        long points = lovePoints(c.user.uid, room.anchor.uid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("headimage", "");
        user.put("loveLevel", 1 + points / 1000);
        user.put("points", points);
        user.put("nextlevelpoints", (1 + points / 1000) * 1000);
        user.put("weekrank", clubRank(room).indexOf(c.user.uid) + 1);
        user.put("expire", expire == null ? 0 : expire);
        user.put("opencount", trueLove.values().stream().filter(m -> m.containsKey(c.user.uid)).count());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("anchorHeadimage", "");
        m.put("anchorNickname", room.anchor.nickname);
        m.put("badge", room.anchor.nickname);
        m.put("points", club(room).keySet().stream().mapToLong(u -> lovePoints(u, room.anchor.uid)).sum());
        m.put("fans", club(room).size());
        m.put("isTrueLove", expire != null && expire * 1000 > System.currentTimeMillis());
        m.put("recordStatus", "0");
        m.put("canPayByCoin", true);
        m.put("userData", user);
        return ok(m);
    }

    /** Joins (or extends) the club for coins. */
    private Object buyTrueLove(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        if (c.user.money < TRUE_LOVE_PRICE) {
            return fail(TRUE_LOVE_BALANCE_TOO_LOW, "余额不足");
        }
        c.user.money -= TRUE_LOVE_PRICE;
        long from = Math.max(System.currentTimeMillis() / 1000, club(room).getOrDefault(c.user.uid, 0L));
        club(room).put(c.user.uid, from + TRUE_LOVE_DAYS * 86400);
        return ok(null);
    }

    /** The daily tasks (check-in: entered the room today; gift: gave the anchor a gift today). */
    private Object trueLoveTasks(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        boolean entered = c.user.history.getOrDefault(room.rid, 0L) >= today;
        boolean gave = giftLog.stream().anyMatch(g -> g[0] == c.user.uid && g[1] == room.anchor.uid && g[3] >= today);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(Map.of("id", 6, "completed", entered ? 1 : 0, "total", 1, "status", entered ? 1 : 0));
        list.add(Map.of("id", 9, "completed", gave ? 1 : 0, "total", 1, "status", gave ? 1 : 0));
        return ok(Map.of("list", list));
    }

    /** The club's members by points (bean LoveFansListResult). */
    private Object trueLoveRank(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : clubRank(room)) {
            User u = byUid.get(uid);
            long points = lovePoints(uid, room.anchor.uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("nickname", u.nickname);
            m.put("headimage", "");
            m.put("badgeTitle", room.anchor.nickname);
            m.put("rank_num", list.size() + 1);
            m.put("points", points);
            m.put("loveLevel", 1 + points / 1000);
            list.add(m);
        }
        return ok(Map.of("rankList", list));
    }

    /** The banners rooms show (bean ActivityInformation keys), by room id. */
    private final Map<Long, List<Map<String, Object>>> roomBanners = new HashMap<>();

    /** A banner the backend shows in a room (its data, not an answer): its picture opens a page. */
    public synchronized void addRoomBanner(String rid, String name, String pageUrl) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("activity_name", name);
        banner.put("posterbg", domains.get("resourceUrl") + "/banner/" + name + ".png");
        banner.put("posterurl", pageUrl);
        banner.put("newOpenType", 1);
        roomBanners.computeIfAbsent(Long.parseLong(rid), k -> new ArrayList<>()).add(banner);
    }

    /** Guards: anchor uid -> guard uids, in the order they came. */
    private final Map<Long, Set<Long>> guards = new HashMap<>();

    /** A guard of a room's anchor (the backend's data, not an answer). */
    public synchronized void addGuard(String rid, String accountname) {
        guards.computeIfAbsent(rooms.get(Long.parseLong(rid)).anchor.uid, k -> new LinkedHashSet<>()).add(byAccount.get(accountname).uid);
    }

    /** The anchor of a room with its guards (bean AnchorInfo: uid, guardList of GuardEntity). */
    private Object anchorGuards(Call c) {
        Room room = rooms.get(c.num("rids"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : guards.getOrDefault(room.anchor.uid, new LinkedHashSet<>())) {
            User u = byUid.get(uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(uid));
            m.put("nickname", u.nickname);
            m.put("headimage", "");
            m.put("online", room.viewers.contains(uid) ? 1 : 0);
            m.put("wealth", u.wealth);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(room.anchor.uid));
        m.put("rid", String.valueOf(room.rid));
        m.put("nickname", room.anchor.nickname);
        m.put("guardList", list);
        return ok(m);
    }
}
