/*
 * Shows training orders in four swipeable pages, one JixunOrderListFragment per order status, with
 * a radio group kept in step with the pager. Tapping a tab sets the pager page, and settling on a
 * page checks the matching button; both listeners map indexes 0 to 3 to the same four buttons. The
 * payState extra from the launching intent picks the page shown first.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.view.ControlScrollViewPager;

import om.driving.sclient.fragment.JixunOrderListFragment;

/**
 * 集训订单页面
 * */
public class JixunOrderViewActivity extends FragmentActivity implements
		OnClickListener, OnCheckedChangeListener, OnPageChangeListener {

	private ImageView imgBack;
	private TextView tvDelete;
	private TextView tvTitle;

	private ControlScrollViewPager order_viewPager;
	private RadioGroup order_tab_radioGroup;

	private JixunOrderListFragment orderFragmentView1;
	private JixunOrderListFragment orderFragmentView2;
	private JixunOrderListFragment orderFragmentView3;
	private JixunOrderListFragment orderFragmentView4;

	private ViewPagerAdapter mAdapter;

	/**
	 * Status codes handed to the fragments; page order is completed, cancelled, pending
	 * completion, pending payment.
	 */
	private static final String complete = "4";// 已完成
	private static final String w_complete = "2";// 待完成
	private static final String w_payment = "1";// 待付款
	private static final String cancel = "1_0";// 已取消

	/**
	 * Read from the launching intent: true opens on page 2 (pending completion), false or missing
	 * opens on page 3 (pending payment).
	 */
	private boolean payState;
	private String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_order_fragment);
		init();
		initView();
		initActivity();
	}

	private void init() {
		Intent in = getIntent();
		payState = in.getBooleanExtra("payState", false);
		payType = in.getStringExtra("payType");
	}

	private void initView() {

		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("集训订单管理");

		tvDelete = (TextView) findViewById(R.id.header_delete);
		tvDelete.setVisibility(View.GONE);

		order_tab_radioGroup = (RadioGroup) findViewById(R.id.order_tab_radioGroup);
		order_tab_radioGroup.setOnCheckedChangeListener(this);

		// 在view初始化的时候调用mViewPager控件
		order_viewPager = (ControlScrollViewPager) findViewById(R.id.order_fragment_mViewPager);
		order_viewPager.setOnPageChangeListener(this);
	}

	private void initActivity() {
		// Each fragment is created once here and returned by getItem, so the order of these lines
		// fixes which status each page shows.
		orderFragmentView1 = new JixunOrderListFragment(complete);
		orderFragmentView2 = new JixunOrderListFragment(cancel);
		orderFragmentView3 = new JixunOrderListFragment(w_complete);
		orderFragmentView4 = new JixunOrderListFragment(w_payment);
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager());

		// Keeps one page on each side of the current one alive.
		order_viewPager.setOffscreenPageLimit(1);
		order_viewPager.setAdapter(mAdapter);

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
		// Any index other than 0, 1 or 2 checks the fourth button.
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

	// 适配器
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Returns the pre-built fragments instead of new ones; index 3, or anything higher,
			// gives the pending-payment list.
			return arg0 == 0 ? orderFragmentView1 : (arg0 == 1 ? orderFragmentView2
					: (arg0 == 2 ? orderFragmentView3 : orderFragmentView4));
		}

		@Override
		public int getCount() {
			// Matches the four fragments and the four radio buttons.
			return 4;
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
}
