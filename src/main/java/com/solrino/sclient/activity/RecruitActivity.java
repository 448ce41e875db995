/*
 * Shows a list of recruitment entries fetched from the server and opens the chosen one in a web
 * view. onCreate builds the views and starts getRecruitList, whose background thread posts the
 * reply to handler. On an "ok" state code, handler passes the objectList JSON to recruitList,
 * which replaces lsnews and rebuilds the adapter. lsnews is shared by the adapter and onItemClick,
 * so a tapped row position indexes the same list the adapter shows.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.ComProblemAdapter;
import com.solrino.sclient.bean.CmsNewContent;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.webview.WebViewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private ListView mListView;
	private ComProblemAdapter mAdapter;
	/**
	 * Replaced with a new list on each successful load rather than filled in place; the adapter
	 * and onItemClick both read whichever list this field holds at the time.
	 */
	private List<CmsNewContent> lsnews = new ArrayList<CmsNewContent>();
	/**
	 * Paging figures copied from the resObject of an "ok" reply; getRecruitList only requests page
	 * 1.
	 */
	private int total, page, totalPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_problem_activity);
		initView();
		getRecruitList();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);
		mListView = (ListView) findViewById(R.id.com_problem_listView);
		imgBack.setOnClickListener(this);
		tvTitle.setText("招贤纳士");
		mListView.setOnItemClickListener(this);
	}

	private void getRecruitList() {
		// Network work runs off the main thread, and results reach the UI only through handler
		// messages, because views may be touched only on the thread that created them.
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("pageNum", "1"));
				// A single request for up to 100 entries, so a longer list is cut at 100.
				params.add(new BasicNameValuePair("length", "100"));
				System.out.println("招贤纳士提交的参数为：" + params.toString());					
				String jsonStr = postData("http://www.drivers-app.example:8888/drivers-app-main/news/appWeb/getZxnsList.do", params, handler);
				System.out.println("招贤纳士返回信息：" + jsonStr);				
				// A non-empty reply goes to handler as what=1. An empty reply is posted as
				// what=404, which handler's switch sends to default, so nothing is shown for it.
				if (jsonStr != null && !jsonStr.equals("")) {					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	private void recruitList(String resObjectStr) {
		lsnews.clear();
		Gson gjson = GsonUtils.getGson();
		// Gson builds a fresh List from the JSON array, so the clear above affects only the old
		// list object; the field now points at the new one.
		lsnews = gjson.fromJson(resObjectStr, new TypeToken<List<CmsNewContent>>() {
		}.getType());
		bundleAdapter();
	}

	private void bundleAdapter() {
		// A new adapter is created on every load instead of notifying the old one, because lsnews
		// now refers to a different list object.
		mAdapter = new ComProblemAdapter(this, lsnews);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is valid as an index because the adapter was built from this same lsnews.
		CmsNewContent newCon = lsnews.get(position);
		String newId = newCon.getNewId();
		String titleStr = "招贤纳士";
		// The entry's newId is appended as a query parameter to form the detail page address that
		// is handed to WebViewActivity along with the title.
		String urlStr = "http://www.drivers-app.example:8888/drivers-app-main/news/appWeb/newsContent.do?newId=" + newId;

		Intent in = new Intent();
		in.setClass(RecruitActivity.this, WebViewActivity.class);
		in.putExtra("title", titleStr);
		in.putExtra("url", urlStr);
		startActivity(in);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(jsonStr);
					String stateCode = job.getString("stateCode");
					// Only "resError", "noRes" and "ok" are acted on, and any other state code is
					// ignored. A malformed reply ends in the caught JSONException, with nothing
					// shown.
					if (stateCode.equals("resError")) {
						Toast.makeText(RecruitActivity.this, "查询失败！", 6).show();
					} else if (stateCode.equals("noRes")) {
						Toast.makeText(RecruitActivity.this, "没有查询结果！", 6).show();
					} else if (stateCode.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						// resObject arrives as a string holding JSON, so it is parsed a second
						// time to reach total, page, totalPages and objectList.
						JSONObject obj = new JSONObject(resObjectStr);
						total = obj.getInt("total");
						page = obj.getInt("page");
						totalPages = obj.getInt("totalPages");
						String objectListJSON = obj.getString("objectList");
						recruitList(objectListJSON);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
}
