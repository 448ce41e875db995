/*
 * Shows the learner's profile header and a set of rows that open other screens. getState reads the
 * userInfo preferences; when their count is above zero it deserializes the stored user and student
 * and fills the photo, name, sex and phone views, and otherwise it shows the login prompt. It runs
 * when the view is created, on resume while resumeState is set, and before each guarded click, so
 * checking login also refreshes the header. Every row except share needs getState to return true,
 * or a toast asks the user to log in; share goes through shareMsg.
 */
package om.driving.sclient.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.LoginActivity;
import com.solrino.sclient.activity.MyInfoActivity;
import com.solrino.sclient.activity.SchoolRecordActivity;
import com.solrino.sclient.activity.SchoolStateActivity;
import com.solrino.sclient.activity.SettingsActivity;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.ImageUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;

public class MainMyUserFragment extends BaseFragment implements View.OnClickListener{

	private LinearLayout layoutNameSex,layoutMyInfo,layoutRecord,layoutState,layoutShare,layoutSettings;
	private RelativeLayout layout_userInfop;
	private TextView tvName,tvDologin,tvSex,tvPhone;
	private CircleImageView imgPhoto;
	/**
	 * Request code for the login screen. It starts at 0, is set to 66 just before launching login,
	 * and is matched in onActivityResult.
	 */
	private int CODE;
	private boolean doLoginState;
	
	/**
	 * Starts true and is set back to true on every click; onResume refreshes the header only while
	 * it is true.
	 */
	private boolean resumeState=true;

	/**
	 * Reassigned on every getState call.
	 */
	private static SharedPreferences sp;
	/**
	 * Hold the last successful deserialization; a failed read leaves the earlier values, or null
	 * on the first call.
	 */
	private UserBean user;
	private DriversStudent student;

	/**
	 * Static, so it is shared by all instances and rebuilt on each onCreateView.
	 */
	private static DisplayImageOptions imageOptions;//配置图片加载及显示选项；
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.main_activity_my_fragment, null, false);
		initView(mView);
		// RGB_565 stores 2 bytes per pixel instead of 4. An empty URI shows image_bg, a failed
		// load shows header_icon, and loaded bitmaps are cached in memory.
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.image_bg)//url爲空會显示该图片，自己放在drawable里面的
				.showImageOnFail(R.drawable.header_icon)//加载图片出现问题，会显示该图片
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new SimpleBitmapDisplayer())
				.cacheInMemory(true)
				.build();
		// Must follow initView, because getState writes to the views bound there.
		getState();//获取用户的登录信息
		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(resumeState) {
			//判断是否登录成功的标志，如果登录成功则刷新显示的用户信息
			getState();
		}
	}
	/**
	 * 	根据SharedPreferences查询是否有登录学员信息，并进行相应的页面信息展示。
	 */
	private boolean getState() {
		boolean state=false;
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if(sp!=null) {
			// A missing key reads as 0, so a fresh install counts as logged out.
			int count = sp.getInt("count", 0);
			if(count>0) {
				state=true;
				try {
					// Both reads share one try, so if the user read throws, the student read is
					// skipped and student keeps its previous value.
					user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", getActivity()));
					student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", getActivity()));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// With no student, the text views keep whatever they last showed, but the
				// logged-in layout is still made visible below.
				if(student!=null) {
					String studentLogoStr = student.getStudentLogo();
					//如果正常获取到学员的logo，则显示，否则默认显示 如果数据不为空则显示数据
					if(studentLogoStr!=null && !studentLogoStr.equals("")) {
						//采用UniversalImageLoader第三方框架进行网络图片的加载。
						String imgUrl = "http://www.school.example/drivers-school-main";
						// The logo string is appended straight to the fixed base address with no
						// separator added, so any slash must come from the stored value.
						ImageUtils.getImageLoader(getContext()).displayImage(imgUrl+studentLogoStr, imgPhoto,imageOptions);
					}else {
						imgPhoto.setImageDrawable(getResources().getDrawable(R.drawable.header_icon));
					}
				
					String nameStr = student.getStudentName();
					// Null, empty or the literal text "null" all leave the name blank.
					String name = (nameStr!=null && !nameStr.equals("") && !nameStr.equals("null")) ? nameStr : "";
					tvName.setText(name);
				
					String sexCode = student.getStudentSex();//获取性别信息
					String sex = "";
					// Code "1" gives 男 and "2" gives 女; any other code, null or empty gives blank
					// text.
					if(sexCode!=null && !sexCode.equals("")) {
						if(sexCode.equals("1")) {
							sex="男";
						}else if(sexCode.equals("2")) {
							sex = "女";
						}
					}
					tvSex.setText(sex);
				
					String phoneStr = student.getStudentPhone();//获取手机号码
					String phone = (phoneStr!=null && !phoneStr.equals("")) ? phoneStr : "";//手机号码为空，则为空
					// my_userPhone is used as a format string, with the phone or an empty string
					// as its argument.
					tvPhone.setText(String.format(getContext().getResources().getString(R.string.my_userPhone), phone));
				}
				
				layoutNameSex.setVisibility(View.VISIBLE);
				tvDologin.setVisibility(View.GONE);
				tvPhone.setVisibility(View.VISIBLE);
			}else {
				// Logged out: the name/sex row and the phone are hidden and the login prompt is
				// shown. The photo is left as it was.
				state=false;
				layoutNameSex.setVisibility(View.GONE);
				tvDologin.setVisibility(View.VISIBLE);
				tvPhone.setVisibility(View.GONE);
			}
		}
		// Also false when sp is null.
		return state;
	}

	@Override
	protected void lazyLoad() {
	}
	/**
	 * Binds the header and the five rows, and makes this fragment the click listener for all of
	 * them.
	 */
	private void initView(View view) {
		layout_userInfop = (RelativeLayout) view.findViewById(R.id.main_my_userInfoLayout);
		imgPhoto = (CircleImageView) view.findViewById(R.id.my_fragment_imgPhoto);
		layoutNameSex = (LinearLayout) view.findViewById(R.id.my_fragment_layoutNameSex);
		tvName = (TextView) view.findViewById(R.id.my_fragment_tvName);
		tvSex = (TextView) view.findViewById(R.id.my_fragment_tvSex);
		tvDologin = (TextView) view.findViewById(R.id.my_fragment_tvDologin);
		tvPhone =(TextView) view.findViewById(R.id.my_fragment_tvPhone);
		layoutMyInfo = (LinearLayout) view.findViewById(R.id.my_fragment_layoutMyInfo);
		layoutRecord = (LinearLayout) view.findViewById(R.id.my_fragment_layoutRecord);
		layoutState = (LinearLayout) view.findViewById(R.id.my_fragment_layoutState);
		layoutShare = (LinearLayout) view.findViewById(R.id.my_fragment_layoutShare);
		layoutSettings = (LinearLayout) view.findViewById(R.id.my_fragment_layoutSettings);
		
		layout_userInfop.setOnClickListener(this);
		layoutMyInfo.setOnClickListener(this);
		layoutRecord.setOnClickListener(this);
		layoutState.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		layoutSettings.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//回调方法，获取是否需要刷新页面的标志
		if(requestCode == CODE && resultCode==LoginActivity.RESULT_CODE66) {
			// When both codes match, data must carry extras, or getExtras returns null and this
			// line throws.
			doLoginState = data.getExtras().getBoolean("doLoginState");
		}
	}
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		resumeState=true;
		switch (v.getId()) {
		case R.id.main_my_userInfoLayout://改变个人信息设置
			// Set before getState so the login launch and onActivityResult use the same code.
			CODE=66;
			// getState both checks login and refreshes the header; when already logged in, tapping
			// the header does nothing more.
			if(!getState()) {//如果未登录，则跳转至登录页面，否则不允许操作
				Intent in = new Intent();
				in.setClass(getActivity(), LoginActivity.class);
				// The same code is also passed to LoginActivity as the "Code" extra.
				in.putExtra("Code", CODE);
				startActivityForResult(in, CODE);
			}
			break;
		case R.id.my_fragment_layoutMyInfo://跳转至我的消息页面
			if(getState()) {
				Intent in = new Intent();
				in.setClass(getActivity(), MyInfoActivity.class);
				startActivity(in);
			}else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.my_fragment_layoutRecord://跳转至预约记录页面
			if(getState()) {
				Intent in = new Intent();
				in.setClass(getActivity(), SchoolRecordActivity.class);
				startActivity(in);
			}else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.my_fragment_layoutState://跳转至学车状态页面
			if(getState()) {
				Intent in = new Intent();
				in.setClass(getActivity(), SchoolStateActivity.class);
				startActivity(in);
			}else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.my_fragment_layoutShare://分享传递学车模式
			String msgTitle = "示例驾校";
			String msgText = "示例驾驶学院约车系统，最好的预约学车管理平台，进入网站下载："
					+ "http://www.school.example/drivers-school-main/download.jsp?pageType=student";
			String activityTitle = "示例驾校";
			// An empty path makes shareMsg send plain text.
			String imgPath = "";
			shareMsg(activityTitle, msgTitle, msgText, imgPath);
			break;
		case R.id.my_fragment_layoutSettings://跳转至设置页面
			if(getState()) {
				Intent in = new Intent();
				in.setClass(getActivity(), SettingsActivity.class);
				startActivity(in);
			}else {
				Toast.makeText(getActivity(), "请先登录...", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 用于分享到其他应用程序，有图片路径时附带图片，否则以纯文本分享
	 */
	public void shareMsg(String activityTitle, String msgTitle, String msgText,String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			Log.e("获取图片的路径为：", imgPath);
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra("Kdescription", msgTitle);
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// The flag is set on the inner send intent, which is then wrapped by the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}
	/**
	 * 另外一种分享方法，仅在图片Uri不为空时分享
	 */
	public void shareMethod(String activityTitle, String msgTitle, String msgText,Uri u) {
		Intent in = new Intent(Intent.ACTION_SEND);
		in.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		in.putExtra("sms_body", msgText);
		in.putExtra(Intent.EXTRA_TEXT, msgText);
		in.putExtra("Kdescription", msgTitle);
		if(u!=null){
			in.putExtra(Intent.EXTRA_STREAM, u);
			in.setType("image/*");
			startActivity(Intent.createChooser(in, activityTitle));
		}
	}
}
