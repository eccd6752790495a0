/*
 * Backend stand-in (see BackendServer): home, goods, comments, cart, cost computation, orders from the cart and from
 * one goods, paying them (wallet balance for real; Alipay/WeChat answer their SDKs' order fields), the stock that
 * paid water orders credit, delivery dates and time slots, bucket deposits and booking deliveries from stock.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Req;
import backend.Store.Addr;
import backend.Store.Cart;
import backend.Store.Line;
import backend.Store.Order;
import backend.Store.Refuse;
import backend.Store.Stock;
import backend.Store.Take;
import backend.Store.User;

import static backend.Store.cents;
import static backend.Store.dbl;
import static backend.Store.m;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.str;

class ShopApi {

    static void register(BackendServer s) {
        Store st = s.st;

        // ------------------------------------------------------------ 首页与商品
        s.on("/app/homepage/isCityOpen", r -> {
            boolean open = st.strings("cities").contains(r.s("cityName"));
            User u = st.users.get(r.s("userId"));
            JsonObject home = st.cfg.getAsJsonObject("home");
            List<Map<String, Object>> adverts = new ArrayList<>();
            for (JsonElement e : open ? st.cfg.getAsJsonArray("adverts") : new JsonArray()) {
                JsonObject a = e.getAsJsonObject();
                adverts.add(m("advertId", str(a, "advertId"), "advertImage", str(a, "advertImage"), "linkType", str(a, "linkType"),
                        "linkUrl", str(a, "linkUrl"), "goodsId", str(a, "goodsId")));
            }
            // 首单立减弹窗：登录且还没有支付过订单的用户
            return m("isCityOpen", open ? "1" : "0", "isAlertOrder", open && u != null && !u.ordered ? "1" : "0",
                    "alertImageUrl", str(home, "alertImageUrl"), "shareImageUrl", str(home, "shareImageUrl"),
                    "residenceTime", str(home, "residenceTime"), "advertList", adverts,
                    "bucketDepositDesc", "每个桶押金" + money(st.bucketPrice) + "元，退桶时原路退回余额");
        });
        s.on("/app/goodsV202202/getGoodsPage", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : st.goods.values()) {
                if ((r.s("brandIdLevel1").isEmpty() || r.s("brandIdLevel1").equals(str(g, "brandIdLevel1")))
                        && (r.s("brandId").isEmpty() || r.s("brandId").equals(str(g, "brandId")))
                        && (str(g, "goodsName") + str(g, "brandName")).contains(r.s("keyWords"))) {
                    list.add(view(st, g, r.base));
                }
            }
            Comparator<JsonObject> byPrice = Comparator.comparingLong(g -> cents(str(g, "goodsPrice")));
            if (r.s("priceOrder").equals("0")) {
                list.sort(byPrice);
            } else if (r.s("priceOrder").equals("1")) {
                list.sort(byPrice.reversed());
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/homepage/getGoodsDetial", r -> view(st, st.goods(r.s("goodsId")), r.base));
        s.on("/app/comment/getGoodsCommentPage", r -> {
            st.goods(r.s("goodsId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : st.comments) {
                if (r.s("goodsId").equals(c.get("goodsId"))) {
                    list.add(c);
                }
            }
            return Store.page(Store.newestFirst(list), r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/common/getBrandList", r -> m("brandList", st.cfg.get("brands")));
        s.on("/app/goodsV202202/getSpecialGoodsList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : st.goods.values()) {
                if (g.getAsJsonArray("appShow").toString().contains("\"" + r.s("appShow") + "\"")) {
                    list.add(view(st, g, r.base));
                }
            }
            return m("goodsList", list);
        });
        s.on("/app/homepage/getUserShareInfo", r -> {
            User u = r.user();
            JsonObject share = st.cfg.getAsJsonObject("share");
            return m("userShareTitle", str(share, "title"), "userShareLink", str(share, "link") + u.userCode,
                    "userShareWords", str(share, "words"), "userQRcodeImage", "/img/qrcode_" + u.userCode + ".png");
        });
        s.on("/app/homepage/getBanlanceAlert", r -> {
            User u = r.user();
            JsonObject alert = st.cfg.getAsJsonObject("balanceAlert");
            return m("balanceBoxColor", alert.get("box").toString(), "balanceContentColor", alert.get("content").toString(),
                    "balanceButtonColor", str(alert, "button"), "balanceAmount", dbl(u.balance),
                    "balanceContent", u.balance < st.minBalance ? "余额不足" + money(st.minBalance) + "元，请及时充值" : "工银水卡余额");
        });
        s.on("/app/common/getDeliveryCoordinate", r -> m("coordinate", st.cfg.get("deliveryArea")));
        s.on("/app/common/getPayAdvertPage", r -> Store.page(Arrays.asList(st.gson.fromJson(st.cfg.get("payAdverts"), Object[].class)),
                "1", r.s("pageSize")));

        // ------------------------------------------------------------ 购物车
        s.on("/app/cart/getCartTotalNumber", r -> cartTotal(r.user()));
        s.on("/app/cart/updateShoppingCart", r -> {
            User u = r.user();
            JsonObject g = st.goods(r.s("goodsId"));
            Cart c = null;
            for (Cart x : u.cart) {
                if (x.goodsId.equals(r.s("goodsId"))) {
                    c = x;
                }
            }
            if (r.s("updateType").equals("1")) {
                if (num(g, "isSellOut") == 1) {
                    throw new Refuse(0, "该商品已售罄");
                }
                if (c == null) {
                    c = new Cart();
                    c.cartId = st.id();
                    c.goodsId = r.s("goodsId");
                    u.cart.add(c);
                }
                c.goodsNumber++;
                r.msg = "加入购物车成功";
            } else if (r.s("updateType").equals("0") && c != null) {
                if (--c.goodsNumber == 0) {
                    u.cart.remove(c);
                }
                r.msg = "已减少";
            } else {
                throw new Refuse(0, "购物车中没有该商品");
            }
            return cartTotal(u);
        });
        s.on("/app/cart/getShoppingCartPage", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cart c : r.user().cart) {
                JsonObject g = st.goods(c.goodsId);
                list.add(m("cartId", c.cartId, "goodsId", c.goodsId, "goodsName", str(g, "goodsName"), "goodsImage", str(g, "goodsImage"),
                        "goodsPrice", str(g, "goodsPrice"), "goodsNumber", c.goodsNumber, "stockType", str(g, "stockType"),
                        "takeNumber", num(g, "takeNumber"), "isSellOut", num(g, "isSellOut")));
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/cart/delShoppingCart", r -> {
            User u = r.user();
            if (!u.cart.removeIf(c -> c.cartId.equals(r.s("cartId")))) {
                throw new Refuse(0, "购物车中没有该商品");
            }
            r.msg = "删除成功";
            return null;
        });

        // ------------------------------------------------------------ 计算费用、下单、支付
        s.on("/app/cartV202201/computeTotalCost", r -> cost(st, r.user(), cartLines(st, r, r.user()), r));
        s.on("/app/orderCartMix/computeTotalCost", r -> cost(st, r.user(), singleLine(st, r), r));
        s.on("/app/orderCartMix/submitOrderMix", r -> {
            User u = r.user();
            List<Line> lines = cartLines(st, r, u);
            Object answer = submit(st, r, u, lines);
            u.cart.removeIf(c -> Arrays.asList(r.s("cartIds").split(",")).contains(c.cartId));
            return answer;
        });
        s.on("/app/orderCartMix/submitOrderSingle", r -> submit(st, r, r.user(), singleLine(st, r)));
        s.on("/app/orderCartMix/payOrderMix", r -> {
            User u = r.user();
            Order o = null;
            for (Order x : st.orders) {
                if (x.orderId.equals(r.s("orderId")) && x.userId.equals(u.userId)) {
                    o = x;
                }
            }
            if (o == null) {
                throw new Refuse(0, "订单不存在");
            }
            if (o.orderState != 0) {
                throw new Refuse(0, "订单已支付");
            }
            String third = r.s("thirdPayType");
            long acc = r.s("isAccountPay").equals("1") ? cents(r.s("accountPayAmount")) : 0;
            if (acc < 0 || acc > u.balance) {
                throw new Refuse(0, "余额不足");
            }
            if (third.equals("0")) {
                if (o.deposit > 0) {
                    throw new Refuse(0, "桶押金需用微信或支付宝支付");
                }
                if (acc != o.pay) {
                    throw new Refuse(0, "支付金额与订单金额不符");
                }
                pay(st, u, o, acc);
                r.msg = "支付成功";
                return null;
            }
            if (!third.equals("1") && !third.equals("4")) {
                throw new Refuse(0, "请选择支付方式");
            }
            if (acc > o.pay - o.deposit) {
                throw new Refuse(0, "余额最多可支付" + money(o.pay - o.deposit) + "元");
            }
            Order order = o;
            return st.prepay(u, third.equals("4"), third, o.pay - acc, "订单" + o.orderCode, () -> {
                if (order.orderState == 0 && u.balance >= acc) {
                    pay(st, u, order, acc);
                }
            });
        });
        s.on("/app/orderPurchase/getUserOrderPurchasePage", r -> {
            User u = r.user();
            List<Order> list = new ArrayList<>();
            for (Order o : Store.newestFirst(st.orders)) {
                if (o.userId.equals(u.userId) && String.valueOf(o.orderState).equals(r.s("orderState"))) {
                    list.add(o);
                }
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });

        // ------------------------------------------------------------ 库存、配送日期、押金、提货
        s.on("/app/userStock/getUserStockPage", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Stock k : r.user().stock.values()) {
                JsonObject g = st.goods(k.goodsId);
                if (k.number > 0) {
                    list.add(m("stockId", k.stockId, "goodsId", k.goodsId, "goodsName", str(g, "goodsName"), "goodsImage",
                            str(g, "goodsImage"), "goodsPrice", str(g, "goodsPrice"), "stockNumber", String.valueOf(k.number), "psNumber", "1"));
                }
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/userStock/getDateRangeList", r -> {
            st.addr(r.user(), r.s("addressId"));
            return st.stockDates();
        });
        s.on("/app/userStock/getTimeRangeList", r -> {
            st.addr(r.user(), r.s("addressId"));
            if (!st.stockDates().contains(r.s("orderDate"))) {
                throw new Refuse(0, "请先选择配送日期");
            }
            return st.stockSlots(r.s("orderDate"));
        });
        s.on("/app/userStock/getNoStockDateRangeList", r -> {
            st.addr(r.user(), r.s("addressId"));
            return st.noStockDates();
        });
        s.on("/app/userStock/getNoStockTimeRangeList", r -> {
            st.addr(r.user(), r.s("addressId"));
            if (!st.noStockDates().contains(m("orderDate", r.s("orderDate"), "deliveryId", r.s("deliveryId")))) {
                throw new Refuse(0, "请先选择配送日期");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String t : st.strings("noStockSlots")) {
                list.add(m("orderTime", t));
            }
            return list;
        });
        s.on("/app/userStock/getOrderDeposit", r -> {
            User u = r.user();
            int n = depositBuckets(st, u, takeItems(st, r, u));
            return m("isDeposit", n > 0 ? 1 : 0, "depositTotalNumber", String.valueOf(n), "depositTotalAmount", money(n * st.bucketPrice),
                    "preBucketAmount", money(st.bucketPrice), "depositAlertContent", "本次配送需" + n + "个桶的押金，每桶"
                            + money(st.bucketPrice) + "元，退桶时退回余额");
        });
        s.on("/app/orderTake/submitOrderTake", r -> {
            User u = r.user();
            Map<Stock, Integer> items = takeItems(st, r, u);
            Addr a = st.addr(u, r.s("addressId"));
            st.checkStockSlot(r.s("orderDate"), r.s("orderTime"));
            int n = depositBuckets(st, u, items);
            Runnable book = () -> {
                List<Line> lines = new ArrayList<>();
                for (Map.Entry<Stock, Integer> e : items.entrySet()) {
                    if (e.getKey().number < e.getValue()) {
                        System.out.println("[backend] 库存不足，配送单未生成");
                        return;
                    }
                }
                for (Map.Entry<Stock, Integer> e : items.entrySet()) {
                    e.getKey().number -= e.getValue();
                    lines.add(takeLine(st.goods(e.getKey().goodsId), e.getValue()));
                }
                newTake(st, u, a, r.s("orderDate"), r.s("orderTime"), r.s("orderMessage"), lines, n);
            };
            if (n == 0) {
                book.run();
                r.msg = "预约成功";
                return null;
            }
            if (!r.s("thirdPayType").equals("1") && !r.s("thirdPayType").equals("4")) {
                throw new Refuse(0, "需支付" + n + "个桶的押金");
            }
            return st.prepay(u, r.s("thirdPayType").equals("4"), r.s("thirdPayType"), n * st.bucketPrice, "桶押金" + n + "个", () -> {
                u.buckets += n;
                st.depositRecord(u, n * st.bucketPrice, "1", "配送交桶押金" + n + "个");
                book.run();
            });
        });
    }

    /** 商品：数据文件的字段，加上评论数，描述里的图片补成完整地址 */
    static JsonObject view(Store st, JsonObject g, String base) {
        JsonObject v = g.deepCopy();
        v.remove("appShow");
        int n = 0;
        for (Map<String, Object> c : st.comments) {
            n += str(g, "goodsId").equals(c.get("goodsId")) ? 1 : 0;
        }
        v.addProperty("goodsCommentNumber", String.valueOf(n));
        v.addProperty("goodsContent", str(g, "goodsContent").replace("src=\"/", "src=\"" + base + "/"));
        return v;
    }

    static Map<String, Object> cartTotal(User u) {
        int n = 0;
        for (Cart c : u.cart) {
            n += c.goodsNumber;
        }
        return m("cartTotalNumber", String.valueOf(n));
    }

    static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) {
                list.add(x.trim());
            }
        }
        return list;
    }

    static Line line(JsonObject g, int n) {
        Line l = new Line();
        l.goodsId = str(g, "goodsId");
        l.goodsName = str(g, "goodsName");
        l.goodsImage = str(g, "goodsImage");
        l.goodsPrice = str(g, "goodsPrice");
        l.stockType = str(g, "stockType");
        l.goodsNumber = n;
        l.goodsTotalCost = money(cents(l.goodsPrice) * n);
        return l;
    }

    static Line takeLine(JsonObject g, int n) {
        Line l = new Line();
        l.goodsId = str(g, "goodsId");
        l.goodsName = str(g, "goodsName");
        l.goodsImage = str(g, "goodsImage");
        l.stockType = str(g, "stockType");
        l.takeNumber = n;
        return l;
    }

    static List<Line> cartLines(Store st, Req r, User u) {
        List<Line> lines = new ArrayList<>();
        for (String id : split(r.s("cartIds"))) {
            Cart c = u.cart.stream().filter(x -> x.cartId.equals(id)).findFirst()
                    .orElseThrow(() -> new Refuse(0, "购物车已变更，请刷新后重试"));
            lines.add(line(st.goods(c.goodsId), c.goodsNumber));
        }
        if (lines.isEmpty()) {
            throw new Refuse(0, "请选择商品");
        }
        return lines;
    }

    static List<Line> singleLine(Store st, Req r) {
        JsonObject g = st.goods(r.s("goodsId"));
        int n = Store.parseInt(r.s("goodsNumber"), 0);
        if (n < 1) {
            throw new Refuse(0, "购买数量有误");
        }
        if (num(g, "isSellOut") == 1) {
            throw new Refuse(0, "该商品已售罄");
        }
        List<Line> lines = new ArrayList<>();
        lines.add(line(g, n));
        return lines;
    }

    /** 现在就提的水：takeGoodsIds 与 takeGoodsNumbers 按位置对应，不超过 件数×每件桶数 */
    static Map<String, Integer> takes(Store st, Req r, List<Line> lines) {
        Map<String, Integer> takes = new LinkedHashMap<>();
        List<String> ids = split(r.s("takeGoodsIds")), ns = split(r.s("takeGoodsNumbers"));
        if (!r.s("isTake").equals("1")) {
            return takes;
        }
        if (ids.size() != ns.size()) {
            throw new Refuse(0, "提水数量有误");
        }
        for (int i = 0; i < ids.size(); i++) {
            int n = Store.parseInt(ns.get(i), -1);
            String gid = ids.get(i);
            Line l = lines.stream().filter(x -> x.goodsId.equals(gid)).findFirst().orElse(null);
            if (l == null || !"1".equals(l.stockType) || n < 0 || n > l.goodsNumber * num(st.goods(l.goodsId), "takeNumber")) {
                throw new Refuse(0, "提水数量超出可提数量");
            }
            if (n > 0) {
                takes.merge(l.goodsId, n, Integer::sum);
            }
        }
        return takes;
    }

    /** 费用：商品金额 + 配送费（其他商品不满 freeDeliveryOver 时）+ 桶押金（现提的桶超过名下已交押金的桶）- 首单立减 */
    static long[] quote(Store st, User u, List<Line> lines, Map<String, Integer> takes) {
        long total = 0, other = 0;
        int depositTakes = 0;
        for (Line l : lines) {
            long c = cents(l.goodsTotalCost);
            total += c;
            other += "1".equals(l.stockType) ? 0 : c;
            depositTakes += num(st.goods(l.goodsId), "isDeposit") == 1 ? takes.getOrDefault(l.goodsId, 0) : 0;
        }
        long delivery = other > 0 && other < st.freeDeliveryOver ? st.deliveryFee : 0;
        int buckets = Math.max(0, depositTakes - u.buckets);
        long deposit = buckets * st.bucketPrice;
        long reduce = u.ordered ? 0 : Math.min(st.firstOrderReduce, total);
        return new long[]{total, delivery, deposit, reduce, total + delivery + deposit - reduce, buckets};
    }

    static Object cost(Store st, User u, List<Line> lines, Req r) {
        long[] q = quote(st, u, lines, takes(st, r, lines));
        return m("totalAmount", dbl(q[0]), "deliveryAmount", dbl(q[1]), "depositAmount", dbl(q[2]), "reduceAmount", dbl(q[3]),
                "totalPayAmount", dbl(q[4]), "accountMaxAmount", dbl(Math.min(u.balance, q[4] - q[2])));
    }

    /** 下单：地址、现提水的日期时段、其他商品的配送批次都要有效；订单待支付 */
    static Object submit(Store st, Req r, User u, List<Line> lines) {
        Order o = new Order();
        o.addr = st.addr(u, r.s("userAddressId"));
        o.takes = takes(st, r, lines);
        boolean other = lines.stream().anyMatch(l -> !"1".equals(l.stockType));
        o.sameStock = r.s("isSameStock").equals("1") && !o.takes.isEmpty();
        if (!o.takes.isEmpty()) {
            st.checkStockSlot(r.s("stockOrderDate"), r.s("stockOrderTime"));
        }
        if (other && !o.sameStock) {
            st.checkNoStockSlot(r.s("noStockOrderDate"), r.s("noStockOrderTime"));
            if (!r.s("deliveryId").equals("D" + r.s("noStockOrderDate").replace("-", ""))) {
                throw new Refuse(0, "配送批次有误，请重新选择配送日期");
            }
        }
        long[] q = quote(st, u, lines, o.takes);
        o.orderId = st.id();
        o.orderCode = st.code("P");
        o.userId = u.userId;
        o.createDate = Store.now();
        o.orderDetailList = lines;
        o.goodsNumber = String.valueOf(lines.stream().mapToInt(l -> l.goodsNumber).sum());
        o.orderAmount = money(q[0]);
        o.deliveryAmount = money(q[1]);
        o.depositAmount = money(q[2]);
        o.reduceAmount = money(q[3]);
        o.deposit = q[2];
        o.reduce = q[3];
        o.pay = q[4];
        o.orderPayAmount = money(q[4]);
        o.depositBuckets = (int) q[5];
        o.stockDate = r.s("stockOrderDate");
        o.stockTime = r.s("stockOrderTime");
        o.stockMessage = r.s("stockOrderMessage");
        o.noStockDate = o.sameStock ? o.stockDate : r.s("noStockOrderDate");
        o.noStockTime = o.sameStock ? o.stockTime : r.s("noStockOrderTime");
        o.noStockMessage = r.s("noStockOrderMessage");
        o.deliveryId = r.s("deliveryId");
        st.orders.add(o);
        r.msg = "下单成功";
        return m("orderCartMix", m("orderId", o.orderId, "orderCode", o.orderCode, "orderPayAmount", dbl(o.pay),
                "reduceAmount", dbl(o.reduce), "depositAmount", dbl(o.deposit), "deliveryAmount", dbl(q[1])), "goodsDetailList", lines);
    }

    /** 订单付清：扣余额部分，交押金，水按 件数×每件桶数 减去现提的计入库存，现提的水和其他商品生成配送单 */
    static void pay(Store st, User u, Order o, long account) {
        u.balance -= account;
        if (account > 0) {
            st.record(u, account, "0", "购买商品 " + o.orderCode);
        }
        o.orderState = 1;
        o.payAmount = money(o.pay);
        u.ordered = true;
        if (o.depositBuckets > 0) {
            u.buckets += o.depositBuckets;
            st.depositRecord(u, o.deposit, "1", "购买时交桶押金" + o.depositBuckets + "个");
        }
        List<Line> water = new ArrayList<>(), others = new ArrayList<>();
        for (Line l : o.orderDetailList) {
            JsonObject g = st.goods(l.goodsId);
            g.addProperty("soldNumber", String.valueOf(Store.parseInt(str(g, "soldNumber"), 0) + l.goodsNumber));
            if ("1".equals(l.stockType)) {
                int take = o.takes.getOrDefault(l.goodsId, 0);
                stock(st, u, l.goodsId).number += l.goodsNumber * num(g, "takeNumber") - take;
                if (take > 0) {
                    water.add(takeLine(g, take));
                }
            } else {
                others.add(takeLine(g, l.goodsNumber));
            }
        }
        if (o.sameStock) {
            water.addAll(others);
            others.clear();
        }
        if (!water.isEmpty()) {
            newTake(st, u, o.addr, o.stockDate, o.stockTime, o.stockMessage, water, o.depositBuckets);
        }
        if (!others.isEmpty()) {
            newTake(st, u, o.addr, o.noStockDate, o.noStockTime, o.noStockMessage, others, 0);
        }
    }

    static Stock stock(Store st, User u, String goodsId) {
        return u.stock.computeIfAbsent(goodsId, id -> {
            Stock k = new Stock();
            k.stockId = st.id();
            k.goodsId = id;
            return k;
        });
    }

    /** 配送单：待配送；回收空桶数 = 送去的押金桶 - 本次新交押金的桶 */
    static Take newTake(Store st, User u, Addr a, String date, String time, String message, List<Line> lines, int newBuckets) {
        Take t = new Take();
        t.orderId = st.id();
        t.orderCode = st.code("T");
        t.userId = u.userId;
        t.createDate = Store.now();
        t.deliveryAddreess = Store.fullAddress(a) + " " + a.linkName + " " + a.linkPhone;
        t.orderDate = date;
        t.orderTime = time;
        t.orderMessage = message;
        t.orderState = 2;
        t.orderDetailList = lines;
        int n = 0, back = 0;
        for (Line l : lines) {
            n += l.takeNumber;
            back += num(st.goods(l.goodsId), "isDeposit") == 1 ? l.takeNumber : 0;
        }
        t.goodsNumber = String.valueOf(n);
        t.backBucketNumber = String.valueOf(Math.max(0, back - newBuckets));
        st.takes.add(t);
        System.out.println("[backend] 配送单 " + t.orderId + " 待配送 " + date + " " + time);
        return t;
    }

    /** 从库存预约配送：stockId/goodsId/goodsNumber 为逗号列表（末尾可带逗号） */
    static Map<Stock, Integer> takeItems(Store st, Req r, User u) {
        List<String> sids = split(r.s("stockId")), gids = split(r.s("goodsId")), ns = split(r.s("goodsNumber"));
        if (sids.isEmpty() || sids.size() != gids.size() || sids.size() != ns.size()) {
            throw new Refuse(0, "请选择库存商品");
        }
        Map<Stock, Integer> items = new LinkedHashMap<>();
        for (int i = 0; i < sids.size(); i++) {
            String sid = sids.get(i), gid = gids.get(i);
            Stock k = u.stock.values().stream().filter(x -> x.stockId.equals(sid) && x.goodsId.equals(gid)).findFirst()
                    .orElseThrow(() -> new Refuse(0, "库存不存在"));
            int n = Store.parseInt(ns.get(i), 0);
            if (n < 1 || n > k.number) {
                throw new Refuse(0, "配送数量超出库存");
            }
            items.put(k, n);
        }
        return items;
    }

    /** 需新交押金的桶：本次送的押金桶超过名下已交押金的桶的部分 */
    static int depositBuckets(Store st, User u, Map<Stock, Integer> items) {
        int n = 0;
        for (Map.Entry<Stock, Integer> e : items.entrySet()) {
            n += num(st.goods(e.getKey().goodsId), "isDeposit") == 1 ? e.getValue() : 0;
        }
        return Math.max(0, n - u.buckets);
    }
}
