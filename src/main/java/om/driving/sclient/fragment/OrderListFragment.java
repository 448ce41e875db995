/*
 * Shows one student's driving-lesson bookings, filtered by the state passed in the fragment
 * arguments. Network requests run on plain threads and report back through handler, keyed by
 * msg.what: 1 for the list, 2 for delete, 3 for cancel, 4 for a state update, 0 for a countdown
 * tick and 404 for an empty reply. The handler reads the JSON stateCode and then either rebuilds
 * the list or shows a toast. Button taps in the adapter come back through OperationOrder, which
 * stores the tapped booking in order for the request threads to read. For state "2", a
 * CountDownThread ticks once a minute to refresh each booking's countdown.
 */
package om.driving.sclient.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.OrderCommentActivity;
import com.solrino.sclient.activity.OrderPayActivity;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.adapter.OrderFragmentAdapter;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.DateTimeUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理Fragment
 */
public class OrderListFragment extends BaseFragment implements OrderFragmentAdapter.OnOperationOrder {
	/** 订单状态  */
	private String orderState;
	/**
	 * First visible row, written by the scroll listener and passed to setSelection in
	 * binderAdapter, so rebuilding the adapter keeps the scroll position.
	 */
	private int listItemIndex;
	private OrderFragmentAdapter mAdapter;
	
	/**
	 * Result of the last getState call; true only when the saved login count is above zero.
	 */
	private boolean doLoginState;
	/**
	 * Set once the views exist; lazyLoad returns early until it is true, and also while the
	 * inherited isVisible is false or mHasLoadedOnce is true.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private int mCurIndex = -1;
	private UserBean user;
	/**
	 * Static, and reassigned on every getState call.
	 */
	private static SharedPreferences sp;
	/**
	 * Cleared at the end of onCreateView so the resume that follows creation does not fetch a
	 * second time. binderAdapter sets it again, so later resumes (for example, after returning
	 * from the pay screen) refetch the list.
	 */
	private boolean onResume = true;
	/**
	 * Booking the user last tapped; the delete, cancel and state-update threads read its
	 * bespeakId, and a successful delete removes it from lsorder.
	 */
	private DriversStudentBespeak order;
	
	/**
	 * Replaced by a new list from Gson on each successful fetch, not filled in place.
	 */
	private List<DriversStudentBespeak> lsorder = new ArrayList<>();
	private ListView mListView;
	private String systemTime;
	/**
	 * Stop flag read by CountDownThread; set by onDestroyView or when every booking has ended, and
	 * cleared again by setCountDownStr.
	 */
	private boolean isExit = false;
	/**
	 * Only the thread stored here keeps looping; a replaced thread exits at its next loop check.
	 */
	private CountDownThread countDownThread;
	
	public OrderListFragment() {
	}
	
	/**
	 * Keeps the state in the arguments Bundle, which Android restores when it recreates the
	 * fragment through the no-argument constructor.
	 */
	public OrderListFragment(String orderState) {
		Bundle bundle = new Bundle();
		bundle.putString("orderState", orderState);
		setArguments(bundle);
	}
	
	private static final String FRAGMENT_INDEX = "1";
	
	@Override  
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_fragment_view, null, false);
		// Needs the arguments set by the one-argument constructor; getArguments() is null
		// otherwise.
		orderState = getArguments().getString("orderState");
		
		// initView calls updateActivity, which needs the login state. isPrepared must be set
		// before lazyLoad, or lazyLoad returns at once.
		initData();
		initView(view);
		isPrepared = true;
		lazyLoad();
		
		// The view was inflated with no parent, so this only matters if something attached it in
		// between.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null) {
			parent.removeView(view);
		}
		
		onResume = false;
		
		return view;  
	}  
	
	@Override
	public void onResume() {
		super.onResume();
		// Skipped on the resume right after creation, when lazyLoad already started a fetch.
		if(onResume) {
			getOrderListData();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown thread sees this only after its current sleep, so it can run up to a
		// minute longer.
		isExit = true;//结束倒计时线程
	}
	
	/**
	 * 懒加载
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		
		// When logged out, no request is made, and the placeholder already shows the login prompt.
		if(getState()) {
			getOrderListData();
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		if(getState()) {
			try {
				user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", getActivity()));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化组件
	 * @param view
	 */
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.order_fragment_view_listView);
		System.out.println("listView的首个可见项为：" + listItemIndex);
		
		//保存滚动条的位置
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Keyed by adapter position; holds the height and top offset each row had when it was
			// last the first visible row.
			private SparseArray recordSp = new SparseArray(0);
			private int mCurrentfirstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mCurrentfirstVisibleItem = firstVisibleItem;
				View firstView = view.getChildAt(0);
				if (null != firstView) {
					ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
					if (null == itemRecord) {
						itemRecord = new ItemRecod();
					}
					itemRecord.height = firstView.getHeight();
					itemRecord.top = firstView.getTop();
					recordSp.append(firstVisibleItem, itemRecord);
				}
				// Saved on every scroll event so the next binderAdapter call can restore it.
				listItemIndex = firstVisibleItem;
				Log.e("滚动距离：", ""+getScrollY());
			}

			// Sums the recorded heights of rows above the first visible one and subtracts that
			// row's top. For example, with rows 0 and 1 at heights 100 and 120, and row 2 first
			// visible at top -30, the result is 220 - (-30) = 250. Rows never recorded add 0.
			private int getScrollY() {
				int height = 0;
				for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
					ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
					if (null != itemRecod) {
						height += itemRecod.height;
					}
				}
				ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
				if (null == itemRecod) {
					itemRecod = new ItemRecod();
				}
				return height - itemRecod.top;
			}

			class ItemRecod {
				int height = 0;
				int top = 0;
			}

		});
		
		noOrderListLayout = (LinearLayout) view.findViewById(R.id.noOrderListLayout);
		noOrderListText = (TextView) view.findViewById(R.id.noOrderListText);
		updateActivity();
	}
	
	private TextView noOrderListText;
	private LinearLayout noOrderListLayout;
	
	/**
	 * Logged out shows the login prompt. Logged in with an empty list shows the no-records text.
	 * Otherwise the list is shown.
	 */
	private void updateActivity() {
		if(getState()) {
			if(lsorder.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				noOrderListLayout.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.GONE);
				noOrderListLayout.setVisibility(View.VISIBLE);
				noOrderListText.setText("暂无订单记录");
			}
		} else {
			mListView.setVisibility(View.GONE);
			noOrderListLayout.setVisibility(View.VISIBLE);
			noOrderListText.setText("请先登录...");
		}
	}
	
	/**
	 * Logged in means the "count" entry in the "userInfo" preferences is above 0. In that case the
	 * saved UserBean is also reloaded into user.
	 */
	private boolean getState() {
		sp = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(sp != null) {
			if(sp.getInt("count", 0) > 0) {
				doLoginState = true;
				
				try {
					user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", getContext()));
					Log.e("当前登录的用户名为：", user.getUserName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				doLoginState = false;
			}
		} else {
			doLoginState = false;
		}
		
		return doLoginState;
	}
	
	/**
	 * Needs user to be loaded, since studentId comes from it. State "4" asks for 3, 4 and 5, "1_0"
	 * asks for 1_0, 2_0 and 2_1, and any other state is sent as is.
	 */
	private void getOrderListData() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("studentId", user.getTableId()));
				
				if(orderState.equals("4")) {
					params.add(new BasicNameValuePair("bespeakState", "3,4,5"));
				} else if(orderState.equals("1_0")) {
					params.add(new BasicNameValuePair("bespeakState", "1_0,2_0,2_1"));
				} else {
					params.add(new BasicNameValuePair("bespeakState", orderState));
				}
				
				String jsonStr = postData("http://www.server.example:8888/drivers-app-main/driversApp/driversStudentBespeak/initBespeakList.do", params, handler);
				
				// A non-empty reply goes to case 1. For null or "", the second test is true in
				// both cases ("" equals neither "201" nor "202"), so an empty reply always posts
				// 404.
				if(jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Deletes the booking held in order; the reply is handled in case 2.
	 */
	private void ajaxDeleteOrder() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("bespeakId", order.getBespeakId()));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.server.example:8888/drivers-app-main/driversApp/driversStudentBespeak/ajaxDeleteBespeak.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if(jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Asks the server to cancel the booking held in order; the reply goes to case 3, which can
	 * refuse for timing reasons.
	 */
	private void ajaxCancelOrder() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("bespeakId", order.getBespeakId()));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.server.example:8888/drivers-app-main/driversApp/driversStudentBespeak/ajaxCancelBespeak.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if(jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Sends the new state for the booking in order: OperationOrder passes 3 to start a lesson and
	 * 4 to finish it. The reply is handled in case 4.
	 */
	private void comeOnDriving(final int bespeakState) {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("bespeakId", order.getBespeakId()));
				params.add(new BasicNameValuePair("bespeakState", String.valueOf(bespeakState)));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.server.example:8888/drivers-app-main/driversApp/driversStudentBespeak/updateStateIng.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if(jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created the fragment.
	 */
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// the reply may come after the fragment has left its activity
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// For each booking, builds start and end stamps as "yyyy-MM-dd HH:mm:ss" from its date
			// plus its begin and end times with ":00" added, so "08:30" becomes "08:30:00".
			// getRemainTime then gives the countdown text, and "2" counts as ended.
			case 0: {
				int orderEndCount = 0;
				for(int i = 0 ; i < lsorder.size(); i ++ ) {
					DriversStudentBespeak order = lsorder.get(i);
					Date d_date = order.getTimeDate();
					String d_dateStr = new SimpleDateFormat("yyyy-MM-dd").format(d_date);
					String dateStr = "";
					if(d_dateStr != null) {
						dateStr = d_dateStr;
					}
					
					String t_time = order.getTimeBeginTime();
					String startTime = dateStr + " " + t_time + ":00";
					
					String e_time = order.getTimeEndTime();
					String endTime = dateStr + " " + e_time + ":00";
					
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					systemTime = df.format(new Date());
					
					String countDownStr = DateTimeUtil.getRemainTime(systemTime, startTime, endTime);
					order.setCountDown(countDownStr);
					if(countDownStr.equals("2")) {
						orderEndCount ++;
					}
				}
				
				// Stops the ticking once every booking reports "2"; an empty list also matches,
				// since 0 == 0.
				if(orderEndCount == lsorder.size()) {
					isExit = true;
				}
				
				systemTime = DateTimeUtil.getDateAddOneSecond(systemTime);
				binderAdapter();
				break;
			}
			
			// resError and noRes both empty the list and show the placeholder. If the JSON fails
			// to parse, the current list stays as it is.
			case 1: {
				String c_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(c_jsonStr);
					String code = job.getString("stateCode");
					if(code.equals("resError")) {
						lsorder.clear();
						binderAdapter();
						updateActivity();
					} else if (code.equals("noRes")) {
						lsorder.clear();
						binderAdapter();
						updateActivity();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						orderListData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break; 
			}
			
			case 2: {
				String delete_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(delete_jsonStr);
					String code = job.getString("stateCode");
					if(code.equals("resError")) {
						Toast.makeText(getActivity(), "取消订单失败...", Toast.LENGTH_LONG).show();
					} else if (code.equals("ok")) {
						// The local remove is followed by a full refetch, which replaces lsorder
						// anyway.
						lsorder.remove(order);
						getOrderListData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break; 
			}
			
			case 3: {
				String cancel_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(cancel_jsonStr);
					String code = job.getString("stateCode");
					if(code.equals("resError")) {
						Toast.makeText(getActivity(), "申请退单失败...", Toast.LENGTH_LONG).show();
					} else if (code.equals("timeOut1")) {
						Toast.makeText(getActivity(), "约车时间已过，不能进行退单操作！", Toast.LENGTH_LONG).show();
					} else if (code.equals("timeOut2")) {
						Toast.makeText(getActivity(), "距离上课时间不足1天，不能进行退单操作！", Toast.LENGTH_LONG).show();
					} else if (code.equals("ok")) {
						getOrderListData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break; 
			}
			
			case 4: {
				String update_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(update_jsonStr);
					String code = job.getString("stateCode");
					if(code.equals("updsteError")) {
						Toast.makeText(getActivity(), "数据异常，请稍后再试！", Toast.LENGTH_LONG).show();
					} else if(code.equals("notError")) {
						Toast.makeText(getActivity(), "无权限修改！", Toast.LENGTH_LONG).show();
					} else if(code.equals("methedError")) {
						Toast.makeText(getActivity(), "数据异常，请稍后再试！", Toast.LENGTH_LONG).show();
					} else if (code.equals("ok")) {
						getOrderListData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break; 
			}
			
			case 201: {
				Toast.makeText(getContext(), "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			}
			
			case 202: {
				Toast.makeText(getContext(), "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			}	
			
			case 404: {
				Toast.makeText(getContext(), "服务器异常...", 6).show();
				break;
			}	
			}
		};
	};
	
	@SuppressWarnings("serial")
	private void orderListData(String resObjectStr) {
		lsorder.clear();
		Gson gjson=GsonUtils.getGson();
		lsorder = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentBespeak>>(){}.getType());
		
		for(int i = 0 ; i < lsorder.size(); i ++) {
			DriversStudentBespeak dateOb = lsorder.get(i);
			Date date = dateOb.getTimeDate();
			String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(date);
			String strMD = new SimpleDateFormat("MM-dd").format(date);
			Log.e("转换的日期格式1：", strYMD);
			Log.e("转换的日期格式2：", strMD);
			dateOb.setDateYMD(strYMD);
			dateOb.setDateMD(strMD);
		}
		
		updateActivity();
		
		if(orderState.equals("2")) {
			setCountDownStr();
		} else {
			binderAdapter();
		}
	}
	
	private void setCountDownStr() {
		// Clearing isExit first lets the new thread run even after an earlier stop. The previous
		// thread ends because countDownThread no longer refers to it.
		isExit = false;
		
		countDownThread = new CountDownThread();
		countDownThread.start();
	}
	
	/**
	 * A new adapter is created on every call, so the callback must be registered again each time.
	 * Sets onResume so later resumes refetch.
	 */
	private void binderAdapter() {
		onResume = true;
		mAdapter = new OrderFragmentAdapter(this.getContext(), orderState, lsorder);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnOperationOrder(this);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(listItemIndex);
	}
	
	/**
	 * Option 1 confirms a delete and option 2 a cancel request. The dialog cannot be dismissed
	 * with Back, so only its two buttons close it.
	 */
	private void showPromptDialog(final int option) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		if(option == 1) {
			tvMsg.setText("是否确认取消订单！");
		} else if (option == 2) {
			tvMsg.setText("是否确认申请退单操作！");
		}
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确定");
		
		final Dialog mDialog = new Dialog(getContext(), R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params =	mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);
		
		//ok
		btOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(option == 1) {
					ajaxDeleteOrder();
				} else if (option == 2) {
					ajaxCancelOrder();
				}
			}
		});
		
		//cancel
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	private class CountDownThread extends Thread{
		@Override
		public void run() {
			while(!isExit && countDownThread == this) {
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
				try {
					// The first tick is posted before the first sleep, so countdowns show at once
					// and then refresh every 60 seconds.
					Thread.sleep(60 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			System.out.println("结束");
		}
	}
	
	@Override
	public void OperationOrder(View view, int position) {
		if(Utils.isFastClick()) {
			return;
		} else {
			order = null;
			order = lsorder.get(position);
			
			Button but = (Button) view;
			String butText = but.getText().toString().trim();
			
			if(butText.equals("去付款")) {
				List<DriversStudentBespeak> payOrders = new ArrayList<DriversStudentBespeak>();
				payOrders.clear();
				payOrders.add(order);
				try {
					Intent in = new Intent();
					in.setClass(getActivity(), OrderPayActivity.class);
					// The pay screen receives a serialized one-item list plus the caller name
					// "OrderListFragment".
					String orderTimeStr = MySerialize.serialize(payOrders);
					in.putExtra("orderTime", orderTimeStr);
					in.putExtra("activityName", "OrderListFragment");
					startActivity(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (butText.equals("取消订单")) {
				showPromptDialog(1);
			} else if (butText.equals("开始学车")) {
				comeOnDriving(3);
			} else if (butText.equals("完成学车")) {
				comeOnDriving(4);
			} else if (butText.equals("申请退单")) {
				showPromptDialog(2);
			} else if (butText.equals("评价")) {
				Intent in = new Intent();
				in.setClass(getActivity(), OrderCommentActivity.class);
				in.putExtra("order", order);
				startActivity(in);
			} 
		}
	}
}
