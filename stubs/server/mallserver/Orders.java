// Part of the backend stand-in: cart, checkout, orders, payment, refunds, logistics and reviews.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static mallserver.Shopping.all;
import static mallserver.Shopping.coin;
import static mallserver.Shopping.copy;
import static mallserver.Shopping.dec;
import static mallserver.Members.fmt;
import static mallserver.Members.now;
import static mallserver.Members.obj;
import static mallserver.Members.str;

public class Orders {

    static final Map<String, String> STATUS = Map.of("CONFIRM", "待付款", "PAID_OFF", "待发货", "SHIPPED", "待收货",
            "ROG", "已收货", "COMPLETE", "已完成", "CANCELLED", "已取消");

    static void register(MallServer s) {
        // Cart: one row per member and SKU.
        s.on("v1/cart/cartNum", r -> cart(s, r.member()).size());
        s.on("v1/cart/addgoods", r -> {
            JsonObject me = r.member();
            JsonObject[] gs = Shopping.sku(s, r.get("skuid"));
            if (gs == null || !Shopping.onSale(gs[0])) throw new MallServer.Fail("商品已下架");
            int num = Math.max(1, r.num("num", 1));
            JsonObject row = item(s, me, r.get("skuid"));
            if (row == null) {
                s.state.list("cart").add(obj("memberId", str(me, "memberId"), "skuId", r.get("skuid"), "goodsId", str(gs[0], "goodsId"),
                        "shopId", str(gs[0], "shopId"), "num", num, "checked", 1));
            } else {
                row.addProperty("num", row.get("num").getAsInt() + num);
            }
            return cart(s, me).size();
        });
        s.on("v1/cart/cart", r -> {
            JsonObject me = r.member();
            JsonArray shops = new JsonArray();
            for (List<JsonObject> rows : byShop(cart(s, me))) {
                JsonObject shop = s.state.find("shops", "shopId", str(rows.get(0), "shopId"));
                JsonArray goods = new JsonArray();
                boolean allChecked = true;
                for (JsonObject row : rows) {
                    JsonObject line = line(s, str(row, "skuId"), row.get("num").getAsInt());
                    line.addProperty("checked", row.get("checked").getAsInt());
                    line.addProperty("num", row.get("num").getAsInt());
                    allChecked &= row.get("checked").getAsInt() == 1;
                    goods.add(line);
                }
                shops.add(obj("shopId", str(shop, "shopId"), "shopLogo", str(shop, "shopLogo"), "shopName", str(shop, "shopName"),
                        "checked", allChecked ? 1 : 0, "goodsList", goods));
            }
            JsonObject out = totals(s, me);
            out.add("cartItems", State.page(shops, r.num("pageNo", 1), r.num("pageSize", 60)));
            return out;
        });
        s.on("v1/cart/changeChecked", r -> check(s, r, x -> str(x, "skuId").equals(r.get("skuId"))));
        s.on("v1/cart/changeShopChecked", r -> check(s, r, x -> str(x, "shopId").equals(r.get("shopId"))));
        s.on("v1/cart/changeAllChecked", r -> check(s, r, x -> true));
        s.on("v1/cart/changeProductNum", r -> {
            JsonObject me = r.member(), row = item(s, me, r.get("skuId"));
            if (row == null) throw new MallServer.Fail("购物车中没有该商品");
            int num = r.num("Num", 0);
            if (num < 1) throw new MallServer.Fail("数量不能小于1");
            row.addProperty("num", num);
            return totals(s, me);
        });
        s.on("v1/cart/deteleProductArray", r -> {
            JsonObject me = r.member();
            List<String> skus = Arrays.asList(r.get("productList").split(","));
            for (JsonObject row : cart(s, me)) if (skus.contains(str(row, "skuId"))) s.state.list("cart").remove(row);
            return totals(s, me);
        });

        // Checkout: what is being bought is kept per member until the order is made.
        s.on("v1/order/checkout/data", r -> {
            JsonObject me = r.member();
            return checkout(s, me, session(s, me, "cart", "", 0));
        });
        s.on("v1/order/checkout/buynow", r -> {
            JsonObject me = r.member();
            JsonObject[] gs = Shopping.sku(s, r.get("skuID"));
            if (gs == null || !Shopping.onSale(gs[0])) throw new MallServer.Fail("商品已下架");
            return checkout(s, me, session(s, me, "buynow", r.get("skuID"), Math.max(1, r.num("num", 1))));
        });
        s.on("v1/order/checkout/setOrderConsigneeAddress", r -> {
            JsonObject me = r.member(), sess = s.state.find("checkouts", "memberId", str(me, "memberId"));
            if (sess == null) throw new MallServer.Fail("请重新下单");
            if (address(s, me, r.get("consigneeAddressId")) == null) throw new MallServer.Fail("收货地址不存在");
            sess.addProperty("addrId", r.get("consigneeAddressId"));
            return checkout(s, me, sess);
        });
        s.on("v1/order/create", r -> {
            JsonObject me = r.member(), sess = s.state.find("checkouts", "memberId", str(me, "memberId"));
            if (sess == null) throw new MallServer.Fail("请重新下单");
            List<JsonObject> rows = rows(s, me, sess);
            if (rows.isEmpty()) throw new MallServer.Fail("请选择要下单的商品");
            JsonObject addr = address(s, me, str(sess, "addrId"));
            if (addr == null) throw new MallServer.Fail("请选择收货地址");
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date()), trade = "T" + day + s.state.newId();
            BigDecimal price = BigDecimal.ZERO, vgold = BigDecimal.ZERO;
            for (List<JsonObject> group : byShop(rows)) {
                JsonObject shop = s.state.find("shops", "shopId", str(group.get(0), "shopId")), order = shopTotals(s, group);
                String id = s.state.newId();
                obj("orderId", id, "orderSN", "O" + day + id, "tradeSN", trade, "memberId", str(me, "memberId"),
                        "shopId", str(shop, "shopId"), "shopLogo", str(shop, "shopLogo"), "shopName", str(shop, "shopName"),
                        "shopTelphone", str(shop, "contactMobile"), "commentStatus", "UNFINISHED", "afterSaleStatus", "",
                        "afterSaleStatusDesc", "", "remark", r.get("remark"), "createDate", now(), "payDate", "", "paymentWay", "", "shipDate", "",
                        "consigneeInfo", obj("consigneeName", str(addr, "name"), "consigneeMobile", str(addr, "mobile"),
                                "consigneeAddress", area(addr, "province") + area(addr, "city") + area(addr, "region") + str(addr, "addr")))
                        .entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
                status(order, "CONFIRM");
                s.state.list("orders").add(order);
                price = price.add(dec(str(order, "shopPriceTotal")));
                vgold = vgold.add(dec(str(order, "shopVGoldTotal")));
            }
            if ("cart".equals(str(sess, "mode"))) for (JsonObject row : rows) s.state.list("cart").remove(row);
            s.state.list("checkouts").remove(sess);
            return obj("totalPrice", fmt(price), "totalVGold", coin(vgold), "tradeSN", trade);
        });

        // Payment: balance with the pay password; WeChat and Alipay get the data their SDKs take.
        s.on("v1/payment/paymentMethods", r -> {
            r.member();
            JsonArray ways = new JsonArray();
            ways.add(obj("method_id", "1", "method_name", "余额支付"));
            ways.add(obj("method_id", "2", "method_name", "微信支付"));
            ways.add(obj("method_id", "3", "method_name", "支付宝支付"));
            return ways;
        });
        s.on("v1/payment/trade", r -> {
            JsonObject me = r.member();
            return pay(s, r, me, mine(s, me, "tradeSN", r.get("trade_sn")), "shopPriceTotal", x -> paid(s, x));
        });
        s.on("v1/payment/order", r -> {
            JsonObject me = r.member();
            return pay(s, r, me, mine(s, me, "orderSN", r.get("order_sn")), "shopPriceTotal", x -> paid(s, x));
        });
        s.on("v1/payment/vpckageOrder", r -> {
            JsonObject me = r.member();
            List<JsonObject> v = all(s, "vpackageOrders", x -> str(x, "sn").equals(r.get("order_sn"))
                    && str(x, "memberId").equals(str(me, "memberId")) && "WAITPAY".equals(str(x, "status")));
            return pay(s, r, me, v, "actualPaymentPrice", x -> {
                x.addProperty("status", "WAITENTER");
                x.addProperty("statusDesc", "待入库");
                x.addProperty("isRefundable", "1");
                x.addProperty("payDate", now());
            });
        });

        // My orders.
        s.on("v1/order/pageQuery", r -> {
            JsonObject me = r.member();
            String want = r.get("orderStatus");
            List<JsonObject> list = all(s, "orders", x -> str(x, "memberId").equals(str(me, "memberId")) && !x.has("deleted") && switch (want) {
                case "wait_pay" -> is(x, "CONFIRM");
                case "wait_ship" -> is(x, "PAID_OFF");
                case "wait_rog" -> is(x, "SHIPPED");
                case "wait_comment" -> is(x, "ROG") && "UNFINISHED".equals(str(x, "commentStatus"));
                case "aftersale" -> !str(x, "afterSaleStatus").isEmpty();
                default -> true;
            });
            java.util.Collections.reverse(list);
            return obj("records", Shopping.page(list, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        s.on("v1/order/getDetail", r -> {
            JsonObject x = order(s, r), shop = new JsonObject(), out = new JsonObject();
            copy(x, shop, "shopId", "shopLogo", "shopName", "orderSN", "commentStatus", "goodsNum", "shopPriceTotal", "shopVPointTotal",
                    "shopVGoldTotal", "shopGoodsList");
            copy(x, out, "orderSN", "orderStatus", "orderStatusDesc", "afterSaleStatus", "shopTelphone", "remark", "createDate", "payDate",
                    "paymentWay", "shipDate", "consigneeInfo");
            out.add("orderShopData", shop);
            return out;
        });
        s.on("v1/order/cancel", r -> change(order(s, r), "CONFIRM", "只有待付款的订单可以取消", x -> status(x, "CANCELLED")));
        s.on("v1/order/delete", r -> {
            JsonObject x = order(s, r);
            if (!is(x, "CANCELLED") && !is(x, "ROG") && !is(x, "COMPLETE")) throw new MallServer.Fail("该订单不能删除");
            x.addProperty("deleted", true);
            return null;
        });
        s.on("v1/order/remind", r -> change(order(s, r), "PAID_OFF", "该订单不在待发货状态", x -> x.addProperty("remindDate", now())));
        s.on("v1/order/comfirm", r -> change(order(s, r), "SHIPPED", "该订单不在待收货状态", x -> status(x, "ROG")));
        s.on("v1/order/applyRefund", r -> {
            JsonObject x = order(s, r);
            if (!is(x, "PAID_OFF") && !is(x, "SHIPPED") || "APPLY".equals(str(x, "afterSaleStatus"))) throw new MallServer.Fail("该订单不能申请退款");
            x.addProperty("afterSaleStatus", "APPLY");
            x.addProperty("afterSaleStatusDesc", "退款中");
            x.addProperty("refundReason", r.get("refundReason").isEmpty() ? r.get("cancelReason") : r.get("refundReason"));
            return null;
        });
        s.on("v1/order/refund/cancel", r -> {
            JsonObject x = order(s, r);
            if (str(x, "afterSaleStatus").isEmpty()) throw new MallServer.Fail("该订单没有退款申请");
            x.addProperty("afterSaleStatus", "");
            x.addProperty("afterSaleStatusDesc", "");
            return null;
        });
        s.on("v1/order/getExpress", r -> {
            JsonObject x = order(s, r);
            if (!x.has("express")) throw new MallServer.Fail("暂无物流信息");
            return x.get("express");
        });
        s.on("v1/order/orders/remark", r -> {
            JsonObject me = r.member(), review = new JsonParser().parse(r.need("commentContent", "请填写评价")).getAsJsonObject();
            JsonObject x = s.state.find("orders", "orderId", str(review, "orderId"));
            if (x == null || !str(x, "memberId").equals(str(me, "memberId"))) throw new MallServer.Fail("订单不存在");
            if (!is(x, "ROG") && !is(x, "COMPLETE") || !"UNFINISHED".equals(str(x, "commentStatus"))) throw new MallServer.Fail("该订单不能评价");
            for (JsonElement e : review.getAsJsonArray("goodsComments")) {
                JsonObject c = e.getAsJsonObject(), line = null;
                for (JsonElement g : x.getAsJsonArray("shopGoodsList")) if (str(g.getAsJsonObject(), "skuId").equals(str(c, "sku_id"))) line = g.getAsJsonObject();
                if (line == null) throw new MallServer.Fail("订单中没有该商品");
                JsonArray imgs = new JsonArray();
                for (String img : str(c, "commentImg").split(",")) if (!img.isEmpty()) imgs.add(img);
                s.state.list("comments").add(obj("goodsId", str(line, "goodsId"), "skuId", str(c, "sku_id"), "orderId", str(x, "orderId"),
                        "memberId", str(me, "memberId"), "memberAvatar", str(me, "userPhoto"), "memberNickname", str(me, "nickname"),
                        "commentContent", str(c, "content"), "star", str(c, "grade"), "shareGoodsImgs", imgs, "createTime", now()));
            }
            copy(review, x, "shop_deliverycredit", "shop_desccredit", "shop_servicecredit");
            x.addProperty("commentStatus", "FINISHED");
            status(x, "COMPLETE");
            return null;
        });
    }

    static List<JsonObject> cart(MallServer s, JsonObject me) {
        return all(s, "cart", x -> str(x, "memberId").equals(str(me, "memberId")));
    }

    static JsonObject item(MallServer s, JsonObject me, String skuId) {
        for (JsonObject x : cart(s, me)) if (str(x, "skuId").equals(skuId)) return x;
        return null;
    }

    static JsonObject check(MallServer s, MallServer.Req r, java.util.function.Predicate<JsonObject> which) {
        JsonObject me = r.member();
        int checked = "1".equals(r.get("checked")) ? 1 : 0;
        for (JsonObject x : cart(s, me)) if (which.test(x)) x.addProperty("checked", checked);
        return totals(s, me);
    }

    /** Totals of the checked cart items. */
    static JsonObject totals(MallServer s, JsonObject me) {
        JsonObject t = shopTotals(s, all(s, "cart", x -> str(x, "memberId").equals(str(me, "memberId")) && x.get("checked").getAsInt() == 1));
        return obj("totalPrice", str(t, "shopPriceTotal"), "totalCoinCloud", str(t, "shopVGoldTotal"));
    }

    /** One SKU as order and cart lines show it, from the goods as they are now. */
    static JsonObject line(MallServer s, String skuId, int num) {
        JsonObject[] gs = Shopping.sku(s, skuId);
        return obj("goodsId", str(gs[0], "goodsId"), "skuId", skuId, "goodsLogo", str(gs[0], "thumb"), "goodsName", str(gs[0], "goodsName"),
                "spec", str(gs[1], "spec"), "num", String.valueOf(num), "salePrice", str(gs[1], "price"),
                "coinVpoint", str(gs[0], "coinVpoint"), "saleCoinCloud", str(gs[0], "saleCoinCloud"));
    }

    /** Lines and totals of a group of rows (skuId, num). */
    static JsonObject shopTotals(MallServer s, List<JsonObject> rows) {
        BigDecimal price = BigDecimal.ZERO, v = BigDecimal.ZERO, gold = BigDecimal.ZERO;
        int count = 0;
        JsonArray lines = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject line = line(s, str(row, "skuId"), row.get("num").getAsInt());
            BigDecimal n = BigDecimal.valueOf(row.get("num").getAsInt());
            price = price.add(dec(str(line, "salePrice")).multiply(n));
            v = v.add(dec(str(line, "coinVpoint")).multiply(n));
            gold = gold.add(dec(str(line, "saleCoinCloud")).multiply(n));
            count += n.intValue();
            lines.add(line);
        }
        return obj("goodsNum", String.valueOf(count), "shopPriceTotal", fmt(price), "shopVPointTotal", coin(v),
                "shopVGoldTotal", coin(gold), "shopFreightTotal", "0", "shopGoodsList", lines);
    }

    static List<List<JsonObject>> byShop(List<JsonObject> rows) {
        Map<String, List<JsonObject>> shops = new LinkedHashMap<>();
        for (JsonObject row : rows) shops.computeIfAbsent(str(row, "shopId"), k -> new ArrayList<>()).add(row);
        return new ArrayList<>(shops.values());
    }

    static JsonObject session(MallServer s, JsonObject me, String mode, String skuId, int num) {
        JsonObject old = s.state.find("checkouts", "memberId", str(me, "memberId"));
        if (old != null) s.state.list("checkouts").remove(old);
        JsonObject sess = obj("memberId", str(me, "memberId"), "mode", mode, "skuId", skuId, "num", num, "addrId", "");
        s.state.list("checkouts").add(sess);
        return sess;
    }

    /** The rows (skuId, num, shopId) a checkout buys: the checked cart items or the one SKU. */
    static List<JsonObject> rows(MallServer s, JsonObject me, JsonObject sess) {
        if ("cart".equals(str(sess, "mode"))) return all(s, "cart", x -> str(x, "memberId").equals(str(me, "memberId")) && x.get("checked").getAsInt() == 1);
        JsonObject[] gs = Shopping.sku(s, str(sess, "skuId"));
        return new ArrayList<>(List.of(obj("skuId", str(sess, "skuId"), "num", sess.get("num").getAsInt(), "shopId", str(gs[0], "shopId"))));
    }

    static JsonObject checkout(MallServer s, JsonObject me, JsonObject sess) {
        List<JsonObject> rows = rows(s, me, sess);
        if (rows.isEmpty()) throw new MallServer.Fail("请选择要下单的商品");
        JsonArray shops = new JsonArray();
        BigDecimal price = BigDecimal.ZERO, gold = BigDecimal.ZERO;
        for (List<JsonObject> group : byShop(rows)) {
            JsonObject shop = s.state.find("shops", "shopId", str(group.get(0), "shopId")), t = shopTotals(s, group);
            t.addProperty("shopLogo", str(shop, "shopLogo"));
            t.addProperty("shopName", str(shop, "shopName"));
            t.add("goodsList", t.remove("shopGoodsList"));
            shops.add(t);
            price = price.add(dec(str(t, "shopPriceTotal")));
            gold = gold.add(dec(str(t, "shopVGoldTotal")));
        }
        return obj("checkoutGoodsItems", shops, "checkoutPrice", obj("total_price", fmt(price), "total_vgold", coin(gold),
                "goods_price", fmt(price), "discount_price", "0.00", "is_free_freight", "0", "freight_price", "0.00"));
    }

    /** The member's address by id, else the default one, else the first; null when none. */
    static JsonObject address(MallServer s, JsonObject me, String addrId) {
        List<JsonObject> mine = all(s, "addresses", a -> str(a, "memberId").equals(str(me, "memberId")));
        for (JsonObject a : mine) if (!addrId.isEmpty() ? str(a, "addr_id").equals(addrId) : "1".equals(str(a, "def_addr"))) return Members.address(s, a);
        return addrId.isEmpty() && !mine.isEmpty() ? Members.address(s, mine.get(0)) : null;
    }

    static String area(JsonObject addr, String key) {
        return addr.has(key) && addr.get(key).isJsonObject() ? str(addr.getAsJsonObject(key), "areaName") : "";
    }

    static List<JsonObject> mine(MallServer s, JsonObject me, String field, String value) {
        return all(s, "orders", x -> str(x, field).equals(value) && str(x, "memberId").equals(str(me, "memberId")) && is(x, "CONFIRM"));
    }

    static JsonObject pay(MallServer s, MallServer.Req r, JsonObject me, List<JsonObject> bills, String amountField, Consumer<JsonObject> settle) {
        if (bills.isEmpty()) throw new MallServer.Fail("订单不存在或已支付");
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject b : bills) amount = amount.add(dec(str(b, amountField)));
        String sn = r.get("trade_sn").isEmpty() ? r.get("order_sn") : r.get("trade_sn");
        String way = Map.of("1", "BALANCE", "2", "WECHAT", "3", "ALIPAY").getOrDefault(r.get("payment_method_id"), "");
        if (!way.equals("BALANCE")) return obj("callPaymentData", Members.payData(s, way, sn, amount, str(bills.get(0), "shopName")));
        Members.checkPayPwd(me, r.get("paymentPwd"));
        if (Members.balance(me).compareTo(amount) < 0) throw new MallServer.Fail("余额不足");
        Members.addCoin(s, str(me, "memberId"), "MONEY", amount.negate(), "订单支付 " + sn);
        for (JsonObject b : bills) {
            b.addProperty("paymentWay", "余额支付");
            settle.accept(b);
        }
        return obj("callPaymentData", "");
    }

    /** Marks a goods order paid and counts its goods as sold. */
    static void paid(MallServer s, JsonObject x) {
        status(x, "PAID_OFF");
        x.addProperty("payDate", now());
        for (JsonElement e : x.getAsJsonArray("shopGoodsList")) {
            JsonObject g = s.state.find("goods", "goodsId", str(e.getAsJsonObject(), "goodsId"));
            if (g != null) g.addProperty("salesNum", String.valueOf(dec(str(g, "salesNum")).intValue() + dec(str(e.getAsJsonObject(), "num")).intValue()));
        }
    }

    static JsonObject order(MallServer s, MallServer.Req r) {
        JsonObject me = r.member(), x = s.state.find("orders", "orderId", r.get("orderId"));
        if (x == null || x.has("deleted") || !str(x, "memberId").equals(str(me, "memberId"))) throw new MallServer.Fail("订单不存在");
        return x;
    }

    static Object change(JsonObject x, String from, String refusal, Consumer<JsonObject> how) {
        if (!is(x, from)) throw new MallServer.Fail(refusal);
        how.accept(x);
        return null;
    }

    static boolean is(JsonObject x, String status) {
        return status.equals(str(x, "orderStatus"));
    }

    static void status(JsonObject x, String status) {
        x.addProperty("orderStatus", status);
        x.addProperty("orderStatusDesc", STATUS.get(status));
    }
}
