/*
 * Shows the timed driving orders in four swipeable tabs, one OrderListFragment per order state
 * code, with a RadioGroup kept in step with a ViewPager. onCreate reads the launch Intent, wires
 * the header and listeners, then builds the fragments and adapter in that order. Swiping a page
 * checks the matching radio button, and checking a button moves the pager, so the two always show
 * the same index. The start tab depends on the payState extra.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.view.ControlScrollViewPager;

import om.driving.sclient.fragment.OrderListFragment;

/**
 * 订单管理
 */
public class OrderViewActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup order_tab_radioGroup;
    private ControlScrollViewPager order_viewPager;
    private ViewPagerAdapter mAdapter;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvDelete;

    /**
     * Built once in initActivity and returned by ViewPagerAdapter by index, so pages 0 to 3 are
     * these four fields in order.
     */
    private OrderListFragment orderFragmentView1;
    private OrderListFragment orderFragmentView2;
    private OrderListFragment orderFragmentView3;
    private OrderListFragment orderFragmentView4;

    /**
     * State codes handed to each OrderListFragment; the tab order is completed, cancelled,
     * awaiting completion, awaiting payment, pages 0 to 3.
     */
    private static final String complete = "4";//已完成
    private static final String cancel = "1_0";//已取消
    private static final String w_complete = "2";//待完成
    private static final String w_payment = "1";//待付款

    /**
     * Set from the launching Intent; it only decides which tab opens first.
     */
    private boolean payState;//缴费成功
    private String payType;//缴费类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_order_fragment);
        // init must come first so payState is known when initActivity picks the start tab, and
        // initView must precede initActivity because it finds the pager and radio group used
        // there.
        init();
        initView();
        initActivity();
    }

    private void init() {
        Intent in = getIntent();
        // A missing extra gives false, which opens the awaiting-payment tab.
        payState = in.getBooleanExtra("payState", false);
        payType = in.getStringExtra("payType");
    }

    private void initView() {
        imgBack = (ImageView) this.findViewById(R.id.header_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) this.findViewById(R.id.header_title);
        tvTitle.setText("计时订单管理");
        tvDelete = (TextView) this.findViewById(R.id.header_delete);
        tvDelete.setVisibility(View.GONE);

        order_tab_radioGroup = (RadioGroup) findViewById(R.id.order_tab_radioGroup);
        order_tab_radioGroup.setOnCheckedChangeListener(this);
        order_viewPager = (ControlScrollViewPager) this.findViewById(R.id.order_fragment_mViewPager);
        order_viewPager.setOnPageChangeListener(this);
    }

    private void initActivity() {
        // The fragments must exist before the adapter is set, since getItem returns these fields
        // rather than creating new ones.
        orderFragmentView1 = new OrderListFragment(complete);
        orderFragmentView2 = new OrderListFragment(cancel);
        orderFragmentView3 = new OrderListFragment(w_complete);
        orderFragmentView4 = new OrderListFragment(w_payment);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the current page alive while swiping.
        order_viewPager.setOffscreenPageLimit(1);//设置ViewPager缓存区的页面数量
        order_viewPager.setAdapter(mAdapter);

        // Example: payState true shows page 2 (code "2") and checks the third button; otherwise
        // page 3 (code "1") and the fourth. Checking the button fires onCheckedChanged, which asks
        // for the same page again.
        if (payState) {
            order_viewPager.setCurrentItem(2);
            order_tab_radioGroup.check(R.id.order_tab_radioBut3);
        } else {
            order_viewPager.setCurrentItem(3);
            order_tab_radioGroup.check(R.id.order_tab_radioBut4);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Maps a page index back to its tab; any index above 2 falls to the fourth button.
        if (arg0 == 0) {
            order_tab_radioGroup.check(R.id.order_tab_radioBut1);
        } else if (arg0 == 1) {
            order_tab_radioGroup.check(R.id.order_tab_radioBut2);
        } else if (arg0 == 2) {
            order_tab_radioGroup.check(R.id.order_tab_radioBut3);
        } else {
            order_tab_radioGroup.check(R.id.order_tab_radioBut4);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reverse of onPageSelected; an id outside the four tab buttons leaves the page as it is.
        switch (checkedId) {
            case R.id.order_tab_radioBut1:
                order_viewPager.setCurrentItem(0);
                break;
            case R.id.order_tab_radioBut2:
                order_viewPager.setCurrentItem(1);
                break;
            case R.id.order_tab_radioBut3:
                order_viewPager.setCurrentItem(2);
                break;
            case R.id.order_tab_radioBut4:
                order_viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 to 2 picks the first three fragments; any other position returns the
            // fourth.
            return position == 0 ? orderFragmentView1
                    : (position == 1 ? orderFragmentView2
                    : (position == 2 ? orderFragmentView3
                    : orderFragmentView4));
        }

        @Override
        public int getCount() {
            // Must match the four fragments and the four tab buttons.
            return 4;
        }
    }
}
