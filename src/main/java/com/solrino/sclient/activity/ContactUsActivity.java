/*
 * Shows the contact phone and address fetched from the server, and opens the AMap route planner
 * toward a destination fixed in code. onCreate binds the views and blanks them through updateView.
 * getServiceData then posts the request on a worker thread and hands the reply to handler, which
 * runs on the main thread; handler checks stateCode and, for "ok", passes resObject to JsonToData,
 * which fills cms and refreshes the text. The TTS controller is created and initialised after the
 * request starts and destroyed in onDestroy, and it speaks the guidance text the route page sends
 * back through the navigation callbacks.
 */
package com.solrino.sclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.CmsWebSetting;
import com.solrino.sclient.map.util.AmapTTSController;
import com.solrino.sclient.utils.GsonUtils;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener,INaviInfoCallback{

	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvPhone;
	private TextView tvAddress;
	private RelativeLayout layoutNavigation;
	/**
	 * Settings parsed from the last "ok" reply; it is null until then, so the first updateView
	 * call only blanks the fields.
	 */
	private CmsWebSetting cms;
	/**
	 * Speech controller fed by the navigation callbacks; it is initialised in onCreate before the
	 * route page can be opened and destroyed in onDestroy.
	 */
	private AmapTTSController amapTTSController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_activity);
		initView();
		getServiceData();
		amapTTSController = AmapTTSController.getInstance(getContext());
		amapTTSController.init();
	}
	
	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		amapTTSController.destroy();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		imgBack = (ImageView)findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView)findViewById(R.id.header_title);
		tvTitle.setText("联系我们");
		tvPhone = (TextView)findViewById(R.id.contact_us_phone);
		tvAddress = (TextView)findViewById(R.id.contact_us_address);
		layoutNavigation = (RelativeLayout)findViewById(R.id.contact_us_layoutNavigation);
		layoutNavigation.setOnClickListener(this);
		// cms is still null here, so this call only clears both text views until the server reply
		// arrives.
		updateView(cms);
	}
	
	/**
	 * 更新视图
	 */
	private void updateView(CmsWebSetting cms){
		// Both fields are cleared first, so a null or blank value from the server leaves them
		// empty instead of showing earlier text.
		tvPhone.setText("");
		tvAddress.setText("");
		if(cms!=null){
			String phoneStr = cms.getWebPhone();
			if(phoneStr!=null&&!phoneStr.equals("")){
				tvPhone.setText(phoneStr);
			}
			String addressStr = cms.getWebAddres();
			if(addressStr!=null&&!addressStr.equals("")){
				tvAddress.setText(addressStr);
			}
		}
	}
	
	/**
	 * 请求联系我们服务端
	 */
	private void getServiceData(){
			// The request runs off the main thread, and results reach the views only through
			// handler messages.
			new Thread(){
				@Override
				public void run(){
					//封装请求参数
					List<NameValuePair> params = new LinkedList<NameValuePair>();
					System.out.println("联系我们提交的参数为："+params.toString());
					//post请求并返回数据
					String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/news/appWeb/getSetting.do", params,handler);
					System.out.println("联系我们返回信息："+jsonStr);
					// A non-empty reply is sent as what=1 for parsing; an empty reply ends up as
					// what=404, the server error toast.
					if(jsonStr!=null&&!jsonStr.equals("")){
						Message msg = new Message();
						msg.what=1;
						msg.obj=jsonStr;
						handler.sendMessage(msg);
					}else{
						if(jsonStr.equals("201")||jsonStr.equals("202")){
							
						}else{
							Message msg = new Message();
							msg.what=404;
							handler.sendMessage(msg);
						}
					}
				}
			}.start();
	}
	
	/**
	 * 获取json框架，解析
	 * @param resObjectStr
	 */
	private void JsonToData(String resObjectStr){
		Gson gjson = GsonUtils.getGson();
		cms = gjson.fromJson(resObjectStr, CmsWebSetting.class);
		updateView(cms);
	}
	
	/**
	 * Handler处理数据
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				String jsonStr = (String)msg.obj;
				try {
					JSONObject job=new JSONObject(jsonStr);
					// A stateCode other than resError, noRes or ok is ignored; a reply without
					// stateCode, or with malformed JSON, throws JSONException, which is only
					// logged.
					String code=job.getString("stateCode");
					if(code.equals("resError")){
						Toast.makeText(ContactUsActivity.this, "查询失败！", 6).show();
					}else if(code.equals("noRes")){
						Toast.makeText(ContactUsActivity.this, "没有查询结果！", 6).show();
					}else if(code.equals("ok")){
						String resObjectStr=job.getString("resObject");
						JsonToData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// getServiceData never sends 201 or 202 itself; postData receives this handler as its
			// third argument.
			case 201:
				Toast.makeText(ContactUsActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(ContactUsActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(ContactUsActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.contact_us_layoutNavigation:
			/**
			 * 做导航跳转
			 */
			//创建终点坐标点及POI
			String mapXStr = "34.974303";
			// The destination does not come from cms: the first string becomes mapX and is passed
			// to LatLng as latitude, the second as longitude.
			String mapYStr = "111.031782";
			String addressDetailStr = "示例大道";
			
			double mapX = Double.parseDouble(mapXStr);
			double mapY = Double.parseDouble(mapYStr);
			LatLng epoint = new LatLng(mapX,mapY);
			// Only the name and the coordinates carry data; the third argument is left empty.
			Poi epoi = new Poi(addressDetailStr,epoint,"");
			//以终点构造导航参数，打开路线规划页面
			AmapNaviPage.getInstance().showRouteActivity(this,new AmapNaviParams(epoi),this);
			break;
		}
	}

	@Override
	public void onArriveDestination(boolean isArrived) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onCalculateRouteSuccess(int[] ids) {
	}

	@Override
	public void onGetNavigationText(String text) {
		// Spoken guidance text from the navigation page goes to the TTS controller; most other
		// callbacks need no action here.
		amapTTSController.onGetNavigationText(text);
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onStopSpeaking() {
		amapTTSController.stopSpeaking();
	}
}
