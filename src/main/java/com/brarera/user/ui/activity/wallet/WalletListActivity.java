/*
 * Shows wallet entries on two ViewPager pages, income and expense, under a header with a text tab
 * and an underline for each. type (0 income, 1 expense) is the single selected index shared by
 * both ways of navigating. Tab taps and page swipes both set it and call switchTab, which repaints
 * the header and moves the pager, so header and page stay in step.
 */
package com.brarera.user.ui.activity.wallet;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.ViewPageAdapter;
import com.brarera.user.ui.fragmet.wallet.WalletListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是钱包明细
 */
public class WalletListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSr;
    private View vSrLine;
    private TextView tvZc;
    private View vZcLine;
    private ViewPager vp;

    private int type = 0;// 0收入 1支出

    /**
     * Index 0 holds the income fragment (setType 0) and index 1 the expense fragment, matching the
     * values of type used as page positions.
     */
    List<Fragment> mFragments = new ArrayList<>();
    WalletListFragment incomeFragment;
    WalletListFragment expenseFragment;

    @Override
    public int initLayout() {
        return R.layout.ac_wallet_list;
    }

    @Override
    public void initView() {
        setTitle("明细");
        tvSr = findViewById(R.id.tv_sr);
        vSrLine = findViewById(R.id.v_sr_line);
        tvZc = findViewById(R.id.tv_zc);
        vZcLine = findViewById(R.id.v_zc_line);
        vp = findViewById(R.id.vp);

        tvSr.setOnClickListener(this);
        tvZc.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Builds the pages before switchTab, so its setCurrentItem(0) and income highlight act on
        // a pager that already has both pages.
        initViewPager();
        switchTab();
    }

    private void initViewPager() {
        incomeFragment = new WalletListFragment();
        incomeFragment.setType(0);
        expenseFragment = new WalletListFragment();
        expenseFragment.setType(1);

        mFragments.add(incomeFragment);
        mFragments.add(expenseFragment);

        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), mFragments);
        // With only two pages, a limit of 2 keeps both fragments alive while either is shown.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path. switchTab then calls setCurrentItem with the page that is already
                // current, and ViewPager does not report onPageSelected again for that, so this
                // does not loop.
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
        switch (v.getId()) {
            case R.id.tv_sr:
                type = 0;
                switchTab();
                break;
            case R.id.tv_zc:
                type = 1;
                switchTab();
                break;
        }
    }

    /**
     * Clears all four views, then selects the text-and-line pair for type. A type other than 0 or
     * 1 would leave both tabs unselected, though the pager would still be moved.
     */
    private void switchTab() {
        tvSr.setSelected(false);
        tvZc.setSelected(false);
        vSrLine.setSelected(false);
        vZcLine.setSelected(false);

        if (type == 0) {
            tvSr.setSelected(true);
            vSrLine.setSelected(true);
        } else if (type == 1) {
            tvZc.setSelected(true);
            vZcLine.setSelected(true);
        }

        vp.setCurrentItem(type);
    }
}
