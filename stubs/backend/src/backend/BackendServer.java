/*
 * Stand-in for the company's backend of the 小纸壳 staff app: serves exactly the endpoints that imp/API.kt
 * declares and the models call, answering in the shapes of the bean classes. State is in memory, loaded from
 * seed.json (classpath /seed.json, else stubs/backend/seed.json; {today}, {today-N} become dates) and changed
 * by the requests; every answer is computed from it.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] STATUS_NAMES = {"未知", "待接单", "待上门", "已拿货", "已收货", "已完成", "已关闭"};
    private static final Pattern TODAY = Pattern.compile("\\{today(?:([+-])(\\d+))?}");

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private JsonObject state;
    private Map<String, String> lastHeaders = new TreeMap<>();

    private BackendServer(int port) throws IOException {
        reset();
        String[] paths = {"staff/login/login", "staff/index/getIndexMsg", "staff/index/getMsg", "staff/index/getStaffUserInfo",
            "staff/index/saveTakeStatus", "staff/index/saveStaffCoord", "staff/index/saveDeviceToken", "staff/index/staffInfoSave",
            "staff/index/statOrder", "staff/index/statistics", "staff/recharge/getRechargeList", "staff/recharge/getUserRechargeLog",
            "staff/recharge/UserRecharge", "staff/recharge/orderGoPay",
            "staff/index/getOrderList", "staff/index/receivingInfo", "staff/index/acceptOrder", "staff/index/refuse",
            "staff/index/getRecycleOrderList", "staff/index/orderDetails", "staff/index/affirmOrder",
            "order/order/getHorsemanOrderList", "order/order/horsemanOrderList", "order/order/horsemanAddOrderVO",
            "day/category/findUserListAll", "community/districtInfo/info"};
        List<Function<JsonObject, JsonObject>> handlers = List.of(this::login, this::indexMsg, this::messages, this::userInfo,
            this::takeStatus, this::coord, this::deviceToken, this::infoSave, this::statOrder, this::statistics, this::rechargeList,
            this::rechargeLog, this::recharge, this::goPay,
            this::waitingList, this::receivingInfo, this::accept, this::refuse, this::recycleList, this::details, this::affirm,
            this::riderList, this::riderByCipher, this::riderAdd, this::categories, this::district);
        for (int k = 0; k < paths.length; k++) routes.put("/" + paths[k], handlers.get(k));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs", "backend", "seed.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDate today = LocalDate.now();
        Matcher m = TODAY.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
            m.appendReplacement(sb, today.plusDays(n).toString());
        }
        state = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        for (JsonObject o : all("orders", o -> true)) { // fields the seed may leave out
            if (!o.has("staff_id")) o.add("staff_id", JsonNull.INSTANCE);
            if (!o.has("refused_by")) o.add("refused_by", new JsonArray());
            if (!o.has("uname")) o.addProperty("uname", s(o, "username"));
            if (!o.has("tel")) o.addProperty("tel", s(o, "usermobile"));
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized JsonObject state() {
        return state;
    }

    public synchronized Map<String, String> lastHeaders() {
        return new TreeMap<>(lastHeaders);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> headers = new TreeMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
            String path = "/" + ex.getRequestURI().getPath().replaceAll("^[\\s/]+|/+$", "");
            JsonObject params = new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                params.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            try {
                JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } catch (RuntimeException malformedBody) {
                // answered as if no parameters were sent
            }
            Function<JsonObject, JsonObject> handler = routes.get(path);
            JsonObject answer;
            int code = handler == null ? 404 : 200;
            synchronized (this) {
                lastHeaders = headers;
                try {
                    answer = handler == null ? fail("接口不存在: " + path) : handler.apply(params);
                } catch (Refused e) {
                    answer = path.startsWith("/order/") || path.startsWith("/day/") ? rfail(e.getMessage()) : fail(e.getMessage());
                } catch (RuntimeException e) {
                    code = 500;
                    answer = fail("服务器错误: " + e);
                }
            }
            byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        }
    }

    // ---- staff account, profile, messages, statistics, recharge ----

    JsonObject login(JsonObject p) {
        JsonObject st = need(find("staff", "account", s(p, "account")), "账号不存在");
        check(s(st, "pwd").equals(s(p, "pwd")), "密码错误");
        check(!"1".equals(s(st, "isLock")), "账号已被锁定");
        st.addProperty("loginTime", now());
        return ok("登录成功", pick(st, "#id name account head_img pwd tel addTime loginTime lat lng isLock city_id"));
    }

    JsonObject indexMsg(JsonObject p) {
        return ok("获取首页消息", picks(all("notices", n -> true), "content #id read_user_id"));
    }

    JsonObject messages(JsonObject p) {
        String sid = id(s(staff(p), "id"));
        return ok("获取消息", picks(all("messages", m -> id(s(m, "read_user_id")).equals(sid)), "#id title content read_user_id #is_read add_time"));
    }

    JsonObject userInfo(JsonObject p) {
        return ok("获取员工信息", pick(staff(p), "is_take city_id"));
    }

    JsonObject takeStatus(JsonObject p) {
        JsonObject st = staff(p);
        String type = id(s(p, "type"));
        check("1".equals(type) || "2".equals(type), "参数错误");
        check("1".equals(type) || ordersOf(st).stream().noneMatch(o -> i(o, "status") == 2), "您还有未完成的订单，不能下班");
        st.addProperty("is_take", "1".equals(type) ? "1" : "0");
        return done("1".equals(type) ? "已上班" : "已下班");
    }

    JsonObject coord(JsonObject p) {
        return save(staff(p), p, "lat lng");
    }

    JsonObject deviceToken(JsonObject p) {
        staff(p).addProperty("device_token", s(p, "token"));
        return done("保存成功");
    }

    /** Copies the space-separated request fields onto the staff. */
    private static JsonObject save(JsonObject st, JsonObject p, String fields) {
        for (String k : fields.split(" ")) st.addProperty(k, s(p, k));
        return done("保存成功");
    }

    JsonObject infoSave(JsonObject p) {
        JsonObject st = staff(p);
        String type = id(s(p, "type"));
        if ("1".equals(type)) return ok("获取个人信息", pick(st, "#id jobNum name #sex birthday tel address"));
        check("2".equals(type), "参数错误");
        check(!s(p, "name").isEmpty(), "姓名不能为空");
        st.addProperty("sex", i(p, "sex"));
        return save(st, p, "jobNum address name tel birthday");
    }

    JsonObject statOrder(JsonObject p) {
        JsonObject st = staff(p);
        String today = LocalDate.now().toString();
        int total = 0, todayDone = 0, good = 0;
        for (JsonObject o : ordersOf(st)) {
            if (i(o, "status") == 4 || i(o, "status") == 5) {
                total++;
                if (s(o, "allocate_time").startsWith(today)) todayDone++;
            }
            BigDecimal star = num(s(o, "evaluate_star"));
            if (i(o, "is_evaluate") == 1 && star != null && star.compareTo(BigDecimal.valueOf(4)) >= 0) good++;
        }
        return ok("获取个人统计", obj("total", total, "today", todayDone, "address", s(st, "address"), "good", String.valueOf(good),
                "staff", pick(st, "#id name head_img tel balance")));
    }

    JsonObject statistics(JsonObject p) {
        JsonObject st = staff(p);
        String[] range = {s(p, "time1"), s(p, "time2")};
        for (String d : range) check(d.matches("\\d{4}-\\d{2}-\\d{2}"), "日期格式错误");
        Arrays.sort(range);
        Map<String, int[]> days = new TreeMap<>();
        int count = 0;
        for (JsonObject o : ordersOf(st)) {
            String date = s(o, "allocate_time").length() < 10 ? "" : s(o, "allocate_time").substring(0, 10);
            if (date.compareTo(range[0]) < 0 || date.compareTo(range[1]) > 0) continue;
            int[] row = days.computeIfAbsent(date, d -> new int[3]);
            row[0]++;
            if (i(o, "status") == 4 || i(o, "status") == 5) row[1]++;
            if (i(o, "status") == 6) row[2]++;
            count++;
        }
        JsonArray rows = new JsonArray();
        days.forEach((d, r) -> rows.add(obj("date", d, "receiving", r[0], "delivery", r[1], "cancel", r[2])));
        return ok("获取工作统计值", obj("order_count", count, "date_count", rows));
    }

    JsonObject rechargeList(JsonObject p) {
        return ok("获取充值列表", picks(all("rechargeOptions", r -> true), "id money giveMoney"));
    }

    JsonObject rechargeLog(JsonObject p) {
        String sid = id(s(staff(p), "id"));
        List<JsonObject> logs = all("rechargeRecords", r -> id(s(r, "staff_id")).equals(sid));
        logs.sort(newestFirst("add_time"));
        return ok("获取充值记录", picks(page(logs, i(p, "pages"), i(p, "pageSize") > 0 ? i(p, "pageSize") : 10), "id num recharge_num give_num add_time"));
    }

    JsonObject recharge(JsonObject p) {
        JsonObject st = staff(p), option = need(find("rechargeOptions", "id", s(p, "money_id")), "充值金额不存在");
        String payType = id(s(p, "pay_type"));
        check("1".equals(payType) || "2".equals(payType), "支付方式错误");
        String orderId = "PAY" + nextSeq("pay");
        state.getAsJsonArray("payOrders").add(obj("id", orderId, "staff_id", id(s(st, "id")), "money_id", s(option, "id"), "money", s(option, "money"),
                "giveMoney", s(option, "giveMoney"), "pay_type", payType, "add_time", now(), "paid", false));
        return ok("下单成功", new JsonPrimitive(orderId));
    }

    JsonObject goPay(JsonObject p) {
        JsonObject order = need(find("payOrders", "id", s(p, "order_id")), "订单不存在"), pay = state.getAsJsonObject("pay");
        String payType = s(p, "pay_type").isEmpty() ? s(order, "pay_type") : id(s(p, "pay_type"));
        check("1".equals(payType) || "2".equals(payType), "支付方式错误");
        StringJoiner text = new StringJoiner("&");
        if ("2".equals(payType)) {
            // This order string is unsigned and carries out_trade_no, total_amount and subject as
            // top-level pairs, whereas Alipay's app payment expects them inside biz_content,
            // alongside method, charset, timestamp, version, sign_type and a sign.
            String[] kv = {"app_id", s(pay, "aliAppId"), "out_trade_no", s(order, "id"), "total_amount", s(order, "money"), "subject", "小纸壳充值"};
            for (int k = 0; k < kv.length; k += 2) text.add(kv[k] + "=" + URLEncoder.encode(kv[k + 1], StandardCharsets.UTF_8));
            return ok("获取支付参数", obj("orderInfo", text.toString()));
        }
        // The prepayid here is made up from the order id. In WeChat Pay it is issued by WeChat's
        // unified-order call.
        Map<String, String> f = new TreeMap<>(Map.of("appid", s(pay, "wxAppId"), "partnerid", s(pay, "wxPartnerId"),
                "prepayid", "wx" + s(order, "id"), "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay"));
        JsonObject data = new JsonObject();
        f.forEach((k, v) -> {
            text.add(k + "=" + v);
            data.addProperty(k, v);
        });
        // The sign is the uppercase MD5 of the sorted pairs alone. WeChat Pay's version-2 signing
        // appends &key= and the merchant key before hashing.
        data.addProperty("sign", md5Upper(text.toString()));
        return ok("获取支付参数", data);
    }

    // ---- pickup orders, rider orders, category prices, districts ----

    private static boolean isWaiting(JsonObject o) {
        return i(o, "status") == 1 && s(o, "staff_id").isEmpty();
    }

    private static boolean refusedBy(JsonObject o, JsonObject st) {
        for (JsonElement e : array(o, "refused_by")) if (id(e.getAsString()).equals(id(s(st, "id")))) return true;
        return false;
    }

    private JsonObject order(JsonObject p) {
        return need(find("orders", "id", s(p, "order_id")), "订单不存在");
    }

    /** An order with its status as a string, images and goods, for the detail screens. */
    private static JsonObject detail(JsonObject o, String fields) {
        JsonObject r = pick(o, fields);
        r.addProperty("status", String.valueOf(i(o, "status")));
        r.add("imgs", array(o, "imgs"));
        r.add("custom_price", array(o, "custom_price"));
        return r;
    }

    JsonObject waitingList(JsonObject p) {
        JsonObject st = staff(p);
        List<JsonObject> list = all("orders", o -> isWaiting(o) && !refusedBy(o, st));
        list.sort(newestFirst("apply_time"));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            JsonObject r = pick(o, "#id sn apply_time address detail_address lat lng quantity username usermobile remark km");
            r.addProperty("name", s(o, "book_kind"));
            out.add(r);
        }
        return ok("获取待接订单", out);
    }

    JsonObject receivingInfo(JsonObject p) {
        JsonObject o = order(p), r = detail(o, "#id sn uname tel address detail_address apply_time remark quantity");
        r.addProperty("rname", s(find("staff", "id", s(o, "staff_id")), "name"));
        r.addProperty("name", statusName(i(o, "status")));
        return ok("获取订单详细信息", r);
    }

    JsonObject accept(JsonObject p) {
        JsonObject st = staff(p), o = order(p);
        check(isWaiting(o), "订单已被接走");
        o.addProperty("staff_id", i(st, "id"));
        o.addProperty("status", 2);
        o.addProperty("allocate_time", now());
        return done("接单成功");
    }

    JsonObject refuse(JsonObject p) {
        JsonObject st = staff(p), o = order(p);
        check(isWaiting(o), "订单已被接走");
        if (!refusedBy(o, st)) {
            JsonArray refused = array(o, "refused_by");
            refused.add(i(st, "id"));
            o.add("refused_by", refused);
        }
        return done("拒单成功");
    }

    JsonObject recycleList(JsonObject p) {
        JsonObject st = staff(p);
        String status = id(s(p, "status"));
        int[] counts = new int[7];
        JsonArray list = new JsonArray();
        for (JsonObject o : ordersOf(st)) {
            int os = i(o, "status");
            counts[os >= 0 && os < 7 ? os : 0]++;
            if (!status.isEmpty() && !"0".equals(status) && !status.equals(String.valueOf(os))) continue;
            JsonObject r = pick(o, "#id sn book_kind usermobile apply_time address detail_address remark lat lng username allocate_time #status");
            BigDecimal km = num(s(o, "km"));
            r.addProperty("name", statusName(os));
            r.addProperty("km", km == null ? 0 : km.doubleValue());
            list.add(r);
        }
        return ok("获取收单记录", obj("count", obj("one", counts[2], "two", counts[4], "three", counts[6]), "list", list));
    }

    JsonObject details(JsonObject p) {
        JsonObject st = staff(p), o = order(p);
        check(isWaiting(o) || id(s(o, "staff_id")).equals(id(s(st, "id"))), "无权查看该订单");
        return ok("获取订单详情", detail(o, "#id sn detail_address quantity remark username usermobile uname tel address lng lat apply_time "
                + "allocate_time book_kind book_weight #is_evaluate evaluate_content evaluate_star other_price"));
    }

    JsonObject affirm(JsonObject p) {
        JsonObject st = staff(p), o = order(p);
        check(id(s(o, "staff_id")).equals(id(s(st, "id"))), "无权操作该订单");
        check(i(o, "status") == 2, "订单当前状态不能确认收货");
        List<JsonObject> goods = new ArrayList<>();
        BigDecimal weight = BigDecimal.ZERO;
        for (JsonElement e : listParam(p, "goods_list")) {
            JsonObject g = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            weight = weight.add(need(num(s(g, "weight")), "商品重量错误"));
            goods.add(g);
        }
        o.add("custom_price", picks(goods, "name price weight allPrice categoryId"));
        o.addProperty("quantity", s(p, "total_price"));
        o.addProperty("book_weight", plain(weight));
        o.addProperty("other_price", s(p, "other_price"));
        o.addProperty("status", 4);
        return done("确认收货成功");
    }

    private static JsonObject rider(JsonObject o) {
        JsonObject r = pick(o, "id userId userOpenid communityId sn tel money totalWeight userAddTime userConfirmTime "
                + "horsemanReceivingTime horsemanId status remarks cipher");
        r.add("dataContent", array(o, "dataContent"));
        return r;
    }

    JsonObject riderList(JsonObject p) {
        String horseman = id(s(p, "horsemanId"));
        List<JsonObject> list = all("riderOrders", o -> !horseman.isEmpty() && id(s(o, "horsemanId")).equals(horseman));
        list.sort(newestFirst("userAddTime"));
        int page = Math.max(1, i(p, "pageNo")), size = i(p, "pageSize") > 0 ? i(p, "pageSize") : 10;
        JsonArray items = new JsonArray();
        page(list, page, size).forEach(o -> items.add(rider(o)));
        return rok("查询成功", obj("counts", String.valueOf(list.size()), "pagesize", String.valueOf(size),
                "pages", String.valueOf((list.size() + size - 1) / size), "page", String.valueOf(page), "items", items));
    }

    JsonObject riderByCipher(JsonObject p) {
        return rok("查询成功", rider(need(find("riderOrders", "cipher", s(p, "orderCipher")), "订单不存在")));
    }

    /** The category price item with that id in that city. */
    private JsonObject priceItem(String cityId, String itemId) {
        for (JsonObject c : all("categories", c -> id(s(c, "cityId")).equals(cityId))) {
            for (JsonElement e : array(c, "priceList")) if (id(s(e.getAsJsonObject(), "id")).equals(itemId)) return e.getAsJsonObject();
        }
        throw new Refused("商品分类不存在");
    }

    JsonObject riderAdd(JsonObject p) {
        JsonObject o = need(find("riderOrders", "id", s(p, "oid")), "订单不存在");
        JsonArray content = new JsonArray();
        BigDecimal money = BigDecimal.ZERO, weight = BigDecimal.ZERO;
        for (JsonElement e : listParam(p, "addOrderDateVOList")) {
            JsonObject line = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject item = priceItem(id(s(p, "cityId")), id(s(line, "categoryId")));
            BigDecimal price = num(s(line, "price")), w = num(s(line, "weight"));
            check(price != null && w != null, "商品重量或单价错误");
            String sum = money(price.multiply(w));
            money = money.add(new BigDecimal(sum));
            weight = weight.add(w);
            content.add(obj("price", s(line, "price"), "name", s(item, "name"), "weight", s(line, "weight"), "sum", sum));
        }
        o.add("dataContent", content);
        o.addProperty("money", money(money));
        o.addProperty("totalWeight", plain(weight));
        o.addProperty("horsemanReceivingTime", now());
        o.addProperty("status", "2");
        return rok("提交成功", null);
    }

    JsonObject categories(JsonObject p) {
        String city = id(s(p, "cityId"));
        JsonArray out = new JsonArray();
        for (JsonObject c : all("categories", c -> !city.isEmpty() && id(s(c, "cityId")).equals(city))) {
            JsonObject r = pick(c, "id name pic status");
            List<JsonObject> prices = new ArrayList<>();
            array(c, "priceList").forEach(e -> prices.add(e.getAsJsonObject()));
            r.add("sort", c.has("sort") ? c.get("sort") : JsonNull.INSTANCE);
            r.add("priceList", picks(prices, "id name cid userPrice staffPrice category cityId descInfo"));
            out.add(r);
        }
        return rok("查询成功", out);
    }

    JsonObject district(JsonObject p) {
        return ok(s(need(find("districts", "id", s(p, "id")), "小区不存在"), "name"), null);
    }

    // ---- helpers ----

    /** A field as a trimmed string, "" when missing or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** Ids may arrive as numbers: "2.0" → "2". */
    static String id(String v) {
        return v.matches("-?\\d+\\.0+") ? v.substring(0, v.indexOf('.')) : v;
    }

    static int i(JsonObject o, String k) {
        BigDecimal d = num(s(o, k));
        return d == null ? 0 : d.intValue();
    }

    static BigDecimal num(String v) {
        try {
            return new BigDecimal(v.replaceFirst("^[¥￥]", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String statusName(int status) {
        return STATUS_NAMES[status > 0 && status < STATUS_NAMES.length ? status : 0];
    }

    List<JsonObject> all(String key, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(key)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String key, String field, String value) {
        String v = id(value);
        List<JsonObject> hits = all(key, o -> !v.isEmpty() && id(s(o, field)).equals(v));
        return hits.isEmpty() ? null : hits.get(0);
    }

    JsonObject staff(JsonObject p) {
        return need(find("staff", "id", s(p, "staff_id")), "员工不存在");
    }

    /** Thrown to refuse a request: answered status "0" (or success false) with the message. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    static <T> T need(T value, String refusal) {
        check(value != null, refusal);
        return value;
    }

    static void check(boolean condition, String refusal) {
        if (!condition) throw new Refused(refusal);
    }

    /** The orders a staff member holds, newest allocation first. */
    List<JsonObject> ordersOf(JsonObject staff) {
        String sid = id(s(staff, "id"));
        List<JsonObject> list = all("orders", o -> id(s(o, "staff_id")).equals(sid));
        list.sort(newestFirst("allocate_time"));
        return list;
    }

    static Comparator<JsonObject> newestFirst(String timeField) {
        return Comparator.comparing((JsonObject o) -> s(o, timeField)).thenComparing(o -> i(o, "id")).reversed();
    }

    int nextSeq(String name) {
        JsonObject seq = state.getAsJsonObject("seq");
        seq.addProperty(name, i(seq, name) + 1);
        return i(seq, name);
    }

    static String md5Upper(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from key/value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The space-separated fields of src: as strings ("" when missing), as ints when written "#field". */
    static JsonObject pick(JsonObject src, String fields) {
        JsonObject o = new JsonObject();
        for (String k : fields.split(" ")) {
            if (k.startsWith("#")) o.addProperty(k.substring(1), i(src, k.substring(1)));
            else o.addProperty(k, s(src, k));
        }
        return o;
    }

    static JsonArray picks(List<JsonObject> list, String fields) {
        JsonArray out = new JsonArray();
        list.forEach(o -> out.add(pick(o, fields)));
        return out;
    }

    static JsonArray array(JsonObject src, String key) {
        return src.get(key) instanceof JsonArray ? src.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    /** A list parameter, refused when missing or empty. */
    static JsonArray listParam(JsonObject p, String key) {
        check(p.get(key) instanceof JsonArray && p.getAsJsonArray(key).size() > 0, "请添加商品");
        return p.getAsJsonArray(key);
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = (int) Math.min(list.size(), (long) (Math.max(page, 1) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** BaseResult style answers. */
    static JsonObject ok(String msg, JsonElement data) {
        return obj("status", "1", "msg", msg, "data", data);
    }

    static JsonObject done(String msg) {
        return ok(msg, new JsonArray());
    }

    static JsonObject fail(String msg) {
        return obj("status", "0", "msg", msg);
    }

    /** OrderBaseResult style answers. */
    static JsonObject rok(String message, JsonElement data) {
        return obj("success", true, "message", message, "code", "200", "data", data);
    }

    static JsonObject rfail(String message) {
        return obj("success", false, "message", message, "code", "500");
    }
}
