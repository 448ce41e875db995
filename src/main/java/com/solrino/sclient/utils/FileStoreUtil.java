/*
 * Stores and reads strings as whole files in the app's private files directory. isFileExist and
 * readStringFile resolve names against getFilesDir, the directory that openFileOutput and
 * openFileInput use, so a name written by saveStringFile is seen by both.
 */
package com.solrino.sclient.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStoreUtil {
	
	public static boolean isFileExist(Context context,String fileName) throws Exception{
		boolean state = false;
		File file = new File(context.getFilesDir(), fileName);
		if (file.exists()) {
			state = true;
		}
		return state;
	}
	
	
	public static void saveStringFile(Context context,String fileName,String str) throws Exception{
		// MODE_PRIVATE replaces any existing content instead of appending, and getBytes uses the
		// platform default charset, the same one toString uses when reading back.
		FileOutputStream outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		outStream.write(str.getBytes());
		outStream.close();
	}
	
	
	public static String readStringFile(Context context,String fileName) throws Exception{
		String str = "";
		File file = new File(context.getFilesDir(), fileName);
		// A missing file yields an empty string instead of an exception.
		if (file.exists()) {
			FileInputStream inStream = context.openFileInput(fileName);
			 byte[] buffer = new byte[1024];
             int len = 0;
			 ByteArrayOutputStream sb = new ByteArrayOutputStream();
	         while((len = inStream.read(buffer)) > 0 ){
	             sb.write(buffer,0,len);
	         }
	         inStream.close();
	         str = sb.toString();
		}
		return str;
	}
}
