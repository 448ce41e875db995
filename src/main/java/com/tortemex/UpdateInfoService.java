/*
 * Walks an XML stream with a pull parser and copies the text of every version, url or description
 * element into a new UpdateInfo, whatever the elements are nested in.
 */
package com.tortemex;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析服务器的更新信息，格式：
 * <pre>
 * &lt;update&gt;
 *     &lt;version&gt;1.0&lt;/version&gt;
 *     &lt;url&gt;安装包下载地址&lt;/url&gt;
 *     &lt;description&gt;更新说明&lt;/description&gt;
 * &lt;/update&gt;
 * </pre>
 * 只读取version、url、description三个元素，根元素名不限。
 */
public class UpdateInfoService {

	public static UpdateInfo getUpdataInfo(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		UpdateInfo info = new UpdateInfo();
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("version".equals(name)) {
					// nextText needs text-only content and throws XmlPullParserException
					// otherwise; if an element appears twice, the later value overwrites the
					// earlier one.
					info.setVersion(parser.nextText());
				} else if ("url".equals(name)) {
					info.setUrl(parser.nextText());
				} else if ("description".equals(name)) {
					info.setDescription(parser.nextText());
				}
			}
			type = parser.next();
		}
		return info;
	}
}
