/*
 * Stand-in for the app's backend server and for the violation-query service, for tests and local
 * runs; not the real servers. State is kept in memory, starting from backend-data.json on the class
 * path. Backend API under /api/v1/, violation service under /violation/, files under /files/.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String APP_ID = "demo_app_id", APP_KEY = "demo_app_key";
    // 可预约日期：明天起14天
    private static final int FIRST_DAY = 1, LAST_DAY = 14;

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>(); // by phone
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {behavior, code}
    private final List<Booking> bookings = new ArrayList<>();
    /** Bodies received by Feedback/Post and Tracing/LogCallThirdParty. */
    public final List<JsonObject> feedbacks = new ArrayList<>(), traces = new ArrayList<>();
    private int nextId = 1;

    private static class Account {
        String phone, password;
        long school;
        JsonObject user; // User's fields
    }

    private static class Booking {
        String id, phone, date, slot, lesson;
        long school;
    }

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("${base}", baseUrl)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pictures").entrySet()) {
            files.put(e.getKey(), picture(Color.decode(e.getValue().getAsString())));
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString().getBytes(UTF_8));
        }
        files.put("app.apk", "stand-in apk".getBytes(UTF_8));
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in at " + stub.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone. */
    public synchronized String smsCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[1];
    }

    /** Registers a user as sign-up would, for tests that start logged in. */
    public synchronized void addUser(String phone, String password) {
        Account acc = new Account();
        acc.phone = phone;
        acc.password = password;
        acc.user = data.getAsJsonObject("defaultUser").deepCopy();
        acc.user.addProperty("name", "用户" + phone.substring(7));
        accounts.put(phone, acc);
    }

    /** Changes the app version and web-page version on offer. */
    public synchronized void setOffer(int versionCode, int htmlVersion) {
        JsonObject v = data.getAsJsonObject("appVersion");
        v.addProperty("versionCode", versionCode + "");
        v.addProperty("htmlVersion", htmlVersion + "");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            JsonObject reply = null;
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] f = name.equals("html.zip") ? htmlZip() : files.get(name);
                if (f != null) {
                    send(ex, 200, type(name), f);
                    return;
                }
            } else if (path.startsWith("/violation/")) {
                reply = violation(path, body);
            } else if (path.startsWith("/api/v1/")) {
                reply = api(path.substring(8), ex, body);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, JSON, reply.toString().getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private JsonObject api(String path, HttpExchange ex, byte[] body) throws IOException {
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        JsonObject json = new JsonObject();
        if (ctype.contains("json") && body.length > 0) {
            json = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
            for (String k : json.keySet()) {
                if (json.get(k).isJsonPrimitive()) {
                    p.put(k, json.get(k).getAsString());
                }
            }
        }
        Account me = tokens.get(ex.getRequestHeaders().getFirst("AuthToken"));
        if (me == null && (path.startsWith("DatingCar/") || path.matches("User/(GetProfile|UpdateProfile|UploadAvatar)"))) {
            JsonObject r = fail("登录已失效，请重新登录");
            r.addProperty("isAuthTokenInvalid", true);
            return r;
        }
        String phone = p.get("phoneNum");
        Account acc = phone == null ? null : accounts.get(phone);
        switch (path) {
            case "DeviceEnvironment/Get":
                return ok("", obj("deviceId", ex.getRequestHeaders().getFirst("DeviceId"), "serviceUrl", baseUrl));
            case "Ads/Get": {
                JsonArray ads = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ads")) {
                    if (str(e.getAsJsonObject(), "displayPosition").equals(p.get("displayPosition"))) {
                        ads.add(e);
                    }
                }
                return ok("", ads);
            }
            case "ShortMsgCode/Get": {
                String behavior = p.get("behavior");
                if (empty(phone)) {
                    return fail("请输入手机号码");
                } else if ("1".equals(behavior) && acc != null) {
                    return fail("该手机号已注册");
                } else if ("2".equals(behavior) && acc == null) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new String[]{behavior, code});
                System.out.println("[短信] " + phone + " 验证码 " + code + " (behavior " + behavior + ")");
                return ok("验证码已发送", null);
            }
            case "User/Register": {
                if (acc != null) {
                    return fail("该手机号已注册");
                }
                String bad = check(phone, "1", p, "password", "confirmPassword");
                if (bad != null) {
                    return fail(bad);
                }
                acc = new Account();
                acc.phone = phone;
                acc.password = p.get("password");
                acc.user = data.getAsJsonObject("defaultUser").deepCopy();
                acc.user.addProperty("name", p.get("name"));
                acc.user.addProperty("gender", Integer.parseInt(p.get("gender")));
                accounts.put(phone, acc);
                return ok("注册成功", token(acc));
            }
            case "User/Login":
                if (acc == null || !acc.password.equals(p.get("password"))) {
                    return fail("手机号或密码错误");
                }
                return ok("登录成功", token(acc));
            case "User/ForgetPassword": {
                if (acc == null) {
                    return fail("该手机号未注册");
                }
                String bad = check(phone, "2", p, "newPassword", "confirmNewPassword");
                if (bad != null) {
                    return fail(bad);
                }
                acc.password = p.get("newPassword");
                return ok("密码已重置，请重新登录", null);
            }
            case "User/Logout":
                tokens.remove(ex.getRequestHeaders().getFirst("AuthToken"));
                return ok("已退出登录", null);
            case "User/GetProfile":
                return ok("", me.user);
            case "User/UpdateProfile": {
                JsonObject[] region = null;
                if (p.containsKey("cityId") && (region = region(p.get("cityId"))) == null) {
                    return fail("所选城市不存在");
                }
                if (p.containsKey("birthday") && date(p.get("birthday")) == null) {
                    return fail("生日格式不正确");
                } else if (p.containsKey("birthday") && date(p.get("birthday")).isAfter(LocalDate.now())) {
                    return fail("生日不能晚于今天");
                }
                for (String k : new String[]{"name", "nickName", "birthday", "email"}) {
                    if (p.containsKey(k)) {
                        me.user.addProperty(k, p.get(k));
                    }
                }
                if (p.containsKey("gender")) {
                    me.user.addProperty("gender", Integer.parseInt(p.get("gender")));
                }
                if (region != null) {
                    me.user.add("provinceId", region[0].get("provinceId"));
                    me.user.add("provinceName", region[0].get("name"));
                    me.user.add("cityId", region[1].get("cityId"));
                    me.user.add("cityName", region[1].get("name"));
                }
                return ok("修改成功", null);
            }
            case "User/UploadAvatar": {
                byte[] f = filePart(ctype, body);
                if (f == null || f.length == 0) {
                    return fail("请选择图片");
                }
                String url = store("avatar_" + nextId++ + ".jpg", f);
                me.user.addProperty("avatar", url);
                return ok("头像上传成功", obj("avatar", url));
            }
            case "File/Upload": {
                byte[] f = filePart(ctype, body);
                if (f == null || f.length == 0) {
                    return fail("请选择图片");
                }
                int id = nextId++;
                JsonObject image = obj("url", store("upload_" + id + ".jpg", f),
                        "url_320_240", store("upload_" + id + "_320_240.jpg", thumbnail(f)));
                image.addProperty("fileUploadId", id);
                return ok("上传成功", image);
            }
            case "Feedback/Post":
                if (empty(p.get("comments"))) {
                    return fail("请填写您的意见");
                }
                feedbacks.add(json);
                return ok("提交成功，感谢您的反馈", null);
            case "Tracing/LogCallThirdParty":
                traces.add(json);
                return ok("", null);
            case "DrivingSchool/Get": {
                JsonArray schools = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("schools")) {
                    if (str(e.getAsJsonObject(), "cityId").equals(p.get("cityId"))) {
                        schools.add(e);
                    }
                }
                return ok("", schools);
            }
            case "DatingCar/PostStudentProfile":
            case "DatingCar/PostCoachProfile": {
                boolean coach = path.endsWith("CoachProfile");
                JsonObject school = byKey("schools", "drivingSchoolId", p.get("drivingSchoolId"));
                if (school == null) {
                    return fail("所选驾校不存在");
                } else if (coach ? empty(p.get("coachNum")) || empty(p.get("idNum")) || empty(phone)
                        : empty(p.get("studentNum")) || empty(p.get("password"))) {
                    return fail("请填写完整资料");
                }
                me.school = school.get("drivingSchoolId").getAsLong();
                me.user.addProperty("userType", coach ? 1 : 2);
                return ok("提交成功", null);
            }
            case "DatingCar/GetPlanSearchDate":
                return ok("", obj("minDate", LocalDate.now().plusDays(FIRST_DAY).toString(),
                        "maxDate", LocalDate.now().plusDays(LAST_DAY).toString()));
            case "DatingCar/GetAvailablePlans": {
                if (userType(me) != 2) {
                    return fail("请先提交学员资料");
                }
                LocalDate from = date(p.get("fromDate")), to = date(p.get("toDate"));
                if (from == null || to == null) {
                    return fail("日期格式不正确");
                }
                if (from.isBefore(LocalDate.now().plusDays(FIRST_DAY))) {
                    from = LocalDate.now().plusDays(FIRST_DAY);
                }
                if (to.isAfter(LocalDate.now().plusDays(LAST_DAY))) {
                    to = LocalDate.now().plusDays(LAST_DAY);
                }
                JsonArray plans = new JsonArray();
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    for (JsonElement ts : data.getAsJsonArray("timeSlots")) {
                        for (JsonElement ls : data.getAsJsonArray("lessons")) {
                            String slot = str(ts.getAsJsonObject(), "id"), lesson = str(ls.getAsJsonObject(), "id");
                            if (booking(me.school, d.toString(), slot, lesson) == null) {
                                plans.add(obj("datingCarDate", d.toString(), "trainingTimeSlotId", slot,
                                        "trainingTimeSlotName", str(ts.getAsJsonObject(), "name"),
                                        "lessonID", lesson, "lessonName", str(ls.getAsJsonObject(), "name")));
                            }
                        }
                    }
                }
                return ok("", plans);
            }
            case "DatingCar/AddPlan": {
                if (userType(me) != 2) {
                    return fail("请先提交学员资料");
                }
                Booking b = new Booking();
                b.date = p.get("datingCarDate");
                b.slot = p.get("trainingTimeSlotId");
                b.lesson = p.get("lessonId");
                LocalDate d = date(b.date);
                if (d == null || d.isBefore(LocalDate.now().plusDays(FIRST_DAY)) || d.isAfter(LocalDate.now().plusDays(LAST_DAY))
                        || byKey("timeSlots", "id", b.slot) == null || byKey("lessons", "id", b.lesson) == null) {
                    return fail("该时段不可预约");
                } else if (booking(me.school, b.date, b.slot, b.lesson) != null) {
                    return fail("该时段已被预约");
                }
                b.id = "" + nextId++;
                b.phone = me.phone;
                b.school = me.school;
                bookings.add(b);
                bookings.sort(Comparator.comparing(x -> x.date + x.slot));
                return ok("预约成功", null);
            }
            case "DatingCar/GetStudentPlans": {
                JsonArray plans = new JsonArray();
                for (Booking b : bookings) {
                    if (b.phone.equals(me.phone)) {
                        plans.add(plan(b));
                    }
                }
                return ok("", plans);
            }
            case "DatingCar/CancelPlan":
                for (Booking b : bookings) {
                    if (b.id.equals(p.get("datingCarID")) && b.phone.equals(me.phone)) {
                        if (!plan(b).get("canCancel").getAsBoolean()) {
                            return fail("已过期的预约不能取消");
                        }
                        bookings.remove(b);
                        return ok("已取消预约", null);
                    }
                }
                return fail("预约不存在");
            case "DatingCar/GetCoachPlans": {
                if (userType(me) != 1) {
                    return fail("请先提交教练资料");
                }
                JsonArray plans = new JsonArray();
                for (Booking b : bookings) {
                    if (b.school == me.school) {
                        plans.add(plan(b));
                    }
                }
                return ok("", plans);
            }
            case "AppVersion/Get":
                return ok("", data.get("appVersion"));
            default:
                return null;
        }
    }

    // 违章查询服务
    private JsonObject violation(String path, byte[] body) {
        JsonObject r = new JsonObject();
        if (path.equals("/violation/config")) {
            r.add("configs", data.get("violationConfigs"));
            return r;
        } else if (!path.equals("/violation/query")) {
            return null;
        }
        Map<String, String> fields = form(new String(body, ISO_8859_1));
        String carInfo = fields.get("car_info");
        JsonObject car = null;
        try {
            car = JsonParser.parseString(carInfo).getAsJsonObject();
        } catch (RuntimeException e) {
            // 1005
        }
        int status;
        if (!APP_ID.equals(fields.get("app_id"))) {
            status = 1002;
        } else if (!md5(APP_ID + carInfo + fields.get("timestamp") + APP_KEY).equals(fields.get("sign"))) {
            status = 1003;
        } else if (car == null) {
            status = 1005;
        } else {
            String plate = str(car, "hphm"), cityId = str(car, "city_id");
            JsonObject city = null;
            for (JsonElement pe : data.getAsJsonArray("violationConfigs")) {
                for (JsonElement ce : pe.getAsJsonObject().getAsJsonArray("citys")) {
                    if (str(ce.getAsJsonObject(), "city_id").equals(cityId)) {
                        city = ce.getAsJsonObject();
                    }
                }
            }
            if (empty(plate) || city == null || missing(city, car, "engineno") || missing(city, car, "classno")
                    || missing(city, car, "registno")) {
                status = 1004;
            } else {
                JsonArray historys = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("violations")) {
                    JsonObject v = e.getAsJsonObject();
                    if (plate.equals(str(v, "hphm")) && cityId.equals(str(v, "city_id"))) {
                        historys = v.getAsJsonArray("historys");
                    }
                }
                int score = 0, money = 0;
                for (JsonElement e : historys) {
                    score += e.getAsJsonObject().get("fen").getAsInt();
                    money += e.getAsJsonObject().get("money").getAsInt();
                }
                status = historys.size() == 0 ? 2000 : 2001;
                r.addProperty("total_score", score);
                r.addProperty("total_money", money);
                r.addProperty("count", historys.size());
                r.add("historys", historys);
            }
        }
        r.addProperty("status", status);
        return r;
    }

    // 该城市要求而车辆信息中没有的号码
    private static boolean missing(JsonObject city, JsonObject car, String key) {
        return city.get(key).getAsInt() != 0 && empty(str(car, key));
    }

    // 核对短信验证码和两次密码，出错时返回提示
    private String check(String phone, String behavior, Map<String, String> p, String pwdKey, String confirmKey) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(behavior) || !c[1].equals(p.get("shortMsgCode"))) {
            return "验证码错误";
        } else if (empty(p.get(pwdKey))) {
            return "密码不能为空";
        } else if (!p.get(pwdKey).equals(p.get(confirmKey))) {
            return "两次输入的密码不一致";
        }
        codes.remove(phone);
        return null;
    }

    private JsonObject token(Account acc) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, acc);
        return obj("token", t);
    }

    private static int userType(Account acc) {
        return acc.user.get("userType").getAsInt();
    }

    private JsonObject[] region(String cityId) {
        for (JsonElement pe : data.getAsJsonArray("provinces")) {
            for (JsonElement ce : pe.getAsJsonObject().getAsJsonArray("cities")) {
                if (str(ce.getAsJsonObject(), "cityId").equals(cityId)) {
                    return new JsonObject[]{pe.getAsJsonObject(), ce.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private JsonObject byKey(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Booking booking(long school, String date, String slot, String lesson) {
        for (Booking b : bookings) {
            if (b.school == school && b.date.equals(date) && b.slot.equals(slot) && b.lesson.equals(lesson)) {
                return b;
            }
        }
        return null;
    }

    // StudentPlan / CoachPlan；教练名取该驾校的一位教练，没有时用数据文件中的
    private JsonObject plan(Booking b) {
        JsonObject school = byKey("schools", "drivingSchoolId", "" + b.school);
        String coachName = str(school, "coachName");
        for (Account a : accounts.values()) {
            if (a.school == b.school && userType(a) == 1) {
                coachName = str(a.user, "name");
            }
        }
        JsonObject o = obj("datingCarID", b.id, "datingCarDate", b.date,
                "trainingTimeSlotName", str(byKey("timeSlots", "id", b.slot), "name"),
                "lessonName", str(byKey("lessons", "id", b.lesson), "name"),
                "cardNum", str(school, "cardNum"), "address", str(school, "address"), "coachName", coachName);
        o.addProperty("canCancel", !LocalDate.parse(b.date).isBefore(LocalDate.now()));
        return o;
    }

    private String store(String name, byte[] f) {
        files.put(name, f);
        return baseUrl + "/files/" + name;
    }

    // html.zip：index.html 和 version.txt（所提供的网页版本）
    private byte[] htmlZip() throws IOException {
        String v = str(data.getAsJsonObject("appVersion"), "htmlVersion");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<html><head><meta charset=\"utf-8\"></head><body>网页版本 " + v + "</body></html>").getBytes(UTF_8));
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(v.getBytes(UTF_8));
        }
        return out.toByteArray();
    }

    private static byte[] picture(Color color) throws IOException {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // 320x240 缩略图；不是图片时原样返回
    private static byte[] thumbnail(byte[] f) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(f));
        if (src == null) {
            return f;
        }
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(src, 0, 0, 320, 240, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    // multipart/form-data 中的文件部分；不是 multipart 时为整个请求体
    private static byte[] filePart(String ctype, byte[] body) {
        int i = ctype.indexOf("boundary=");
        if (i < 0) {
            return body;
        }
        String boundary = "--" + ctype.substring(i + 9).split(";")[0].replace("\"", "");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h > 0 && part.substring(0, h).contains("filename=")) {
                String content = part.substring(h + 4);
                return content.substring(0, content.length() - 2).getBytes(ISO_8859_1);
            }
        }
        return null;
    }

    // k=v&k=v；值可能已编码，也可能是原样的UTF-8（按ISO-8859-1读入）
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String v = new String((i < 0 ? "" : kv.substring(i + 1)).getBytes(ISO_8859_1), UTF_8);
                try {
                    v = URLDecoder.decode(v, UTF_8);
                } catch (IllegalArgumentException e) {
                    // 未编码的值
                }
                m.put(i < 0 ? kv : kv.substring(0, i), v);
            }
        }
        return m;
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(String msg, Object data) {
        JsonObject r = reply(true, msg);
        r.add("data", new Gson().toJsonTree(data));
        return r;
    }

    private static JsonObject fail(String msg) {
        return reply(false, msg);
    }

    private static JsonObject reply(boolean success, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("isSuccess", success);
        r.addProperty("friendlyMessage", msg);
        r.addProperty("isAuthTokenInvalid", false);
        return r;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String type(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".zip") ? "application/zip"
                : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
