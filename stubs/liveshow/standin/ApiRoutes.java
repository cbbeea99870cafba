package liveshow.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * Stand-in for the live-show backend's API logic (part of {@link ApiStandIn}): a small in-memory store
 * of accounts, sessions, SMS codes, rooms and follows, and the paths the app's jobs call, each answer
 * computed from the requests it got. Answers use the backend's envelope {code, message, data}: 200 is
 * success; an empty message lets the app show its own text for the code.
 */
public class ApiRoutes {

    /** Login and register error codes the app knows (login.LoginErrorCode). */
    public static final int ACCOUNT_OR_PASSWORD_EMPTY = 4110;
    public static final int WRONG_PASSWORD = 4111;
    public static final int ACCOUNT_EXISTS = 4113;
    public static final int NO_SUCH_ACCOUNT = 4114;
    public static final int TOKEN_EXPIRED = 4101;

    public static final class User {
        public final long uid;
        public final String accountname;
        public String enpassword;
        public String nickname;
        public String token;
        public int money;
        public int isAnchor;
        public String rid = "";

        User(long uid, String accountname) {
            this.uid = uid;
            this.accountname = accountname;
        }
    }

    public static final class Room {
        public final long rid;
        public final User anchor;
        public String title;
        public String tag;
        public boolean live;
        public int online;

        Room(long rid, User anchor, String title, String tag) {
            this.rid = rid;
            this.anchor = anchor;
            this.title = title;
            this.tag = tag;
        }
    }

    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, User> byAccount = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Room tokens handed out on entering a room: token -> room id. */
    private final Map<String, String> roomTokens = new ConcurrentHashMap<>();
    private final Map<Long, Room> rooms = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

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
    }

    public ApiRoutes() {
        routes.put("/message/msgRegistSend", this::sendSmsCode);
        routes.put("/message/msgFindPwdSend", this::sendSmsCode);
        routes.put("/message/msgBindingSend", this::sendSmsCode);
        routes.put("/oAuth/regLogin/register", this::register);
        routes.put("/oAuth/regLogin/login", this::login);
        routes.put("/message/resetPWD", this::resetPassword);
        routes.put("/index.php/auth/checktoken", c -> c.user == null ? fail(TOKEN_EXPIRED, "") : ok(userJson(c.user)));
        routes.put("/auth/loginout", this::logout);
        routes.put("/user/getuserinfo", c -> c.user == null ? fail(TOKEN_EXPIRED, "") : ok(userJson(c.user)));
        routes.put("/index.php/auth/getRandNickname", c -> ok(Collections.singletonMap("nickname", "user" + (ids.get() + 1))));
        routes.put("/v2/main/getHotRoom", c -> ok(roomList(null)));
        routes.put("/channel/main/channelTag", c -> ok(roomList(c.get("tag"))));
    }

    /** Seeds an anchor account with a room that is live (the backend's data, not an answer). */
    public Room addLiveRoom(String accountname, String nickname, String title, String tag) {
        User anchor = newUser(accountname, "");
        anchor.nickname = nickname;
        anchor.isAnchor = 1;
        Room room = new Room(anchor.uid, anchor, title, tag);
        room.live = true;
        anchor.rid = String.valueOf(room.rid);
        rooms.put(room.rid, room);
        return room;
    }

    /** A token for logging in to a room's gateways (the room socket stand-in checks it). */
    public String issueRoomToken(String rid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        roomTokens.put(token, rid);
        return token;
    }

    public boolean validRoomToken(String rid, String token) {
        return token != null && rid != null && rid.equals(roomTokens.get(token));
    }

    /** The last SMS code sent to a phone number (what the user would read on the phone). */
    public String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    public User account(String accountname) {
        return byAccount.get(accountname);
    }

    /** Paths requested so far, in order. */
    public List<String> requestLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    Object handle(String path, Map<String, String> params, Map<String, String> headers) {
        log.add(path);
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
        synchronized (byAccount) {
            if (byAccount.containsKey(account)) {
                return fail(ACCOUNT_EXISTS, "");
            }
            User user = newUser(account, password);
            return ok(userJson(signIn(user)));
        }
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

    private Object logout(Call c) {
        if (c.user != null) {
            byToken.remove(c.user.token);
            c.user.token = null;
        }
        return ok(null);
    }

    private User newUser(String account, String password) {
        User user = new User(ids.incrementAndGet(), account);
        user.enpassword = password;
        user.nickname = "user" + user.uid;
        byAccount.put(account, user);
        return user;
    }

    private User signIn(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }

    private List<Map<String, Object>> roomList(String tag) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (rooms) {
            for (Room room : rooms.values()) {
                if (room.live && (tag == null || tag.isEmpty() || tag.equals(room.tag))) {
                    list.add(roomJson(room));
                }
            }
        }
        return list;
    }

    static Map<String, Object> roomJson(Room room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rid", room.rid);
        m.put("uid", room.anchor.uid);
        m.put("nickname", room.anchor.nickname);
        m.put("title", room.title);
        m.put("tag", room.tag);
        m.put("online", room.online);
        m.put("isPlay", room.live ? 1 : 0);
        return m;
    }

    static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("accountname", u.accountname);
        m.put("accountid", String.valueOf(u.uid));
        m.put("nickname", u.nickname);
        m.put("phone", u.accountname);
        m.put("token", u.token == null ? "" : u.token);
        m.put("money", u.money);
        m.put("is_anchor", u.isAnchor);
        m.put("rid", u.rid);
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
}
