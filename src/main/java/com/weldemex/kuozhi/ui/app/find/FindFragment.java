/*
 * Shows the discover list, cached data first and then fresh data from the school. loadData parses
 * any cached JSON string straight away, then subscribes to the network call. A successful response
 * body is read to a string, saved as the new cache and shown, replacing the cached list. Both
 * paths go through showData, which parses with a custom deserializer and replaces the adapter's
 * data, and the subscription is kept in mSubscriptions, owned by the base fragment.
 */
package com.weldemex.kuozhi.ui.app.find;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.app.DiscoverJsonDeserializer;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverAdapter;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 发现页：先显示缓存，再从网校取最新的发现页数据并缓存
 */
public class FindFragment extends BaseFragment {

    /**
     * Captured once so Gson can deserialize the generic List<DiscoverItemRes> and the deserializer
     * can be registered for exactly that type.
     */
    private static final Type LIST_TYPE = new TypeToken<List<DiscoverItemRes>>() {
    }.getType();

    private final ISchoolService mSchoolService = new SchoolServiceImpl();
    private RecyclerView mRecyclerView;
    private DiscoverAdapter mAdapter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_discovery);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter = new DiscoverAdapter(mActivity));
    }

    @Override
    protected void loadData() {
        String cache = mSchoolService.getDiscoverDataToCache();
        // With no cache, for example on first launch, the list stays empty until the network
        // answers.
        if (cache != null) {
            showData(cache);
        }
        mSubscriptions.add(mSchoolService.getDiscoverData().subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    // A response body can be read only once, so the string is kept and used for
                    // both the cache and the display.
                    String data = body.string();
                    // Saved before display, so the next visit starts from this response.
                    mSchoolService.saveDiscoverDataToCache(data);
                    showData(data);
                } catch (IOException e) {
                    // A read failure leaves the previous cache and list as they were.
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                showToast(error.message);
            }
        }));
    }

    private void showData(String data) {
        // The deserializer is registered for LIST_TYPE only, so it handles the whole list at once.
        List<DiscoverItemRes> list = new GsonBuilder()
                .registerTypeAdapter(LIST_TYPE, new DiscoverJsonDeserializer())
                .create()
                .fromJson(data, LIST_TYPE);
        mAdapter.replaceData(list);
    }
}
