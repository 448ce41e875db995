/*
 * Base fragment for pages whose data is fetched only when shown: each time it is marked visible to
 * the user it records that flag and calls lazyLoad.
 */
package com.solrino.sclient.activity.base;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.solrino.sclient.httputils.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fragment基类（懒加载）
 */
public abstract class BaseFragment extends Fragment {

	/** 当前Fragment是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// lazyLoad runs on every switch to visible, not only the first one.
			lazyLoad();
		}
	}

	/**
	 * 懒加载，可见时调用
	 */
	protected abstract void lazyLoad();

	/**
	 * 同步提交表单，需在子线程调用
	 * @return 响应内容，失败返回""（并向handler发送201/202）
	 */
	public String postData(String url, List<? extends NameValuePair> params, Handler handler) {
		// While the fragment is detached getActivity is null, and HttpUtil then skips its
		// connectivity check.
		return HttpUtil.postData(getActivity(), url, params, handler);
	}
}
