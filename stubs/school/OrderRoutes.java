/*
 * Each handler registered here reads and writes the shared SchoolServer store, which gains an
 * empty array for any list name it lacks on first use. Creating an order reprices the target
 * through the same order-info path, applies an optional coupon, and appends the result to the
 * stored orders. Listing walks a user's orders from newest to oldest.
 */
package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static school.SchoolServer.route;
import static school.SchoolServer.store;

/**
 * The school server stand-in's order endpoints (see SchoolServer): order info (price, the user's coupons, coin
 * balance), create order, pay (a trade: the pay password is checked for coin payments; the answer carries the
 * order's status, which stays unpaid until a test calls SchoolServer.markOrderPaid), order status and my orders.
 * Seed: "coin" (name and rate), "coinAccounts" (userId, cash, payPassword), "coupons" (userId, code, type, rate,
 * targetType, deadline), "vipLevels" (monthPrice, yearPrice) and "orders" (sn, userId, targetType, targetId, amount,
 * status, createdTime; a VIP order's duration and unitType).
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register() {
        route("POST", "/api/order_infos", c -> orderInfo(c, c.requireUser()));
        route("POST", "/api/orders", c -> {
            JsonObject user = c.requireUser();
            JsonObject info = orderInfo(c, user);
            float amount = info.get("totalPrice").getAsFloat();
            JsonObject coupon = c.param("couponCode") == null ? null : find(own("coupons"), "code", c.param("couponCode"));
            if (coupon != null) {
                float rate = coupon.get("rate").getAsFloat();
                amount = Math.max(0, "discount".equals(coupon.get("type").getAsString()) ? amount * rate / 10 : amount - rate);
            }
            JsonObject order = new JsonObject();
            order.addProperty("sn", String.valueOf(20261210000000L + own("orders").size() + 1));
            order.addProperty("userId", user.get("id").getAsInt());
            order.addProperty("targetType", info.get("targetType").getAsString());
            order.addProperty("targetId", info.get("targetId").getAsInt());
            order.addProperty("amount", String.format("%.2f", amount));
            order.addProperty("status", "created");
            order.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA).format(new Date()));
            if (info.has("duration")) {
                order.add("duration", info.get("duration"));
                order.add("unitType", info.get("unitType"));
            }
            if (coupon != null) order.addProperty("couponCode", coupon.get("code").getAsString());
            own("orders").add(order);
            return order;
        });
        route("POST", "/api/trades", c -> {
            JsonObject user = c.requireUser();
            JsonObject order = order(user, c.param("orderSn"));
            if ("Coin".equals(c.param("gateway"))) {
                JsonObject account = find(own("coinAccounts"), "userId", user.get("id").getAsString());
                if (account == null || !account.has("payPassword")) throw new SchoolServer.Fail(400, 4030301, "请先设置支付密码");
                if (!account.get("payPassword").getAsString().equals(c.param("payPassword"))) {
                    throw new SchoolServer.Fail(400, 4030302, "支付密码错误");
                }
            }
            JsonObject trade = new JsonObject();
            trade.addProperty("orderSn", order.get("sn").getAsString());
            trade.addProperty("gateway", c.param("gateway"));
            trade.addProperty("status", order.get("status").getAsString());
            trade.addProperty("payUrl", SchoolServer.baseUrl() + "/pay/" + order.get("sn").getAsString());
            return trade;
        });
        route("GET", "/api/orders/{sn}", c -> order(c.requireUser(), c.var("sn")));
        route("GET", "/api/me/orders", c -> {
            String userId = c.requireUser().get("id").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement e : own("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsString().equals(userId)) mine.add(o);
            }
            int offset = c.param("offset") == null ? 0 : Integer.parseInt(c.param("offset"));
            int limit = c.param("limit") == null ? 10 : Integer.parseInt(c.param("limit"));
            JsonArray data = new JsonArray();
            for (int i = mine.size() - 1 - offset; i >= 0 && data.size() < limit; i--) data.add(listItem(mine.get(i).getAsJsonObject()));
            JsonObject paging = new JsonObject();
            paging.addProperty("total", mine.size());
            paging.addProperty("offset", offset);
            paging.addProperty("limit", limit);
            JsonObject result = new JsonObject();
            result.add("data", data);
            result.add("paging", paging);
            return result;
        });
    }

    private static JsonArray own(String name) {
        if (!store().has(name)) store().add(name, new JsonArray());
        return store().getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static JsonObject order(JsonObject user, String sn) {
        JsonObject order = find(own("orders"), "sn", sn);
        if (order == null || !order.get("userId").getAsString().equals(user.get("id").getAsString())) {
            throw new SchoolServer.Fail(404, 4040301, "订单不存在");
        }
        return order;
    }

    /** The sold thing: a course, classroom, item bank, goods specs or VIP level, with title, price and ids. */
    private static JsonObject target(String type, String id) {
        JsonObject target = null;
        if ("course".equals(type)) target = find(own("courses"), "id", id);
        else if ("classroom".equals(type)) target = find(own("classrooms"), "id", id);
        else if ("item_bank_exercise".equals(type)) target = find(own("itemBankExercises"), "id", id);
        else if ("vip".equals(type)) target = find(own("vipLevels"), "id", id);
        else if ("goodsSpecs".equals(type)) {
            for (JsonElement g : own("goods")) {
                JsonObject specs = find(g.getAsJsonObject().getAsJsonArray("specs"), "id", id);
                if (specs != null) {
                    target = specs.deepCopy();
                    if (specs.has("displayPrice")) target.add("price", specs.get("displayPrice"));
                    target.addProperty("title", g.getAsJsonObject().get("title").getAsString());
                    target.addProperty("goodsId", g.getAsJsonObject().get("id").getAsInt());
                    target.addProperty("specsId", specs.get("id").getAsInt());
                }
            }
        }
        if (target == null) throw new SchoolServer.Fail(404, 4040302, "商品不存在");
        return target;
    }

    /** The order info of the call's target; a VIP level is priced by the term asked (num of unit, one month by default). */
    private static JsonObject orderInfo(SchoolServer.Call c, JsonObject user) {
        String type = c.param("targetType");
        String id = c.param("targetId");
        JsonObject target = target(type, id);
        JsonObject coin = store().getAsJsonObject("coin");
        JsonObject account = find(own("coinAccounts"), "userId", user.get("id").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("targetType", type);
        info.addProperty("targetId", Integer.parseInt(id));
        info.addProperty("title", title(target));
        info.add("cover", cover(target));
        info.addProperty("priceType", "RMB");
        int num = c.param("num") == null ? 1 : Integer.parseInt(c.param("num"));
        String unit = c.param("unit") == null ? "month" : c.param("unit");
        info.addProperty("totalPrice", "vip".equals(type)
                ? target.getAsJsonObject(unit + "Price").get("amount").getAsFloat() * num : target.get("price").getAsFloat());
        info.addProperty("coinName", coin.get("coinName").getAsString());
        info.addProperty("cashRate", coin.get("cashRate").getAsFloat());
        info.addProperty("fullCoinPayable", coin.get("enabled").getAsBoolean() ? 1 : 0);
        info.addProperty("hasPayPassword", account != null && account.has("payPassword") ? 1 : 0);
        JsonObject cash = new JsonObject();
        cash.addProperty("cash", account == null ? 0 : account.get("cash").getAsFloat());
        info.add("account", cash);
        JsonArray coupons = new JsonArray();
        for (JsonElement e : own("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            String couponType = coupon.get("targetType").getAsString();
            if (coupon.get("userId").getAsString().equals(user.get("id").getAsString())
                    && ("all".equals(couponType) || couponType.equals(type))) coupons.add(coupon);
        }
        info.add("availableCoupons", coupons);
        if (target.has("goodsId")) info.addProperty("goodsId", target.get("goodsId").getAsString());
        if (target.has("specsId")) info.addProperty("specsId", target.get("specsId").getAsString());
        if ("vip".equals(type)) {
            info.addProperty("duration", num);
            info.addProperty("unitType", unit);
        }
        return info;
    }

    private static String title(JsonObject target) {
        return (target.has("title") ? target.get("title") : target.get("name")).getAsString();
    }

    private static JsonObject cover(JsonObject target) {
        if (target.has("cover")) return target.getAsJsonObject("cover");
        JsonObject set = target.has("courseSetId") ? find(own("courseSets"), "id", target.get("courseSetId").getAsString()) : null;
        if (set != null) return set.getAsJsonObject("cover");
        JsonObject cover = new JsonObject();
        cover.addProperty("middle", "");
        return cover;
    }

    private static JsonObject listItem(JsonObject order) {
        JsonObject target = target(order.get("targetType").getAsString(), order.get("targetId").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("sn", order.get("sn").getAsString());
        item.addProperty("title", title(target));
        item.addProperty("targetType", order.get("targetType").getAsString());
        item.addProperty("targetId", order.get("targetId").getAsString());
        item.addProperty("goodsId", target.has("goodsId") ? target.get("goodsId").getAsInt() : 0);
        item.addProperty("specsId", target.has("specsId") ? target.get("specsId").getAsInt() : 0);
        item.addProperty("state", order.get("status").getAsString());
        item.addProperty("payAmount", order.get("amount").getAsString());
        item.addProperty("priceType", "RMB");
        item.add("createdTime", order.get("createdTime"));
        item.add("cover", cover(target));
        return item;
    }
}
