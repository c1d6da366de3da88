// Part of the backend stand-in: DIY-shop activation, shop pages, the member's DIY shop, nearby shops and community dynamics.
//
// What this file keeps (seed keys it owns):
// - shopOwners[]: shopId (of seed "shops"), memberId: at start each owner gets members[].shopId.
// - diyShops[]: shopId (not used by "shops"), memberId, createTime: at start each owner gets isDiy "YES" and diyShopId;
//   diyConfig (one entry): activeAmount, the price of opening one with the balance.
// - shopCategories[]: catId (number), shopId (a DIY shop), catName; diyGoods[]: shopId, shopCatId, goodsId (seed "goods").
//   A regular shop's categories are seed "shopCats" and its goods name them in shopCatId.
// - dynamics[]: dynamicsId, shopId, memberId (the poster), content, thumbList, createTime, likes (memberIds),
//   comments [{commentId, memberId, content, commentTime, replyContent ("" until the poster replies)}].
// - nearby[]: shopId, lat, lon, cloud_lv (shops shown on the nearby tab); omyoBanners[]: blockThum.
// Read here from other files' keys: shops, shopCats, goods, categories, members, follows.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static mallserver.Members.id;
import static mallserver.Members.now;
import static mallserver.Members.obj;
import static mallserver.Members.str;
import static mallserver.Shopping.all;
import static mallserver.Shopping.dec;
import static mallserver.Shopping.me;
import static mallserver.Shopping.onSale;
import static mallserver.Shopping.page;

public class Social {

    static void register(MallServer s) {
        for (JsonElement e : s.state.list("shopOwners")) {
            JsonObject m = s.state.find("members", "memberId", str(e.getAsJsonObject(), "memberId"));
            if (m != null) m.addProperty("shopId", str(e.getAsJsonObject(), "shopId"));
        }
        for (JsonElement e : s.state.list("diyShops")) {
            JsonObject m = s.state.find("members", "memberId", str(e.getAsJsonObject(), "memberId"));
            if (m == null) continue;
            m.addProperty("isDiy", "YES");
            m.addProperty("diyShopId", str(e.getAsJsonObject(), "shopId"));
        }

        // Opening a DIY shop with the balance and the pay password.
        s.on("members/diyshop/activeAmount", r -> {
            r.member();
            return Members.fmt(dec(str(Members.cfg(s, "diyConfig"), "activeAmount")));
        });
        s.on("members/diyshop/active", r -> {
            JsonObject m = r.member();
            if (str(m, "isDiy").equals("YES")) throw new MallServer.Fail("您已开通DIY云店");
            Members.checkPayPwd(m, r.get("paymentPwd"));
            BigDecimal amount = dec(str(Members.cfg(s, "diyConfig"), "activeAmount"));
            if (amount.compareTo(Members.balance(m)) > 0) throw new MallServer.Fail("余额不足");
            Members.addCoin(s, id(m), "MONEY", amount.negate(), "开通DIY云店");
            String shopId = s.state.newId();
            s.state.list("diyShops").add(obj("shopId", shopId, "memberId", id(m), "createTime", now()));
            m.addProperty("isDiy", "YES");
            m.addProperty("diyShopId", shopId);
            return Integer.parseInt(shopId);
        });

        // A shop's page: regular shops and DIY shops alike.
        s.on("members/shop/head", r -> {
            JsonObject shop = shop(s, r.get("shopId")), me = me(s, r);
            List<JsonObject> goods = goods(s, str(shop, "shopId"));
            List<JsonObject> fresh = newest(s, shop, goods), recommend = sorted(goods, "views");
            JsonArray banners = new JsonArray(), market = new JsonArray(), forYou = new JsonArray();
            if (shop.has("shopBanner")) for (JsonElement b : shop.getAsJsonArray("shopBanner")) banners.add(obj("thumb", b.getAsString()));
            for (JsonObject g : fresh.subList(0, Math.min(6, fresh.size()))) market.add(goodsRow(g, "salesNum"));
            for (JsonObject g : recommend.subList(0, Math.min(6, recommend.size()))) forYou.add(goodsRow(g));
            JsonObject out = obj("shopName", str(shop, "shopName"), "shopLogo", str(shop, "shopLogo"),
                    "isAttention", me != null && Members.mine(s, "follows", me, "shopId", str(shop, "shopId")) != null ? "YES" : "NO",
                    "shopScore", dec(str(shop, "shopScore")), "shopFansNum", String.valueOf(s.state.filter("follows", "shopId", str(shop, "shopId")).size()),
                    "contactMobile", str(shop, "contactMobile"), "contactQq", str(shop, "contactQq"),
                    "shopBanner", banners, "newMarket", market, "recommendToYouer", forYou);
            out.add("shareVO", Shopping.share(s, "?shopId=" + str(shop, "shopId"), str(shop, "shopName")));
            return out;
        });
        s.on("shop/cat", r -> {
            JsonObject shop = shop(s, r.get("shopId"));
            JsonArray out = new JsonArray();
            for (JsonObject c : cats(s, str(shop, "shopId"))) {
                out.add(obj("catId", str(c, "catId"), "catName", str(c, "catName"), "goodsNum", inCat(s, shop, str(c, "catId")).size()));
            }
            return out;
        });
        s.on("shop/allGoods", r -> goodsPage(r, goods(s, str(shop(s, r.get("shopId")), "shopId"))));
        s.on("shop/newGoods", r -> {
            JsonObject shop = shop(s, r.get("shopId"));
            return goodsPage(r, newest(s, shop, goods(s, str(shop, "shopId"))));
        });
        s.on("shop/hotSalesGoods", r -> goodsPage(r, sorted(goods(s, str(shop(s, r.get("shopId")), "shopId")), "salesNum")));
        s.on("shop/HomeSaleRanking", r -> ranking(sorted(goods(s, str(shop(s, r.get("shopId")), "shopId")), "salesNum")));
        s.on("shop/HomeViewRanking", r -> ranking(sorted(goods(s, str(shop(s, r.get("shopId")), "shopId")), "views")));

        // The member's DIY shop: its categories and the platform goods put on it.
        s.on("members/diyshop/shopList", r -> {
            JsonObject shop = diyShop(s, r.member());
            List<JsonObject> mine = cats(s, str(shop, "shopId"));
            java.util.Collections.reverse(mine);
            JsonArray out = new JsonArray();
            for (JsonObject c : mine) {
                out.add(obj("catId", c.get("catId").getAsInt(), "catName", str(c, "catName"),
                        "goodsNum", inCat(s, shop, str(c, "catId")).size(), "shopId", str(shop, "shopId")));
            }
            return out;
        });
        s.on("members/diyshop/addMemberShopCat", r -> {
            JsonObject shop = diyShop(s, r.member());
            String name = r.need("catName", "请输入分类名称");
            for (JsonObject c : cats(s, str(shop, "shopId"))) if (str(c, "catName").equals(name)) throw new MallServer.Fail("该分类已存在");
            JsonObject cat = obj("catId", Integer.parseInt(s.state.newId()), "shopId", str(shop, "shopId"), "catName", name);
            s.state.list("shopCategories").add(cat);
            return cat;
        });
        s.on("members/diyshop/renameMemberShopCat", r -> {
            JsonObject cat = ownCat(s, r.member(), r.get("catId"));
            cat.addProperty("catName", r.need("catName", "请输入分类名称"));
            return null;
        });
        s.on("members/diyshop/deleteShopCat", r -> {
            JsonObject m = r.member(), cat = ownCat(s, m, r.get("catId"));
            if (!inCat(s, diyShop(s, m), str(cat, "catId")).isEmpty()) throw new MallServer.Fail("该分类下还有商品，不能删除");
            s.state.list("shopCategories").remove(cat);
            return null;
        });
        s.on("goods/goodsCateGorys", r -> s.state.list("categories"));
        s.on("members/diyshop/getGoodsByGoodsCategory", r -> {
            JsonObject shop = diyShop(s, r.member());
            String cat = r.get("goodsCatId");
            JsonArray out = new JsonArray();
            for (JsonElement e : page(all(s, "goods", g -> onSale(g) && cat.equals(str(g, "categoryId"))), r.num("pageNo", 1), r.num("pageSize", 20))) {
                out.add(diyRow(e.getAsJsonObject(), placed(s, shop, str(e.getAsJsonObject(), "goodsId")) != null));
            }
            return out;
        });
        s.on("members/diyshop/putGoodsOnDiyShop", r -> {
            JsonObject m = r.member(), shop = diyShop(s, m), cat = ownCat(s, m, r.get("shopCatId"));
            JsonObject g = s.state.find("goods", "goodsId", r.get("goodsId"));
            if (g == null || !onSale(g)) throw new MallServer.Fail("商品不存在或已下架");
            if (placed(s, shop, str(g, "goodsId")) != null) throw new MallServer.Fail("该商品已上架");
            s.state.list("diyGoods").add(obj("shopId", str(shop, "shopId"), "shopCatId", str(cat, "catId"), "goodsId", str(g, "goodsId"),
                    "createTime", now()));
            return null;
        });
        s.on("members/diyshop/pullGoodsOnDiyShop", r -> {
            JsonObject p = placed(s, diyShop(s, r.member()), r.get("goodsId"));
            if (p == null) throw new MallServer.Fail("该商品未上架");
            s.state.list("diyGoods").remove(p);
            return null;
        });
        s.on("members/diyshop/getGoodsByShopCategory", r -> {
            JsonObject m = r.member(), cat = ownCat(s, m, r.get("shopCatId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : page(inCat(s, diyShop(s, m), str(cat, "catId")), r.num("pageNo", 1), r.num("pageSize", 20))) {
                out.add(diyRow(e.getAsJsonObject(), true));
            }
            return out;
        });

        // Nearby: the shops of the nearby tab, with the distance from the location posted.
        s.on("omyo/api/index/focusImages", r -> s.state.list("omyoBanners"));
        s.on("omyo/omyoCommon", r -> nearby(s, r, false));
        s.on("omyo/getNearby", r -> nearby(s, r, true));

        // Community dynamics: posts of shops, liked, commented, and replied to by their posters.
        s.on("members/dynamics/getHotDynamics", r -> {
            List<JsonObject> hot = newestFirst(all(s, "dynamics", d -> true));
            hot.sort(Comparator.comparing((JsonObject d) -> d.getAsJsonArray("likes").size() + d.getAsJsonArray("comments").size()).reversed());
            return dynamics(s, me(s, r), hot, r);
        });
        s.on("members/dynamics/getAttentionDynamics", r -> {
            JsonObject me = r.member();
            return dynamics(s, me, newestFirst(all(s, "dynamics", d -> Members.mine(s, "follows", me, "shopId", str(d, "shopId")) != null)), r);
        });
        s.on("members/dynamics/getDynamicsByShop", r -> {
            String shopId = r.get("shopId");
            return dynamics(s, me(s, r), newestFirst(all(s, "dynamics", d -> shopId.equals(str(d, "shopId")))), r);
        });
        s.on("members/dynamics/publish", r -> {
            JsonObject m = r.member();
            if (!str(m, "isDynamics").equals("YES")) throw new MallServer.Fail("您暂无权限发布动态");
            String shopId = !str(m, "shopId").isEmpty() && !str(m, "shopId").equals("-1") ? str(m, "shopId") : str(m, "diyShopId");
            if (shopId.isEmpty()) throw new MallServer.Fail("您还没有店铺，不能发布动态");
            JsonArray thumbs = new JsonArray();
            for (String t : r.get("thumList").split(",")) if (!t.trim().isEmpty()) thumbs.add(t.trim());
            if (r.get("content").trim().isEmpty() && thumbs.size() == 0) throw new MallServer.Fail("请输入动态内容");
            s.state.list("dynamics").add(obj("dynamicsId", s.state.newId(), "shopId", shopId, "memberId", id(m), "content", r.get("content").trim(),
                    "thumbList", thumbs, "createTime", now(), "likes", new JsonArray(), "comments", new JsonArray()));
            return null;
        });
        s.on("members/DynamicsLike", r -> {
            JsonObject m = r.member();
            JsonArray likes = dynamic(s, r.get("dyId")).getAsJsonArray("likes");
            if (!likes.contains(new JsonPrimitive(id(m)))) likes.add(id(m));
            return String.valueOf(likes.size());
        });
        s.on("members/cancelDynamicsLike", r -> {
            JsonObject m = r.member();
            JsonArray likes = dynamic(s, r.get("dyId")).getAsJsonArray("likes");
            likes.remove(new JsonPrimitive(id(m)));
            return String.valueOf(likes.size());
        });
        s.on("members/dynamics/commentDynamics", r -> {
            JsonObject m = r.member(), d = dynamic(s, r.get("dyId"));
            JsonObject c = obj("commentId", s.state.newId(), "memberId", id(m), "content", r.need("content", "请输入评论内容"),
                    "commentTime", now(), "replyContent", "");
            d.getAsJsonArray("comments").add(c);
            return comment(s, m, d, c);
        });
        s.on("members/replayCommentDynamics", r -> {
            JsonObject m = r.member();
            for (JsonElement e : s.state.list("dynamics")) {
                for (JsonElement ce : e.getAsJsonObject().getAsJsonArray("comments")) {
                    JsonObject c = ce.getAsJsonObject();
                    if (!str(c, "commentId").equals(r.get("commentId"))) continue;
                    if (!str(e.getAsJsonObject(), "memberId").equals(id(m))) throw new MallServer.Fail("只有动态发布者可以回复评论");
                    if (!str(c, "replyContent").isEmpty()) throw new MallServer.Fail("该评论已回复");
                    c.addProperty("replyContent", r.need("content", "请输入回复内容"));
                    return comment(s, m, e.getAsJsonObject(), c);
                }
            }
            throw new MallServer.Fail("评论不存在");
        });
    }

    // ---- shops

    /** A regular shop or a DIY shop (named after its owner), or a refusal. */
    static JsonObject shop(MallServer s, String shopId) {
        JsonObject shop = s.state.find("shops", "shopId", shopId);
        if (shop != null) return shop;
        JsonObject diy = s.state.find("diyShops", "shopId", shopId);
        if (diy == null) throw new MallServer.Fail("店铺不存在");
        JsonObject owner = s.state.find("members", "memberId", str(diy, "memberId"));
        return obj("shopId", shopId, "diy", "YES", "shopName", str(owner, "nickname") + "的DIY云店", "shopLogo", str(owner, "userPhoto"),
                "shopScore", "5", "contactMobile", str(owner, "mobile"), "contactQq", "");
    }

    static JsonObject diyShop(MallServer s, JsonObject m) {
        JsonObject diy = Members.mine(s, "diyShops", m, "memberId", id(m));
        if (diy == null) throw new MallServer.Fail("请先开通DIY云店");
        return shop(s, str(diy, "shopId"));
    }

    static List<JsonObject> cats(MallServer s, String shopId) {
        List<JsonObject> out = all(s, "shopCats", c -> shopId.equals(str(c, "shopId")));
        out.addAll(all(s, "shopCategories", c -> shopId.equals(str(c, "shopId"))));
        return out;
    }

    static JsonObject ownCat(MallServer s, JsonObject m, String catId) {
        String shopId = str(diyShop(s, m), "shopId");
        for (JsonObject c : cats(s, shopId)) if (str(c, "catId").equals(catId)) return c;
        throw new MallServer.Fail("分类不存在");
    }

    /** The shop's goods on sale: its own, or those put on the DIY shop, last put first. */
    static List<JsonObject> goods(MallServer s, String shopId) {
        if (s.state.find("shops", "shopId", shopId) != null) return all(s, "goods", g -> onSale(g) && shopId.equals(str(g, "shopId")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newestFirst(all(s, "diyGoods", p -> shopId.equals(str(p, "shopId"))))) {
            JsonObject g = s.state.find("goods", "goodsId", str(p, "goodsId"));
            if (g != null && onSale(g)) out.add(g);
        }
        return out;
    }

    static List<JsonObject> inCat(MallServer s, JsonObject shop, String catId) {
        if (!str(shop, "diy").equals("YES")) return all(s, "goods", g -> onSale(g) && catId.equals(str(g, "shopCatId")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods(s, str(shop, "shopId"))) {
            if (catId.equals(str(placed(s, shop, str(g, "goodsId")), "shopCatId"))) out.add(g);
        }
        return out;
    }

    /** The goods on sale in a category of a regular or a DIY shop. */
    static List<JsonObject> catGoods(MallServer s, String catId) {
        JsonObject cat = s.state.find("shopCats", "catId", catId);
        if (cat == null) cat = s.state.find("shopCategories", "catId", catId);
        return cat == null ? new ArrayList<>() : inCat(s, shop(s, str(cat, "shopId")), catId);
    }

    static JsonObject placed(MallServer s, JsonObject shop, String goodsId) {
        for (JsonObject p : all(s, "diyGoods", p -> str(shop, "shopId").equals(str(p, "shopId")) && goodsId.equals(str(p, "goodsId")))) return p;
        return null;
    }

    /** New goods: those marked new in a regular shop; every goods of a DIY shop, last put first. */
    static List<JsonObject> newest(MallServer s, JsonObject shop, List<JsonObject> goods) {
        if (str(shop, "diy").equals("YES")) return goods;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) if (str(g, "isNew").equals("1")) out.add(g);
        return out;
    }

    static List<JsonObject> sorted(List<JsonObject> goods, String field) {
        List<JsonObject> out = new ArrayList<>(goods);
        out.sort(Comparator.comparing((JsonObject g) -> dec(str(g, field))).reversed());
        return out;
    }

    static JsonObject goodsRow(JsonObject g, String... more) {
        JsonObject row = Shopping.brief(g);
        Shopping.copy(g, row, more);
        return row;
    }

    static JsonArray goodsPage(MallServer.Req r, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(goods, r.num("page", 1), r.num("pageSize", 20))) out.add(goodsRow(e.getAsJsonObject()));
        return out;
    }

    /** The first three, ranked from 0. */
    static JsonArray ranking(List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(3, goods.size()); i++) {
            JsonObject g = goods.get(i);
            out.add(obj("goodsId", str(g, "goodsId"), "thumb", str(g, "thumb"), "ranKing", i, "goodsName", str(g, "goodsName"),
                    "salesNum", str(g, "salesNum"), "viewNum", str(g, "views")));
        }
        return out;
    }

    static JsonObject diyRow(JsonObject g, boolean placed) {
        JsonObject row = goodsRow(g, "mktPrice");
        row.addProperty("market_enable", placed ? "YES" : "NO");
        return row;
    }

    // ---- nearby

    static JsonArray nearby(MallServer s, MallServer.Req r, boolean byDistance) {
        double lat = dec(r.get("Latitude")).doubleValue(), lon = dec(r.get("Longitude")).doubleValue();
        boolean located = !r.get("Latitude").trim().isEmpty() && !r.get("Longitude").trim().isEmpty();
        if (byDistance && !located) throw new MallServer.Fail("定位失败，请开启定位后重试");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.state.list("nearby")) {
            JsonObject n = e.getAsJsonObject(), shop = s.state.find("shops", "shopId", str(n, "shopId"));
            if (shop == null) continue;
            double km = located ? km(lat, lon, n.get("lat").getAsDouble(), n.get("lon").getAsDouble()) : 0;
            JsonObject row = obj("shopId", str(shop, "shopId"), "shopLogo", str(shop, "shopLogo"), "shopName", str(shop, "shopName"),
                    "kilometre", located ? String.format("%.2fkm", km) : "", "minute", located ? String.format("%.1f", km * 12) : "0",
                    "shopScore", (int) Math.round(dec(str(shop, "shopScore")).doubleValue()), "cloud_lv", str(n, "cloud_lv"));
            row.addProperty("km", km);
            rows.add(row);
        }
        rows.sort(byDistance ? Comparator.comparing((JsonObject o) -> o.get("km").getAsDouble())
                : Comparator.comparing((JsonObject o) -> o.get("shopScore").getAsInt()).reversed());
        rows.forEach(o -> o.remove("km"));
        return page(rows, r.num("pageNo", 1), r.num("pageSize", 20));
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- dynamics

    static JsonObject dynamic(MallServer s, String dyId) {
        JsonObject d = s.state.find("dynamics", "dynamicsId", dyId);
        if (d == null) throw new MallServer.Fail("动态不存在");
        return d;
    }

    static List<JsonObject> newestFirst(List<JsonObject> items) {
        java.util.Collections.reverse(items);
        return items;
    }

    /** One page of dynamics as the viewer (null for a visitor) sees them. */
    static JsonArray dynamics(MallServer s, JsonObject me, List<JsonObject> items, MallServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page(items, r.num("page", 1), r.num("pageSize", 20))) {
            JsonObject d = e.getAsJsonObject(), poster = s.state.find("members", "memberId", str(d, "memberId"));
            JsonArray comments = new JsonArray();
            for (JsonElement c : d.getAsJsonArray("comments")) comments.add(comment(s, me, d, c.getAsJsonObject()));
            out.add(obj("dynamicsId", str(d, "dynamicsId"), "shopId", str(d, "shopId"), "memberFace", str(poster, "userPhoto"),
                    "gradeName", str(poster, "gradeName"), "memberNikename", str(poster, "nickname"), "createTime", str(d, "createTime"),
                    "content", str(d, "content"), "thumbList", d.get("thumbList"), "likeNum", d.getAsJsonArray("likes").size(),
                    "commentNum", comments.size(),
                    "isAttention", me != null && Members.mine(s, "follows", me, "shopId", str(d, "shopId")) != null ? "YES" : "NO",
                    "isLike", me != null && d.getAsJsonArray("likes").contains(new JsonPrimitive(id(me))) ? "YES" : "NO",
                    "childComments", comments));
        }
        return out;
    }

    /** A comment as the viewer sees it: the poster may reply once. */
    static JsonObject comment(MallServer s, JsonObject me, JsonObject d, JsonObject c) {
        JsonObject author = s.state.find("members", "memberId", str(c, "memberId"));
        boolean replied = !str(c, "replyContent").isEmpty();
        return obj("commentId", str(c, "commentId"), "memberId", str(c, "memberId"), "nikeName", str(author, "nickname"),
                "content", str(c, "content"), "commentTime", str(c, "commentTime"),
                "isReply", me != null && id(me).equals(str(d, "memberId")) && !replied ? "YES" : "NO",
                "replyStatus", replied ? "YES" : "NO", "replyContent", str(c, "replyContent"));
    }
}
