/*
 * Lists deposit-return orders on two swipeable pages, each a ReturnDepositOrderFragment given type
 * 0 or 1. Tab clicks and page swipes both write the shared field type and call switchTab.
 * switchTab highlights the matching tab label and underline and moves the pager, so both stay in
 * step.
 */
package com.brarera.user.ui.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.ViewPageAdapter;
import com.brarera.user.ui.fragmet.my.ReturnDepositOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 退押订单
 */

public class ReturnDepositActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDcl, tvYcl;
    private View vDclLine, vYclLine;
    private ViewPager vp;
    /**
     * Starts at 0, so the screen opens on the first page (tv_dcl).
     */
    private int type = 0;
    ReturnDepositOrderFragment dcl, ycl;
    List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.ac_my_tydd;
    }

    @Override
    public void initView() {
        setTitle("退押订单");
        tvDcl = findViewById(R.id.tv_dcl);
        vDclLine = findViewById(R.id.v_dcl_line);
        tvYcl = findViewById(R.id.tv_ycl);
        vYclLine = findViewById(R.id.v_ycl_line);
        vp = findViewById(R.id.vp);
        tvDcl.setOnClickListener(this);
        tvYcl.setOnClickListener(this);


    }

    @Override
    public void initData() {
        initViewPager();
        // Called after initViewPager because it moves the pager, which needs its adapter set
        // first.
        switchTab();


    }

    private void initViewPager() {
        // Each fragment gets its type before being added, so page index 0 holds type 0 and index 1
        // holds type 1.
        dcl = new ReturnDepositOrderFragment();
        dcl.setType(0);
        ycl = new ReturnDepositOrderFragment();
        ycl.setType(1);


        mFragments.add(dcl);
        mFragments.add(ycl);


        final ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), mFragments);
        // A limit of 2 keeps both pages' fragments in memory so switching does not recreate them.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The swiped-to position becomes type so the header highlight matches the visible
                // page.
                type = position;
                switchTab();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dcl:
                type = 0;
                switchTab();
                break;
            case R.id.tv_ycl:
                type = 1;
                switchTab();
                break;

        }
    }

    /**
     * Clears all four selected states first, then selects the pair for type; a type other than 0
     * or 1 leaves both unselected.
     */
    private void switchTab() {
        tvDcl.setSelected(false);
        tvYcl.setSelected(false);
        vDclLine.setSelected(false);
        vYclLine.setSelected(false);
        if (type == 0) {
            tvDcl.setSelected(true);
            vDclLine.setSelected(true);
        } else if (type == 1) {
            tvYcl.setSelected(true);
            vYclLine.setSelected(true);
        }
        vp.setCurrentItem(type);
    }
}
