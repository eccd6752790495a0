/*
 * Drives the home screen: it settles on a city, asks the server whether that city is served, and
 * then fills a banner, optional pop-ups and a paged goods list. The city comes from one of three
 * places: the first location event, the city picker result, or a fixed default city when
 * permission, location or the name fails. Every city check ends in reqIsCityOpen. Its reply
 * decides the shared type flag, and that flag gates refresh, load-more and search. The goods
 * requests all read the shared pageNo, brand ids and priceOrder fields, so each filter change
 * resets pageNo to 1 before calling reqGoodsPage.
 */
package com.brarera.user.ui.fragmet.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.AppUpdataBean;
import com.brarera.user.bean.home.BrandBean;
import com.brarera.user.bean.home.HomeBean;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.bean.home.ServerFanweiBean;
import com.brarera.user.dialog.AppUpdataDialog;
import com.brarera.user.dialog.CommonDialog;
import com.brarera.user.dialog.HomeAcDialog;
import com.brarera.user.dialog.HomeBrandListDialog;
import com.brarera.user.dialog.HomeServerFanweiDialog;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.HttpRequest;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.home.CityActivity;
import com.brarera.user.ui.activity.home.GoodsDetailActivity;
import com.brarera.user.ui.activity.home.SearchActivity;
import com.brarera.user.ui.activity.home.ShareActivity;
import com.brarera.user.ui.activity.home.WebviewActivity;
import com.brarera.user.ui.activity.my.DeliveryScopeActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.home.HomeGoodsAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.AppUtil;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.LocationUtil;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.permissions.PermissionsUtil;
import com.brarera.user.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Last full reply from reqIsCityOpen, replaced on each successful check. initBanner reads its
     * residence time and the search button passes it to SearchActivity. reqShowFl uses its own
     * local reply, so it leaves this field unchanged.
     */
    public static HomeBean homeBean;
    private TextView tvCity;
    private ImageView ivSousuo;
    private SmartRefreshLayout pullRefreshView;
    /**
     * The adapter is built on this same list object. reqGoodsPage clears it for page 1 and appends
     * to it for later pages, and item clicks index into it.
     */
    private List<HomeGoodsBean.GoodsBean> list = new ArrayList<>();
    private BannerView banner;
    private TextView tvPp;
    private TextView tvSort;
    private RecyclerView rvGoods;
    private HomeGoodsAdapter adapter;
    private ImageView ivInvite;
    private RelativeLayout rlPp;
    private RelativeLayout rlSort;
    /**
     * Reused by the city and search click paths and by the not-open dialog, each of which
     * overwrites it before starting an activity.
     */
    Intent intent;

    /**
     * Top-level brand id, sent on every goods request; it stays empty until a brand is picked in
     * choosePP.
     */
    private String brandIdLevel1 = "";
    /**
     * Second-level brand id chosen with brandIdLevel1 and sent alongside it.
     */
    private String brandId = "";
    /**
     * Sort code for goods requests. It is null until a sort is chosen; after that it is "" for the
     * first option, "0" for the second and "1" for the third.
     */
    private String priceOrder;
    /**
     * One-based page index, shared by refresh, load-more and every filter change.
     */
    private int pageNo = 1;
    /**
     * Holds the last accepted location fix; eventBusMsg replaces it only when the fix type is GPS
     * or network.
     */
    public static BDLocation location = new BDLocation();
    /**
     * Stays 0 until the first location event is handled and is then set to 1, so later location
     * events are ignored.
     */
    private int locationHandled = 0;
    private TextView tvPsfw;
    CommonDialog permissionsDialog;
    /**
     * A value of 2 means the server reported the current city as not open, which blocks refresh,
     * load-more and search. A value of 0 lets them run.
     */
    int type = 0;
    CommonDialog dialogCityNoOpen;
    HomeServerFanweiDialog dialogServerFanwei;
    /**
     * Counts how often the notice dialog was shown; showServerFanwei stops at one per fragment
     * instance.
     */
    int fanweiShownCount = 0;

    /**
     * Rebuilt on every chooseSort call; the wheel's chosen text is mapped back to an index through
     * this list.
     */
    List<String> listSort;

    @Override
    public int initLayout() {
        return R.layout.fg_home;
    }

    @Override
    public void initView() {
        // Views are looked up on the fragment's root view, so this must run after that view is
        // inflated.
        tvCity = getView().findViewById(R.id.tv_city);
        ivSousuo = getView().findViewById(R.id.iv_sousuo);
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        banner = getView().findViewById(R.id.banner);
        tvPp = getView().findViewById(R.id.tv_pp);
        tvSort = getView().findViewById(R.id.tv_sort);
        rvGoods = getView().findViewById(R.id.rv_goods);
        ivInvite = getView().findViewById(R.id.iv_invite);
        rlPp = getView().findViewById(R.id.rl_pp);
        tvPp = getView().findViewById(R.id.tv_pp);
        rlSort = getView().findViewById(R.id.rl_sort);
        tvSort = getView().findViewById(R.id.tv_sort);
        tvPsfw = getView().findViewById(R.id.tv_psfw);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        // Stops the goods list from scrolling on its own, so it moves with its scrolling parent.
        rvGoods.setNestedScrollingEnabled(false);
        ivInvite.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        rlPp.setOnClickListener(this);
        rlSort.setOnClickListener(this);
        ivSousuo.setOnClickListener(this);
        // Registers for BDLocation events before initData starts location, so the first fix can
        // reach eventBusMsg. onDestroy unregisters.
        EventBus.getDefault().register(this);

        tvPsfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, DeliveryScopeActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // The open report and the version check do not depend on the rest. initPermissions starts
        // the chain that ends in reqIsCityOpen, and the pull listeners are in place before any
        // list exists.
        reqOpenApp();
        initPullRefresh();
        initPermissions();
        getLatestAppVersion();
    }

    /**
     * Shows the update dialog whenever the server's Android version name differs from the
     * installed one, whether it is higher or lower. For example, "1.3.0" against an installed
     * "1.2.0" shows it, while "1.2.0" against "1.2.0" does not. A null bean or a missing Android
     * block shows nothing.
     */
    private void getLatestAppVersion() {
        HashMap<String, String> map = new HashMap<>();
        httpRequest.post(mContext, AppApi.getLatestAppVersion, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                AppUpdataBean bean = GsonUtil.GsonToBean(response.data, AppUpdataBean.class);
                if (bean == null) return;
                if (bean.getAndroidVersion() == null) return;
                // TextUtils.equals tolerates null on either side; a null name on both sides counts
                // as equal.
                if (!TextUtils.equals(bean.getAndroidVersion().getVersionName(), AppUtil.getVersionName(mContext))){
                    new AppUpdataDialog(mContext, bean).showDialog();
                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * If the system would show a permission rationale for either location permission, the user has
     * denied it before, so the code skips asking and uses the default city. Otherwise it asks
     * through PermissionsUtil; a grant starts location and the result arrives later in
     * eventBusMsg.
     */
    private void initPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            tvCity.setText("北京市");
            closeLoad();
            type = 0;
            reqIsCityOpen("北京市");
        } else {
            PermissionsUtil.getInstance().checkLOCATION(mContext, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (!aBoolean) {
                        tvCity.setText("北京市");
                        closeLoad();
                        type = 0;
                        reqIsCityOpen("北京市");
                    } else {
                        showLoad();
                        // Stopping first makes startLoc begin a fresh request even if one is
                        // already running.
                        LocationUtil.getInstance().stopLoc();
                        LocationUtil.getInstance().startLoc();
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread because it updates views. Only the first event counts: a GPS or
     * network fix uses its city, and any other fix type falls back to the default city with a
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMsg(BDLocation location) {
        if (locationHandled == 0) {
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {
                showToast("定位失败，将切换到北京市");
                tvCity.setText("北京市");
                closeLoad();
                type = 0;
                reqIsCityOpen("北京市");
                locationHandled = 1;
                return;
            }
            // Through this, the assignment writes the static field shared with other code.
            this.location = location;
            tvCity.setText(this.location.getCity());
            closeLoad();
            type = 0;
            reqIsCityOpen(this.location.getCity());
            locationHandled = 1;
        }
    }

    private void initHomeAc(String alertImageUrl) {
        new HomeAcDialog(mContext, alertImageUrl).showDialog();
    }

    /**
     * Turns the server's residence time, given in seconds, into milliseconds for the banner. For
     * example, "3" becomes 3000 ms. An empty value or one below 1 keeps the banner's own interval.
     * Each image path is prefixed with BASE_IMG.
     */
    private void initBanner(final List<HomeBean.AdvertListBean> advertListBeans) {
        banner.setPlay(true);
        if (!TextUtils.isEmpty(homeBean.getResidenceTime()) && Integer.parseInt(homeBean.getResidenceTime()) >= 1) {
            banner.setSwitchInterval(Integer.parseInt(homeBean.getResidenceTime()) * 1000);
        }

        // This local list of image URLs hides the goods list field inside this method.
        List<String> list = new ArrayList<>();
        for (HomeBean.AdvertListBean bean : advertListBeans) {
            list.add(AppApi.BASE_IMG + bean.getAdvertImage());
        }

        banner.setImageUrl(list);

        banner.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Clicks follow linkType. "1" opens linkUrl in an outside app. "2" opens the goods
                // detail for goodsId. "0" fetches HTML for the advert and shows it in a web view.
                // Any other value does nothing.
                if (advertListBeans.get(position).getLinkType().equals("1")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(advertListBeans.get(position).getLinkUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "手机未安装浏览器");
                    }
                } else if (advertListBeans.get(position).getLinkType().equals("2")) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", advertListBeans.get(position).getGoodsId());
                    mContext.startActivity(intent);
                } else if (advertListBeans.get(position).getLinkType().equals("0")) {
                    reqConfig(advertListBeans.get(position).getAdvertId());
                }
            }
        });
    }

    /**
     * Asks the config-text endpoint for text type "03" with the advert id as businessId. The
     * returned data is passed as HTML to WebviewActivity under the H5, TITLE and TYPE keys.
     */
    private void reqConfig(String advertId) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("textType", "03");
        map.put("businessId", advertId);
        httpRequest.post(mContext, AppApi.ConfigText, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                Bundle bundle = new Bundle();
                bundle.putString("H5", response.data);
                bundle.putString("TITLE", "广告详情");
                bundle.putString("TYPE", "HTML");
                startActivity(WebviewActivity.class, bundle);
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * Builds the adapter and layout manager once, on the shared list. Later calls only hand the
     * same list to refreshData so the view shows its new contents.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new HomeGoodsAdapter(mContext, list, R.layout.item_home_goods);
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // The position indexes the field list, because that list is the adapter's
                    // data.
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    startActivity(intent);
                }
            });
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoods.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    /**
     * Load-more bumps pageNo before requesting, and reqGoodsPage steps it back on failure. Refresh
     * resets to page 1 and also re-checks the alert pop-up for the shown city. While type is 2,
     * both only end the spinner and toast.
     */
    private void initPullRefresh() {
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (type == 2) {
                    pullRefreshFinsh();
                    showToast("城市未开通");
                } else {
                    pageNo++;
                    reqGoodsPage();
                }
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (type == 2) {
                    pullRefreshFinsh();
                    showToast("城市未开通");
                } else {
                    pageNo = 1;
                    reqGoodsPage();
                    reqShowFl(tvCity.getText().toString());
                }
            }
        });
    }

    /**
     * Ends both gestures, since callers do not track which one started the request.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                intent = new Intent(mContext, CityActivity.class);
                intent.putExtra("city", tvCity.getText().toString());
                // Request code 10000 opens the city picker. onActivityResult reads the chosen city
                // without checking this code.
                startActivityForResult(intent, 10000);
                break;
            case R.id.rl_pp:
                choosePP();
                break;
            case R.id.rl_sort:
                chooseSort();
                break;
            case R.id.iv_invite:
                // The invite screen needs a login; without one the user is sent to LoginActivity.
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                    return;
                }

                startActivity(ShareActivity.class);
                break;
            case R.id.iv_sousuo:
                if (type == 2) {
                    showToast("城市未开通");
                } else {
                    intent = new Intent(mContext, SearchActivity.class);
                    // Passes the last reply from reqIsCityOpen to the search screen.
                    intent.putExtra("BrandListBean", homeBean);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any result carrying data triggers a new city check. A missing "city" extra gives null, which
     * reqIsCityOpen treats as empty and replaces with the default city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String city = data.getStringExtra("city");
            type = 0;
            reqIsCityOpen(city);
        }
    }

    //品牌
    private void choosePP() {
        showLoad();
        HashMap<String, String> map = new HashMap<>();
        httpRequest.post(mContext, AppApi.getBrandList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
                BrandBean bean = GsonUtil.GsonToBean(response.data, BrandBean.class);
                if (bean == null) return;
                new HomeBrandListDialog(mContext, bean, new HomeBrandListDialog.DialogClick() {
                    @Override
                    public void onClick(BrandBean.BrandListBean brandListBeanFirst, BrandBean.BrandListBean.NextBrandListBean nextBrandListBeanSecond) {
                        brandIdLevel1 = brandListBeanFirst.getDicId();
                        brandId = nextBrandListBeanSecond.getDicId();

                        tvPp.setText(brandListBeanFirst.getDicValue());
                        pageNo = 1;
                        reqGoodsPage();
                    }
                }).showDialog();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    //排序
    private void chooseSort() {
        listSort = new ArrayList<>();
        listSort.add("默认排序");
        listSort.add("价格由低到高");
        listSort.add("价格由高到低");

        new WheelDialog(getActivity(), listSort, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String operate) {
                tvSort.setText(operate);
                // The wheel's text is mapped back to its index. A text not in the list gives -1,
                // which leaves priceOrder unchanged but still reloads page 1.
                int value = listSort.indexOf(operate);
                if (value == 0) {
                    priceOrder = "";
                } else if (value == 1) {
                    priceOrder = "0";
                } else if (value == 2) {
                    priceOrder = "1";
                }
                pageNo = 1;
                reqGoodsPage();
            }
        }).showDialog();
    }

    /**
     * An empty or null city recurses once with the default name, which is not empty, so the
     * recursion stops there. The label is set before the reply arrives. An open city ("1") gets
     * the banner, an optional alert, page 1 of goods and the invite image. Any other value sets
     * type 2, empties the list and offers the picker. Both paths then request the notice.
     */
    private void reqIsCityOpen(String city) {
        if (TextUtils.isEmpty(city)) {
            tvCity.setText("北京市");
            closeLoad();
            type = 0;
            reqIsCityOpen("北京市");
            return;
        }

        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("cityName", city);
        if (AppUserInfoUtil.getUser() != null) {
            map.put("userId", AppUserInfoUtil.getUser().getUserId());
        }
        tvCity.setText(city);
        httpRequest.post(mContext, AppApi.IsCityOpen, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                homeBean = GsonUtil.GsonToBean(response.data, HomeBean.class);
                if (homeBean.getIsCityOpen().equals("1")) {
                    initBanner(homeBean.getAdvertList());
                    if (homeBean.getIsAlertOrder().equals("1")) {
                        initHomeAc(homeBean.getAlertImageUrl());
                    }
                    type = 0;
                    pageNo = 1;
                    reqGoodsPage();
                    // Loads through the application instance, so the image load is not tied to
                    // this fragment's lifecycle.
                    Glide.with(MyApp.getInstance()).load(AppApi.BASE_IMG + homeBean.getShareImageUrl()).into(ivInvite);
                } else {
                    type = 2;
                    // Clearing the shared list and refreshing the adapter removes the goods of the
                    // previous city from the screen.
                    list.clear();
                    initAdapter();
                    showCityNoOpen();
                }
                // Requested on both branches; reqFanwei itself returns early when no user is
                // logged in.
                reqFanwei();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events are delivered to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (tvCity != null) {
                reqShowFl(tvCity.getText().toString());
            }
        }
    }

    /**
     * Uses the same endpoint and parameters as reqIsCityOpen but only reads the alert flag. It
     * keeps the reply local, so the static homeBean, the type flag and the list stay as they are,
     * and it shows no loading indicator.
     */
    private void reqShowFl(String city) {
        if (TextUtils.isEmpty(city)) {
            tvCity.setText("北京市");
            closeLoad();
            type = 0;
            reqIsCityOpen("北京市");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("cityName", city);
        if (AppUserInfoUtil.getUser() != null) {
            map.put("userId", AppUserInfoUtil.getUser().getUserId());
        }

        httpRequest.post(mContext, AppApi.IsCityOpen, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeBean homeBean = GsonUtil.GsonToBean(response.data, HomeBean.class);
                if (homeBean.getIsCityOpen().equals("1") && homeBean.getIsAlertOrder().equals("1")) {
                    initHomeAc(homeBean.getAlertImageUrl());
                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    /**
     * Only for logged-in users. The notice content is an image path, prefixed with BASE_IMG, shown
     * in a dialog. Failures are dropped without a message.
     */
    private void reqFanwei() {
        if (!AppUserInfoUtil.IS_LOGIN) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        httpRequest.post(mContext, AppApi.GetNoticeContent, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                ServerFanweiBean bean = GsonUtil.GsonToBean(response.data, ServerFanweiBean.class);
                if (bean == null) return;
                if (TextUtils.isEmpty(bean.getNoticeContent())) return;
                showServerFanwei(AppApi.BASE_IMG + bean.getNoticeContent());
            }

            @Override
            public void failed(BaseResponse response) {
            }
        });
    }

    /**
     * The counter check lets this dialog appear at most once per fragment instance, even though
     * each city check requests the notice again.
     */
    private void showServerFanwei(String url) {
        if (fanweiShownCount > 0) return;
        fanweiShownCount++;
        dialogServerFanwei = new HomeServerFanweiDialog(mContext, url);
        dialogServerFanwei.showDialog();
    }

    /**
     * "Cancel" only closes the dialog. "Confirm" resets type and reopens the city picker with the
     * same request code, so the pick flows back through onActivityResult.
     */
    private void showCityNoOpen() {
        dialogCityNoOpen = new CommonDialog(mContext, "您当前所在城市还未开通服务，请选择其他城市？", "取消", "确定", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialogCityNoOpen.closeDialog();
            }

            @Override
            public void rightBtn() {
                dialogCityNoOpen.closeDialog();
                type = 0;
                intent = new Intent(mContext, CityActivity.class);
                intent.putExtra("city", tvCity.getText().toString());
                startActivityForResult(intent, 10000);
            }
        });
        dialogCityNoOpen.showDialog();
    }

    /**
     * Sends page size 10, an empty keyword and the current brand and sort fields. On success, page
     * 1 replaces the list and later pages append to it, with a toast when the page comes back
     * empty.
     */
    private void reqGoodsPage() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        map.put("brandIdLevel1", brandIdLevel1);
        map.put("brandId", brandId);
        map.put("priceOrder", priceOrder);
        map.put("keyWords", "");

        new HttpRequest().post(mContext, AppApi.GetGoodsPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeGoodsBean goodsBean = GsonUtil.GsonToBean(response.data, HomeGoodsBean.class);
                if (pageNo == 1) {
                    list.clear();
                    list.addAll(goodsBean.getRecords());
                    if (goodsBean.getRecords().size() == 0) {
                        showToast("亲，暂无数据！");
                    }
                } else {
                    list.addAll(goodsBean.getRecords());
                    if (goodsBean.getRecords().size() == 0) {
                        showToast("亲，没有更多数据了！");
                    }
                }
                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                // 加载更多失败，页数退回
                if (pageNo > 1) {
                    pageNo--;
                }
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }

    /**
     * Reports that the app was opened, with the device code and, for a logged-in user, the user
     * id. Both outcomes are ignored.
     */
    private void reqOpenApp() {
        Map<String, String> map = new HashMap<>();
        if (AppUserInfoUtil.getUser() != null) {
            map.put("userId", AppUserInfoUtil.getUser().getUserId());
        }
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        httpRequest.post(mContext, AppApi.SendUserOpenInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
            }

            @Override
            public void failed(BaseResponse response) {
            }
        });
    }

    /**
     * Cannot be dismissed by back or by touching outside; its single button closes it and opens
     * this app's system settings page.
     */
    private void showPermissionsDialog() {
        permissionsDialog = new CommonDialog(mContext, "请前往系统设置应用管理打开允许应用使用权限", "去设置", new CommonDialog.DialogOneClick() {
            @Override
            public void leftBtn() {
                permissionsDialog.closeDialog();
                goAppDetailSettingIntent(mContext);
            }
        });
        permissionsDialog.setCancel(false);
        permissionsDialog.setCanceledOnTouchOutside(false);
        permissionsDialog.showDialog();
    }

    /**
     * 跳转到应用详情界面
     *
     * @param context 上下文对象
     */
    public static void goAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
}
