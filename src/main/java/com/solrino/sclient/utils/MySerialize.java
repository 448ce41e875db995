/*
 * Turns Serializable objects into single-line Base64 strings and back, and stores such strings by
 * key in one private preferences file, so saving is serialize then saveObject and loading is
 * getObject then deSerialization.
 */
package com.solrino.sclient.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化为字符串(Base64)，并保存在SharedPreferences中
 */
public class MySerialize {

	private static final String PREFS_NAME = "serializeObject";

	/**
	 * 序列化对象
	 */
	public static String serialize(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		oos.close();
		// NO_WRAP keeps the string on one line, and deSerialization decodes with the same flag.
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 反序列化对象
	 * @param str serialize得到的字符串
	 */
	public static Object deSerialization(Object str) throws IOException, ClassNotFoundException {
		// The argument must be a String; any other type fails the cast with a ClassCastException.
		byte[] bytes = Base64.decode((String) str, Base64.NO_WRAP);
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
	 * 读取保存的对象字符串，没有时返回""
	 */
	public static String getObject(String key, Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 保存对象字符串
	 */
	public static void saveObject(String key, Context context, String data) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, data).commit();
	}
}
