/*
 * Sends one file as a multipart form POST and returns the response body. It opens the connection
 * through HttpUtil so the session cookie is sent, and reads through HttpUtil so a new cookie is
 * kept and a non-200 status gives "".
 */
package com.solrino.sclient.utils;

import com.solrino.sclient.httputils.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * 文件上传工具类(multipart/form-data，字段名file)
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";

	/**
	 * 同步上传文件，需在子线程调用
	 * @return 响应内容，失败返回""
	 */
	public static String uploadFile(File file, String url) {
		// A random boundary makes a clash with the file bytes unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = HttpUtil.openConnection(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			String head = "--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
			out.write(head.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The closing delimiter ends with two dashes after the boundary, marking the last
			// part.
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.close();
			return HttpUtil.readResponse(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
