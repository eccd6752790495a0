/*
 * Shows the user's orders on two swipeable pages, each a MyOrderFragment given type 0 or 1. The
 * shared field type holds the selected page. Both tab clicks and swipes write type and call
 * switchTab, which highlights the matching tab label and underline and moves the pager, so header
 * and pager stay in step.
 */
package com.brarera.user.ui.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.ViewPageAdapter;
import com.brarera.user.ui.fragmet.my.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvDcl,tvYcl;
    private View vDclLine,vYclLine;
    private ViewPager vp;
    /**
     * Starts at 1, so the screen opens on the second page (tv_ycl) rather than the first.
     */
    private int type = 1;
    MyOrderFragment dcl,ycl;
    List<Fragment> mFragments = new ArrayList<>();
    @Override
    public int initLayout() {
        return R.layout.ac_my_order;
    }

    @Override
    public void initView() {
        setTitle("我的订单");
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
        // switchTab runs after the pager has its adapter because it calls setCurrentItem on it.
        switchTab();
    }
    private void initViewPager() {
        dcl = new MyOrderFragment();
        dcl.setType(0);
        ycl = new MyOrderFragment();
        ycl.setType(1);


        mFragments.add(dcl);
        mFragments.add(ycl);


        final ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), mFragments);
        // A limit of 2 keeps both fragments alive while the other page is shown, so switching tabs
        // does not rebuild them.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates type so the header highlight follows the page.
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
     * or 1 would leave both tabs unselected.
     */
    private void switchTab() {
        tvDcl.setSelected(false);
        tvYcl.setSelected(false);
        vDclLine.setSelected(false);
        vYclLine.setSelected(false);
        if(type == 0 ){
            tvDcl.setSelected(true);
            vDclLine.setSelected(true);
        }else if(type == 1){
            tvYcl.setSelected(true);
            vYclLine.setSelected(true);
        }
        vp.setCurrentItem(type);
    }
}
