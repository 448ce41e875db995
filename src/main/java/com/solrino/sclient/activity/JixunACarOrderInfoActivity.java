/*
 * Shows one driving coach's profile and that coach's intensive-training date slots for a date
 * range, and lets the student book a slot, toggle the coach as a favourite, or dial the coach.
 * onCreate restores the coach, the date range, the licence type and the saved user and student,
 * draws the passed-in coach at once, then starts a background request for fresh coach data. Each
 * request runs on its own thread and only posts a Message. The handler parses it on the main
 * thread and chains the next step: a good coach reply triggers the date-slot query, and a
 * confirmed slot triggers the booking request. A successful booking opens the payment screen and
 * closes this one.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversAssembleTraining;
import com.solrino.sclient.bean.DriversAssembleTrainingTime;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.ImageUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.Utils;
import com.solrino.sclient.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelnotro.dialog.util.CustomDialog;

import java.io.IOException;
import java.math.BigDecimal;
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
 * 集训学车订单详情
 */
public class JixunACarOrderInfoActivity extends BaseActivity implements OnClickListener{
	private ImageView imgBack,imgPhone;
	private TextView tvTitle,tvName,tvSex,tvSeniority,tvPhone,tvStudentNum,tvRateOfPraise,tvCollection,tvAddress;
	private LinearLayout layoutTimeTitle,layoutNoTime,layoutTime;
	private Button btSubOrder;
	private CircleImageView imgLogo;
	private RatingBar ratingBar;
	private DisplayImageOptions imageOptions;
	/**
	 * All three come from intent extras in init. startDateStr and endDateStr are sent as beginTime
	 * and endTime in queryCourseList. licenseType is stored but is not read anywhere in this
	 * class.
	 */
	private String licenseType,startDateStr,endDateStr;//选中的驾照类型、日期开始日期、日期结束日期
	/**
	 * Created fresh for each booking attempt in isAboutClass. It is dismissed by handler case 3
	 * after any reply, or by case 404.
	 */
	private Dialog hintDialog;//提示数据加载
	private DriversStudent student;//学生实体
	private DriversTeacher teacher;//教练实体
	private UserBean user;//用户实体
	/**
	 * Written on the booking worker thread just before its reply is posted, so handler case 3 sees
	 * the slot that was actually submitted.
	 */
	private DriversAssembleTrainingTime clickDateTime=null;//点击的日期实体
	/**
	 * The row button of the slot being booked. Handler case 3 restyles it when the server rejects
	 * the booking as full, started, closed or conflicting.
	 */
	private Button clickDateTimeText;//点击按钮
	/**
	 * acarDateListDatafinis replaces this with a new list object on every successful query. Each
	 * element's display strings are filled in before the rows are built.
	 */
	private List<DriversAssembleTrainingTime> lsdate = new ArrayList<DriversAssembleTrainingTime>();//集训日期集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jixun_acar_order_info);
		
		// Order matters: init must set teacher before initView, because initView ends in
		// updateActivity, which reads teacher. The views must exist before getTeacherInfo, whose
		// reply updates them.
		init();
		initView();
		getTeacherInfo();
	}
	
	/**
	 * 设置对象初始化
	 * @Title init
	 * @Description
	 * @return void
	 */
	private void init(){
		
		Intent in = getIntent();
		// The coach passed by the previous screen. It is shown until the server copy replaces it
		// in teacherInfoDatafinis.
		teacher = (DriversTeacher)in.getSerializableExtra("teacherKEY");
		startDateStr = in.getStringExtra("startDateStr");
		endDateStr = in.getStringExtra("endDateStr");
		licenseType = in.getStringExtra("licenseType");
		
		//反序列化User操作
		try {
			// User and student are restored from objects persisted under the keys "User" and
			// "Student". If deserialisation throws, the field stays null. getTeacherInfo and
			// updateTeacherStudent need user, and isAboutClass needs student.
			user = (UserBean)MySerialize.deSerialization(MySerialize.getObject("User", this));
			
			student = (DriversStudent)MySerialize.deSerialization(MySerialize.getObject("Student", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 初始化视图
	 * @Title initView
	 * @Description
	 * @param
	 * @return void
	 */
	private void initView(){
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		
		//标题
		tvTitle = (TextView)findViewById(R.id.header_title);
		tvTitle.setText("集训学车");
		
		
		imgLogo = (CircleImageView)findViewById(R.id.jixun_acar_order_info_item1_handImg);
		tvName = (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvName);
		tvSex = (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvSex);
		tvSeniority = (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvSeniority);
		tvPhone= (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvPhone);
		tvStudentNum= (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvStudentNum);
		tvRateOfPraise= (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvRateOfPraise);
		tvCollection= (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvCollection);
		tvCollection.setOnClickListener(this);
		ratingBar = (RatingBar)findViewById(R.id.jixun_acar_order_info_item1_ratingBar);
		imgPhone = (ImageView)findViewById(R.id.jixun_acar_order_info_item1_imgPhone);
		imgPhone.setOnClickListener(this);
		tvAddress= (TextView)findViewById(R.id.jixun_acar_order_info_item1_tvAddress);
		
		layoutTimeTitle = (LinearLayout)findViewById(R.id.jixun_acar_order_info_item1_layoutTimeTitle);
		layoutNoTime = (LinearLayout)findViewById(R.id.jixun_acar_order_info_item1_layoutNoTime);
		layoutTime = (LinearLayout)findViewById(R.id.jixun_acar_order_info_item1_layoutTime);
		
		btSubOrder = (Button)findViewById(R.id.jixun_acar_order_info_btSubOrder);
		btSubOrder.setOnClickListener(this);
		
		// Fills the views from the intent's coach right away. The same method runs again once the
		// server copy arrives, or when the query returns an error code.
		updateActivity();
	}
	
	/**
	 * 更新界面布局
	 * @Title updateActivity
	 * @Description
	 * @param
	 * @return void
	 */
	private void updateActivity(){
		
		// The options are rebuilt on every call. Bitmaps decode as RGB_565, placeholder drawables
		// cover an empty URI and a load or decode failure, and results are cached in memory.
		imageOptions = new DisplayImageOptions.Builder() 
        .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型)  
        .showImageForEmptyUri(R.drawable.image_bg)// 设置图片Uri为空或是错误的时候显示的图片  
        .showImageOnFail(R.drawable.header_icon) // 设置图片加载或解码过程中发生错误显示的图片  
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的显示比例  
        .displayer(new RoundedBitmapDisplayer(20))//设为圆角图片
        .displayer(new SimpleBitmapDisplayer())
        .cacheInMemory(true)  
        .build();
		
		//头像
		String teacharLogoStr =teacher.getTeacharLogo();
		// Only a non-empty logo path is loaded. It is appended to the server base path to form the
		// full image address.
		if(teacharLogoStr!=null&&!teacharLogoStr.equals("")){
			String imgUrl="http://www.school.example/drivers-school-main";
			ImageUtils.getImageLoader(this).displayImage(imgUrl+teacharLogoStr, imgLogo,
					imageOptions, new SimpleImageLoadingListener(){
				
		        @Override
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		        	// The loaded bitmap is swapped for a square crop from ImageCrop, so the
		        	// circular view draws a square source rather than a stretched rectangle.
		        	imgLogo.setImageBitmap(ImageCrop(loadedImage));
		        }
		        
			});
		}
		//姓名
		tvName.setText(teacher.getTeacharName());
		//性别
		String sexStr = teacher.getTeacharSex();
		// Sex codes map "1" to 男 and "2" to 女. Null, empty or any other value leaves the label
		// blank.
		String sex = "";
		if(sexStr!=null&&!sexStr.equals("")){
			if(sexStr.equals("1")){
				sex = "男";
			}else if(sexStr.equals("2")){
				sex = "女";
			}
		}
		tvSex.setText(sex);
		//车龄
		Integer carAge = teacher.getTeacharCarAge();
		// A null car age becomes an empty string, so the format text still renders with nothing in
		// its slot.
		String ageStr="";
		if(carAge!=null){
			ageStr = String.valueOf(carAge);
		}
		tvSeniority.setText(String.format(getResources().getString(R.string.acar_order_info_item1_seniority),ageStr));
		//电话
		String phoneStr = teacher.getTeacharPhone();
		String phone="";
		if(phoneStr!=null){
			phone = phoneStr;
		}
		tvPhone.setText(phone);
		
		//总集训学生数
		String stuNumStr = String.valueOf(teacher.getStudentCnt());
		tvStudentNum.setText(String.format(getResources().getString(R.string.my_coach_studentNum),stuNumStr));
		//好评率,四舍五入取整
		Double goodComm = teacher.getGoodCommPro();
		// Rounds the praise rate to a whole number while keeping it a Double. For example, 87.5
		// becomes BigDecimal 87.5, HALF_UP at scale 0 gives 88, and doubleValue gives 88.0. The
		// label therefore reads "88.0%". A null rate leaves only "%".
		BigDecimal b = goodComm==null?null:new BigDecimal(goodComm);
		Double  goodCommPro= b==null?null:b.setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
		String goodCommProStr="";
		if(goodCommPro!=null){
			goodCommProStr = String.valueOf(goodCommPro);
		}
		tvRateOfPraise.setText(String.format(getString(R.string.my_coach_rateOfPraise),goodCommProStr+"%"));
		//等级
		Double levelDouble= teacher.getTeacharGrade();
		// A null grade shows zero stars.
		float level =0;
		if(levelDouble!=null){
			level = levelDouble.floatValue();
		}
		ratingBar.setRating(level);
		
		updateCollectionTextState();//更新收藏按钮状态
		//获取地址
        String proviceName =teacher.getProviceName();
        String citeName =teacher.getCiteName();
        String countyName =teacher.getCountyName();
        String areaName =teacher.getAreaName();
        String addressDetail =teacher.getAddressDetail();
        String addressStr="";
        // The address is shown only when all five parts are non-null. They are joined with no
        // separators; otherwise the label is cleared.
        if(proviceName!=null&&citeName!=null&&countyName!=null&&areaName!=null&&addressDetail!=null){
			addressStr=proviceName+citeName+countyName+areaName+addressDetail;
		}
		tvAddress.setText(addressStr);
		
		
	}
	
	/**
	 * 更新日期布局界面
	 * @Title updateDateLayoutActivity
	 * @Description
	 * @return void
	 */
	@SuppressLint("NewApi")
	private void updateDateLayoutActivity(){
		// An empty list hides the title and the slot container and shows the no-slots layout
		// instead.
		if(lsdate.size()>0){
			layoutTimeTitle.setVisibility(View.VISIBLE);
			layoutTime.setVisibility(View.VISIBLE);
			layoutNoTime.setVisibility(View.GONE);
			
			/**
			 * 添加日期布局
			 */
			layoutTime.removeAllViews();
			for(int i=0;i<lsdate.size();i++){
				
				// Final so the row's click listener can capture the slot it belongs to.
				final DriversAssembleTrainingTime dateTime = lsdate.get(i);
				
				View view=LayoutInflater.from(this).inflate(R.layout.jixun_acar_order_info_item2, null);
				TextView tvDateTime = (TextView)view.findViewById(R.id.jixun_acar_order_info_item2_tvTime);
				TextView tvTotalNum = (TextView)view.findViewById(R.id.jixun_acar_order_info_item2_tvTotalNum);
				TextView tvAboutNum = (TextView)view.findViewById(R.id.jixun_acar_order_info_item2_tvAboutNum);
				final Button btOption = (Button)view.findViewById(R.id.jixun_acar_order_info_item2_tvOption);
				// Uses the MM.dd strings that acarDateListDatafinis stores on each slot, so this
				// method must only run after those have been set.
				tvDateTime.setText(dateTime.getStartDateMD()+"-"+dateTime.getEndDateMD());
				// Shows the class size range as "min~max", for example "5~10".
				tvTotalNum.setText(String.valueOf(dateTime.getMinStudentNum())+"~"+String.valueOf(dateTime.getMaxStudentNum()));
				tvAboutNum.setText(String.valueOf(dateTime.getStudentNum()));
				// A slot is bookable only when timeOff is "1", ifStart is "0" and the booked count
				// is below the maximum. For example, with 10 booked and a maximum of 10, the row
				// shows 已满. Every other outcome gets a non-clickable label with no background.
				if(dateTime.getTimeOff().equals("1")){//可约课
					//判断是否已开课
					if(dateTime.getIfStart().equals("0")){
						
						//判断是否已满,已满不可以接单
						if(dateTime.getStudentNum()<dateTime.getMaxStudentNum()){
							btOption.setText("约课");
							btOption.setBackground(getResources().getDrawable(R.drawable.bt_yellow_radius5));
							btOption.setTextColor(getResources().getColor(R.color.black_333));
							btOption.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// The button is passed along so the booking reply can restyle
									// this exact row.
									showOrderMsgDialog(dateTime,btOption);
									
								}
							});
						}else{
							btOption.setClickable(false);
							btOption.setText("已满");
							btOption.setBackground(null);
							btOption.setTextColor(getResources().getColor(R.color.black_333));
						}
						
					}else{
						btOption.setClickable(false);
						btOption.setText("已开课");
						btOption.setBackground(null);
						btOption.setTextColor(getResources().getColor(R.color.black_333));
					}
					
					
					
				}else{//不可约课
					btOption.setClickable(false);
					btOption.setText("不可约");
					btOption.setBackground(null);
					btOption.setTextColor(getResources().getColor(R.color.black_333));
				}
				
				layoutTime.addView(view);
				
			}
			
			
		}else{
			layoutTimeTitle.setVisibility(View.GONE);
			layoutTime.setVisibility(View.GONE);
			layoutNoTime.setVisibility(View.VISIBLE);
		}
		
	}

    //网络请求结果处理
    private Handler handler = new Handler(){
    	@SuppressLint({ "SimpleDateFormat", "NewApi" })
		@Override
        public void handleMessage(Message msg) {
            // Message codes: 1 is the coach query, 2 the date-slot query, 3 the booking attempt
            // and 6 the favourite update. 201, 202 and 404 only report connection or server
            // trouble. For 1, 2, 3 and 6, obj holds the raw JSON reply, and its stateCode selects
            // the branch.
            switch(msg.what){
              //教练信息查询
	              case 1:
	            	  
	                String t_jsonStr = (String) msg.obj;
	                try {
						JSONObject job = new JSONObject(t_jsonStr);
						String code = job.getString("stateCode");
						// On resError or noRes, the view is redrawn from the coach already held.
						// The date query is not started, so the slot area keeps its layout
						// defaults.
						if(code.equals("resError")){//查询失败
							
							//同步请求后判断
							updateActivity();
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "查询失败！", 6).show();
							
						}else if(code.equals("noRes")){//没有结果
							
							//同步请求后判断
							updateActivity();
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "没有查询结果！", 6).show();
							
						}else if(code.equals("ok")){//查询成功
							
							String resObjectStr = job.getString("resObject");
							// Parses and shows the server's coach, then starts the slot query.
							// Slots are therefore only fetched after a successful coach lookup.
							teacherInfoDatafinis(resObjectStr);
							
							//集训学车日期查询
							queryCourseList();
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
	                // A stateCode outside the handled ones is ignored, and a malformed reply is
	                // only printed.
	                break;
	              //集训学车日期查询
	              case 2:
	                String a_jsonStr = (String) msg.obj;
	                try {
	                	JSONObject job = new JSONObject(a_jsonStr);
	        			String code = job.getString("stateCode");
	        			// On resError or noRes, the existing slot rows are left as they are.
	        			if(code.equals("resError")){//查询失败
	        				
	        				Toast.makeText(JixunACarOrderInfoActivity.this, "查询失败！", 6).show();
	        					
	        				
	        			}else if(code.equals("noRes")){//没有结果
	        				
	        				Toast.makeText(JixunACarOrderInfoActivity.this, "没有查询结果！", 6).show();
	        				
	        				
	        			}else if(code.equals("ok")){//查询成功
	        				
	        				String resObjectStr = job.getString("resObject");
	        				// Replaces lsdate, formats its dates and rebuilds the slot rows.
	        				acarDateListDatafinis(resObjectStr);
	        				
	        				
	        			}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	                break;
	              //集训预约是否可预约
	              case 3:
	                String b_jsonStr = (String) msg.obj;
	                try {
						JSONObject job = new JSONObject(b_jsonStr);
						String code = job.getString("stateCode");
						if(code.equals("noTimeIdError")){
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "此集训不可预约！", 6).show();
							
						}else if(code.equals("noTimeIdError")){
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "此集训不可预约！", 6).show();
							
						}else if(code.equals("beyondError")){
							
							// These rejection codes mark the clicked row as unbookable right away,
							// without reloading the whole slot list.
							clickDateTimeText.setClickable(false);
							clickDateTimeText.setText("已满");
							clickDateTimeText.setBackground(null);
							clickDateTimeText.setTextColor(getResources().getColor(R.color.black_333));
							Toast.makeText(JixunACarOrderInfoActivity.this, "集训人数已满！", 6).show();
							
						}else if(code.equals("isStartError")){
							
							clickDateTimeText.setClickable(false);
							clickDateTimeText.setText("已开课");
							clickDateTimeText.setBackground(null);
							clickDateTimeText.setTextColor(getResources().getColor(R.color.black_333));
							Toast.makeText(JixunACarOrderInfoActivity.this, "集训已开课！", 6).show();
							
						}else if(code.equals("timeOffError")){
							
							clickDateTimeText.setClickable(false);
							clickDateTimeText.setText("不可约");
							clickDateTimeText.setBackground(null);
							clickDateTimeText.setTextColor(getResources().getColor(R.color.black_333));
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "此集训不可预约！", 6).show();
							
						}else if(code.equals("validAssembleError")){
							
							clickDateTimeText.setClickable(false);
							clickDateTimeText.setText("不可约");
							clickDateTimeText.setBackground(null);
							clickDateTimeText.setTextColor(getResources().getColor(R.color.black_333));
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "此课时时间段与已预约时间段冲突！", 6).show();
							
						}else if(code.equals("saveError")){
							
							Toast.makeText(JixunACarOrderInfoActivity.this, "约课失败！", 6).show();
						
						}else if(code.equals("ok")){
							
							// On ok, resObject holds the saved booking. saveOrderCarReturnData
							// opens the payment screen with it and finishes this activity.
							String resObjectStr = job.getString("resObject");
							saveOrderCarReturnData(resObjectStr);
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
	                
	                // Sits outside the try block, so the progress dialog closes whatever stateCode
	                // arrives, even when parsing fails.
	                if(hintDialog!=null){
	                	hintDialog.dismiss();
	                }
	                break;
	                
	              //更新收藏
	              case 6:
	                String cell_jsonStr = (String) msg.obj;
	                // The favourite state is read before any change. It decides both which toast
	                // to show and which way to flip the state.
	                String StuCollectionStr =  teacher.getStuCollection();
	                try {
	        			JSONObject job = new JSONObject(cell_jsonStr);
	        			String code = job.getString("stateCode");
	        			if(code.equals("noUpdate")){//更新失败
	        				if(StuCollectionStr.equals("0")){
	        					Toast.makeText(JixunACarOrderInfoActivity.this, "收藏失败!", Toast.LENGTH_LONG).show();
	        				}else if(StuCollectionStr.equals("1")){
	        					Toast.makeText(JixunACarOrderInfoActivity.this, "取消收藏失败!", Toast.LENGTH_LONG).show();
	        				}
	        					
	        			}else if(code.equals("ok")){//更新成功
	        				
	        				if(StuCollectionStr.equals("0")){
	        					Toast.makeText(JixunACarOrderInfoActivity.this, "已收藏!", Toast.LENGTH_LONG).show();
	        					// Flips the local flag only after the server reports ok, so the
	        					// button keeps matching the value the request asked for.
	        					teacher.setStuCollection("1");
	        				}else if(StuCollectionStr.equals("1")){
	        					Toast.makeText(JixunACarOrderInfoActivity.this, "已取消!", Toast.LENGTH_LONG).show();
	        					teacher.setStuCollection("0");
	        				}
	        					
	        				updateCollectionTextState();//更新收藏按钮状态
	        				
	        			}
	        		} catch (JSONException e) {
	        			e.printStackTrace();
	        		}
	                break;
	              //连接中断
	              case 201:
	                Toast.makeText(JixunACarOrderInfoActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
	                break;
	              //数据获取异常
	              case 202:
	                Toast.makeText(JixunACarOrderInfoActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
	                break;
	              //服务器异常
	              case 404:
	            	  
	                // A 404 can arrive while a booking is pending, so the progress dialog is
	                // closed here as well.
	                if(hintDialog!=null){
	                	hintDialog.dismiss();
	                }
	            	  
	                Toast.makeText(JixunACarOrderInfoActivity.this, "服务器异常...", 6).show();
	                break;
            }
        }
    };
    /**
     * 获取教练信息
     * @Title getTeacherInfo
     * @Description
     * @param
     * @return void
     */
    private void getTeacherInfo(){
        new Thread(){
            @Override
            public void run() {
              List<NameValuePair> params = new LinkedList<NameValuePair>();
              // Sends the user's table id as studentId. The booking request sends the student
              // entity's studentId instead.
              params.add(new BasicNameValuePair("teacharId",teacher.getTeacharId()));
              params.add(new BasicNameValuePair("studentId",user.getTableId()));
              
              System.out.println("提交的参数为："+params.toString());
              
              String url="http://www.school.example:8888/drivers-app-main/driversApp/driversTeacher/getTeacher.do";
              String jsonStr=postData(url, params,handler);
              System.out.println("返回信息："+jsonStr);
    
              // A non-empty reply is forwarded as what 1 with the raw JSON string, and
              // handleMessage parses it on the main thread.
              if(jsonStr!=null&&!jsonStr.equals("")){
                Message msg=new Message();
                msg.what=1;
                msg.obj=jsonStr;
                handler.sendMessage(msg);
              }else if(jsonStr.equals("201")||jsonStr.equals("202")){
                
              }else{
                Message msg=new Message();
                msg.what=404;
                handler.sendMessage(msg);
              }
              
            }
          }.start();
    }
    
    /**
     * 查询集训学车日期
     * @Title queryCourseList
     * @Description
     * @param
     * @return void
     */
    private void queryCourseList(){
        new Thread(){
            @Override
            public void run() {
              List<NameValuePair> params = new LinkedList<NameValuePair>();
              // This endpoint takes the parameter name teacherId, while the other coach requests
              // use teacharId.
              params.add(new BasicNameValuePair("teacherId",teacher.getTeacharId()));
              params.add(new BasicNameValuePair("beginTime",startDateStr));
              params.add(new BasicNameValuePair("endTime",endDateStr));
              System.out.println("集训课程查询提交的参数为："+params.toString());
              
              String url="http://www.school.example:8888/drivers-app-main/driversApp/driversAssembleTrainingTime/getList.do";
              String jsonStr=postData(url, params,handler);
              System.out.println("集训课程查询返回信息："+jsonStr);
              // A non-empty reply becomes message what 2 for the handler.
              if(jsonStr!=null&&!jsonStr.equals("")){
                Message msg=new Message();
                msg.what=2;
                msg.obj=jsonStr;
                handler.sendMessage(msg);
              }else if(jsonStr.equals("201")||jsonStr.equals("202")){
                
              }else{
                Message msg=new Message();
                msg.what=404;
                handler.sendMessage(msg);
              }
              
            }
          }.start();
    }
    
    /**
     * 集训预约是否可预约
     * @Title isAboutClass
     * @Description
     * @param dateTime 点击的集训日期，tvText 点击的按钮
     * @return void
     */
    private void isAboutClass(final DriversAssembleTrainingTime dateTime,final Button tvText){
    	
    	//防止重复点击
    	if(!Utils.isFastClick()){
    		
    		//显示提示弹窗
        	hintDialog= CustomDialog.CreateDialog(this,"正在验证...");
            // The dialog stays up until handler case 3 or 404 closes it. Touching outside it does
            // not dismiss it.
            hintDialog.show();
            hintDialog.setCanceledOnTouchOutside(false); 
        	
    		new Thread(){
    	        @Override
    	        public void run() {
    	          List<NameValuePair> params = new LinkedList<NameValuePair>();
    	          // Set inside the worker before the request is posted. The message that follows
    	          // is queued after these writes, so the handler reads the matching slot and
    	          // button.
    	          clickDateTime = dateTime;
    	          clickDateTimeText=tvText;
    	          
    	          // Sends the slot's timeId with the student's id.
    	          params.add(new BasicNameValuePair("timeId",dateTime.getTimeId()));
    	          params.add(new BasicNameValuePair("studentId",student.getStudentId()));
    	          
    	          System.out.println("判断集训预约是否可预约提交的参数为："+params.toString());
    	          
    	          // One request both validates and saves the booking. Its stateCode carries the
    	          // rejection reason, or ok with the saved record in resObject.
    	          String url="http://www.school.example:8888/drivers-app-main/driversApp/driversAssembleTraining/saveAssembleTraining.do";
    	          String jsonStr=postData(url, params,handler);
    	          System.out.println("判断集训预约是否可预约返回信息："+jsonStr);
    	          // A non-empty reply becomes message what 3, handled together with the progress
    	          // dialog.
    	          if(jsonStr!=null&&!jsonStr.equals("")){
    	              Message msg=new Message();
    	              msg.what=3;
    	              msg.obj=jsonStr;
    	              handler.sendMessage(msg);
    	            }else if(jsonStr.equals("201")||jsonStr.equals("202")){
    	              
    	            }else{
    	              Message msg=new Message();
    	              msg.what=404;
    	              handler.sendMessage(msg);
    	            }
    	        }
    	      }.start();
    	}
    	
  }
    
    
    /**
     * 更新收藏状态
     * @Title updateTeacherStudent
     * @Description
     * @param
     * @return void
     */
    private void updateTeacherStudent(){
        new Thread(){
            @Override
            public void run() {
              List<NameValuePair> params = new LinkedList<NameValuePair>();
              params.add(new BasicNameValuePair("teacharId",teacher.getTeacharId()));
              params.add(new BasicNameValuePair("studentId",user.getTableId()));
              // Requests the opposite of the current favourite flag. If the flag is neither "0"
              // nor "1", no stuCollection parameter is sent.
              if(teacher.getStuCollection().equals("0")){
            	  params.add(new BasicNameValuePair("stuCollection","1"));
              }else if(teacher.getStuCollection().equals("1")){
            	  params.add(new BasicNameValuePair("stuCollection","0"));
              }
              
              System.out.println("提交的参数为："+params.toString());
              
              String url="http://www.school.example:8888/drivers-app-main/driversApp/driversStudent/updateTeacherStudent.do";
              String jsonStr=postData(url, params,handler);
              System.out.println("返回信息："+jsonStr);
    
              // A non-empty reply becomes message what 6, where the local flag is flipped only on
              // ok.
              if(jsonStr!=null&&!jsonStr.equals("")){
                Message msg=new Message();
                msg.what=6;
                msg.obj=jsonStr;
                handler.sendMessage(msg);
              }else if(jsonStr.equals("201")||jsonStr.equals("202")){
                
              }else{
                Message msg=new Message();
                msg.what=404;
                handler.sendMessage(msg);
              }
              
            }
          }.start();
    }
    
    
    /**
     * 返回教练信息数据处理
     * @Title teacherInfoDatafinis
     * @Description
     * @param @param resObjectStr
     * @return void
     */
    private void teacherInfoDatafinis(String resObjectStr){
    	
    	Gson gjson=GsonUtils.getGson();
    	// The whole coach object is replaced by the server copy, including stuCollection, which
    	// drives the favourite button.
    	teacher = gjson.fromJson(resObjectStr, DriversTeacher.class);
    	updateActivity();
    	
    }
    
    /**
     * 返回集训学车日期处理
     * @Title acarDateListDatafinis
     * @Description
     * @param @param resObjectStr
     * @return void
     */
    private void acarDateListDatafinis(String resObjectStr){
    	lsdate.clear();
    	Gson gjson=GsonUtils.getGson();
    	// A TypeToken keeps the generic element type, so Gson builds DriversAssembleTrainingTime
    	// objects rather than plain maps.
    	lsdate = gjson.fromJson(resObjectStr,new TypeToken<List<DriversAssembleTrainingTime>>(){}.getType());
    	
    	
    	//集训日期分解
    	for(int i=0;i<lsdate.size();i++){
    		
    		DriversAssembleTrainingTime dateOb=lsdate.get(i);
    		
    		Date startDate=dateOb.getTimeBeginTime();
            Date endDate=dateOb.getTimeEndTime();
            
            //转换日期格式
    		String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
    		String strMD = new SimpleDateFormat("MM.dd").format(startDate);
    		
    		String endYMD = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
    		String endMD = new SimpleDateFormat("MM.dd").format(endDate);
    		
    		Log.e("转换的日期格式1：", strYMD);
    		Log.e("转换的日期格式2：", strMD);
    		
    		Log.e("转换的日期格式1：", endYMD);
    		Log.e("转换的日期格式2：", endMD);
    		
    		// These setters store display strings on the slot itself, where
    		// updateDateLayoutActivity and showOrderMsgDialog read them.
    		dateOb.setStartDateYMD(strYMD);
    		dateOb.setStartDateMD(strMD);
    		
    		dateOb.setEndDateYMD(endYMD);
    		dateOb.setEndDateMD(endMD);
    		
    	}
    	
    	//更新日期布局界面
    	updateDateLayoutActivity();
    	
    }

	
    /**
     * 预约集训完成后，返回预约信息
     * @Title saveOrderCarReturnData
     * @Description
     * @param @param resObjectStr
     * @return void
     */
    private void saveOrderCarReturnData(String resObjectStr){
    	
    	Gson gjson=GsonUtils.getGson();
    	// Parses the saved booking returned by the server, then gives it the same two date formats
    	// used for slots.
    	DriversAssembleTraining daTraining = gjson.fromJson(resObjectStr, DriversAssembleTraining.class);
    	
    	Date startDate=daTraining.getTimeBeginTime();
        Date endDate=daTraining.getTimeEndTime();
        
        //转换日期格式
		String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
		String strMD = new SimpleDateFormat("MM.dd").format(startDate);
		
		String endYMD = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
		String endMD = new SimpleDateFormat("MM.dd").format(endDate);
		
		Log.e("转换的日期格式1：", strYMD);
		Log.e("转换的日期格式2：", strMD);
		
		Log.e("转换的日期格式1：", endYMD);
		Log.e("转换的日期格式2：", endMD);
		
		daTraining.setStartDateYMD(strYMD);
		daTraining.setStartDateMD(strMD);
		
		daTraining.setEndDateYMD(endYMD);
		daTraining.setEndDateMD(endMD);
    	
    	Intent in = new Intent();
    	in.setClass(JixunACarOrderInfoActivity.this, JixunOrderPayActivity.class);
    	// The booking object travels as an intent extra, so its type must be Serializable or
    	// Parcelable.
    	in.putExtra("orderTime", daTraining);
    	
    	//activity的标识字段
    	in.putExtra("activityName", "JixunACarOrderInfoActivity");
    	
    	startActivity(in);
    	
    	// Finishing here means going back from the payment screen does not return to this booking
    	// page.
    	finish();
    	
    }
    
    /**
     * 更新收藏按钮状态
     * @Title updateCollectionTextState
     * @Description
     * @param
     * @return void
     */
    @SuppressLint("NewApi")
	private void updateCollectionTextState(){
    	// A null or empty flag leaves the favourite button exactly as the layout defines it.
    	if(teacher.getStuCollection()!=null&&!teacher.getStuCollection().equals("")){
  		  	if(teacher.getStuCollection().equals("0")){//未收藏
  		  		tvCollection.setText("收藏");
	    		tvCollection.setTextColor(getResources().getColor(R.color.yellow_e79823));
	    		tvCollection.setBackground(getResources().getDrawable(R.drawable.collection_nocollection_bg));
  		  	}else if(teacher.getStuCollection().equals("1")){//已收藏
  		  		tvCollection.setText("已收藏");
	    		tvCollection.setTextColor(getResources().getColor(R.color.white_ffffff));
	    		tvCollection.setBackground(getResources().getDrawable(R.drawable.collection_collection_bg));
  		  	}
  	    }
    }

    /**
     * 点击日期确认对话框
     * @Title showOrderMsgDialog
     * @Description
     * @param
     * @return void
     */
    private void showOrderMsgDialog(final DriversAssembleTrainingTime dateTime,final Button btOption){
    	
    	//当前预约的课时时间段
		String reservationDate=dateTime.getStartDateYMD()+"至"+dateTime.getEndDateYMD();
		
		//创建提示弹窗
    	View view = LayoutInflater.from(JixunACarOrderInfoActivity.this).inflate(R.layout.notitle_option_dialog, null);
    	
    	TextView tvMsg = (TextView)view.findViewById(R.id.notitle_option_dialog_tvMsg);
    	String msg = "当前预约的课时时间段是："+"\n"+reservationDate+"\n"+"\n"+"是否确认预约？";
    	tvMsg.setText(msg);
    	Button btCancel = (Button)view.findViewById(R.id.notitle_option_dialog_btCancel);
    	btCancel.setText("取消");
    	Button btOk = (Button)view.findViewById(R.id.notitle_option_dialog_btOk);
    	btOk.setText("确认");
    	
    	
    	// Uses the dialog style resource and the custom layout in place of a titled system dialog.
    	final Dialog mDialog = new Dialog(this,R.style.dialog);
    	Window dialogWindow = mDialog.getWindow();
    	WindowManager.LayoutParams params = mDialog.getWindow().getAttributes(); 
    	dialogWindow.setAttributes(params);
    	mDialog.setContentView(view);
    	
    	btOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Confirming starts the booking check first and then closes this dialog. The
				// progress dialog from isAboutClass takes its place.
				isAboutClass(dateTime,btOption);
				
				mDialog.dismiss();
				
			}
		});
    	
		btCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
			}
		});
		
		// Back and outside touches cannot close the dialog, so only Cancel or Confirm end it.
		mDialog.setCancelable(false);
		mDialog.show();
		
		
    }
    

	@Override
	public void onClick(View v) {
		// Handles the back arrow, the favourite toggle and the phone icon. Slot buttons have their
		// own listeners.
		switch(v.getId()){
		//返回
		case R.id.header_back:
			finish();
			break;
			
		//收藏
		case R.id.jixun_acar_order_info_item1_tvCollection:
			
			updateTeacherStudent();
			
			break;
			
		//电话
		case R.id.jixun_acar_order_info_item1_imgPhone:
			
			String teacPhoneStr =teacher.getTeacharPhone();
			String phone="";
			// The literal text "null" is treated as no number, as are null and empty.
			if(teacPhoneStr!=null&&
					!teacPhoneStr.equals("")&&
					!teacPhoneStr.equals("null")){
				phone=teacPhoneStr;
			}
			// ACTION_DIAL only opens the dialer with the number filled in. With no number, the
			// dialer opens empty.
			Intent intent = new Intent(Intent.ACTION_DIAL);
		    Uri data = Uri.parse("tel:" + phone);
		    intent.setData(data);
		    startActivity(intent);
			
			break;
		}
	}
	
		
	/**
	 * 从第10行像素（图片不够高时从更靠上处）开始裁切出正方形图片
	 * @Title ImageCrop
	 * @param @param bitmap
	 * @param @return
	 * @return Bitmap
	 * @throws
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {      
	    int w = bitmap.getWidth(); // 得到图片的宽，高      
	    int h = bitmap.getHeight();      
	    // The square's side is the shorter edge. The x offset is always 0, and y is min(10, h -
	    // side). For example, 200x300 gives side 200 and y 10 (rows 10 to 209), 300x200 gives y 0,
	    // and 200x205 gives y 5.
	    int wh = w > h ? h : w;// 裁切后所取的正方形区域边长      

	    int retX = 0;
	    int retY = Math.min(10, h - wh);
	    // Crops with no matrix and no filtering, so the square keeps the source's pixel size.
	    return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);      
	} 
	

}
