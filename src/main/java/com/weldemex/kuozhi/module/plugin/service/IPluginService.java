/*
 * Service contract for reading VIP levels, one by id or all as a list, with each request taking
 * the user's token.
 */
package com.weldemex.kuozhi.module.plugin.service;

import com.weldemex.kuozhi.bean.plugin.VipLevel;

import java.util.List;

import rx.Observable;

public interface IPluginService {

    Observable<VipLevel> getVipLevel(int id, String token);

    Observable<List<VipLevel>> getVIPLevels(String token);
}
