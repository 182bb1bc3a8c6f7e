package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.route;
import static school.SchoolServer.store;

/**
 * The school server stand-in's discover endpoints: collecting a coupon of the discovery feed (by its token).
 * Collected coupons are kept in the store list "userCoupons"; a coupon with no copies left answers 5004508.
 */
final class DiscoverRoutes {

    private DiscoverRoutes() {
    }

    static void register() {
        route("POST", "/api/me/coupons", c -> {
            JsonObject user = c.requireUser();
            JsonObject coupon = coupon(c.param("token"));
            if (coupon == null) throw new SchoolServer.Fail(404, 5004501, "优惠券不存在");
            int left = coupon.get("unreceivedNum").getAsInt();
            if (left <= 0) throw new SchoolServer.Fail(400, 5004508, "优惠券已领完");
            coupon.addProperty("unreceivedNum", left - 1);
            JsonObject mine = coupon.deepCopy();
            mine.remove("currentUserCoupon");
            mine.addProperty("userId", user.get("id").getAsInt());
            mine.addProperty("status", "receive");
            mine.addProperty("deadline", String.valueOf(System.currentTimeMillis() / 1000
                    + coupon.get("fixedDay").getAsLong() * 86400));
            if (!store().has("userCoupons")) store().add("userCoupons", new JsonArray());
            store().getAsJsonArray("userCoupons").add(mine);
            return mine;
        });
    }

    private static JsonObject coupon(String token) {
        for (JsonElement card : store().getAsJsonArray("discovery")) {
            if (!"coupon".equals(card.getAsJsonObject().get("type").getAsString())) continue;
            for (JsonElement item : card.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items")) {
                if (token != null && token.equals(item.getAsJsonObject().get("token").getAsString())) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
