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
    /** Chatting refused until the caller greets: the caller is a stranger to the peer (the greeting sheet opens on it). */
    public static final int GREET_FIRST = 601;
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
        /** The login name: the phone number the account is bound to. */
        public String accountname;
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
        /** The province the user gave on the profile page; the profile shows it as the IP region. */
        public String province = "";
        public String signature = "";
        public String birthday = "";
        /** Labels and interests picked from the catalogue ({id, name}). */
        public final List<Map<String, Object>> labels = new ArrayList<>();
        public final List<Map<String, Object>> interests = new ArrayList<>();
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
        /** The VIP level bought in the store: its gid, and its place in the store's list (1 up); 0 none. */
        public int vipId;
        public int viplevel;
        /** The number the user shows: the uid, or a beauty number in use. */
        public String accountid;

        User(long uid, String accountname) {
            this.uid = uid;
            this.accountname = accountname;
            this.accountid = String.valueOf(uid);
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
        /** The gift's effect (the backend's source_type: 1 an SVGA movie, 2 a video); 0 none. */
        public int sourceType;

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
        /** Pinned by its author: first on the author's page. */
        public boolean top;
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

    /** Users get uids from 10000000 up: the rooms treat lower uids as robots and show no entry row for them. */
    private long ids = 10000000;
    private final Map<String, User> byAccount = new LinkedHashMap<>();
    private final Map<Long, User> byUid = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Room tokens handed out on entering a room: token -> room id. */
    private final Map<String, String> roomTokens = new HashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final List<Dynamic> dynamics = new ArrayList<>();
    /** Gifts sent: {sender uid, receiver uid, coins, time in ms, gift id, count}. */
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
    /** The newest version's prompt (UpdateInfo.UpdateData keys: app_version, app_size, content). */
    public final Map<String, Object> latestVersion = new LinkedHashMap<>();
    /** The recharge centre's coin packages: {amount (yuan), money (coins), type "index", itemType 0}. */
    public final List<Map<String, Object>> coinPackages = new ArrayList<>();
    /** Recharge orders by order id: {orderid, uid, amount, type, is_pay}. */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** The store's stealth cards (bean StoreProps keys: name, tips, priceInfo [{type (months), money, message}]). */
    public final List<Map<String, Object>> storeProps = new ArrayList<>();
    /** The store's VIP levels, lowest first (bean VipPrivilege keys: gid, name, show_num, icon_list, price_info [{type (months), money, message}]). */
    public final List<Map<String, Object>> vipLevels = new ArrayList<>();
    /** The beauty numbers for sale (bean Account keys: accountid, is_good, priceInfo [{type (months), money, message}]). */
    public final List<Map<String, Object>> beautyNumbers = new ArrayList<>();
    /** The in-room games and web pages (bean game.Version keys: gm_id, gm_name, gm_type, gm_url, show_type, show_position, play_type, play_type_format). */
    public final List<Map<String, Object>> roomGames = new ArrayList<>();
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
        routes.put("/message/msgUnBindingSend", signedIn(this::sendSmsCode));
        routes.put("/message/sendQuickLoginCode", this::sendSmsCode);
        routes.put("/oAuth/regLogin/quickMobileLogin", this::quickLogin);
        routes.put("/oAuth/regLogin/register", this::register);
        routes.put("/oAuth/regLogin/login", this::login);
        routes.put("/message/resetPWD", this::resetPassword);
        routes.put("/index.php/auth/checktoken", this::checkToken);
        routes.put("/auth/loginout", this::logout);
        routes.put("/user/getuserinfo", signedIn(c -> ok(userJson(c.user))));
        routes.put("/index.php/auth/getRandNickname", c -> ok(Collections.singletonMap("nickname", "user" + (ids + 1))));
        routes.put("/tcmsg/tim/getUserSig", signedIn(this::userSig));
        routes.put("/userbindamount/getUserBindLists", signedIn(this::userBindList));
        routes.put("/userbindamount/addUserBindS", this::addUserBind);
        routes.put("/userbindamount/switchUser", signedIn(this::switchUser));
        routes.put("/userbindamount/delUserBinds", signedIn(this::deleteUserBind));
        routes.put("/userPerson/edit", signedIn(this::editProfile));
        routes.put("/userPerson/getLabelList", c -> ok(labelChoices));
        routes.put("/userPerson/index", this::profileVisited);
        routes.put("/userPerson/checkNick", signedIn(this::checkNick));
        routes.put("/v2/sign/getSignInfo", signedIn(c -> ok(signInfo(c.user))));
        routes.put("/v2/sign/signIn", signedIn(this::signIn));
        routes.put("/user/changepassword", signedIn(this::changePassword));
        routes.put("/user/checkReplaceCode", signedIn(this::checkReplaceCode));
        routes.put("/user/bindingMobile", signedIn(c -> bindPhone(c, false)));
        routes.put("/user/replaceBindMobile", signedIn(c -> bindPhone(c, true)));
        routes.put("/user/setBlack", signedIn(this::setBlack));
        routes.put("/user/getUserBlackList", signedIn(c -> ok(page(c, userItems(c.user.blacklist)))));
        // friends
        routes.put("/tcmsg/tim/sendFriendRequest", signedIn(this::friendRequest));
        routes.put("/tcmsg/tim/getFriendRequestList", signedIn(this::friendRequests));
        routes.put("/tcmsg/tim/assentFriendRequest", signedIn(c -> answerFriend(c, true)));
        routes.put("/tcmsg/tim/refuseFriendRequest", signedIn(c -> answerFriend(c, false)));
        routes.put("/tcmsg/tim/getfriendlist", signedIn(this::friendList));
        routes.put("/tcmsg/tim/delFriendLink", signedIn(this::unfriend));
        routes.put("/tcmsg/tim/getUserInfo", signedIn(this::searchUsers));
        routes.put("/tcmsg/tim/setFriendRemarkName", signedIn(this::setRemark));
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
        routes.put("/liaoliao/liaoliao/getLiaoLiaoUserList", this::squareUsers);
        routes.put("/liaoliao/liaoliao/getRecommendLiaoLiaoList", c -> ok(lastPage(users(c, u -> true))));
        routes.put("/channel/main/channelTag", c -> ok(page(c, rooms(c, r -> c.get("tag").equals(String.valueOf(r.tag))))));
        routes.put("/v2/main", c -> ok(Collections.singletonMap("hot", rooms(c, r -> true))));
        routes.put("/v2/main/getHotRoom", c -> ok(Collections.singletonMap("hot", page(c, rooms(c, r -> true)))));
        // the hot list's head (FontManager.requestJumpFourRoom): the live rooms
        routes.put("/api/common/showJumpFourRoom", c -> ok(rooms(c, r -> true)));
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
        routes.put("/rank/getPkRank", c -> ok(pkRank(c)));
        // bean AttentionRecommendedResultInfo: the followed anchors' live rooms and the others as recommendations
        routes.put("/channel/main/openFollow", c -> ok(Map.of(
                "follow", rooms(c, r -> c.user != null && c.user.follows.contains(r.anchor.uid)),
                "recommend", rooms(c, r -> c.user == null || !c.user.follows.contains(r.anchor.uid)))));
        // the store holds no promotion cards, team PKs or start-up room campaigns: none to hand out
        routes.put("/v2/main/getUseCardRoom", c -> ok(Map.of("useCardRoom", new ArrayList<>(), "teamPk", new ArrayList<>())));
        routes.put("/api/common/getRecommendRoom", c -> fail(NO_SUCH_ROOM, ""));
        // rooms
        routes.put("/v2/room_live/getRoomInfo", this::enterRoom);
        routes.put("/live/roomlive/getRoomLiveInfo", signedIn(this::ownRoom));
        routes.put("/live/roomlive/getLiveTagInfo", signedIn(this::liveTags));
        routes.put("/live/usermic/live", signedIn(this::goLive));
        routes.put("/live/usermic/heartLive", signedIn(c -> ownLiveRoom(c) == null ? fail(NO_SUCH_ROOM, "直播已结束") : ok(null)));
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
        // the room input's flying word and loudspeaker, paid from the balance
        routes.put("/send/sendflyword", signedIn(this::flyWord));
        routes.put("/send/sendloudspeaker", signedIn(this::loudspeaker));
        // recharge: orders stay unpaid (no pay channel answers here), so no balance changes
        routes.put("/mobile/pay/getTips", signedIn(this::rechargeCentre));
        routes.put("/mobile/pay/createorder", signedIn(this::createOrder));
        routes.put("/mobile/pay/checkorder", signedIn(this::checkOrder));
        routes.put("/shop/getStealthCard", c -> ok(storeProps));
        routes.put("/shop/buyStealthCard", signedIn(this::buyStealthCard));
        routes.put("/shop/getVipListV2", c -> ok(vipLevels));
        routes.put("/shop/checkVipByUid", signedIn(c -> vipLevel(c.get("gid")) < 0 ? fail(404, "商品不存在")
                : !c.get("profit_uid").isEmpty() && !byUid.containsKey(c.num("profit_uid")) ? fail(NO_SUCH_ACCOUNT, "该用户不存在") : ok(null)));
        routes.put("/shop/buyvip", signedIn(this::buyVip));
        routes.put("/shop/accountList", c -> ok(beautyNumbersFor("")));
        routes.put("/shop/search", c -> ok(beautyNumbersFor(c.get("accountid"))));
        routes.put("/shop/buyAccoutid", signedIn(this::buyBeautyNumber));
        routes.put("/user/editAccountId", signedIn(c -> useBeautyNumber(c.user, c.get("accountid"))));
        routes.put("/user/myStockV2", signedIn(c -> ok(Map.of("data", List.of(Map.of("title", "道具", "list", c.user.stock))))));
        // dynamics
        routes.put("/dynamic/dynamic/addDynamicV2", signedIn(this::publish));
        routes.put("/dynamic/dynamic/getHallList", c -> ok(page(c, dynamicList(c, d -> true))));
        routes.put("/dynamic/dynamic/getFollowDynamicList",
                signedIn(c -> ok(page(c, dynamicList(c, d -> c.user.follows.contains(d.author.uid))))));
        routes.put("/dynamic/dynamic/getArtistDynamicList", c -> ok(page(c, pinnedFirst(dynamicList(c, d -> d.author.uid == c.num("uid"))))));
        routes.put("/dynamic/dynamic/editTop", signedIn(this::pinDynamic));
        routes.put("/dynamic/praise/addPraise", signedIn(this::praise));
        routes.put("/dynamic/dynamic/getDynamicDetail", this::dynamicDetail);
        routes.put("/dynamic/comment/addComment", signedIn(this::comment));
        routes.put("/dynamic/comment/getDynamicCommentList", this::commentList);
        routes.put("/dynamic/comment/delComment", signedIn(this::deleteComment));

        // anchor side: the broadcast room's close summary
        routes.put("/v2/room_live/getEndLiveData", signedIn(this::endLiveData));
        routes.put("/live/roompk/sendPkInvite", signedIn(this::sendPkInvite));
        routes.put("/live/audoconnectV2/getHostRoomList",
                signedIn(c -> ok(rooms(c, r -> roomHosts.getOrDefault(r.rid, Set.of()).contains(c.user.uid)))));
        // room actions: the durations a ban or kick may last
        routes.put("/userright/getBanTimeConfig", signedIn(c -> ok(ROOM_ACTION_TIMES)));
        routes.put("/userright/getKickTimeConfig", signedIn(c -> ok(ROOM_ACTION_TIMES)));
        // private chat from the room: allowed unless either side has blacklisted the other; a stranger to the peer greets first
        routes.put("/tcmsg/tim/getAcceptSendMsgState", signedIn(c -> ok(null)));
        routes.put("/tcmsg/tim/getSendMsgState", signedIn(this::sendMsgState));
        // the room's game and activity pages (more menu's game grid)
        routes.put("/gmv2/common/playTypeGmList", c -> ok(roomGames));
        // voice-room mic link: viewers apply for a mic and may cancel; the requests are the room's queue
        routes.put("/live/audoconnectV2/sendRequest", signedIn(c -> micRequest(c, true)));
        routes.put("/live/audoconnectV2/cancelRequest", signedIn(c -> micRequest(c, false)));
        routes.put("/live/audoconnectV2/getRequestList", this::micRequestList);
        routes.put("/live/audoconnectV2/getConnectData", this::micConnectData);
        // store, dress-up, props and true love (screens)
        routes.put("/shop/getGoodsType", c -> ok(dressUpTypes));
        routes.put("/user/preUseTopCard", signedIn(this::topCardPeriods));
        routes.put("/user/useTopCard", signedIn(this::useTopCard));
        routes.put("/shop/getGoodsResultList", signedIn(this::dressUpGoodsOfType));
        routes.put("/shop/buyCar", signedIn(c -> buyDressUp(c, 2)));
        routes.put("/user/getDressUpType", c -> ok(dressUpTypes));
        routes.put("/usercenter/dressUp/getMymedal", c -> ok(medalWall(c.num("go_uid"))));
        routes.put("/user/getMyDressUpList", signedIn(c -> ok(owned(c.user).stream()
                .filter(g -> c.num("type_id") == ((Number) g.get("type_id")).longValue()).toArray())));
        routes.put("/user/setcar", signedIn(c -> wear(c, 2)));
        routes.put("/ucenter/lovefans/getTrueLoves", signedIn(c -> ok(Map.of("openstatus", "0", "list", myTrueLoves(c.user)))));
        // home and discovery lists
        routes.put("/v2/friend/getRankInfo", this::friendRank);
        routes.put("/channel/main/getCityList", c -> ok(cityList()));
        routes.put("/channel/main/city", this::cityRooms);
        routes.put("/dynamic/videoshort/followList", signedIn(this::followedAnchors));
        routes.put("/activity/activity_list/index", c -> ok(Map.of("list", pageFrom0(c, "pagenum", activities))));
        routes.put("/family/family/getFamilyList", this::familyList);
        routes.put("/family/family/getFamilyInfo", this::familyInfo);
        routes.put("/family/family/appyfamily", signedIn(c -> joinFamily(c, Family::applicantsAdd)));
        routes.put("/family/family/removeappyfamily", signedIn(c -> joinFamily(c, (f, uid) -> f.applicants.remove(uid))));
        routes.put("/family/family/leavefamily", signedIn(c -> joinFamily(c, (f, uid) -> f.leader() != uid && f.members.remove(uid))));
        routes.put("/family/familyManage/applyLists", signedIn(this::familyApplicants));
        routes.put("/family/familyManage/appysucces", signedIn(c -> answerApplicant(c, true)));
        routes.put("/family/familyManage/applyRefuse", signedIn(c -> answerApplicant(c, false)));
        routes.put("/family/familyManage/setNotice", signedIn(this::setFamilyNotice));
        routes.put("/family/family/getFamilyMember", this::familyMembers);
        routes.put("/family/family/getFamilyRank", this::familyRank);
        routes.put("/family/family/richRankInfo", this::familyRichRank);
        routes.put("/family/family/getFamilyAnchors", this::familyAnchors);
        // the member search asks under both paths (FamilyMemberSearchFragment, FamilyMemberSearchFragment2)
        routes.put("/family/family/searchFamilyMember", signedIn(this::familyMembers));
        routes.put("/familySearch", signedIn(this::familyMembers));

        // login area: sessions that expire and are renewed, account deletion
        routes.put("/oAuth/accountClear/sendmessage", signedIn(this::sendSmsCode));
        routes.put("/oAuth/accountClear/applyClear", signedIn(this::applyClear));
        routes.put("/mobileapp/positiveEnergy/getWonderfulVideoList", c -> ok(teenVideos));
        // personal centre and settings
        routes.put("/api/statlog/appLog", this::report);
        routes.put("/ucenter/userSetting/getStealthSetting", signedIn(c -> ok(stealthSetting(c.user))));
        routes.put("/ucenter/userSetting/setStealthSetting", signedIn(this::setStealthSetting));
        routes.put("/user/setUserConfigOnOff", signedIn(this::setUserConfig));
        routes.put("/user/getMessageNotice", signedIn(c -> ok(messageNotice(c.user))));
        routes.put("/user/setMessageNotice", signedIn(this::setMessageNotice));
        routes.put("/user/setQuietModes", signedIn(this::setQuietMode));
        routes.put("/userPerson/getLookedMeList", signedIn(c -> {
            newVisitors.remove(c.user.uid); // the owner has seen them
            return ok(visitorItems(c.user));
        }));
        routes.put("/userPerson/getPerfectLooked", signedIn(this::perfectLooked));
        routes.put("/ucenter/usermanager/getManagerRoom", signedIn(c -> ok(Collections.singletonMap("list", page(c, managedRooms(c.user))))));
        routes.put("/ucenter/usermanager/myManager", signedIn(c -> ok(Collections.singletonMap("list", page(c, myManagers(c.user))))));
        routes.put("/ucenter/usermanager/delManager", signedIn(this::deleteManager));

        // topics, short videos, anchor videos, sharing (feed area)
        routes.put("/dynamic/dynamic/getTopicTab", c -> ok(topicTabs()));
        routes.put("/dynamic/dynamic/getTopicTabInfo", this::topicTabInfo);
        routes.put("/dynamic/dynamic/getWeightList", c -> ok(topicList(c, t -> true)));
        routes.put("/dynamic/dynamic/getDynamicIdByTopicIdList", this::topicDynamics);
        routes.put("/dynamic/dynamic/followTopic", signedIn(c -> followTopic(c, true)));
        routes.put("/dynamic/dynamic/cancelFollowTopic", signedIn(c -> followTopic(c, false)));
        routes.put("/dynamic/videoshort/userIndex", this::userVideos);
        routes.put("/dynamic/videoshort/playVideo", this::playVideo);
        routes.put("/dynamic/videoshort/deleteVideo", signedIn(this::deleteVideo));
        routes.put("/dynamic/praise/cancelPraise", signedIn(this::cancelPraise));
        routes.put("/dynamic/comment/getComment", this::videoComments);
        routes.put("/dynamic/dynamic/setShareDynamic", signedIn(this::shareDynamic));
        routes.put("/dynamic/video/getPlayVideoInfo", this::anchorVideoInfo);
        routes.put("/dynamic/comment/getBarrage", this::barrages);
        routes.put("/dynamic/comment/addBarrage", signedIn(this::addBarrage));
        routes.put("/dynamic/video/sendGift", signedIn(this::videoGift));
        // one path for two lists: a video's comments (type 3 with its subid), else the caller's video covers
        routes.put("/anchor/videoList", c -> c.params.containsKey("subid") ? anchorVideoComments(c)
                : signedIn(this::videoCovers).apply(c));
        routes.put("/anchor/delVideoInfoById", signedIn(this::deleteVideoCover));

        // messages: chat details, chat settings, notices, push
        routes.put("/tcmsg/tim/getUserAllInfo", signedIn(this::chatDetails));
        routes.put("/tcmsg/tim/setClearMsgRecord", signedIn(c -> byUid.containsKey(c.num("dstuid")) ? ok(null) : fail(NO_SUCH_ACCOUNT, "")));
        routes.put("/tcmsg/tim/getUserConfig", signedIn(c -> ok(imConfig(c.user))));
        routes.put("/tcmsg/tim/setFriendRequestConfig", signedIn(this::setImConfig));
        routes.put("/tcmsg/tim/getPushMessageList", signedIn(this::pushMessages));
        // web pages: a banned account's logins and IM sign-in answer with the ban page
        for (String path : new String[]{"/oAuth/regLogin/login", "/oAuth/regLogin/quickMobileLogin", "/tcmsg/tim/getUserSig"}) {
            Function<Call, Object> route = routes.get(path);
            routes.put(path, c -> {
                Object answer = route.apply(c);
                User u = c.user != null ? c.user : byAccount.get(c.params.containsKey("mobile") ? c.get("mobile") : c.get("accountname"));
                boolean passed = Integer.valueOf(200).equals(((Map<?, ?>) answer).get("code"));
                return passed && u != null && bannedAccounts.contains(u.accountname) ? banned(u) : answer;
            });
        }
        routes.put("/user/getShowOpenView", c -> topActivityUrl.isEmpty() ? ok(null) : ok(Map.of("type", "1", "url", topActivityUrl, "status", 1)));
        routes.put("/userRegistChat/setSayHiConfig", signedIn(c -> {
            c.user.sayHiOn = "1".equals(c.get("status"));
            return ok(null);
        }));

        // the live room as a viewer
        routes.put("/api/redbag/grab", signedIn(this::grabRedPacket));
        routes.put("/room/luckyBag/getRoomLuckyBagInfo", this::roomLuckyBags);
        routes.put("/api/truelove/getTrueLoveInfo", signedIn(this::trueLoveInfo));
        routes.put("/api/truelove/buyTrueLove", signedIn(this::buyTrueLove));
        routes.put("/api/truelove/taskList", signedIn(this::trueLoveTasks));
        routes.put("/api/truelove/fansRankList", this::trueLoveRank);
        routes.put("/v2/room_userlist/getAnchorInfo", signedIn(this::anchorGuards));

        // uploads: tokens for the Qiniu form upload, and the upload itself (POST / on the upload hosts)
        routes.put("/dynamic/photo/getUploadToken", signedIn(this::uploadTokens));
        routes.put("/dynamic/dynamic/getUploadToken", signedIn(this::uploadTokens));
        routes.put("/homepage/getLogFileUploadToken", signedIn(this::uploadTokens));
        routes.put("/", this::upload);

        // personal centre and settings: the gift wall
        routes.put("/giftWall/giftWall/cardInfoIndex", this::giftWallCard);
        routes.put("/giftWall/giftWall/giftLightIndex", c -> giftWallList(c, true));
        routes.put("/giftWall/giftWall/giftNotLightIndex", c -> giftWallList(c, false));
        routes.put("/giftWall/giftWall/monthList", c -> ok(List.of(Map.of("time", java.time.YearMonth.now().toString(), "title", "本月"))));
        routes.put("/giftWall/giftWall/getSweetRankIndex", this::giftWallSweetRank);
        // love and guard: the anchors the user guards
        routes.put("/ucenter/my/getGuardV2", signedIn(this::myGuards));
        // voice signature: prompts to read, the recording's upload kept on the profile
        routes.put("/liaoliao/config/getRandVoice", c -> ok(voicePrompts));
        routes.put("/liaoliao/voicesignature/addVoiceSignature", signedIn(this::addVoiceSignature));
        routes.put("/liaoliao/voicesignature/deleteVoiceSignature", signedIn(c -> {
            voiceSignatures.remove(c.user.uid);
            return ok(null);
        }));

        // first recharge (promos): the offer's tiers and the three days of gifts a first credit brings
        routes.put("/user/getFirstRechargeV1List", signedIn(c -> ok(firstRechargeList(c.user))));
        routes.put("/room/firstRecharge/drawGifts", signedIn(this::drawFirstRechargeGifts));
        // blind box (diamond shop, bought from its web page): a prize drawn from the box's pool for its price
        routes.put("/mobileapp/diamondShopV2/buyBlindBox", signedIn(this::buyBlindBox));

        // anchor PK invitations (pk): online friends to invite, an invite to one anchor's room, its answer
        routes.put("/live/roompk/getPkFriendList", signedIn(c -> ok(pkFriends(c.user))));
        routes.put("/live/roompk/checkAppointAnchor",
                signedIn(c -> pkFree(rooms.get(c.num("rid"))) ? ok(null) : fail(NO_RIGHT, "对方暂时无法PK")));
        routes.put("/live/roompk/sendGamePkInvite", signedIn(this::sendPkInviteTo));
        routes.put("/live/roompk/sendMvpPkInvite", signedIn(this::sendPkInviteTo));
        routes.put("/live/roompk/acceptPkInvite", signedIn(c -> answerPkInvite(c, true)));
        routes.put("/live/roompk/refusedPk", signedIn(c -> answerPkInvite(c, false)));
        // chat-mode PK (joy PK): the anchor's team, friends invited to it, its start
        routes.put("/live/anchorVideoPk/getTeamInitInfo", signedIn(c -> ok(Map.of("teamInfo", teamInfo(pkTeam(c.user))))));
        routes.put("/live/anchorVideoPk/editTeamInfo", signedIn(c -> {
            pkTeam(c.user).duration = (int) c.num("duration");
            return ok(null);
        }));
        routes.put("/live/anchorVideoPk/sendFriendInvite", signedIn(this::sendTeamInvite));
        routes.put("/live/anchorVideoPk/acceptFriendInvite", signedIn(this::acceptTeamInvite));
        routes.put("/live/anchorVideoPk/setPkStart", signedIn(this::startTeamPk));
        // 3v3 team PK: the state of a room's team PK
        routes.put("/live/anchorTeampk/getPkInitInfo", c -> {
            AnchorTeamPk pk = anchorTeamPks.get(c.num("rid"));
            return ok(pk == null ? Map.of("status", 0) : anchorTeamPkData(pk));
        });
        // S2 season rank PK: the state of a room's rank PK
        routes.put("/activity/activity_2023S2pk/getPkInitInfo", c -> {
            RankPk pk = rankPks.get(c.num("rid"));
            return ok(pk == null ? Map.of("status", 0) : rankData(pk));
        });

        // party (voice-room games, celebration party, room wish): gifts in the room raise the party's
        // wish score and the anchor's wish, each pushed to the room
        routes.put("/activity/activity_2022CelebrateParty/getRoomWishScore", c -> ok(partyScore(c.num("rid"))));
        routes.put("/room/wishGift/getRoomWishInfo", c -> ok(wishData(c.num("rid"))));
        routes.put("/live/audiogame/setGameStatus", signedIn(this::setTeamPk));
        routes.put("/activity/activity_2022GaoBai/getWorShipInfo", c -> ok(confessionInfo(c)));
        routes.put("/activity/activity_2022GaoBai/setBless", signedIn(this::bless));

        // promos, floating play, help (misc): the welfare bag's opening animations (none held), the new-user pack; the help page's service agents
        routes.put("/room/getRechargeAnimation", c -> ok(List.of()));
        routes.put("/common/getRecruitQQ", c -> ok(serviceAgents));
        routes.put("/user/getNewUserGiftPack", signedIn(this::drawNewUserPack));

        // room panels (panels): guard types and buying a guard
        routes.put("/shop/getGuardListV2", c -> ok(guardTypes));
        routes.put("/shop/buyGuard", signedIn(this::buyGuard));
        // the anchor's songs, requesting one for the request price, and the room's requests
        routes.put("/room/getSongList", c -> ok(songs.getOrDefault(c.num("rid"), List.of())));
        routes.put("/send/buySong", signedIn(this::buySong));
        routes.put("/room/getSelectSongList", c -> ok(songRequests.getOrDefault(c.num("rid"), List.of())));
        // the gift reminder's amounts and the anniversary race's tabs
        routes.put("/ucenter/userSetting/getSendGiftRemaindOption", c -> ok(Map.of("list", giftRemindAmounts)));
        routes.put("/activity/activity_2023TenYearRace/getYearTab", c -> ok(tenYearRace));
        // the winners of a room's drawn lucky bags
        routes.put("/room/luckyBag/getOneLuckyBagLotteryInfo", this::luckyBagWinners);

        // voice rooms' mic seats: the guest seat; the anchor accepts a request,
        // the accepted user and the host report going on mic (actRes 6 takes the seat) and leaving it
        routes.put("/live/audoconnectV2/getVipSeat", this::vipSeat);
        routes.put("/live/audoconnectV2/acceptRequestAction", signedIn(this::acceptMicRequest));
        routes.put("/live/audoconnectV2/acceptRequestReport", signedIn(c -> takeSeat(c, false)));
        routes.put("/live/audoconnectV2/setHostLiveAction", signedIn(this::hostLive));
        routes.put("/live/audoconnectV2/setHostLiveReport", signedIn(c -> takeSeat(c, true)));
        routes.put("/live/audoconnectV2/exitConnectReport", signedIn(this::leaveSeat));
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
        firstCredits.putIfAbsent(byAccount.get(accountname).uid, money);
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
        lastHeaders.put(path, headers);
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
            return fail(ACCOUNT_OR_PASSWORD_EMPTY, "手机号不能为空");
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
            return fail(WRONG_PASSWORD, "密码错误");
        }
        return ok(userJson(signIn(user)));
    }

    private Object resetPassword(Call c) {
        User user = byAccount.get(c.get("mobile"));
        String code = smsCodes.get(c.get("mobile"));
        if (user == null || code == null || !code.equals(c.get("code"))) {
            return fail(NO_SUCH_ACCOUNT, user == null ? "该账号不存在" : "验证码错误");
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

    /** Whether the UserSig was issued here for that IM user id (the IM service's check at login). */
    public synchronized boolean validImSig(String userID, String userSig) {
        User u = byUid.get(parse(userID));
        return u != null && userSig.equals(u.imSig);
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

    /** The profile editor's catalogue (/userPerson/getLabelList): label, interest and industry, each [{id, name}]. */
    public final Map<String, List<Map<String, Object>>> labelChoices = new LinkedHashMap<>();

    private Object editProfile(Call c) {
        String nickname = c.get("nickname").trim();
        if (nickname.isEmpty()) {
            return fail(400, "昵称不能为空");
        }
        c.user.nickname = nickname;
        c.user.sex = c.get("sex");
        c.user.city = c.get("city");
        c.user.province = c.get("province");
        c.user.signature = c.get("signature");
        c.user.birthday = c.get("birthday");
        pickLabels(c.user.labels, "label", c.get("label"));
        pickLabels(c.user.interests, "interest", c.get("interest"));
        return ok(null);
    }

    /** Replaces a user's picks with the catalogue's entries of the ids sent ("1,3"), in that order. */
    private void pickLabels(List<Map<String, Object>> picks, String kind, String ids) {
        picks.clear();
        for (String id : ids.split(",")) {
            labelChoices.getOrDefault(kind, List.of()).stream().filter(l -> id.equals(String.valueOf(l.get("id"))))
                    .findFirst().ifPresent(picks::add);
        }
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
        return nickname.isEmpty() ? fail(400, "昵称不能为空") : ok(null);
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
        m.put("videoNum", videos.values().stream().filter(v -> !v.deleted && v.dynamic.author == u).count());
        m.put("province", u.province);
        m.put("ip_province", u.province);
        m.put("medal_status", medals.containsKey(u.uid) ? 1 : 0);
        m.put("isfollow", c.user != null && c.user.follows.contains(u.uid));
        m.put("remark_name", c.user == null ? "" : c.user.friends.getOrDefault(u.uid, ""));
        m.put("identity", u.isAnchor == 1 ? "2" : "1");
        m.put("birthday", u.birthday);
        m.put("label", u.labels);
        m.put("interest", u.interests);
        m.putAll(voiceSignatures.getOrDefault(u.uid, Map.of("voice_status", 0)));
        return ok(m);
    }

    private Object changePassword(Call c) {
        if (!c.get("oldenpassword").equals(c.user.enpassword)) {
            return fail(WRONG_PASSWORD, "旧密码错误");
        }
        if (c.get("enpassword").isEmpty()) {
            return fail(ACCOUNT_OR_PASSWORD_EMPTY, "新密码不能为空");
        }
        c.user.enpassword = c.get("enpassword");
        return ok(null);
    }

    /** Users who proved their bound phone with its code, the first step of replacing it. */
    private final Set<Long> phoneChecked = new LinkedHashSet<>();

    private Object checkReplaceCode(Call c) {
        if (!c.get("mobile").equals(c.user.accountname) || !takeSmsCode(c)) {
            return fail(WRONG_CODE, "验证码错误");
        }
        phoneChecked.add(c.user.uid);
        return ok(null);
    }

    /** Binds the number the code went to, which becomes the login name; replacing needs the old number proven first. */
    private Object bindPhone(Call c, boolean replace) {
        String phone = c.get("mobile");
        if (replace && !phoneChecked.contains(c.user.uid)) {
            return fail(NO_RIGHT, "请先验证原手机号");
        }
        if (byAccount.containsKey(phone)) {
            return fail(ACCOUNT_EXISTS, "该手机号已绑定其他账号");
        }
        if (!takeSmsCode(c)) {
            return fail(WRONG_CODE, "验证码错误");
        }
        phoneChecked.remove(c.user.uid);
        byAccount.remove(c.user.accountname);
        c.user.accountname = phone;
        byAccount.put(phone, c.user);
        return ok(null);
    }

    /** Whether the code is the one last sent to the mobile; a right code is used up. */
    private boolean takeSmsCode(Call c) {
        String code = smsCodes.get(c.get("mobile"));
        return code != null && code.equals(c.get("code")) && smsCodes.remove(c.get("mobile")) != null;
    }

    /** type 1 blocks uid (and drops the follow both ways), any other type lifts the block. */
    private Object setBlack(Call c) {
        User target = byUid.get(c.num("uid"));
        if (target == null || target == c.user) {
            return fail(NO_SUCH_ACCOUNT, target == null ? "该用户不存在" : "不能拉黑自己");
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
            return fail(NO_SUCH_ACCOUNT, "该用户不存在");
        }
        if (target.blacklist.contains(c.user.uid)) {
            return fail(IN_THEIR_BLACKLIST, "对方已将你拉黑");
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
            return fail(NO_SUCH_ACCOUNT, from == null ? "该用户不存在" : "好友申请不存在");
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
            return fail(NO_SUCH_ACCOUNT, other == null ? "该用户不存在" : "对方不是你的好友");
        }
        other.friends.remove(c.user.uid);
        return ok(null);
    }

    private Object setRemark(Call c) {
        User other = byUid.get(c.num("dstuid"));
        if (other == null || !c.user.friends.containsKey(other.uid)) {
            return fail(NO_SUCH_ACCOUNT, other == null ? "该用户不存在" : "对方不是你的好友");
        }
        c.user.friends.put(other.uid, c.get("remark_name").trim());
        return ok(null);
    }

    /** Users whose uid (label 1) or room id (label 3) is the key, or whose nickname holds it (label 4). */
    private Object searchUsers(Call c) {
        String key = c.get("keywords").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : byAccount.values()) {
            int label = key.equals(String.valueOf(u.uid)) ? 1 : key.equals(u.rid) ? 3
                    : !key.isEmpty() && u.nickname.contains(key) ? 4 : 0;
            if (label > 0) {
                list.add(Map.of("uid", String.valueOf(u.uid), "nickname", u.nickname, "portrait", "", "label", label));
            }
        }
        return ok(list);
    }

    // ---- lists

    private List<Map<String, Object>> users(Call c, Predicate<User> which) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : byAccount.values()) {
            if (u != c.user && which.test(u)) {
                Map<String, Object> m = userItem(u);
                m.putAll(voiceSignatures.getOrDefault(u.uid, Map.of()));
                list.add(m);
            }
        }
        return list;
    }

    /** The square users sent to each caller since its last refresh (clear=1): caller uid -> uids. */
    private final Map<Long, Set<Long>> squareSent = new HashMap<>();

    /** Signed-in users; loading more (clear=0) sends only those not sent since the last refresh. */
    private Object squareUsers(Call c) {
        Set<Long> sent = squareSent.computeIfAbsent(c.user == null ? 0 : c.user.uid, k -> new java.util.HashSet<>());
        if (!"0".equals(c.get("clear"))) {
            sent.clear();
        }
        return ok(users(c, u -> u.token != null && sent.add(u.uid)));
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
            return fail(NO_SUCH_ROOM, "房间不存在");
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
            return fail(NO_SUCH_ROOM, "房间不存在");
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
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        if (c.num("type") == 0) {
            liveSessions.put(room.rid, new long[]{System.currentTimeMillis(), fansOf(room.anchor).size(), 0, 0});
            room.live = true;
            room.title = c.get("slogan").isEmpty() ? room.title : c.get("slogan");
            room.tag = c.get("tag").isEmpty() ? room.tag : (int) c.num("tag");
            room.roomType = (int) c.num("roomType");
        } else if (c.num("type") == 1) {
            long[] session = liveSessions.get(room.rid);
            if (session != null) {
                session[2] = room.viewers.size();
                session[3] = System.currentTimeMillis();
            }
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
        List<Map<String, Object>> data = new ArrayList<>();
        totals(giftLog, System.currentTimeMillis() - 86400000L, Long.MAX_VALUE, 3, 0, 2, g -> g[1] == room.anchor.uid).entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> data.add(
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
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        long[] days = {1, 7, 30};
        String[] boards = {"day", "week", "month"};
        for (int b = 0; b < boards.length; b++) {
            List<Map<String, Object>> list = new ArrayList<>();
            totals(giftLog, System.currentTimeMillis() - days[b] * 86400000L, Long.MAX_VALUE, 3, 0, 2, g -> g[1] == room.anchor.uid).entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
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
            return fail(NO_SUCH_ROOM, room == null ? "房间不存在" : "该用户不存在");
        }
        if (!canModerate(room, c.user) || target == room.anchor) {
            return fail(NO_RIGHT, canModerate(room, c.user) ? "不能对主播操作" : "您的权限不足");
        }
        boolean kick = c.path.endsWith("kickuser");
        if (!kick && c.num("type") == 2) {
            list.apply(room).remove(target.uid);
        } else {
            list.apply(room).add(target.uid);
        }
        if (room.kicked.contains(target.uid)) {
            room.viewers.remove(target.uid);
        }
        roomPush.accept(String.valueOf(room.rid), roomActionPacket(room, c.user, target,
                kick ? 18 : c.num("type") == 2 ? 17 : 16));
        return ok(null);
    }

    /** The anchor makes (type 1) or unmakes (type 2) a room manager. */
    private Object setManager(Call c) {
        Room room = rooms.get(c.num("rid"));
        User target = byUid.get(c.num("dstuid"));
        if (room == null || target == null) {
            return fail(NO_SUCH_ROOM, room == null ? "房间不存在" : "该用户不存在");
        }
        if (room.anchor != c.user) {
            return fail(NO_RIGHT, "只有主播才能设置管理员");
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
        if (viewer == room.anchor) {
            // where the anchor's app pushes the room's stream: domain + stream name
            m.put("liveup_domain", "rtmp://push.liveshow.example:1935/live/");
            m.put("m_s", String.valueOf(room.rid));
        }
        m.put("is_kicked", viewer != null && room.kicked.contains(viewer.uid));
        m.put("isbanspeek", viewer != null && room.banned.contains(viewer.uid));
        m.put("status", room.live ? 1 : 0);
        m.put("bannerIcon", roomBanners.getOrDefault(room.rid, new ArrayList<>()));
        m.put("send_gift_status", 1);
        m.put("send_chat_status", 1);
        m.put("share", roomShare(room));
        m.put("rank_pk_status", rankPkRooms.contains(room.rid) ? 1 : 0);
        m.put("is_celebrate_party_status", partyScores.containsKey(room.rid) ? 1 : 0);
        return m;
    }

    // ---- follows

    private Object follow(Call c, String uid, boolean on) {
        User target = byUid.get(parse(uid));
        if (target == null || target == c.user) {
            return fail(NO_SUCH_ACCOUNT, "该用户不存在");
        }
        if (on && c.user.blacklist.contains(target.uid)) {
            return fail(IN_MY_BLACKLIST, "你已将对方拉黑");
        }
        if (on && target.blacklist.contains(c.user.uid)) {
            return fail(IN_THEIR_BLACKLIST, "对方已将你拉黑");
        }
        if (on) {
            c.user.follows.add(target.uid);
        } else {
            c.user.follows.remove(target.uid);
        }
        return ok(null);
    }

    /** Whom the caller follows; type 2 asks only for the followed anchors whose rooms are live. */
    private Object followList(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long uid : c.user.follows) {
            User u = byUid.get(uid);
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            if (c.num("type") == 2 && (room == null || !room.live)) {
                continue;
            }
            Map<String, Object> m = room == null ? userItem(u) : roomItem(room, c.user);
            m.put("followuid", u.uid);
            m.put("isfollow", followState(c.user, u));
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
            m.put("isfollow", followState(c.user, u));
            list.add(m);
        }
        return ok(page(c, list));
    }

    /** The caller's follow state toward a listed user: 0 not followed, 1 followed, 2 followed both ways. */
    private static int followState(User caller, User u) {
        return !caller.follows.contains(u.uid) ? 0 : u.follows.contains(caller.uid) ? 2 : 1;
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
     * card goes to the stock of profituid (refused when no such user), else the buyer's, or extends the one held there.
     */
    @SuppressWarnings("unchecked")
    private Object buyStealthCard(Call c) {
        if (!c.get("profituid").isEmpty() && !byUid.containsKey(c.num("profituid"))) {
            return fail(NO_SUCH_ACCOUNT, "该用户不存在");
        }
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
        return fail(404, "商品不存在");
    }

    /** The place of a VIP level in the store's list, -1 if none has that gid. */
    private int vipLevel(String gid) {
        for (int i = 0; i < vipLevels.size(); i++) {
            if (String.valueOf(vipLevels.get(i).get("gid")).equals(gid)) {
                return i;
            }
        }
        return -1;
    }

    /** Buys the VIP level gid for "month" months (its price_info entry of that type) from the balance, for profit_uid or the buyer. */
    @SuppressWarnings("unchecked")
    private Object buyVip(Call c) {
        int level = vipLevel(c.get("gid"));
        Map<String, Object> price = level < 0 ? null : ((List<Map<String, Object>>) vipLevels.get(level).get("price_info")).stream()
                .filter(p -> ((Number) p.get("type")).longValue() == c.num("month")).findFirst().orElse(null);
        if (price == null) {
            return fail(404, "商品不存在");
        }
        Map<String, Object> refused = storeCharge(c.user, price);
        if (refused != null) {
            return refused;
        }
        User owner = byUid.getOrDefault(c.num("profit_uid"), c.user);
        owner.vipId = Integer.parseInt(c.get("gid"));
        owner.viplevel = level + 1;
        return ok(List.of(storeBalance(c.user)));
    }

    /** Takes a price entry's money from the buyer's balance; null when paid, else the refusal with what is missing. */
    private static Map<String, Object> storeCharge(User u, Map<String, Object> price) {
        long cost = ((Number) price.get("money")).longValue();
        if (u.money < cost) {
            Map<String, Object> m = fail(STORE_BALANCE_TOO_LOW, "余额不足");
            m.put("data", Map.of("diffMoney", cost - u.money));
            return m;
        }
        u.money -= cost;
        u.wealth += cost;
        return null;
    }

    /** The buyer's balance after a store purchase (bean StoreBuyResult keys). */
    private static Map<String, Object> storeBalance(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.uid));
        m.put("money", u.money);
        m.put("tokencoin", u.tokencoin);
        m.put("wealth", String.valueOf(u.wealth));
        m.put("credit", "0");
        return m;
    }

    /** The beauty numbers for sale whose digits hold the searched ones, grouped by their length as the store's tabs are (bean Account keys, bit the length). */
    private Map<String, List<Map<String, Object>>> beautyNumbersFor(String digits) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> n : beautyNumbers) {
            String id = (String) n.get("accountid");
            if (id.contains(digits)) {
                Map<String, Object> m = new LinkedHashMap<>(n);
                m.put("bit", String.valueOf(id.length()));
                groups.computeIfAbsent(String.valueOf(id.length()), k -> new ArrayList<>()).add(m);
            }
        }
        return groups;
    }

    /**
     * Buys beauty number accountid for "month" months (its priceInfo entry of that type) from the balance: a number for
     * sale goes to the props of profituid or the buyer and is put to use; one held there is extended.
     */
    @SuppressWarnings("unchecked")
    private Object buyBeautyNumber(Call c) {
        String id = c.get("accountid");
        User owner = byUid.getOrDefault(c.num("profituid"), c.user);
        Map<String, Object> held = owner.stock.stream().filter(p -> id.equals(p.get("gid"))).findFirst().orElse(null);
        Map<String, Object> goods = held != null ? held : beautyNumbers.stream().filter(n -> id.equals(n.get("accountid"))).findFirst().orElse(null);
        if (goods == null) {
            return fail(409, "该靓号已被占用");
        }
        Map<String, Object> price = ((List<Map<String, Object>>) goods.get("priceInfo")).stream()
                .filter(p -> ((Number) p.get("type")).longValue() == c.num("month")).findFirst().orElse(null);
        Map<String, Object> refused = price == null ? fail(404, "商品不存在") : storeCharge(c.user, price);
        if (refused != null) {
            return refused;
        }
        if (held == null) {
            beautyNumbers.remove(goods);
            held = new LinkedHashMap<>(Map.of("gid", id, "name", "靓号" + id, "stocktype", 12, "isactive", 0,
                    "priceInfo", goods.get("priceInfo"), "deadLine", java.time.LocalDate.now().toString()));
            owner.stock.add(held);
            useBeautyNumber(owner, id);
        }
        held.put("deadLine", java.time.LocalDate.parse((String) held.get("deadLine")).plusMonths(c.num("month")).toString());
        return ok(storeBalance(c.user));
    }

    /** Puts a held beauty number to use as the user's accountid, or, when it is the one in use, back to the uid. */
    private Object useBeautyNumber(User u, String id) {
        if (u.stock.stream().noneMatch(p -> id.equals(p.get("gid")))) {
            return fail(404, "未拥有该靓号");
        }
        u.accountid = id.equals(u.accountid) ? String.valueOf(u.uid) : id;
        u.stock.stream().filter(p -> ((Number) p.get("stocktype")).intValue() == 12)
                .forEach(p -> p.put("isactive", p.get("gid").equals(u.accountid) ? 1 : 0));
        return ok(null);
    }

    /** Sends count gifts from the balance (isstock 2; too low a balance answers what is missing) or the package (isstock 1, which holds none). */
    private Object sendGift(Call c) {
        Room room = rooms.get(c.num("rid"));
        Gift gift = gifts.get((int) c.num("gid"));
        if (room == null || gift == null) {
            return fail(NO_SUCH_ROOM, room == null ? "房间不存在" : "礼物不存在");
        }
        long count = Math.max(1, c.num("count"));
        if ("1".equals(c.get("isstock"))) {
            return fail(STOCK_TOO_LOW, "库存道具不足");
        }
        long cost = count * gift.price;
        Map<String, Object> refused = charge(c.user, cost);
        if (refused != null) {
            refused.put("data", Map.of("diffMoney", cost - c.user.money));
            return refused;
        }
        User receiver = byUid.containsKey(c.num("dstuid")) ? byUid.get(c.num("dstuid")) : room.anchor;
        c.user.wealth += cost;
        receiver.tokencoin += cost;
        giftLog.add(new long[]{c.user.uid, receiver.uid, cost, System.currentTimeMillis(), gift.gid, count});
        pkGift(room, receiver, cost);
        sidePkGift(rankPks, room, receiver, cost);
        sidePkGift(anchorTeamPks, room, receiver, cost);
        partyGift(room, receiver, gift, count);
        boolean runway = c.num("isrunway") == 1;
        roomPush.accept(String.valueOf(room.rid), giftPacket(room, c.user, receiver, gift, count, runway));
        // a gift sent for the runway is announced on it in every room (a tap on it leads to the gift's room)
        for (Room r : runway ? rooms.values() : List.<Room>of()) {
            roomPush.accept(String.valueOf(r.rid), runwayPacket(r, room, c.user, receiver, gift, count));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("srcmoney", c.user.money);
        m.put("srctokencoin", c.user.tokencoin);
        m.put("srcwealthlevel", wealthLevel(c.user));
        Map<String, Object> answer = ok(m);
        answer.put("message", "赠送成功");
        return answer;
    }

    /** Takes cost coins from the user's balance; null when paid, else the refusal (nothing taken). */
    private static Map<String, Object> charge(User u, long cost) {
        if (u.money < cost) {
            return fail(BALANCE_TOO_LOW, "余额不足");
        }
        u.money -= cost;
        return null;
    }

    /** What a flying word and a loudspeaker cost (coins). */
    public long flyWordPrice;
    public long loudspeakerPrice;

    /**
     * A flying word sent from a room (rid), paid from the balance; the app then sends it to the room's chat
     * itself.
     */
    private Object flyWord(Call c) {
        if (rooms.get(c.num("rid")) == null) {
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        Map<String, Object> refused = charge(c.user, flyWordPrice);
        return refused != null ? refused : ok(null);
    }

    /** A loudspeaker (msg) sent from a room (rid), paid from the balance: every room gets it as chat msgid 13, naming the room it came from. */
    private Object loudspeaker(Call c) {
        Room from = rooms.get(c.num("rid"));
        if (from == null) {
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        Map<String, Object> refused = charge(c.user, loudspeakerPrice);
        if (refused != null) {
            return refused;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("srcuid", c.user.uid);
        body.put("srcnickname", c.user.nickname);
        body.put("srcheadimage120", "");
        body.put("srcwealth", c.user.wealth);
        body.put("content", c.get("msg"));
        body.put("rid", String.valueOf(from.rid));
        body.put("roomtype", from.roomType);
        body.put("dstuid", from.anchor.uid);
        body.put("dstnickname", from.anchor.nickname);
        for (Room to : rooms.values()) {
            roomPush.accept(String.valueOf(to.rid), new com.google.gson.Gson().toJson(Map.of("msghead",
                    Map.of("msgid", 13, "uid", String.valueOf(c.user.uid), "rid", to.rid, "transmode", 1), "msgbody", body)));
        }
        return ok(null);
    }

    /** The room's gift message (chat msgid 8, broadcast), as the chat gateway passes it on. */
    private static String giftPacket(Room room, User from, User to, Gift gift, long count, boolean runway) {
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
        body.put("isrunway", runway);
        body.put("msg", "");
        if (gift.sourceType > 0) {
            // a gift with an effect: a resource gift (restype 2) and the player that plays it
            body.put("restype", 2);
            body.put("source_type", gift.sourceType);
        }
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msghead", head);
        packet.put("msgbody", body);
        return new com.google.gson.Gson().toJson(packet);
    }

    /** A gift's runway message (chat msgid 25, type 1) to a room's clients. */
    private static String runwayPacket(Room to, Room room, User from, User dst, Gift gift, long count) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", "1");
        body.put("srcuid", from.uid);
        body.put("srcnickname", from.nickname);
        body.put("dstuid", dst.uid);
        body.put("dstnickname", dst.nickname);
        body.put("giftname", gift.name);
        body.put("count", count);
        body.put("gid", gift.gid);
        body.put("rid", String.valueOf(room.rid));
        body.put("roomtype", room.roomType);
        return new com.google.gson.Gson().toJson(Map.of("msghead", Map.of("msgid", 25, "rid", to.rid, "transmode", 1), "msgbody", body));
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
            m.put(boards[b], rankRows(c, totals(giftLog, since, Long.MAX_VALUE, 3, anchors ? 1 : 0, 2, g -> true)));
        }
        return m;
    }

    /** Per uid (column key), the sum of column value over the log's rows kept whose time (column at) lies in [from, to). */
    private static Map<Long, Long> totals(List<long[]> log, long from, long to, int at, int key, int value, Predicate<long[]> keep) {
        Map<Long, Long> totals = new LinkedHashMap<>();
        for (long[] r : log) {
            if (r[at] >= from && r[at] < to && keep.test(r)) {
                totals.merge(r[key], r[value], Long::sum);
            }
        }
        return totals;
    }

    /** A board's rows: the users by their totals, highest first. */
    private List<Map<String, Object>> rankRows(Call c, Map<Long, Long> totals) {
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
        return list;
    }

    /**
     * The PK board: anchors by PKs won. Its page reads the day list as this week's and the week list as
     * last week's; the month and all-time lists are as on the other boards.
     */
    private Map<String, Object> pkRank(Call c) {
        Map<String, Object> m = new LinkedHashMap<>();
        long week = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault())
                .toInstant().toEpochMilli();
        long[][] spans = {{week, Long.MAX_VALUE}, {week - 7 * 86400000L, week},
                {System.currentTimeMillis() - 30 * 86400000L, Long.MAX_VALUE}, {0, Long.MAX_VALUE}};
        String[] boards = {"dayRank", "weekRank", "monthRank", "superRank"};
        for (int b = 0; b < boards.length; b++) {
            m.put(boards[b], rankRows(c, totals(pkLog, spans[b][0], spans[b][1], 2, 0, 1, r -> true)));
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
            m.put("h5Url", tagPages.getOrDefault(t.getKey(), ""));
            list.add(m);
        }
        return list;
    }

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
            return fail(400, "搜索内容不能为空");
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
        m.putAll(latestVersion);
        m.put("downloadUrl", latestDownloadUrl);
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
            return fail(400, "发布内容不能为空");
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
            return fail(404, "动态不存在");
        }
        if (d.praises.add(c.user.uid)) {
            dynamicNotice(d, c.user, 2, "赞了你的动态");
        }
        return ok(Map.of("num", d.praises.size()));
    }

    private Object dynamicDetail(Call c) {
        Dynamic d = dynamic(c.num("id"));
        List<Map<String, Object>> one = d == null ? new ArrayList<>() : dynamicList(c, x -> x == d);
        return one.isEmpty() ? fail(404, "动态已被删除") : ok(one.get(0));
    }

    /** A comment on a dynamic (subid), to its author or, with touid, as a reply to another user. */
    private Object comment(Call c) {
        Dynamic d = dynamic(c.num("subid"));
        if (d == null || c.get("content").trim().isEmpty()) {
            return fail(404, d == null ? "动态不存在" : "评论内容不能为空");
        }
        Comment comment = new Comment(++commentIds, c.user, byUid.get(c.num("touid")), c.get("content"));
        d.comments.add(comment);
        dynamicNotice(d, c.user, 1, comment.content);
        return ok(Collections.singletonMap("commentid", comment.id));
    }

    private Object commentList(Call c) {
        Dynamic d = dynamic(c.num("id"));
        if (d == null) {
            return fail(404, "动态不存在");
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
        return fail(404, "评论不存在");
    }

    /** The author pins (istop 1) or unpins a dynamic of his. */
    private Object pinDynamic(Call c) {
        Dynamic d = dynamic(c.num("id"));
        if (d == null || d.author != c.user) {
            return fail(404, d == null ? "动态不存在" : "只能置顶自己的动态");
        }
        d.top = "1".equals(c.get("istop"));
        Map<String, Object> answer = ok(null);
        answer.put("message", d.top ? "置顶成功" : "已取消置顶");
        return answer;
    }

    /** An author's dynamics with the pinned ones first. */
    private static List<Map<String, Object>> pinnedFirst(List<Map<String, Object>> list) {
        list.sort(java.util.Comparator.comparing(m -> !Integer.valueOf(1).equals(m.get("user_top"))));
        return list;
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
            m.put("status", "1"); // published dynamics are approved at once
            m.put("user_top", d.top ? 1 : 0);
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
        m.put("accountid", u.accountid);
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
        m.put("accountid", u.accountid);
        m.put("nickname", u.nickname);
        m.put("phone", u.accountname);
        m.put("token", u.token == null ? "" : u.token);
        m.put("money", u.money);
        m.put("tokencoin", u.tokencoin);
        m.put("wealth", u.wealth);
        m.put("wealthlevel", wealthLevel(u));
        m.put("vipId", u.vipId);
        m.put("viplevel", u.viplevel);
        m.put("is_anchor", u.isAnchor);
        m.put("rid", u.rid);
        Room own = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
        m.put("roomType", own == null ? 0 : own.roomType);
        m.put("sex", u.sex);
        m.put("city", u.city);
        m.put("followNum", String.valueOf(u.follows.size()));
        m.put("fansNum", String.valueOf(fansOf(u).size()));
        m.put("applytime", "");
        m.put("isEditedPwd", true);
        m.put("isPerfectLooked", profileComplete(u) ? 1 : 0);
        m.put("unread_looked", newVisitors.getOrDefault(u.uid, Collections.emptySet()).size());
        m.put("isCharge", firstCredits.containsKey(u.uid) ? 1 : 0);
        m.put("firstrechargev1", Map.of("status", firstRechargeStatus(u), "taskday", firstRechargeDraws.getOrDefault(u.uid, List.of()).size()));
        m.put("isfpackBag", welfareBagType != null && !firstCredits.containsKey(u.uid) ? 1 : 0);
        m.put("fpackBagType", welfareBagType == null ? "" : welfareBagType);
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

    // ---- login area: session expiry, account deletion

    /** Sessions whose time ran out: token -> user; checktoken renews them, every other path answers 4101. */
    private final Map<String, User> expiredTokens = new HashMap<>();
    /** The videos teen mode offers (bean TeenagersBean keys: id, title, cover_img, video_url). */
    public final List<Map<String, Object>> teenVideos = new ArrayList<>();
    /** Accounts whose deletion was applied for (uids). */
    public final Set<Long> clearRequests = new LinkedHashSet<>();

    /** Lets an account's session run out, as the backend's session lifetime would. */
    public synchronized void expireSession(String accountname) {
        User user = byAccount.get(accountname);
        byToken.remove(user.token);
        expiredTokens.put(user.token, user);
    }

    /** The session's user; an expired session gets a new token; an ended or unknown one answers 4101. */
    private Object checkToken(Call c) {
        User user = c.user != null ? c.user : expiredTokens.remove(c.get("token"));
        if (user == null) {
            return fail(TOKEN_EXPIRED, "");
        }
        return ok(userJson(c.user != null ? user : signIn(user)));
    }

    /** Applies for deleting the signed-in account with the SMS code sent to its phone; the session ends. */
    private Object applyClear(Call c) {
        String code = smsCodes.get(c.user.accountname);
        if (!c.user.accountname.equals(c.get("mobile")) || code == null || !code.equals(c.get("icode"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(c.user.accountname);
        clearRequests.add(c.user.uid);
        return logout(c);
    }

    // ---- topics, short videos, anchor videos, sharing (feed area)

    public static final class Topic {
        public final int id;
        public final String title;
        public final String introduce;
        /** The topic list tab it is listed under (tab 1 lists the caller's followed topics). */
        public final int tab;
        public final Set<Long> followers = new LinkedHashSet<>();

        Topic(int id, String title, String introduce, int tab) {
            this.id = id;
            this.title = title;
            this.introduce = introduce;
            this.tab = tab;
        }
    }

    /** The topic list's tabs: tab id -> name; tab 1 is the caller's followed topics. */
    public final Map<Integer, String> topicTabs = new LinkedHashMap<>();
    public final List<Topic> topics = new ArrayList<>();

    /** Seeds a topic (the backend's data); dynamics published with its title belong to it. */
    public synchronized Topic addTopic(String title, String introduce, int tab) {
        Topic t = new Topic(topics.size() + 1, title, introduce, tab);
        topics.add(t);
        return t;
    }

    private List<Map<String, Object>> topicTabs() {
        List<Map<String, Object>> list = new ArrayList<>();
        topicTabs.forEach((id, name) -> list.add(Map.of("tab_id", id, "tab_name", name)));
        return list;
    }

    private Topic topic(long id) {
        return id < 1 || id > topics.size() ? null : topics.get((int) id - 1);
    }

    private static boolean inTopic(Dynamic d, Topic t) {
        return d.topic != null && List.of(d.topic.split(",")).contains(t.title);
    }

    /** Topics, the one with the most dynamics first (bean Topic keys). */
    private List<Map<String, Object>> topicList(Call c, Predicate<Topic> which) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Topic t : topics) {
            if (which.test(t)) {
                list.add(topicJson(c, t));
            }
        }
        list.sort((a, b) -> (int) b.get("total") - (int) a.get("total"));
        return list;
    }

    private Map<String, Object> topicJson(Call c, Topic t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topicid", t.id);
        m.put("title", t.title);
        m.put("introduce", t.introduce);
        m.put("url", "");
        m.put("isfollow", c.user != null && t.followers.contains(c.user.uid) ? 1 : 0);
        m.put("total", (int) dynamics.stream().filter(d -> inTopic(d, t)).count());
        return m;
    }

    /** A tab's topics, pages counted from 0; tab 1 holds the caller's followed ones, and none there is an error. */
    private Object topicTabInfo(Call c) {
        boolean followed = c.num("id") == 1;
        List<Map<String, Object>> all = topicList(c, t -> followed
                ? c.user != null && t.followers.contains(c.user.uid) : t.tab == c.num("id"));
        if (followed && all.isEmpty()) {
            return fail(404, "");
        }
        int from = (int) c.num("page") * PAGE_SIZE;
        return ok(from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** A topic with its dynamics, newest first, pages counted from 0. */
    private Object topicDynamics(Call c) {
        Topic t = topic(c.num("id"));
        if (t == null) {
            return fail(404, "话题不存在");
        }
        List<Map<String, Object>> all = dynamicList(c, d -> inTopic(d, t));
        int from = (int) c.num("page") * PAGE_SIZE;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dynamicData", from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        m.put("topicData", topicJson(c, t));
        return ok(m);
    }

    private Object followTopic(Call c, boolean follow) {
        Topic t = topic(c.num("id"));
        if (t == null) {
            return fail(404, "话题不存在");
        }
        if (follow) {
            t.followers.add(c.user.uid);
        } else {
            t.followers.remove(c.user.uid);
        }
        return ok(null);
    }

    // ---- messages: chat details, chat settings, notices, push

    /** Chat privacy choices per user: option index (1-6 friend requests, 7-9 greetings) -> 1 on, 2 off. */
    private final Map<Long, Map<Integer, Integer>> imConfigs = new HashMap<>();
    private static final String[] IM_OPTIONS = {"允许任何人", "我关注的人", "关注我的人", "我的好友", "进过我房间的人",
            "不允许任何人", "允许所有人打招呼", "仅允许我关注的人", "不允许打招呼"};

    private Map<Integer, Integer> imConfig(long uid) {
        return imConfigs.computeIfAbsent(uid, k -> {
            Map<Integer, Integer> m = new LinkedHashMap<>();
            for (int i = 1; i <= IM_OPTIONS.length; i++) {
                m.put(i, i == 1 || i == 7 ? 1 : 2);
            }
            return m;
        });
    }

    /** The two groups of bean PrivateSetBean: friend requests (1-6) and greetings (7-9). */
    private List<Map<String, Object>> imConfig(User u) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int[] range : new int[][]{{1, 6}, {7, 9}}) {
            List<Map<String, Object>> options = new ArrayList<>();
            for (int i = range[0]; i <= range[1]; i++) {
                options.add(Map.of("index", i, "option", i, "optioname", IM_OPTIONS[i - 1], "value", imConfig(u.uid).get(i)));
            }
            groups.add(Map.of("title", range[0] == 1 ? "谁可以向我发送好友申请" : "谁可以向我打招呼", "data", options));
        }
        return groups;
    }

    /** Options 1 and 6 and the greeting options exclude the others of their group; 2-5 each switch on or off. */
    private Object setImConfig(Call c) {
        int index = (int) c.num("type");
        int onoff = (int) c.num("onoff");
        Map<Integer, Integer> config = imConfig(c.user.uid);
        if (!config.containsKey(index) || (onoff != 1 && onoff != 2)) {
            return fail(404, "参数错误");
        }
        if (index == 1 || index == 6 || index >= 7) {
            for (int i : config.keySet()) {
                if ((i >= 7) == (index >= 7)) {
                    config.put(i, i == index ? 1 : 2);
                }
            }
        } else {
            config.put(index, onoff);
            config.put(1, 2);
            config.put(6, 2);
        }
        return ok(null);
    }

    /** Another user as the chat details page shows them (bean FriendChatDetails.DataBean). */
    private Object chatDetails(Call c) {
        User u = byUid.get(c.num("uid"));
        if (u == null) {
            return fail(NO_SUCH_ACCOUNT, "该用户不存在");
        }
        Map<String, Object> m = userItem(u);
        m.remove("online");
        m.put("uid", String.valueOf(u.uid));
        m.put("portrait", "");
        m.put("is_anchor", u.isAnchor);
        m.put("fansNum", String.valueOf(fansOf(u).size()));
        m.put("followNum", String.valueOf(u.follows.size()));
        m.put("is_friend", c.user.friends.containsKey(u.uid) ? 1 : 0);
        m.put("remark_name", c.user.friends.getOrDefault(u.uid, ""));
        m.put("self_remark_name", u.friends.getOrDefault(c.user.uid, ""));
        m.put("rid", u.rid.isEmpty() ? 0 : parse(u.rid));
        m.put("anchor", u.isAnchor);
        return ok(m);
    }

    // ---- the live room as a viewer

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
            return fail(NO_SUCH_ROOM, "红包不存在");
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

    // ---- uploads

    /** A file uploaded through an upload token: its id (what the upload answers), key, owner and size. */
    public static final class Upload {
        public final long id;
        public final String key;
        public final User owner;
        public final long size;

        Upload(long id, String key, User owner, long size) {
            this.id = id;
            this.key = key;
            this.owner = owner;
            this.size = size;
        }
    }

    /** Files uploaded so far, oldest first. */
    public final List<Upload> uploads = new ArrayList<>();
    /** Upload tokens handed out: token -> {key, owner}. */
    private final Map<String, Object[]> uploadTokens = new HashMap<>();

    /**
     * One token per file suffix asked for ("suffix": "png,png"), each for its own key, or one per key the app names
     * ("keys": "a.log,b.log", for log files); the policy names the key.
     */
    private Object uploadTokens(Call c) {
        List<Map<String, Object>> tokens = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        if (!c.get("keys").isEmpty()) {
            keys.addAll(List.of(c.get("keys").split(",")));
        } else {
            for (String suffix : c.get("suffix").isEmpty() ? new String[]{"dat"} : c.get("suffix").split(",")) {
                keys.add("u" + c.user.uid + "/" + UUID.randomUUID().toString().replace("-", "") + "." + suffix.trim());
            }
        }
        for (String key : keys) {
            String policy = "{\"scope\":\"liveshow:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            uploadTokens.put(token, new Object[]{key, c.user});
            tokens.add(Map.of("key", key, "token", token));
        }
        return ok(tokens);
    }

    /**
     * The upload host's form upload: a token handed out for this key takes the file once. The answer is
     * the upload callback's body ({success, id, photourl}), or {success false, error} for a refusal.
     */
    private Object upload(Call c) {
        Object[] issued = uploadTokens.get(c.get("token"));
        if (issued == null || !issued[0].equals(c.get("key")) || !c.params.containsKey("file.size")) {
            return Map.of("success", false, "error", "invalid token");
        }
        uploadTokens.remove(c.get("token"));
        Upload upload = new Upload(++ids, c.get("key"), (User) issued[1], c.num("file.size"));
        uploads.add(upload);
        return Map.of("success", true, "id", upload.id, "key", upload.key,
                "photourl", "https://img.img.liveshow.example/" + upload.key);
    }

    // ---- home and discovery lists

    /** The web page of a hall tab that shows one (tag 107): tag id -> page address. */
    public final Map<Integer, String> tagPages = new LinkedHashMap<>();

    /** A family: its leader is its first member; users who asked to join wait in applicants. */
    public static final class Family {
        public final long fid;
        public final String name;
        public String notice = "";
        public String desc = "";
        public final Set<Long> members = new LinkedHashSet<>();
        public final Set<Long> applicants = new LinkedHashSet<>();

        Family(long fid, String name, User leader) {
            this.fid = fid;
            this.name = name;
            members.add(leader.uid);
        }

        long leader() {
            return members.iterator().next();
        }

        boolean applicantsAdd(long uid) {
            return !members.contains(uid) && applicants.add(uid);
        }
    }

    public final Map<Long, Family> families = new LinkedHashMap<>();

    /** The activity centre's activities (bean ActivityInfo keys: act_name, act_img, state, time, link). */
    public final List<Map<String, Object>> activities = new ArrayList<>();

    /** The cities the city page offers: id -> name; an anchor is in the city whose name is his city. */
    public final Map<Integer, String> cities = new LinkedHashMap<>();

    /**
     * The make-friends rank boards (bean RankInfo): types 1 and 2 rank anchors by the charm they got in
     * gifts, types 3 and 4 senders by what they gave; the store keeps no other split between them.
     */
    private synchronized Object friendRank(Call c) {
        boolean anchors = c.num("type") <= 2;
        List<Map.Entry<Long, Long>> order = new ArrayList<>(totals(giftLog, Long.MIN_VALUE, Long.MAX_VALUE, 3, anchors ? 1 : 0, 2, g -> true).entrySet());
        order.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : order) {
            User u = byUid.get(e.getKey());
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            Map<String, Object> item = userItem(u);
            item.put("score", String.valueOf(e.getValue()));
            item.put("follow", c.user != null && c.user.follows.contains(u.uid) ? "1" : "0");
            item.put("status", room != null && room.live ? "1" : "0");
            item.put("isplay", room != null && room.live ? 1 : 0);
            item.put("identity", u.isAnchor == 1 ? "2" : "1");
            item.put("headimage120", "");
            list.add(item);
        }
        return ok(list);
    }

    private synchronized List<Map<String, Object>> cityList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : cities.entrySet()) {
            list.add(Map.of("id", e.getKey(), "name", e.getValue()));
        }
        return list;
    }

    /** Live rooms of a city's anchors (id -1: the whole country), pages of 20 counted from 0. */
    private synchronized Object cityRooms(Call c) {
        String city = cities.get((int) c.num("id"));
        return ok(pageFrom0(c, "page", rooms(c, r -> c.num("id") == -1 || r.anchor.city.equals(city))));
    }

    /** Seeds a text dynamic of an account (the backend's data, not an answer). */
    public synchronized Dynamic addDynamic(String accountname, String content) {
        Dynamic d = new Dynamic(dynamics.size() + 1, account(accountname));
        d.content = content;
        d.topic = "";
        d.address = "";
        d.voiceUrl = "";
        dynamics.add(d);
        return d;
    }

    /** Who the user follows, as rooms where they have one, pages of 20 counted from 0. */
    private synchronized Object followedAnchors(Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (long uid : c.user.follows) {
            User u = byUid.get(uid);
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            Map<String, Object> m = room != null ? roomItem(room, c.user) : userItem(u);
            m.putIfAbsent("status", 0);
            m.put("isfollow", followState(c.user, u));
            all.add(m);
        }
        return ok(pageFrom0(c, "page", all));
    }

    /** A page of 20 of a list, pages counted from 0 under the given parameter. */
    private static <T> List<T> pageFrom0(Call c, String param, List<T> all) {
        int from = (int) c.num(param) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Seeds a family led by an account (the backend's data, not an answer). */
    public synchronized Family addFamily(String leaderAccount, String name) {
        Family f = new Family(families.size() + 1, name, account(leaderAccount));
        families.put(f.fid, f);
        return f;
    }

    private Family familyOf(User u) {
        for (Family f : families.values()) {
            if (u != null && f.members.contains(u.uid)) {
                return f;
            }
        }
        return null;
    }

    /** A family in a list (bean FamilyHallInfo / Family keys). */
    private Map<String, Object> familyItem(Family f) {
        User leader = byUid.get(f.members.iterator().next());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fid", String.valueOf(f.fid));
        m.put("id", String.valueOf(f.fid));
        m.put("fname", f.name);
        m.put("fnotic", f.notice);
        m.put("fbackground", "");
        m.put("fbadge", "");
        m.put("avatar", "");
        m.put("nickname", leader.nickname);
        m.put("membernum", String.valueOf(f.members.size()));
        m.put("anchornum", (int) f.members.stream().filter(uid -> byUid.get(uid).isAnchor == 1).count());
        return m;
    }

    /** The family hall: families, most members first, and the caller's own. */
    private synchronized Object familyList(Call c) {
        List<Family> order = new ArrayList<>(families.values());
        order.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Family f : order) {
            list.add(familyItem(f));
        }
        Family own = familyOf(c.user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("familyList", pageFrom0(c, "page", list));
        m.put("userFamily", own == null ? null : familyItem(own));
        return ok(m);
    }

    /** A short video; it is a dynamic too (its likes and comments are the dynamic's), under the same id. */
    public static final class ShortVideo {
        public final Dynamic dynamic;
        public boolean deleted;
        /** "1" a short video, "0" an anchor's recorded video (its detail page has barrages and gifts). */
        public String type = "1";
        /** Barrage lines by the second of the video they were sent at. */
        public final Map<String, List<String>> barrages = new LinkedHashMap<>();

        ShortVideo(Dynamic dynamic) {
            this.dynamic = dynamic;
        }
    }

    public final Map<Integer, ShortVideo> videos = new LinkedHashMap<>();

    /**
     * Seeds a short video that an account uploaded, with its file (the backend's data; uploads run
     * through the plugin); the file is served under the video's URL.
     */
    public synchronized ShortVideo addShortVideo(String accountname, String desc, byte[] file) {
        Dynamic d = new Dynamic(dynamics.size() + 1, byAccount.get(accountname));
        d.type = 10;
        d.content = desc;
        d.topic = "";
        dynamics.add(d);
        ShortVideo v = new ShortVideo(d);
        videos.put(d.id, v);
        serveFile("/video/" + d.id + ".mp4", file);
        return v;
    }

    /** Serves a file's bytes under a path (on any of the backend's hosts): resources, plugins, videos. */
    public synchronized void serveFile(String path, byte[] content) {
        routes.put(path, c -> content);
    }

    /** A video (bean VideoRoomBean.VideoInfo keys). */
    private Map<String, Object> videoJson(Call c, ShortVideo v) {
        Dynamic d = v.dynamic;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoid", d.id);
        m.put("type", v.type);
        m.put("video_title", d.content);
        m.put("upnum", d.praises.size());
        m.put("dynamicid", d.id);
        m.put("uid", d.author.uid);
        m.put("nickname", d.author.nickname);
        m.put("headimage", "");
        m.put("desc", d.content);
        m.put("imageurl", "");
        m.put("videourl", "https://img.liveshow.example/video/" + d.id + ".mp4");
        m.put("likenum", d.praises.size());
        m.put("islike", c.user != null && d.praises.contains(c.user.uid) ? 1 : 0);
        m.put("replynum", d.comments.size());
        m.put("isfollow", c.user != null && c.user.follows.contains(d.author.uid) ? 1 : 0);
        m.put("status", 1);
        return m;
    }

    private ShortVideo video(long id) {
        ShortVideo v = videos.get((int) id);
        return v == null || v.deleted ? null : v;
    }

    /** A user's videos, newest first, pages counted from 0. */
    private Object userVideos(Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (ShortVideo v : videos.values()) {
            if (!v.deleted && v.dynamic.author.uid == c.num("uid")) {
                all.add(0, videoJson(c, v));
            }
        }
        int from = (int) c.num("page") * PAGE_SIZE;
        return ok(from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private Object playVideo(Call c) {
        ShortVideo v = video(c.num("videoid"));
        return v == null ? fail(404, "视频不存在") : ok(videoJson(c, v));
    }

    /** Only its uploader may delete a video. */
    private Object deleteVideo(Call c) {
        ShortVideo v = video(c.num("videoid"));
        if (v == null || v.dynamic.author != c.user) {
            return fail(404, v == null ? "视频不存在" : "只能删除自己的视频");
        }
        v.deleted = true;
        return ok(null);
    }

    private Object cancelPraise(Call c) {
        Dynamic d = dynamic(c.num("dynamicid"));
        if (d == null) {
            return fail(404, "动态不存在");
        }
        d.praises.remove(c.user.uid);
        return ok(Map.of("num", d.praises.size()));
    }

    /** A video's comments (subid), newest first, pages counted from 0 (bean VideoCommentBean keys). */
    private Object videoComments(Call c) {
        Dynamic d = dynamic(c.num("subid"));
        if (d == null) {
            return fail(404, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : d.comments) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commentId", String.valueOf(comment.id));
            m.put("uid", String.valueOf(comment.author.uid));
            m.put("nickname", comment.author.nickname);
            m.put("headimage", "");
            m.put("content", comment.content);
            m.put("addtime", String.valueOf(comment.addtime));
            m.put("isowner", comment.author == d.author ? 1 : 0);
            m.put("touid", comment.to == null ? "" : String.valueOf(comment.to.uid));
            m.put("tonickname", comment.to == null ? "" : comment.to.nickname);
            list.add(0, m);
        }
        int size = c.num("pagesize") > 0 ? (int) c.num("pagesize") : PAGE_SIZE;
        int from = (int) c.num("page") * size;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isowner", c.user == d.author ? 1 : 0);
        m.put("commentCount", d.comments.size());
        m.put("commentList", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size)));
        return ok(m);
    }

    /** Delivers a one-to-one IM message from one of the backend's accounts (as its IM REST API does). */
    public interface ImPush {
        void send(String from, String to, String description, String data);
    }

    private ImPush imPush = (from, to, description, data) -> { };
    /** System notices per user, oldest first (bean IMSystemMessage.ListBean keys; content is SystemMessageContentBean JSON). */
    private final Map<Long, List<Map<String, Object>>> notices = new HashMap<>();

    public synchronized void setImPush(ImPush imPush) {
        this.imPush = imPush;
    }

    /**
     * The backend's operators send a user a system notice: it joins the user's notice list, and IM account 100000
     * pushes it ("ASM"); a url names the page or room it leads to, a big image shows with it.
     */
    public synchronized void systemNotice(String accountname, String title, String text, String bigImage, String url) {
        User u = byAccount.get(accountname);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", title);
        content.put("content", text);
        content.put("big_img_url", bigImage);
        content.put("img_url", "");
        content.put("url", url);
        content.put("send_time", String.valueOf(now));
        List<Map<String, Object>> list = notices.computeIfAbsent(u.uid, k -> new ArrayList<>());
        list.add(Map.of("tm_id", list.size() + 1, "title", title, "content", new com.google.gson.Gson().toJson(content)));
        imPush.send("100000", String.valueOf(u.uid), new com.google.gson.Gson().toJson(Map.of("msgType", "ASM",
                "title", title, "content", text, "url", url, "datetime", now)), "");
    }

    private Object pushMessages(Call c) {
        List<Map<String, Object>> list = new ArrayList<>(notices.getOrDefault(c.user.uid, new ArrayList<>()));
        Collections.reverse(list);
        int limit = c.num("limit") > 0 ? (int) c.num("limit") : PAGE_SIZE;
        int from = (int) Math.min(Math.max(c.num("page") - 1, 0) * limit, list.size());
        return ok(Map.of("total", list.size(), "list", list.subList(from, Math.min(from + limit, list.size()))));
    }

    /** IM account 500000 tells a dynamic's author of another user's like (acttype 2) or comment (1). */
    private void dynamicNotice(Dynamic d, User from, int acttype, String text) {
        if (from == d.author) {
            return;
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("fromuid", String.valueOf(from.uid));
        extra.put("fromname", from.nickname);
        extra.put("fromheadimage", "");
        extra.put("isAnchor", from.isAnchor);
        extra.put("subid", d.id);
        extra.put("type", 1);
        extra.put("msgContent", text);
        extra.put("dynamicContent", d.content == null ? "" : d.content);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("acttype", acttype);
        notice.put("content", text);
        notice.put("send_time", System.currentTimeMillis() / 1000);
        notice.put("extra", extra);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        imPush.send("500000", String.valueOf(d.author.uid), gson.toJson(Map.of("msgType", "IRM",
                "extra", Map.of("action_type", acttype, "fromname", from.nickname))), gson.toJson(notice));
    }

    /** The campaign page the main screen opens over itself after the start ("" for none). */
    public String topActivityUrl = "";

    /** Accounts the backend's operators have banned: their logins answer BANNED with the ban page. */
    public final Set<String> bannedAccounts = new LinkedHashSet<>();
    public static final int BANNED = 5201;

    private Object banned(User u) {
        Map<String, Object> m = fail(BANNED, "账号已被封禁");
        m.put("data", Map.of("url", domains.get("h5Url") + "/ban/index.html", "uid", u.uid,
                "reason", "违反社区规范", "is_register", 0));
        return m;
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

    // ---- store, dress-up, props, true love and device ids (screens)

    /** The dress-up store's goods types, one tab each (bean DressUpTab keys: id, name). */
    public final List<Map<String, Object>> dressUpTypes = new ArrayList<>();
    /**
     * The dress-up store's goods (bean DressUpGoods keys: id, name, type_id of its tab, priceInfo
     * [{type (days), money, pre_price, message, timeLimit}]).
     */
    public final List<Map<String, Object>> dressUpGoods = new ArrayList<>();
    /** The dress-ups each user holds, by uid: {id, name, type_id, deadLine, isactive}. */
    public final Map<Long, List<Map<String, Object>>> dressUps = new HashMap<>();
    /** The medals each user holds, by uid: their icon addresses. */
    public final Map<Long, List<String>> medals = new HashMap<>();
    /** The headers of the last request to each path (lower-case names). */
    public final Map<String, Map<String, String>> lastHeaders = new HashMap<>();
    /** Hours booked with top cards: "date time" -> rid. */
    public final Map<String, String> topCardBookings = new LinkedHashMap<>();

    /** A day's hours for a top card (bean TimePeriod: time, status 1 = booked). */
    private Object topCardPeriods(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            String time = String.format("%02d:00-%02d:00", h, h + 1);
            list.add(Map.of("time", time, "status", topCardBookings.containsKey(c.get("date") + " " + time) ? 1 : 0));
        }
        return ok(Map.of("timelist", list));
    }

    /** Books a free hour for a room with one of the caller's top cards (stock entry of that gid), using it up. */
    private Object useTopCard(Call c) {
        Map<String, Object> card = c.user.stock.stream().filter(p -> c.get("gid").equals(String.valueOf(p.get("gid")))
                && ((Number) p.getOrDefault("num", 0)).intValue() > 0).findFirst().orElse(null);
        String slot = c.get("date") + " " + c.get("time");
        if (card == null) {
            return fail(STOCK_TOO_LOW, "没有可用的置顶卡");
        }
        if (!rooms.containsKey(c.num("rid"))) {
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        if (topCardBookings.containsKey(slot)) {
            return fail(NO_RIGHT, "该时段已被占用");
        }
        topCardBookings.put(slot, String.valueOf(c.num("rid")));
        int left = ((Number) card.get("num")).intValue() - 1;
        if (left == 0) {
            c.user.stock.remove(card);
        } else {
            card.put("num", left);
        }
        return ok(null);
    }

    /** A user's medal wall (bean MedalWallBean: count, list of {icon}). */
    private synchronized Map<String, Object> medalWall(long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String icon : medals.getOrDefault(uid, List.of())) {
            list.add(Map.of("icon", icon));
        }
        return Map.of("count", list.size(), "list", list);
    }

    private List<Map<String, Object>> owned(User u) {
        return dressUps.computeIfAbsent(u.uid, k -> new ArrayList<>());
    }

    private Map<String, Object> ownedOne(User u, Object id) {
        return owned(u).stream().filter(g -> g.get("id").equals(id)).findFirst().orElse(null);
    }

    /** A tab's goods: state 4 (buy) for goods the caller doesn't hold, 5 (renew) with its deadline for those held. */
    @SuppressWarnings("unchecked")
    private Object dressUpGoodsOfType(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : dressUpGoods) {
            if (((Number) g.get("type_id")).longValue() != c.num("type_id")) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>(g);
            Map<String, Object> held = ownedOne(c.user, g.get("id"));
            m.put("state", held == null ? 4 : 5);
            m.put("price", String.valueOf(((List<Map<String, Object>>) g.get("priceInfo")).get(0).get("money")));
            if (held != null) {
                m.put("deadLine", held.get("deadLine"));
            }
            list.add(m);
        }
        return ok(list);
    }

    /** Buys goods gid of tab typeId for "times" days (its priceInfo entry of that type) from the balance, or extends it. */
    @SuppressWarnings("unchecked")
    private Object buyDressUp(Call c, int typeId) {
        Map<String, Object> goods = dressUpGoods.stream().filter(g -> c.get("gid").equals(g.get("id"))
                && ((Number) g.get("type_id")).intValue() == typeId).findFirst().orElse(null);
        Map<String, Object> price = goods == null ? null : ((List<Map<String, Object>>) goods.get("priceInfo")).stream()
                .filter(p -> ((Number) p.get("type")).longValue() == c.num("times")).findFirst().orElse(null);
        if (price == null) {
            return fail(404, "商品不存在");
        }
        long cost = ((Number) price.get("money")).longValue();
        if (c.user.money < cost) {
            Map<String, Object> m = fail(STORE_BALANCE_TOO_LOW, "余额不足");
            m.put("data", Map.of("diffMoney", cost - c.user.money));
            return m;
        }
        c.user.money -= cost;
        c.user.wealth += cost;
        Map<String, Object> held = ownedOne(c.user, goods.get("id"));
        java.time.LocalDate from = held == null ? java.time.LocalDate.now() : java.time.LocalDate.parse((String) held.get("deadLine"));
        if (held == null) {
            held = new LinkedHashMap<>(Map.of("id", goods.get("id"), "name", goods.get("name"), "type_id", typeId, "isactive", 0));
            owned(c.user).add(held);
            // IM account 100000 tells the buyer of the new item in his dress-ups (pushType 14, its tab's type_id)
            imPush.send("100000", String.valueOf(c.user.uid), new com.google.gson.Gson().toJson(Map.of("msgType", "PushFile",
                    "extra", Map.of("pushType", 14, "pushCount", 1, "extraData", Map.of("type_id", typeId)))), "");
        }
        held.put("deadLine", from.plusDays(c.num("times")).toString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(c.user.uid));
        m.put("money", c.user.money);
        m.put("tokencoin", c.user.tokencoin);
        m.put("wealth", String.valueOf(c.user.wealth));
        m.put("credit", "0");
        return ok(List.of(m));
    }

    /** Puts on (type 1) or takes off (type 0) a held dress-up of tab typeId; one of a tab is worn at a time. */
    private Object wear(Call c, int typeId) {
        Map<String, Object> held = ownedOne(c.user, c.get("id"));
        if (held == null || ((Number) held.get("type_id")).intValue() != typeId) {
            return fail(404, "未拥有该装扮");
        }
        int on = "1".equals(c.get("type")) ? 1 : 0;
        if (on == 1) {
            owned(c.user).stream().filter(g -> ((Number) g.get("type_id")).intValue() == typeId).forEach(g -> g.put("isactive", 0));
        }
        held.put("isactive", on);
        return ok(null);
    }

    // ---- room actions

    /** Ban and kick durations (bean KickingDataBean: timeDesc, timeType). */
    private static final List<Map<String, Object>> ROOM_ACTION_TIMES = List.of(
            Map.of("timeDesc", "1小时", "timeType", 1), Map.of("timeDesc", "24小时", "timeType", 2));

    /** What the room hears of a ban (16), unban (17) or kick (18). */
    private static String roomActionPacket(Room room, User from, User to, int msgid) {
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msghead", Map.of("msgid", msgid, "uid", String.valueOf(from.uid), "rid", room.rid, "transmode", 1));
        packet.put("msgbody", Map.of("srcuid", from.uid, "srcnickname", String.valueOf(from.nickname), "dstuid", to.uid,
                "dstnickname", String.valueOf(to.nickname)));
        return new com.google.gson.Gson().toJson(packet);
    }

    /**
     * What the room hears when a user's chat client logs in (msgid 1001, parsed by ChatMessage): the
     * user with their level and role in the room. None for the room's anchor (the rooms read a 1001 of
     * the anchor as the show ending) or for an unknown uid.
     */
    public synchronized String entryPacket(String rid, String uid) {
        Room room = rooms.get(parse(rid));
        User u = byUid.get(parse(uid));
        if (room == null || u == null || u == room.anchor) {
            return null;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", u.uid);
        user.put("accountid", String.valueOf(u.uid));
        user.put("nickname", String.valueOf(u.nickname));
        user.put("headimage120", "");
        user.put("wealth", u.wealth);
        user.put("wealthlevel", wealthLevel(u));
        user.put("managerlevel", room.managers.contains(u.uid) ? 1 : 0);
        user.put("identity", u.isAnchor == 1 ? "2" : "1");
        user.put("isfollow", u.follows.contains(room.anchor.uid) ? 1 : 0);
        user.put("city", u.city);
        user.put("badge", new ArrayList<>());
        user.put("badgeNew", new ArrayList<>());
        Map<String, Object> userinfo = new LinkedHashMap<>();
        userinfo.put("roomcount", room.viewers.size());
        userinfo.put("user", user);
        return new com.google.gson.Gson().toJson(Map.of("msghead", Map.of("msgid", 1001, "rid", String.valueOf(room.rid),
                "uid", String.valueOf(u.uid)), "msgbody", Map.of("userinfo", userinfo)));
    }

    /** What sharing the room sends (bean ShareInfo): the room's page on the web host. */
    private Map<String, Object> roomShare(Room room) {
        return Map.of("title", String.valueOf(room.title), "content", room.anchor.nickname + ": " + room.title,
                "url", domains.get("webUrl") + "/" + room.rid, "image", "");
    }

    // ---- anchor side: live sessions

    /** Live sessions by room: {start ms, fans at start, viewers at the end, end ms (0 while live)}. */
    private final Map<Long, long[]> liveSessions = new HashMap<>();

    /** The figures of the anchor's last session: {mobileliveimg, view_count, add_follow, live_mic (s)}. */
    private Object endLiveData(Call c) {
        Room room = rooms.get(c.num("rid"));
        long[] session = room == null ? null : liveSessions.get(room.rid);
        if (session == null || room.anchor != c.user) {
            return fail(NO_SUCH_ROOM, "暂无直播数据");
        }
        long end = session[3] == 0 ? System.currentTimeMillis() : session[3];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobileliveimg", "");
        m.put("view_count", String.valueOf(session[3] == 0 ? room.viewers.size() : session[2]));
        m.put("add_follow", String.valueOf(fansOf(room.anchor).size() - session[1]));
        m.put("live_mic", (end - session[0]) / 1000);
        return ok(m);
    }

    // ---- personal centre and settings

    /** Each user's stealth and privacy settings (bean AccountHideData keys). */
    public final Map<Long, Map<String, Object>> stealthSettings = new HashMap<>();
    /** Each user's on/off switches by module (/user/setUserConfigOnOff): uid -> module -> status. */
    public final Map<Long, Map<String, String>> userConfigs = new HashMap<>();

    private Map<String, Object> stealthSetting(User u) {
        return stealthSettings.computeIfAbsent(u.uid, uid -> new LinkedHashMap<>(Map.of("at_room", 0, "show_online", 1,
                "show_liaoliao", 1, "remind_sendgift_status", 0, "remind_sendgift_money", "", "remind_sendgift_show", 1,
                "forbid_system_im_new_user", 0, "enter_room_location", 0)));
    }

    private Object setStealthSetting(Call c) {
        Map<String, Object> m = stealthSetting(c.user);
        for (String key : new ArrayList<>(m.keySet())) {
            if (c.params.containsKey(key) && !"remind_sendgift_show".equals(key)) {
                m.put(key, key.equals("remind_sendgift_money") ? c.get(key) : (Object) (int) c.num(key));
            }
        }
        return ok(m);
    }

    /** Each user's notice switches (bean MessageNoticeSetBean keys; 1 on, 2 off) and late-night quiet mode (0 on). */
    private final Map<Long, Map<String, Object>> messageNotices = new HashMap<>();
    public final Map<Long, Integer> quietModes = new HashMap<>();

    private Map<String, Object> messageNotice(User u) {
        return messageNotices.computeIfAbsent(u.uid, uid -> new LinkedHashMap<>(Map.of("comment_status", 1,
                "attention_status", 1, "private_status", 1, "follow_status", 1)));
    }

    private Object setMessageNotice(Call c) {
        Map<String, Object> m = messageNotice(c.user);
        for (String key : new ArrayList<>(m.keySet())) {
            long v = c.num(key);
            if (v != 1 && v != 2) {
                return fail(400, "参数错误");
            }
            m.put(key, (int) v);
        }
        return ok(m);
    }

    /** type 0 turns late-night quiet mode on, 1 off; data 1 means it was set. */
    private Object setQuietMode(Call c) {
        quietModes.put(c.user.uid, c.num("type") == 0 ? 0 : 1);
        return ok(1);
    }

    /** Visits to users' pages: page owner uid -> visitor uid -> {time of the last visit in s, count}, oldest first. */
    private final Map<Long, Map<Long, long[]>> visits = new HashMap<>();
    /** Visitors the owner has not yet seen in the visitors list: page owner uid -> visitor uids. */
    private final Map<Long, Set<Long>> newVisitors = new HashMap<>();

    /** Sex and city filled in: only then may a user see who visited (else the page asks to complete the profile). */
    private static boolean profileComplete(User u) {
        return !u.sex.isEmpty() && !u.city.isEmpty();
    }

    /** A profile page as /userPerson/index answers it; a signed-in user opening another's page is a visit. */
    private Object profileVisited(Call c) {
        User owner = byUid.get(c.num("suid"));
        if (owner != null && c.user != null && c.user != owner) {
            Map<Long, long[]> mine = visits.computeIfAbsent(owner.uid, uid -> new LinkedHashMap<>());
            long[] v = mine.remove(c.user.uid);
            mine.put(c.user.uid, new long[]{System.currentTimeMillis() / 1000, v == null ? 1 : v[1] + 1});
            newVisitors.computeIfAbsent(owner.uid, uid -> new LinkedHashSet<>()).add(c.user.uid);
        }
        return profile(c);
    }

    /** Who visited the user's page, newest first (bean SeeMeData keys). */
    private List<Map<String, Object>> visitorItems(User owner) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, long[]> e : visits.getOrDefault(owner.uid, Collections.emptyMap()).entrySet()) {
            User u = byUid.get(e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(u.uid));
            m.put("nickname", u.nickname);
            m.put("headimage", "");
            m.put("visit_time", e.getValue()[0]);
            m.put("desc", u.signature);
            m.put("visit_count", (int) e.getValue()[1]);
            list.add(0, m);
        }
        return list;
    }

    /** The lock page of a user whose profile is incomplete: how many have visited (bean AccountLockData keys). */
    private Object perfectLooked(Call c) {
        int count = visits.getOrDefault(c.user.uid, Collections.emptyMap()).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("desc", count + "人看过你");
        m.put("lookedUserCount", String.valueOf(count));
        m.put("imgArr", new ArrayList<>());
        m.put("info", new ArrayList<>());
        return ok(m);
    }

    /** Rooms whose anchor made the user a manager (bean MyManagerRoomInfo.RoomListBean keys). */
    private List<Map<String, Object>> managedRooms(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.managers.contains(u.uid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("rid", String.valueOf(room.rid));
                m.put("uid", String.valueOf(room.anchor.uid));
                m.put("nickname", room.anchor.nickname);
                m.put("headimage", "");
                m.put("headframe", "");
                m.put("level", wealthLevel(room.anchor));
                m.put("roomtype", room.roomType);
                m.put("status", room.live ? "1" : "2");
                m.put("timestr", "");
                m.put("follownum", String.valueOf(fansOf(room.anchor).size()));
                list.add(m);
            }
        }
        return list;
    }

    /** The managers of the user's own room (bean UserBase keys). */
    private List<Map<String, Object>> myManagers(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
        for (long uid : room == null ? Collections.<Long>emptySet() : room.managers) {
            list.add(userItem(byUid.get(uid)));
        }
        return list;
    }

    private Object deleteManager(Call c) {
        Room room = c.user.rid.isEmpty() ? null : rooms.get(parse(c.user.rid));
        if (room == null || !room.managers.remove(c.num("dstuid"))) {
            return fail(NO_RIGHT, "该用户不是管理员");
        }
        return ok(null);
    }

    private Object setUserConfig(Call c) {
        if (c.get("module").isEmpty()) {
            return fail(400, "参数错误");
        }
        userConfigs.computeIfAbsent(c.user.uid, uid -> new LinkedHashMap<>()).put(c.get("module"), c.get("status"));
        return ok(null);
    }

    /** Dynamics shared to friends: {dynamic id, sender uid, receiver uid}, oldest first. */
    public final List<long[]> dynamicShares = new ArrayList<>();

    /** Another user as a chat opens (bean FriendChatDetails keys): names and whether they are friends. */
    private Object shareDynamic(Call c) {
        Dynamic d = dynamic(c.num("dynamic_id"));
        User to = byUid.get(c.num("dstuid"));
        if (d == null || to == null) {
            return fail(404, "");
        }
        dynamicShares.add(new long[]{d.id, c.user.uid, to.uid});
        return ok(null);
    }

    /** What joining an anchor's true-love fans club costs, and for how long. */
    public static final int TRUE_LOVE_PRICE = 1000;
    private static final long TRUE_LOVE_DAYS = 30;
    /** Joining the club refused: the balance can't pay it. */
    public static final int TRUE_LOVE_BALANCE_TOO_LOW = 401;

    /** True-love fans clubs: anchor uid -> member uid -> membership end in s. */
    public final Map<Long, Map<Long, Long>> trueLove = new HashMap<>();

    /** The clubs a user is in (bean TrueLoveAnchor.ListBean keys), lapsed ones marked expired. */
    private List<Map<String, Object>> myTrueLoves(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        trueLove.forEach((anchor, members) -> {
            Long end = members.get(u.uid);
            if (end != null) {
                User a = byUid.get(anchor);
                list.add(Map.of("rid", a.rid, "uid", a.rid, "nickname", a.nickname, "is_expire", end < now ? 1 : 0,
                        "expireStr", end < now ? "已过期" : java.time.Instant.ofEpochSecond(end).toString().substring(0, 10)));
            }
        });
        return list;
    }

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
            return fail(NO_SUCH_ROOM, "房间不存在");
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

    private Object sendMsgState(Call c) {
        User peer = byUid.get(c.num("dstuid"));
        if (peer == null) {
            return fail(NO_SUCH_ACCOUNT, "该用户不存在");
        }
        if (c.user.blacklist.contains(peer.uid)) {
            return fail(IN_MY_BLACKLIST, "你已将对方拉黑");
        }
        if (peer.blacklist.contains(c.user.uid)) {
            return fail(IN_THEIR_BLACKLIST, "对方已将你拉黑");
        }
        boolean stranger = !c.user.friends.containsKey(peer.uid) && !peer.follows.contains(c.user.uid);
        return stranger ? fail(GREET_FIRST, "请先打个招呼") : ok(null);
    }

    // ---- anchor side: video covers

    /** How many video covers an anchor may upload a month, and their size limit in MB. */
    public static final int COVER_UPLOADS_PER_MONTH = 3;
    public static final float COVER_FILE_SIZE_MB = 10f;
    /** Video covers, oldest first: {id, uid, status (0 in review, 1 passed), video_url, times, month}. */
    private final List<Map<String, Object>> videoCovers = new ArrayList<>();
    private int coverIds;

    /** Seeds a video cover an anchor uploaded through the editor plugin (the backend's data). */
    public synchronized void addVideoCover(String accountname, int status, String videoUrl, String times) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ++coverIds);
        m.put("uid", byAccount.get(accountname).uid);
        m.put("status", status);
        m.put("video_url", videoUrl);
        m.put("times", times);
        m.put("month", java.time.YearMonth.now().toString());
        videoCovers.add(m);
    }

    /** The caller's covers, newest first, with this month's remaining uploads: {list, uploadCount, iscanUpload, uploadFileSize}. */
    private Object videoCovers(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        int thisMonth = 0;
        for (Map<String, Object> cover : videoCovers) {
            if (cover.get("uid").equals(c.user.uid)) {
                Map<String, Object> item = new LinkedHashMap<>(cover);
                item.remove("uid");
                item.remove("month");
                list.add(0, item);
                thisMonth += java.time.YearMonth.now().toString().equals(cover.get("month")) ? 1 : 0;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("uploadCount", COVER_UPLOADS_PER_MONTH);
        m.put("iscanUpload", Math.max(0, COVER_UPLOADS_PER_MONTH - thisMonth));
        m.put("uploadFileSize", COVER_FILE_SIZE_MB);
        Map<String, Object> answer = ok(m);
        answer.put("message", thisMonth < COVER_UPLOADS_PER_MONTH ? "" : "动态封面每月仅支持上传" + COVER_UPLOADS_PER_MONTH + "次，本月次数已用完");
        return answer;
    }

    /** Only its anchor may delete a cover. */
    private Object deleteVideoCover(Call c) {
        return videoCovers.removeIf(cover -> cover.get("id").equals((int) c.num("id")) && cover.get("uid").equals(c.user.uid))
                ? ok(null) : fail(404, "封面不存在");
    }

    // ---- anchor side: voice rooms' hosts

    /** The hosts (compères) a guild set for voice rooms: rid -> uids. */
    private final Map<Long, Set<Long>> roomHosts = new HashMap<>();

    /** Seeds a host of a voice room, as the room's guild sets one (the backend's data). */
    public synchronized void addRoomHost(Room room, String accountname) {
        roomHosts.computeIfAbsent(room.rid, k -> new LinkedHashSet<>()).add(byAccount.get(accountname).uid);
    }

    // ---- anchor side: gift PK

    /** How long a gift PK lasts, in seconds (the backend's setting). */
    public int pkSeconds = 300;
    /** The room whose gift-PK invitation waits for a match, 0 if none. */
    private long pkWaiting;
    private long pkIds;
    /** Running PKs by each of their rooms. */
    private final Map<Long, Pk> pks = new HashMap<>();
    /** Ended PKs' results, one a side: {anchor uid, 1 won (else 0), end time}. */
    private final List<long[]> pkLog = new ArrayList<>();

    private static final class Pk {
        final String pkid;
        /** The PK mode: 3 gift PK, 10 connected-screen PK ... */
        int type = 3;
        /** How long it lasts, in seconds. */
        long seconds;
        final long start = System.currentTimeMillis();
        /** The sides' rooms and the coins given to each side's anchor during the PK. */
        final Map<Room, Long> totals = new LinkedHashMap<>();

        Pk(String pkid) {
            this.pkid = pkid;
        }
    }

    /** A gift PK (type 3): matches the caller's live room with a room already waiting, else it waits. */
    private Object sendPkInvite(Call c) {
        Room room = rooms.get(parse(c.user.rid));
        if (room == null || !room.live) {
            return fail(NO_SUCH_ROOM, "您还未开播");
        }
        if (pks.containsKey(room.rid)) {
            return fail(NO_RIGHT, "您正在进行PK");
        }
        Room other = rooms.get(pkWaiting);
        if (other == null || other == room || !other.live) {
            pkWaiting = room.rid;
            return ok(null);
        }
        pkWaiting = 0;
        Pk pk = new Pk(String.valueOf(++pkIds));
        pk.seconds = pkSeconds;
        pk.totals.put(other, 0L);
        pk.totals.put(room, 0L);
        pks.put(other.rid, pk);
        pks.put(room.rid, pk);
        pushPk(pk);
        pkTimer.schedule(() -> endPk(pk), pkSeconds, java.util.concurrent.TimeUnit.SECONDS);
        return ok(null);
    }

    private final java.util.concurrent.ScheduledExecutorService pkTimer =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "pk-timer");
                t.setDaemon(true);
                return t;
            });

    /** Time is up: the result (chat msgid 94, is_pk 2; result 1 won, 2 lost, 0 a draw) to each side's room. */
    private synchronized void endPk(Pk pk) {
        if (!pks.containsValue(pk)) {
            return;
        }
        long best = Collections.max(pk.totals.values());
        boolean draw = Collections.frequency(pk.totals.values(), best) > 1;
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<Room, Long> side : pk.totals.entrySet()) {
            pks.remove(side.getKey().rid);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", side.getKey().anchor.uid);
            r.put("rid", side.getKey().rid);
            r.put("pkid", pk.pkid);
            r.put("nickname", side.getKey().anchor.nickname);
            r.put("headimage", "");
            r.put("totalprice", String.valueOf(side.getValue()));
            r.put("result", draw ? 0 : side.getValue() == best ? 1 : 2);
            pkLog.add(new long[]{side.getKey().anchor.uid, !draw && side.getValue() == best ? 1 : 0, System.currentTimeMillis()});
            r.put("rankNum", 1 + pk.totals.values().stream().filter(v -> v > side.getValue()).count());
            result.add(r);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("is_pk", 2);
        // the places are shown through the punishment stage
        body.put("showPunishRank", 1);
        body.put("type", String.valueOf(pk.type));
        body.put("pkid", pk.pkid);
        body.put("pkresult", result);
        push(pk, body);
    }

    /** Coins given to a PK side's anchor count for that side; both rooms get the new totals. */
    private void pkGift(Room room, User receiver, long coins) {
        Pk pk = pks.get(room.rid);
        if (pk != null && receiver == room.anchor) {
            pk.totals.merge(room, coins, Long::sum);
            pushPk(pk);
        }
    }

    /** The running PK's data (chat msgid 94, is_pk 1, bean PKData) to each side's room. */
    private void pushPk(Pk pk) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> user = new ArrayList<>();
        for (Map.Entry<Room, Long> side : pk.totals.entrySet()) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uid", side.getKey().anchor.uid);
            u.put("rid", side.getKey().rid);
            u.put("nickname", side.getKey().anchor.nickname);
            u.put("headimage", "");
            u.put("totalprice", String.valueOf(side.getValue()));
            user.add(u);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("is_pk", 1);
        body.put("type", pk.type);
        body.put("punishtime", pkPunishSeconds);
        // running (11 is the preparation stage, 3 the punishment), scores shown
        body.put("state", "2");
        body.put("showPkScore", 1);
        body.put("pkid", pk.pkid);
        body.put("startime", String.valueOf(pk.start / 1000));
        body.put("nowtime", now / 1000);
        body.put("totaltime", pk.seconds);
        body.put("remaintime", Math.max(0, pk.seconds - (now - pk.start) / 1000));
        body.put("user", user);
        push(pk, body);
    }

    private void push(Pk pk, Map<String, Object> body) {
        for (Room room : pk.totals.keySet()) {
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("msgid", 94);
            head.put("rid", room.rid);
            head.put("transmode", 1);
            Map<String, Object> packet = new LinkedHashMap<>();
            packet.put("msghead", head);
            packet.put("msgbody", body);
            roomPush.accept(String.valueOf(room.rid), new com.google.gson.Gson().toJson(packet));
        }
    }

    /** An anchor's recorded video (bean AnchorVideoDetailsData): the video, its anchor, gifts, fan and praise state. */
    private Object anchorVideoInfo(Call c) {
        ShortVideo v = video(c.num("id"));
        if (v == null) {
            return fail(404, "视频不存在");
        }
        User anchor = v.dynamic.author;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", String.valueOf(anchor.uid));
        info.put("nickname", anchor.nickname);
        info.put("headimage120", "");
        info.put("publicnotice", anchor.signature);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("video", Map.of("id", v.dynamic.id));
        m.put("anchorinfo", info);
        List<Map<String, Object>> giftList = new ArrayList<>();
        for (Gift g : gifts.values()) {
            giftList.add(Map.of("gid", g.gid, "name", g.name, "price", g.price));
        }
        m.put("giftlist", giftList);
        m.put("isfans", c.user != null && c.user.follows.contains(anchor.uid));
        m.put("praised", c.user != null && v.dynamic.praises.contains(c.user.uid) ? 1 : 0);
        m.put("shareurl", "https://www.liveshow.example/video/" + v.dynamic.id);
        m.put("videoHot", String.valueOf(v.dynamic.praises.size() + v.dynamic.comments.size()));
        return ok(m);
    }

    /** A gift (gid, count) on an anchor's video (videoId): paid from the sender's balance, credited to the video's anchor. */
    private Object videoGift(Call c) {
        ShortVideo v = video(c.num("videoId"));
        Gift gift = gifts.get((int) c.num("gid"));
        if (v == null || gift == null) {
            return fail(404, v == null ? "视频不存在" : "礼物不存在");
        }
        long cost = Math.max(1, c.num("count")) * gift.price;
        Map<String, Object> refused = charge(c.user, cost);
        if (refused != null) {
            return refused;
        }
        c.user.wealth += cost;
        v.dynamic.author.tokencoin += cost;
        return ok(null);
    }

    private Object barrages(Call c) {
        ShortVideo v = video(c.num("subid"));
        return v == null ? fail(404, "") : ok(v.barrages);
    }

    private Object addBarrage(Call c) {
        ShortVideo v = video(c.num("subid"));
        if (v == null || c.get("content").trim().isEmpty()) {
            return fail(404, v == null ? "视频不存在" : "弹幕内容不能为空");
        }
        v.barrages.computeIfAbsent(String.valueOf(c.num("times")), k -> new ArrayList<>()).add(c.get("content"));
        return ok(null);
    }

    /** An anchor video's comments, newest first, pages counted from 0 (bean AnchorViedoCommentDatas keys). */
    private Object anchorVideoComments(Call c) {
        ShortVideo v = video(c.num("subid"));
        if (v == null) {
            return fail(404, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment comment : v.dynamic.comments) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", comment.id);
            m.put("uid", comment.author.uid);
            m.put("nickname", comment.author.nickname);
            m.put("headimage", "");
            m.put("content", comment.content);
            m.put("times", String.valueOf(comment.addtime));
            m.put("tonickname", comment.to == null ? "" : comment.to.nickname);
            list.add(0, m);
        }
        int from = (int) c.num("page") * PAGE_SIZE;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isowner", c.user == v.dynamic.author ? 1 : 0);
        m.put("commentList", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
        return ok(m);
    }

    /** Mic requests by room: rid -> uid -> the mic number asked for, oldest first. */
    private final Map<Long, Map<Long, Integer>> micRequests = new HashMap<>();

    /** Mic requests waiting in a room (uids). */
    public synchronized Set<Long> micRequests(long rid) {
        return new LinkedHashSet<>(micRequests.getOrDefault(rid, Map.of()).keySet());
    }

    private Object micRequest(Call c, boolean apply) {
        Room room = rooms.get(c.num("rid"));
        if (room == null || !room.live) {
            return fail(NO_SUCH_ROOM, room == null ? "房间不存在" : "主播未开播");
        }
        Map<Long, Integer> queue = micRequests.computeIfAbsent(room.rid, k -> new LinkedHashMap<>());
        if (apply) {
            queue.put(c.user.uid, (int) c.num("micNum"));
        } else {
            queue.remove(c.user.uid);
        }
        return ok(null);
    }

    /**
     * The room's mic list (bean GetRequestListInfo: reqNum the requests; list [{uid, nickname, headimage, micNum,
     * connectStatus 1 on a seat, 2 accepted, 0 applying; micIdentity 2 the host's seat}]): seats first, then the queue.
     */
    private Object micRequestList(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        new java.util.TreeMap<>(micSeats.getOrDefault(c.num("rid"), Map.of())).forEach((mic, uid) -> list.add(micListEntry(uid, mic, 1)));
        micAccepted.getOrDefault(c.num("rid"), Map.of()).forEach((uid, mic) -> list.add(micListEntry(uid, mic, 2)));
        Map<Long, Integer> queue = micRequests.getOrDefault(c.num("rid"), Map.of());
        queue.forEach((uid, mic) -> list.add(micListEntry(uid, mic, 0)));
        return ok(Map.of("reqNum", queue.size(), "list", list));
    }

    private Map<String, Object> micListEntry(long uid, int mic, int connectStatus) {
        return Map.of("uid", String.valueOf(uid), "nickname", String.valueOf(byUid.get(uid).nickname), "headimage", "",
                "micNum", String.valueOf(mic), "connectStatus", connectStatus, "micIdentity", connectStatus == 1 && mic == 0 ? 2 : 0);
    }

    /**
     * The caller's mic state in the room and its seats (bean VoiceMicListBean: myRequsetStatus 1 while applying,
     * 2 on a seat; requestNum; isManageHost; mic0 (the host's seat) .. mic8, an empty seat without uid).
     */
    private Object micConnectData(Call c) {
        Map<Long, Integer> queue = micRequests.getOrDefault(c.num("rid"), Map.of());
        Map<String, Object> m = new LinkedHashMap<>(Map.of("myRequsetStatus", c.user != null && queue.containsKey(c.user.uid) ? 1
                : c.user != null && micSeats.getOrDefault(c.num("rid"), Map.of()).containsValue(c.user.uid) ? 2 : 0,
                "myQuietStatus", 0, "requestNum", queue.size()));
        Room room = rooms.get(c.num("rid"));
        m.put("isManageHost", c.user != null && room != null && managesVoiceRoom(room, c.user) ? 1 : 0);
        Map<Integer, Long> seats = micSeats.getOrDefault(c.num("rid"), Map.of());
        for (int mic = 0; mic <= 8; mic++) {
            User u = byUid.get(seats.get(mic));
            m.put("mic" + mic, u == null ? Map.of("micNum", mic) : Map.of("micNum", mic, "uid", String.valueOf(u.uid),
                    "nickname", String.valueOf(u.nickname), "headimage", "", "isQuiet", "0", "connectStatus", 1));
        }
        return ok(m);
    }

    /** The honor names of a family's grades 1..6 (grade 6 the leader; bean FamilyMemberResult). */
    private static final List<String> FAMILY_HONORS = List.of("成员", "精英", "元老", "管理", "副族长", "族长");

    /** A member's grade: 6 the leader, 1 the others (bean FamilyMemberInfo.mtype). */
    private static String familyGrade(Family f, long uid) {
        return f.leader() == uid ? "6" : "1";
    }

    private Map<String, Object> familyMember(Family f, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.uid));
        m.put("nickname", u.nickname);
        m.put("headimage", "");
        m.put("mtype", f == null ? "" : familyGrade(f, u.uid));
        return m;
    }

    /** A family's page (bean FamilyDetailData): the caller's place in it and whether the caller asked to join. */
    private synchronized Object familyInfo(Call c) {
        Family f = families.get(c.num("fid"));
        if (f == null) {
            return fail(404, "");
        }
        User leader = byUid.get(f.leader());
        Map<String, Object> info = new LinkedHashMap<>(familyItem(f));
        info.put("fdesc", f.desc);
        List<String> members = new ArrayList<>();
        List<String> anchors = new ArrayList<>();
        for (long uid : f.members) {
            members.add("");
            if (byUid.get(uid).isAnchor == 1) {
                anchors.add("");
            }
        }
        Family own = familyOf(c.user);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("familyInfo", info);
        m.put("leaderInfo", Map.of("nickname", leader.nickname, "headimage", ""));
        m.put("memberList", members);
        m.put("anchorList", anchors);
        m.put("isApply", c.user != null && f.applicants.contains(c.user.uid) ? 1 : 0);
        m.put("userFamilyinfo", Map.of("fid", own == null ? "" : String.valueOf(own.fid),
                "mtype", own == null ? "" : familyGrade(own, c.user.uid)));
        return ok(m);
    }

    /** Asking to join (one family at most), taking the request back, or leaving (not the leader). */
    private synchronized Object joinFamily(Call c, java.util.function.BiPredicate<Family, Long> change) {
        Family f = families.get(c.num("fid"));
        if (f == null || (c.path.endsWith("/appyfamily") && familyOf(c.user) != null)) {
            return fail(4501, "");
        }
        return change.test(f, c.user.uid) ? ok(null) : fail(4502, "");
    }

    /** The caller's family, when the caller leads it. */
    private Family ledFamily(Call c) {
        Family f = families.get(c.num("fid"));
        return f != null && f.leader() == c.user.uid ? f : null;
    }

    /** Who asked to join the family the caller leads (bean FamilyManagerResult), pages of 20 from 0. */
    private synchronized Object familyApplicants(Call c) {
        Family f = ledFamily(c);
        if (f == null) {
            return fail(NO_RIGHT, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : f.applicants) {
            list.add(familyMember(null, byUid.get(uid)));
        }
        return ok(pageFrom0(c, "per_page", list));
    }

    private synchronized Object answerApplicant(Call c, boolean accept) {
        Family f = ledFamily(c);
        long uid = c.num("uid");
        if (f == null) {
            return fail(NO_RIGHT, "只有族长才能审核申请");
        }
        if (!f.applicants.remove(uid)) {
            return fail(4502, "申请不存在");
        }
        if (accept && familyOf(byUid.get(uid)) == null) {
            f.members.add(uid);
        }
        return ok(null);
    }

    /**
     * A family's members, pages of 20 from 0, with the honor names of its grades; with "content", those
     * whose nickname or uid holds it.
     */
    private synchronized Object familyMembers(Call c) {
        Family f = families.get(c.num("fid"));
        if (f == null) {
            return fail(404, "");
        }
        String key = c.get("content").trim().toLowerCase();
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : f.members) {
            User u = byUid.get(uid);
            if (u.nickname.toLowerCase().contains(key) || String.valueOf(uid).contains(key)) {
                list.add(familyMember(f, u));
            }
        }
        return ok(Map.of("member", pageFrom0(c, "page", list), "honor", FAMILY_HONORS));
    }

    /**
     * Families by members (the store keeps no other score): type 0 as the day, week, month and all-time
     * boards (bean FamilyRankData), other types as one list.
     */
    private synchronized Object familyRank(Call c) {
        List<Family> order = new ArrayList<>(families.values());
        order.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Family f : order) {
            list.add(familyItem(f));
        }
        return c.num("type") == 0 ? ok(Map.of("day", list, "week", list, "month", list, "all", list)) : ok(list);
    }

    /** The leader sets the family's notice; an empty one is refused with 413, the code the app reads for it. */
    private synchronized Object setFamilyNotice(Call c) {
        Family f = ledFamily(c);
        if (f == null) {
            return fail(NO_RIGHT, "只有族长才能编辑公告");
        }
        if (c.get("fnotic").trim().isEmpty()) {
            return fail(413, "内容不能为空");
        }
        f.notice = c.get("fnotic");
        return ok(null);
    }

    /** A family's members by the coins they gave: today, the last 7 and 30 days, and all time. */
    private synchronized Object familyRichRank(Call c) {
        Family f = families.get(c.num("fid"));
        if (f == null) {
            return fail(404, "");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        String[] boards = {"richDay", "richWeek", "richMonth", "richAll"};
        long[] days = {1, 7, 30, Long.MAX_VALUE / 86400000L};
        for (int b = 0; b < boards.length; b++) {
            long since = System.currentTimeMillis() - days[b] * 86400000L;
            List<Map<String, Object>> list = new ArrayList<>();
            totals(giftLog, since, Long.MAX_VALUE, 3, 0, 2, g -> f.members.contains(g[0])).entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
                User u = byUid.get(e.getKey());
                list.add(Map.of("uid", String.valueOf(u.uid), "nickname", u.nickname, "headimage", "",
                        "identity", u.isAnchor == 1 ? "2" : "1", "wlevel", Map.of("level", wealthLevel(u))));
            });
            m.put(boards[b], list);
        }
        return ok(m);
    }

    /** A family's members who are anchors (bean AnchorInfo), 14 from the offset "page". */
    private synchronized Object familyAnchors(Call c) {
        Family f = families.get(c.num("fid"));
        if (f == null) {
            return fail(404, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : f.members) {
            User u = byUid.get(uid);
            Room room = u.rid.isEmpty() ? null : rooms.get(parse(u.rid));
            if (u.isAnchor == 1) {
                list.add(room != null ? roomItem(room, c.user) : userItem(u));
            }
        }
        return ok(list.subList((int) Math.min(list.size(), c.num("page")), (int) Math.min(list.size(), c.num("page") + 14)));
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

    /** The anchor of a room with its guards (bean AnchorInfo: uid, guardList of GuardEntity). */
    private Object anchorGuards(Call c) {
        Room room = rooms.get(c.num("rids"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (long[] g : guards) {
            if (g[1] != room.anchor.uid || g[2] < now) {
                continue;
            }
            long uid = g[0];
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

    // ---- personal centre and settings (update download, gift wall, love and guard, videos, voice signature)

    /** Where the newest version's apk is served (the appVersion answer's downloadUrl). */
    public String latestDownloadUrl = "";

    /**
     * An anchor's gift wall, from the gifts sent to him (in a month, "yyyy-MM", or ever when null): gift id -> its
     * namer's uid (who sent the most of it; the first to reach that count on a tie). A gift with a namer is lit.
     */
    private Map<Integer, Long> giftWallNamers(long anchor, String month) {
        Map<Integer, Map<Long, Long>> counts = new LinkedHashMap<>();
        for (long[] g : giftLog) {
            String sent = java.time.Instant.ofEpochMilli(g[3]).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
            if (g[1] == anchor && (month == null || sent.startsWith(month))) {
                counts.computeIfAbsent((int) g[4], k -> new LinkedHashMap<>()).merge(g[0], g[5], Long::sum);
            }
        }
        Map<Integer, Long> namers = new LinkedHashMap<>();
        counts.forEach((gid, bySender) -> namers.put(gid, Collections.max(bySender.entrySet(), Map.Entry.comparingByValue()).getKey()));
        return namers;
    }

    /** Uids by how many gifts of the anchor's wall they named, most first. */
    private List<Long> giftWallNamerRank(long anchor, String month) {
        Map<Long, Integer> named = new LinkedHashMap<>();
        giftWallNamers(anchor, month).values().forEach(uid -> named.merge(uid, 1, Integer::sum));
        List<Long> uids = new ArrayList<>(named.keySet());
        uids.sort((a, b) -> named.get(b) - named.get(a));
        return uids;
    }

    /** The wall's header (bean CardInfoIndexBean): the anchor, coins received, lit count, rank among anchors, namers. */
    private Object giftWallCard(Call c) {
        User anchor = byUid.get(c.num("anchor_id"));
        if (anchor == null) {
            return fail(404, "主播不存在");
        }
        int lit = giftWallNamers(anchor.uid, null).size();
        long behind = byUid.values().stream().filter(u -> giftWallNamers(u.uid, null).size() > lit).count();
        List<Map<String, Object>> namers = new ArrayList<>();
        giftWallNamerRank(anchor.uid, null).forEach(uid -> namers.add(Map.of("headimage", "")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", String.valueOf(giftLog.stream().filter(g -> g[1] == anchor.uid).mapToLong(g -> g[2]).sum()));
        m.put("userrank", namers);
        m.put("nickname", anchor.nickname);
        m.put("headimage", "");
        m.put("anchorrank", lit > 0 ? behind + 1 : 0);
        m.put("lightTotalNum", lit);
        return ok(m);
    }

    /** The catalogue's lit or unlit gifts on an anchor's wall (bean GiftLightBaseBean), pages of 100. */
    private Object giftWallList(Call c, boolean lit) {
        Map<Integer, Long> namers = giftWallNamers(c.num("anchor_id"), null);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift g : gifts.values()) {
            if (namers.containsKey(g.gid) == lit) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("gid", g.gid);
                m.put("giftname", g.name);
                m.put("headimage", "");
                m.put("is_light", lit ? 1 : 0);
                list.add(m);
            }
        }
        int from = (int) Math.min(list.size(), (Math.max(1, c.num("page")) - 1) * 100);
        return ok(Map.of("total", gifts.size(), "list", list.subList(from, Math.min(list.size(), from + 100))));
    }

    /** The anchor's intimacy rank of a month (bean GiftWallRankBean): who named most of his gifts, pages of 20. */
    private Object giftWallSweetRank(Call c) {
        long anchor = c.num("anchor_id");
        Map<Integer, Long> namers = giftWallNamers(anchor, c.get("month"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : giftWallNamerRank(anchor, c.get("month"))) {
            User u = byUid.get(uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("anchor_id", uid);
            m.put("nickname", u.nickname);
            m.put("headimage", "");
            m.put("naming_num", String.valueOf(namers.values().stream().filter(n -> n == uid).count()));
            m.put("rid", u.rid.isEmpty() ? 0 : Integer.parseInt(u.rid));
            m.put("status", 0);
            list.add(m);
        }
        int from = (int) Math.min(list.size(), (Math.max(1, c.num("page")) - 1) * 20);
        return ok(list.subList(from, Math.min(list.size(), from + 20)));
    }

    /** Guards bought: {guard uid, anchor uid, end time in s}. */
    private final List<long[]> guards = new ArrayList<>();

    /** Seeds a guard an account bought for an anchor, running until endtime (s) (the backend's data). */
    public synchronized void addGuard(String accountname, String anchorAccount, long endtime) {
        guards.add(new long[]{byAccount.get(accountname).uid, byAccount.get(anchorAccount).uid, endtime});
    }

    /** The anchors the caller guards (bean GuardItem): the anchor, his room, the guard's end. */
    private Object myGuards(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long[] g : guards) {
            if (g[0] == c.user.uid) {
                User anchor = byUid.get(g[1]);
                Room room = anchor.rid.isEmpty() ? null : rooms.get(Long.parseLong(anchor.rid));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(anchor.uid));
                m.put("anchor_nickname", anchor.nickname);
                m.put("headimage", "");
                m.put("rid", anchor.rid);
                m.put("room_type", String.valueOf(room == null ? 0 : room.roomType));
                m.put("anchor_isplay", room != null && room.live ? "1" : "0");
                m.put("endtime", g[2]);
                m.put("is_expire", g[2] < System.currentTimeMillis() / 1000 ? 1 : 0);
                m.put("gid", "1");
                m.put("userExp", "0");
                m.put("limit_exp", "0");
                list.add(m);
            }
        }
        return ok(list);
    }

    /** The voice signature page's prompts to read (bean GetRankVoiceBean keys: title, desc, music_name). */
    public final List<Map<String, Object>> voicePrompts = new ArrayList<>();
    /** Voice signatures by uid (profile keys: voice_signature_url, voice_duration, voice_status 1 = awaiting review). */
    public final Map<Long, Map<String, Object>> voiceSignatures = new HashMap<>();

    /** Keeps a voice signature whose file the caller uploaded (its URL names an upload of the caller's). */
    private Object addVoiceSignature(Call c) {
        boolean uploaded = uploads.stream().anyMatch(u -> u.owner == c.user && c.get("voice_url").endsWith("/" + u.key));
        if (!uploaded || c.num("voice_duration") <= 0) {
            return fail(400, "语音签名上传失败");
        }
        voiceSignatures.put(c.user.uid, Map.of("voice_signature_url", c.get("voice_url"),
                "voice_duration", c.get("voice_duration"), "voice_status", 1));
        return ok(null);
    }

    // ---- first recharge (promos)

    /**
     * The first-recharge offer's tiers, cheapest first (bean FirstRechangeNewBean keys: price and before_price
     * in yuan, tmsg, list: three days of gifts {desc, pic, typeMsg}).
     */
    public final List<Map<String, Object>> firstRechargeTiers = new ArrayList<>();
    /** The first credit each account got (coins): it makes the account charged and picks its tier. */
    private final Map<Long, Long> firstCredits = new HashMap<>();
    /** The days each charged account drew its first-recharge gifts on, oldest first. */
    private final Map<Long, List<java.time.LocalDate>> firstRechargeDraws = new HashMap<>();

    /** The tier a first credit reached (100 coins a yuan): the dearest it pays in full, else the cheapest. */
    private Map<String, Object> paidTier(User u) {
        Map<String, Object> paid = firstRechargeTiers.isEmpty() ? null : firstRechargeTiers.get(0);
        for (Map<String, Object> tier : firstRechargeTiers) {
            if (((Number) tier.get("price")).longValue() * 100 <= firstCredits.get(u.uid)) {
                paid = tier;
            }
        }
        return paid;
    }

    /** 1 never charged, 2 a day's gifts to draw, 3 drawn today, 4 all three days drawn. */
    private int firstRechargeStatus(User u) {
        List<java.time.LocalDate> draws = firstRechargeDraws.getOrDefault(u.uid, List.of());
        if (!firstCredits.containsKey(u.uid)) {
            return 1;
        }
        return draws.size() == 3 ? 4 : draws.contains(java.time.LocalDate.now()) ? 3 : 2;
    }

    /** The offer for the caller (bean FirstRechangeNewDataBean keys); d0..d2: 1 drawn, 0 not yet (2, missed, never comes: days are drawn in turn). */
    private Map<String, Object> firstRechargeList(User u) {
        int status = firstRechargeStatus(u);
        int drawn = firstRechargeDraws.getOrDefault(u.uid, List.of()).size();
        int[] days = new int[3];
        for (int d = 0; d < 3; d++) {
            days[d] = d < drawn ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("btnmsg", status == 3 ? "明日领取" : "");
        m.put("d0", days[0]);
        m.put("d1", days[1]);
        m.put("d2", days[2]);
        m.put("list", firstRechargeTiers);
        Map<String, Object> tier = status == 1 ? null : paidTier(u);
        m.put("paylevel", tier == null ? 0 : tier.get("price"));
        m.put("status", status);
        m.put("taskday", drawn);
        m.put("content", "首次充值后连续3天每天领取一份奖励");
        return m;
    }

    /** Draws the next day's gifts of the tier the first credit reached into the caller's props, once a day. */
    @SuppressWarnings("unchecked")
    private Object drawFirstRechargeGifts(Call c) {
        int status = firstRechargeStatus(c.user);
        if (status != 2 || firstRechargeTiers.isEmpty()) {
            return fail(4500, status == 1 ? "首充后才能领取" : status == 2 ? "首充活动未开启" : "今日奖励已领取");
        }
        List<java.time.LocalDate> draws = firstRechargeDraws.computeIfAbsent(c.user.uid, k -> new ArrayList<>());
        List<List<Map<String, Object>>> days = (List<List<Map<String, Object>>>) paidTier(c.user).get("list");
        for (Map<String, Object> gift : days.get(draws.size())) {
            c.user.stock.add(new LinkedHashMap<>(Map.of("name", gift.get("desc"), "stocktype", 1, "isactive", 0,
                    "deadLine", java.time.LocalDate.now().plusDays(7).toString())));
        }
        draws.add(java.time.LocalDate.now());
        return ok(null);
    }

    // ---- blind box (promos)

    /** What a blind box costs (coins). */
    public long blindBoxPrice;
    /** The blind box's prizes, each as likely: {desc, bigImg}. */
    public final List<Map<String, Object>> blindBoxPrizes = new ArrayList<>();

    /** Takes the price and puts a prize drawn from the pool into the buyer's props (bean PassCheckBuy keys: desc, giftInfo {bigImg}). */
    private Object buyBlindBox(Call c) {
        if (blindBoxPrizes.isEmpty()) {
            return fail(STOCK_TOO_LOW, "盲盒已售罄");
        }
        if (c.user.money < blindBoxPrice) {
            return fail(STORE_BALANCE_TOO_LOW, "余额不足，请先充值");
        }
        c.user.money -= blindBoxPrice;
        Map<String, Object> prize = blindBoxPrizes.get(new java.util.Random().nextInt(blindBoxPrizes.size()));
        c.user.stock.add(new LinkedHashMap<>(Map.of("name", prize.get("desc"), "stocktype", 1, "isactive", 0,
                "deadLine", java.time.LocalDate.now().plusDays(7).toString())));
        return ok(Map.of("desc", prize.get("desc"), "giftInfo", Map.of("bigImg", prize.get("bigImg"))));
    }

    // ---- voice rooms' mic seats

    /** What the guest (VIP) seat costs, in coins. */
    public long vipSeatPrice = 20000;
    /** Seats taken: rid -> mic number (0 the host's seat) -> uid. */
    private final Map<Long, Map<Integer, Long>> micSeats = new HashMap<>();
    /** Requests the anchor accepted, waiting for the user's report: rid -> uid -> mic number. */
    private final Map<Long, Map<Long, Integer>> micAccepted = new HashMap<>();
    /** Delivers a server packet to one user's chat clients in a room: (rid, uid, packet). */
    private UserPush userPush = (rid, uid, packet) -> { };

    public interface UserPush {
        void send(String rid, long uid, String packet);
    }

    public synchronized void setUserPush(UserPush userPush) {
        this.userPush = userPush;
    }

    /** Who sits on a room's seats: mic number -> uid. */
    public synchronized Map<Integer, Long> micSeats(long rid) {
        return new HashMap<>(micSeats.getOrDefault(rid, Map.of()));
    }

    /** Seats a user on a mic (the backend's data, e.g. a guest already on mic). */
    public synchronized void seat(Room room, int micNum, String accountname) {
        micSeats.computeIfAbsent(room.rid, k -> new HashMap<>()).put(micNum, byAccount.get(accountname).uid);
    }

    /** The room's anchor and the hosts the guild set manage its seats. */
    private boolean managesVoiceRoom(Room room, User user) {
        return room.anchor == user || roomHosts.getOrDefault(room.rid, Set.of()).contains(user.uid);
    }

    /** A voice-link packet (msgid 212) of the server; body keys as ChatMessage reads them for the type. */
    private static String micPacket(long rid, Map<String, Object> body) {
        return new com.google.gson.Gson().toJson(Map.of("msghead", Map.of("msgid", 212, "uid", "0", "rid", rid,
                "transmode", 1), "msgbody", body));
    }

    /** The guest seat (bean VoiceTokenResult: vipUid 0 while free, vipMoney its price, myMoney the caller's coins). */
    private Object vipSeat(Call c) {
        if (!rooms.containsKey(c.num("rid"))) {
            return fail(NO_SUCH_ROOM, "");
        }
        return ok(Map.of("vipUid", 0, "nickname", "", "headimage", "", "endTime", 0, "vipMoney", vipSeatPrice,
                "myMoney", c.user == null ? 0 : c.user.money));
    }

    /** The anchor (or a host) accepts a request: it leaves the queue and the user hears of it (type 19, uid, micNum). */
    private Object acceptMicRequest(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        if (!managesVoiceRoom(room, c.user)) {
            return fail(NO_RIGHT, "只有房主或者主持人才能同意连麦");
        }
        long uid = c.num("uid");
        Integer mic = micRequests.getOrDefault(room.rid, new HashMap<>()).remove(uid);
        if (mic == null) {
            return fail(NO_SUCH_ROOM, "连麦申请不存在");
        }
        micAccepted.computeIfAbsent(room.rid, k -> new HashMap<>()).put(uid, mic);
        userPush.send(String.valueOf(room.rid), uid, micPacket(room.rid, Map.of("type", 19, "rid", room.rid, "uid", uid,
                "micNum", mic)));
        return ok(null);
    }

    /** The host goes live on the host's seat (mic 0); the report that follows takes it. */
    private Object hostLive(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_ROOM, "房间不存在");
        }
        if (!managesVoiceRoom(room, c.user)) {
            return fail(NO_RIGHT, "只有房主或者主持人才能上主持位");
        }
        micAccepted.computeIfAbsent(room.rid, k -> new HashMap<>()).put(c.user.uid, 0);
        return ok(null);
    }

    /** The engine's result of going on mic: actRes 6 takes the accepted seat and the room hears of it (type 1). */
    private Object takeSeat(Call c, boolean host) {
        Room room = rooms.get(c.num("rid"));
        Integer mic = room == null ? null : micAccepted.getOrDefault(room.rid, new HashMap<>()).get(c.user.uid);
        if (mic == null || host != (mic == 0)) {
            return fail(402, "连麦申请非通过状态");
        }
        micAccepted.get(room.rid).remove(c.user.uid);
        if (c.num("actRes") != 6) {
            return ok(null);
        }
        Map<Integer, Long> seats = micSeats.computeIfAbsent(room.rid, k -> new HashMap<>());
        seats.values().remove(c.user.uid);
        seats.put(mic, c.user.uid);
        roomPush.accept(String.valueOf(room.rid), micPacket(room.rid, Map.of("type", 1, "rid", room.rid, "actRes", 6,
                "srcuid", c.user.uid, "srcMicNum", mic, "srcNickname", String.valueOf(c.user.nickname))));
        return ok(null);
    }

    /** The user left the mic: the seat is free and the room hears of it (type 21, srcuid, dstuid the one who acted). */
    private Object leaveSeat(Call c) {
        Room room = rooms.get(c.num("rid"));
        Map<Integer, Long> seats = room == null ? null : micSeats.get(room.rid);
        if (seats == null || !seats.values().remove(c.user.uid)) {
            return fail(402, "用户连麦数据不存在");
        }
        roomPush.accept(String.valueOf(room.rid), micPacket(room.rid, Map.of("type", 21, "rid", room.rid,
                "srcuid", c.user.uid, "dstuid", c.user.uid)));
        return ok(null);
    }

    // ---- room panels (panels)

    /**
     * The guard types on sale (bean GuardList keys: gid, name, icon_list, year_icon_list, buy_time_list
     * [{type (months), money, pre_price, labelstr, message, is_old_user, timeLimit}]).
     */
    public final List<Map<String, Object>> guardTypes = new ArrayList<>();

    /**
     * Buys a guard of type gid for an anchor for "month" months (the buy_time_list entry of that type) from the
     * balance; the guard runs on from the one the buyer holds for that anchor, or from now.
     */
    @SuppressWarnings("unchecked")
    private synchronized Object buyGuard(Call c) {
        User anchor = byUid.get(c.num("anchor_uid"));
        for (Map<String, Object> type : guardTypes) {
            if (!String.valueOf(c.num("gid")).equals(type.get("gid")) || anchor == null) {
                continue;
            }
            for (Map<String, Object> price : (List<Map<String, Object>>) type.get("buy_time_list")) {
                if (((Number) price.get("type")).longValue() != c.num("month")) {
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
                long now = System.currentTimeMillis() / 1000;
                long[] held = guards.stream().filter(g -> g[0] == c.user.uid && g[1] == anchor.uid && g[2] > now)
                        .findFirst().orElse(null);
                if (held == null) {
                    held = new long[]{c.user.uid, anchor.uid, now};
                    guards.add(held);
                }
                held[2] += c.num("month") * 30 * 86400;
                return ok(List.of(Map.of("money", c.user.money, "tokencoin", c.user.tokencoin)));
            }
        }
        return fail(404, anchor == null ? "主播不存在" : "商品不存在");
    }

    /** The songs each room's anchor sings, by room id (bean PlaySongEntity keys: id, name, original). */
    private final Map<Long, List<Map<String, Object>>> songs = new HashMap<>();
    /** The songs requested in each room, oldest first (bean SongEntity keys: nickname, songname, original, status, time). */
    private final Map<Long, List<Map<String, Object>>> songRequests = new HashMap<>();
    /** What requesting a song costs (coins). */
    public long songPrice;
    /** A song request the balance can't pay. */
    public static final int SONG_BALANCE_TOO_LOW = 4255;
    public static final int NO_SUCH_SONG_ROOM = 4250;

    /** A song the room's anchor sings (the backend's data); returns its id. */
    public synchronized String addSong(String rid, String name, String original) {
        List<Map<String, Object>> list = songs.computeIfAbsent(Long.parseLong(rid), k -> new ArrayList<>());
        String id = rid + "-" + (list.size() + 1);
        list.add(Map.of("id", id, "name", name, "original", original));
        return id;
    }

    /** Requests one of the anchor's songs (id) or one named by the viewer (name, original) for the price; it waits as status 1. */
    private Object buySong(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null) {
            return fail(NO_SUCH_SONG_ROOM, "");
        }
        Map<String, Object> song = songs.getOrDefault(room.rid, List.of()).stream()
                .filter(m -> m.get("id").equals(c.get("id"))).findFirst()
                .orElse(Map.of("name", c.get("name"), "original", c.get("original")));
        if (((String) song.get("name")).isEmpty()) {
            return fail(400, "");
        }
        if (c.user.money < songPrice) {
            return fail(SONG_BALANCE_TOO_LOW, "");
        }
        c.user.money -= songPrice;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nickname", c.user.nickname);
        m.put("songname", song.get("name"));
        m.put("original", song.get("original"));
        m.put("toname", c.get("toname"));
        m.put("status", "1");
        m.put("time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
        songRequests.computeIfAbsent(room.rid, k -> new ArrayList<>()).add(m);
        return ok(null);
    }

    /** The amounts a gift reminder can be set to, as shown (e.g. "1000币"). */
    public final List<String> giftRemindAmounts = new ArrayList<>();
    /** The anniversary race's page (bean TenYearsMainBean keys: defaultIndex, tabBgColor, tabBgUrl, tab_mask_url, tabs [{index, tab_name, url, pic_n, pic_s, start_date, end_date}]). */
    public final Map<String, Object> tenYearRace = new LinkedHashMap<>();

    /** A banner the backend shows in a room that opens the room's anniversary panel on its tab (index). */
    public synchronized void addRoomTabBanner(String rid, String name, int tabId) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("activity_name", name);
        banner.put("posterbg", domains.get("resourceUrl") + "/banner/" + name + ".png");
        banner.put("newOpenType", 4);
        banner.put("tab_id", tabId);
        roomBanners.computeIfAbsent(Long.parseLong(rid), k -> new ArrayList<>()).add(banner);
    }

    /** The winners of drawn lucky bags, by bag id (bean LuckyBagLotteryInfo keys: uid, nickname, prizeName, prizeNum). */
    private final Map<String, List<Map<String, Object>>> luckyBagWinners = new LinkedHashMap<>();

    /** Draws a room's lucky bag now (the backend's draw): the account wins prizeNum of the prize; the bag leaves the room. */
    public synchronized void drawLuckyBag(String bagId, String winnerAccount, String prizeName, int prizeNum) {
        for (Object[] bag : luckyBags) {
            if (bag[1].equals(bagId)) {
                bag[2] = System.currentTimeMillis();
            }
        }
        User winner = byAccount.get(winnerAccount);
        luckyBagWinners.computeIfAbsent(bagId, k -> new ArrayList<>()).add(Map.of("uid", String.valueOf(winner.uid),
                "nickname", winner.nickname, "prizeName", prizeName, "prizeNum", String.valueOf(prizeNum)));
    }

    /** The winners of the room's bags named in ids (comma-separated). */
    private Object luckyBagWinners(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] bag : luckyBags) {
            if ((long) bag[0] == c.num("rid") && List.of(c.get("ids").split(",")).contains((String) bag[1])) {
                list.addAll(luckyBagWinners.getOrDefault((String) bag[1], List.of()));
            }
        }
        return ok(list);
    }

    // ---- promos, floating play, help (misc)

    /** The recharge welfare bag offered to accounts that never charged (pack_f6_rechage or pack_f100_rechage), or null. */
    public String welfareBagType;
    /** The service agents the help page lists (bean ServiceAgentInfo keys: title, comment, phone, qq, qidianUrl, isUseQidian). */
    public final List<Map<String, Object>> serviceAgents = new ArrayList<>();
    /** The new-user gift pack (bean NewUserGiftOpenDataBean keys: name, url, content). */
    public final List<Map<String, Object>> newUserPack = new ArrayList<>();
    /** The accounts that drew the new-user pack (uids). */
    private final Set<Long> newUserPackDrawn = new LinkedHashSet<>();

    /** Puts the new-user pack into the props of an account that never charged, once. */
    private Object drawNewUserPack(Call c) {
        if (firstCredits.containsKey(c.user.uid)) {
            return fail(401, "新人礼包已失效");
        }
        if (!newUserPackDrawn.add(c.user.uid)) {
            return fail(400, "新人礼包已领取");
        }
        for (Map<String, Object> gift : newUserPack) {
            c.user.stock.add(new LinkedHashMap<>(Map.of("name", gift.get("name"), "stocktype", 1, "isactive", 0,
                    "deadLine", java.time.LocalDate.now().plusDays(7).toString())));
        }
        return ok(newUserPack);
    }

    // ---- party: celebration party, room wish

    /** Rooms holding a celebration party: their wish score (coins given to the anchor since it began). */
    public final Map<Long, Long> partyScores = new LinkedHashMap<>();
    /** The wish score each party level needs more than the one before. */
    public long partyLevelScore = 1000;
    /** Anchors' wishes: room → gift id → {wished, given so far}. */
    public final Map<Long, Map<Integer, long[]>> wishes = new LinkedHashMap<>();

    /** The party's progress (bean CelebrationBean); no party gives no celebration type. */
    private Map<String, Object> partyScore(long rid) {
        Map<String, Object> m = new LinkedHashMap<>();
        Long score = partyScores.get(rid);
        if (score == null) {
            m.put("celebration_type", 0);
            return m;
        }
        m.put("celebration_type", 1);
        m.put("level", (int) (score / partyLevelScore) + 1);
        m.put("wish_score", String.valueOf(score));
        m.put("last_score", String.valueOf(partyLevelScore - score % partyLevelScore));
        m.put("task_config", new ArrayList<>());
        m.put("url", "");
        return m;
    }

    /** The anchor's wish (bean WishData): the wished gifts with what has been given of each. */
    private Map<String, Object> wishData(long rid) {
        List<Map<String, Object>> list = new ArrayList<>();
        wishes.getOrDefault(rid, Map.of()).forEach((gid, n) -> list.add(Map.of("gid", String.valueOf(gid),
                "set_num", n[0], "send_num", Math.min(n[0], n[1]))));
        Room room = rooms.get(rid);
        Map<String, Object> wishInfo = Map.of("giftList", list, "nick_name", room == null ? "" : room.anchor.nickname,
                "wish_think", "");
        return new LinkedHashMap<>(Map.of("wishInfo", wishInfo, "helpInfo", Map.of()));
    }

    /** A gift to the room's anchor counts toward the party's score and the anchor's wish; each change is pushed. */
    private void partyGift(Room room, User receiver, Gift gift, long count) {
        if (receiver != room.anchor) {
            teamPkGift(room, receiver, count * gift.price);
            return;
        }
        if (partyScores.containsKey(room.rid)) {
            partyScores.merge(room.rid, count * gift.price, Long::sum);
            Map<String, Object> body = partyScore(room.rid);
            body.put("type", 2000);
            roomPush.accept(String.valueOf(room.rid), new com.google.gson.Gson().toJson(Map.of(
                    "msghead", Map.of("msgid", 535, "rid", room.rid, "transmode", 1), "msgbody", body)));
        }
        long[] wish = wishes.getOrDefault(room.rid, Map.of()).get(gift.gid);
        if (wish != null) {
            wish[1] += count;
            Map<String, Object> body = wishData(room.rid);
            body.put("type", 1);
            body.put("wish_info_five", List.of());
            body.put("uid", String.valueOf(room.anchor.uid));
            roomPush.accept(String.valueOf(room.rid), new com.google.gson.Gson().toJson(Map.of(
                    "msghead", Map.of("msgid", 223, "rid", room.rid, "transmode", 1), "msgbody", body)));
        }
    }

    // ---- party: the voice room's team PK (game 2)

    /** A voice room's team PK: its status (1 open, 2 running, 3 result shown), topic, end time (s) and team scores. */
    public static final class TeamPk {
        public int status;
        public String topic = "";
        public long overTime;
        public long red;
        public long blue;
    }

    /** Voice rooms' team PKs by room. */
    public final Map<Long, TeamPk> teamPks = new LinkedHashMap<>();

    /**
     * The room's host opens (1) or starts (2) a round of gameLen minutes, or ends it (0): a round that is open or
     * running ends with its result (1 red won, 2 blue won, 0 a draw), a shown result closes the game; each pushed
     * to the room (chat msgid 212, type 41).
     */
    private Object setTeamPk(Call c) {
        Room room = rooms.get(c.num("rid"));
        if (room == null || c.user != room.anchor) {
            return fail(NO_SUCH_ROOM, "");
        }
        long now = System.currentTimeMillis() / 1000;
        int status = (int) c.num("status");
        TeamPk pk = teamPks.computeIfAbsent(room.rid, k -> new TeamPk());
        Map<String, Object> body = new LinkedHashMap<>();
        if (status == 1 || status == 2) {
            if (status == 1) {
                pk.topic = c.get("topic") == null ? "" : c.get("topic");
                pk.red = 0;
                pk.blue = 0;
            }
            pk.status = status;
            pk.overTime = now + c.num("gameLen") * 60;
            body.put("topic", pk.topic);
            body.put("overTime", pk.overTime);
            body.put("currentTime", now);
        } else if (pk.status == 1 || pk.status == 2) {
            pk.status = 3;
            body.put("pkResult", pk.red > pk.blue ? 1 : pk.blue > pk.red ? 2 : 0);
        } else {
            teamPks.remove(room.rid);
            pk.status = 0;
        }
        body.put("gameStatus", pk.status);
        pushVoice(room, 41, body);
        return ok(null);
    }

    /** A gift to a seated user of a room whose round is open or running counts for the seat's team (pushed as type 42). */
    private void teamPkGift(Room room, User receiver, long coins) {
        TeamPk pk = teamPks.get(room.rid);
        // mic numbers below 5 play for the red team, the others for the blue one
        Integer mic = micSeats.getOrDefault(room.rid, Map.of()).entrySet().stream()
                .filter(e -> e.getValue() == receiver.uid).map(Map.Entry::getKey).findFirst().orElse(null);
        if (pk == null || mic == null || (pk.status != 1 && pk.status != 2)) {
            return;
        }
        if (mic < 5) {
            pk.red += coins;
        } else {
            pk.blue += coins;
        }
        pushVoice(room, 42, new LinkedHashMap<>(Map.of("redScore", pk.red, "blueScore", pk.blue, "pkResult", 0)));
    }

    /** A voice-room message (chat msgid 212) of the given type to the room. */
    private void pushVoice(Room room, int type, Map<String, Object> body) {
        body.put("type", type);
        body.put("rid", room.rid);
        roomPush.accept(String.valueOf(room.rid), new com.google.gson.Gson().toJson(Map.of(
                "msghead", Map.of("msgid", 212, "rid", room.rid, "transmode", 1), "msgbody", body)));
    }

    // ---- party: confession

    /** A room's confession: when its blessing time ends (epoch seconds) and who has blessed it. */
    public static final class Confession {
        public long end;
        public final Set<Long> blessed = new LinkedHashSet<>();
    }

    /** Rooms holding a confession. */
    public final Map<Long, Confession> confessions = new LinkedHashMap<>();

    /** The room's confession (bean WorShipInfoBean): seconds left, whether this user has blessed it (is_bless 1). */
    private Object confessionInfo(Call c) {
        Room room = rooms.get(c.num("rid"));
        Confession confession = confessions.get(c.num("rid"));
        if (room == null || confession == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(room.anchor.uid));
        m.put("over_second", Math.max(0, confession.end - System.currentTimeMillis() / 1000));
        m.put("is_bless", c.user != null && confession.blessed.contains(c.user.uid) ? 1 : 0);
        return m;
    }

    /** Blesses the room's confession, once a user, while its time runs. */
    private Object bless(Call c) {
        Confession confession = confessions.get(c.num("rid"));
        if (confession == null || confession.end <= System.currentTimeMillis() / 1000) {
            return fail(NO_SUCH_ROOM, "表白已结束");
        }
        if (!confession.blessed.add(c.user.uid)) {
            return fail(STOCK_TOO_LOW, "已经送过祝福了");
        }
        Map<String, Object> answer = ok(null);
        answer.put("message", "祝福已送出");
        return answer;
    }

    // ---- anchor PK invitations (pk)

    /** How long the punishment stage after a won or lost PK lasts, in seconds (the backend's setting). */
    public int pkPunishSeconds = 60;
    /** Invitations waiting for an answer, by pkid. */
    private final Map<String, PkInvite> pkInvites = new HashMap<>();

    private static final class PkInvite {
        final Room from;
        final Room to;
        final int type;

        PkInvite(Room from, Room to, int type) {
            this.from = from;
            this.to = to;
            this.type = type;
        }
    }

    /** A live room whose anchor is not in a PK. */
    private boolean pkFree(Room room) {
        return room != null && room.live && !pks.containsKey(room.rid);
    }

    /** The live anchors the user follows (bean FrienfListTembean; canInvite 1 while not in a PK). */
    private List<Map<String, Object>> pkFriends(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.live && room.anchor != user && user.follows.contains(room.anchor.uid)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(room.anchor.uid));
                m.put("rid", String.valueOf(room.rid));
                m.put("nickname", room.anchor.nickname);
                m.put("headimage", "");
                m.put("canInvite", pkFree(room) ? 1 : 0);
                list.add(m);
            }
        }
        return list;
    }

    /** An invite from the caller's live room to the room rid: the invited room gets it (chat msgid 92, gepktype 1). */
    private Object sendPkInviteTo(Call c) {
        Room from = rooms.get(parse(c.user.rid));
        Room to = rooms.get(c.num("rid"));
        if (!pkFree(from)) {
            return fail(NO_RIGHT, "您正在进行PK");
        }
        if (!pkFree(to) || to == from) {
            return fail(NO_RIGHT, "对方暂时无法PK");
        }
        String pkid = String.valueOf(++pkIds);
        int type = (int) c.num("type");
        pkInvites.put(pkid, new PkInvite(from, to, type));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("gepktype", 1);
        body.put("type", String.valueOf(type));
        body.put("pkid", pkid);
        body.put("srcnickname", from.anchor.nickname);
        body.put("srcheadimage", "");
        pushTo(to, 92, body);
        return ok(null);
    }

    /** The invited anchor answers: the inviter's room hears it (msgid 93, type 1 accepted, 2 refused); accepted, the PK starts. */
    private Object answerPkInvite(Call c, boolean accept) {
        PkInvite invite = pkInvites.get(c.get("pkid"));
        if (invite == null || invite.to.anchor != c.user) {
            return fail(NO_RIGHT, "邀请已失效");
        }
        pkInvites.remove(c.get("pkid"));
        pushTo(invite.from, 93, Map.of("type", accept ? "1" : "2"));
        if (accept && pkFree(invite.from) && pkFree(invite.to)) {
            Pk pk = new Pk(c.get("pkid"));
            pk.type = invite.type;
            pk.seconds = pkSeconds;
            pk.totals.put(invite.from, 0L);
            pk.totals.put(invite.to, 0L);
            pks.put(invite.from.rid, pk);
            pks.put(invite.to.rid, pk);
            pushPk(pk);
            pkTimer.schedule(() -> endPk(pk), pkSeconds, java.util.concurrent.TimeUnit.SECONDS);
        }
        return ok(null);
    }

    private void pushTo(Room room, int msgid, Map<String, Object> body) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("msgid", msgid);
        head.put("rid", room.rid);
        head.put("transmode", 1);
        Map<String, Object> packet = new LinkedHashMap<>();
        packet.put("msghead", head);
        packet.put("msgbody", body);
        roomPush.accept(String.valueOf(room.rid), new com.google.gson.Gson().toJson(packet));
    }

    // ---- chat-mode PK teams (pk)

    /** Teams forming for a chat-mode PK, by their creator's uid; and the invites to them (invited uid -> creator uid). */
    private final Map<Long, PkTeam> pkTeams = new HashMap<>();
    private final Map<Long, Set<Long>> teamInvites = new HashMap<>();

    private static final class PkTeam {
        final User creator;
        final List<User> members = new ArrayList<>();
        int duration = 10;

        PkTeam(User creator) {
            this.creator = creator;
            members.add(creator);
        }
    }

    /** The team the user is in, else a new one the user creates. */
    private PkTeam pkTeam(User user) {
        for (PkTeam team : pkTeams.values()) {
            if (team.members.contains(user)) {
                return team;
            }
        }
        PkTeam team = new PkTeam(user);
        pkTeams.put(user.uid, team);
        return team;
    }

    /** Bean TeamInfo: creator, duration, the members' uids and list. */
    private Map<String, Object> teamInfo(PkTeam team) {
        List<Map<String, Object>> users = new ArrayList<>();
        StringBuilder uids = new StringBuilder();
        for (User u : team.members) {
            users.add(Map.of("uid", u.uid, "rid", parse(u.rid), "nickname", u.nickname, "headimage", ""));
            uids.append(uids.length() > 0 ? "," : "").append(u.uid);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("teamId", String.valueOf(team.creator.uid));
        m.put("createUid", team.creator.uid);
        m.put("duration", team.duration);
        m.put("status", 0);
        m.put("uids", uids.toString());
        m.put("userList", users);
        return m;
    }

    /** Invites a live anchor to the caller's team: its room gets the invite (msgid 230, sockType 301); data keyed by the uid. */
    private Object sendTeamInvite(Call c) {
        PkTeam team = pkTeam(c.user);
        long dst = c.num("dstUids");
        User to = null;
        for (Room room : rooms.values()) {
            if (room.anchor.uid == dst && pkFree(room)) {
                to = room.anchor;
            }
        }
        if (to == null) {
            return ok(Map.of(String.valueOf(dst), Map.of("message", "对方暂时无法PK")));
        }
        teamInvites.computeIfAbsent(dst, k -> new LinkedHashSet<>()).add(team.creator.uid);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sockType", 301);
        body.put("createUid", team.creator.uid);
        body.put("srcUid", String.valueOf(c.user.uid));
        body.put("srcNickname", c.user.nickname);
        body.put("srcHeadimage", "");
        body.put("teamId", String.valueOf(team.creator.uid));
        pushTo(rooms.get(parse(to.rid)), 230, body);
        return ok(Map.of(String.valueOf(dst), Map.of("message", "邀请已发送")));
    }

    /** The invited anchor joins the inviter's team. */
    private Object acceptTeamInvite(Call c) {
        long creator = c.num("dstUid");
        if (!teamInvites.getOrDefault(c.user.uid, Set.of()).remove(creator) || !pkTeams.containsKey(creator)) {
            return fail(NO_RIGHT, "邀请已失效");
        }
        pkTeams.get(creator).members.add(c.user);
        return ok(null);
    }

    /** The creator starts the team's chat-mode PK (type 81, three or more anchors): every member's room gets the PK data. */
    private Object startTeamPk(Call c) {
        PkTeam team = pkTeams.get(c.user.uid);
        if (team == null || team.members.size() < 3) {
            return fail(NO_RIGHT, "人数不足");
        }
        pkTeams.remove(c.user.uid);
        Pk pk = new Pk(String.valueOf(++pkIds));
        pk.type = 81;
        pk.seconds = team.duration * 60L;
        for (User u : team.members) {
            Room room = rooms.get(parse(u.rid));
            pk.totals.put(room, 0L);
            pks.put(room.rid, pk);
        }
        pushPk(pk);
        pkTimer.schedule(() -> endPk(pk), pk.seconds, java.util.concurrent.TimeUnit.SECONDS);
        return ok(null);
    }

    // ---- side totals, shared by the S2 season rank PK (msgid 132) and the 3v3 team PK (msgid 221)

    /** A PK between live rooms whose sides count the coins given to their anchors; every room of it gets its pushes. */
    private abstract class SidePk {
        final int msgid;
        final long seconds;
        final long start = System.currentTimeMillis();
        /** The PK's rooms and the coins given to each room's anchor during the PK. */
        final Map<Room, Long> totals = new LinkedHashMap<>();

        SidePk(int msgid, long seconds) {
            this.msgid = msgid;
            this.seconds = seconds;
        }

        long secondsLeft() {
            return Math.max(0, seconds - (System.currentTimeMillis() - start) / 1000);
        }

        /** The PK's state as the rooms' bean reads it. */
        abstract Map<String, Object> data();
    }

    /** The PK starts at nothing given in each of its rooms; every room gets its state (type 1). */
    private <P extends SidePk> void startSidePk(Map<Long, P> byRoom, P pk, List<Room> rooms) {
        for (Room room : rooms) {
            pk.totals.put(room, 0L);
            byRoom.put(room.rid, pk);
        }
        pushSidePk(pk, 1);
    }

    /** Coins given to a PK room's anchor count for its side; every room of the PK gets the new totals (type 3). */
    private void sidePkGift(Map<Long, ? extends SidePk> byRoom, Room room, User receiver, long coins) {
        SidePk pk = byRoom.get(room.rid);
        if (pk != null && receiver == room.anchor) {
            pk.totals.merge(room, coins, Long::sum);
            pushSidePk(pk, 3);
        }
    }

    private void pushSidePk(SidePk pk, int type) {
        Map<String, Object> body = new LinkedHashMap<>(pk.data());
        body.put("type", type);
        for (Room room : pk.totals.keySet()) {
            pushTo(room, pk.msgid, body);
        }
    }

    // ---- S2 season rank PK (pk)

    /** Rooms whose anchors take part in the rank PK season (the backend's data). */
    public final Set<Long> rankPkRooms = new LinkedHashSet<>();
    /** Running rank PKs by each of their rooms. */
    private final Map<Long, RankPk> rankPks = new HashMap<>();

    private final class RankPk extends SidePk {
        final String pkid;

        RankPk(String pkid, long seconds) {
            super(132, seconds);
            this.pkid = pkid;
        }

        @Override
        Map<String, Object> data() {
            return rankData(this);
        }
    }

    /**
     * The season matched two live rooms for a rank PK (the backend's matching, seeded): both rooms
     * get its state (chat msgid 132, type 1).
     */
    public synchronized void matchRankPk(Room left, Room right, int seconds) {
        startSidePk(rankPks, new RankPk(String.valueOf(++pkIds), seconds), List.of(left, right));
    }

    /** Bean RankDataInfo of a running rank PK: status 2, the time left, the two sides (TeamListBean). */
    private Map<String, Object> rankData(RankPk pk) {
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Map.Entry<Room, Long> side : pk.totals.entrySet()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("uid", String.valueOf(side.getKey().anchor.uid));
            t.put("rid", String.valueOf(side.getKey().rid));
            t.put("nickname", side.getKey().anchor.nickname);
            t.put("headimage", "");
            t.put("totalprice", side.getValue());
            teams.add(t);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 2);
        m.put("pkid", pk.pkid);
        m.put("remaintTime", pk.secondsLeft());
        m.put("teamList", teams);
        return m;
    }

    // ---- 3v3 team PK (pk)

    /** Running team PKs by each of their rooms. */
    private final Map<Long, AnchorTeamPk> anchorTeamPks = new HashMap<>();

    private final class AnchorTeamPk extends SidePk {
        final List<Room> red;
        final List<Room> blue;

        AnchorTeamPk(List<Room> red, List<Room> blue, long seconds) {
            super(221, seconds);
            this.red = red;
            this.blue = blue;
        }

        @Override
        Map<String, Object> data() {
            return anchorTeamPkData(this);
        }
    }

    /** The backend matched two teams of three live rooms for a team PK (seeded); its first round starts in every room (msgid 221, type 1). */
    public synchronized void matchTeamPk(List<Room> red, List<Room> blue, int seconds) {
        List<Room> rooms = new ArrayList<>(red);
        rooms.addAll(blue);
        startSidePk(anchorTeamPks, new AnchorTeamPk(red, blue, seconds), rooms);
    }

    /** Bean MBLive3V3DataBean: status 3 (the first round), time left, each team's total and members. */
    private Map<String, Object> anchorTeamPkData(AnchorTeamPk pk) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 3);
        m.put("remainTime", pk.secondsLeft());
        m.put("redTotalPrice", teamTotal(pk, pk.red));
        m.put("blueTotalPrice", teamTotal(pk, pk.blue));
        m.put("teamList", List.of(teamMembers(pk, pk.red), teamMembers(pk, pk.blue)));
        return m;
    }

    private long teamTotal(AnchorTeamPk pk, List<Room> team) {
        long sum = 0;
        for (Room room : team) {
            sum += pk.totals.get(room);
        }
        return sum;
    }

    private List<Map<String, Object>> teamMembers(AnchorTeamPk pk, List<Room> team) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : team) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uid", String.valueOf(room.anchor.uid));
            u.put("rid", String.valueOf(room.rid));
            u.put("nickname", room.anchor.nickname);
            u.put("headimage", "");
            u.put("totalPrice", pk.totals.get(room));
            list.add(u);
        }
        return list;
    }

    // ---- chat-mode PK end (pk2)

    /** The backend's clock reaches the end of the PK the room is in (a chat-mode PK lasts minutes). */
    public void timeUp(Room room) {
        Pk pk = pks.get(room.rid);
        if (pk != null) {
            endPk(pk);
        }
    }
}
