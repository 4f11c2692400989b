/*
 * Stand-in for the convergence SDK's backend endpoints (served by BackendStandIn): device init
 * (with its notice), sign-in from a channel login string, orders and role reports. Issued user ids,
 * tokens and orders are kept in memory, so unknown users and tokens are refused.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConvergenceApi {

    /** XSDK user tokens this backend accepts in a `utoken=` login string. */
    private static final Map<String, String> channelTokens = new ConcurrentHashMap<>();
    /** Issued user tokens → user id. */
    private static final Map<String, String> userTokens = new ConcurrentHashMap<>();
    /** Orders: order number → the request params. */
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger sequence = new AtomicInteger();
    private static volatile String notice = "OFF";
    private static volatile String noticeUrl = "";

    private ConvergenceApi() {
    }

    static void install(BackendStandIn server) {
        channelTokens.clear();
        userTokens.clear();
        orders.clear();
        sequence.set(0);
        notice = "OFF";
        noticeUrl = "";
        // time/v1/timestamp is shared with the XSDK client: XsdkApi serves it
        server.route("app/v1/devices/init", ConvergenceApi::init);
        server.route("app/v1/members/authorize", ConvergenceApi::authorize);
        server.route("app/v1/orders", ConvergenceApi::order);
        server.route("app/v1/game_players", ConvergenceApi::gamePlayer);
    }

    /** Lets a `utoken=<token>` login pass: called by the XSDK side when it issues a token. */
    public static void acceptUserToken(String token) {
        if (token != null && !token.isEmpty()) {
            channelTokens.put(token, "2" + String.format("%04d", sequence.incrementAndGet()));
        }
    }

    /** The notice devices/init answers ("OFF", "ON_ALLOW_CLOSE" or another status) and its page. */
    public static void setNotice(String status, String url) {
        notice = status;
        noticeUrl = url;
    }

    /** The user id an issued user token belongs to, or null. */
    public static String userOf(String userToken) {
        return userToken == null ? null : userTokens.get(userToken);
    }

    /** The params an order was created with, or null. */
    public static Map<String, String> order(String orderNo) {
        return orderNo == null ? null : orders.get(orderNo);
    }

    private static BackendStandIn.Reply init(BackendStandIn.Request r) {
        if (empty(r.param("app_id")) || empty(r.param("game_id"))) {
            return BackendStandIn.fail(400, "app_id and game_id are required");
        }
        return BackendStandIn.ok("{\"notice\":" + BackendStandIn.quote(notice)
                + ",\"notice_url\":" + BackendStandIn.quote(noticeUrl) + "}");
    }

    private static BackendStandIn.Reply authorize(BackendStandIn.Request r) {
        String extras = r.param("extras");
        if (empty(extras)) {
            return BackendStandIn.fail(1001, "extras is empty");
        }
        Map<String, String> login = parse(extras);
        String userId;
        String userName;
        if (login.containsKey("utoken")) {
            userId = channelTokens.get(login.get("utoken"));
            if (userId == null) {
                return BackendStandIn.fail(1002, "unknown user token");
            }
            userName = userId;
        } else if (!empty(login.get("UID")) && !empty(login.get("token"))) {
            userId = login.get("UID");
            userName = empty(login.get("username")) ? userId : login.get("username");
        } else {
            return BackendStandIn.fail(1003, "login string carries no user");
        }
        String userToken = "utk-" + sequence.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
        userTokens.put(userToken, userId);
        return BackendStandIn.ok("{\"user_id\":" + BackendStandIn.quote(userId)
                + ",\"user_name\":" + BackendStandIn.quote(userName)
                + ",\"user_token\":" + BackendStandIn.quote(userToken) + ",\"extend\":\"\"}");
    }

    private static BackendStandIn.Reply order(BackendStandIn.Request r) {
        if (!userTokens.containsValue(String.valueOf(r.param("uid")))) {
            return BackendStandIn.fail(1100, "user not signed in");
        }
        if (empty(r.param("cp_order_no")) || empty(r.param("product_id"))) {
            return BackendStandIn.fail(1101, "cp_order_no and product_id are required");
        }
        int amount;
        try {
            amount = Integer.parseInt(r.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return BackendStandIn.fail(1101, "amount must be a positive number");
        }
        String orderNo = "ORD-" + sequence.incrementAndGet();
        orders.put(orderNo, new LinkedHashMap<>(r.params));
        return BackendStandIn.ok("{\"order_no\":" + BackendStandIn.quote(orderNo)
                + ",\"extend\":{\"amount\":" + amount + "}}");
    }

    private static BackendStandIn.Reply gamePlayer(BackendStandIn.Request r) {
        if (!userTokens.containsValue(String.valueOf(r.param("uid")))) {
            return BackendStandIn.fail(1100, "user not signed in");
        }
        if (empty(r.param("player_id")) || empty(r.param("server_id"))) {
            return BackendStandIn.fail(400, "player_id and server_id are required");
        }
        return BackendStandIn.ok("{}");
    }

    /** `a=1&b=2` → map (values as written). */
    private static Map<String, String> parse(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
