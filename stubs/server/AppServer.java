// Stands in for the app's back end (the YuncaiWeb server behind config.properties "url") with its
// SMS gateway, file storage, update files and H5 pages, and for the outside eID services.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The back end on the JDK's HTTP server. State lives in memory, seeded from data.json. Standalone:
 * {@code java -cp <classes and deps> server.AppServer [port]}; in-process: {@link #start(int)}.
 * Run from the project root (it reads the app's config.properties and stubs/server/).
 */
public class AppServer implements HttpHandler {

    private static final String DIR = "stubs/server/";
    private static final int PAGE = 10;

    private final HttpServer http;
    private final String context;
    private final JsonObject data;
    private final KeyPair keys;
    private final Random random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();       // phone|type -> valid code
    private final Map<String, String> sent = new HashMap<>();        // phone|type -> last code sent
    private final Map<String, Integer> sessions = new HashMap<>();   // sszId -> user id
    private final Set<String> replaced = new HashSet<>();            // ended by a later login
    private final Set<String> oldPhoneChecked = new HashSet<>();     // sessions past step 1
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> eidCodes = new HashMap<>();    // auth_code -> card id
    private final Map<String, String> eidTokens = new HashMap<>();   // token -> card id
    private final byte[] apk;
    private final byte[] reactZip;
    private String[] g; // groups of the last is(...) match

    public static AppServer start(int port) throws IOException {
        return new AppServer(port, url().getPath());
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : url().getPort());
        System.out.println("back end on " + server.base() + server.context);
    }

    /** The app's server address, config.properties "url". */
    private static URI url() throws IOException {
        Properties config = new Properties();
        try (Reader reader = new InputStreamReader(
                new FileInputStream("001_com/src/main/assets/config.properties"), UTF_8)) {
            config.load(reader);
        }
        return URI.create(config.getProperty("url"));
    }

    private AppServer(int port, String context) throws IOException {
        this.context = context;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), UTF_8))
                .getAsJsonObject();
        try {
            // A new 1024-bit RSA key pair is made on every start, so a public key fetched from an
            // earlier run gives passwords that no longer decrypt here.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
            uploads.put(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
        }
        // The APK and the React Native bundle zip are made here; version.json carries the zip's md5.
        JsonObject version = data.getAsJsonObject("version");
        // The served app.apk is a zip holding only version.txt with the version text, not an
        // installable Android package, so an update download can be checked against
        // /update/app.md5 but not installed.
        apk = zip("version.txt", s(version, "currentVersion"));
        // The bundle is one JavaScript comment line naming the React version, not a built app
        // bundle.
        String bundle = "// GridRn bundle " + s(version, "reactVersionCode") + "\n";
        JsonObject config = new JsonObject();
        config.add("versionCode", version.get("reactVersionCode"));
        config.addProperty("bundleMD5", md5(bundle.getBytes(UTF_8)));
        reactZip = zip("reactAndroid/index.android.bundle", bundle, "reactAndroid/reactConfig.json", config.toString());
        for (JsonElement react : version.getAsJsonArray("reactNative")) {
            react.getAsJsonObject().addProperty("zipMD5", md5(reactZip));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to a phone for a type ("login", "register", "4", ...), or null. */
    public synchronized String smsCode(String phone, String type) {
        return sent.get(phone + "|" + type);
    }

    /** The live data, seeded from data.json: a run reads what the app stored ("tracks") or edits what is served (a newer "version", the "traceConfig"). */
    public synchronized JsonObject data() {
        return data;
    }

    /** A stored upload, by its URL or its path under /upload/, or null. */
    public synchronized byte[] upload(String path) {
        int at = path.indexOf("/upload/");
        return uploads.get(at < 0 ? path : path.substring(at + 8));
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(context + "/h5/") && Files.isRegularFile(Paths.get(DIR + path.substring(context.length() + 1)))) {
                send(ex, 200, "text/html; charset=UTF-8", Files.readAllBytes(Paths.get(DIR + path.substring(context.length() + 1))));
            } else if (path.startsWith(context + "/")) {
                json(ex, api(path.substring(context.length()), ex, body));
            } else if (path.equals("/")) {
                // the H5 container's network check (config.properties checkUrl)
                send(ex, 200, "text/plain", "ok".getBytes(UTF_8));
            } else if (path.startsWith("/upload/")) {
                upload(ex, path.substring(8), body);
            } else if (path.equals("/update/version.json")) {
                json(ex, data.get("version"));
            } else if (path.equals("/update/app.md5")) {
                send(ex, 200, "text/plain", md5(apk).getBytes(UTF_8));
            } else if (path.equals("/update/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (is(path, "/update/react/(\\d+)/reactAndroid\\.zip")) {
                send(ex, 200, "application/zip", reactZip);
            } else if (path.startsWith("/eid/") || path.equals("/wee/gethacon")) {
                json(ex, eid(path, ex, body));
            } else if (is(path, "/czwUpload/(prod|dev)/config/traceConfig\\.json")) {
                json(ex, data.get("traceConfig"));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    /** The app's API, under the context path: paths ending in .do need a session, other ones under /user/ and /base/ and those ending in .go don't. */
    private JsonObject api(String path, HttpExchange ex, byte[] body) throws IOException {
        JsonObject in = body(body);
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("urlencoded")) {
            params.putAll(form(new String(body, UTF_8)));
        }
        String sid = sessionId(ex);
        JsonObject me = null;
        if (path.endsWith(".do") || !path.endsWith(".go") && !path.startsWith("/user/") && !path.startsWith("/base/")) {
            Integer id = sessions.get(sid);
            if (id == null) {
                return replaced.contains(sid) ? fail(1003, "账号已在别处登录") : fail(1002, "登录已失效，请重新登录");
            }
            me = find("users", "id", id);
        }

        // ---- account ----
        if (path.equals("/security/getPublicKey1.go")) {
            return ok(Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        } else if (path.equals("/security/login.go")) {
            String phone = s(in, "username");
            JsonObject user = find("users", "phone", phone);
            if (user == null) {
                return fail(1000, "该手机号未注册");
            }
            if (!check(phone, "login", s(in, "authCode"), false)) {
                return fail(1000, "验证码错误");
            }
            if (!s(user, "password").equals(decrypt(s(in, "password")))) {
                int failures = i(user, "failures") + 1;
                user.addProperty("failures", failures);
                return failures >= 3 ? fail(410, "密码错误已达3次") : fail(1000, "密码错误");
            }
            user.addProperty("failures", 0);
            if (i(user, "status") != 1) {
                JsonObject answer = fail(413, i(user, "status") == 0 ? "注册信息待审核" : "注册审核未通过");
                answer.add("result", userInfo(user, null));
                return answer;
            }
            JsonElement client = in.get("userClientInfo");
            String device = client != null && client.isJsonObject() ? s(client.getAsJsonObject(), "mobileIdentification") : "";
            if (!s(user, "deviceId").isEmpty() && !s(user, "deviceId").equals(device)) {
                return fail(412, "该账号已绑定其他手机");
            }
            check(phone, "login", s(in, "authCode"), true);
            return ok(userInfo(user, login(user)));
        } else if (path.equals("/sms/sendAuthCode.go")) {
            String phone = s(in, "phone");
            boolean registered = find("users", "phone", phone) != null;
            boolean mustExist = s(in, "type").equals("login") || s(in, "type").equals("update_old_phone");
            if (!phone.matches("1\\d{10}")) {
                return fail(1000, "手机号格式不正确");
            } else if (registered != mustExist) {
                return fail(1000, registered ? "该手机号已被使用" : "该手机号未注册");
            }
            issue(phone, s(in, "type"));
            return ok(true);
        } else if (path.equals("/sms/verifyAuthcode.go")) {
            return check(s(in, "phone"), s(in, "type"), s(in, "authcode"), false) ? ok(true) : fail(1000, "验证码错误");
        } else if (path.equals("/appUser/register.go")) {
            String phone = s(in, "mobile");
            String password = decrypt(s(in, "password"));
            if (find("users", "phone", phone) != null) {
                return fail(1000, "该手机号已注册");
            } else if (password == null) {
                return fail(1000, "密码无效");
            } else if (!check(phone, "register", s(in, "authcode"), true)) {
                return fail(1000, "验证码错误");
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", nextId("users", "id"));
            user.addProperty("userName", s(in, "userName").isEmpty() ? phone : s(in, "userName"));
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            user.addProperty("idCard", s(in, "idCard"));
            user.addProperty("iconUrl", s(in, "headUrl"));
            user.addProperty("role", "worker");
            user.add("deptId", data.getAsJsonArray("depts").get(0).getAsJsonObject().get("deptId"));
            user.addProperty("status", 0);
            data.getAsJsonArray("users").add(user);
            return ok(true);
        } else if (is(path, "/security/checklogin/(\\w+)\\.go")) {
            JsonObject user = find("users", "idCard", g[1]);
            JsonObject infos = new JsonObject();
            if (g[1].matches("\\d{15}")) {
                infos.addProperty("code", 10003); // first-generation card: too old for eID
            } else if (!g[1].matches("\\d{17}[\\dXx]")) {
                infos.addProperty("code", 10004);
            } else if (user == null) {
                infos.addProperty("code", 10001);
            } else if (i(user, "eidAuthStatus") != 1) {
                infos.addProperty("code", 10002);
            } else {
                infos.addProperty("code", 10000);
                infos.add("userInfo", userInfo(user, login(user)));
            }
            return ok(infos);
        } else if (path.equals("/security/bindingEidAccout.go")) {
            JsonObject user = find("users", "phone", s(in, "phone"));
            if (user == null || !check(s(in, "phone"), "4", s(in, "authcode"), true)) {
                return fail(105, "验证码错误");
            } else if (!s(user, "idCard").isEmpty() && !s(user, "idCard").equalsIgnoreCase(s(in, "cardId"))) {
                return fail(1000, "身份证号与账号不符");
            }
            user.addProperty("idCard", s(in, "cardId"));
            user.addProperty("eidAuthStatus", 1);
            return ok(userInfo(user, login(user)));
        } else if (is(path, "/base/authcode/(\\d+)/(\\d+)") || path.equals("/security/phoneResetPwdRequest.go")) {
            String phone = g.length > 1 ? g[2] : s(in, "phone");
            if (find("users", "phone", phone) == null) {
                return fail(405, "手机号不存在");
            }
            issue(phone, g.length > 1 ? g[1] : "4");
            return ok(true);
        } else if (is(path, "/user/validate/(\\d+)/(\\w+)") || path.equals("/security/phoneResetPwdValidate.go")) {
            boolean valid = g.length > 1 ? check(g[1], "4", g[2], false) : check(s(in, "phone"), "4", s(in, "authcode"), false);
            return valid ? ok(true) : fail(105, "验证码错误");
        } else if (is(path, "/user/updatepassword/(\\d+)/([^/]+)/(\\w+)") || path.equals("/security/phoneResetPwd.go")) {
            String phone = g.length > 1 ? g[1] : s(in, "phone");
            JsonObject user = find("users", "phone", phone);
            if (user == null) {
                return fail(405, "手机号不存在");
            } else if (!check(phone, "4", g.length > 1 ? g[3] : s(in, "authcode"), true)) {
                return fail(105, "验证码错误");
            }
            user.addProperty("password", g.length > 1 ? g[2] : s(in, "password"));
            user.addProperty("failures", 0);
            return ok(true);
        } else if (is(path, "/security/sendUUID/([^/]+)\\.do")) {
            list(data, "scanLogins").add(pair("uuid", g[1], "userId", me.get("id")));
            return ok(true);
        } else if (path.equals("/security/modifyPwd.do")) {
            if (!s(me, "password").equals(decrypt(s(in, "oldPwd")))) {
                return fail(1000, "原密码错误");
            }
            String password = decrypt(s(in, "newPwd"));
            if (password == null) {
                return fail(1000, "新密码无效");
            }
            me.addProperty("password", password);
            return ok(true);
        } else if (path.equals("/security/modifyBaseInfo.do")) {
            me.addProperty("userName", s(in, "name"));
            return ok(true);
        } else if (path.equals("/appUser/myUserInfo.do")) {
            return ok(userInfo(me, sid));
        } else if (path.equals("/appUser/updateUserIcon.do")) {
            me.addProperty("iconUrl", s(in, "iconUrl"));
            return ok(s(in, "iconUrl"));
        } else if (path.equals("/appUser/updatePhone.do")) {
            String phone = s(in, "phone");
            if (!check(phone, s(in, "type"), s(in, "authcode"), true)) {
                return fail(1000, "验证码错误");
            } else if (s(in, "type").equals("update_old_phone")) {
                if (!phone.equals(s(me, "phone"))) {
                    return fail(1000, "不是当前账号的手机号");
                }
                oldPhoneChecked.add(sid);
                return ok(true);
            } else if (!oldPhoneChecked.remove(sid)) {
                return fail(1000, "请先验证原手机号");
            } else if (find("users", "phone", phone) != null) {
                return fail(1000, "该手机号已被使用");
            }
            me.addProperty("phone", phone);
            return ok(true);
        } else if (path.equals("/appUser/myResourceAuth.do")) {
            return ok(role(me).get("auth"));
        } else if (path.equals("/appUser/myUserAuth.do")) {
            return ok(role(me).get("userAuth"));
        } else if (path.equals("/appUser/workCertSubmit.do")) {
            for (String key : new String[]{"workNum", "workRange", "workCertPicUrl"}) {
                if (in.has(key)) {
                    me.add(key, in.get(key));
                }
            }
            me.addProperty("flowNum", "WC" + System.currentTimeMillis());
            me.addProperty("workCertStatus", 1);
            return ok(workCert(me));
        } else if (path.equals("/appUser/workCertInfo.do")) {
            return ok(workCert(me));
        } else if (path.equals("/appUser/bindingEid.do")) {
            if (in.has("cardId")) {
                me.add("idCard", in.get("cardId"));
            }
            me.addProperty("eidAuthStatus", 1);
            return ok(true);
        } else if (path.equals("/appUser/findEidAccountById.do")) {
            JsonObject account = pair("cardId", s(me, "idCard"), "name", me.get("userName"));
            account.add("eidAuthStatus", me.get("eidAuthStatus"));
            return ok(account);
        } else if (path.equals("/user/userTrack/submitUserTrack.do")) {
            JsonArray points = in.has("userTrackEntityList") ? in.getAsJsonArray("userTrackEntityList") : new JsonArray();
            for (JsonElement point : points) {
                point.getAsJsonObject().add("userId", me.get("id"));
                list(data, "tracks").add(point);
            }
            return ok(points.size());
        } else if (is(path, "/message/myMessagesetRead/([^/]+)")) {
            list(me, "readMessages").add(g[1]);
            return ok(true);

        // ---- work tab: bulletins, reminders, approvals, attendance ----
        } else if (path.equals("/bulletin/queryRollBulletinVos.do") || path.equals("/bulletin/queryTopBulletinVos.do")) {
            boolean top = path.contains("Top");
            JsonArray answer = new JsonArray();
            for (JsonObject bulletin : all("bulletins")) {
                if (top ? bool(bulletin, "top") : answer.size() < 5) {
                    answer.add(bulletin(bulletin, me));
                }
            }
            return ok(answer);
        } else if (is(path, "/bulletin/queryBulletinVoList/(\\d+)/(\\d+)\\.do")) {
            List<JsonElement> matching = new ArrayList<>();
            int unread = 0;
            for (JsonObject bulletin : all("bulletins")) {
                JsonObject vo = bulletin(bulletin, me);
                unread += i(vo, "status") == 0 ? 1 : 0;
                if (i(vo, "status") == n(1)) {
                    matching.add(vo);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("total", unread);
            info.add("bulletinVo", page(matching, n(2)));
            return ok(info);
        } else if (is(path, "/bulletin/queryBulletinVo/(\\d+)/(\\d+)\\.do")) {
            JsonObject bulletin = find("bulletins", "bulletinId", n(1));
            if (bulletin == null) {
                return fail(1000, "公告不存在");
            }
            if (!list(me, "readBulletins").contains(new JsonPrimitive(n(1)))) {
                list(me, "readBulletins").add(n(1));
            }
            return ok(bulletin(bulletin, me));
        } else if (path.equals("/oa/work/myWorkRemind.do")) {
            JsonObject remind = new JsonObject();
            int pending = 0;
            int unread = 0;
            int punches = 0;
            for (JsonObject approval : all("approvals")) {
                pending += same(approval, "approverId", me) && i(approval, "status") == 0 ? 1 : 0;
            }
            for (JsonObject bulletin : all("bulletins")) {
                unread += i(bulletin(bulletin, me), "status") == 0 ? 1 : 0;
            }
            for (JsonObject punch : all("punches")) {
                punches += same(punch, "userId", me) && month(punch.get("time").getAsLong()).equals(YearMonth.now()) ? 1 : 0;
            }
            remind.addProperty("pendingAuditNum", pending);
            remind.addProperty("unreadBulletinNum", unread);
            remind.addProperty("attendanceOfMonthNum", punches);
            return ok(remind);
        } else if (is(path, "/oa/work/myApprovals/(\\d+)\\.do")) {
            // type 1: waiting for my decision; otherwise the ones I applied for
            JsonArray answer = new JsonArray();
            for (JsonObject approval : all("approvals")) {
                if (n(1) == 1 ? same(approval, "approverId", me) && i(approval, "status") == 0 : same(approval, "applicantId", me)) {
                    JsonObject vo = approval.deepCopy();
                    vo.add("applicantName", find("users", "id", i(approval, "applicantId")).get("userName"));
                    answer.add(vo);
                }
            }
            return ok(answer);
        } else if (path.equals("/tick/warnTick")) {
            list(data, "punches").add(pair("userId", me.get("id"), "time", new JsonPrimitive(System.currentTimeMillis())));
            return ok(true);

        // ---- contacts ----
        } else if (is(path, "/comm/contacts/activeContactList/(\\d+)\\.do")) {
            List<JsonElement> contacts = new ArrayList<>();
            for (JsonElement active : list(me, "activeContacts")) {
                JsonObject contact = contact(find("users", "id", i(active.getAsJsonObject(), "userId")), me);
                contact.addProperty("type", "收藏于");
                contact.add("time", active.getAsJsonObject().get("time"));
                contacts.add(contact);
            }
            return ok(page(contacts, n(1)));
        } else if (is(path, "/comm/contacts/queryDeptContacts/(\\d+)\\.do")) {
            int deptId = n(1) == 0 ? i(me, "deptId") : n(1);
            JsonObject dept = find("depts", "deptId", deptId);
            if (dept == null) {
                return fail(1000, "部门不存在");
            }
            JsonObject answer = new JsonObject();
            JsonArray users = new JsonArray();
            JsonArray children = new JsonArray();
            for (JsonObject user : all("users")) {
                if (i(user, "deptId") == deptId && i(user, "status") == 1) {
                    users.add(contact(user, me));
                }
            }
            for (JsonObject child : all("depts")) {
                if (i(child, "parentId") == deptId) {
                    JsonObject info = pair("deptId", child.get("deptId"), "deptName", child.get("deptName"));
                    info.addProperty("deptUserNum", deptUsers(i(child, "deptId")));
                    children.add(info);
                }
            }
            answer.add("currentDeptName", dept.get("deptName"));
            answer.addProperty("currentDeptContactsNum", deptUsers(deptId));
            answer.add("userContactList", users);
            answer.add("deptInfoList", children);
            return ok(answer);
        } else if (path.equals("/comm/contacts/searchUserContacts.do")) {
            String name = URLDecoder.decode(s(in, "name"), UTF_8);
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject user : all("users")) {
                if (i(user, "status") == 1 && !name.isEmpty() && (s(user, "userName").contains(name) || s(user, "phone").contains(name))) {
                    found.add(contact(user, me));
                }
            }
            return ok(page(found, Math.max(1, i(in, "page"))));
        } else if (is(path, "/comm/contacts/getActiveContact/(\\d+)\\.do")) {
            JsonObject user = find("users", "id", n(1));
            if (user == null) {
                return fail(1000, "联系人不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("name", user.get("userName"));
            detail.addProperty("deptName", deptName(user));
            detail.add("headUrl", user.get("iconUrl"));
            for (String key : new String[]{"iconUrl", "phone", "sex", "nation", "idCard", "address", "issuingAuthority", "validThrough"}) {
                detail.add(key, user.get(key));
            }
            detail.addProperty("islook", i(user, "deptId") == i(me, "deptId"));
            detail.addProperty("active", active(me, n(1)) != null);
            return ok(detail);
        } else if (path.equals("/comm/contacts/addActiveContact.do") || path.equals("/comm/contacts/delActiveContacts.do")) {
            String id = params.get("contactUserId");
            if (id == null || find("users", "id", id) == null) {
                return fail(1000, "联系人不存在");
            }
            JsonElement active = active(me, Integer.parseInt(id));
            if (path.contains("add") && active == null) {
                list(me, "activeContacts").add(pair("userId", new JsonPrimitive(Integer.parseInt(id)), "time", new JsonPrimitive(String.valueOf(Instant.now().atZone(ZoneId.systemDefault()).toLocalDate()))));
            } else if (path.contains("del")) {
                list(me, "activeContacts").remove(active);
            }
            return ok(true);

        // ---- daily collection: grids and general tasks ----
        } else if (is(path, "/collection/caiji/queryGridInfoList/(\\d+)\\.do")) {
            JsonArray grids = new JsonArray();
            for (JsonObject grid : all("grids")) {
                if (within(i(grid, "deptId"), i(me, "deptId"))) {
                    grids.add(grid);
                }
            }
            return ok(grids);
        } else if (is(path, "/collection/caiji/queryGeneralTaskList/(\\d+)/(\\d+)/(\\d+)/(\\d+)/(\\d+)\\.do")) {
            List<JsonElement> tasks = new ArrayList<>();
            for (JsonObject task : all("generalTasks")) {
                if (i(task, "moduleType") == n(1) && i(task, "parentId") == n(5) && i(task, "status") != 2) {
                    tasks.add(task);
                }
            }
            return ok(page(tasks, n(4)));
        } else if (is(path, "/collection/caiji/generalListSearchByPage/(\\d+)/(\\d+)/(\\d+)/(\\d+)\\.do")) {
            String keyword = params.containsKey("keyword") ? params.get("keyword") : "";
            List<JsonElement> tasks = new ArrayList<>();
            for (JsonObject task : all("generalTasks")) {
                if (i(task, "moduleType") == n(1) && i(task, "status") != 2 && below(task, n(4))
                        && !keyword.isEmpty() && mentions(task, keyword)) {
                    tasks.add(task);
                }
            }
            return ok(page(tasks, n(3)));
        } else if (is(path, "/collection/caiji/cancelTask/(\\d+)/(\\d+)\\.do")) {
            JsonObject task = find("generalTasks", "id", n(2));
            if (task == null || i(task, "status") == 2) {
                return fail(1000, "任务不存在或已注销");
            }
            task.addProperty("status", 2);
            task.add("userId", me.get("id"));
            return ok(true);
        } else if (is(path, "/collection/caiji/submitTask/(\\d+)/(\\d+)\\.do")) {
            JsonObject task = n(2) == 0 ? in.deepCopy() : find("generalTasks", "id", n(2));
            if (task == null) {
                return fail(1000, "任务不存在");
            } else if (n(2) == 0) {
                task.addProperty("id", nextId("generalTasks", "id"));
                task.addProperty("dataType", n(1));
                task.addProperty("status", 0);
                data.getAsJsonArray("generalTasks").add(task);
            } else {
                task.add("listFields", in.get("listFields"));
                task.addProperty("status", 1);
            }
            task.add("userId", me.get("id"));
            return ok(task.get("id"));
        } else if (is(path, "/collection/caiji/myGeneralTasks/(\\d+)/(\\d+)/(\\d+)\\.do")) {
            List<JsonElement> tasks = new ArrayList<>();
            for (JsonObject task : all("generalTasks")) {
                if (same(task, "userId", me) && i(task, "dataType") == n(1) && i(task, "status") == n(2)) {
                    tasks.add(task);
                }
            }
            return ok(page(tasks, n(3)));
        } else if (is(path, "/collection/caiji/taskNum/(\\d+)\\.do")) {
            int[] counts = new int[3];
            for (JsonObject task : all("generalTasks")) {
                if (same(task, "userId", me) && i(task, "dataType") == n(1)) {
                    counts[i(task, "status")]++;
                }
            }
            JsonObject num = new JsonObject();
            num.addProperty("newNum", counts[0]);
            num.addProperty("editNum", counts[1]);
            num.addProperty("cancelNum", counts[2]);
            return ok(num);

        // ---- special collection: map tasks and my submissions ----
        } else if (is(path, "/collection/task/getMyUserTaskNum/(\\d+)\\.do")) {
            int[] counts = new int[5];
            int total = 0;
            for (JsonObject mine : all("userTasks")) {
                if (same(mine, "userId", me) && i(find("tasks", "taskId", i(mine, "taskId")), "sceneType") == n(1)) {
                    counts[i(mine, "status")]++;
                    total++;
                }
            }
            JsonObject num = new JsonObject();
            String[] names = {"preCommitTaskNum", "preAuditTaskNum", "auditValidTaskNum", "auditInvalidTaskNum", "cancelTaskTaskNum"};
            for (int k = 0; k < names.length; k++) {
                num.addProperty(names[k], counts[k]);
            }
            num.addProperty("taskTotalNum", total);
            return ok(num);
        } else if (is(path, "/collection/task/(mytask/(\\d+)|cancelTaskList)/(\\d+)\\.do")) {
            // mytask 5: submitted (waiting, valid, invalid); cancelTaskList: status 4
            List<JsonElement> tasks = new ArrayList<>();
            for (JsonObject mine : all("userTasks")) {
                int status = i(mine, "status");
                if (same(mine, "userId", me) && (g[2] == null ? status == 4 : n(2) == 5 ? status >= 1 && status <= 3 : status == n(2))) {
                    JsonObject task = find("tasks", "taskId", i(mine, "taskId"));
                    JsonObject vo = pair("taskName", task.get("name"), "taskSceneType", task.get("moduleName"));
                    for (String key : new String[]{"auditDate", "auditResult", "cancelTime"}) {
                        vo.add(key, mine.get(key));
                    }
                    vo.add("credits", task.get("taskCredits"));
                    vo.add("difficult", task.get("difficult"));
                    tasks.add(vo);
                }
            }
            return ok(page(tasks, n(3)));
        } else if (is(path, "/collection/task/submitTask/([^/]+)/([^/]+)/(\\d+)\\.do")) {
            if (find("tasks", "taskId", n(3)) == null) {
                return fail(1000, "任务不存在");
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("id", nextId("userTasks", "id"));
            mine.add("userId", me.get("id"));
            mine.addProperty("taskId", n(3));
            mine.addProperty("status", 1);
            mine.addProperty("lng", Double.parseDouble(g[1]));
            mine.addProperty("lat", Double.parseDouble(g[2]));
            mine.addProperty("submitTime", in.has("finishTime") ? in.get("finishTime").getAsLong() : System.currentTimeMillis());
            mine.add("formDataJson", in.get("formDataJson"));
            data.getAsJsonArray("userTasks").add(mine);
            return ok(mine.get("id"));
        } else if (is(path, "/template/IndexInfoByMapMode/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)")) {
            double lng = d(2), lat = d(3);
            JsonArray tasks = new JsonArray();
            for (JsonObject task : all("tasks")) {
                double tLat = task.get("lat").getAsDouble(), tLng = task.get("lng").getAsDouble();
                if (tLat <= Math.max(d(4), d(5)) && tLat >= Math.min(d(4), d(5)) && tLng <= Math.max(d(6), d(7)) && tLng >= Math.min(d(6), d(7))) {
                    tasks.add(taskVo(task, lat, lng, me));
                }
            }
            JsonObject info = new JsonObject();
            info.add("taskList", tasks);
            return ok(info);
        } else if (is(path, "/template/(newIndex2|searchTask)/([^/]+)/(\\d+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)")) {
            // nearest first; searchTask's first segment is the keyword
            List<JsonElement> tasks = new ArrayList<>();
            for (JsonObject task : all("tasks")) {
                if (g[1].equals("newIndex2") || s(task, "name").contains(g[2])) {
                    tasks.add(taskVo(task, d(5), d(4), me));
                }
            }
            tasks.sort((a, b) -> Integer.compare(i(a.getAsJsonObject(), "distance"), i(b.getAsJsonObject(), "distance")));
            JsonObject info = new JsonObject();
            info.add("taskList", page(tasks, n(3)));
            return ok(info);
        }
        return fail(404, "接口不存在: " + path);
    }

    /** The eID services: authorization code, token, token info, and the terminal licence of POST_EID_INFO (always refused). */
    private JsonObject eid(String path, HttpExchange ex, byte[] body) {
        JsonObject in = body(body);
        JsonObject answer = new JsonObject();
        if (path.equals("/eid/authorize")) {
            // stands in for the eID app: the holder of a card consents, the app gets a code
            String card = form(ex.getRequestURI().getRawQuery()).get("cardId");
            // Any cardId in the query gets a code at once, with no consent step and no check that
            // the card exists; without cardId the code maps to null, which /eid/token then answers
            // as invalid.
            String code = Long.toHexString(random.nextLong());
            eidCodes.put(code, card);
            answer.addProperty("auth_code", code);
        } else if (path.equals("/eid/token")) {
            String card = eidCodes.remove(s(in, "auth_code"));
            if (card == null || !s(in, "clt_state").equalsIgnoreCase(md5(s(in, "auth_code").getBytes(UTF_8)))) {
                answer.addProperty("error", "invalid auth_code");
            } else {
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                eidTokens.put(token, card);
                answer.addProperty("token", token);
            }
        } else if (path.equals("/eid/tokenInfo")) {
            String card = eidTokens.get(s(in, "token"));
            if (card == null || !s(in, "clt_state").equalsIgnoreCase(md5(s(in, "token").getBytes(UTF_8)))) {
                answer.addProperty("error", "invalid token");
            } else {
                answer.addProperty("token", s(in, "token"));
                answer.addProperty("cardId", card);
            }
        } else {
            // the card reader's terminal licence: a licence server's stand-in grants no device
            return fail(1000, "设备未授权");
        }
        return answer;
    }

    /** GET serves a stored file; PUT or POST stores the body, or each file of a multipart form. */
    private void upload(HttpExchange ex, String path, byte[] body) throws IOException {
        if (ex.getRequestMethod().equals("GET")) {
            byte[] file = uploads.get(path);
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            uploads.put(path, body);
            json(ex, ok(base() + "/upload/" + path));
            return;
        }
        // the bytes pass through ISO-8859-1 unchanged
        JsonArray urls = new JsonArray();
        String dir = path.isEmpty() || path.endsWith("/") ? path : path + "/";
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (name.find() && start >= 0) {
                String file = dir + name.group(1);
                uploads.put(file, part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1));
                urls.add(base() + "/upload/" + file);
            }
        }
        json(ex, ok(urls));
    }

    // ---- state ----

    private String login(JsonObject user) {
        for (Iterator<Map.Entry<String, Integer>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> session = it.next();
            if (session.getValue() == i(user, "id")) {
                replaced.add(session.getKey());
                it.remove();
            }
        }
        String sszId = Long.toHexString(random.nextLong()).toUpperCase();
        sessions.put(sszId, i(user, "id"));
        return sszId;
    }

    private void issue(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        sent.put(phone + "|" + type, code);
        // The code is only printed and kept for smsCode; no message is sent to the phone.
        System.out.println("[SMS] to " + phone + " (" + type + "): " + code);
    }

    /** Whether code is the valid one for phone and type; take uses it up. */
    private boolean check(String phone, String type, String code, boolean take) {
        boolean valid = !code.isEmpty() && code.equals(codes.get(phone + "|" + type));
        if (valid && take) {
            codes.remove(phone + "|" + type);
        }
        return valid;
    }

    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private JsonObject userInfo(JsonObject user, String sszId) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "userName", "phone", "iconUrl", "postionNames", "status", "remark",
                "eidAuthStatus", "workCertStatus", "showWorkcert"}) {
            if (user.has(key)) {
                info.add(key, user.get(key));
            }
        }
        info.addProperty("deptNames", deptName(user));
        if (sszId != null) {
            info.addProperty("sszId", sszId);
        }
        return info;
    }

    private JsonObject workCert(JsonObject user) {
        JsonObject cert = pair("userId", user.get("id"), "userName", user.get("userName"));
        cert.addProperty("deptName", deptName(user));
        for (String key : new String[]{"workCertStatus", "workNum", "workRange", "workCertPicUrl", "flowNum"}) {
            cert.add(key, user.get(key));
        }
        return cert;
    }

    private JsonObject contact(JsonObject user, JsonObject me) {
        JsonObject contact = pair("userId", user.get("id"), "name", user.get("userName"));
        contact.add("phone", user.get("phone"));
        contact.add("iconUrl", user.get("iconUrl"));
        contact.add("positionNames", user.get("postionNames"));
        contact.addProperty("deptNames", deptName(user));
        contact.addProperty("active", active(me, i(user, "id")) != null);
        return contact;
    }

    private JsonElement active(JsonObject me, int userId) {
        for (JsonElement active : list(me, "activeContacts")) {
            if (i(active.getAsJsonObject(), "userId") == userId) {
                return active;
            }
        }
        return null;
    }

    private JsonObject bulletin(JsonObject bulletin, JsonObject me) {
        JsonObject vo = bulletin.deepCopy();
        vo.addProperty("status", list(me, "readBulletins").contains(bulletin.get("bulletinId")) ? 1 : 0);
        if (!s(bulletin, "imgPath").isEmpty()) {
            vo.addProperty("imgPath", base() + "/upload/" + s(bulletin, "imgPath"));
        }
        return vo;
    }

    private JsonObject taskVo(JsonObject task, double lat, double lng, JsonObject me) {
        JsonObject vo = task.deepCopy();
        double tLat = task.get("lat").getAsDouble(), tLng = task.get("lng").getAsDouble();
        double a = Math.pow(Math.sin(Math.toRadians(tLat - lat) / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(tLat)) * Math.pow(Math.sin(Math.toRadians(tLng - lng) / 2), 2);
        vo.addProperty("distance", Math.round(2 * 6371000 * Math.asin(Math.sqrt(a))));
        int done = 0;
        boolean mine = false;
        for (JsonObject userTask : all("userTasks")) {
            if (i(userTask, "taskId") == i(task, "taskId") && i(userTask, "status") >= 1 && i(userTask, "status") <= 2) {
                done++;
                mine |= same(userTask, "userId", me);
            }
        }
        vo.addProperty("finishRatio", Math.min(100, done * 100 / Math.max(1, i(task, "quota"))));
        vo.addProperty("markRedDot", !mine);
        return vo;
    }

    private JsonObject role(JsonObject user) {
        return data.getAsJsonObject("roles").getAsJsonObject(s(user, "role"));
    }

    private String deptName(JsonObject user) {
        JsonObject dept = find("depts", "deptId", i(user, "deptId"));
        return dept == null ? "" : s(dept, "deptName");
    }

    /** Whether dept lies in the subtree of top. */
    private boolean within(int dept, int top) {
        for (JsonObject d = find("depts", "deptId", dept); d != null; d = find("depts", "deptId", i(d, "parentId"))) {
            if (i(d, "deptId") == top) {
                return true;
            }
        }
        return false;
    }

    private int deptUsers(int deptId) {
        int count = 0;
        for (JsonObject user : all("users")) {
            count += i(user, "status") == 1 && within(i(user, "deptId"), deptId) ? 1 : 0;
        }
        return count;
    }

    /** Whether a general task lies below parent (0: anywhere). */
    private boolean below(JsonObject task, int parent) {
        for (JsonObject t = task; t != null; t = find("generalTasks", "id", i(t, "parentId"))) {
            if (parent == 0 || i(t, "parentId") == parent) {
                return true;
            }
        }
        return false;
    }

    private static boolean mentions(JsonObject task, String keyword) {
        for (JsonElement field : list(task, "listFields")) {
            if (s(field.getAsJsonObject(), "value").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private boolean same(JsonObject o, String key, JsonObject user) {
        return i(o, key) == i(user, "id");
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : list(data, name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The first row of a data table (users, userTasks, ...) whose key holds value, or null. */
    public synchronized JsonObject find(String name, String key, Object value) {
        for (JsonObject o : all(name)) {
            if (s(o, key).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    private int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : all(name)) {
            max = Math.max(max, i(o, key));
        }
        return max + 1;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonArray page(List<JsonElement> list, int page) {
        JsonArray answer = new JsonArray();
        for (int k = Math.max(0, (page - 1) * PAGE); k < Math.min(list.size(), page * PAGE); k++) {
            answer.add(list.get(k));
        }
        return answer;
    }

    private static YearMonth month(long time) {
        return YearMonth.from(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
    }

    // ---- JSON, HTTP and bytes ----

    private static JsonObject ok(Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("result", result instanceof JsonElement ? (JsonElement) result
                : result instanceof Number ? new JsonPrimitive((Number) result)
                : result instanceof Boolean ? new JsonPrimitive((Boolean) result) : new JsonPrimitive(String.valueOf(result)));
        answer.addProperty("msg", "");
        answer.addProperty("code", 0);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("msg", msg);
        answer.addProperty("code", code);
        return answer;
    }

    private static JsonObject pair(String k1, Object v1, String k2, Object v2) {
        JsonObject o = new JsonObject();
        o.add(k1, v1 == null || v1 instanceof JsonElement ? (JsonElement) v1 : new JsonPrimitive(String.valueOf(v1)));
        o.add(k2, v2 == null || v2 instanceof JsonElement ? (JsonElement) v2 : new JsonPrimitive(String.valueOf(v2)));
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : (int) Double.parseDouble(s(o, key));
    }

    private static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(s(o, key));
    }

    private boolean is(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        if (!m.matches()) {
            return false;
        }
        g = new String[m.groupCount() + 1];
        for (int k = 0; k <= m.groupCount(); k++) {
            g[k] = m.group(k);
        }
        return true;
    }

    private int n(int group) {
        return Integer.parseInt(g[group]);
    }

    private double d(int group) {
        try {
            return Double.parseDouble(g[group]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject body(byte[] body) {
        String text = new String(body, UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> form(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return map;
    }

    private static String sessionId(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? new ArrayList<String>() : cookies) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith("JSESSIONID=")) {
                    return cookie.trim().substring(11);
                }
            }
        }
        return "";
    }

    private static void json(HttpExchange ex, JsonElement answer) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int k = 0; k < namesAndTexts.length; k += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[k]));
                zip.write(namesAndTexts[k + 1].getBytes(UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
