/*
 * Fetches the list of payable fee items from the server, shows one tappable row per item, and on a
 * tap posts that item to create a payment trade and opens the payment screen with the reply. Both
 * requests run on background threads through postData, which returns a string, and each thread
 * hands a non-empty reply to the handler as message 1 (list) or 2 (trade). The handler parses the
 * stateCode JSON on the main thread. The items are held in lsdtp, which payListData replaces and
 * which updateActivity and bundleView read.
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversSchoolPrice;
import com.solrino.sclient.bean.DriversStudentPayTrade;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.DecimalUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费费用项目
 */
public class PayTypeListActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView imgBack;
	private TextView tvTitle,tvRecord;
	private LayoutInflater layoutInflater;
	private LinearLayout payListLayout1,payListLayout2,noMsgListLayout;
	private TextView noMsgListText;
	private Dialog hintDialog;
	private UserBean user;
	/**
	 * Fee items from the last successful list reply; payListData replaces the whole list rather
	 * than merging into it.
	 */
	private List<DriversSchoolPrice> lsdtp=new ArrayList<DriversSchoolPrice>();
	/**
	 * Starts true and is set false at the end of onCreate, so the onResume that follows creation
	 * does not send a second list request; the handler sets it true again after it handles a list
	 * reply.
	 */
	private boolean onResume=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_list_activity);
		layoutInflater=LayoutInflater.from(PayTypeListActivity.this);
		// Runs before initView and the first fetch; on either exception the stack trace is printed
		// and user stays null.
		initData();
		initView();
		getPayTypeList();
		onResume=false;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(onResume)
		{
			getPayTypeList();
		}
	}
	
	private void initData()
	{
		try
		{
			user=(UserBean) MySerialize.deSerialization(MySerialize.getObject("User", PayTypeListActivity.this));
		} 
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void initView()
	{
		imgBack=(ImageView) findViewById(R.id.header_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.header_title);
		tvTitle.setText("缴费项目");
		// The header's delete view is relabelled and reused as the link to the payment records
		// screen.
		tvRecord=(TextView) findViewById(R.id.header_delete);
		tvRecord.setText("缴费记录");
		tvRecord.setOnClickListener(this);
		tvRecord.setVisibility(View.VISIBLE);
		payListLayout1=(LinearLayout) findViewById(R.id.pay_list_activity_payListLayout1);
		payListLayout2=(LinearLayout) findViewById(R.id.pay_list_activity_payListLayout2);
		noMsgListLayout=(LinearLayout) findViewById(R.id.noMsgListLayout);
		noMsgListText=(TextView) findViewById(R.id.noMsgListText);
	}
	
	/**
	 * 获取缴费项目列表
	 */
	private void getPayTypeList()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// The list request sends no parameters.
				List<NameValuePair> params=new LinkedList<NameValuePair>();
				Log.e("获取缴费项目列表提交参数：", params.toString());
				String jsonStr = postData("http://server.example:8888/drivers-app-main/driversApp/driversStudentPayTrade/getPayPriceList.do",params,handler);
				Log.e("获取缴费项目列表返回信息：", jsonStr);
				// Only a non-empty reply is forwarded as message 1, carrying the raw JSON string.
				if(jsonStr!=null&&!jsonStr.equals(""))
				{
					Message msg=new Message();
					msg.what=1;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
				}
				else
				{
					if(!jsonStr.equals("201")&&!jsonStr.equals("202"))
					{
						Message msg=new Message();
						msg.what=404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 提交缴费到服务器
	 * @param payTypeBean
	 */
	private void getPayTypeDeail(final DriversSchoolPrice payTypeBean)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				List<NameValuePair> params=new LinkedList<NameValuePair>();
				// Sends the tapped item's fields; orderType is already "1" here, because
				// bundleView sets it on every item before any row can be tapped.
				params.add(new BasicNameValuePair("licenseType", payTypeBean.getLicenseType()));
				params.add(new BasicNameValuePair("price", String.valueOf(payTypeBean.getCostPay())));
				params.add(new BasicNameValuePair("orderType", payTypeBean.getOrderType()));
				params.add(new BasicNameValuePair("carType", payTypeBean.getCarType()));
				params.add(new BasicNameValuePair("carName", payTypeBean.getCarName()));
				params.add(new BasicNameValuePair("courseType", payTypeBean.getCourseType()));
				Log.e("提交缴费到服务时提交参数：", params.toString());
				String jsonStr = postData("http://server.example:8888/drivers-app-main/driversApp/driversStudentPayTrade/saveStudentPay.do",params,handler);
				Log.e("提交缴费到服务时返回信息：", jsonStr);
				// A non-empty reply is forwarded as message 2 with the raw JSON of the created
				// trade.
				if(jsonStr!=null&&!jsonStr.equals(""))
				{
					Message msg=new Message();
					msg.what=2;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
				}
				else
				{
					if(jsonStr.equals("201")&&jsonStr.equals("202"))
					{
						Message msg=new Message();
						msg.what=404;
						handler.sendMessage(msg);
					}
					else
					{
						Message msg=new Message();
						msg.what=404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	

	private void payListData(String resObjectStr)
	{
		// Clears the old list and then replaces it with the list Gson parses from the resObject
		// JSON array.
		lsdtp.clear();
		Gson gjson=GsonUtils.getGson();
		lsdtp=gjson.fromJson(resObjectStr, new TypeToken<List<DriversSchoolPrice>>(){}.getType());
		// The empty-state toggle runs first and the rows are rebuilt after it, both from the new
		// list.
		updateActivity();
		bundleView();
	}
	
	/**
	 * 进入缴费详情
	 * @param resObjectStr
	 */
	private void payTypeDeails(String resObjectStr)
	{
		Gson gjson=GsonUtils.getGson();
		// The parsed trade is passed to PayTypeToPayActivity under the extra key "stuPayTrade".
		DriversStudentPayTrade stuPayTrade=gjson.fromJson(resObjectStr,DriversStudentPayTrade.class);
		Intent in=new Intent();
		in.setClass(PayTypeListActivity.this, PayTypeToPayActivity.class);
		in.putExtra("stuPayTrade", stuPayTrade);
		startActivity(in);
	}
	
	private void updateActivity()
	{
		// Only the "no items" panel is toggled here; the rows themselves are built in bundleView.
		if(lsdtp.size()>0)
		{
			noMsgListLayout.setVisibility(View.GONE);
		}
		else
		{
			noMsgListLayout.setVisibility(View.VISIBLE);
			noMsgListText.setText("暂无缴费项目");
		}
	}
	
	/**
	 * 绑定列表视图
	 */
	private void bundleView()
	{
		// Rows are rebuilt only when there are items; an empty list leaves payListLayout1
		// untouched, and payListLayout2 is never filled here.
		if(lsdtp.size()>0)
		{
			payListLayout1.removeAllViews();
			for(int i=0;i<lsdtp.size();i++)
			{
				//默认订单类型为1
				lsdtp.get(i).setOrderType("1");
				// A final per-iteration reference, so each row's click listener submits its own
				// item rather than the last one in the loop.
				final DriversSchoolPrice payTypeBean=lsdtp.get(i);
				View v=layoutInflater.inflate(R.layout.pay_list_activity_item, null);
				RelativeLayout layout=(RelativeLayout) v.findViewById(R.id.pay_list_activity_item_payLayout);
				TextView tvPayType=(TextView) v.findViewById(R.id.pay_list_activity_item_payType);
				TextView tvPayPrice=(TextView) v.findViewById(R.id.pay_list_activity_item_payPrice);
				layout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						//进入缴费详情
						getPayTypeDeail(payTypeBean);
					}
				});
				String payTypeStr=payTypeBean.getLicenseType();
				// Null or empty values become "". For example, licenseType "C1" and carName "A"
				// give "C1(A)", which is placed into the pay_type_name format; a missing carName
				// adds nothing.
				payTypeStr=payTypeStr!=null&&!payTypeStr.equals("")?payTypeStr:"";
				//缴费项目关联车型
				String carNameStr=payTypeBean.getCarName();
				carNameStr=carNameStr!=null&&!carNameStr.equals("")?("("+carNameStr+")"):"";
				tvPayType.setText(String.format(getResources().getString(R.string.pay_type_name), payTypeStr+carNameStr));
				Double payPriceDou=payTypeBean.getCostPay();
				double payPrice=0;
				// A null price is shown as 0, so the row still renders.
				payPrice=payPriceDou!=null?payPriceDou:0;
				tvPayPrice.setText("￥"+DecimalUtil.doubletoString(payPrice));
				payListLayout1.addView(v);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// The back arrow just closes this screen.
			case R.id.header_back:
				this.finish();
				break;
			case R.id.header_delete:
				Intent in=new Intent();
				//默认缴费记录类型为1
				String orderType="1";
				in.setClass(PayTypeListActivity.this, PayRecordListActivity.class);
				// Opens the payment records screen with order type "1", matching the orderType
				// that bundleView sets on every item.
				in.putExtra("orderType", orderType);
				in.setClass(PayTypeListActivity.this, PayRecordListActivity.class);
				startActivity(in);
				break;
		}
	}
	
	/**
	 * Created while the activity is constructed, so it runs handleMessage on the main thread and
	 * can safely update views and show toasts.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1:
					String m_jsonStr=(String) msg.obj;
					try
					{
						JSONObject job=new JSONObject(m_jsonStr);
						String code=job.getString("stateCode");
						// "resError" and "noRes" only refresh the empty-state panel against the
						// current list; only "ok" reads resObject and rebuilds the list.
						if(code.equals("resError"))
						{
							updateActivity();
						}
						else if(code.equals("noRes"))
						{
							updateActivity();
						}
						else if(code.equals("ok"))
						{
							updateActivity();
							//有数据返回（缴费项目列表）
							String resObjectStr=job.getString("resObject");
							payListData(resObjectStr);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Set regardless of the stateCode or a parse failure, so the next onResume
					// always fetches again once a reply has been handled.
					onResume=true;
					break;
				case 2:
					String p_jsonStr=(String) msg.obj;
					try
					{
						JSONObject job=new JSONObject(p_jsonStr);
						String code=job.getString("stateCode");
						// Only "resError" gives feedback; any other code besides "ok" is ignored
						// silently.
						if(code.equals("resError"))
						{
							Toast.makeText(PayTypeListActivity.this, "缴费请求失败", 
									Toast.LENGTH_LONG).show();
						}
						else if(code.equals("ok"))
						{
							String resObjectStr=job.getString("resObject");
							payTypeDeails(resObjectStr);
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
					break;
				// Codes 201 and 202 show network-failure toasts and 404 shows a server-error
				// toast; none of them changes the list.
				case 201:
					Toast.makeText(PayTypeListActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
					break;
				case 202:
					Toast.makeText(PayTypeListActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
					break;
				case 404:
					Toast.makeText(PayTypeListActivity.this, "服务器异常...", 6).show();
					break;
			}
		}
	};
	
}
