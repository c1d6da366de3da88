// Part of the backend stand-in: addresses, bank cards, wallet and ledgers, withdraw, transfer, recharge, fans, favourites and follows.
//
// What this file keeps (other files may read these, and write them as noted):
// - members[]: memberId, username, mobile, password and payPassword (md5 hex, "" when unset), nickname,
//   sex ("1" male, "2" female), userPhoto, shareCode, balance (the MONEY account, a string amount like
//   "100.00"), regionId (a county areaId), referrerId (memberId of the member it follows, "" for the
//   platform), gradeName, identityName, cloud_lv, isShiming ("YES"/"NO") with certification {memberFace,
//   cardName, cardNo, sex, nationality, brithday, addr}, isDynamics, isDiy, openDiy, shopId ("-1" when the
//   member owns no shop), diyShopId, is_platfrom, openid, unionid, createTime.
// - coinItems[]: memberId, coinType, amount (signed string: "-12.50" spent, "100.00" received), remark,
//   createTime; VPOINT items may also carry orderSn and source. Types: MONEY (its sum is members[].balance;
//   whoever changes balance adds a MONEY item too), FROZENMONEY, MONTHEARNONG, CLOUDMONEY, GOLDMONEY,
//   GUDOUMONEY, MYDEPOSIT, SUPORTMONEY, VPOINT. Members.addCoin(s, memberId, type, amount, remark) adds one.
// - addresses[]: addr_id, memberId, name, mobile, addr, def_addr (1 default), areaId (county);
//   Members.address(s, a) gives it in the app's shape with province, city and region.
// - bankCards[]: id, memberId, cardNumbers, mobile, esBankName, esBankLogo, bankcardNum (last four digits).
// - favourites[]: memberId, goodsId, createTime. follows[]: memberId, shopId, createTime.
// - concernChanges[]: memberId, changerUname, changeData, concernUname, exConcernUname.
// - recharges[]: rechargeSn, memberId, amount, paymentWay, status ("UNPAID" until a payment confirms).
// Seed keys read here: regions, banks (card number prefix -> bank name), payConfig (one entry: wxAppId, wxPartnerId,
// alipayAppId).
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Members {

    static void register(MallServer s) {
        // Delivery addresses.
        s.on("v1/consigneeAddress/addConsigneeAddress", r -> {
            JsonObject m = r.member();
            JsonObject a = obj("addr_id", s.state.newId(), "memberId", id(m));
            s.state.list("addresses").add(fillAddress(s, m, a, r));
            return null;
        });
        s.on("v1/consigneeAddress/editConsigneeAddress", r -> {
            JsonObject m = r.member();
            fillAddress(s, m, ownAddress(s, m, r.get("addressId")), r);
            return null;
        });
        s.on("v1/consigneeAddress/delete", r -> {
            s.state.list("addresses").remove(ownAddress(s, r.member(), r.get("addressId")));
            return null;
        });
        s.on("v1/consigneeAddress/AllConsigneeAddress", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : s.state.filter("addresses", "memberId", id(r.member()))) out.add(address(s, a.getAsJsonObject()));
            return out;
        });
        s.on("v1/consigneeAddress/getDefault", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : s.state.filter("addresses", "memberId", id(r.member()))) {
                if (a.getAsJsonObject().get("def_addr").getAsInt() == 1) out.add(address(s, a.getAsJsonObject()));
            }
            return out;
        });

        // Bank cards: the code goes to the phone the bank holds for the card.
        s.on("members/bankcard/addBankCard", r -> {
            JsonObject m = r.member();
            String number = r.need("cardNumbers", "银行卡号不能为空").replace(" ", "");
            if (!number.matches("\\d{12,19}")) throw new MallServer.Fail("银行卡号不正确");
            String mobile = r.need("mobileInBankCard", "预留手机号不能为空");
            s.checkCode(mobile, r.get("vaildCode"));
            String bank = "银行卡";
            for (JsonElement b : s.state.list("banks")) {
                if (number.startsWith(str(b.getAsJsonObject(), "bin"))) bank = str(b.getAsJsonObject(), "name");
            }
            s.state.list("bankCards").add(obj("id", Integer.parseInt(s.state.newId()), "memberId", id(m), "cardNumbers", number,
                    "mobile", mobile, "esBankName", bank, "esBankLogo", "", "bankcardNum", number.substring(number.length() - 4)));
            return null;
        });
        s.on("members/bankcard/allBankCard", r -> s.state.filter("bankCards", "memberId", id(r.member())));

        // Wallet totals, computed from the member's coin items.
        s.on("v1/members/moneyWallet", r -> {
            JsonObject m = r.member();
            return obj("balance", fmt(balance(m)), "notBalance", fmt(sum(s, m, "FROZENMONEY", 0)),
                    "upMonthIncomin", fmt(sum(s, m, "MONTHEARNONG", 0)));
        });
        s.on("v1/members/cloudWallet", r -> obj("balance", fmt(sum(s, r.member(), "CLOUDMONEY", 0))));
        s.on("v1/members/gudouWallet", r -> obj("balance", fmt(sum(s, r.member(), "GUDOUMONEY", 0))));
        s.on("v1/members/vWallet", r -> obj("balance", fmt(sum(s, r.member(), "VPOINT", 0))));
        s.on("v1/members/goldWallet", r -> {
            JsonObject m = r.member();
            return obj("balance", fmt(sum(s, m, "GOLDMONEY", 0)), "totalGold", fmt(sum(s, m, "GOLDMONEY", 1)),
                    "totalIncomeToWallet", fmt(sum(s, m, "GOLDMONEY", -1)));
        });
        s.on("v1/members/despoitWallet", r -> {
            JsonObject m = r.member();
            BigDecimal in = sum(s, m, "MYDEPOSIT", 1), out = sum(s, m, "MYDEPOSIT", -1);
            return obj("totalDeposit", fmt(in), "waitDeposit", fmt(in.subtract(out)), "totalIncomeToWallet", fmt(out));
        });
        s.on("v1/members/suportWallet", r -> {
            JsonObject m = r.member();
            return obj("balance", fmt(sum(s, m, "SUPORTMONEY", 0)), "totalLoan", fmt(sum(s, m, "SUPORTMONEY", 1)),
                    "totalPaybackMoney", fmt(sum(s, m, "SUPORTMONEY", -1)));
        });

        // Ledgers: newest first, each with the account's balance after it.
        s.on("v1/members/pageQueryCoinItem", r -> {
            JsonObject m = r.member();
            String type = r.need("coinType", "coinType不能为空");
            BigDecimal after = type.equals("MONEY") ? balance(m) : sum(s, m, type, 0);
            JsonArray out = new JsonArray();
            for (JsonObject c : newestFirst(s, m, type)) {
                BigDecimal amount = new BigDecimal(str(c, "amount"));
                out.add(obj("name", str(c, "remark"), "gmt_create", str(c, "createTime"),
                        "price", (amount.signum() > 0 ? "+" : "") + fmt(amount), "balance", after.doubleValue()));
                after = after.subtract(amount);
            }
            return State.page(out, r.num("pageNo", 1), r.num("pageSize", 20));
        });
        s.on("v1/members/pageQueryInteItem", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : newestFirst(s, r.member(), "VPOINT")) {
                out.add(obj("orderSn", str(c, "orderSn"), "gmt_create", str(c, "createTime"), "v_source", str(c, "source"),
                        "vpoint", str(c, "amount"), "desc", str(c, "remark")));
            }
            return State.page(out, r.num("pageNo", 1), r.num("pageSize", 20));
        });

        s.on("v1/members/withdraw", r -> {
            JsonObject m = r.member();
            JsonObject card = null;
            for (JsonElement c : s.state.filter("bankCards", "memberId", id(m))) {
                if (str(c.getAsJsonObject(), "id").equals(r.get("bindingBankcardId"))) card = c.getAsJsonObject();
            }
            if (card == null) throw new MallServer.Fail("请选择要提现的银行卡");
            BigDecimal amount = amount(r.get("amount"));
            checkPayPwd(m, r.get("paymentPwd"));
            if (amount.compareTo(balance(m)) > 0) throw new MallServer.Fail("提现金额不能大于余额");
            addCoin(s, id(m), "MONEY", amount.negate(), "提现到" + str(card, "esBankName") + "(尾号" + str(card, "bankcardNum") + ")");
            return null;
        });
        // The transfer screen opens from the cloud-coin wallet, so cloud coins move.
        s.on("v1/members/vgoldTransfer", r -> {
            JsonObject m = r.member();
            JsonObject target = byName(s, r.need("targetUsername", "请输入对方会员名"));
            if (target == null) throw new MallServer.Fail("对方会员不存在");
            if (target == m) throw new MallServer.Fail("不能转账给自己");
            BigDecimal amount = amount(r.get("transferAmount"));
            checkPayPwd(m, r.get("paymentPwd"));
            if (amount.compareTo(sum(s, m, "CLOUDMONEY", 0)) > 0) throw new MallServer.Fail("云金币余额不足");
            addCoin(s, id(m), "CLOUDMONEY", amount.negate(), "转账给" + str(target, "username"));
            addCoin(s, id(target), "CLOUDMONEY", amount, "收到" + str(m, "username") + "的转账");
            return null;
        });
        // A recharge waits for its payment; the billing stand-ins never confirm one, so no money arrives.
        s.on("members/recharge", r -> {
            JsonObject m = r.member();
            BigDecimal amount = amount(r.get("amount"));
            String way = r.get("paymentWay");
            String sn = "CZ" + System.currentTimeMillis() + s.state.newId();
            JsonObject pay = obj("callPaymentData", payData(s, way, sn, amount, "余额充值"));
            s.state.list("recharges").add(obj("rechargeSn", sn, "memberId", id(m), "amount", fmt(amount), "paymentWay", way,
                    "status", "UNPAID", "createTime", now()));
            return pay;
        });

        // Fans: members whose referrer is this member (direct), and theirs in turn.
        s.on("members/getFansManageData", r -> fansData(s, r.member()));
        s.on("members/getMemberFansPage", r -> {
            JsonObject m = r.member();
            List<JsonObject> fans = r.get("fansType").equals("DIRECT") ? direct(s, id(m)) : allFans(s, m);
            JsonArray rows = new JsonArray();
            for (JsonObject f : fans) {
                rows.add(obj("nikename", str(f, "nickname"), "gradeName", str(f, "gradeName"), "gmt_create", str(f, "createTime")));
            }
            JsonObject out = obj("totalFans", String.valueOf(fans.size()));
            out.add("fansList", State.page(rows, r.num("pageNo", 1), r.num("pageSize", 20)));
            return out;
        });
        s.on("members/getMemberChangeConcernRecord", r -> s.state.filter("concernChanges", "memberId", id(r.member())));
        s.on("members/validConcernIsMatchChangeCondition", r -> str(newConcern(s, r.member(), r.get("concernUsername")), "mobile"));
        // The code was sent to the new referrer's phone: that member agrees by passing it on.
        s.on("members/changeMemberConcern", r -> {
            JsonObject m = r.member();
            JsonObject target = newConcern(s, m, r.get("concernUsername"));
            s.checkCode(str(target, "mobile"), r.get("concernValidCode"));
            JsonObject old = s.state.find("members", "memberId", str(m, "referrerId"));
            s.state.list("concernChanges").add(obj("memberId", id(m), "changerUname", str(m, "username"), "changeData", now(),
                    "concernUname", str(target, "username"), "exConcernUname", old == null ? "平台" : str(old, "username")));
            m.addProperty("referrerId", id(target));
            return null;
        });

        // Favourite goods and followed shops; rows take their fields from seed "goods" and "shops".
        s.on("members/favoriteGoods", r -> {
            JsonObject m = r.member();
            String goodsId = r.need("goodsId", "商品不存在");
            if (mine(s, "favourites", m, "goodsId", goodsId) == null) {
                s.state.list("favourites").add(obj("memberId", id(m), "goodsId", goodsId, "createTime", now()));
            }
            return "YES";
        });
        s.on("members/cancelFavorite", r -> {
            s.state.list("favourites").remove(mine(s, "favourites", r.member(), "goodsId", r.get("favoriteId")));
            return "NO";
        });
        s.on("members/attention/followShop", r -> {
            JsonObject m = r.member();
            String shopId = r.need("shopId", "店铺不存在");
            if (mine(s, "follows", m, "shopId", shopId) == null) {
                s.state.list("follows").add(obj("memberId", id(m), "shopId", shopId, "createTime", now()));
            }
            return "YES";
        });
        s.on("members/attention/cancelFollowShop", r -> {
            s.state.list("follows").remove(mine(s, "follows", r.member(), "shopId", r.get("shopId")));
            return "NO";
        });
        s.on("members/goodsFavoritesList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject f : newestFirst(s.state.filter("favourites", "memberId", id(r.member())))) {
                JsonObject row = obj("goodsId", str(f, "goodsId"), "goodsName", "", "thumb", "", "salePrice", "0.00",
                        "coinVpoint", "0", "saleCoinCloud", "0");
                copy(s.state.find("goods", "goodsId", str(f, "goodsId")), row);
                rows.add(row);
            }
            return State.page(rows, r.num("pageNo", 1), r.num("pageSize", 20));
        });
        s.on("members/attention/memberAttentionList", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject f : newestFirst(s.state.filter("follows", "memberId", id(r.member())))) {
                JsonObject shop = s.state.find("shops", "shopId", str(f, "shopId"));
                JsonObject row = obj("shopId", str(f, "shopId"), "shopName", "", "shopLogo", "");
                row.add("shopType", obj("shopTypeName", ""));
                copy(shop, row);
                if (shop != null && shop.has("shopTypeName")) row.add("shopType", obj("shopTypeName", str(shop, "shopTypeName")));
                rows.add(row);
            }
            return State.page(rows, r.num("pageNo", 1), r.num("pageSize", 20));
        });
    }

    // ---- members

    static String id(JsonObject m) {
        return str(m, "memberId");
    }

    /** The member whose username, or else mobile, is the name given. */
    static JsonObject byName(MallServer s, String name) {
        JsonObject m = s.state.find("members", "username", name);
        return m != null || name.isEmpty() ? m : s.state.find("members", "mobile", name);
    }

    static void checkPayPwd(JsonObject m, String md5) {
        if (str(m, "payPassword").isEmpty()) throw new MallServer.Fail("请先设置支付密码");
        if (!str(m, "payPassword").equals(md5)) throw new MallServer.Fail("支付密码错误");
    }

    static List<JsonObject> direct(MallServer s, String memberId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement f : s.state.filter("members", "referrerId", memberId)) out.add(f.getAsJsonObject());
        return out;
    }

    /** Direct fans, then their fans, and so on. */
    static List<JsonObject> allFans(MallServer s, JsonObject m) {
        List<JsonObject> out = direct(s, id(m));
        for (int i = 0; i < out.size(); i++) {
            for (JsonObject f : direct(s, id(out.get(i)))) if (!out.contains(f) && f != m) out.add(f);
        }
        return out;
    }

    /** The fans overview: a member may change its referrer once. */
    static JsonObject fansData(MallServer s, JsonObject m) {
        JsonObject referrer = s.state.find("members", "memberId", str(m, "referrerId"));
        return obj("isChangable", s.state.filter("concernChanges", "memberId", id(m)).size() == 0 ? "1" : "0",
                "concernNickname", referrer == null ? "平台" : str(referrer, "nickname"),
                "totalFansNum", String.valueOf(allFans(s, m).size()), "directFansNum", String.valueOf(direct(s, id(m)).size()));
    }

    /** The member named as the new referrer, when the change is allowed. */
    static JsonObject newConcern(MallServer s, JsonObject m, String name) {
        if (!str(fansData(s, m), "isChangable").equals("1")) throw new MallServer.Fail("您没有更改关注人权限");
        JsonObject target = byName(s, name.trim());
        if (target == null) throw new MallServer.Fail("关注人不存在");
        if (target == m || allFans(s, m).contains(target)) throw new MallServer.Fail("不能关注自己或自己的粉丝");
        if (id(target).equals(str(m, "referrerId"))) throw new MallServer.Fail("该会员已是您的关注人");
        if (str(target, "mobile").isEmpty()) throw new MallServer.Fail("关注人未绑定手机号");
        return target;
    }

    // ---- coin items

    static BigDecimal balance(JsonObject m) {
        return m.has("balance") ? new BigDecimal(str(m, "balance")) : BigDecimal.ZERO;
    }

    /** Adds a coin item; a MONEY item also moves the member's balance. */
    static void addCoin(MallServer s, String memberId, String type, BigDecimal amount, String remark) {
        s.state.list("coinItems").add(obj("memberId", memberId, "coinType", type, "amount", fmt(amount), "remark", remark,
                "createTime", now()));
        JsonObject m = s.state.find("members", "memberId", memberId);
        if (type.equals("MONEY")) m.addProperty("balance", fmt(balance(m).add(amount)));
    }

    /** The sum of a member's items of a type: all (0), received only (1), or spent only, as a positive amount (-1). */
    static BigDecimal sum(MallServer s, JsonObject m, String type, int sign) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject c : newestFirst(s, m, type)) {
            BigDecimal a = new BigDecimal(str(c, "amount"));
            if (sign == 0 || a.signum() == sign) total = total.add(sign < 0 ? a.negate() : a);
        }
        return total;
    }

    static List<JsonObject> newestFirst(MallServer s, JsonObject m, String type) {
        JsonArray items = new JsonArray();
        for (JsonElement c : s.state.filter("coinItems", "memberId", id(m))) {
            if (str(c.getAsJsonObject(), "coinType").equals(type)) items.add(c);
        }
        return newestFirst(items);
    }

    static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) out.add(0, e.getAsJsonObject());
        return out;
    }

    static BigDecimal amount(String v) {
        try {
            BigDecimal d = new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
            if (d.signum() > 0) return d;
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new MallServer.Fail("请输入正确的金额");
    }

    static String fmt(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * What the app hands to WeChat (an object) or Alipay (an order string) to pay sn; seed payConfig holds
     * the app ids. Nothing is signed with a merchant key: the billing stand-ins never confirm a payment.
     */
    static Object payData(MallServer s, String way, String sn, BigDecimal amount, String subject) {
        JsonObject cfg = cfg(s, "payConfig");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (way.equals("WECHAT")) {
            JsonObject d = obj("appid", str(cfg, "wxAppId"), "partnerid", str(cfg, "wxPartnerId"), "prepayid", "wx" + sn,
                    "noncestr", md5(sn + time).substring(0, 16), "timestamp", time);
            d.addProperty("sign", md5("appid=" + str(d, "appid") + "&noncestr=" + str(d, "noncestr") + "&package=Sign=WXPay&partnerid="
                    + str(d, "partnerid") + "&prepayid=" + str(d, "prepayid") + "&timestamp=" + time).toUpperCase());
            return d;
        }
        if (way.equals("ALIPAY")) {
            return "app_id=" + str(cfg, "alipayAppId") + "&biz_content={\"out_trade_no\":\"" + sn + "\",\"total_amount\":\""
                    + fmt(amount) + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + now() + "&version=1.0";
        }
        throw new MallServer.Fail("请选择支付方式");
    }

    // ---- addresses

    static JsonObject fillAddress(MallServer s, JsonObject m, JsonObject a, MallServer.Req r) {
        String areaId = r.need("areaId", "收货地区不能为空");
        if (s.state.find("regions", "areaId", areaId) == null) throw new MallServer.Fail("收货地区不存在");
        a.addProperty("name", r.need("consigneeName", "收货人姓名不能为空"));
        a.addProperty("mobile", r.need("mobile", "联系电话不合法"));
        a.addProperty("addr", r.need("address", "详细地址不能为空"));
        a.addProperty("areaId", areaId);
        a.addProperty("def_addr", r.get("isDefault").equals("1") ? 1 : 0);
        if (r.get("isDefault").equals("1")) {
            for (JsonElement o : s.state.filter("addresses", "memberId", id(m))) o.getAsJsonObject().addProperty("def_addr", 0);
            a.addProperty("def_addr", 1);
        }
        return a;
    }

    static JsonObject ownAddress(MallServer s, JsonObject m, String addrId) {
        JsonObject a = mine(s, "addresses", m, "addr_id", addrId);
        if (a == null) throw new MallServer.Fail("地址不存在");
        return a;
    }

    /** An address as the app reads it: with its county, city and province. */
    static JsonObject address(MallServer s, JsonObject a) {
        JsonObject out = a.deepCopy();
        JsonObject region = s.state.find("regions", "areaId", str(a, "areaId"));
        JsonObject city = region == null ? null : s.state.find("regions", "areaId", str(region, "parentId"));
        JsonObject province = city == null ? null : s.state.find("regions", "areaId", str(city, "parentId"));
        out.add("region", area(region));
        out.add("city", area(city));
        out.add("province", area(province));
        return out;
    }

    static JsonObject area(JsonObject a) {
        return a == null ? null : obj("areaId", a.get("areaId").getAsInt(), "areaName", str(a, "areaName"));
    }

    // ---- small helpers shared by the stand-in's files

    /** The member's own item of a collection whose field has the value, or null. */
    static JsonObject mine(MallServer s, String list, JsonObject m, String field, String value) {
        for (JsonElement e : s.state.filter(list, "memberId", id(m))) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A settings entry of the seed: the first item of its collection, or an empty object. */
    static JsonObject cfg(MallServer s, String name) {
        return s.state.list(name).size() > 0 ? s.state.list(name).get(0).getAsJsonObject() : new JsonObject();
    }

    /** A JSON object of key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }

    /** The field as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /** Copies the fields of from that to already has. */
    static void copy(JsonObject from, JsonObject to) {
        if (from == null) return;
        for (String k : new ArrayList<>(to.keySet())) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
