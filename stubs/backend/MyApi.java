/*
 * Backend stand-in (see BackendServer): addresses, the wallet (records, recharge, banks, withdraw), bucket deposits
 * and their return orders, exchange codes, delivery (take) orders with their comments, and the rider's steps.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Req;
import backend.Store.Addr;
import backend.Store.Back;
import backend.Store.Refuse;
import backend.Store.Take;
import backend.Store.User;

import static backend.Store.cents;
import static backend.Store.m;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.str;

class MyApi {

    static void register(BackendServer s) {
        Store st = s.st;

        // ------------------------------------------------------------ 地址
        s.on("/app/userAddress/getAddressPage", r -> Store.page(r.user().addrs, r.s("pageNo"), r.s("pageSize")));
        s.on("/app/userAddress/getDefaultAddress", r -> r.user().addrs.stream().filter(a -> a.isDefault.equals("1")).findFirst().orElse(null));
        s.on("/app/userAddress/saveUserAddress", r -> {
            User u = r.user();
            Addr a = new Addr();
            a.addressId = st.id();
            fill(r, u, a);
            u.addrs.add(a);
            r.msg = "添加成功";
            return null;
        });
        s.on("/app/userAddress/updateUserAddress", r -> {
            User u = r.user();
            fill(r, u, st.addr(u, r.s("arId")));
            r.msg = "修改成功";
            return null;
        });
        s.on("/app/userAddress/deleteUserAddress", r -> {
            User u = r.user();
            u.addrs.remove(st.addr(u, r.s("addressId")));
            r.msg = "删除成功";
            return null;
        });

        // ------------------------------------------------------------ 钱包
        s.on("/app/userAccount/getMyAccountInfo", r -> {
            User u = r.user();
            long today = 0;
            for (Map<String, Object> rec : u.records) {
                if (rec.get("recordType").equals("1") && ((String) rec.get("createDate")).startsWith(Store.now().substring(0, 10))) {
                    today += cents((String) rec.get("recordAmount"));
                }
            }
            return m("accountTotal", money(u.balance), "payAccountTotal", money(u.balance), "todayIncome", money(today));
        });
        s.on("/app/userAccount/getAccountRecordPage", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> rec : Store.newestFirst(r.user().records)) {
                if (rec.get("recordType").equals(r.s("recordType"))) {
                    list.add(rec);
                }
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/userAccount/getRechargeAmountList", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String a : st.strings("rechargeAmounts")) {
                list.add(m("dicId", a, "dicValue", a));
            }
            return m("records", list);
        });
        s.on("/app/userAccount/submitOrderRecharge", r -> {
            User u = r.user();
            if (!st.strings("rechargeAmounts").contains(r.s("rechargeAmount"))) {
                throw new Refuse(0, "请选择充值金额");
            }
            // 充值接口的支付宝是 "2"，微信 "1"
            String third = r.s("thirdPayType");
            if (!third.equals("1") && !third.equals("2")) {
                throw new Refuse(0, "请选择支付方式");
            }
            long amount = cents(r.s("rechargeAmount"));
            return st.prepay(u, third.equals("2"), third, amount, "余额充值", () -> {
                u.balance += amount;
                st.record(u, amount, "1", "余额充值");
            });
        });
        s.on("/app/userAccount/getBankList", r -> m("records", st.cfg.get("banks")));
        s.on("/app/userAccount/submitOrderCash", r -> {
            User u = r.user();
            long amount = cents(r.need("cashAmount", "请输入提现金额"));
            if (amount <= 0 || amount > u.balance) {
                throw new Refuse(0, "提现金额超出可提现余额" + money(u.balance) + "元");
            }
            if (!r.s("bankNo").matches("\\d{12,19}")) {
                throw new Refuse(0, "银行卡号有误");
            }
            r.need("userName", "请输入持卡人姓名");
            if (!r.s("idCard").matches("\\d{17}[\\dXx]")) {
                throw new Refuse(0, "身份证号有误");
            }
            if (!st.cfg.get("banks").toString().contains("\"dicId\":\"" + r.s("bankId") + "\"")) {
                throw new Refuse(0, "请选择开户银行");
            }
            u.balance -= amount;
            st.record(u, amount, "0", "提现");
            st.withdraws.add(m("orderCode", st.code("C"), "userId", u.userId, "cashAmount", money(amount), "bankNo", r.s("bankNo"),
                    "userName", r.s("userName"), "idCard", r.s("idCard"), "bankId", r.s("bankId"), "createDate", Store.now()));
            r.msg = "提现申请已提交";
            return null;
        });

        // ------------------------------------------------------------ 押金与退桶
        s.on("/app/userDeposit/getMyDepositInfo", r -> {
            User u = r.user();
            return m("bucketAmount", money(u.buckets * st.bucketPrice), "bucketNumber", String.valueOf(u.buckets),
                    "backBucketMaxNumber", String.valueOf(u.buckets));
        });
        s.on("/app/userDeposit/getDepositRecordPage", r -> Store.page(Store.newestFirst(r.user().depositRecords), r.s("pageNo"), r.s("pageSize")));
        s.on("/app/userDeposit/submitOrderBackDeposit", r -> {
            User u = r.user();
            int n = Store.parseInt(r.s("backBucketNumber"), 0);
            if (n < 1 || n > u.buckets) {
                throw new Refuse(0, "最多可退" + u.buckets + "个桶");
            }
            Addr a = st.addr(u, r.s("addressId"));
            u.buckets -= n;
            newBack(st, r, u, a, n, n * st.bucketPrice);
            r.msg = "预约成功，配送员收桶后押金退回余额";
            return null;
        });
        s.on("/app/userDeposit/getUserOrderDepositPage", r -> {
            User u = r.user();
            List<Back> list = new ArrayList<>();
            for (Back b : Store.newestFirst(st.backs)) {
                if (b.userId.equals(u.userId) && String.valueOf(b.orderState).equals(r.s("orderState"))) {
                    list.add(b);
                }
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/exchange/getExchangeBucketPage", r -> Store.page(r.user().exBuckets, r.s("pageNo"), r.s("pageSize")));
        s.on("/app/exchange/submitBackExchangeBucket", r -> {
            User u = r.user();
            Map<String, Object> rec = u.exBuckets.stream().filter(x -> x.get("recordId").equals(r.s("recordId"))).findFirst()
                    .orElseThrow(() -> new Refuse(0, "该赠桶已退或不存在"));
            Addr a = st.addr(u, r.s("addressId"));
            u.exBuckets.remove(rec);
            newBack(st, r, u, a, (Integer) rec.get("bucketNumber"), Math.round((Double) rec.get("recordAmount") * 100));
            r.msg = "预约成功，配送员收桶后押金退回余额";
            return null;
        });

        // ------------------------------------------------------------ 兑换码
        s.on("/app/exchange/getTestExchangeCode", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : st.codes.values()) {
                if (str(c, "isUsed").equals("0")) {
                    list.add(m("exchangeCode", str(c, "exchangeCode")));
                }
            }
            return m("records", list);
        });
        s.on("/app/exchange/getExchangeCodeDetail", r -> {
            User u = r.user();
            JsonObject c = st.codes.get(r.need("exchangeCode", "请输入兑换码").toUpperCase());
            if (c == null) {
                throw new Refuse(0, "兑换码不存在");
            }
            if (str(c, "isUsed").equals("1") && !str(c, "userId").equals(u.userId)) {
                throw new Refuse(0, "该兑换码已被使用");
            }
            return detail(st, c);
        });
        s.on("/app/exchange/updateExchangeCodeDetail", r -> {
            User u = r.user();
            JsonObject c = st.codes.values().stream().filter(x -> str(x, "detailId").equals(r.s("detailId"))).findFirst()
                    .orElseThrow(() -> new Refuse(0, "兑换码不存在"));
            if (str(c, "isUsed").equals("1")) {
                throw new Refuse(0, "该兑换码已兑换");
            }
            c.addProperty("isUsed", "1");
            c.addProperty("userId", u.userId);
            c.addProperty("loginName", u.loginName);
            c.addProperty("useDate", Store.now());
            st.codes.remove(str(c, "exchangeCode").toUpperCase());      // 移到最后：已用的码按使用先后排列
            st.codes.put(str(c, "exchangeCode").toUpperCase(), c);
            if (!str(c, "goodsId").isEmpty()) {
                ShopApi.stock(st, u, str(c, "goodsId")).number += num(c, "goodsNumber") * num(st.goods(str(c, "goodsId")), "takeNumber");
            }
            if (num(c, "bucketNumber") > 0) {
                u.exBuckets.add(m("recordId", st.id(), "eventRemark", "兑换码" + str(c, "exchangeCode") + "赠送" + num(c, "bucketNumber") + "个桶",
                        "recordAmount", Store.dbl(num(c, "bucketNumber") * st.bucketPrice), "bucketNumber", num(c, "bucketNumber")));
            }
            long reward = cents(str(c, "rewardAmount"));
            if (reward > 0) {
                u.balance += reward;
                st.record(u, reward, "1", "兑换码" + str(c, "exchangeCode") + "奖励");
            }
            r.msg = "兑换成功：" + str(c, "templateName");
            return null;
        });
        s.on("/app/exchange/getExchangeHistoryPage", r -> {
            User u = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject c : st.codes.values()) {
                if (str(c, "userId").equals(u.userId)) {
                    list.add(m("exchangeCode", str(c, "exchangeCode"), "departName", str(c, "departName"), "useDate", str(c, "useDate")));
                }
            }
            return Store.page(Store.newestFirst(list), r.s("pageNo"), r.s("pageSize"));
        });

        // ------------------------------------------------------------ 配送单与评价
        s.on("/app/orderTake/getUserOrderTakePage", r -> {
            User u = r.user();
            List<Take> list = new ArrayList<>();
            for (Take t : Store.newestFirst(st.takes)) {
                if (t.userId.equals(u.userId) && String.valueOf(t.orderState).equals(r.s("orderState"))) {
                    list.add(t);
                }
            }
            return Store.page(list, r.s("pageNo"), r.s("pageSize"));
        });
        s.on("/app/orderTake/getUserOrderTakeDetail", r -> {
            Take t = take(st, r);
            return m("orderTakeDetail", t, "orderTakeComment", t.comments);
        });
        s.on("/app/comment/submitOrderTakeComment", r -> {
            Take t = take(st, r);
            User u = r.user();
            if (t.orderState != 4) {
                throw new Refuse(0, t.orderState == 5 ? "该订单已评价" : "订单送达后才能评价");
            }
            List<String> ids = ShopApi.split(r.s("businessId"));
            String[] levels = r.s("commentLevel").split(",", -1);
            String[] texts = r.s("commentContent").split(",", ids.size());
            if (ids.size() != t.orderDetailList.size() + 1 || levels.length != ids.size()) {
                throw new Refuse(0, "评价内容不完整");
            }
            for (int i = 0; i < ids.size(); i++) {
                boolean rider = i == ids.size() - 1;
                int level = Store.parseInt(levels[i], -1);
                if (level < (rider ? 0 : 1) || level > 5 || (!rider && !ids.get(i).equals(t.orderDetailList.get(i).goodsId))) {
                    throw new Refuse(0, "评价内容有误");
                }
            }
            for (int i = 0; i < ids.size(); i++) {
                boolean rider = i == ids.size() - 1;
                String text = i < texts.length ? texts[i] : "";
                t.comments.add(m("commentType", rider ? "1" : "0", "goodsImage", rider ? "" : t.orderDetailList.get(i).goodsImage,
                        "riderHeadImage", rider ? riderOf(st, t).getOrDefault("riderHeadImage", "") : "", "commentLevel", levels[i],
                        "createDate", Store.now(), "commentContent", text));
                if (!rider) {
                    st.comments.add(m("goodsId", ids.get(i), "userNickName", u.nickName, "userHeadImage", u.headImage,
                            "createDate", Store.now(), "commentContent", text, "commentLevel", levels[i]));
                }
            }
            t.orderState = 5;
            r.msg = "评价成功";
            return null;
        });
    }

    /** 地址字段：联系人、电话、省市区、详细地址、门牌必填；设为默认时其他地址取消默认 */
    private static void fill(Req r, User u, Addr a) {
        a.linkName = r.need("linkName", "请输入联系人");
        a.linkPhone = r.need("linkPhone", "请输入联系电话");
        a.provinceName = r.need("provinceName", "请选择所在地区");
        a.cityName = r.need("cityName", "请选择所在地区");
        a.areaName = r.s("areaName");
        a.detailAddress = r.need("detailAddress", "请输入详细地址");
        a.houseInfo = r.need("houseInfo", "请输入门牌号");
        a.longitude = r.s("longitude");
        a.latitude = r.s("latitude");
        a.isDefault = r.s("isDefault").equals("1") ? "1" : "0";
        if (a.isDefault.equals("1")) {
            for (Addr x : u.addrs) {
                x.isDefault = x == a ? "1" : "0";
            }
        }
    }

    private static Take take(Store st, Req r) {
        User u = r.user();
        return st.takes.stream().filter(t -> t.orderId.equals(r.s("orderId")) && t.userId.equals(u.userId)).findFirst()
                .orElseThrow(() -> new Refuse(0, "订单不存在"));
    }

    private static Map<String, String> riderOf(Store st, Take t) {
        Map<String, String> found = new java.util.HashMap<>();
        st.cfg.getAsJsonArray("riders").forEach(e -> {
            if (str(e.getAsJsonObject(), "riderId").equals(t.riderId)) {
                e.getAsJsonObject().entrySet().forEach(x -> found.put(x.getKey(), x.getValue().getAsString()));
            }
        });
        return found;
    }

    private static void newBack(Store st, Req r, User u, Addr a, int buckets, long amount) {
        Back b = new Back();
        b.orderId = st.id();
        b.orderCode = st.code("B");
        b.userId = u.userId;
        b.orderState = 0;
        b.orderStateName = "待收桶";
        b.applyBucketNumber = String.valueOf(buckets);
        b.applyBucketAmount = money(amount);
        b.amount = amount;
        b.createDate = Store.now();
        b.orderDate = r.s("orderDate");
        b.orderTime = r.s("orderTime");
        b.deliveryAddreess = Store.fullAddress(a) + " " + a.linkName + " " + a.linkPhone;
        st.backs.add(b);
        System.out.println("[backend] 退押金单 " + b.orderId + " 待收桶");
    }

    /** 兑换码详情（DhmDetailBean 的字段） */
    private static Map<String, Object> detail(Store st, JsonObject c) {
        String goodsId = str(c, "goodsId");
        return m("detailId", str(c, "detailId"), "exchangeCode", str(c, "exchangeCode"), "templateName", str(c, "templateName"),
                "templateDesc", str(c, "templateDesc"), "templateImage", str(c, "templateImage"), "departName", str(c, "departName"),
                "goodsId", goodsId, "goodsName", goodsId.isEmpty() ? "" : str(st.goods(goodsId), "goodsName"),
                "goodsNumber", String.valueOf(num(c, "goodsNumber")), "bucketNumber", String.valueOf(num(c, "bucketNumber")),
                "preBucketAmount", money(st.bucketPrice), "rewardAmount", str(c, "rewardAmount"), "isUsed", str(c, "isUsed"),
                "useString", str(c, "useDate"), "userId", str(c, "userId"), "loginName", str(c, "loginName"));
    }

    /** 配送员推进一步：配送单 2→3（接单）→4（送达）；退押金单 0→1（收桶，押金退回余额） */
    static String rider(Store st, String orderId) {
        for (Take t : st.takes) {
            if (t.orderId.equals(orderId) && (t.orderState == 2 || t.orderState == 3)) {
                if (t.orderState == 2) {
                    JsonObject rider = st.cfg.getAsJsonArray("riders").get(0).getAsJsonObject();
                    t.riderId = str(rider, "riderId");
                    t.riderPhone = str(rider, "riderPhone");
                }
                t.orderState++;
                return "配送单 " + orderId + (t.orderState == 3 ? " 配送中" : " 已送达，待评价");
            }
        }
        for (Back b : st.backs) {
            if (b.orderId.equals(orderId) && b.orderState == 0) {
                User u = st.users.get(b.userId);
                b.orderState = 1;
                b.orderStateName = "已退押金";
                b.riderPhone = str(st.cfg.getAsJsonArray("riders").get(0).getAsJsonObject(), "riderPhone");
                u.balance += b.amount;
                st.record(u, b.amount, "1", "退桶押金");
                st.depositRecord(u, b.amount, "0", "退桶" + b.applyBucketNumber + "个");
                return "退押金单 " + orderId + " 已收桶，退回 ¥" + money(b.amount);
            }
        }
        return "没有可推进的订单 " + orderId;
    }
}
