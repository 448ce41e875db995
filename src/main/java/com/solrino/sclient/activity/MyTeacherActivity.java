/*
 * Hosts two fragments in a swipeable pager under a two-button tab bar and keeps the two in step in
 * both directions. Swiping fires onPageSelected, which checks the matching radio button; tapping a
 * button fires onCheckedChanged, which moves the pager. The fragments are created once in
 * initActivity and handed out by the inner adapter. initView must run before initActivity, because
 * the latter uses the pager and radio group that the former looks up.
 */
package com.solrino.sclient.activity;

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

import om.driving.sclient.fragment.MyTeacherCollectionFragment;
import om.driving.sclient.fragment.MyTeacherFragment;

public class MyTeacherActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private ImageView imgBack;
	private TextView tvTitle;

	private ControlScrollViewPager mViewPager;
	private RadioGroup tabRadioGroup;
	private ViewPagerAdapter mAdapter;
	/**
	 * Built once and returned for position 0 on every getItem call.
	 */
	private MyTeacherFragment myTeacherFragment;
	private MyTeacherCollectionFragment teacherCollectionFragment;

	private static final int isTeachar = 1;
	private static final int isCollection = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_teacher_activity);
		initView();
		initActivity();
	}

	private void initView(){
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("我的教练");
		mViewPager = (ControlScrollViewPager) findViewById(R.id.my_teacher_activity_viewPager);
		tabRadioGroup = (RadioGroup) findViewById(R.id.my_teacher_top_tab_radioGroup);
		mViewPager.setOnPageChangeListener(this);
		tabRadioGroup.setOnCheckedChangeListener(this);
	}
	
	private void initActivity(){
		myTeacherFragment=new MyTeacherFragment();
		// isCollection is passed to this fragment's constructor unchanged.
		teacherCollectionFragment=new MyTeacherCollectionFragment(isCollection);
		mAdapter=new ViewPagerAdapter(getSupportFragmentManager());
		// With only two pages, a limit of 1 keeps the other page's fragment alive while this one
		// is showing.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		// Checking the first button fires onCheckedChanged, which asks the pager for page 0 again,
		// so the tab and the page start out matching.
		tabRadioGroup.check(R.id.my_teacher_top_tab_radioBut1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;

		default:
			break;
		}
	}
	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Position 0 gives myTeacherFragment and every other position gives the collection
			// fragment; getCount limits positions to 0 and 1.
			return position==0?myTeacherFragment:teacherCollectionFragment;
		}
		@Override
		public int getCount() {
			return 2;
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
		// Page 0 checks the first button and any other page checks the second. The
		// onCheckedChanged call that follows asks for the page that is already showing.
		if(arg0==0){
			tabRadioGroup.check(R.id.my_teacher_top_tab_radioBut1);
		}else{
			tabRadioGroup.check(R.id.my_teacher_top_tab_radioBut2);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Buttons outside the two known ids leave the pager where it is.
		switch (checkedId) {
		case R.id.my_teacher_top_tab_radioBut1:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.my_teacher_top_tab_radioBut2:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
