// Part of the backend stand-in: home page, goods, categories, search, goods detail, packages, cloud warehouse, rebate goods.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static mallserver.Members.cfg;
import static mallserver.Members.fmt;
import static mallserver.Members.now;
import static mallserver.Members.obj;
import static mallserver.Members.str;

public class Shopping {

    static void register(MallServer s) {
        s.on("members/index", r -> {
            JsonObject me = me(s, r), cfg = cfg(s, "mallConfig"), global = cfg(s, "globalConfig");
            JsonArray platform = new JsonArray(), anchors = new JsonArray();
            List<JsonObject> rooms = all(s, "liveRooms", o -> true);
            rooms.sort(Comparator.comparing(o -> !"0".equals(str(o, "isClose"))));
            for (JsonObject room : rooms) {
                JsonObject host = s.state.find("members", "memberId", str(room, "memberId")), row = obj("room_id", str(room, "room_id"),
                        "thumb", str(room, "thumb"), "isClose", str(room, "isClose"), "views", str(room, "views"), "is_goods", str(room, "is_goods"),
                        "anchor", room.has("anchor") ? room.get("anchor") : obj("nickname", str(host, "nickname"), "userPhoto", str(host, "userPhoto")));
                ("1".equals(str(room, "platform")) ? platform : anchors).add(row);
            }
            List<JsonObject> hot = all(s, "goods", Shopping::onSale);
            hot.sort(Comparator.comparing((JsonObject g) -> dec(str(g, "salesNum"))).reversed());
            JsonArray recommend = new JsonArray();
            for (JsonObject g : hot.subList(0, Math.min(10, hot.size()))) recommend.add(brief(g));
            return obj("customerVO", obj("archiveUrl", str(cfg, "archiveUrl"), "cloudUrl", str(cfg, "cloudUrl"),
                            "customerServiceVO", obj("webTalk", str(global, "webTalk"))),
                    "shareVO", share(s, me == null ? "" : "?shareCode=" + str(me, "shareCode"), str(global, "shareTitle")),
                    "focusSlidePics", s.state.list("banners"), "noticeList", s.state.list("notices"),
                    "platFormAv", platform, "avList", anchors, "indexBlock", s.state.list("indexBlocks"), "recommendGoods", recommend);
        });
        s.on("goods/getGoodsByGoodsCategory", r -> {
            String cat = r.get("goodsCatId");
            JsonArray out = new JsonArray();
            for (JsonElement e : page(all(s, "goods", g -> onSale(g) && cat.equals(str(g, "categoryId"))), r.num("pageNo", 1), r.num("pageSize", 20))) {
                JsonObject g = e.getAsJsonObject(), row = brief(g);
                copy(g, row, "goodsType", "market_enable", "mktPrice", "salesNum");
                row.addProperty("coinCloud", str(g, "rebate_vgold"));
                row.addProperty("coinGold", str(g, "rebate_golebean"));
                row.addProperty("coinGudou", str(g, "rebate_gudou"));
                row.addProperty("goodsCornThum", "");
                out.add(row);
            }
            return out;
        });
        s.on("shop/search/goods-search", r -> {
            String word = r.get("keyword").trim().toLowerCase(), shop = r.get("seller_id"), type = r.get("goodsType");
            List<JsonObject> found = all(s, "goods", g -> onSale(g) && str(g, "goodsName").toLowerCase().contains(word)
                    && (shop.isEmpty() || shop.equals(str(g, "shopId"))) && (type.isEmpty() || type.equals(str(g, "goodsType"))));
            String sort = r.get("sort");
            String key = sort.startsWith("price") ? "salePrice" : sort.startsWith("sale") ? "salesNum" : sort.startsWith("hot") ? "views" : null;
            if (key != null) found.sort(Comparator.comparing(g -> dec(str(g, key))));
            if ("desc".equals(r.get("sortRule")) && key != null || sort.endsWith("_desc")) java.util.Collections.reverse(found);
            JsonArray records = new JsonArray();
            for (JsonElement e : page(found, r.num("pageNo", 1), r.num("pageSize", 20))) {
                JsonObject g = e.getAsJsonObject(), shopRow = s.state.find("shops", "shopId", str(g, "shopId"));
                records.add(obj("goods_id", str(g, "goodsId"), "seller_id", Integer.parseInt(str(g, "shopId")),
                        "seller_name", shopRow == null ? "" : str(shopRow, "shopName"), "thumbnail", str(g, "thumb"),
                        "name", str(g, "goodsName"), "price", str(g, "salePrice"), "mktprice", str(g, "mktPrice"),
                        "goods_type", str(g, "goodsType"), "isNew", str(g, "isNew"), "goods_transfee_charge", str(g, "freeFreight"),
                        "vgold", str(g, "saleCoinCloud"), "rebate_golebean", str(g, "rebate_golebean"), "rebate_vgold", str(g, "rebate_vgold"),
                        "rebate_gudou", str(g, "rebate_gudou"), "shareRebateMoney", str(g, "shareRebateMoney"),
                        "v_point", str(g, "coinVpoint"), "buy_count", str(g, "salesNum")));
            }
            return obj("records", records);
        });
        s.on("shop/GoodsByshopCat", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : page(Social.catGoods(s, r.get("catId")), r.num("page", 1), r.num("pageSize", 20))) {
                out.add(brief(e.getAsJsonObject()));
            }
            return out;
        });
        s.on("members/goodsDetail", r -> {
            JsonObject g = s.state.find("goods", "goodsId", r.get("goodsId")), me = me(s, r);
            if (g == null) throw new MallServer.Fail("商品不存在");
            g.addProperty("views", String.valueOf(dec(str(g, "views")).intValue() + 1));
            JsonObject shop = s.state.find("shops", "shopId", str(g, "shopId")), skuData = new JsonObject();
            for (JsonElement e : g.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                skuData.add(str(sku, "specIds"), obj("productId", sku.get("productId").getAsInt(), "price", str(sku, "price"),
                        "coinVpoint", str(g, "coinVpoint"), "saleCoinCloud", str(g, "saleCoinCloud")));
            }
            List<JsonObject> comments = comments(s, str(g, "goodsId"));
            long good = comments.stream().filter(c -> dec(str(c, "star")).intValue() >= 4).count();
            JsonArray latest = new JsonArray();
            for (JsonObject c : comments.subList(0, Math.min(2, comments.size()))) latest.add(comment(c));
            boolean collected = me != null && Members.mine(s, "favourites", me, "goodsId", str(g, "goodsId")) != null;
            JsonObject out = obj("isCollect", collected ? "YES" : "NO", "comentNum", String.valueOf(comments.size()),
                    "praiseRate", comments.isEmpty() ? "100" : String.valueOf(good * 100 / comments.size()), "commentList", latest,
                    "skuData", skuData, "defSku", obj("productId", str(g.getAsJsonArray("skus").get(0).getAsJsonObject(), "productId")),
                    "shareVO", share(s, "?goodsId=" + str(g, "goodsId"), str(g, "goodsName")),
                    "shopEnter", shop == null ? null : obj("shopId", str(shop, "shopId"), "shopLogo", str(shop, "shopLogo"),
                            "shopName", str(shop, "shopName"), "shopFansNum", String.valueOf(s.state.filter("follows", "shopId", str(shop, "shopId")).size()), "shopScore", str(shop, "shopScore"),
                            "allGoods", String.valueOf(all(s, "goods", x -> onSale(x) && str(shop, "shopId").equals(str(x, "shopId"))).size()),
                            "contactMobile", str(shop, "contactMobile"), "contactQq", str(shop, "contactQq")));
            copy(g, out, "market_enable", "goodsThumbList", "goodsName", "salePrice", "coinVpoint", "saleCoinCloud", "thumb", "specData", "goodsIntroduce");
            return out;
        });
        s.on("goods/goodsComment", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : page(comments(s, r.get("goodsId")), r.num("index", 1), r.num("pageSize", 20))) out.add(comment(e.getAsJsonObject()));
            return out;
        });
        s.on("activity/shareProfits/focus", r -> s.state.list("shareBanners"));

        // Packages, the cloud warehouse and the member's network.
        s.on("vpackage/Categories/List", r -> s.state.list("packageCategories"));
        s.on("vpackage/Categories/vpackageList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : page(all(s, "packages", p -> r.get("vpackageCategoryId").equals(str(p, "vpackageCategoryId"))
                    && (r.get("isDeposited").isEmpty() || r.get("isDeposited").equals(str(p, "isDeposited")))), r.num("pageNo", 1), r.num("pageSize", 20))) {
                JsonObject row = new JsonObject();
                copy(e.getAsJsonObject(), row, "forcrowd", "origin", "totalPrice", "totalV", "vapckageType", "vpackageId", "vpackageName", "vpackageThum");
                out.add(row);
            }
            return out;
        });
        s.on("vpackagesDetail", r -> {
            JsonObject p = s.state.find("packages", "vpackageId", r.get("vpackageId"));
            if (p == null) throw new MallServer.Fail("套餐不存在");
            return p;
        });
        s.on("members/global/getCloudGoodsAgreement", r -> str(cfg(s, "mallConfig"), "cloudGoodsAgreement"));
        s.on("v1/vclub/vpackageOrders", r -> {
            JsonObject me = r.member(), p = s.state.find("packages", "vpackageId", r.get("vpackageId"));
            if (p == null) throw new MallServer.Fail("套餐不存在");
            int num = Math.max(1, r.num("num", 1));
            boolean support = "1".equals(r.get("isSupported"));
            BigDecimal total = dec(str(p, "totalPrice")).multiply(BigDecimal.valueOf(num)), rate = dec(str(p, "deposit_rate"));
            JsonObject g = s.state.find("goods", "goodsId", str(p, "goodsId"));
            String sn = "V" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.state.newId();
            JsonObject order = obj("sn", sn, "memberId", str(me, "memberId"), "vpackageId", str(p, "vpackageId"), "createTime", now(),
                    "status", support ? "WAITAUDIT" : "WAITPAY", "statusDesc", support ? "扶持审核中" : "待付款",
                    "vpackageName", str(p, "vpackageName"), "num", String.valueOf(num), "totalPrice", fmt(total),
                    "totalV", coin(dec(str(p, "totalV")).multiply(BigDecimal.valueOf(num))),
                    "actualPaymentPrice", fmt(total.multiply(rate)), "serviceType", r.get("vpackageServiceType"),
                    "depositRate", coin(rate.multiply(BigDecimal.valueOf(100))), "isEntreSupport", support ? "1" : "0",
                    "entreSupportPrice", support ? fmt(total.subtract(total.multiply(rate))) : "0.00", "isRefundable", "0",
                    "goodsName", g == null ? str(p, "vpackageName") : str(g, "goodsName"),
                    "goodsInfo", obj("goodsLogo", g == null ? str(p, "vpackageThum") : str(g, "thumb"), "salePrice", g == null ? "0.00" : str(g, "salePrice"),
                            "coinVpoint", g == null ? "0" : str(g, "coinVpoint"), "num", String.valueOf(dec(str(p, "goodsNum")).intValue() * num)));
            s.state.list("vpackageOrders").add(order);
            return obj("totalPrice", str(order, "actualPaymentPrice"), "totalVGold", "0", "tradeSN", sn);
        });
        s.on("v1/vclub/vorders", r -> {
            String id = str(r.member(), "memberId"), status = r.get("status");
            List<JsonObject> mine = all(s, "vpackageOrders", v -> id.equals(str(v, "memberId")) && ("ALL".equals(status) || status.isEmpty() || status.equals(str(v, "status"))));
            java.util.Collections.reverse(mine);
            return obj("records", page(mine, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        s.on("v1/vclub/vckGoods", r -> {
            String id = str(r.member(), "memberId");
            List<JsonObject> stock = all(s, "vpackageOrders", v -> id.equals(str(v, "memberId")) && "WAITENTER".equals(str(v, "status")));
            java.util.Collections.reverse(stock);
            JsonArray records = new JsonArray();
            for (JsonElement e : page(stock, r.num("pageNum", 1), r.num("pageSize", 20))) {
                JsonObject v = e.getAsJsonObject(), info = v.getAsJsonObject("goodsInfo");
                records.add(obj("orderSN", str(v, "sn"), "goodsLogo", str(info, "goodsLogo"), "goodsName", str(v, "goodsName"),
                        "barterStatusDesc", "库存中", "unitPrice", str(info, "salePrice"), "unitV", str(info, "coinVpoint"),
                        "totalPrice", str(v, "totalPrice"), "totalV", str(v, "totalV"), "totalDeposit", str(v, "actualPaymentPrice"),
                        "returnedDeposit", "0.00", "stockV", str(v, "totalV"), "stockNum", str(info, "num")));
            }
            return obj("records", records);
        });
        s.on("v1/vclub/vpackageOrders/refund", r -> {
            JsonObject me = r.member(), v = s.state.find("vpackageOrders", "sn", r.get("orderId"));
            if (v == null || !str(me, "memberId").equals(str(v, "memberId"))) throw new MallServer.Fail("订单不存在");
            if (!"1".equals(str(v, "isRefundable"))) throw new MallServer.Fail("该订单不能退款");
            Members.addCoin(s, str(me, "memberId"), "MONEY", dec(str(v, "actualPaymentPrice")), "云仓订单退款 " + str(v, "sn"));
            v.addProperty("status", "REFUNDED");
            v.addProperty("statusDesc", "已退款");
            v.addProperty("isRefundable", "0");
            return null;
        });
        s.on("v1/vclub/ldrmStatis", r -> {
            List<JsonObject> level = List.of(r.member());
            JsonArray stages = new JsonArray();
            int total = 0, current = 0;
            for (int i = 1; i <= 6; i++) {
                List<JsonObject> next = new ArrayList<>();
                for (JsonObject m : level) next.addAll(Members.direct(s, str(m, "memberId")));
                int need = (int) Math.pow(6, i);
                if (current == 0 && next.size() < need) current = i;
                stages.add(obj("stageName", "第" + i + "度人脉", "stageNum", String.valueOf(need), "stageActualNum", String.valueOf(next.size())));
                total += next.size();
                level = next;
            }
            return obj("connectionNum", String.valueOf(total), "currentRound", "第1轮", "currentStage", "第" + Math.max(current, 1) + "阶段",
                    "totalAwardV", "0", "ldrmProcessDetails", stages);
        });
        s.on("v1/vclub/barterItems", r -> {
            String id = str(r.member(), "memberId");
            return obj("records", page(all(s, "barterItems", b -> id.equals(str(b, "memberId"))), r.num("pageNum", 1), r.num("pageSize", 20)));
        });
    }

    // ---- helpers shared with Orders ----

    /** The logged-in member, or null: for screens that also serve visitors. */
    static JsonObject me(MallServer s, MallServer.Req r) {
        String id = r.token == null ? null : s.tokens.get(r.token);
        return id == null ? null : s.state.find("members", "memberId", id);
    }

    static BigDecimal dec(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Coin and V amounts: "0" when nothing, else the plain number. */
    static String coin(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    static List<JsonObject> all(MallServer s, String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.state.list(name)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray page(List<JsonObject> items, int pageNo, int pageSize) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return State.page(a, pageNo, pageSize);
    }

    static boolean onSale(JsonObject g) {
        return "YES".equals(str(g, "market_enable"));
    }

    /** The goods row most lists show. */
    static JsonObject brief(JsonObject g) {
        JsonObject row = new JsonObject();
        copy(g, row, "goodsId", "goodsName", "thumb", "salePrice", "coinVpoint", "saleCoinCloud");
        return row;
    }

    /** The goods holding the SKU and the SKU itself; null when none. */
    static JsonObject[] sku(MallServer s, String productId) {
        for (JsonObject g : all(s, "goods", x -> x.has("skus"))) {
            for (JsonElement e : g.getAsJsonArray("skus")) {
                if (str(e.getAsJsonObject(), "productId").equals(productId)) return new JsonObject[]{g, e.getAsJsonObject()};
            }
        }
        return null;
    }

    /** A goods' reviews, newest first. */
    static List<JsonObject> comments(MallServer s, String goodsId) {
        List<JsonObject> out = all(s, "comments", c -> goodsId.equals(str(c, "goodsId")));
        java.util.Collections.reverse(out);
        return out;
    }

    static JsonObject comment(JsonObject c) {
        JsonObject row = new JsonObject();
        copy(c, row, "memberAvatar", "memberNickname", "commentContent", "star", "shareGoodsImgs");
        return row;
    }

    static JsonObject share(MallServer s, String query, String title) {
        JsonObject g = cfg(s, "globalConfig");
        return obj("targetUrl", str(g, "shareUrl") + query, "shareTitle", title, "shareDesc", str(g, "shareDesc"));
    }
}
