/*
 * Stand-in for the bureau's services behind the app's own screens (part of the server stand-in,
 * see TaxServer and Bureau): login, password change, face certification saved or updated on a
 * CTID check, and the ID photo a CTID certification is completed with. Answers are computed from
 * Bureau's accounts, tokens and CTID tokens; the photos received are kept here.
 */
package taxserver;

import org.json.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ActsRoutes {

    private static ActsRoutes installed;

    private final Bureau bureau;
    private int ids = 100;
    /** ID photos received, by uid: the ID number each shows. */
    public final Map<String, String> photos = new HashMap<>();
    /** ID numbers whose certification has been completed with a photo. */
    public final Set<String> supplemented = new HashSet<>();

    private ActsRoutes(Bureau bureau) {
        this.bureau = bureau;
    }

    /** Adds the routes to the server; Bureau's constructor calls it. */
    static void install(TaxServer server, Bureau bureau) {
        installed = new ActsRoutes(bureau);
        for (String path : new String[]{"/login", "/user/password", "/cert/zhima/save", "/cert/zhima/update",
                "/ctid/photo", "/ctid/photo/supplement"}) {
            server.route(Bureau.API + path, call -> installed.answer(path, call));
        }
    }

    public static ActsRoutes get() {
        return installed;
    }

    private Bureau.User userOf(String yhid) {
        return yhid == null ? null : bureau.users.get(yhid);
    }

    /** Whether the CTID token was issued for this ID number. */
    private boolean ctidFor(String certToken, String zjhm) {
        return zjhm != null && zjhm.equals(bureau.ctidTokens.get(certToken));
    }

    private TaxServer.Reply answer(String path, TaxServer.Call call) throws Exception {
        synchronized (bureau) {
            JSONObject in = TaxServer.jsonBody(call);
            Bureau.User user;
            switch (path) {
                case "/login": {
                    String type = in.optString("loginType");
                    String given = in.optString("4".equals(type) ? "sjhm" : "5".equals(type) ? "zjhm" : "username");
                    user = null;
                    for (Bureau.User u : bureau.users.values()) {
                        String account = "4".equals(type) ? u.sjh : "5".equals(type) ? u.zjhm : u.yhm;
                        if (account != null && account.equals(given)) {
                            user = u;
                        }
                    }
                    if (user == null || !user.password.equals(in.optString("password"))) {
                        return TaxServer.Reply.json(Bureau.refused("账号或密码错误"));
                    }
                    return TaxServer.Reply.json(bureau.signIn(user));
                }
                case "/user/password": {
                    user = userOf(bureau.tokens.get(call.headers.get(Bureau.TCG_HEADER)));
                    if (user == null || !user.yhid.equals(in.optString("yhid"))) {
                        return TaxServer.Reply.json(Bureau.cert(false, "登录已失效，请重新登录"));
                    }
                    if (!user.password.equals(in.optString("ymm"))) {
                        return TaxServer.Reply.json(Bureau.cert(false, "原密码错误"));
                    }
                    user.password = in.optString("xmm");
                    return TaxServer.Reply.json(Bureau.cert(true, "密码修改成功"));
                }
                case "/cert/zhima/save":
                case "/cert/zhima/update": {
                    user = userOf(in.optString("yhid"));
                    boolean update = path.endsWith("update");
                    if (user == null || !ctidFor(in.optString("certToken"), in.optString("zjhm"))
                            || update && !in.optString("zjhm").equals(user.zjhm)) {
                        return TaxServer.Reply.json(Bureau.cert(false, "身份核验未通过"));
                    }
                    if (!update) {
                        user.xm = in.optString("xm");
                        user.zjhm = in.optString("zjhm");
                        user.zjlxDm = in.optString("zjlxDm", user.zjlxDm);
                        user.xb = in.optString("xb", user.xb);
                        user.certified = true;
                        if (user.smxxid.isEmpty()) {
                            user.smxxid = "SMZ" + (++ids);
                        }
                    }
                    user.zjyxqz = in.optString("zjyxqz", user.zjyxqz);
                    user.csrq = in.optString("csrq", user.csrq);
                    user.validityRecorded = true;
                    return TaxServer.Reply.json(update ? Bureau.cert(true, "实名信息更新成功")
                            : Bureau.cert(true, "", new JSONObject().put("smxxid", user.smxxid)));
                }
                case "/ctid/photo": {
                    String token = in.optString("certToken");
                    String zjhm = in.optString("zjhm", bureau.ctidTokens.get(token));
                    byte[] photo = Base64.getDecoder().decode(in.optString("photo"));
                    if (!ctidFor(token, zjhm) || photo.length == 0) {
                        return TaxServer.Reply.json(Bureau.cert(false, "证件照上传失败"));
                    }
                    String uid = in.optString("uid", "");
                    uid = uid.isEmpty() ? "UID" + (++ids) : uid;
                    photos.put(uid, zjhm);
                    return TaxServer.Reply.json(Bureau.cert(true, "", new JSONObject().put("uid", uid)));
                }
                case "/ctid/photo/supplement": {
                    String zjhm = photos.get(in.optString("uid"));
                    if (zjhm == null || !ctidFor(in.optString("certToken"), zjhm)) {
                        return TaxServer.Reply.json(Bureau.cert(false, "证件照与人脸对比不通过"));
                    }
                    supplemented.add(zjhm);
                    return TaxServer.Reply.json(Bureau.cert(true, "证件补充成功"));
                }
                default:
                    return TaxServer.Reply.status(404);
            }
        }
    }
}
