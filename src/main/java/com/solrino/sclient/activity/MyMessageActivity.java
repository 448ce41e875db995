/*
 * Shows the logged-in user's order messages in a list and lets the user delete some of them in a
 * selection mode. onCreate loads the user, builds the views and starts a background POST whose
 * reply reaches handler as message 1; msgListData parses it into lsmsg and binderAdapter rebuilds
 * the adapter. The header delete button toggles the static d_state flag and refreshActivity
 * redraws the screen. The bottom delete bar gathers checked rows into del_msgs, and deleteMsg
 * posts their ids; the reply arrives as message 2. The worker threads touch no views: they only
 * send Message objects to handler, which is created with the activity on the main thread.
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.MainMessageAdapter;
import com.solrino.sclient.bean.BaseSysMessage;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotro.dialog.util.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView imgBack;
	private TextView tvTitle, tvDelete;
	private ListView mListView;
	private LinearLayout noMsgListLayout;
	private TextView noMsgListText;
	private RelativeLayout layoutDelete;// 删除按钮布局
	private UserBean user;

	/**
	 * msgListData replaces this list with a new object rather than filling it, so the adapter has
	 * to be rebuilt each time. del_msgs holds elements taken from lsmsg, so removeAll in the
	 * handler finds them.
	 */
	private List<BaseSysMessage> lsmsg = new ArrayList<BaseSysMessage>();
	private List<BaseSysMessage> del_msgs = new ArrayList<BaseSysMessage>();

	private MainMessageAdapter mAdapter;
	/**
	 * Static, so selection mode outlives a single instance of this activity. It is passed to every
	 * new adapter and reset to false after each delete reply.
	 */
	private static boolean d_state = false;

	private Dialog hintDialog;
	/**
	 * Set false after onCreate so the first onResume does not load the list a second time. Only
	 * binderAdapter sets it true again, so until a list has been bound, returning to the screen
	 * triggers no reload.
	 */
	private boolean onResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_msg_fragment);
		// initData must come first because the request reads user.getTableId(). initView must also
		// precede the load, since the handler updates its views.
		initData();
		initView();
		getDriversMessageList();
		onResume = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (onResume) {
			getDriversMessageList();
		}
	}

	/**
	 * Reads the user object stored under the key "User". If that fails, user stays null and the
	 * error is only printed.
	 */
	private void initData() {
		try {
			// 获取登陆用户信息
			user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	private void initView() {
		// 返回
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("订单消息");

		tvDelete = (TextView) findViewById(R.id.header_delete);
		tvDelete.setVisibility(View.VISIBLE);
		tvDelete.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.msg_frgment_listView);
		mListView.setOnItemClickListener(this);

		noMsgListLayout = (LinearLayout) findViewById(R.id.noMsgListLayout);
		noMsgListText = (TextView) findViewById(R.id.noMsgListText);

		layoutDelete = (RelativeLayout) findViewById(R.id.msg_frgment_layoutDelete);
		layoutDelete.setOnClickListener(this);

		// lsmsg is still empty here, so the screen starts on the empty-state layout until data
		// arrives.
		updateActivity();

	}

	/**
	 * 获取订单消息列表
	 */
	private void getDriversMessageList() {
		// A new dialog is created and stored on every call. The handler dismisses it in cases 1,
		// 201, 202 and 404.
		hintDialog = CustomDialog.CreateDialog(MyMessageActivity.this, "数据加载中.....");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("userId", user.getTableId()));
				params.add(new BasicNameValuePair("likeMessageType", "4"));
				// messageState is sent as an empty value.
				params.add(new BasicNameValuePair("messageState", ""));
				System.out.println("提交的参数为：" + params.toString());
				String getDriversMessageListUrl = "http://www.driving-school.example:8888/drivers-app-main/driversApp/driversMessage/initList.do";
				String jsonStr = postData(getDriversMessageListUrl, params, handler);
				System.out.println("返回信息：" + jsonStr);
				// Any non-empty reply goes to case 1 as raw JSON, and the handler decides by its
				// stateCode.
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
			};
		}.start();
	}

	/**
	 * 删除
	 */
	private void deleteMsg() {
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				StringBuffer sb = new StringBuffer();
				sb.delete(0, sb.length());
				// Builds a comma-separated id list. For example, ids 7 and 9 give "7,9,", and the
				// step below trims this to "7,9".
				for (int i = 0; i < del_msgs.size(); i++) {
					BaseSysMessage msg = del_msgs.get(i);
					sb.append(msg.getMessageId());
					sb.append(",");
				}
				String messageIds = sb.toString();
				// Strips the trailing comma left by the loop.
				if (messageIds.lastIndexOf(",") == messageIds.length() - 1) {
					messageIds = messageIds.substring(0, messageIds.length() - 1);
				}
				params.add(new BasicNameValuePair("messageIds", messageIds));
				System.out.println("提交的参数为：" + params.toString());
				String postSysDeleteMessageUrl = "http://www.driving-school.example:8888/drivers-app-main/driversApp/driversMessage/deleteMessage.do";
				String jsonStr = postData(postSysDeleteMessageUrl, params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Chooses between the list and the empty-state layout by the size of lsmsg. The bottom delete
	 * bar is left to refreshActivity.
	 */
	private void updateActivity() {
		if (lsmsg.size() > 0) {
			tvDelete.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			noMsgListLayout.setVisibility(View.GONE);
		} else {
			tvDelete.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			noMsgListLayout.setVisibility(View.VISIBLE);
			noMsgListText.setText("暂无消息记录");
		}
	}

	/**
	 * 为listView加载数据
	 */
	private void msgListData(String resObjectStr) {
		lsmsg.clear();
		Gson gjson = GsonUtils.getGson();
		// Gson returns a new list, so the clear above only empties the old one, which the current
		// adapter still holds.
		lsmsg = gjson.fromJson(resObjectStr, new TypeToken<List<BaseSysMessage>>() {
		}.getType());
		updateActivity();
		binderAdapter();
	}

	/**
	 * 适配数据
	 */
	private void binderAdapter() {
		// A new adapter is made each time so that it sees the current lsmsg and d_state. It also
		// re-enables reloading on later resumes.
		onResume = true;
		mAdapter = new MainMessageAdapter(MyMessageActivity.this, lsmsg, d_state);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String m_jsonStr = (String) msg.obj;
				try {
					// "resError" and "noRes" only refresh the list and empty-state views. "ok"
					// carries the message list as a JSON string under resObject. On a
					// JSONException the list is left unchanged, but the dialog below is still
					// dismissed.
					JSONObject job = new JSONObject(m_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						updateActivity();
					} else if (code.equals("noRes")) {
						updateActivity();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						msgListData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hintDialog.dismiss();
				break;
			// On "ok" the deleted messages are dropped locally without refetching. In every case
			// selection mode is left and the screen redrawn. del_msgs is not cleared here; the
			// next header tap clears it.
			case 2:
				String del_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(del_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
					} else if (code.equals("ok")) {
						lsmsg.removeAll(del_msgs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				d_state = false;
				refreshActivity();
				break;
			// This class's threads send only 1, 2 and 404. The handler is also passed to postData.
			case 201:
				hintDialog.dismiss();
				Toast.makeText(MyMessageActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				hintDialog.dismiss();
				Toast.makeText(MyMessageActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(MyMessageActivity.this, "服务器异常...", Toast.LENGTH_LONG * 6).show();
				hintDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * In selection mode the header shows the cancel text and the bottom delete bar appears.
	 * Otherwise the header shows the delete text and is hidden when the list is empty. Both
	 * branches end in binderAdapter so the rows redraw for the current d_state.
	 */
	private void refreshActivity() {
		// 刷新当前界面
		if (d_state == true) {
			tvDelete.setText("取消");
			layoutDelete.setVisibility(View.VISIBLE);
		} else {
			if (lsmsg.size() > 0) {
				tvDelete.setText("删除");
				tvDelete.setVisibility(View.VISIBLE);;
				layoutDelete.setVisibility(View.GONE);
			} else {
				tvDelete.setText("删除");
				tvDelete.setVisibility(View.GONE);;
				layoutDelete.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				noMsgListLayout.setVisibility(View.VISIBLE);
				noMsgListText.setText("暂无消息记录");
			}
		}
		binderAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:// 返回
			finish();
			break;

		case R.id.header_delete:
			// The toggle depends on the current label: "删除" enters selection mode and "取消" leaves
			// it. Clearing del_msgs first keeps an earlier round's picks out of the next delete.
			del_msgs.clear();
			String deleteText = tvDelete.getText().toString().trim();
			if (deleteText.equals("删除")) {
				d_state = true;
			} else if (deleteText.equals("取消")) {
				d_state = false;
			}
			refreshActivity();
			break;
		case R.id.msg_frgment_layoutDelete:
			// Collects every row whose isChoosed flag is set. If none is chosen, the request is
			// skipped and a hint is shown instead.
			for (int i = 0; i < lsmsg.size(); i++) {
				BaseSysMessage msg = lsmsg.get(i);
				if (msg.isChoosed()) {
					del_msgs.add(msg);
				}
			}
			if (del_msgs.size() > 0) {
				deleteMsg();
			} else {
				Toast.makeText(MyMessageActivity.this, "请先选中要删除的消息！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes lsmsg directly, which lines up because the adapter is built on the same
		// list and no header rows are added here.
		BaseSysMessage msg = lsmsg.get(position);
		Intent in = new Intent();
		in.setClass(MyMessageActivity.this, MessageDetailsActivity.class);
		// The whole message object is passed in the intent under "Msg", so BaseSysMessage must be
		// Serializable or Parcelable for this call to compile.
		in.putExtra("Msg", msg);
		startActivity(in);
	}
}
