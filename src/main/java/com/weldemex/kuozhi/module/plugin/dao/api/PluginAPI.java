/*
 * Retrofit endpoints for VIP levels: one GET returns the whole list, and one returns a single
 * level with the id placed in the path.
 */
package com.weldemex.kuozhi.module.plugin.dao.api;

import com.weldemex.kuozhi.bean.plugin.VipLevel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface PluginAPI {

    @GET("plugins/vip/vip_levels")
    Observable<List<VipLevel>> getVIPLevels();

    @GET("plugins/vip/vip_levels/{id}")
    Observable<VipLevel> getVipLevel(@Path("id") int id);
}
