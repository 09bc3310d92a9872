// Stand-in for the app's backend: serves the bbapi and dsdpy REST paths and the update JSON the app
// calls, on 127.0.0.1, with its state in memory, seeded from backend-data.json beside it.
// Tests read and change state through user(phone): the live JSON object of that user, keyed as in
// the data file (phone, password, pay_password, token, name, image, rights, company, balance, apps...).
package com.bradero.dsd.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> phone
    private final Map<String, String> codes = new HashMap<>();           // "phone/type" -> last SMS code
    private final Set<String> resetVerified = new HashSet<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, JsonObject> uploads = new LinkedHashMap<>(); // AI images by id
    private final Map<String, byte[]> files = new HashMap<>();           // served at files/<id>
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Random random = new Random();
    private int seq;
    /** The JSON served at apps/<channel>/dsdUpdateInfo.json; tests may replace it. */
    public volatile JsonObject update;

    private BackendServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.url());
        Thread.currentThread().join();
    }

    /** Back to the seeded state: the data file read again, everything since forgotten. */
    public synchronized void reset() {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-data.json"), UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map<?, ?> m : List.of(users, tokens, codes, orders, uploads, files)) m.clear();
        resetVerified.clear();
        feedbacks.clear();
        update = data.getAsJsonObject("update");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet())
            files.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
        for (JsonElement e : data.getAsJsonArray("users")) addUser(e.getAsJsonObject());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code "sent" to the phone for the type (mobile_login, signup, forget), or null. */
    public synchronized String smsCode(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** The live state of a user, or null. */
    public synchronized JsonObject user(String phone) {
        return users.get(phone);
    }

    /** Feedback bodies received, each with the sender's phone added. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The live message list, as in the data file (a message with a phone goes to that user only). */
    public synchronized JsonArray messages() {
        return data.getAsJsonArray("messages");
    }

    private void addUser(JsonObject u) {
        for (String k : new String[]{"name", "image", "pay_password", "company", "examine_msg"})
            if (!u.has(k)) u.addProperty(k, "");
        if (!u.has("rights")) u.addProperty("rights", "0");
        if (!u.has("examine_state")) u.addProperty("examine_state", "1".equals(str(u, "rights")) ? "3" : "0");
        for (String k : new String[]{"balance", "auth_state", "xd_count"})
            if (!u.has(k)) u.addProperty(k, 0);
        for (String k : new String[]{"apps", "miners", "balls", "mine_logs"})
            if (!u.has(k)) u.add(k, new JsonArray());
        users.put(str(u, "phone"), u);
        if (u.has("token")) tokens.put(str(u, "token"), str(u, "phone"));
    }

    // ---------------------------------------------------------------- HTTP

    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object r;
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonElement b = body.trim().isEmpty() ? null : JsonParser.parseString(body);
            synchronized (this) {
                r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                        ex.getRequestHeaders().getFirst("Authorization"),
                        b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject());
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = (out.length > 0 && out[0] == (byte) 0x89) ? "image/png" : "image/jpeg";
            } else {
                out = GSON.toJson((JsonElement) r).getBytes(UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            out = GSON.toJson(status(1, e.getMessage())).getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = GSON.toJson(status(1, e.toString())).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    private Object route(String m, String path, Map<String, String> q, String auth, JsonObject b) {
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) return files.get(path.substring(7));
        if (path.matches("/apps/[^/]+/dsdUpdateInfo\\.json")) return update;
        if ("GET /dsdpy/api/v2/analysis".equals(m + " " + path)) return analysis(auth(auth));
        if (!path.startsWith("/bbapi/")) throw new HttpError(404);
        String p = m + " " + path.substring(7);
        switch (p) {
            case "POST invite/sms": return sms(str(b, "phone"), str(b, "type"));
            case "GET invite/code": return inviteCode(q.get("phone"));
            case "POST api/v2/signup": return signup(b);
            case "GET api/v2/login": return login(auth, q);
            case "POST api/v2/pwd/reset/verify": return resetVerify(str(b, "phone"), str(b, "code"));
            case "POST api/v2/pwd/reset": return reset(str(b, "phone"), str(b, "password"));
        }
        JsonObject u = auth(auth);
        switch (p) {
            case "GET api/v2/account/info": return obj("name", str(u, "name"), "image", img(str(u, "image")));
            case "GET api/v2/account/password/state": return obj("state", str(u, "pay_password").isEmpty() ? "0" : "1");
            case "GET account/auth/state": {
                int s = u.get("auth_state").getAsInt();
                return obj("state", s, "msg", new String[]{"未认证", "认证审核中", "认证未通过", "已认证"}[s]);
            }
            case "GET api/v2/examine/state": return obj("state", str(u, "examine_state"), "state_msg", str(u, "examine_msg"));
            case "POST api/v2/quit": return quit(u);
            case "POST api/v2/feedback": return feedback(u, b);
            case "GET api/v2/home": return home(u);
            case "GET api/v2/app/userlist": return userList(u);
            case "POST account/dsd/pay": return pay(u, b);
            case "GET api/v2/msgs": return messages(u, q);
            case "GET mine/list": return mineList(u);
            case "GET mine/logs": return mineLogs(u);
            case "GET mine/state": return mineState(u);
            case "GET mine/main": return obj("list", u.get("balls"));
            case "POST mine/pick": return pick(u, str(b, "id"));
            case "GET api/v2/xd/main": return aiMain(u);
            case "POST api/v2/xd/image": {
                if (str(b, "image").isEmpty()) throw new HttpError(400);
                return obj("id", upload(u, str(b, "image"), ""));
            }
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        switch (p.substring(0, p.lastIndexOf('/') + 1)) {
            case "POST api/v2/account/modify/": return modify(u, id, b);
            case "POST api/v2/examine/": return examine(u, id, b);
            case "GET api/v2/activity/": {
                JsonObject a = data.getAsJsonObject("activities").getAsJsonObject(id);
                return a != null ? a.deepCopy() : obj("res", 1, "content", "");
            }
            case "GET api/v2/app/": return appDetail(u, id);
            case "POST api/v2/app/order/": return order(u, id, b);
            case "GET api/v2/xd/image/detail/": return taskDetail(id);
            case "POST api/v2/xd/image/upload/": return tagUpload(u, id, b);
            case "GET api/v2/xd/image/": return recognise(id);
            case "PUT api/v2/xd/image/": return correct(u, id, b);
        }
        throw new HttpError(404);
    }

    private JsonObject auth(String token) {
        if (token == null || !tokens.containsKey(token)) throw new HttpError(401);
        return users.get(tokens.get(token));
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sms(String phone, String type) {
        if (!phone.matches("1\\d{10}")) return status(1, "手机号格式不正确");
        boolean known = users.containsKey(phone);
        if (("mobile_login".equals(type) || "forget".equals(type)) && !known) return status(1, "该手机号未注册");
        if ("signup".equals(type) && known) return status(1, "该手机号已注册");
        if (!type.matches("mobile_login|forget|signup")) return status(1, "验证码类型错误");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone + "/" + type, code);
        System.out.println("[sms] " + phone + " " + type + ": " + code);
        return status(0, "");
    }

    private boolean checkCode(String phone, String type, String code) {
        String key = phone + "/" + type;
        if (codes.get(key) == null || !codes.get(key).equals(code)) return false;
        codes.remove(key);
        return true;
    }

    private JsonObject loginCode(JsonObject u) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "phone"));
        return obj("res", "0", "errmsg", "", "rights", str(u, "rights"), "title", title(u), "jwt", token,
                "name", str(u, "name"), "image", img(str(u, "image")));
    }

    private JsonObject login(String auth, Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        JsonObject u = users.get(phone);
        if (u == null) return obj("res", "1", "errmsg", "该手机号未注册");
        if (auth != null && !auth.isEmpty()) {
            // password mode: "Basic base64(phone:password)"
            String expected = "Basic " + Base64.getEncoder().encodeToString((phone + ":" + str(u, "password")).getBytes(UTF_8));
            if (!auth.equals(expected)) return obj("res", "1", "errmsg", "手机号或密码错误");
        } else if (!checkCode(phone, "mobile_login", q.get("code"))) {
            return obj("res", "1", "errmsg", "验证码错误");
        }
        return loginCode(u);
    }

    private JsonObject signup(JsonObject b) {
        String phone = str(b, "phone"), password = str(b, "password");
        if (users.containsKey(phone)) return obj("res", "1", "errmsg", "该手机号已注册");
        if (!phone.matches("1\\d{10}")) return obj("res", "1", "errmsg", "手机号格式不正确");
        if (!password.matches("\\d{6}")) return obj("res", "1", "errmsg", "密码必须是6位数字");
        if (!checkCode(phone, "signup", str(b, "code"))) return obj("res", "1", "errmsg", "验证码错误");
        JsonObject u = obj("phone", phone, "password", password);
        addUser(u);
        return loginCode(u);
    }

    private JsonObject resetVerify(String phone, String code) {
        if (!users.containsKey(phone)) return status(1, "该手机号未注册");
        if (!checkCode(phone, "forget", code)) return status(1, "验证码错误");
        resetVerified.add(phone);
        return status(0, "");
    }

    private JsonObject reset(String phone, String password) {
        if (!resetVerified.contains(phone)) return status(1, "请先验证手机号");
        if (!password.matches("\\d{6}")) return status(1, "密码必须是6位数字");
        resetVerified.remove(phone);
        users.get(phone).addProperty("password", password);
        tokens.values().removeIf(phone::equals);
        return status(0, "");
    }

    private JsonObject inviteCode(String phone) {
        JsonObject u = users.get(phone);
        if (u == null) throw new HttpError(404);
        if (!u.has("invite_code")) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 6; i++) s.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            u.addProperty("invite_code", s.toString());
        }
        return obj("invite_code", str(u, "invite_code"));
    }

    private JsonObject modify(JsonObject u, String type, JsonObject b) {
        if (!type.matches("name|image|both")) throw new HttpError(404);
        String name = str(b, "name"), image = str(b, "image");
        if (!"image".equals(type) && name.isEmpty() || !"name".equals(type) && image.isEmpty())
            return obj("res", 1, "errmsg", "资料不完整");
        if (!"image".equals(type)) u.addProperty("name", name);
        if (!"name".equals(type)) u.addProperty("image", store(image));
        return obj("res", 0);
    }

    private JsonObject feedback(JsonObject u, JsonObject b) {
        if (str(b, "content").trim().isEmpty()) return status(1, "请填写反馈内容");
        JsonObject f = b.deepCopy();
        f.addProperty("phone", str(u, "phone"));
        feedbacks.add(f);
        return status(0, "");
    }

    // ---------------------------------------------------------------- joining

    private JsonObject company(JsonObject u) {
        String rights = str(u, "rights");
        String id = "1".equals(rights) ? str(u, "company") : "2".equals(rights) ? str(data, "experience_company") : "";
        return data.getAsJsonObject("companies").getAsJsonObject(id);
    }

    private String title(JsonObject u) {
        String rights = str(u, "rights");
        return "1".equals(rights) ? str(company(u), "name") : "2".equals(rights) ? "智能制造体验版" : "智能制造";
    }

    private JsonObject examine(JsonObject u, String type, JsonObject b) {
        if (!type.matches("p|c")) throw new HttpError(404);
        if ("1".equals(str(u, "rights"))) return status(1, "您已加入企业");
        if ("p".equals(type)) {
            u.addProperty("rights", "2");
            return status(0, "");
        }
        if ("1".equals(str(u, "examine_state"))) return status(1, "申请正在审核中");
        if (str(b, "name").isEmpty() || !str(b, "contact").matches("1\\d{10}")) return status(1, "请填写完整的企业资料");
        JsonObject app = b.deepCopy();
        for (String k : new String[]{"image1", "image2"})
            if (!str(b, k).isEmpty()) app.addProperty(k, store(str(b, k)));
        u.add("application", app);
        u.addProperty("examine_state", "1");
        u.addProperty("examine_msg", "");
        return status(0, "");
    }

    private JsonObject quit(JsonObject u) {
        if (!"2".equals(str(u, "rights"))) return status(1, "您不是体验版用户");
        u.addProperty("rights", "0");
        return status(0, "");
    }

    // ---------------------------------------------------------------- home, apps, messages

    private JsonObject home(JsonObject u) {
        JsonObject r = new JsonObject(), c = company(u);
        if (c != null && c.has("home"))
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("home").entrySet()) r.add(e.getKey(), e.getValue().deepCopy());
        if ("1".equals(str(u, "rights"))) r.add("rights", obj("admin", "" + members(u).size()));
        JsonArray opened = new JsonArray(), notOpened = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            (opened(u, str(a, "id")) ? opened : notOpened).add(obj("id", str(a, "id"), "name", str(a, "name"),
                    "icon", img(str(a, "icon")), "url", str(a, "url")));
        }
        r.add("opened", opened);
        r.add("not_opened", notOpened);
        return r;
    }

    private List<JsonObject> members(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : users.values())
            if ("1".equals(str(o, "rights")) && str(o, "company").equals(str(u, "company"))) list.add(o);
        return list;
    }

    private boolean opened(JsonObject u, String appId) {
        return u.getAsJsonArray("apps").contains(new JsonPrimitive(appId));
    }

    private JsonObject app(String id) {
        for (JsonElement e : data.getAsJsonArray("apps"))
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject appDetail(JsonObject u, String id) {
        JsonObject a = app(id);
        if (a == null) throw new HttpError(404);
        return obj("name", str(a, "name"), "icon", img(str(a, "icon")), "slogan", str(a, "slogan"), "dsd", str(a, "dsd"),
                "rights", obj("master_no", opened(u, id) ? str(u, "phone") : ""), "desc", a.get("desc"),
                "images", imgs(a.getAsJsonArray("images")));
    }

    private JsonObject userList(JsonObject u) {
        JsonArray list = new JsonArray();
        List<JsonObject> people = "1".equals(str(u, "rights")) ? members(u) : List.of(u);
        for (JsonObject o : people)
            list.add(obj("name", str(o, "name"), "phone", str(o, "phone"), "image", img(str(o, "image")),
                    "is_master", people.size() == 1 || o.has("admin") && o.get("admin").getAsBoolean()));
        return obj("list", list);
    }

    private JsonObject order(JsonObject u, String appId, JsonObject b) {
        JsonObject a = app(appId);
        if (a == null) return status(1, "应用不存在");
        String id = "o" + (++seq);
        orders.put(id, obj("orderId", id, "phone", str(u, "phone"), "app", appId, "price", str(a, "dsd"),
                "users", b.has("users") ? b.get("users") : new JsonArray(), "paid", false));
        return obj("res", 0, "orderId", id, "price", str(a, "dsd"), "errmsg", "");
    }

    private JsonObject pay(JsonObject u, JsonObject b) {
        JsonObject o = orders.get(str(b, "orderId"));
        if (o == null || !str(o, "phone").equals(str(u, "phone")) || o.get("paid").getAsBoolean())
            return obj("res", 1, "errcode", "invalid_order", "errmsg", "订单不存在或已支付");
        if (str(u, "pay_password").isEmpty()) return obj("res", 1, "errcode", "no_password", "errmsg", "请先设置支付密码");
        if (!str(u, "pay_password").equals(str(b, "password")))
            return obj("res", 1, "errcode", "invalid_password", "errmsg", "支付密码错误");
        BigDecimal balance = u.get("balance").getAsBigDecimal(), price = new BigDecimal(str(o, "price"));
        if (balance.compareTo(price) < 0) return obj("res", 1, "errcode", "dsd_not_enough", "errmsg", "DSD余额不足");
        u.addProperty("balance", balance.subtract(price));
        o.addProperty("paid", true);
        String appId = str(o, "app");
        if (!opened(u, appId)) u.getAsJsonArray("apps").add(appId);
        for (JsonElement p : o.getAsJsonArray("users")) {
            JsonObject other = users.get(p.getAsString());
            if (other != null && !opened(other, appId)) other.getAsJsonArray("apps").add(appId);
        }
        String name = str(app(appId), "name");
        addMessage(str(u, "phone"), "「" + name + "」开通成功", "已支付" + price.toPlainString() + "DSD", name);
        return obj("res", 0, "errcode", "", "errmsg", "");
    }

    private void addMessage(String phone, String title, String body, String name) {
        data.getAsJsonArray("messages").add(obj("time", System.currentTimeMillis(), "title", title, "body", body,
                "name", name, "image", "icon", "url", "", "phone", phone));
    }

    private JsonObject messages(JsonObject u, Map<String, String> q) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))), row = Integer.parseInt(q.getOrDefault("row", "10"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            String to = str(e.getAsJsonObject(), "phone");
            if (to.isEmpty() || to.equals(str(u, "phone"))) mine.add(e.getAsJsonObject());
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        JsonArray days = new JsonArray();
        JsonObject day = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject msg : mine.subList(Math.min((page - 1) * row, mine.size()), Math.min(page * row, mine.size()))) {
            String date = fmt.format(new Date(msg.get("time").getAsLong()));
            if (day == null || !date.equals(str(day, "date"))) days.add(day = obj("date", date, "list", new JsonArray()));
            JsonObject item = msg.deepCopy();
            item.remove("phone");
            item.addProperty("image", img(str(msg, "image")));
            item.addProperty("xd_image", img(str(msg, "xd_image")));
            day.getAsJsonArray("list").add(item);
        }
        return obj("total", mine.size(), "data", days);
    }

    private JsonObject analysis(JsonObject u) {
        JsonObject c = company(u);
        JsonObject r = c != null && c.has("analysis") ? c.getAsJsonObject("analysis").deepCopy() : new JsonObject();
        if (!r.has("month")) r.addProperty("month", "" + LocalDate.now().getMonthValue());
        if (r.get("order") instanceof JsonObject) {
            JsonObject o = r.getAsJsonObject("order");
            for (String k : new String[]{"w_champ_id", "m_champ_id"}) o.addProperty(k, img(str(o, k)));
        }
        return r;
    }

    // ---------------------------------------------------------------- mining

    private static BigDecimal sum(JsonArray list, String key) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonElement e : list) s = s.add(new BigDecimal(str(e.getAsJsonObject(), key)));
        return s;
    }

    private JsonObject mineList(JsonObject u) {
        JsonArray miners = u.getAsJsonArray("miners");
        return obj("today_income", sum(miners, "today_income"), "all_income", sum(u.getAsJsonArray("mine_logs"), "val"), "list", miners);
    }

    private JsonObject mineLogs(JsonObject u) {
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("mine_logs")) logs.add(e.getAsJsonObject());
        logs.sort(Comparator.comparingLong((JsonObject o) -> o.get("time").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        logs.forEach(list::add);
        return obj("list", list);
    }

    private JsonObject mineState(JsonObject u) {
        int online = 0;
        for (JsonElement e : u.getAsJsonArray("miners")) if ("1".equals(str(e.getAsJsonObject(), "state"))) online++;
        return obj("online", online, "total", u.getAsJsonArray("miners").size());
    }

    private JsonObject pick(JsonObject u, String id) {
        JsonArray balls = u.getAsJsonArray("balls");
        for (JsonElement e : balls) {
            if (!id.equals(str(e.getAsJsonObject(), "id"))) continue;
            balls.remove(e);
            String val = str(e.getAsJsonObject(), "val");
            u.addProperty("balance", u.get("balance").getAsBigDecimal().add(new BigDecimal(val)));
            u.getAsJsonArray("mine_logs").add(obj("time", System.currentTimeMillis(), "val", val));
            return obj("res", 0, "balance", u.get("balance"));
        }
        return status(1, "该矿已被领取");
    }

    // ---------------------------------------------------------------- AI

    private JsonObject task(String id) {
        for (JsonElement e : data.getAsJsonObject("ai").getAsJsonArray("tasks"))
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject aiMain(JsonObject u) {
        JsonArray tasks = new JsonArray(), rank = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("ai").getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            tasks.add(obj("id", str(t, "id"), "name", str(t, "name"), "image", img(str(t, "image"))));
        }
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("ai").getAsJsonArray("rank")) {
            JsonObject p = e.getAsJsonObject();
            people.add(obj("name", str(p, "name"), "image", img(str(p, "image")), "count", p.get("count").getAsInt(), "phone", ""));
        }
        for (JsonObject o : users.values()) {
            String name = str(o, "name").isEmpty() ? str(o, "phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : str(o, "name");
            if (o.get("xd_count").getAsInt() > 0)
                people.add(obj("name", name, "image", img(str(o, "image")), "count", o.get("xd_count").getAsInt(), "phone", str(o, "phone")));
        }
        people.sort(Comparator.comparingInt((JsonObject o) -> o.get("count").getAsInt()).reversed());
        int ranking = people.size() + 1;
        for (int i = 0; i < people.size(); i++) {
            JsonObject p = people.get(i);
            if (str(p, "phone").equals(str(u, "phone"))) ranking = i + 1;
            p.remove("phone");
            p.addProperty("rn", i + 1);
            if (i < 10) rank.add(p);
        }
        return obj("ranking", ranking, "tasks", tasks, "rank", rank);
    }

    private JsonObject taskDetail(String id) {
        JsonObject t = task(id);
        if (t == null) throw new HttpError(404);
        return obj("head", imgs(t.getAsJsonArray("head")), "bottom", imgs(t.getAsJsonArray("bottom")),
                "tags", t.get("tags"), "desc", str(t, "desc"));
    }

    private String upload(JsonObject u, String image, String name) {
        String id = store(image);
        uploads.put(id, obj("id", id, "phone", str(u, "phone"), "data", image.replaceAll("\\s", ""), "name", name));
        return id;
    }

    private JsonObject tagUpload(JsonObject u, String taskId, JsonObject b) {
        JsonObject t = task(taskId);
        if (t == null) return status(1, "任务不存在");
        if (str(b, "image").isEmpty()) return status(1, "请上传图片");
        for (JsonElement e : t.getAsJsonArray("tags")) {
            if (!str(e.getAsJsonObject(), "id").equals(str(b, "tag_id"))) continue;
            upload(u, str(b, "image"), str(e.getAsJsonObject(), "name"));
            u.addProperty("xd_count", u.get("xd_count").getAsInt() + 1);
            return status(0, "");
        }
        return status(1, "请选择标签");
    }

    /** Recognition stand-in: the name given to this image, else that of an earlier identical upload. */
    private JsonObject recognise(String id) {
        JsonObject up = uploads.get(id);
        if (up == null) throw new HttpError(404);
        String name = str(up, "name");
        for (JsonObject o : uploads.values())
            if (name.isEmpty() && o != up && str(o, "data").equals(str(up, "data"))) name = str(o, "name");
        return obj("res_image", img(id), "desc", name.isEmpty() ? null : name, "percent", name.isEmpty() ? "0%" : "100%");
    }

    private JsonObject correct(JsonObject u, String id, JsonObject b) {
        JsonObject up = uploads.get(id);
        if (up == null || !str(up, "phone").equals(str(u, "phone"))) return status(1, "图片不存在");
        if (str(b, "update").isEmpty()) return status(1, "请填写名称");
        up.addProperty("name", str(b, "update"));
        up.add("res", b.get("res"));
        return status(0, "");
    }

    // ---------------------------------------------------------------- helpers

    private String store(String base64) {
        String id = "f" + (++seq);
        files.put(id, Base64.getMimeDecoder().decode(base64));
        return id;
    }

    private String img(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : url() + "files/" + name;
    }

    private JsonArray imgs(JsonArray names) {
        JsonArray r = new JsonArray();
        if (names != null) for (JsonElement e : names) r.add(img(e.getAsString()));
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject status(int res, String errmsg) {
        return obj("res", res, "errmsg", errmsg);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
