package school;

import com.google.gson.JsonObject;

import static school.SchoolServer.route;

/**
 * The school server stand-in's VIP plugin endpoints (see SchoolServer): the VIP levels of the store list
 * "vipLevels" (name, icon, seq, monthPrice and yearPrice). Buying a level is an order (OrderRoutes), unpaid.
 */
final class VipRoutes {

    private VipRoutes() {
    }

    static void register() {
        route("GET", "/api/plugins/vip/vip_levels", c -> SchoolServer.list("vipLevels"));
        route("GET", "/api/plugins/vip/vip_levels/{id}", c -> {
            JsonObject level = SchoolServer.find("vipLevels", "id", c.var("id"));
            if (level == null) throw new SchoolServer.Fail(404, 404, "会员等级不存在");
            return level;
        });
    }
}
