/*
 * Starts the camera or the gallery for a result on the given activity, and manages one fixed
 * temporary JPEG file that both the camera output and savePhoto write to, so each new photo
 * replaces the last.
 */
package com.solrino.sclient.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照/相册选择照片
 */
public class PhotoModule {

	/** 拍照 */
	private static final int TAKE_PHOTO = 4097;

	private Activity activity;

	public PhotoModule(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 4097拍照（照片写入getTempPhoto()），4098从相册选择
	 */
	public void takePhoto(int requestCode) {
		Intent intent;
		// Any request code other than 4097 opens the gallery picker.
		if (requestCode == TAKE_PHOTO) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri output = Uri.fromFile(getTempPhoto());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			intent.setClipData(ClipData.newRawUri("", output));
		} else {
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 临时照片文件
	 */
	public File getTempPhoto() {
		File dir = activity.getExternalFilesDir(null);
		// External app storage can be unavailable, in which case the file goes to internal storage
		// instead.
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		return new File(dir, "temp_photo.jpg");
	}

	/**
	 * 把照片以JPEG保存到临时文件
	 */
	public void savePhoto(Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getTempPhoto());
			// Quality 100 keeps the highest JPEG quality and overwrites the previous temporary
			// file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
