/*
 * Downloads a file over HTTP on a background thread into a fixed path on external storage, while a
 * caller-supplied ProgressDialog shows the progress on the UI thread. onPreExecute shows the
 * dialog, doInBackground streams the body and publishes percentages, and onProgressUpdate sets
 * them. onPostExecute dismisses the dialog in every case, and only on success posts a message to
 * the caller's handler.
 */
package com.tortemex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 外部存储根目录/DrivingStudent.apk，用ProgressDialog（0~100）显示进度，
 * 下载完成后向handler发送what=2（MainHomeActivity.DOWNLOAD_PROCESS），由其安装。
 */
public class DownLoadAsyncTask extends AsyncTask<String, Integer, Boolean> {

	private static final String TAG = "DownLoadAsyncTask";
	// 下载完成的消息，与MainHomeActivity中的DOWNLOAD_PROCESS相同
	private static final int DOWNLOAD_PROCESS = 2;
	private Handler handler;
	private ProgressDialog progressDialog;

	// context is not needed: the file goes to external storage, the progress to the dialog
	public DownLoadAsyncTask(Context context, Handler handler, ProgressDialog progressDialog) {
		this.handler = handler;
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// If a file already exists at this path it is overwritten, because FileOutputStream
		// truncates it.
		File apkFile = new File(Environment.getExternalStorageDirectory(), "DrivingStudent.apk");
		HttpURLConnection conn = null;
		try {
			// params[0] must hold the URL; a malformed one throws MalformedURLException, which is
			// an IOException, so the task ends with false.
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(5000);
			// This is -1 when the server sends no length, and then no progress is published.
			int total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						// done is a long so that done*100 cannot overflow an int; for example,
						// 3,000,000 of 12,000,000 bytes gives 25.
						publishProgress((int) (done * 100 / total));
					}
				}
			} finally {
				os.close();
				is.close();
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "下载安装包失败：" + params[0], e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		// On failure only the dialog is dismissed, and the handler receives nothing.
		if (result) {
			Message msg = new Message();
			msg.what = DOWNLOAD_PROCESS;
			handler.sendMessage(msg);
		}
	}
}
