/*
 * The backend stand-in's in-memory state (see BackendServer): the data file's goods, texts and codes, and everything
 * the requests create (users, carts, orders, stock, delivery orders, addresses, wallet, deposits). Callers hold its
 * lock (BackendServer synchronizes each request on it).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Store {

    /** 拒绝：status 0 的提示，或 -2 未登录 */
    static class Refuse extends RuntimeException {
        final int status;

        Refuse(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class User {
        String userId, userCode, loginName, nickName, headImage = "/img/avatar_default.png", userSex = "";
        transient String pwd;                 // md5, lower case
        transient long balance;               // 分
        transient int buckets;                // 已交押金的桶
        transient boolean ordered;            // 已有支付过的订单（首单立减）
        transient String inviter = "";
        transient List<Cart> cart = new ArrayList<>();
        transient Map<String, Stock> stock = new LinkedHashMap<>();
        transient List<Addr> addrs = new ArrayList<>();
        transient List<Map<String, Object>> records = new ArrayList<>();        // 账户流水
        transient List<Map<String, Object>> depositRecords = new ArrayList<>(); // 押金流水
        transient List<Map<String, Object>> exBuckets = new ArrayList<>();      // 兑换码赠桶
    }

    static class Cart {
        String cartId, goodsId;
        int goodsNumber;
    }

    static class Stock {
        String stockId, goodsId;
        int number;
    }

    static class Addr {
        String addressId, linkName, linkPhone, provinceName, cityName, areaName, detailAddress, houseInfo, longitude, latitude,
                isDefault = "0";
    }

    /** 一行商品：购买订单里 goodsNumber 件，提货单里 takeNumber 桶 */
    static class Line {
        String goodsId, goodsName, goodsImage, goodsPrice, goodsTotalCost, stockType;
        Integer goodsNumber, takeNumber;
    }

    /** 购买订单 orderState 0待支付 1已支付 */
    static class Order {
        String orderId, orderCode, createDate, goodsNumber, orderAmount, payAmount = "0.00", reduceAmount, depositAmount,
                deliveryAmount, orderPayAmount;
        int orderState;
        List<Line> orderDetailList = new ArrayList<>();
        transient String userId, stockDate, stockTime, stockMessage, noStockDate, noStockTime, noStockMessage, deliveryId;
        transient Addr addr;
        transient boolean sameStock;
        transient long pay, reduce, deposit;
        transient int depositBuckets;
        transient Map<String, Integer> takes = new LinkedHashMap<>();
    }

    /** 提货（配送）单 orderState 1待付押金 2待配送 3配送中 4待评价 5已评价 */
    static class Take {
        String orderId, orderCode, createDate, deliveryAddreess, orderDate, orderTime, orderMessage, goodsNumber,
                backBucketNumber, riderId = "", riderPhone = "";
        int orderState;
        List<Line> orderDetailList = new ArrayList<>();
        transient String userId;
        transient List<Map<String, Object>> comments = new ArrayList<>();
    }

    /** 退押金单 orderState 0待收桶 1已退款 */
    static class Back {
        String orderId, orderCode, orderStateName, applyBucketNumber, applyBucketAmount, createDate, deliveryAddreess, orderDate, orderTime,
                riderPhone = "";
        int orderState;
        transient String userId;
        transient long amount;
    }

    /** 第三方支付待付款：付款通知到达时执行（这里不会到达） */
    static class Pending {
        String userId, subject;
        long amount;
        Runnable onPaid;
    }

    final Gson gson = new Gson();
    final JsonObject cfg;
    final long bucketPrice, deliveryFee, freeDeliveryOver, firstOrderReduce, minBalance;
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Take> takes = new ArrayList<>();
    final List<Back> backs = new ArrayList<>();
    final List<Map<String, Object>> withdraws = new ArrayList<>();
    final List<Map<String, Object>> opinions = new ArrayList<>();
    final Map<String, JsonObject> codes = new LinkedHashMap<>();      // exchangeCode -> 模板 + 使用状态
    final Map<String, String> captchas = new HashMap<>();             // deviceCode -> 图形验证码
    final Map<String, String> captchaImages = new HashMap<>();        // 图片路径 -> 验证码
    final Map<String, String[]> sms = new HashMap<>();                // 手机号|codeType -> {验证码, 过期毫秒}
    final Map<String, Pending> pending = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> opens = new HashMap<>();               // deviceCode -> 打开次数
    final Random random = new Random();
    private int seq = 1000;

    Store() {
        cfg = new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        bucketPrice = cents(str(cfg, "bucketPrice"));
        deliveryFee = cents(str(cfg, "deliveryFee"));
        freeDeliveryOver = cents(str(cfg, "freeDeliveryOver"));
        firstOrderReduce = cents(str(cfg, "firstOrderReduce"));
        minBalance = cents(str(cfg, "minBalance"));
        for (JsonElement e : cfg.getAsJsonArray("goods")) {
            goods.put(str(e.getAsJsonObject(), "goodsId"), e.getAsJsonObject());
        }
        for (JsonElement e : cfg.getAsJsonArray("comments")) {
            comments.add(gson.fromJson(e, Map.class));
        }
        for (JsonElement e : cfg.getAsJsonArray("exchangeCodes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("detailId", id());
            c.addProperty("isUsed", "0");
            codes.put(str(c, "exchangeCode").toUpperCase(), c);
        }
        JsonObject a = cfg.getAsJsonObject("account");
        User u = newUser(str(a, "loginName"), md5(str(a, "password")));
        u.nickName = str(a, "nickName");
        u.userSex = str(a, "userSex");
        u.balance = cents(str(a, "balance"));
        record(u, u.balance, "1", "开户赠送余额");
        Addr ad = gson.fromJson(a.get("address"), Addr.class);
        ad.addressId = id();
        ad.isDefault = "1";
        u.addrs.add(ad);
    }

    // ---------------------------------------------------------------- 通用

    synchronized String id() {
        return String.valueOf(++seq);
    }

    String code(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** "12.5" -> 1250 分；不是金额时拒绝 */
    static long cents(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()) * 100);
        } catch (RuntimeException e) {
            throw new Refuse(0, "金额格式错误");
        }
    }

    static String money(long c) {
        return String.format("%s%d.%02d", c < 0 ? "-" : "", Math.abs(c) / 100, Math.abs(c) % 100);
    }

    static double dbl(long c) {
        return c / 100.0;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 分页：{current, pages, size, total, records}，records 不为 null */
    static Map<String, Object> page(List<?> all, String pageNo, String pageSize) {
        int size = parseInt(pageSize, 10);
        if (size < 1) {
            size = 10;
        }
        int current = Math.max(1, parseInt(pageNo, 1));
        int from = Math.min(all.size(), (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        return m("current", current, "pages", (all.size() + size - 1) / size, "size", size, "total", all.size(),
                "records", new ArrayList<>(all.subList(from, to)));
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    // ---------------------------------------------------------------- 用户

    User newUser(String phone, String pwdMd5) {
        User u = new User();
        u.userId = id();
        u.userCode = String.valueOf(100000 + users.size() + 1);
        u.loginName = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.pwd = pwdMd5.toLowerCase();
        users.put(u.userId, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.loginName.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** 账户流水：recordType "1" 收入，"0" 支出 */
    void record(User u, long amount, String type, String remark) {
        u.records.add(m("recordId", id(), "createDate", now(), "recordAmount", money(amount), "recordType", type,
                "eventRemark", remark));
    }

    /** 押金流水：recordType "1" 交押金，"0" 退押金 */
    void depositRecord(User u, long amount, String type, String remark) {
        u.depositRecords.add(m("createDate", now(), "recordAmount", money(amount), "recordType", type, "eventRemark", remark));
    }

    Addr addr(User u, String addressId) {
        for (Addr a : u.addrs) {
            if (a.addressId.equals(addressId)) {
                return a;
            }
        }
        throw new Refuse(0, "请选择配送地址");
    }

    static String fullAddress(Addr a) {
        return a.provinceName + (a.provinceName.equals(a.cityName) ? "" : a.cityName) + a.areaName + a.detailAddress + a.houseInfo;
    }

    JsonObject goods(String goodsId) {
        JsonObject g = goods.get(goodsId);
        if (g == null) {
            throw new Refuse(0, "商品不存在");
        }
        return g;
    }

    // ---------------------------------------------------------------- 第三方支付

    /**
     * 第三方支付下单。ali 时 data 为 AlipayBean（praparePayResult = 支付宝 orderInfo 串），否则为 WePayBean
     * （praparePayResult = 微信 PayReq 字段）。款项只在付款通知到达时入账，由 onPaid 完成；这里没有支付网关，通知不会到达。
     */
    Map<String, Object> prepay(User u, boolean ali, String payType, long amount, String subject, Runnable onPaid) {
        String no = code(ali ? "ALI" : "WX");
        Pending p = new Pending();
        p.userId = u.userId;
        p.subject = subject;
        p.amount = amount;
        p.onPaid = onPaid;
        pending.put(no, p);
        System.out.println("[backend] 待付款 " + no + " ¥" + money(amount) + " " + subject);
        if (ali) {
            String biz = gson.toJson(m("out_trade_no", no, "total_amount", money(amount), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m"));
            // Unlike a real Alipay orderInfo, where sign_type=RSA2 means an RSA signature made
            // with the merchant's private key over the sorted parameters, the sign here is only
            // the lowercase hex MD5 of the trade number followed by the biz_content JSON, so the
            // string has the shape of an orderInfo but carries no gateway-verifiable signature.
            String info = "app_id=" + enc(str(cfg, "alipayAppId")) + "&biz_content=" + enc(biz)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(now())
                    + "&version=1.0&sign=" + enc(md5(no + biz));
            return m("payType", payType, "praparePayResult", info);
        }
        // Unlike a WeChat PayReq from a real unified order, where prepayid is issued by WeChat Pay
        // and sign covers all the request fields with the merchant key, here prepayid is "wx" plus
        // the local trade number, partnerid is a fixed value, noncestr is the first 16 hex digits
        // of the trade number's MD5, and sign is the uppercase MD5 of the trade number followed by
        // the amount in cents.
        return m("payType", payType, "praparePayResult", m("appid", str(cfg, "wxAppId"), "partnerid", "1900000109",
                "prepayid", "wx" + no, "package", "Sign=WXPay", "noncestr", md5(no).substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", md5(no + amount).toUpperCase()));
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- 配送日期与时段

    /** 水（库存商品）可选日期：从今天起 stockDays 天，今天已无时段时从明天起 */
    List<String> stockDates() {
        List<String> list = new ArrayList<>();
        LocalDate d = LocalDate.now();
        if (stockSlots(d.toString()).isEmpty()) {
            d = d.plusDays(1);
        }
        for (int i = 0; i < num(cfg, "stockDays"); i++) {
            list.add(d.plusDays(i).toString());
        }
        return list;
    }

    /** 某日可选时段：今天只剩开始时间在一小时后的时段 */
    List<String> stockSlots(String date) {
        List<String> list = new ArrayList<>();
        for (String slot : strings("stockSlots")) {
            if (!date.equals(LocalDate.now().toString())
                    || LocalTime.parse(slot.substring(0, 5)).isAfter(LocalTime.now().plusHours(1))) {
                list.add(slot);
            }
        }
        return list;
    }

    /** 其他商品按配送批次送：noStockDays 天内的 noStockWeekdays（1=周一），批次号 deliveryId = "D"+日期 */
    List<Map<String, Object>> noStockDates() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= num(cfg, "noStockDays"); i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            for (JsonElement w : cfg.getAsJsonArray("noStockWeekdays")) {
                if (d.getDayOfWeek().getValue() == w.getAsInt()) {
                    list.add(m("orderDate", d.toString(), "deliveryId", "D" + d.toString().replace("-", "")));
                }
            }
        }
        return list;
    }

    void checkStockSlot(String date, String time) {
        if (!stockDates().contains(date) || !stockSlots(date).contains(time)) {
            throw new Refuse(0, "配送日期或时间不可选，请重新选择");
        }
    }

    void checkNoStockSlot(String date, String time) {
        boolean ok = false;
        for (Map<String, Object> d : noStockDates()) {
            ok |= d.get("orderDate").equals(date);
        }
        if (!ok || !strings("noStockSlots").contains(time)) {
            throw new Refuse(0, "其他商品配送日期或时间不可选，请重新选择");
        }
    }

    List<String> strings(String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : cfg.getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }
}
