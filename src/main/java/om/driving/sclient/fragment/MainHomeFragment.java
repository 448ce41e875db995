/*
 * Builds the home tab: five tappable entries that each open a screen, and a news list fetched from
 * the server on a worker thread. getNewsList posts the reply to handler, which parses the JSON on
 * the main thread and fills the list through newsListData. lsnews then backs both the adapter and
 * item clicks, so a tap at a position opens that item's news by its newId.
 */
package om.driving.sclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.AboutCarTypeActivity;
import com.solrino.sclient.activity.CompanyProfileActivity;
import com.solrino.sclient.activity.JinduTypeActivity;
import com.solrino.sclient.activity.NewsContentActivity;
import com.solrino.sclient.activity.NewsMoreActivity;
import com.solrino.sclient.activity.PayTypeActivity;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.adapter.NewsMoreAdapter;
import com.solrino.sclient.bean.CmsNewContent;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.NitConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：在线约车、企业简介/报名、学车进度、缴费四个入口，以及首页新闻资讯列表（更多进入新闻列表）。
 */
public class MainHomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tvAboutCar, tvCompany, tvJindu, tvPay, tvNewsMore;
	private ListView mListView;
	/**
	 * Stays empty until newsListData replaces it; onItemClick indexes it by adapter position, so
	 * it must always be the list the adapter was given.
	 */
	private List<CmsNewContent> lsnews = new ArrayList<CmsNewContent>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.main_activity_home_fragment, null, false);
		initView(mView);
		// The fetch runs each time the view is created, so returning to the tab after its view was
		// destroyed loads the news again.
		getNewsList();
		return mView;
	}

	/**
	 * Loading already happens in onCreateView, so this hook does nothing.
	 */
	@Override
	protected void lazyLoad() {
	}

	private void initView(View view) {
		tvAboutCar = (TextView) view.findViewById(R.id.main_home_aboutCar);
		tvCompany = (TextView) view.findViewById(R.id.main_home_company);
		tvJindu = (TextView) view.findViewById(R.id.main_home_jindu);
		tvPay = (TextView) view.findViewById(R.id.main_home_pay);
		tvNewsMore = (TextView) view.findViewById(R.id.main_home_newsMore);
		mListView = (ListView) view.findViewById(R.id.main_home_newsListView);
		tvAboutCar.setOnClickListener(this);
		tvCompany.setOnClickListener(this);
		tvJindu.setOnClickListener(this);
		tvPay.setOnClickListener(this);
		tvNewsMore.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/** 发送POST请求，获取首页新闻资讯 */
	private void getNewsList() {
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				// The news request carries no form fields; postData is given the handler so it can
				// post its own error codes.
				String jsonStr = postData(NitConfig.getNewsListUrl, params, handler);
				System.out.println("首页新闻返回信息：" + jsonStr);
				// Both a null reply and an empty reply count as failure and lead to code 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					// The JSON goes to the main thread, because views may only be changed there.
					handler.sendMessage(msg);
				} else {
					// postData has already sent 201/202; as on the other tabs, 服务器异常 follows
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Message codes: 1 carries the reply JSON, 201 and 202 are network errors, and 404 is a failed
	 * or empty reply; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// the reply may come after the fragment has left its activity
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				String m_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(m_jsonStr);
					String code = job.getString("stateCode");
					// Any other stateCode leaves the list as it was, with no toast.
					if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						newsListData(resObjectStr);
					}
				} catch (JSONException e) {
					// Malformed JSON, or a missing stateCode or resObject, is only printed.
					e.printStackTrace();
				}
				break;
			case 201:
				Toast.makeText(getActivity(), "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(getActivity(), "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(getActivity(), "服务器异常...", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void newsListData(String resObjectStr) {
		Gson gjson = GsonUtils.getGson();
		// The TypeToken lets Gson build a List of CmsNewContent rather than a list of generic
		// maps.
		lsnews = gjson.fromJson(resObjectStr, new TypeToken<List<CmsNewContent>>() {}.getType());
		// A new adapter is made on every reply; getActivity is non-null here because handleMessage
		// returned early otherwise.
		mListView.setAdapter(new NewsMoreAdapter(getActivity(), lsnews));
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.main_home_aboutCar://在线约车
			in.setClass(getContext(), AboutCarTypeActivity.class);
			break;
		case R.id.main_home_company://企业简介/报名
			in.setClass(getContext(), CompanyProfileActivity.class);
			break;
		case R.id.main_home_jindu://学车进度
			in.setClass(getContext(), JinduTypeActivity.class);
			break;
		case R.id.main_home_pay://缴费
			in.setClass(getContext(), PayTypeActivity.class);
			break;
		case R.id.main_home_newsMore://新闻资讯 更多
			in.setClass(getContext(), NewsMoreActivity.class);
			break;
		// Any other view id returns without starting, so an Intent with no target class is never
		// launched.
		default:
			return;
		}
		startActivity(in);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into lsnews, the same list the adapter was built
		// from.
		CmsNewContent news = lsnews.get(position);
		String newId = news.getNewId();
		Intent in = new Intent();
		in.setClass(getContext(), NewsContentActivity.class);
		// NewsContentActivity receives the news id under the extra key newId.
		in.putExtra("newId", newId);
		startActivity(in);
	}
}
