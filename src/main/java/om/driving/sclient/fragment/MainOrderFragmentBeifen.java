/*
 * Four radio buttons kept in step with a ViewPager of four OrderListFragment pages. Each page is
 * built with a status code string. A checked button moves the pager, and a selected page checks
 * the matching button. initView must run before initActivity, because initActivity uses the pager
 * and radio group that initView binds.
 */
package om.driving.sclient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.view.ControlScrollViewPager;

public class MainOrderFragmentBeifen extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioGroup order_tab_radioGroup;
	private OrderListFragment orderFragmentView1, orderFragmentView2,
			orderFragmentView3, orderFragmentView4;
	private ControlScrollViewPager order_viewPager; // ViewPager实现滑动切换
	/**
	 * Status strings passed to each OrderListFragment; "1_0" is used as it stands.
	 */
	private static final String cancel = "1_0";
	private static final String complete = "4";//已完成
	private static final String w_complete = "2";// 待完成
	private static final String w_payment = "1";
	private ViewPagerAdapter mAdapter; // viewPager 适配器

	private TextView tvTitle, tvDelete;
	private ImageView imgBack;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.main_activity_order_fragment,
				null, false);
		initView(mView);
		initActivity();
		return mView;
	}

	@Override
	protected void lazyLoad() {
	}

	private void initView(View view) {
		imgBack = (ImageView) view.findViewById(R.id.header_back);
		imgBack.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) view.findViewById(R.id.header_title);
		tvTitle.setText("订单管理");
		tvDelete = (TextView) view.findViewById(R.id.header_delete);
		tvDelete.setVisibility(View.GONE);

		order_tab_radioGroup = (RadioGroup) view
				.findViewById(R.id.order_tab_radioGroup);
		order_tab_radioGroup.setOnCheckedChangeListener(this);
		order_viewPager = (ControlScrollViewPager) view
				.findViewById(R.id.order_fragment_mViewPager);
		order_viewPager.setOnPageChangeListener(this);
	}

	private void initActivity() {
		/*
		 * 添加Fragment
		 */
		orderFragmentView1 = new OrderListFragment(complete);
		orderFragmentView2 = new OrderListFragment(cancel);
		orderFragmentView3 = new OrderListFragment(w_complete);
		orderFragmentView4 = new OrderListFragment(w_payment);
		// 设置适配器
		mAdapter = new ViewPagerAdapter(getFragmentManager());
		// Keeps one page on each side of the current one alive.
		order_viewPager.setOffscreenPageLimit(1);
		order_viewPager.setAdapter(mAdapter);
		order_viewPager.setCurrentItem(0);
		// Checking button 1 calls onCheckedChanged, which sets item 0 again, so nothing changes.
		order_tab_radioGroup.check(R.id.order_tab_radioBut1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		/**
		 * ViewPage切换相应的RadioButton也切换
		 */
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
		// Button ids map to pages 0 to 3; any other id leaves the pager where it is.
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

		default:
			break;
		}
	}

	/**
	 * ViewPager 的适配器
	 */
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every position of 3 or more returns the fourth page.
			return position == 0 ? orderFragmentView1
					: position == 1 ? orderFragmentView2
							: position == 2 ? orderFragmentView3
									: orderFragmentView4;
		}

		@Override
		public int getCount() {
			// Fixed at four to match the four fragments and buttons.
			return 4;
		}
	}

}
