// Part of the backend stand-in: live rooms, live goods and reports.
//
// What this file keeps (seed keys it owns):
// - liveRooms[]: room_id, room_name, thumb, memberId (the anchor), shopId, group_id (its IM group), goodsIds, is_goods,
//   isClose ("0" open, "1" closed), views (text), likes (memberIds), platform ("1" a platform room), anchor {nickname,
//   userPhoto}, startTime and endTime (epoch ms; an open seed room starts when the server does and lasts
//   ROOM_SECONDS), closeTime. An open room past its endTime is closed when next read. The home page lists these rows.
// - reports[]: room_id, memberId, context, createTime.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static mallserver.Members.id;
import static mallserver.Members.now;
import static mallserver.Members.obj;
import static mallserver.Members.str;
import static mallserver.Shopping.all;
import static mallserver.Shopping.dec;
import static mallserver.Shopping.onSale;
import static mallserver.Shopping.page;

public class Live {

    static final long ROOM_SECONDS = 2 * 60 * 60;

    static void register(MallServer s) {
        for (JsonElement e : s.state.list("liveRooms")) {
            JsonObject room = e.getAsJsonObject();
            if (str(room, "isClose").equals("0") && !room.has("startTime")) {
                room.addProperty("startTime", System.currentTimeMillis());
                room.addProperty("endTime", System.currentTimeMillis() + ROOM_SECONDS * 1000);
            }
        }

        // Lists: every room (open first), the member's open rooms, and all of the member's rooms.
        s.on("members/av/allAv", r -> {
            List<JsonObject> rooms = newest(all(s, "liveRooms", Live::open));
            rooms.addAll(newest(all(s, "liveRooms", x -> !open(x))));
            return rows(page(rooms, r.num("pageNo", 1), r.num("pageSize", 20)));
        });
        s.on("members/av/myAv", r -> {
            String me = id(r.member());
            return rows(newest(all(s, "liveRooms", x -> open(x) && me.equals(str(x, "memberId")))));
        });
        s.on("members/av/myHistoryAv", r -> {
            String me = id(r.member());
            return rows(newest(all(s, "liveRooms", x -> me.equals(str(x, "memberId")))));
        });

        // Entering: the anchor gets the push address, a viewer counts as a view; a closed room answers "88".
        s.on("members/av/intoAvRoom", r -> {
            JsonObject m = r.member(), room = room(s, r.get("room_id"));
            if (!open(room)) throw new MallServer.Fail(88, "该直播已结束");
            if (!anchor(m, room)) room.addProperty("views", String.valueOf(dec(str(room, "views")).intValue() + 1));
            return info(s, m, room);
        });
        s.on("members/av/playBackAvRoom", r -> {
            JsonObject m = r.member(), room = room(s, r.get("room_id"));
            open(room);
            return info(s, m, room);
        });

        // Going live: the member's shop's categories and goods, then the room.
        s.on("members/shop/2020/cat", r -> {
            r.member();
            JsonArray cats = new JsonArray();
            for (JsonObject c : all(s, "shopCats", c -> r.get("shopId").equals(str(c, "shopId")))) {
                cats.add(obj("store_cat_id", str(c, "catId"), "store_cat_name", str(c, "catName")));
            }
            return obj("cats", cats);
        });
        s.on("members/shop/2020/catGoods", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : page(all(s, "goods", g -> onSale(g) && r.get("catId").equals(str(g, "shopCatId"))), r.num("pageNo", 1), r.num("pageSize", 20))) {
                out.add(goods(e.getAsJsonObject()));
            }
            return out;
        });
        s.on("members/av/applyAv", r -> {
            JsonObject m = r.member();
            String shopId = str(m, "shopId");
            if (shopId.isEmpty() || shopId.equals("-1")) throw new MallServer.Fail("请先开通店铺,开通后才可以直播");
            String name = r.need("roomName", "请输入房间名称");
            if (!r.files.containsKey("file")) throw new MallServer.Fail("请选择直播封面");
            JsonArray goodsIds = new JsonArray();
            for (String goodsId : r.get("goods").split(",")) {
                if (goodsId.trim().isEmpty()) continue;
                JsonObject g = s.state.find("goods", "goodsId", goodsId.trim());
                if (g == null || !onSale(g) || !shopId.equals(str(g, "shopId"))) throw new MallServer.Fail("只能选择本店在售的商品");
                goodsIds.add(goodsId.trim());
            }
            String roomId = s.state.newId();
            long start = System.currentTimeMillis();
            JsonObject room = obj("room_id", roomId, "room_name", name, "thumb", r.files.get("file").get(0), "memberId", id(m),
                    "shopId", shopId, "group_id", "av" + roomId, "goodsIds", goodsIds, "is_goods", goodsIds.size() > 0 ? "1" : "0",
                    "isClose", "0", "views", "0", "likes", new JsonArray(), "platform", "0",
                    "anchor", obj("nickname", str(m, "nickname"), "userPhoto", str(m, "userPhoto")),
                    "startTime", start, "endTime", start + ROOM_SECONDS * 1000);
            s.state.list("liveRooms").add(room);
            return roomId;
        });
        s.on("members/av/closeAvRoom", r -> {
            JsonObject m = r.member(), room = room(s, r.get("room_id"));
            if (!anchor(m, room)) throw new MallServer.Fail("只有主播可以关闭直播间");
            if (open(room)) close(room, System.currentTimeMillis());
            long secs = Math.max(0, (room.get("closeTime").getAsLong() - room.get("startTime").getAsLong()) / 1000);
            return obj("room_id", str(room, "room_id"), "room_name", str(room, "room_name"), "views", str(room, "views"),
                    "like", String.valueOf(room.getAsJsonArray("likes").size()),
                    "timeLength", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60), "anchor", room.get("anchor"));
        });

        // Watching: like (once more takes it back) and report.
        s.on("members/av/likeOrUnLike", r -> {
            JsonObject m = r.member();
            JsonArray likes = room(s, r.get("room_id")).getAsJsonArray("likes");
            if (!likes.remove(new JsonPrimitive(id(m)))) likes.add(id(m));
            return String.valueOf(likes.size());
        });
        s.on("members/av/report", r -> {
            JsonObject m = r.member(), room = room(s, r.get("room_id"));
            s.state.list("reports").add(obj("room_id", str(room, "room_id"), "memberId", id(m),
                    "context", r.need("context", "请输入举报内容"), "createTime", now()));
            return null;
        });
    }

    static JsonObject room(MallServer s, String roomId) {
        JsonObject room = s.state.find("liveRooms", "room_id", roomId);
        if (room == null) throw new MallServer.Fail("直播间不存在");
        return room;
    }

    /** Whether the room is open; one past its end time is closed now. */
    static boolean open(JsonObject room) {
        if (!str(room, "isClose").equals("0")) return false;
        if (room.get("endTime").getAsLong() > System.currentTimeMillis()) return true;
        close(room, room.get("endTime").getAsLong());
        return false;
    }

    static void close(JsonObject room, long when) {
        room.addProperty("isClose", "1");
        room.addProperty("closeTime", when);
    }

    static boolean anchor(JsonObject m, JsonObject room) {
        return id(m).equals(str(room, "memberId"));
    }

    static List<JsonObject> newest(List<JsonObject> rooms) {
        java.util.Collections.reverse(rooms);
        return rooms;
    }

    static JsonArray rows(Iterable<?> rooms) {
        JsonArray out = new JsonArray();
        for (Object o : rooms) {
            JsonObject room = (JsonObject) o;
            open(room);
            out.add(obj("room_id", str(room, "room_id"), "thumb", str(room, "thumb"), "isClose", str(room, "isClose"),
                    "views", str(room, "views"), "is_goods", str(room, "is_goods"), "anchor", room.get("anchor")));
        }
        return out;
    }

    /** A room as the member entering it sees it. */
    static JsonObject info(MallServer s, JsonObject m, JsonObject room) {
        String host = s.base().replaceFirst("^http://", "").replaceFirst("/$", ""), roomId = str(room, "room_id");
        boolean open = open(room);
        JsonArray goods = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("goodsIds")) {
            JsonObject g = s.state.find("goods", "goodsId", e.getAsString());
            if (g != null) goods.add(goods(g));
        }
        return obj("room_id", roomId, "group_id", open ? str(room, "group_id") : "", "memberType", anchor(m, room) ? "ANCHOR" : "AUDIENCE",
                "shopId", str(room, "shopId"), "views", str(room, "views"),
                "countDownClose", open ? (room.get("endTime").getAsLong() - System.currentTimeMillis()) / 1000 : 0,
                "pushRtmpUrl", anchor(m, room) ? "rtmp://" + host + "/live/" + roomId : "", "playFlvUrl", "http://" + host + "/live/" + roomId + ".flv",
                "playLink", open ? "" : "http://" + host + "/live/record/" + roomId + ".mp4", "isClose", str(room, "isClose"),
                "isFollow", Members.mine(s, "follows", m, "shopId", str(room, "shopId")) != null ? "1" : "0",
                "isLike", room.getAsJsonArray("likes").contains(new JsonPrimitive(id(m))) ? "1" : "0",
                "anchor", room.get("anchor"), "goods", goods,
                "shareModel", obj("link", s.base() + "live/share?id=" + roomId + "&YFBBqrcodeType=AVROOM",
                        "title", str(room, "room_name"), "desc", str(room.getAsJsonObject("anchor"), "nickname") + "的直播间，快来看看吧"));
    }

    static JsonObject goods(JsonObject g) {
        return obj("goods_id", str(g, "goodsId"), "name", str(g, "goodsName"), "thumbnail", str(g, "thumb"), "price", str(g, "salePrice"),
                "mktprice", str(g, "mktPrice"), "v_point", str(g, "coinVpoint"), "buy_count", str(g, "salesNum"));
    }
}
