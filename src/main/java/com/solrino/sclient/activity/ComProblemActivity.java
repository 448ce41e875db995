/*
 * Shows a list of common questions fetched from the server and opens the chosen one as a web page.
 * onCreate binds the header and list, then getProblemList posts the request on a worker thread.
 * The reply reaches the main thread as a message on handler. For an "ok" state code,
 * comProblemList turns the nested objectList into CmsNewContent beans and bundleAdapter shows
 * them. onItemClick reads the same list by position to build the article address, so the list and
 * the adapter have to stay in step.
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ComProblemActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private ListView mListView;
	
	/** cms content对象列表 */
	private List<CmsNewContent> lsnews = new ArrayList<CmsNewContent>();
	private ComProblemAdapter mAdapter;
	
	private int total; // 数据总数
	private int page; // 当前页数
	private int totalPages; // 总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_problem_activity);
		initView();
		// The list is loaded once per creation of the activity; there is no paging or refresh path
		// in this class.
		getProblemList();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);
		mListView = (ListView) findViewById(R.id.com_problem_listView);
		imgBack.setOnClickListener(this);
		tvTitle.setText("常见问题");
		mListView.setOnItemClickListener(this);
	}

	// 线程获取服务端json
	private void getProblemList() {
		// The network call runs off the main thread; results travel back only as messages to
		// handler, which is the only place views are touched.
		new Thread() {
			@Override
			public void run() {
				String path = "http://www.driving-school.example:8888/drivers-app-main/news/appWeb/getCjwtList.do";
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				// Asks for the first page with up to 100 entries in one request.
				params.add(new BasicNameValuePair("pageNum", "1"));
				params.add(new BasicNameValuePair("length", "100"));

				System.out.println("常见问题提交的参数为：" + params.toString());
				// postData comes from BaseActivity and also receives handler, so it may post its
				// own messages besides the string it returns.
				String jsonStr = postData(path, params, handler);
				System.out.println("常见问题返回信息：" + jsonStr);

				if (jsonStr != null && !jsonStr.equals("")) {
					// 成功得到数据后
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					// With a null or empty reply this test always holds, because a string cannot
					// equal both "201" and "202", so a 404 message is posted.
					if (jsonStr == null || !jsonStr.equals("201") || !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread, where Toasts and the ListView may be used.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(jsonStr);
					// Only "resError", "noRes" and "ok" produce a reaction; any other code is
					// ignored silently, and a missing key throws JSONException, which is only
					// logged below.
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(ComProblemActivity.this, "查询失败！", 6)
								.show();
					} else if (code.equals("noRes")) {
						Toast.makeText(ComProblemActivity.this, "没有查询结果！", 6)
								.show();
					} else if (code.equals("ok")) {

						// getString returns a nested object's JSON text, so this second parse
						// works whether resObject arrives as an object or as a string holding one.
						String resObjectStr = job.getString("resObject");
						JSONObject obj = new JSONObject(resObjectStr);
						total = obj.getInt("total");
						page = obj.getInt("page");
						totalPages = obj.getInt("totalPages");

						String objectListJSON = obj.getString("objectList");
						comProblemList(objectListJSON);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case 404:
				Toast.makeText(ComProblemActivity.this, "服务器异常...", 6).show();
				break;

			// Codes 201 and 202 are not posted in this file; they can arrive only through the
			// handler handed to postData.
			case 201:
				Toast.makeText(ComProblemActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG)
						.show();
				break;

			case 202:
				Toast.makeText(ComProblemActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
	
	//常见问题列表
	@SuppressWarnings("unchecked")
	private void comProblemList(String resObjectStr) {
		// Empties the list the previous adapter still refers to before the field is pointed at
		// Gson's new list.
		lsnews.clear();
		Gson gjson = GsonUtils.getGson();
		
		lsnews = gjson.fromJson(resObjectStr, new TypeToken<List<CmsNewContent>>() {
		}.getType());
		bundleAdapter();
	}
	
	//绑定Adapter
	private void bundleAdapter() {
		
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on lsnews being the very list passed to the current adapter, so the position maps
		// to the row tapped.
		CmsNewContent newCon = lsnews.get(position);
		String newId = newCon.getNewId();
		String titleStr = "常见问题";
		// The entry's newId is appended as the query parameter of the article page, which
		// WebViewActivity opens under the fixed title.
		String urlStr = "http://www.driving-school.example:8888/drivers-app-main/news/appWeb/newsContent.do?newId="+newId;
		Intent in = new Intent();
		in.setClass(ComProblemActivity.this, WebViewActivity.class);
		in.putExtra("title", titleStr);
		in.putExtra("url", urlStr);
		startActivity(in);
	}

}
