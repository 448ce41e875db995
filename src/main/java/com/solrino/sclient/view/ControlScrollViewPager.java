/*
 * A ViewPager subclass with only the XML inflation constructor, adding no behaviour of its own.
 */
package com.solrino.sclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面容器ViewPager（在布局中使用，行为与ViewPager相同）。
 */
public class ControlScrollViewPager extends ViewPager {

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
