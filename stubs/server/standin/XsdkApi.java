/*
 * Stand-in for the SDK backend's Xsdk endpoints (served by BackendStandIn): accounts (register by
 * account or phone, password / phone / token login, SMS codes, real-name id card, password
 * retrieval), the default game user and its user token, game init, versions, error logs, player
 * reports, orders, and the server time that the convergence client calls too. Every call but the
 * time is signed: the `access-key` header must match and the `sign` header must be the upper-case
 * MD5 of the sorted `k=v&...` params followed by the access secret.
 * The `data` param of the retrieval calls is RSA-encrypted with the public key shipped in
 * assets/xsdk/configure.dat; its private key is below. Everything is kept in memory and
 * forgotten on reset, so wrong input (password, SMS code, token, id card, sign) fails.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class XsdkApi {

    /** The values shipped in assets/xsdk/configure.dat. */
    static final String ACCESS_KEY = "xsdk-access-key";
    static final String ACCESS_SECRET = "xsdk-access-secret";

    /** PKCS#8 private key matching the configure.dat rsa_public_key (made for this stand-in). */
    private static final String RSA_PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDvOyctlgbvm/BSe4Hl2zPFGWgMPZ42VKNvPD+EVR/uFI0mtxd0wHYpQqpP6jyOONsHJmWoolnldxNTD/c7GXGuUCjphR86f6k5DI9/94HGF/j1KYme0UxJtxy/7vErAVIDJWkM+GmGcXM11Rxbq0GtQv0cgZhpyQc8J7AQ/vnIXIonZX9eRItx6640fDdXnaOkkn/jnNst72W8zKGX7B9RG0DpUr4m3YIgNYmJAk5I4+sOZelRjtESZLabV2LFAazdqEyK5xDg4xjB18x/4qEm7INHQmSE2mrTDHhFvI3eQLhOdfnA08mjNF9qGE2AgrDUNMzXWvVpoNMpzGrMVifvDkMFPSRAusYYKP+uTkvBj6jw9xTuC6S5LHDNivZdGpbiHH4HUaLi/vvqv2gkQ4d7j05T8R2IdQ0PhNFQauZ/AiLkszUti5xOBJrCSnpcvj4Qnvs2fIiJB/w6FMytFU6Pt6YqcHH8apjxILlLlt1BNTXVoTCGA0xQBmhN0IVuW4lZMVsCEKbBGJ/xJCKTkPVVroILcqoCKLbv/lPBw+AsLfiq/ImuxTI1Z7MFtxqh6JI7UwHaTrhfNbNKH6RfrMxHNnjFRuGv2Ly/OpMsMikYHIXD/LOI5eyU+oCHKuTcjNmjKDRQB+p4baCVS7kAogHstZFujKGbTho1eWc3DCW1ItDAodwaV0pU+HWVfVL1sGLsaeNlmBjHtMAI2328ajnjABWKVvOK7Qg7+w7F2Ens+zyNPc/AZcZpjhLPxwMDZyFtfAyiUlGM+dnxtvREeN0NSVQHFi1sXq6JbWq2laJcCIsxieiIgIE7AKDzReiqyFj/zggNXF8Ys5yZgEggvq2DWW7CYGeAoUnFMsv44FJThEDxauiYL1gdFeGsTfoxGmY58ro9WNDR73DN07IjJnOJjc99reEvpyH1Ud28k6UUA5lGkWt2EKVWt1+4X4oG/i2ehB3vF5/RH3abvl9+VGncN6vKTYXZ7z2piuN/gAzWSIsRQIW1Bj1NCSn97ZtHqFEb4hOnp5SBoSTbaFAf1OyDunEJtC+dfDdfbmzbUtF1l70jRe5A9rJyP+8SdXa51X4bQ6Xmj5vvurT94296LeOjykFtskpChgn1IffwxdtL4SNCZ5UccTetScWdAU5tZTOlXViLCVDIc6SoJEOz4DqByW5PpDaFcooKefjrUTvUzzAtD5gImRzv48H+NA8NZ55/FAEzPfZCYDFe7PW1+Cnp2i7CPu46nhWIXgxAx+0xyUQ/C1J7DG7UwGPC0PCNuGVg/wVtLByPjF4gpTz/lSv8cVIP+mhBCL2OLr81ey6k0Ge+YbIrAsWdoyOVJYYfeQTH0RsR+H5URBsLlRlbcOItSdZi8Cp4F0ZqAHQBhFL63j6eFHhbQR+5JhUVSKmly/NUmsRoASHuEfNeHPJ9ZvTNTb2/+zKl3E2zS6BjQCmwCTkOGq0RlEG+GOK9tfX9DLEU35rnwaTiKsSmvNl5FGq4SRg01vbteh6KLM2g+EG71KhxiaE1al/CJSYAfXAq4tFimsNK4sqQCFsIxlcVl7YSk1C9BkoNV1qtmZJ=";

    /** A registered player account. */
    public static final class Account {
        public final String aid;
        public final String account;
        public String password;
        public String mobile;
        public String realname = "";
        public String idcard = "";
        public final String nickname;

        Account(String aid, String account, String password, String mobile) {
            this.aid = aid;
            this.account = account;
            this.password = password;
            this.mobile = mobile;
            this.nickname = account;
        }
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> mobiles = new ConcurrentHashMap<>();
    /** atoken → aid */
    private static final Map<String, String> atokens = new ConcurrentHashMap<>();
    /** atoken → issue order */
    private static final Map<String, Integer> issued = new ConcurrentHashMap<>();
    /** "login:"/"register:" + mobile → the SMS code last sent */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** aid → default game user id */
    private static final Map<String, Integer> gameUsers = new ConcurrentHashMap<>();
    /** utoken → game user id */
    private static final Map<String, Integer> utokens = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> orders = new ArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static final SecureRandom random = new SecureRandom();
    private static final Pattern IDCARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private static volatile long clockOffset;
    private static volatile String notice = "OFF";
    private static volatile String noticeUrl = "";
    private static volatile int latestCode = 1;
    private static volatile String latestName = "1.0";
    private static volatile String latestUrl = "";

    private XsdkApi() {
    }

    static void install(BackendStandIn server) {
        accounts.clear();
        mobiles.clear();
        atokens.clear();
        issued.clear();
        smsCodes.clear();
        gameUsers.clear();
        utokens.clear();
        synchronized (orders) {
            orders.clear();
        }
        ids.set(1000);
        clockOffset = 0;
        notice = "OFF";
        noticeUrl = "";
        latestCode = 1;
        latestName = "1.0";
        latestUrl = "";
        // Shared with the convergence client, which reads "message" where this one reads "msg".
        server.route("time/v1/timestamp", XsdkApi::timestamp);
        server.route("app/v1/accounts/rand", signed(XsdkApi::rand));
        server.route("app/v1/accounts/register/account", signed(XsdkApi::registerAccount));
        server.route("app/v1/accounts/register/mobile", signed(XsdkApi::registerMobile));
        server.route("app/v1/smscodes/login", signed(r -> smsCode(r, "login:")));
        server.route("app/v1/smscodes/register", signed(r -> smsCode(r, "register:")));
        server.route("app/v1/accounts/login/account", signed(XsdkApi::loginAccount));
        server.route("app/v1/accounts/login/mobile", signed(XsdkApi::loginMobile));
        server.route("app/v1/accounts/login/atoken", signed(XsdkApi::loginToken));
        server.route("app/v1/users/default", signed(XsdkApi::defaultUser));
        server.route("app/v1/games/init", signed(XsdkApi::gameInit));
        server.route("app/v1/accounts/idcard", signed(XsdkApi::realName));
        server.route("app/v1/account/idcard", signed(XsdkApi::retrieveCheck));
        server.route("app/v1/accounts/password", signed(XsdkApi::resetPassword));
        server.route("app/v1/versions/new", signed(XsdkApi::latestVersion));
        server.route("app/v1/logs/error", signed(XsdkApi::errorLog));
        server.route("app/v1/players", signed(XsdkApi::players));
        server.route("app/v1/orders/alipay/app", signed(r -> order(r, "alipay")));
        server.route("app/v1/orders/wechat/app", signed(r -> order(r, "wechat")));
    }

    // ---- what a test may set or read (the backend's own data, not answers) ----

    /** An existing account (as if registered earlier), with its real-name id card. Returns aid. */
    public static String addAccount(String account, String password, String mobile, String realname, String idcard) {
        Account a = newAccount(account, password, mobile);
        a.realname = realname;
        a.idcard = idcard;
        return a.aid;
    }

    public static Account account(String account) {
        return accounts.get(account);
    }

    /** The SMS code last texted to a phone for "login" or "register" (the test plays the phone). */
    public static String sentSmsCode(String kind, String mobile) {
        return smsCodes.get(kind + ":" + mobile);
    }

    /** Shifts the server clock, so a synced client differs from the device clock. */
    public static void setClockOffset(long millis) {
        clockOffset = millis;
    }

    public static void setNotice(String status, String url) {
        notice = status;
        noticeUrl = url;
    }

    public static void setLatestVersion(int code, String name, String downloadUrl) {
        latestCode = code;
        latestName = name;
        latestUrl = downloadUrl;
    }

    /** The game user id of an issued user token, or null. */
    public static Integer userOfToken(String utoken) {
        return utoken == null ? null : utokens.get(utoken);
    }

    /** The account token last issued to an account (what its app holds after register/login). */
    public static String lastToken(String account) {
        Account a = accounts.get(account);
        String last = null;
        for (Map.Entry<String, String> e : atokens.entrySet()) {
            if (a != null && a.aid.equals(e.getValue()) && (last == null || issued.get(e.getKey()) > issued.get(last))) {
                last = e.getKey();
            }
        }
        return last;
    }

    // ---- envelope and sign ----

    static BackendStandIn.Reply ok(String dataJson) {
        return reply(0, "ok", dataJson);
    }

    static BackendStandIn.Reply fail(int code, String msg) {
        return reply(code, msg, null);
    }

    private static BackendStandIn.Reply reply(int code, String msg, String dataJson) {
        return new BackendStandIn.Reply(200, "{\"code\":" + code + ",\"msg\":" + BackendStandIn.quote(msg)
                + (dataJson == null ? "" : ",\"data\":" + dataJson) + "}");
    }

    private static BackendStandIn.Route signed(BackendStandIn.Route route) {
        return r -> {
            if (!ACCESS_KEY.equals(r.headers.get("access-key"))) {
                return fail(40001, "unknown access key");
            }
            if (!sign(r.params).equals(r.headers.get("sign"))) {
                return fail(40002, "sign error");
            }
            return route.handle(r);
        };
    }

    /** UPPER(md5(k1=v1&k2=v2... (keys sorted) + access secret)). */
    static String sign(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((b + ACCESS_SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format("%02X", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts the RSA `data` param (blocks of the key size, Base64) into its JSON text. */
    static String decryptData(String data) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] in = Base64.getDecoder().decode(data);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += 256) {
            out.write(cipher.doFinal(in, off, Math.min(256, in.length - off)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- endpoints ----

    private static BackendStandIn.Reply timestamp(BackendStandIn.Request r) {
        long now = System.currentTimeMillis() + clockOffset;
        return new BackendStandIn.Reply(200, "{\"code\":0,\"msg\":\"ok\",\"message\":\"ok\",\"data\":{\"second\":"
                + now / 1000 + ",\"millisecond\":" + now + "}}");
    }

    private static BackendStandIn.Reply rand(BackendStandIn.Request r) {
        String account;
        do {
            account = "xs" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(account));
        return ok("{\"account\":" + BackendStandIn.quote(account) + ",\"password\":"
                + BackendStandIn.quote(Long.toString(Math.abs(random.nextLong()) % 100000000L + 100000000L)) + "}");
    }

    private static BackendStandIn.Reply registerAccount(BackendStandIn.Request r) {
        String account = r.param("account");
        String password = r.param("password");
        if (!validName(account) || !validName(password)) {
            return fail(1001, "账号和密码须为6-20位");
        }
        if (accounts.containsKey(account)) {
            return fail(1002, "账号已存在");
        }
        return loggedIn(newAccount(account, password, ""), false);
    }

    private static BackendStandIn.Reply registerMobile(BackendStandIn.Request r) {
        String mobile = r.param("mobile");
        String password = r.param("password");
        if (!checkSms("register:", mobile, r.param("smscode"))) {
            return fail(1003, "验证码错误");
        }
        if (!validName(password)) {
            return fail(1001, "密码须为6-20位");
        }
        if (mobiles.containsKey(mobile)) {
            return fail(1002, "手机号已注册");
        }
        return loggedIn(newAccount(mobile, password, mobile), false);
    }

    private static BackendStandIn.Reply smsCode(BackendStandIn.Request r, String kind) {
        String mobile = r.param("mobile");
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return fail(1004, "手机号码格式错误");
        }
        // The code is only stored for the test to read, and no text message is sent. It stays
        // valid until one check uses it, a new code replaces it, or the backend is reset, even
        // though the reply promises a ttl of 60 seconds.
        smsCodes.put(kind + mobile, String.format("%06d", random.nextInt(1000000)));
        return ok("{\"ttl\":60}");
    }

    private static BackendStandIn.Reply loginAccount(BackendStandIn.Request r) {
        Account a = accounts.get(String.valueOf(r.param("account")));
        if (a == null || !a.password.equals(r.param("password"))) {
            return fail(1005, "账号或密码错误");
        }
        return loggedIn(a, false);
    }

    private static BackendStandIn.Reply loginMobile(BackendStandIn.Request r) {
        String mobile = r.param("mobile");
        if (!checkSms("login:", mobile, r.param("smscode"))) {
            return fail(1003, "验证码错误");
        }
        String name = mobiles.get(mobile);
        if (name == null) {
            return fail(1011, "该手机号未注册");
        }
        return loggedIn(accounts.get(name), false);
    }

    private static BackendStandIn.Reply loginToken(BackendStandIn.Request r) {
        String aid = atokens.get(String.valueOf(r.param("atoken")));
        Account a = aid == null ? null : byAid(aid);
        if (a == null) {
            return fail(1006, "登录已失效，请重新登录");
        }
        return loggedIn(a, true);
    }

    private static BackendStandIn.Reply defaultUser(BackendStandIn.Request r) {
        String aid = atokens.get(String.valueOf(r.param("atoken")));
        if (aid == null) {
            return fail(1006, "登录已失效，请重新登录");
        }
        Integer uid = gameUsers.computeIfAbsent(aid, k -> 50000 + ids.incrementAndGet());
        String utoken = "ut" + token();
        utokens.put(utoken, uid);
        ConvergenceApi.acceptUserToken(utoken);
        return ok("{\"uid\":" + uid + ",\"utoken\":" + BackendStandIn.quote(utoken) + "}");
    }

    private static BackendStandIn.Reply gameInit(BackendStandIn.Request r) {
        if (!atokens.containsKey(String.valueOf(r.param("atoken")))) {
            return fail(1006, "登录已失效，请重新登录");
        }
        return ok("{\"notice\":" + BackendStandIn.quote(notice) + ",\"notice_url\":" + BackendStandIn.quote(noticeUrl) + "}");
    }

    private static BackendStandIn.Reply realName(BackendStandIn.Request r) {
        String aid = atokens.get(String.valueOf(r.param("atoken")));
        if (aid == null) {
            return fail(1006, "登录已失效，请重新登录");
        }
        String realname = r.param("realname");
        String idcard = r.param("idcard_number");
        // Only the shape is checked here: 17 digits then a digit or X. The check digit that the
        // national id number standard defines is not verified, and the name is never matched
        // against the number.
        if (realname == null || realname.trim().isEmpty() || idcard == null || !IDCARD.matcher(idcard).matches()) {
            return fail(1007, "姓名或身份证号码不正确");
        }
        Account a = byAid(aid);
        a.realname = realname;
        a.idcard = idcard.toUpperCase();
        return new BackendStandIn.Reply(200, "{\"code\":0,\"msg\":\"认证成功\"}");
    }

    private static BackendStandIn.Reply retrieveCheck(BackendStandIn.Request r) {
        Map<String, String> data = data(r, "member@check_member");
        if (data == null) {
            return fail(1008, "参数错误");
        }
        Account a = accounts.get(String.valueOf(data.get("account")));
        if (a == null || a.idcard.isEmpty() || !a.idcard.equalsIgnoreCase(data.get("idcard"))) {
            return fail(1009, "账号与身份证号码不匹配");
        }
        return new BackendStandIn.Reply(200, "{\"code\":0,\"msg\":\"验证通过\"}");
    }

    private static BackendStandIn.Reply resetPassword(BackendStandIn.Request r) {
        Map<String, String> data = data(r, "member@reset_password");
        if (data == null) {
            return fail(1008, "参数错误");
        }
        Account a = accounts.get(String.valueOf(data.get("account")));
        if (a == null || a.idcard.isEmpty() || !a.idcard.equalsIgnoreCase(data.get("idcard"))) {
            return fail(1009, "账号与身份证号码不匹配");
        }
        if (!validName(data.get("password"))) {
            return fail(1001, "密码须为6-20位");
        }
        a.password = data.get("password");
        // Old sign-ins end with the old password.
        atokens.values().removeIf(a.aid::equals);
        return reply(0, "密码重置成功", "{\"uid\":" + BackendStandIn.quote(a.aid) + ",\"account\":" + BackendStandIn.quote(a.account) + "}");
    }

    private static BackendStandIn.Reply latestVersion(BackendStandIn.Request r) {
        // The forced flag, add_time and content are fixed here, so an update is never forced and
        // has no notes. A test can set only the code, name and download URL.
        return ok("{\"code\":" + latestCode + ",\"name\":" + BackendStandIn.quote(latestName)
                + ",\"add_time\":0,\"forced\":\"OFF\",\"download_url\":" + BackendStandIn.quote(latestUrl)
                + ",\"content\":\"\"}");
    }

    private static BackendStandIn.Reply errorLog(BackendStandIn.Request r) {
        String content = r.param("content");
        if (content == null || content.isEmpty()) {
            return fail(1008, "参数错误");
        }
        // The content is only checked for presence and is then dropped, so the logs cannot be read
        // back.
        return new BackendStandIn.Reply(200, "{\"code\":0,\"msg\":\"ok\"}");
    }

    private static BackendStandIn.Reply players(BackendStandIn.Request r) {
        if (!atokens.containsKey(String.valueOf(r.param("atoken")))) {
            return fail(1006, "登录已失效，请重新登录");
        }
        if (r.param("player_id") == null || r.param("player_id").isEmpty()) {
            return fail(1008, "参数错误");
        }
        // The report is checked for an account token and a player id, but it is not kept anywhere.
        return new BackendStandIn.Reply(200, "{\"code\":0,\"msg\":\"ok\"}");
    }

    /** Orders answer with code 200 (order calls succeed on 1..399) and the payment app's order info. */
    private static BackendStandIn.Reply order(BackendStandIn.Request r, String kind) {
        if (!atokens.containsKey(String.valueOf(r.param("atoken")))) {
            return fail(1006, "登录已失效，请重新登录");
        }
        long amount;
        try {
            amount = Long.parseLong(r.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return fail(1010, "金额错误");
        }
        String orderNo = kind.toUpperCase() + ids.incrementAndGet();
        Map<String, String> order = new TreeMap<>(r.params);
        order.put("order_no", orderNo);
        synchronized (orders) {
            orders.add(order);
        }
        String extend;
        if ("alipay".equals(kind)) {
            // This order string holds only the trade number and the amount. It carries none of the
            // app id, business content or signature that an Alipay app payment order string
            // carries, so the Alipay SDK cannot pay with it.
            extend = "{\"orderInfo\":" + BackendStandIn.quote("out_trade_no=" + orderNo + "&total_amount=" + amount) + "}";
        } else {
            // The app id and partner id are fixed. The sign is a random token rather than a
            // signature over the other fields, as WeChat Pay app payments require.
            extend = "{\"appid\":\"wx-standin\",\"partnerid\":\"p1\",\"prepayid\":" + BackendStandIn.quote("prepay-" + orderNo)
                    + ",\"noncestr\":" + BackendStandIn.quote(token()) + ",\"timestamp\":\"" + System.currentTimeMillis() / 1000
                    + "\",\"package\":\"Sign=WXPay\",\"sign\":" + BackendStandIn.quote(token()) + "}";
        }
        return reply(200, "ok", "{\"order_no\":" + BackendStandIn.quote(orderNo) + ",\"amount\":" + amount
                + ",\"extend\":" + extend + "}");
    }

    // ---- helpers ----

    private static Account newAccount(String account, String password, String mobile) {
        Account a = new Account(String.valueOf(ids.incrementAndGet()), account, password, mobile);
        accounts.put(account, a);
        if (mobile != null && !mobile.isEmpty()) {
            mobiles.put(mobile, account);
        }
        return a;
    }

    private static Account byAid(String aid) {
        for (Account a : accounts.values()) {
            if (a.aid.equals(aid)) {
                return a;
            }
        }
        return null;
    }

    /** A new account token and the login answer (aid as a number for token logins). */
    private static BackendStandIn.Reply loggedIn(Account a, boolean numericAid) {
        String atoken = "at" + token();
        atokens.put(atoken, a.aid);
        issued.put(atoken, ids.incrementAndGet());
        return ok("{\"aid\":" + (numericAid ? a.aid : BackendStandIn.quote(a.aid))
                + ",\"account\":" + BackendStandIn.quote(a.account)
                + ",\"atoken\":" + BackendStandIn.quote(atoken)
                + ",\"nickname\":" + BackendStandIn.quote(a.nickname)
                + ",\"avatar\":\"\"}");
    }

    private static boolean checkSms(String kind, String mobile, String code) {
        String sent = mobile == null ? null : smsCodes.get(kind + mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(kind + mobile);
        return true;
    }

    private static boolean validName(String s) {
        return s != null && s.length() >= 6 && s.length() <= 20;
    }

    private static String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** The decrypted `data` param as flat string values, if its action matches; else null. */
    private static Map<String, String> data(BackendStandIn.Request r, String action) {
        try {
            String json = decryptData(r.param("data"));
            Map<String, String> map = new TreeMap<>();
            Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)").matcher(json);
            while (m.find()) {
                map.put(m.group(1), m.group(3) != null ? m.group(3).replaceAll("\\\\(.)", "$1") : m.group(2));
            }
            return action.equals(map.get("action")) ? map : null;
        } catch (Exception e) {
            return null;
        }
    }
}
