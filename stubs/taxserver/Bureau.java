/*
 * Stand-in for the tax bureau's app services (part of the server stand-in, see TaxServer): the
 * endpoints the app's NetMethods call under /app/api, answered from in-memory state (accounts,
 * tokens, SMS codes it issues and checks, certifications, companies, agreements, devices,
 * messages, notices, documents, versions) in the formats the app's parsers read:
 * certification answers {"success","message","body"}, list answers {"code":"0000","message","body"},
 * raw JSON, and AES-hex (key 0123456789ABCDEF, or the login key) where the app decrypts.
 */
package taxserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Bureau {

    public static final String API = "/app/api";
    public static final String AES_KEY = "0123456789ABCDEF";
    public static final String LOGIN_KEY = "LOGIN_KEY_123456";
    public static final String TCG_HEADER = "dzswj_tgc";

    /** An account of the bureau. */
    public static class User {
        public String yhid;
        public String yhm;
        public String password;
        public String sjh;
        public String xm;
        public String zjhm;
        public String zjlxDm = "201";
        public String zjyxqz = "2035-01-01";
        public String csrq = "1990-01-01";
        public String xb = "1";
        public String yx = "";
        public String zz = "";
        public String smxxid;
        public boolean certified;
        public boolean validityRecorded = true;
        public int authorizeNum;
        public String identityCompany;
        public final Set<String> devices = new HashSet<>();
        public final Map<String, Integer> messages = new LinkedHashMap<>();
        public final List<JSONObject> companies = new ArrayList<>();
    }

    private final TaxServer server;
    private final SecureRandom random = new SecureRandom();
    private int ids = 100;

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Login tokens and the account each belongs to. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** CTID certification tokens issued, with the ID number each was issued for. */
    public final Map<String, String> ctidTokens = new HashMap<>();
    /** Scanned QR logins confirmed, by QR code id or uuid. */
    public final Map<String, String> scanLogins = new HashMap<>();
    /** Agreements signed, as account id (or "" when the app names none) and agreement code. */
    public final Set<String> agreements = new HashSet<>();
    public final List<JSONObject> notices = new ArrayList<>();
    public final List<JSONObject> eTaxDocs = new ArrayList<>();
    public final Map<String, String> vatDeclared = new HashMap<>();
    public final Set<String> taxpayersToConfirm = new HashSet<>();
    public final List<String> resentMessages = new ArrayList<>();
    /** Invoice items waiting for a signature, by the key id that is to sign them: groups {bllx, zyxxlb: [{wjbs, zy}]}. */
    public final Map<String, JSONArray> invoiceWaiting = new HashMap<>();
    /** The signed invoice lists sent back. */
    public final List<String> invoiceSigns = new ArrayList<>();
    /** What the domain service answers: the domain of the services and the switches. */
    public String servicePre = "";
    public String canSwitch = "Y";
    public long loginExpireTime = 1800;
    /** The newest app version and its package. */
    public int verCode = 1;
    public byte[] apk = new byte[0];

    Bureau(TaxServer server) {
        this.server = server;
        String[][] routes = {
                {"/sms/send"}, {"/sms/sendBound"}, {"/sms/check"}, {"/login/sms"}, {"/cert/mobile/check"},
                {"/cert/save"}, {"/cert/card/save"}, {"/cert/card/check"}, {"/cert/types"}, {"/cert/confirm"},
                {"/cert/validity"}, {"/cert/realname/check"}, {"/cert/update/sms"}, {"/cert/update"},
                {"/cert/realname/byPhone"}, {"/cert/user/byCard"}, {"/ctid/token"}, {"/person/info"},
                {"/person/modify"}, {"/person/modifyMobile"}, {"/user/cancel"}, {"/user/allow"},
                {"/login/risk"}, {"/device/query"}, {"/device/update"}, {"/authorize/num"},
                {"/agreement/query"}, {"/agreement/save"}, {"/identity/company"}, {"/identity/person"},
                {"/taxpayer/confirm"}, {"/declare/vat"}, {"/etaxdoc/list"}, {"/message/count"},
                {"/message/resend"}, {"/notice/check"}, {"/config/domain"}, {"/scan/login"}, {"/scan/web"},
                {"/invoice/sign/list"}, {"/invoice/sign"}};
        for (String[] route : routes) {
            String path = route[0];
            server.route(API + path, call -> answer(path, call));
        }
        server.route("/app/version.json", call -> TaxServer.Reply.json(new JSONArray().put(new JSONObject()
                .put("verCode", String.valueOf(verCode)).put("url", "/app/download/app.apk"))));
        server.route("/app/download/app.apk", call -> new TaxServer.Reply(200, "application/vnd.android.package-archive", apk));
        DynamicRoutes.install(server);
        ActsRoutes.install(server, this);
    }

    // ---- state set up by tests and the start ----

    /** Opens an account; it is certified under a real name when xm is given. */
    public synchronized User addUser(String yhm, String password, String sjh, String xm, String zjhm) {
        User user = new User();
        user.yhid = "YH" + (++ids);
        user.yhm = yhm;
        user.password = password;
        user.sjh = sjh;
        user.xm = xm;
        user.zjhm = zjhm;
        user.certified = xm != null;
        user.smxxid = xm != null ? "SM" + (++ids) : "";
        users.put(user.yhid, user);
        return user;
    }

    /** A company the user may act for. */
    public synchronized JSONObject addCompany(User user, String nsrmc, String shxydm) throws Exception {
        JSONObject company = new JSONObject().put("nsrmc", nsrmc).put("shxydm", shxydm)
                .put("gsnsrsbh", shxydm).put("gszdjxh", "DJ" + (++ids)).put("qybdid", "BD" + (++ids));
        user.companies.add(company);
        return company;
    }

    /**
     * Signs the user in as the login service does: a new token, and the login result (the app's
     * LoginInfoResponse) as JSON.
     */
    public synchronized String signIn(User user) throws Exception {
        String tcg = "TGC-" + UUID.randomUUID();
        tokens.put(tcg, user.yhid);
        JSONObject info = new JSONObject()
                .put("tcg", tcg)
                .put("loginType", "0")
                .put("userType", "person")
                .put("yhxx", new JSONObject().put("yhid", user.yhid).put("yhm", user.yhm).put("smxxid", user.smxxid))
                .put("nsrs", new JSONArray(user.companies));
        if (user.certified) {
            info.put("smzxx", new JSONObject().put("xm", user.xm).put("zjhm", user.zjhm).put("zjlxDm", user.zjlxDm)
                    .put("zjyxqz", user.zjyxqz).put("csrq", user.csrq).put("xb", user.xb));
        }
        return info.toString();
    }

    public synchronized User userByName(String yhm) {
        for (User user : users.values()) {
            if (user.yhm.equals(yhm)) {
                return user;
            }
        }
        return null;
    }

    private User userByMobile(String sjh) {
        for (User user : users.values()) {
            if (sjh != null && sjh.equals(user.sjh)) {
                return user;
            }
        }
        return null;
    }

    private User userBySmxxid(String smxxid) {
        for (User user : users.values()) {
            if (smxxid != null && !smxxid.isEmpty() && smxxid.equals(user.smxxid)) {
                return user;
            }
        }
        return null;
    }

    private User userByCard(String zjhm) {
        for (User user : users.values()) {
            if (zjhm != null && zjhm.equals(user.zjhm)) {
                return user;
            }
        }
        return null;
    }

    private User userByToken(TaxServer.Call call) {
        String yhid = tokens.get(call.headers.get(TCG_HEADER));
        return yhid == null ? null : users.get(yhid);
    }

    /** Sends a new 6-digit code to the mobile and remembers it. */
    public synchronized String sendCode(String sjh) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(sjh, code);
        return code;
    }

    /** Whether code is the one last sent to the mobile; a code is good once. */
    private boolean useCode(String sjh, String code) {
        if (sjh == null || code == null || !code.equals(smsCodes.get(sjh))) {
            return false;
        }
        smsCodes.remove(sjh);
        return true;
    }

    // ---- answers ----

    static JSONObject cert(boolean success, String message, Object... body) throws Exception {
        JSONArray array = new JSONArray();
        for (Object item : body) {
            array.put(item);
        }
        return new JSONObject().put("success", success).put("message", message).put("body", array);
    }

    static JSONObject list(Object... body) throws Exception {
        JSONArray array = new JSONArray();
        for (Object item : body) {
            array.put(item);
        }
        return new JSONObject().put("code", "0000").put("message", "成功").put("body", array);
    }

    static JSONObject refused(String message) throws Exception {
        return new JSONObject().put("code", "9999").put("message", message).put("body", new JSONArray());
    }

    static String aesHex(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    private static TaxServer.Reply json(Object json) {
        return TaxServer.Reply.json(json);
    }

    private static TaxServer.Reply text(String text) {
        return new TaxServer.Reply(200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isMobile(String sjh) {
        return sjh != null && sjh.matches("1\\d{10}");
    }

    private synchronized TaxServer.Reply answer(String path, TaxServer.Call call) throws Exception {
        JSONObject in = TaxServer.jsonBody(call);
        User user;
        switch (path) {
            case "/sms/send": {
                String sjhm = in.optString("sjhm");
                if (!isMobile(sjhm)) {
                    return json(cert(false, "手机号码格式不正确"));
                }
                sendCode(sjhm);
                return json(cert(true, "验证码已发送"));
            }
            case "/sms/sendBound": {
                String sjhm = in.optString("sjhm");
                user = userByMobile(sjhm);
                if (user == null || !user.certified) {
                    return json(cert(false, "该手机号未绑定实名用户"));
                }
                sendCode(sjhm);
                return json(cert(true, "验证码已发送"));
            }
            case "/sms/check":
                return json(cert(true, "", new JSONObject().put("yzjg", useCode(in.optString("sjhm"), in.optString("sjyzm")) ? "Y" : "N")));
            case "/login/sms": {
                JSONObject request = in.getJSONArray("body").getJSONObject(0);
                user = request.has("account") ? userByName(request.optString("account")) : userByMobile(request.optString("sjhm"));
                if (user == null && request.has("zjhm")) {
                    user = userByCard(request.optString("zjhm"));
                }
                JSONObject result = user == null
                        ? new JSONObject().put("loginResCode", "1").put("loginResMsg", "用户不存在")
                        : new JSONObject().put("loginResCode", "0").put("UUID", UUID.randomUUID().toString()).put("loginResMsg", "");
                if (user != null) {
                    sendCode(user.sjh);
                }
                return text(aesHex(LOGIN_KEY, cert(true, "", result).toString()));
            }
            case "/cert/mobile/check": {
                User owner = userByMobile(in.optString("sjhm"));
                return json(owner != null && owner.certified ? cert(false, "该手机号已被实名认证") : cert(true, ""));
            }
            case "/cert/save": {
                user = users.get(in.optString("yhid"));
                if (user == null) {
                    return json(cert(false, "用户不存在"));
                }
                user.xm = in.optString("xm");
                user.zjhm = in.optString("zjhm");
                user.zjlxDm = in.optString("zjlx_dm", user.zjlxDm);
                user.sjh = in.optString("smsjh", user.sjh);
                user.yx = in.optString("yx", user.yx);
                user.zz = in.optString("zz", user.zz);
                user.certified = true;
                if (user.smxxid.isEmpty()) {
                    user.smxxid = "SM" + (++ids);
                }
                return json(cert(true, "实名认证成功"));
            }
            case "/cert/card/save": {
                user = userByMobile(in.optString("sjhm"));
                if (user == null) {
                    return json(cert(false, "用户不存在"));
                }
                user.xm = in.optString("xm");
                user.zjhm = in.optString("zjhm");
                user.certified = true;
                if (user.smxxid.isEmpty()) {
                    user.smxxid = "SM" + (++ids);
                }
                return json(cert(true, "", new JSONObject().put("smxxid", user.smxxid)));
            }
            case "/cert/card/check": {
                String xm = in.optString("xm");
                String zjhm = in.optString("zjhm");
                if (xm.isEmpty() || !zjhm.matches("\\d{17}[\\dXx]")) {
                    return json(cert(false, "姓名或证件号码有误"));
                }
                return json(cert(true, "", new JSONObject().put("orderId", "ORDER" + (++ids))));
            }
            case "/cert/types": {
                JSONArray face = new JSONArray().put(type("201", "居民身份证"));
                JSONArray union = new JSONArray().put(type("201", "居民身份证")).put(type("210", "港澳居民来往内地通行证"))
                        .put(type("213", "台湾居民来往大陆通行证"));
                JSONArray bind = new JSONArray().put(type("201", "居民身份证")).put(type("237", "港澳居民居住证"))
                        .put(type("238", "台湾居民居住证"));
                JSONArray countries = new JSONArray()
                        .put(new JSONObject().put("gjhdqszdm", "156").put("gjhdqmc", "中国"))
                        .put(new JSONObject().put("gjhdqszdm", "344").put("gjhdqmc", "中国香港"));
                return json(cert(true, "", new JSONObject().put("zjlxFace", face).put("zjlxUnioncard", union)
                        .put("zjlxBind", bind).put("gjdq", countries)));
            }
            case "/cert/confirm": {
                user = userBySmxxid(in.optString("smxxid"));
                JSONObject confirm = user != null && user.certified
                        ? new JSONObject().put("isSmyh", "Y").put("xm", user.xm).put("zjhm", user.zjhm)
                        : new JSONObject().put("isSmyh", "N");
                return json(list(confirm));
            }
            case "/cert/validity": {
                user = userBySmxxid(in.optString("smxxid"));
                JSONObject answer = user == null ? cert(false, "未查询到实名信息")
                        : cert(true, "", new JSONObject().put("yxbz", user.validityRecorded ? "Y" : "N").put("xm", user.xm)
                        .put("zjyxqz", user.zjyxqz).put("zjhm", user.zjhm).put("csrq", user.csrq));
                return text(aesHex(AES_KEY, answer.toString()));
            }
            case "/cert/realname/check": {
                user = users.get(in.optString("yhid"));
                if (user == null) {
                    return json(refused("用户不存在"));
                }
                return json(list(new JSONObject().put("flag", user.certified && user.smxxid.equals(in.optString("smxxid")) ? "Y" : "N")));
            }
            case "/cert/update/sms": {
                user = users.get(in.optString("yhid"));
                if (user == null || !in.optString("zjhm").equals(user.zjhm) || !isMobile(in.optString("sjhm"))) {
                    return TaxServer.Reply.status(400);
                }
                sendCode(in.optString("sjhm"));
                return json(new JSONObject().put("success", true));
            }
            case "/cert/update": {
                user = userByToken(call);
                if (user == null || !user.yhid.equals(in.optString("yhid")) || !in.optString("zjhm").equals(user.zjhm)
                        || !useCode(in.optString("sjh"), in.optString("yzm"))) {
                    return TaxServer.Reply.status(400);
                }
                user.sjh = in.optString("sjh");
                return json(new JSONObject().put("success", true));
            }
            case "/cert/realname/byPhone": {
                user = userByMobile(in.optString("sjhm"));
                JSONObject answer = user == null || !user.certified ? cert(false, "该手机号未实名认证")
                        : cert(true, "", new JSONObject().put("XM", user.xm).put("ZJHM", user.zjhm).put("SJHM", user.sjh)
                        .put("ZJLX", user.zjlxDm).put("ZJYXQZ", user.zjyxqz).put("CSRQ", user.csrq).put("XB", user.xb)
                        .put("YX", user.yx).put("ZZ", user.zz));
                return text(aesHex(AES_KEY, answer.toString()));
            }
            case "/cert/user/byCard": {
                user = userByCard(in.optString("zjhm"));
                JSONObject answer = user == null ? cert(true, "")
                        : cert(true, "", new JSONObject().put("sjhm", user.sjh).put("xm", user.xm));
                return text(aesHex(AES_KEY, answer.toString()));
            }
            case "/ctid/token": {
                user = userByToken(call);
                if (user == null) {
                    return TaxServer.Reply.status(401);
                }
                String token = "CTID-" + UUID.randomUUID();
                ctidTokens.put(token, in.optString("zjhm"));
                return json(new JSONObject().put("certToken", token));
            }
            case "/person/info":
                user = userByToken(call);
                if (user == null) {
                    return json(refused("登录已失效，请重新登录"));
                }
                return json(list(new JSONObject().put("yhm", user.yhm).put("sjh", user.sjh).put("xm", user.xm)
                        .put("yx", user.yx).put("zz", user.zz)));
            case "/person/modify":
                user = users.get(in.optString("yhid"));
                if (user == null) {
                    return json(refused("用户不存在"));
                }
                if (in.has("yx")) {
                    user.yx = in.optString("yx");
                }
                if (in.has("zz")) {
                    user.zz = in.optString("zz");
                }
                return json(list(new JSONObject().put("flag", "ok")));
            case "/person/modifyMobile": {
                user = users.get(in.optString("yhid"));
                if (user == null) {
                    return json(refused("用户不存在"));
                }
                boolean proven = "ctid".equals(in.optString("yzfs"))
                        ? ctidTokens.remove(in.optString("certToken")) != null
                        : in.optString("ysjhm").equals(user.sjh) && useCode(in.optString("ysjhm"), in.optString("ysjyzm"));
                if (!proven || !useCode(in.optString("xsjhm"), in.optString("xsjyzm"))) {
                    return json(refused("验证码错误"));
                }
                user.sjh = in.optString("xsjhm");
                return json(list(new JSONObject().put("flag", "ok")));
            }
            case "/user/cancel":
                user = users.get(in.optString("yhid"));
                if (user == null || !useCode(in.optString("sjhm"), in.optString("yzm"))) {
                    return json(cert(false, "验证码错误"));
                }
                users.remove(user.yhid);
                tokens.values().removeIf(user.yhid::equals);
                return json(cert(true, "注销成功"));
            case "/user/allow":
                user = userByName(in.optString("yhm"));
                if (user == null) {
                    return json(refused("用户不存在"));
                }
                return json(list(new JSONObject().put("yhm", user.yhm).put("sfyx", "Y")));
            case "/login/risk":
                user = userByName(in.optString("yhm"));
                return json(list(new JSONObject().put("sendDx", user != null && user.devices.contains(in.optString("device_id")) ? "N" : "Y")));
            case "/device/query":
                user = userByName(in.optString("yhm"));
                if (user == null || user.devices.isEmpty()) {
                    return json(list());
                }
                return json(list(new JSONObject().put("device_id", user.devices.iterator().next()).put("ts_msg", String.valueOf(System.currentTimeMillis()))));
            case "/device/update":
                user = userByName(in.optString("yhm"));
                if (user == null) {
                    return TaxServer.Reply.status(400);
                }
                user.devices.clear();
                user.devices.add(in.optString("device_id"));
                return json(new JSONObject().put("success", true));
            case "/authorize/num": {
                String yhid = tokens.get(in.optString("lt"));
                if (yhid == null) {
                    return json(cert(false, "登录已失效，请重新登录"));
                }
                return json(cert(true, "", new JSONObject().put("num", String.valueOf(users.get(yhid).authorizeNum))));
            }
            case "/agreement/query":
                return json(agreements.contains(in.optString("yhid") + "/" + in.optString("xydm")) ? cert(true, "已同意") : cert(false, "未签订协议"));
            case "/agreement/save":
                agreements.add(in.optString("yhid") + "/" + in.optString("xydm"));
                return json(cert(true, ""));
            case "/identity/company": {
                user = userByToken(call);
                if (user == null) {
                    return json(refused("登录已失效，请重新登录"));
                }
                for (JSONObject company : user.companies) {
                    if (company.optString("qybdid").equals(in.optString("qybdid"))) {
                        user.identityCompany = company.optString("shxydm");
                        return json(list(company));
                    }
                }
                return json(refused("未找到绑定的企业"));
            }
            case "/identity/person":
                user = userByToken(call);
                if (user == null) {
                    return json(refused("登录已失效，请重新登录"));
                }
                user.identityCompany = null;
                return json(list(new JSONObject().put("yhm", user.yhm)));
            case "/taxpayer/confirm":
                return json(list(new JSONObject().put("needConfirm", taxpayersToConfirm.contains(in.optString("qysbh")) ? "Y" : "N")));
            case "/declare/vat": {
                String declared = vatDeclared.get(in.optString("gsdjxh"));
                if (declared == null) {
                    return json(refused("未查询到申报信息"));
                }
                return json(list(new JSONObject().put("sbbz", "Y").put("ynse", declared)));
            }
            case "/etaxdoc/list":
                return json(cert(true, "", eTaxDocs.toArray()));
            case "/message/count": {
                user = userByName(in.optString("yhm"));
                JSONObject counts = new JSONObject();
                if (user != null) {
                    for (Map.Entry<String, Integer> count : user.messages.entrySet()) {
                        counts.put(count.getKey(), count.getValue());
                    }
                }
                return json(cert(true, "", counts));
            }
            case "/message/resend":
                resentMessages.add(in.optString("yhm") + (in.has("qysbh") ? "/" + in.optString("qysbh") : ""));
                return json(new JSONObject().put("success", true));
            case "/notice/check":
                return json(new JSONArray(notices));
            case "/config/domain":
                return text(new JSONArray().put(new JSONObject().put("service_pre", servicePre).put("sftshcl", canSwitch)
                        .put("login_expire_time", loginExpireTime)).toString());
            case "/scan/login": {
                user = tokens.get(in.optString("dzswjTgc")) == null ? null : users.get(tokens.get(in.optString("dzswjTgc")));
                if (user == null) {
                    return json(new JSONObject().put("success", false).put("message", "登录已失效，请重新登录"));
                }
                scanLogins.put(in.optString("qrCodeId"), user.yhid);
                return json(new JSONObject().put("code", "0000").put("message", "扫码登录成功"));
            }
            case "/scan/web": {
                String yhid = tokens.get(in.optString("tgc"));
                JSONObject answer = yhid == null ? new JSONObject().put("success", false).put("message", "登录已失效，请重新登录")
                        : new JSONObject().put("code", "0000").put("message", "扫码登录成功");
                if (yhid != null) {
                    scanLogins.put(in.optString("uuid"), yhid);
                }
                return text(aesHex(AES_KEY, answer.toString()));
            }
            case "/invoice/sign/list": {
                JSONArray waiting = invoiceWaiting.get(in.optString("keyid"));
                return json(new JSONObject().put("success", true).put("code", "").put("message", "")
                        .put("data", waiting == null ? new JSONArray() : waiting));
            }
            case "/invoice/sign":
                invoiceSigns.add(call.body);
                return json(new JSONObject().put("success", true));
            default:
                return TaxServer.Reply.status(404);
        }
    }

    private static JSONObject type(String code, String name) throws Exception {
        return new JSONObject().put("zjlxDm", code).put("zjlxMc", name);
    }
}
