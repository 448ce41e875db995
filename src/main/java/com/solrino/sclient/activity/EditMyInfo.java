/*
 * Shows the learner's saved profile for editing and sends the changes to the server. The profile
 * object is read from local storage at start and copied into the form. A region is picked through
 * a chain of list dialogs (province, city, county, then street), and each list is loaded by a
 * background request whose reply reaches the main-thread handler. The shared field option records
 * which level the next reply belongs to, while each dialog keeps its own level for its clicks.
 * Saving posts the whole form and then fetches the stored record again. If the phone is unchanged,
 * the local copy is updated and the screen closes; if it changed, the saved login data is cleared
 * and the login screen opens.
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.AddressDialogAdapter;
import com.solrino.sclient.adapter.SubjectTypeSelectedDialogAdapter;
import com.solrino.sclient.application.SysApplication;
import com.solrino.sclient.bean.DriversAddress;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.SubjectType;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotro.dialog.util.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料修改界面
 */
public class EditMyInfo extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	//头部标题
	private ImageView imgBack;
	private TextView tvTitle;
	
	private RelativeLayout layoutSubject;
	private TextView tvSubject;
	private EditText etName;
	private RadioGroup radioGoup;
	private EditText etPhone;
	private RelativeLayout layoutRegion;//选择所在地区
	private TextView tvRegion;
	private RelativeLayout layoutStreet;//选择所在街道
	private TextView tvStreet;
	/**
	 * The detailed address is sent as typed, and it is the only text field the save check lets be
	 * empty.
	 */
	private EditText etAddress;
	private Button btSave;
	
	//缺省对话框
	private Dialog hintDialog;
	//选择省份对话框
	private Dialog proviceDialog;
	//选择市对话框
	private Dialog cityDialog;
	//选择县、区对话框
	private Dialog countyDialog;
	//选择街道对话框
	private Dialog areaDialog;
	
	//当前学员实体类
	private DriversStudent student;
	//初始化当前选中科目信息
	private SubjectType subjectType;
	/*
	 * 性别,初始化值 为空
	 */
	private String studentSex="";
	//初始化设置选择对话框索引
	private int option = 0;
	
	//省份码
	private String proviceCode;
	//省份名
	private String proviceName;
	//城市码
	private String cityCode;
	//城市名
	private String cityName;
	//县、区编码
	private String countyCode;
	//县、区名 
	private String countyName;
	//地址编码，街道地址编码
	private String areaCode;
	//地址名称
	private String areaName;
	
	/*省份数据集合*/
	private List<DriversAddress> lsprovice=new ArrayList<DriversAddress>();
	/*城市数据集合*/
	private List<DriversAddress> lscity = new ArrayList<DriversAddress>();
	/*区域数据集合*/
	private List<DriversAddress> lscounty = new ArrayList<DriversAddress>();
	/*街道数据集合*/
	private  List<DriversAddress> lsarea = new ArrayList<DriversAddress>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dddd);
		//把Activity添加到Application集合中
		SysApplication.getInstance().addActivity(this);
		// initData must run before initView, because updateView at the end of initView reads every
		// field from student.
		initData();
		initView();
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			// Restores the profile saved under the key "Student"; if either exception occurs, only
			// the stack trace is printed and student keeps its null start value.
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", EditMyInfo.this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		
		imgBack =(ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("个人资料");
		
		layoutSubject = (RelativeLayout) findViewById(R.id.edit_myinfo_layoutSubject);
		tvSubject=(TextView) findViewById(R.id.edit_myinfo_tvSubject);
		layoutSubject.setOnClickListener(this);
		etName=(EditText) findViewById(R.id.edit_myinfo_etName);
		radioGoup=(RadioGroup) findViewById(R.id.edit_myinfo_radioGroup);
		radioGoup.setOnCheckedChangeListener(this);
		etPhone=(EditText) findViewById(R.id.edit_myinfo_etPhone);
		layoutRegion=(RelativeLayout) findViewById(R.id.edit_myinfo_layoutProvice);
		layoutRegion.setOnClickListener(this);
		tvRegion=(TextView) findViewById(R.id.edit_myinfo_tvProvice);
		layoutStreet=(RelativeLayout) findViewById(R.id.edit_myinfo_layoutStreet);
		layoutStreet.setOnClickListener(this);
		tvStreet=(TextView) findViewById(R.id.edit_myinfo_tvStreet);
		etAddress=(EditText) findViewById(R.id.edit_myinfo_etAddress);
		btSave=(Button) findViewById(R.id.edit_myinfo_btSave);
		btSave.setOnClickListener(this);
		
		//显示页面
		updateView();
		
	}

	/**
	 * 显示以前填写用过学员信息
	 */
	private void updateView() {
		
		// Maps the stored course code to a label and a preset subjectType. Codes "1", "2" and "3"
		// are known; any other or empty value leaves the label blank and subjectType null, so
		// saving is refused until a subject is picked.
		String courseType_str=student.getCourseType();
		String courseType="";
		
		if(null==courseType_str || courseType_str.equals("")){
			
		}else{
			if(courseType_str.equals("1")){
				courseType="科目一";
				
				subjectType = new SubjectType();
				subjectType.setTypeNum("1");
				subjectType.setTypeName("科目一");
				
			}else if(courseType_str.equals("2")){
				
				courseType="科目二";
				
				subjectType = new SubjectType();
				subjectType.setTypeNum("2");
				subjectType.setTypeName("科目二");
				
			}else if(courseType_str.equals("3")){
			
				courseType="科目三";
				
				subjectType = new SubjectType();
				subjectType.setTypeNum("3");
				subjectType.setTypeName("科目三");
				
			}
			
		}
		
		tvSubject.setText(courseType);
		
		String name_str=student.getStudentName();
		String name="";
		if(null==name_str || name_str.equals("")){
			
		}else{
			name=name_str;
		}
		etName.setText(name);
		
		// An empty gender defaults to the first button and "1". A value other than "1" or "2"
		// leaves the group as it is and studentSex at its empty start value.
		String sex_str=student.getStudentSex();
		
		if(null==sex_str || sex_str.equals("")){
			radioGoup.check(R.id.edit_myinfo_radioButton1);
			studentSex="1";
		}else{
			if(sex_str.equals("1")){
				radioGoup.check(R.id.edit_myinfo_radioButton1);
				studentSex="1";
			}else if(sex_str.equals("2")){
				
				radioGoup.check(R.id.edit_myinfo_radioButton2);
				studentSex="2";
			}
		}
		
		String phone_str=student.getStudentPhone();
		String phone="";
		if(null==phone_str || phone_str.equals("")){
			
		}else{
			phone=phone_str;
		}
		etPhone.setText(phone);
		
		String provice_str=student.getProviceName();
		String city_str=student.getCiteName();
		String county_str=student.getCountyName();
		String address="";
		
		// Region codes and names are taken over only when the province, city and county names are
		// all present, and option then becomes 4, the street level. For example, names "A", "B"
		// and "C" show as "ABC" with no separator. If any name is missing, the codes stay null and
		// the street row asks for a region first.
		if(null==provice_str || provice_str.equals("")){
			
		}else{
			if(null==city_str || city_str.equals("")){
				
			}else{
				if(null==county_str || county_str.equals("")){
					
				}else{
					proviceCode=student.getProviceCode();
					proviceName=provice_str;
					cityCode=student.getCiteCode();
					cityName=city_str;
					countyCode=student.getCountyCode();
					countyName=county_str;
					option=4;
					address=proviceName+cityName+countyName;
				}
			}
			
		}
		tvRegion.setText(address);
		
		String street_str=student.getAreaName();
		
		// The street is copied independently of the region; an empty stored name leaves areaCode
		// and areaName null, so the save check reports missing address information.
		if(null==street_str || street_str.equals("")){
			
		}else{
			//地址编码，街道地址编码
				areaCode=student.getAreaCode();
				//地址中文名称
				areaName=street_str;
	
			
		}
		tvStreet.setText(areaName);
		
		String add_name=student.getAddressDetail();
		String addressName="";
		
		if(null==add_name || add_name.equals("")){
			
		}else{
			addressName=add_name;
		}
		etAddress.setText(addressName);
		
	}

	/**
	 * 数据请求地址
	 */
	private void getRegionList(final String addressParentCode){
		//显示缺省对话框
		hintDialog = CustomDialog.CreateDialog(EditMyInfo.this, "数据加载中...");
		// The loading dialog is kept in hintDialog so that the handler can close it when message 1
		// or an error message arrives.
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		
		// The request runs off the main thread and reaches the UI only through handler messages.
		// Callers set option right after this call returns, and the reply is handled later on the
		// main thread, so it already sees the new level.
		new Thread(){
			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

				// Parent code "0" asks for the top level, the provinces; a province, city or
				// county code asks for that entry's children.
				params.add(new BasicNameValuePair("addressParentCode", addressParentCode));

				String logPostUrl = "http://www.driving-app.example:8888/drivers-app-main/driversApp/address/queryCity.do";
				System.out.println("提交的参数为："+params.toString());
				String jsonStr = postData(
						logPostUrl, 
						params,
						handler);

				System.out.println("返回信息：" + jsonStr);
				
				// A non-empty reply goes to the handler as message 1 with the raw JSON text; an
				// empty reply becomes message 404.
				if(null!=jsonStr && !jsonStr.equals("")){
					
					Message msg = new Message();
					msg.what=1;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
					
				}else if(!jsonStr.equals("201") && !jsonStr.equals("202")){
					
					Message msg = new Message();
					msg.what=404;
					handler.sendMessage(msg);
					
				}
			}
			
		}.start();
		
	}
	
	/**
	 * 保存个人信息修改请求
	 * @param nameStr 姓名
	 * @param phoneStr 联系方式
	 * @param addressStr 详细地址
	 */
	private void saveMyinfo(final String nameStr,final String phoneStr,final String addressStr ) {
		
		new Thread(){
			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				// Every field is sent on each save, including the region and street codes held in
				// this activity's fields. subjectType is non-null here because onClick checks it
				// before calling.
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));
				params.add(new BasicNameValuePair("courseType", subjectType.getTypeNum()));
				params.add(new BasicNameValuePair("studentName", nameStr));
				params.add(new BasicNameValuePair("studentSex", studentSex));
				params.add(new BasicNameValuePair("studentPhone", phoneStr));
				
				params.add(new BasicNameValuePair("proviceCode", proviceCode));
				params.add(new BasicNameValuePair("proviceName", proviceName));
				params.add(new BasicNameValuePair("citeCode", cityCode));
				params.add(new BasicNameValuePair("citeName", cityName));
				params.add(new BasicNameValuePair("countyCode", countyCode));
				params.add(new BasicNameValuePair("countyName", countyName));
				params.add(new BasicNameValuePair("areaCode", areaCode));
				params.add(new BasicNameValuePair("areaName", areaName));
				params.add(new BasicNameValuePair("addressDetail", addressStr));

				String logPostUrl = "http://www.driving-app.example:8888/drivers-app-main/driversApp/driversStudent/update.do";
				System.out.println("提交的参数为："+params.toString());
				String jsonStr = postData(
						logPostUrl, 
						params,
						handler);

				System.out.println("返回信息：" + jsonStr);
				
				// Replies are routed as in getRegionList, but as message 2.
				if(null!=jsonStr && !jsonStr.equals("")){
					
					Message msg = new Message();
					msg.what=2;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
					
				}else if(!jsonStr.equals("201") && !jsonStr.equals("202")){
					
					Message msg = new Message();
					msg.what=404;
					handler.sendMessage(msg);
					
				}
			}
			
		}.start();
		
	}
	
	/**
	 * 获取当前学员信息请求
	 */
	private void getStudentInfo(){
		
		new Thread(){
			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				// Called only after a successful save; it fetches the record by the stored id so
				// the local copy can be replaced with what the server now holds.
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));
				 
				String logPostUrl = "http://www.driving-app.example:8888/drivers-app-main/driversApp/driversStudent/selectStudentById.do";
				System.out.println("提交的参数为："+params.toString());
				String jsonStr = postData(
						logPostUrl, 
						params,
						handler);

				System.out.println("返回信息：" + jsonStr);
				
				// A non-empty reply goes out as message 3, an empty one as 404.
				if(null!=jsonStr && !jsonStr.equals("")){
					
					Message msg = new Message();
					msg.what=3;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
					
				}else if(!jsonStr.equals("201") && !jsonStr.equals("202")){
					
					Message msg = new Message();
					msg.what=404;
					handler.sendMessage(msg);
					
				}
			}
			
		}.start();
		
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main thread's looper and all UI work for replies runs here. Codes 1, 2 and 3 carry
	 * the JSON of the region, save and profile requests, and 404 marks an empty reply. 201 and 202
	 * are not sent from this class; the handler is also passed to postData.
	 */
	private Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {

			
			
			switch(msg.what){
			
				case 1:
					
					//解析地址数据
					String p_jsonStr= (String) msg.obj;
					
					try {
						JSONObject job= new JSONObject(p_jsonStr);
						// Only "ok" leads to parsing resObject as an address list; "noRes" and
						// "methodError" show a message, and any other code does nothing.
						String code= job.getString("stateCode");
						if(code.equals("noRes")){
							
							Toast.makeText(EditMyInfo.this, "没有查询结果！", 6).show();
						}else if(code.equals("methodError")){
							
							Toast.makeText(EditMyInfo.this, "查询出错！", 6).show();
						}else if(code.equals("ok")){
							
							String resObjectStr = job.getString("resObject");
							
							addressDataList(resObjectStr);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// The loading dialog is closed for every region reply, including parse
					// failures, because the catch block does not return.
					hintDialog.dismiss();
					
					break;
					
				case 2:
					
					//解析保存结果
					String s_jsonStr= (String) msg.obj;
					
					try {
						JSONObject job= new JSONObject(s_jsonStr);
						String code= job.getString("stateCode");
						// Only "ok" triggers the follow-up profile fetch; after a failure the
						// screen stays open so the user can try again.
						if(code.equals("noUpdate")){
							
							Toast.makeText(EditMyInfo.this, "保存失败！", 6).show();
							
						}else if(code.equals("methodError")){
							
							Toast.makeText(EditMyInfo.this, "保存失败！", 6).show();
						}else if(code.equals("ok")){
							
							Toast.makeText(EditMyInfo.this, "保存成功！", 6).show();
							
							getStudentInfo();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
					
				case 3:
					
					//解析学员信息
					String info_jsonStr= (String) msg.obj;
					
					try {
						JSONObject job= new JSONObject(info_jsonStr);
						String code= job.getString("stateCode");
						// Only "ok" is acted on; "resError" and "noRes" pass silently, and the
						// screen stays open.
						if(code.equals("resError")){
							
						}else if(code.equals("noRes")){
							
						}else if(code.equals("ok")){
							
							String resObjectStr = job.getString("resObject");
							
							studentInfo(resObjectStr);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
					
				case 201:
					
					// hintDialog is null until the first region request, since only getRegionList
					// creates it; the save and profile requests show no loading dialog.
					if(null == hintDialog ){
						
					}else{
						//中断关闭数据机构对话框
						hintDialog.dismiss();
					}
					
					Toast.makeText(EditMyInfo.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
					break;
					
				case 202:
					
					if(null == hintDialog ){
						
					}else{
						//中断关闭数据机构对话框
						hintDialog.dismiss();
					}
					
					Toast.makeText(EditMyInfo.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
					break;
					
				case 404:
					
					if(null == hintDialog ){
						
					}else{
						//中断关闭数据机构对话框
						hintDialog.dismiss();
					}
					
					Toast.makeText(EditMyInfo.this, "服务器异常...", 6).show();
					
					break;
	
				}
			

		};
	};
	
	

	/**
	 * Decides how to finish after a save by comparing the phone before and after. If they are
	 * equal, the new record replaces the serialized "Student" copy and the screen closes. If they
	 * differ, or the old phone is null, the "userInfo" preferences are cleared, login is started
	 * and all registered activities are closed, so the user must sign in again.
	 */
	private void studentInfo(String resObjectStr) {
		Gson gjson= GsonUtils.getGson();
		DriversStudent newStudent=gjson.fromJson(resObjectStr, DriversStudent.class);
		
		String oldPhone=student.getStudentPhone();
		String newPhone=newStudent.getStudentPhone();
		
		if(null!=oldPhone && oldPhone.equals(newPhone)){
			//序列化学生对象
			try {
				MySerialize.saveObject("Student", getApplicationContext(), MySerialize.serialize(newStudent));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			finish();
			
		}else{
			
			/*修改成功后，清空本地存储的数据，重新登录*/
			SharedPreferences shp=getSharedPreferences("userInfo",  MODE_PRIVATE);
			if(null != shp){
				// commit writes synchronously, so the cleared data is already stored before the
				// login screen starts.
				getSharedPreferences("userInfo",  MODE_PRIVATE).edit().clear().commit();
				
				Intent intent = new Intent();
				intent.setClass(EditMyInfo.this, LoginActivity.class);
				startActivity(intent);
				//退出所有的Activity
				SysApplication.getInstance().exit();
	
			}
			
		}
	}

	/**
	 * 地址信息
	 * @param resObjectStr
	 */
	private void addressDataList(String resObjectStr) {
		// option selects which list receives the parsed array. For example, after a province is
		// tapped option is 2, so the reply fills lscity, and bundleDialog then builds the city
		// dialog from it.
		if (option == 1) {

			lsprovice.clear();

			Gson gjson = GsonUtils.getGson();
			lsprovice = gjson.fromJson(resObjectStr,
					new TypeToken<List<DriversAddress>>() {
					}.getType());

		} else if (option == 2) {

			lscity.clear();
			Gson gjson = GsonUtils.getGson();
			lscity = gjson.fromJson(resObjectStr,
					new TypeToken<List<DriversAddress>>() {
					}.getType());

		} else if (option == 3) {
		
			lscounty.clear();

			Gson gjson = GsonUtils.getGson();
			lscounty = gjson.fromJson(resObjectStr,
					new TypeToken<List<DriversAddress>>() {
					}.getType());

		} else if (option == 4) {

			lsarea.clear();
			Gson gjson = GsonUtils.getGson();
			lsarea = gjson.fromJson(resObjectStr,
					new TypeToken<List<DriversAddress>>() {
					}.getType());

		}

		bundleDialog();
	}

	private void bundleDialog() {
		//本对话框所在的选择级别，点击时以它为准
		final int level = option;
		
		// Each call builds a new full-screen dialog for the current level and stores it in that
		// level's field, replacing any earlier one. level is captured because option keeps
		// changing while older dialogs stay open, and both listeners reset option to level before
		// acting.
		View view = LayoutInflater.from(EditMyInfo.this).inflate(
				R.layout.address_dialog, null);
		
		ImageView imgBack = (ImageView) view.findViewById(R.id.address_dialog_imgBack);
		ListView listView = (ListView) view.findViewById(R.id.address_dialog_listView);
		
		if(option==1){
			AddressDialogAdapter mAdapter = new AddressDialogAdapter(EditMyInfo.this, lsprovice);
			listView.setAdapter(mAdapter);
			
			proviceDialog = new Dialog(EditMyInfo.this, R.style.full_screen_dialog);
			proviceDialog.setContentView(view);
			
		}else if(option==2){
			AddressDialogAdapter mAdapter = new AddressDialogAdapter(EditMyInfo.this,lscity);
			listView.setAdapter(mAdapter);
			
			cityDialog = new Dialog(EditMyInfo.this, R.style.full_screen_dialog);
			cityDialog.setContentView(view);
			
		}else if(option==3){
			AddressDialogAdapter mAdapter = new AddressDialogAdapter(EditMyInfo.this,lscounty);
			listView.setAdapter(mAdapter);
			
			countyDialog = new Dialog(EditMyInfo.this, R.style.full_screen_dialog);
			countyDialog.setContentView(view);
			
		}else if(option==4){
			AddressDialogAdapter mAdapter = new AddressDialogAdapter(EditMyInfo.this,lsarea);
			listView.setAdapter(mAdapter);
			
			areaDialog = new Dialog(EditMyInfo.this, R.style.full_screen_dialog);
			areaDialog.setContentView(view);
			
		}
		

		//返回
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back moves option one level up and resets that level's code and name to the
				// stored profile values, so leaving midway does not keep a half-chosen entry; the
				// street level only closes its dialog.
				option = level;
				if( option == 1){
					option=0;
					
					proviceCode=student.getProviceCode();
					proviceName=student.getProviceName();
					
					proviceDialog.dismiss();
					
				}else if( option == 2){
					option=1;
					
					cityCode=student.getCiteCode();
					cityName=student.getCiteName();
					
					cityDialog.dismiss();
					
				}else if( option == 3){
					option=2;
					
					countyCode=student.getCountyCode();
					countyName=student.getCountyName();
					
					countyDialog.dismiss();
					
				}else if( option == 4){
					
					option=3;
					
					areaDialog.dismiss();
					
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				option = level;

				// Choosing a province or city stores it, requests its children and moves option to
				// the next level; the next dialog opens on top of this one when the reply arrives.
				if (option == 1) {
					
					DriversAddress provice = lsprovice.get(position);
					proviceCode = provice.getAddressCode();
					proviceName = provice.getAddressName();
					
					getRegionList(proviceCode);
					option = 2;

				} else if (option == 2) {
		
					DriversAddress city = lscity.get(position);
					cityCode = city.getAddressCode();
					cityName = city.getAddressName();
					
					getRegionList(cityCode);
					option = 3;

				} else if (option == 3) {
					
					// A county completes the region. The label joins the three names, and the
					// street is cleared because it belonged to the previous county. The province,
					// city and county dialogs stacked during this walk are all closed.
					DriversAddress county = lscounty.get(position);
					countyCode = county.getAddressCode();
					countyName = county.getAddressName();

					//区域值
					tvRegion.setText(proviceName+cityName +countyName );
					tvStreet.setText("");
					areaCode="";
					areaName="";
					
					option = 4;
					
					proviceDialog.dismiss();
					cityDialog.dismiss();
					countyDialog.dismiss();
					
				} else if (option == 4) {

					// A street only fills areaCode and areaName; the region stays as it was.
					DriversAddress address = lsarea.get(position);

					areaCode = address.getAddressCode();
					areaName = address.getAddressName();

					//显示街道值
					tvStreet.setText(address.getAddressName());
					//地址页面
					areaDialog.dismiss();
				}

			}
		});
		
		//显示地址信息对话框
		if(option==1){
			// The dialog is shown first, then its window width is set to the full display width.
			// Outside touches and the back key do not close it, so the back image is the only way
			// out without choosing.
			proviceDialog.show();
			proviceDialog.setCancelable(false);
			
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = proviceDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			proviceDialog.getWindow().setAttributes(lp);
			
		}else if(option==2){
			cityDialog.show();
			cityDialog.setCancelable(false);
			
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = cityDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			cityDialog.getWindow().setAttributes(lp);
			
		}else if(option==3){
			countyDialog.show();
			countyDialog.setCancelable(false);
			
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = countyDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			countyDialog.getWindow().setAttributes(lp);
			
		}else if(option==4){
			areaDialog.show();
			areaDialog.setCancelable(false);
	
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = areaDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			areaDialog.getWindow().setAttributes(lp);
			
		}
	
		
	}
	
	/**
	 * 选择科目有弹出对话框
	 * @param lssubject 科目列表集合
	 */
	private void bindSubjectListDialog(final List<SubjectType> lssubject) {
		
		// Picking an item makes that entry the current subject and updates the label; closing the
		// dialog without picking leaves subjectType null, as onClick set it.
		View view = LayoutInflater.from(EditMyInfo.this).inflate(
				R.layout.school_select_dialog, null);
		ListView listView = (ListView) view.findViewById(R.id.school_select_dialog_listView);
		
		SubjectTypeSelectedDialogAdapter  mAdapter = new SubjectTypeSelectedDialogAdapter(EditMyInfo.this, lssubject);
		listView.setAdapter(mAdapter);
		
		final Dialog mDialog = new Dialog(EditMyInfo.this , R.style.dialog); 
        Window dialogWindow = mDialog.getWindow();

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        //设置对话框布局
        dialogWindow.setAttributes(params);
        mDialog.setContentView(view);
        
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				subjectType=lssubject.get(position);
				tvSubject.setText(subjectType.getTypeName());
				mDialog.dismiss();
				
			}
		});
        
		mDialog.show();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_myinfo_layoutSubject:
			
			// subjectType is cleared before the list opens, so a dismissed dialog makes the save
			// check report a missing subject. Only subjects 2 and 3 are offered, although
			// updateView still shows a stored code "1".
			subjectType = null;
			
			List<SubjectType> lssubject = new ArrayList<SubjectType>();
			lssubject.clear();
			
			SubjectType sub2 = new SubjectType();
			sub2.setTypeNum("2");
			sub2.setTypeName("科目二");
			lssubject.add(sub2);
			
			SubjectType sub3 = new SubjectType();
			sub3.setTypeNum("3");
			sub3.setTypeName("科目三");
			lssubject.add(sub3);
			
			bindSubjectListDialog(lssubject);
			break;
		case R.id.edit_myinfo_layoutProvice:
			// Starts the region walk from the top: parent code "0" fetches provinces, and option
			// is set to 1 after the request starts, which the later main-thread reply will see.
			proviceCode="0";
			getRegionList(proviceCode);
			option=1;
			break;
		case R.id.edit_myinfo_layoutStreet:
			
			// Streets need a county code, which comes either from the stored profile or from a
			// completed region pick.
			if(null==countyCode || countyCode.equals("")){
				
				Toast.makeText(EditMyInfo.this, "请先选择所在地区！", Toast.LENGTH_LONG).show();
				
			}else{
				option=4;
				getRegionList(countyCode);
			}
			break;
		case R.id.edit_myinfo_btSave:
			
			// Checks run in the order subject, name, phone, street code, and only the first
			// failure is shown. For example, a filled form with no street picked shows the
			// missing-address message and sends nothing.
			String etNameStr=etName.getText().toString().trim();
			String etPhoneStr = etPhone.getText().toString().trim();
			String etAddressStr = etAddress.getText().toString().trim();
			
			if(subjectType == null){
				
				Toast.makeText(EditMyInfo.this, "学车状态不能为空！", Toast.LENGTH_LONG).show();
				
			}else{
				
				if(null==etNameStr || etNameStr.equals("")){
					
					Toast.makeText(EditMyInfo.this, "姓名不能为空！", Toast.LENGTH_LONG).show();
					
				}else{
					
					if(null==etPhoneStr || etPhoneStr.equals("")){
						
						Toast.makeText(EditMyInfo.this, "联系方式不能为空！", Toast.LENGTH_LONG).show();
						
					}else{
						
						if(null==areaCode || areaCode.equals("")){
							
							Toast.makeText(EditMyInfo.this, "地址信息不能为空！", Toast.LENGTH_LONG).show();
							
						}else{
							
							saveMyinfo(etNameStr,etPhoneStr,etAddressStr);
							
						}
						
					}
					
				}
				
			}
							
			break;
		case R.id.header_back:
			finish();
			break;

		default:
			break;
		}
	
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Keeps studentSex in step with the radio group; this also runs when updateView checks a
		// button in code.
		switch (checkedId) {
		case R.id.edit_myinfo_radioButton1:
			studentSex="1";
			break;
		case R.id.edit_myinfo_radioButton2:
			studentSex="2";
			break;
		default:
			break;
		}
	}

}
