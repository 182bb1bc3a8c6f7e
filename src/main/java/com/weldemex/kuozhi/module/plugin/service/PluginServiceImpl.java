/*
 * Fetches VIP levels by building a token-carrying PluginAPI proxy through HttpUtils on every call.
 * Each response is composed with RxUtils.switch2Main before it is returned.
 */
package com.weldemex.kuozhi.module.plugin.service;

import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.module.plugin.dao.api.PluginAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class PluginServiceImpl implements IPluginService {

    @Override
    public Observable<VipLevel> getVipLevel(int id, String token) {
        // Same chain as OrderAPIImpl.api: the token goes to addTokenHeader before createApi, and
        // the request method is called on the new proxy.
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(PluginAPI.class)
                .getVipLevel(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<VipLevel>> getVIPLevels(String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(PluginAPI.class)
                .getVIPLevels()
                .compose(RxUtils.switch2Main());
    }
}
