/*
 * Loads the full news list and shows it in a ListView. A background thread posts an empty
 * parameter list through postData and forwards the raw reply to the main-thread handler. The
 * handler parses the reply and, when stateCode is "ok", turns resObject into a CmsNewContent list
 * with Gson and installs a new adapter on that list. Tapping a row opens NewsContentActivity with
 * that row's newId. The lsnews list is shared by the handler, the adapter and onItemClick, so row
 * positions line up with list indexes.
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
import com.solrino.sclient.adapter.NewsMoreAdapter;
import com.solrino.sclient.bean.CmsNewContent;
import com.solrino.sclient.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻资讯 更多
 */
public class NewsMoreActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private ListView mListView;
	
	private NewsMoreAdapter mAdapter;
	/**
	 * newsListData replaces this list. onItemClick indexes into it, so it must remain the same
	 * object the adapter was built on.
	 */
	private List<CmsNewContent> lsnews=new ArrayList<CmsNewContent>();
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_more_activity);
		initView();
		getMoreNewsList();
	}
	
	private void initView(){
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("新闻资讯");
		mListView=(ListView) findViewById(R.id.news_more_listView);
		mListView.setOnItemClickListener(this);
	}
	
	private void getMoreNewsList(){
		// The request runs off the main thread, and the result goes back through the handler
		// because views may only be changed on the UI thread.
		new Thread(){
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/news/appWeb/queryCmsNewContent.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-empty reply is sent as message 1 with the raw string. A null or empty
				// reply always satisfies the next condition, so it becomes message 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || !jsonStr.equals("201")
						|| !jsonStr.equals("202")) {//网络错误
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	/**
	 * The handler is created in a field initializer, so it is bound to the main looper and exists
	 * before onCreate starts the thread. This class only sends 1 and 404 itself. Codes 201 and 202
	 * can arrive only from postData, which receives this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String m_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(m_jsonStr);
					// Any stateCode other than "ok" is ignored without a message. Malformed JSON
					// or a missing key ends in the catch block, and the list stays as it was.
					String code = job.getString("stateCode");
					if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						newsListData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 201:
				Toast.makeText(NewsMoreActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(NewsMoreActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(NewsMoreActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		}
	};

	private void newsListData(String resObjectStr) {
		lsnews.clear();
		Gson gjson = GsonUtils.getGson();
		// The anonymous TypeToken subclass keeps the generic type List<CmsNewContent>, so Gson
		// builds typed elements rather than plain maps.
		lsnews = gjson.fromJson(resObjectStr,new TypeToken<List<CmsNewContent>>(){}.getType());
		bundleAdapter();
	}
	
	private void bundleAdapter(){
		// A new adapter is built on every load, because lsnews now refers to a different list
		// object.
		mAdapter = new NewsMoreAdapter(this,lsnews);
		mListView.setAdapter(mAdapter);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position maps straight to lsnews because the adapter shows that same list. The
		// "newId" key matches the one NewsContentActivity reads.
		CmsNewContent news=lsnews.get(position);
		String newId=news.getNewId();
		Intent in=new Intent();
		in.setClass(this, NewsContentActivity.class);
		in.putExtra("newId", newId);
		startActivity(in);
	}
}
