/*
 * Shows the user's delivery orders in four tabs: 待配送, 配送中, 待评价 and 已评价. Each tab is a
 * DeliveryOrderFragment given type 0 to 3 and hosted in a ViewPager at the same index. The field
 * type holds the selected index: title taps set it directly and swipes set it through
 * onPageSelected. switchTab then highlights the matching title and underline and moves the pager.
 * initData builds the pager and highlights tab 0, and 200 ms later a Handler moves to the page
 * named by the "page" intent extra.
 */
package com.brarera.user.ui.activity.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.ViewPageAdapter;
import com.brarera.user.ui.fragmet.my.DeliveryOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderActivity extends BaseActivity implements View.OnClickListener {

    private View vDpsLine;
    private View vPszLine;
    private View vDpjLine;
    private View vYpjLine;
    private TextView tvDps;
    private TextView tvPsz;
    private TextView tvDpj;
    private TextView tvYpj;
    private ViewPager vp;
    /**
     * Ranges over 0 to 3, matching both the fragment's position in mFragments and the value given
     * to setType.
     */
    private int type = 0;
    DeliveryOrderFragment dps;
    DeliveryOrderFragment psz;
    DeliveryOrderFragment dpj;
    DeliveryOrderFragment ypj;
    List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.ac_psdd;
    }

    @Override
    public void initView() {
        setTitle("配送订单");
        vDpsLine = findViewById(R.id.v_dps_line);
        vPszLine = findViewById(R.id.v_psz_line);
        vDpjLine = findViewById(R.id.v_dpj_line);
        vYpjLine = findViewById(R.id.v_ypj_line);
        tvDps = findViewById(R.id.tv_dps);
        tvPsz = findViewById(R.id.tv_psz);
        tvDpj = findViewById(R.id.tv_dpj);
        tvYpj = findViewById(R.id.tv_ypj);
        vp = findViewById(R.id.vp);
        tvDps.setOnClickListener(this);
        tvPsz.setOnClickListener(this);
        tvDpj.setOnClickListener(this);
        tvYpj.setOnClickListener(this);

    }

    @Override
    public void initData() {
        initViewPager();
        switchTab();
        // The "page" extra is applied 200 ms after the pager is set up. That setCurrentItem fires
        // onPageSelected, which then updates type and the highlighted tab.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A missing extra defaults to 0. ViewPager clamps an out-of-range index, so a page of
            // 7 lands on the last tab, index 3.
            vp.setCurrentItem(getIntent().getIntExtra("page",0));
        }
    };

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        dps = new DeliveryOrderFragment();
        dps.setType(0);
        psz = new DeliveryOrderFragment();
        psz.setType(1);
        dpj = new DeliveryOrderFragment();
        dpj.setType(2);
        ypj = new DeliveryOrderFragment();
        ypj.setType(3);
        mFragments.add(dps);
        mFragments.add(psz);
        mFragments.add(dpj);
        mFragments.add(ypj);
        ViewPageAdapter vpAdapter = new ViewPageAdapter(getSupportFragmentManager(), mFragments);
        // With four pages, a limit of 3 on each side keeps every created fragment alive whichever
        // page is shown.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(vpAdapter);
        // onPageSelected calls switchTab, which calls setCurrentItem with the page already shown.
        // ViewPager does not report a reselection of the current item, so this does not loop.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                type = position;
                switchTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no action, since there is no default case.
        switch (v.getId()) {
            case R.id.tv_dps:
                type = 0;
                switchTab();
                break;
            case R.id.tv_psz:
                type = 1;
                switchTab();
                break;
            case R.id.tv_dpj:
                type = 2;
                switchTab();
                break;
            case R.id.tv_ypj:
                type = 3;
                switchTab();
                break;
        }
    }

    /**
     * All eight title and underline views are cleared first, so exactly one pair is selected for a
     * type of 0 to 3, and none for any other value.
     */
    private void switchTab() {
        tvDps.setSelected(false);
        tvPsz.setSelected(false);
        tvDpj.setSelected(false);
        tvYpj.setSelected(false);
        vDpsLine.setSelected(false);
        vPszLine.setSelected(false);
        vDpjLine.setSelected(false);
        vYpjLine.setSelected(false);
        //待配送
        if (type == 0) {
            tvDps.setSelected(true);
            vDpsLine.setSelected(true);
        }
        //配送中
        else if (type == 1) {
            tvPsz.setSelected(true);
            vPszLine.setSelected(true);
        }
        //待评价
        else if (type == 2) {
            tvDpj.setSelected(true);
            vDpjLine.setSelected(true);
        }
        //已评价
        else if (type == 3) {
            tvYpj.setSelected(true);
            vYpjLine.setSelected(true);
        }
        vp.setCurrentItem(type);
    }
}
