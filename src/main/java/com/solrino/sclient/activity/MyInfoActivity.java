/*
 * Shows the logged-in student's profile, read from the locally serialized "Student" object, and
 * lets the student open an edit screen or replace the avatar. For the avatar, the photo layout
 * opens a dialog and PhotoModule takes a gallery or camera image. The system crop activity then
 * returns a 150x150 bitmap, which is uploaded on a worker thread. The returned url is posted to
 * the student update endpoint on another worker thread, and on an "ok" reply the new logo is
 * written back into the serialized student and displayed. Worker threads reach the UI only through
 * handler, where what 1 carries the upload reply and what 2 the update reply.
 */
package com.solrino.sclient.activity;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.module.PhotoModule;
import com.solrino.sclient.utils.ImageUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.UploadUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 * 
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBack; 	// 头部 返回按钮
	private TextView tvTitle; 	// 头部 标题
	private TextView tvEdit; 	// 头部 编辑
	
	/**
	 * Reload flag, set to false after onCreate so the first onResume does not load twice, and set
	 * to true when the edit screen is opened. Nothing sets it back, so every later resume re-reads
	 * the serialized student and refreshes the views.
	 */
	private boolean onResume=true;
	
	/**
	 * Static, so it is shared by all instances, and rebuilt on each initData call.
	 */
	private static DisplayImageOptions imageOptions;	//照片	
	
	private RelativeLayout layoutPhoto;	// 照片布局
	private ImageView imgLogo;			// 学生头像
	private TextView tvName;			// 学生姓名
	private TextView tvSex;				// 学生性别
	private TextView tvAge; 			// 学生年龄
	private TextView tvPhone; 			// 学生电话
	private TextView tvIDNum; 			// 学生身份证号
	private TextView tvAddress; 		// 学生家庭住址
	
	/**
	 * Deserialized in initData; updateView and the handler dereference it, so a "Student" entry
	 * must already be saved.
	 */
	private DriversStudent student;		// 登录的学生对象
	
	private PhotoModule mPhotoModule;
	/**
	 * Request code for the crop activity; onActivityResult handles it alongside 4097 and 4098,
	 * which come from PhotoModule.
	 */
	private final int CROP_SMALL_PICTURE = 0x1003;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myinfo_activity);
		
		initData();
		initView();		
		onResume=false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// True only once the edit button has been pressed, so a plain first display skips this
		// reload.
		if(onResume){
			initData();
			updateView();
		}
	}
	
	/**
	 * Created on the UI thread; worker threads post here because only this thread may show toasts
	 * or change imgLogo. 201, 202 and 404 show a toast, 1 is the upload reply and 2 is the profile
	 * update reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 201:// 网络连接断开，数据获取失败
				Toast.makeText(MyInfoActivity.this, "网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:// 请检查网络是否连接
				Toast.makeText(MyInfoActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 404:// 服务器异常...
				Toast.makeText(MyInfoActivity.this, "服务器异常...",
						6).show();
				break;
			case 1: //上传图片反回的路径
				String c_jsonStr = (String) msg.obj;
				try {
					//图片的路径
					JSONObject job = new JSONObject(c_jsonStr);
					String code = job.getString("stateCode");
					// An upload reply with stateCode "ok" carries resObject, which starts the
					// profile update; any other code puts back the stored avatar in place of the
					// cropped bitmap that setImageToView already showed.
					if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						uploadPhotoData(resObjectStr);	
						
					}else{
						//保留原来的头像
						String studentLogoStr = student.getStudentLogo();
						if(studentLogoStr != null && !studentLogoStr.equals("")){
							String imgUrl = "http://www.school-server.example/drivers-school-main";
							// The stored logo is a server-relative path appended to this base URL.
							ImageUtils.getImageLoader(getContext()).displayImage(imgUrl+studentLogoStr, imgLogo, imageOptions);
						}else{
							//显示默认图片头像
							imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.header_icon));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2: //保存反回的消息				
					String s_jsonStr = (String) msg.obj;
					try {
						JSONObject job = new JSONObject(s_jsonStr);
						String code = job.getString("stateCode");
						// "noUpdate" and "methodError" both show a failure toast and revert to the
						// stored avatar; any other code besides "ok" changes nothing on screen.
						if (code.equals("noUpdate")) {
							Toast.makeText(MyInfoActivity.this, "修改失败！", 6).show();
							//保留原来的头像
							String studentLogoStr = student.getStudentLogo();
							if(studentLogoStr != null && !studentLogoStr.equals("")){
								String imgUrl = "http://www.school-server.example/drivers-school-main";
								ImageUtils.getImageLoader(getContext()).displayImage(imgUrl+studentLogoStr, imgLogo, imageOptions);
							}else{
								//显示默认图片头像
								imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.header_icon));
							}
						} else if (code.equals("methodError")){
							Toast.makeText(MyInfoActivity.this, "修改失败！", 6).show();
							//保留原来的头像
							String studentLogoStr = student.getStudentLogo();
							if(studentLogoStr != null && !studentLogoStr.equals("")){
								String imgUrl = "http://www.school-server.example/drivers-school-main";
								ImageUtils.getImageLoader(getContext()).displayImage(imgUrl+studentLogoStr, imgLogo, imageOptions);
							}else{
								//显示默认图片头像
								imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.header_icon));
							}
						} else if(code.equals("ok")) {
							//保存成功
							Toast.makeText(MyInfoActivity.this, "保存成功！", 6).show();
							
							//更新序列化
							JSONObject res = job.getJSONObject("resObject");
							String studentLogo = res.getString("studentLogo");
							student.setStudentLogo(studentLogo);
							
							//保存序列化
							MySerialize.saveObject("Student", getApplicationContext(), MySerialize.serialize(student));
							
							String studentLogoStr = student.getStudentLogo();
							if(studentLogoStr != null && !studentLogoStr.equals("")){
								String imgUrl = "http://www.school-server.example/drivers-school-main";
								ImageUtils.getImageLoader(getContext()).displayImage(imgUrl+studentLogoStr, imgLogo, imageOptions);
							}else{
								//显示默认图片头像
								imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.header_icon));
							}
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// A new PhotoModule is built on every load, including each reload from onResume.
		mPhotoModule = new PhotoModule(this);
		imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
				.showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.header_icon)
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型  
				.displayer(new RoundedBitmapDisplayer(20))//是否圆角显示
				.displayer(new SimpleBitmapDisplayer()) //尽可能的把图片显示出来
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中  
				.build();// 创建配置过得DisplayImageOption对象 
		
		try {
			//反序列化(登录用户信息)
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", MyInfoActivity.this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		//顶部菜单
		imgBack = (ImageView) this.findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView)this.findViewById(R.id.header_title);
		tvTitle.setText("个人资料");
		// The header's header_delete view is reused here as the edit button.
		tvEdit = (TextView)this.findViewById(R.id.header_delete);
		tvEdit.setVisibility(View.VISIBLE);
		tvEdit.setText("编辑");
		tvEdit.setOnClickListener(this);
		
		layoutPhoto = (RelativeLayout) findViewById(R.id.myinfo_activity_layoutPhoto);
		layoutPhoto.setOnClickListener(this);
		
		imgLogo = (ImageView) findViewById(R.id.myinfo_activity_imgLogo);
		tvName = (TextView)findViewById(R.id.myinfo_activity_tvName);
		tvSex = (TextView)findViewById(R.id.myinfo_activity_tvSex);
		tvAge = (TextView)findViewById(R.id.myinfo_activity_tvAge);
		tvPhone = (TextView)findViewById(R.id.myinfo_activity_tvPhone);
		tvIDNum = (TextView)findViewById(R.id.myinfo_activity_tvIDNum);
		tvAddress = (TextView)findViewById(R.id.myinfo_activity_tvAddress);
		
		// Filling the fields is kept separate so that onResume can refresh them without looking
		// the views up again.
		updateView();
	}
	
	/**
	 * 更新布局
	 */
	private void updateView() {
		//头像	
		String studentLogoStr = student.getStudentLogo();
		// A non-empty logo path is loaded through the image loader, and a null or empty one shows
		// the header_icon default.
		if(studentLogoStr != null && !studentLogoStr.equals("")){
			String imgUrl = "http://www.school-server.example/drivers-school-main";
			ImageUtils.getImageLoader(getContext()).displayImage(imgUrl+studentLogoStr, imgLogo, imageOptions);
		}else{
			//显示默认图片头像
			imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.header_icon));
		}
		
		//姓名
		String nameStr = student.getStudentName();
		String name = "";
		if(nameStr != null && !nameStr.equals("")){
			name = nameStr;
		}
		tvName.setText(name);
		
		//性别
		String sexStr = student.getStudentSex();
		String sex = "";
		if(sexStr != null && !sexStr.equals("")){
			// Sex code "1" shows 男 and "2" shows 女; any other value leaves the field blank.
			if(sexStr.equals("1")){
				sex = "男";
			}else if(sexStr.equals("2")){
				sex = "女";
			}
		}		
		tvSex.setText(sex);
		
		//年龄
		Integer ageInt = student.getStudentAge();
		String ageStr = "";
		// A null age shows as blank rather than as the text "null".
		if(ageInt != null){
			ageStr = String.valueOf(ageInt);
		}				
		tvAge.setText(ageStr);
		
		//电话号码
		String phoneStr = student.getStudentPhone();
		String phone = "";
		if(phoneStr != null && !phoneStr.equals("")){
			phone = phoneStr;
		}				
		tvPhone.setText(phone);
		
		//身份证号码
		String IDNumStr = student.getStudentIdcard();
		String IDNum = "";
		if(IDNumStr != null && !IDNumStr.equals("")){
			IDNum = IDNumStr;
		}				
		tvIDNum.setText(IDNum);
		
		//家庭住址
		String cityStr = student.getCiteName();
		String countyStr = student.getCountyName();
		String areaStr = student.getAreaName();
		String addressStr = student.getAddressDetail();		
		String address = "";
		// The address shows only when city, county and detail are each non-null, non-empty and not
		// the text "null". The four parts are then joined with no separators in the order city,
		// county, area, detail, so "A", "B", "C", "D" gives "ABCD". Otherwise the field is blank.
		if (cityStr != null  && !cityStr.equals("") && !cityStr.equals("null")){
			if (countyStr != null  && !countyStr.equals("") && !countyStr.equals("null")) {
				if (addressStr != null && !addressStr.equals("") && !addressStr.equals("null")) {
					address = cityStr + countyStr + areaStr +addressStr;
				}
			}
		}
		tvAddress.setText(address);
	}

	/**
	 * 选择拍照或相册
	 */
	public void showPhotoDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_setting_photo, null);
		dialog.setContentView(view);
		view.findViewById(R.id.tv_setting_gallery).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The gallery item uses request code 4098, which onActivityResult passes
						// to startPhotoZoom with the picked uri.
						mPhotoModule.takePhoto(4098);
						dialog.dismiss();
					}
				});

		view.findViewById(R.id.tv_setting_camera).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The camera item uses request code 4097, whose result crops PhotoModule's
						// temp photo file.
						mPhotoModule.takePhoto(4097);
						dialog.dismiss();
					}
				});
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only RESULT_OK results are handled; a cancelled pick, shot or crop just reaches super
		// and leaves the avatar unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4098: //相册选择
				startPhotoZoom(data.getData());
				break;
			case 4097: //拍照
				// Same crop request as startPhotoZoom, but it works on the camera's temp file
				// instead of a picked uri.
				Intent i = new Intent("com.android.camera.action.CROP");
				i.setDataAndType(Uri.fromFile(mPhotoModule.getTempPhoto()),"image/*");
				// 设置裁剪
				i.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				i.putExtra("aspectX", 1);
				i.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				i.putExtra("outputX", 150);
				i.putExtra("outputY", 150);
				// Asks the crop activity to return the bitmap itself in the result extras under
				// "data", which setImageToView reads.
				i.putExtra("return-data", true);
				startActivityForResult(i, CROP_SMALL_PICTURE);
				break;
			case CROP_SMALL_PICTURE: //0x1003裁剪后的照片
				if (data != null) {
					setImageToView(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	protected void startPhotoZoom(Uri uri) {
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}

		// Requests a square crop, aspect 1 to 1, scaled to 150 by 150 pixels, returned with
		// CROP_SMALL_PICTURE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_SMALL_PICTURE);
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 * @param data
	 */
	protected void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is shown at once, before any upload; handler swaps the stored
			// avatar back if the upload or update reply is not "ok".
			Bitmap bm = extras.getParcelable("data");

			imgLogo.setImageBitmap(bm);
			// 保存到本地
			mPhotoModule.savePhoto(bm);
			// 上传
			File file = mPhotoModule.getTempPhoto();
			// Uploads only if a file exists at the temp path after savePhoto.
			if (file.exists()) {
				uploadPhoto(file);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back: //返回上一级Activity
			this.finish();
			break;
		case R.id.header_delete: //编辑
			// Set before leaving so that onResume reloads the student, which the edit screen may
			// have changed.
			onResume=true;
			Intent in = new Intent();
			in.setClass(MyInfoActivity.this, EditMyInfo.class);
			startActivity(in);
			break;
		case R.id.myinfo_activity_layoutPhoto: //个人照片
			showPhotoDialog();   
			break;
		default:
			break;
		}
	}
	
	/**
	 * 上传照片文件
	 * @param file
	 */
	private void uploadPhoto(final File file) {
		new Thread() {
			public void run() {
				String url = "http://www.school-server.example:8888/drivers-app-main/utils/fileUpload/fileUpload.do";
				// Runs on the worker thread. A non-empty reply goes to handler as what 1 with the
				// text in obj; otherwise handler gets 404.
				String jsonStr = UploadUtil.uploadFile(file, url);
				System.out.println("file.getPath():" + file.getPath());
				System.out.println("上传照片返回的信息为：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message m = new Message();
					m.what = 1;
					m.obj = jsonStr;
					handler.sendMessage(m);
				}else if(jsonStr.equals("201") || jsonStr.equals("202")){
					//网络连接中断，数据获取失败 或 请检查网络是否连接 
				} else{
					Message m = new Message();
					m.what = 404;   
					handler.sendMessage(m);
				}
			}
		}.start();
	}	
	
	/**
	 * 保存个人信息
	 */
	private void saveMyinfo(final String studentLogoUrl){
		new Thread() {
			public void run() {
				// Only the id and the new logo are sent, so this update carries just the avatar
				// change.
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));
				params.add(new BasicNameValuePair("studentLogo", studentLogoUrl));
				
				System.out.println("提交的参数为："+params.toString());
				String url = "http://www.school-server.example:8888/drivers-app-main/driversApp/driversStudent/update.do";
				String jsonStr = postData(url, params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-empty reply goes to handler as what 2 with the text in obj; otherwise
				// handler gets 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					// 1.成功获取服务器数据
					Message m = new Message();
					m.what = 2;
					m.obj = jsonStr;
					handler.sendMessage(m);
				}else if(jsonStr.equals("201") || jsonStr.equals("202")){
					//网络连接中断，数据获取失败 或 请检查网络是否连接 
				}else{
					//服务器异常... 
					Message m = new Message();
					m.what = 404;   
					handler.sendMessage(m);
				}
			}
			
		}.start();
	}
	
	
	/**
	 * JSON数据处理
	 * @param resObjectStr
	 */
	private void uploadPhotoData(String resObjectStr) {
		// resObject from the upload reply is parsed again as JSON; its url field becomes the
		// student's new logo through saveMyinfo, and a parse error is only printed.
		try {
			//图片的路径
			JSONObject job = new JSONObject(resObjectStr);
			String url = job.getString("url");
			saveMyinfo(url);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
