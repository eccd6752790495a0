/*
 * Lets the user pick a city and hands it back to the calling screen. The current city arrives in
 * the city extra and is shown in the top label. The list below is filled from the opened-city
 * request. Tapping a list entry, or choosing a city in the CityChooseDialog opened from the top
 * label, both go through backCity. backCity puts the name in the city extra, sets RESULT_OK and
 * finishes.
 */
package com.brarera.user.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.dialog.CityChooseDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.home.SearchCityAdapter;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市
 * 当前城市由 "city" 传入，选中的城市放在 "city" 里返回
 */
public class CityActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCity;
    private RecyclerView recyclerView;

    /**
     * The same instance is shown by the adapter and read by the item click handler via
     * list.get(position), so it must never be replaced, only cleared and refilled.
     */
    private List<String> list = new ArrayList<>();
    private SearchCityAdapter adapter;
    private CityChooseDialog cityChooseDialog;

    @Override
    public int initLayout() {
        return R.layout.ac_city;
    }

    @Override
    public void initView() {
        setTitle("选择城市");
        tvCity = findViewById(R.id.tv_city);
        recyclerView = findViewById(R.id.recyclerView);

        // When the extra is missing, getStringExtra returns null and the label shows empty text.
        tvCity.setText(getIntent().getStringExtra("city"));
        tvCity.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqGetOpenCityList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                //省市区选择其他城市
                if (cityChooseDialog == null) {
                    cityChooseDialog = new CityChooseDialog(mContext, new CityChooseDialog.CityChooseDialogClick() {
                        @Override
                        public void onClick(String province, String city, String region) {
                            // Only the city is returned; province and region are dropped.
                            backCity(city);
                        }
                    });
                }
                cityChooseDialog.showDialog();
                break;
        }
    }

    /**
     * 返回选中的城市
     */
    private void backCity(String city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The first call creates the adapter, click listener and layout manager; later calls only
     * refresh, so setup runs once even if the request repeats.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new SearchCityAdapter(mContext, list, R.layout.item_search_city);
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    backCity(list.get(position));
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    //已开通城市
    private void reqGetOpenCityList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        httpRequest.post(mContext, AppApi.GetOpenCityList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Cleared first so a repeated response replaces the entries instead of appending.
                // Empty data leaves the list empty, and the adapter is still built.
                list.clear();
                if (!TextUtils.isEmpty(response.data)) {
                    // Parses data as a JSON array of city names, so a two-element array yields two
                    // list entries.
                    list.addAll(GsonUtil.GsonToList(response.data, String.class));
                }
                initAdapter();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure the list and adapter keep whatever they showed before.
                showToast(response.msg);
                closeLoad();
            }
        });
    }
}
