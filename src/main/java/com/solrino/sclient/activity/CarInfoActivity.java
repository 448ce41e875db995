/*
 * Shows one vehicle's photo, model name and plate number for the carId passed in the starting
 * intent. onCreate reads the id, measures the screen, builds image options and views, then starts
 * a background thread that posts the carId to the server. The reply comes back to the main thread
 * through a Handler and is checked by its stateCode. On "ok", Gson turns its resObject into a
 * DriversCar that is written to the views. The photo is sized to the screen width at a 16:9 ratio,
 * grows as the user drags down while the scroll view is at its top, and springs back on release.
 */
package com.solrino.sclient.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversCar;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.ImageUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoActivity extends BaseActivity implements View.OnClickListener{
	private Context context = this;
	private ImageView imgBack;
	private TextView tvTitle;
	private ScrollView scrollView;
	private ImageView img;
	private TextView tvCarName;		//车型名
	private TextView tvCarCode;	//车牌号
	
	private String carId;	//车辆id
	
	private DisplayImageOptions imageOptions;   //图片加载配置信息
	private DisplayMetrics metric;
	/**
	 * Set once a drag begins at the top of the scroll view and cleared on ACTION_UP; while it is
	 * false, each move re-anchors mFirstPosition.
	 */
	private Boolean mScaling = false;	//是否正在放大图片
	private float mFirstPosition = 0;	//开始放大时的触摸位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info_activity);
		initData();
		// metric must be filled before initView, which reads widthPixels to size the photo and the
		// touch handler uses it again.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		imageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.image_bg)
		.showImageOnFail(R.drawable.car_bar_icon)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //缩放
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new SimpleBitmapDisplayer())
		.cacheInMemory(true).build();
		initView();
		
		getCarInfo();
	}
	
	private void initData() {
		Intent intent = getIntent();
		carId = intent.getStringExtra("carId");
		
	}
	
	//初始化视图
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("车型");
		
		scrollView = (ScrollView) findViewById(R.id.car_info_scrollView);
		img = (ImageView) findViewById(R.id.car_info_img);
		tvCarName = (TextView) findViewById(R.id.car_info_carName);
		tvCarCode = (TextView) findViewById(R.id.car_info_carCode);
		
		/*****************设置车辆图片大小，宽屏*比例*********************/
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = metric.widthPixels;	//设置图片宽度为屏幕的宽度
		// On a 1080-pixel-wide screen the height is 1080*9/16 = 607 after integer division.
		lp.height = metric.widthPixels*9/16;
		img.setLayoutParams(lp);
		
		
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams lp = img.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;
				case MotionEvent.ACTION_MOVE:	//上下滑动
					// While not yet scaling, a move counts only when the scroll view is at its
					// very top; it then re-anchors at the current finger position, so the first
					// such move gives distance 0 and switches scaling on.
					if(!mScaling) {
						if(scrollView.getScrollY() == 0){
							mFirstPosition = event.getY();
						}else {
							break;
						}
					}
					// Only 60% of the finger travel enlarges the photo: dragging 100 px down from
					// the anchor gives distance 60, so a 1080 px screen shows the photo at 1140 x
					// 641.
					int distance = (int) ((event.getY() - mFirstPosition) * 0.6); //规定放大的比例
					if(distance >= 0) {
						mScaling = true;
						lp.width = metric.widthPixels + distance;
						lp.height = (metric.widthPixels + distance) *9/16;
						img.setLayoutParams(lp);
						// Consuming the event stops the ScrollView from scrolling while the photo
						// grows; a negative distance (dragging up) falls through to return false
						// and lets it scroll.
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:	//离开后
					// Every release, zoomed or not, runs the rebound animation from the current
					// size.
					mScaling = false;
					replyImage();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * 回弹动画
	 */
	@SuppressLint("NewApi")
	public void replyImage() {
		final ViewGroup.LayoutParams lp = img.getLayoutParams();
		// The start size is captured once, before the animation mutates the same LayoutParams
		// object, so each frame interpolates from a fixed origin.
		final float w = img.getLayoutParams().width;
		final float h = img.getLayoutParams().height;
		final float newW = metric.widthPixels;			//返回的宽度和屏幕的等宽
		final float newH = metric.widthPixels*9/16;	//回弹的高度
		
		// Animates a fraction from 0 to 1 over 200 ms and interpolates linearly; going from 1140
		// wide back to 1080, the halfway value 0.5 gives 1110.
		ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				lp.width = (int) (w - (w-newW)*(cVal));
				lp.height = (int) (h - (h-newH)*(cVal));
				img.setLayoutParams(lp);
			}
		});
		anim.start();
		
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
	

	/*******************************发送数据，获取车辆信息****************************/
	//获取车辆信息
	private void getCarInfo() {
		// Network work runs on a plain thread, and results reach the views only through handler
		// messages, since views must be touched on the main thread.
		new Thread(){
			public void run() {
				String urlStr = "http://www.school.example:8888/drivers-app-main/driversApp/driversCar/initCarMessage.do";
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("carId", carId));//车Id
				System.out.println("提交的参数为：" + params.toString());
				// The handler is passed on to postData; a non-empty reply is sent as message 1
				// with the raw JSON in obj, and an empty string ends up as message 404.
				String jsonStr = postData(urlStr, params, handler);
				System.out.println("返回信息："+jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr.equals("201") || jsonStr.equals("202")) {
					
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	//解析数据
	private void carInfoData(String resObjectStr) {
		Gson gjson = GsonUtils.getGson();
		// Gson maps the resObject JSON onto DriversCar; the result is used for this one view
		// update and is not kept.
		DriversCar car = gjson.fromJson(resObjectStr, DriversCar.class);
		updateView(car);
	}
	
	//填充数据
	private void updateView(DriversCar car) {
		//车辆图片显示
		String carLogo = car.getCarLogo();
		// The logo is a path appended to the server base; when it is null or empty nothing is
		// loaded, and the image view is left as it is.
		if(carLogo != null && !carLogo.equals("")) {
			String imgUrl = "http://www.school.example/drivers-school-main";
			ImageUtils.getImageLoader(this).displayImage(imgUrl + carLogo, img, imageOptions);
		}
		//车型名
		String carName = car.getCarName();
		String name = "";
		if(carName != null && !carName.equals("")) name = carName;
		tvCarName.setText(name);
		//车牌号
		String carCode = car.getCarCode();
		String code = "";
		if(carCode != null && !carCode.equals("")) code = carCode;
		// The plate number is placed into the car_info_carCode format string; a null or empty
		// value becomes an empty string instead of the text null.
		tvCarCode.setText(String.format(getResources().getString(R.string.car_info_carCode), code));
	}
	//加载数据并更新UI
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 1 and 404 come from getCarInfo's thread; 201 and 202 are not sent in this
			// file, though the handler is also given to postData.
			switch (msg.what) {
			case 1:
				String t_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(t_jsonStr);
					// A missing stateCode throws JSONException, which is caught below and only
					// logged; any stateCode other than the three listed is ignored without a
					// message.
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(CarInfoActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(CarInfoActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						carInfoData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 201:
				Toast.makeText(CarInfoActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(CarInfoActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(CarInfoActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		};
	};
}
