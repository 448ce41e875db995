/*
 * Runs the app's main screen: four tab fragments in a swipeable pager with a bottom tab bar, plus
 * a self-update flow. Tab taps go through onClick and swipes through onPageSelected, and both use
 * resetImg to grey every tab before highlighting one. On creation a background thread fetches
 * update info from a fixed server and posts CHECK_NEW_VERSION to the handler when the version
 * string differs from the installed one. The handler then shows the prompt dialog, which starts
 * DownLoadAsyncTask directly on Wi-Fi or after a mobile-data warning. A DOWNLOAD_PROCESS message
 * or the system download-complete broadcast runs update(), which launches the installer only if
 * the downloaded APK's package name and signatures match this app.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.application.SysApplication;
import com.solrino.sclient.httputils.HttpUtil;
import com.solrino.sclient.view.ControlScrollViewPager;
import com.tortemex.CustomProdressBar;
import com.tortemex.DownLoadAsyncTask;
import com.tortemex.UpdateInfo;
import com.tortemex.UpdateInfoService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import om.driving.sclient.fragment.MainHomeFragment;
import om.driving.sclient.fragment.MainMessageFragment;
import om.driving.sclient.fragment.MainMyUserFragment;
import om.driving.sclient.fragment.MainOrderFragment;

/**
 * @ClassName MainHomeActivity
 * @Description 主要数据显示UI
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainHomeActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	// UI
	private ControlScrollViewPager main_viewPager;
	/**
	 * Each fragment is created once in initActivity, and ViewPagerAdapter.getItem returns these
	 * same instances instead of building new ones.
	 */
	private MainHomeFragment homeFragment;
	private MainOrderFragment orderFragment;
	private MainMessageFragment msgFragment;
	private MainMyUserFragment myUserFragment;
	private RelativeLayout homeLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout msgLayout;
	private RelativeLayout myLayout;
	private ViewPagerAdapter mAdapter;
	private ImageView homeImg;
	private ImageView orderImg;
	private ImageView msgImg;
	private ImageView myImg;
	private TextView homeText;
	private TextView orderText;
	private TextView msgText;
	private TextView myText;
	/**
	 * Public and static so it can be reached without a reference to this activity; initView
	 * reassigns it each time an instance is created, so it points at the most recently created tab
	 * bar.
	 */
	public static TextView msgNumText;
	private static String TAG = "版本比较结果";
	/**
	 * Written by the version-check thread and later read on the main thread by showUpdateDialog
	 * and downFile, which run only after the handler has received CHECK_NEW_VERSION.
	 */
	private UpdateInfo info;
	private boolean onResume = true;
	/**
	 * Rebuilt on every downFile call and handed to DownLoadAsyncTask, which owns its display from
	 * then on.
	 */
	private ProgressDialog progressDialog;
	private CustomProdressBar mProgressBar;
	private DownLoadCompleteReceiver receiver;// 系统下载完成广播
	/**
	 * Obtained in onCreate and used only by queryTaskByIdandUpdateView to look up a download
	 * record by id.
	 */
	DownloadManager downManager;
	long id;

	// 查询更新版本
	private static final int CHECK_NEW_VERSION = 1;
	// 程序APK包更新进度
	private static final int DOWNLOAD_PROCESS = 2;

	/** 处理版本检查与下载结果 */
	private Handler handler = new Handler() {
		// Runs on the thread that created the activity, so the background version check can post
		// here and the dialogs and toasts are built on the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_NEW_VERSION:
				showUpdateDialog();
				onResume = true;
				break;
			case DOWNLOAD_PROCESS:
				update();
				break;
			// Sent by CheckVersionTask when any exception other than an IOException escapes the
			// check, for example a failed parse or a failed version lookup.
			case 500:
				Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	// 记录第一次按下返回键的时间点,用来判断在short timeInterval中是否第二次按下返回键
	private long firstTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there reads from it;
		// initView must in turn precede initActivity, which uses main_viewPager and homeImg.
		setContentView(R.layout.main_activity1);
		SysApplication.getInstance().addActivity(this); // 添加Activity到List
		// 获取系统下载服务
		downManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		initView();
		initActivity();
		CheckVersionTask();
		onResume = false; // 重置下一次更新提示
		// Registered here and unregistered in onDestroy; the two calls must stay paired on the
		// same receiver instance.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		receiver = new DownLoadCompleteReceiver();
		registerReceiver(receiver, intentFilter);

	}

	private void initView() {
		// This activity is both the pager's page listener and the click listener for all four tab
		// layouts, so onPageSelected and onClick are the only entry points for tab changes.
		main_viewPager = (ControlScrollViewPager) findViewById(R.id.main_viewPager);
		main_viewPager.setOnPageChangeListener(this);
		homeLayout = (RelativeLayout) findViewById(R.id.main_tab_homeLayout);
		orderLayout = (RelativeLayout) findViewById(R.id.main_tab_orderLayout);
		msgLayout = (RelativeLayout) findViewById(R.id.main_tab_msgLayout);
		myLayout = (RelativeLayout) findViewById(R.id.main_tab_myLayout);
		homeImg = (ImageView) findViewById(R.id.main_tab_homeImg);
		orderImg = (ImageView) findViewById(R.id.main_tab_orderImg);
		msgImg = (ImageView) findViewById(R.id.main_tab_msgImg);
		myImg = (ImageView) findViewById(R.id.main_tab_myImg);
		homeText = (TextView) findViewById(R.id.main_tab_homeText);
		orderText = (TextView) findViewById(R.id.main_tab_orderText);
		msgText = (TextView) findViewById(R.id.main_tab_msgText);
		myText = (TextView) findViewById(R.id.main_tab_myText);
		msgNumText = (TextView) findViewById(R.id.main_tab_msgNumText);
		homeLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
	}

	private void initActivity() {
		homeFragment = new MainHomeFragment();
		orderFragment = new MainOrderFragment();
		msgFragment = new MainMessageFragment();
		myUserFragment = new MainMyUserFragment();
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		// Keeps one page on each side of the current page alive, so with four pages, at most three
		// fragments have live views at once.
		main_viewPager.setOffscreenPageLimit(1); // 设置预加载页面
		main_viewPager.setAdapter(mAdapter);// 关联Adapter
		main_viewPager.setCurrentItem(0); // 设置当前显示的Fragment
		// The first tab is highlighted by hand, because the pager does not report a page selection
		// for the item it starts on.
		homeImg.setImageDrawable(getResources().getDrawable(
				R.drawable.menu_home_on));
		homeText.setTextColor(getResources().getColor(
				R.color.main_tab_text_e79723));
	}

	/**
	 * 
	 * 检查是否需要软件更新
	 */
	private void CheckVersionTask() {
		// The network call runs off the main thread; results come back only through handler
		// messages, never by touching views from this thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String path = "http://www.update-server.example:8888/download/studentUpdate.xml";
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Connection attempts give up after 5000 ms, and the resulting IOException is
					// only printed, so no prompt appears.
					conn.setConnectTimeout(5000);
					InputStream is = conn.getInputStream();
					// UpdateInfoService解析xml格式的更新信息
					info = UpdateInfoService.getUpdataInfo(is);
					System.out.println("服务器获取新版本是：" + info.getVersion()
							+ "当前版本是" + getVersionName());
					System.out.println("获取到安装包的下载路径为：" + info.getUrl());
					System.out.println("获取到安装包的更新说明为：" + info.getDescription());

					// Plain string equality, not an ordering: server 1.2 against installed 1.1
					// prompts, but so would 1.0 against 1.1, or 1.1.0 against 1.1.
					if (info.getVersion().equals(getVersionName())) {
						Log.i(TAG, "版本号相同无需升级");
					} else {
						Log.i(TAG, "版本号不同 ,提示用户升级 ");
						Message msg = new Message();
						msg.what = CHECK_NEW_VERSION;
						handler.sendMessage(msg);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 500;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 更新弹出框
	private void showUpdateDialog() {
		// 将布局文件转化为View对象，否则下面无法使用
		View view = LayoutInflater.from(this).inflate(
				R.layout.update_prompt_dialog, null);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.update_prompt_dialog_tvTitle);
		LinearLayout layoutText = (LinearLayout) view
				.findViewById(R.id.update_prompt_dialog_layoutText);
		TextView tvText = (TextView) view
				.findViewById(R.id.update_prompt_dialog_tvText);
		// The dialog body is the server-supplied update description.
		tvText.setText(info.getDescription());
		final Button btCancel = (Button) view
				.findViewById(R.id.update_prompt_dialog_btCancel);
		final Button btOk = (Button) view
				.findViewById(R.id.update_prompt_dialog_btOk);
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow()
				.getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view); // 将对话框的大小按普通View设置
		// Dialog弹出框监听
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On Wi-Fi the download starts at once; on any other connection type the user
				// first sees the mobile-data warning.
				if (HttpUtil.getConnectedType(MainHomeActivity.this) == ConnectivityManager.TYPE_WIFI) {
					downFile();
				} else {
					// 增加设置网络提醒
					showSetPromptDialog();
				}
				// Runs after either branch, so this prompt closes whether the download started or
				// the warning dialog opened.
				mDialog.dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining the update ends the app through SysApplication rather than continuing
				// with the current version.
				mDialog.dismiss();
				SysApplication.getInstance().exit();
			}
		});
		// Because back cannot dismiss it, the user must choose between updating and exiting.
		mDialog.setCancelable(false); // 设置点返回键不能取消对话框
		mDialog.show();
	}

	// 更新设置网络提醒
	private void showSetPromptDialog() {
		// 将布局文件转化为View对象，否则下面无法使用
		View view = LayoutInflater.from(this).inflate(
				R.layout.update_prompt_dialog, null);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.update_prompt_dialog_tvTitle);
		LinearLayout layoutText = (LinearLayout) view
				.findViewById(R.id.update_prompt_dialog_layoutText);
		TextView tvText = (TextView) view
				.findViewById(R.id.update_prompt_dialog_tvText);
		// Reuses the update-prompt layout, replacing the description text with a mobile-data
		// warning.
		tvText.setText("您正在使用流量进行更新，建议使用WIFI，是否去设置？");
		final Button btCancel = (Button) view
				.findViewById(R.id.update_prompt_dialog_btCancel);
		// The cancel slot is relabeled to open network settings, and the OK slot to continue over
		// the current connection.
		btCancel.setText("去设置");
		final Button btOk = (Button) view
				.findViewById(R.id.update_prompt_dialog_btOk);
		btOk.setText("继续更新");
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow()
				.getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view); // 将对话框的大小按普通View设置
		// Dialog弹出框监听
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continuing starts the same download as the Wi-Fi path.
				mDialog.dismiss();
				downFile();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Opens the system Wi-Fi picker by action string; the download is not restarted
				// when the user returns.
				Intent intent = new Intent();
				intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
				startActivity(intent);
			}
		});
		mDialog.setCancelable(false); // 设置点返回键不能取消对话框
		mDialog.show();
	}

	// 下载提示
	private void showDownloadPromptDialog() {
		// 将布局文件转化为View对象，否则下面无法使用
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_progressbar_dialog, null);

		TextView tvTitle = (TextView) view
				.findViewById(R.id.update_prompt_dialog_tvTitle);
		LinearLayout layoutText = (LinearLayout) view
				.findViewById(R.id.update_prompt_dialog_layoutText);
		TextView tvText = (TextView) view
				.findViewById(R.id.update_prompt_dialog_tvText);
		tvText.setText("等待新版本下载中...");
		LinearLayout layoutOption = (LinearLayout) view
				.findViewById(R.id.update_prompt_dialog_layoutOption);
		// Hides the button row, so this dialog offers only the waiting text and, being
		// non-cancelable, has no user way to close it.
		layoutOption.setVisibility(View.GONE);

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow()
				.getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view); // 将对话框的大小按普通View设置
		mDialog.setCancelable(false); // 设置点返回键不能取消对话框
		mDialog.show();
	}

	// 显示当前的下载进度
	@SuppressLint("NewApi")
	private void downFile() {
		// A horizontal, determinate bar on a 0 to 100 scale that ignores outside touches;
		// DownLoadAsyncTask receives it with the handler, and a DOWNLOAD_PROCESS message on that
		// handler runs update().
		progressDialog = new ProgressDialog(MainHomeActivity.this);
		progressDialog.setMessage("正在下载");
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 长条型风格
		progressDialog.setIndeterminate(false); // 是否为永无止境的进度
		progressDialog.setCanceledOnTouchOutside(false);
		// 声明下载任务
		DownLoadAsyncTask downLoad = new DownLoadAsyncTask(this, handler,
				progressDialog);
		// 执行下载任务
		downLoad.execute(info.getUrl());
	}

	// 下载完成更新
	void update() {
		// The installer reads the APK from the root of external storage under a fixed file name.
		File apkFile = new File(Environment.getExternalStorageDirectory(),
				"DrivingStudent.apk");
		// Refuses to install unless the archive's package name and signatures match the installed
		// app.
		if (!isSignedAsInstalledApp(apkFile)) {
			Toast.makeText(getApplicationContext(), "安装包校验失败",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The standard package-archive MIME type makes the system hand the file URI to the package
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
		startActivity(intent);
		// The app is torn down right after the installer activity is launched.
		SysApplication.getInstance().exit();
		// Reads the unknown-sources setting, defaulting to 0 when it is absent; the result is only
		// printed and does not affect the install above.
		int result = Settings.Secure.getInt(getContentResolver(),
				Settings.Secure.INSTALL_NON_MARKET_APPS, 0);

		System.out.println("安装是否允许：" + result);
		if (result == 0) {
			// 当结果为0时表示禁止安装
			System.out.println("禁止安装未知来源");
		}
	}

	// 比较安装包与当前应用的包名和签名
	private boolean isSignedAsInstalledApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			// Returns null when the file is missing or cannot be parsed as a package, which the
			// check below treats as a failure.
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an archive with no signatures or a different package name, so a file with
			// another app's name never reaches the signature comparison.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Element-wise, order-sensitive comparison of Signature objects; arrays of different
			// lengths, or with any differing certificate, are not equal.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 获取版本号
	private String getVersionName() throws Exception {
		// Flags 0 requests only the basic package info, which includes versionName; any lookup
		// exception propagates to the caller.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				this.getPackageName(), 0);
		return packInfo.versionName;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Page 0 to 2 map to home, order and message; any other index falls to the last tab,
		// matching getItem.
		if (arg0 == 0) {
			resetImg();
			homeImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_home_on));
			homeText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
		} else if (arg0 == 1) {
			resetImg();
			orderImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_order_on));
			orderText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
		} else if (arg0 == 2) {
			resetImg();
			msgImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_msg_on));
			msgText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
		} else {
			resetImg();
			myImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_my_on));
			myText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
		}
	}

	/** viewpager适配器 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0, 1 and 2 map to the first three fragments, and every other position
			// returns myUserFragment.
			return position == 0 ? homeFragment : (position == 1 ? orderFragment
					: (position == 2 ? msgFragment : myUserFragment));
		}

		@Override
		public int getCount() {
			// Must stay equal to the number of fragments and tabs; indices 0 to 3 are also
			// hard-coded in onClick.
			return 4;
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// firstTime starts at 0, so the first back press always shows the toast. Example:
			// press at t=10000 shows it; press at t=11500 gives 1500 ≤ 2000 and exits; a press at
			// t=13000 instead gives 3000 and restarts the window.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				// Returning true consumes the key, so the default back handling does not finish
				// the activity.
				return true;
			} else { // 如果两次按键时间间隔小于2秒，则退出
				// Ends the whole process at once rather than finishing activities.
				System.exit(0);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 四个按钮监听 */
	@Override
	public void onClick(View v) {
		// When the page actually changes, onPageSelected also reapplies this highlight; doing it
		// here updates the tab bar immediately on the tap.
		switch (v.getId()) {
		case R.id.main_tab_homeLayout:
			resetImg();
			homeImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_home_on));
			homeText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
			// Indices must match ViewPagerAdapter.getItem: 0 home, 1 order, 2 message, 3 my.
			main_viewPager.setCurrentItem(0);
			break;
		case R.id.main_tab_orderLayout:
			resetImg();
			orderImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_order_on));
			orderText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
			main_viewPager.setCurrentItem(1);
			break;
		case R.id.main_tab_msgLayout:
			resetImg();
			msgImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_msg_on));
			msgText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
			main_viewPager.setCurrentItem(2);
			break;
		case R.id.main_tab_myLayout:
			resetImg();
			myImg.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_my_on));
			myText.setTextColor(getResources().getColor(
					R.color.main_tab_text_e79723));
			main_viewPager.setCurrentItem(3);
			break;

		default:
			break;
		}
	}

	private void resetImg() {
		// Sets all four tabs to their normal icons and grey text; every highlight path calls this
		// first, so exactly one tab ends up highlighted.
		homeImg.setImageDrawable(getResources().getDrawable(
				R.drawable.menu_home_nm));
		homeText.setTextColor(getResources().getColor(
				R.color.main_tab_text_9a9a9a));
		orderImg.setImageDrawable(getResources().getDrawable(
				R.drawable.menu_order_nm));
		orderText.setTextColor(getResources().getColor(
				R.color.main_tab_text_9a9a9a));
		msgImg.setImageDrawable(getResources().getDrawable(
				R.drawable.menu_msg_nm));
		msgText.setTextColor(getResources().getColor(
				R.color.main_tab_text_9a9a9a));
		myImg.setImageDrawable(getResources().getDrawable(R.drawable.menu_my_nm));
		myText.setTextColor(getResources().getColor(
				R.color.main_tab_text_9a9a9a));
	}

	/**
	 * 根据返回的下载ID查询下载管理里面对应的下载记录
	 * 
	 * @param id
	 */
	private void queryTaskByIdandUpdateView(long id) {
		// A query filtered by one id returns at most that download's row.
		DownloadManager.Query q = new DownloadManager.Query();
		q.setFilterById(id);
		Cursor cursor = downManager.query(q);
		// On a fresh cursor, moveToNext moves to the first row and returns false when no record
		// has that id.
		if (cursor.moveToNext()) {
			String currentDownSize = cursor
					.getString(cursor
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)); // 下载进度
			String fileSize = cursor.getString(cursor
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)); // 安装包大小
		}
		// The cursor is closed on both paths.
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Listens for DownloadManager broadcasts registered in onCreate.
	 */
	private class DownLoadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On completion it runs the same update() path as a DOWNLOAD_PROCESS message, so the
			// signature check still guards the install.
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downloadCompleteId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				update();
			} else if (intent.getAction().equals(
					DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			}
		}
	}
}
