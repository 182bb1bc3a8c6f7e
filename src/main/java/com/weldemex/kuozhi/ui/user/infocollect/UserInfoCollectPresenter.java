/*
 * Serves the info-collection form screen: it fetches a form by event id, submits the filled field
 * map, and loads the province, city and district tree for an area picker. Each service result goes
 * straight to the matching view callback, while the area data stays in mResultProvince for the
 * view to read through getResultProvince. Subscriptions are registered in mSubscriptions,
 * inherited from BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.user.infocollect;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.area.AreaData;
import com.weldemex.kuozhi.bean.area.ResultAreaData;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectFormRes;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class UserInfoCollectPresenter extends BaseRecyclePresenter<UserInfoCollectContract.View>
        implements UserInfoCollectContract.Presenter {

    private IUserService mUserService = new UserServiceImpl();
    /**
     * Null until initProvinceData has delivered its result, so callers of getResultProvince must
     * handle a missing value.
     */
    private ResultAreaData mResultProvince;

    public UserInfoCollectPresenter(UserInfoCollectContract.View view) {
        super(view);
    }

    @Override
    public void getUserInfoCollectForm(String eventId) {
        mUserService.getUserInfoCollectForm(eventId)
                .subscribe(new BaseSubscriber<UserInfoCollectFormRes>(mSubscriptions, true) {
                    @Override
                    public void onNext(UserInfoCollectFormRes res) {
                        getView().getUserInfoCollectFormSuc(res);
                    }
                });
    }

    @Override
    public void submitUserInfoCollectForm(String eventId, Map<String, Object> map) {
        mUserService.submitUserInfoCollectForm(eventId, map)
                .subscribe(new BaseSubscriber<UserInfoCollectFormRes>(mSubscriptions, true) {
                    @Override
                    public void onNext(UserInfoCollectFormRes res) {
                        getView().submitUserInfoCollectFormSuc(res);
                    }
                });
    }

    /**
     * 读取省市区数据（res/raw/area.json），供地区选择器使用
     */
    @Override
    public void initProvinceData() {
        // fromCallable lets the checked UnsupportedEncodingException from InputStreamReader, and
        // any parse failure, reach the subscriber as an error instead of being thrown here.
        Observable.fromCallable(() -> {
            List<AreaData> provinces = GsonUtils.fromJson(
                    new InputStreamReader(WeldemexApp.app.getResources().openRawResource(R.raw.area), "UTF-8"),
                    new TypeToken<List<AreaData>>() {
                    }.getType());
            ArrayList<ArrayList<AreaData>> cities = new ArrayList<>();
            ArrayList<ArrayList<ArrayList<AreaData>>> districts = new ArrayList<>();
            // Builds lists parallel to provinces by index: cities.get(p) holds province p's cities
            // and districts.get(p).get(c) holds city c's districts. A province with two cities,
            // the second without children, gets a cities entry of size 2 and an empty district
            // list at index 1; a province without children still gets empty entries, so later
            // indices stay aligned with provinces.
            for (AreaData province : provinces) {
                ArrayList<AreaData> provinceCities = new ArrayList<>();
                ArrayList<ArrayList<AreaData>> provinceDistricts = new ArrayList<>();
                if (province.getChildren() != null) {
                    for (AreaData city : province.getChildren()) {
                        provinceCities.add(city);
                        provinceDistricts.add(city.getChildren() == null ? new ArrayList<>() : new ArrayList<>(city.getChildren()));
                    }
                }
                cities.add(provinceCities);
                districts.add(provinceDistricts);
            }
            return new ResultAreaData(provinces, cities, districts);
        })
                .compose(RxUtils.switch2Main())
                .subscribe(new BaseSubscriber<ResultAreaData>(mSubscriptions) {
                    @Override
                    public void onNext(ResultAreaData data) {
                        mResultProvince = data;
                    }
                });
    }

    public ResultAreaData getResultProvince() {
        return mResultProvince;
    }
}
