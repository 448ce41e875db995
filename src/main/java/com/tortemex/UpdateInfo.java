/*
 * Holds the version, download URL and description read from the server's update XML. A field stays
 * null when its element is absent from the XML.
 */
package com.tortemex;

/**
 * 服务器上的版本更新信息（由UpdateInfoService从studentUpdate.xml解析）
 */
public class UpdateInfo {

	//最新版本号（与当前versionName比较）
	private String version;
	//安装包下载地址
	private String url;
	//更新说明
	private String description;

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
