/*
 * Holds a site's settings record: id, description, keywords, two logo strings, author, and contact
 * phone, email and address. It is a Serializable bean with only the default constructor. It is
 * filled and read through matching getters and setters that store each value as given, so an unset
 * field reads back as null.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * 网站设置的基本归档信息
 * 
 */
public class CmsWebSetting implements Serializable {

	/**
	 * 序列化默认值
	 */
	private static final long serialVersionUID = -8438919182046127474L;

	//网站设置ID
	private String webId;
	//网站的描述
	private String webDescription;
	//网站关键字
	private String webKeywords;
	//网站logo
	private String webLogoUrl;
	//网站logo2
	private String webLogoUrlTwo;
	//网站作者
	private String webAuthor;
	//网站联系电话
	private String webPhone;
	//网站联系邮箱
	private String webEmail;
	//网站地址
	private String webAddres;
	
	public String getWebId() {
		return webId;
	}
	public void setWebId(String webId) {
		this.webId = webId;
	}
	public String getWebDescription() {
		return webDescription;
	}
	public void setWebDescription(String webDescription) {
		this.webDescription = webDescription;
	}
	public String getWebKeywords() {
		return webKeywords;
	}
	public void setWebKeywords(String webKeywords) {
		this.webKeywords = webKeywords;
	}
	/**
	 * Both logo fields are plain strings with no format check, and nothing ties webLogoUrlTwo to
	 * webLogoUrl.
	 */
	public String getWebLogoUrl() {
		return webLogoUrl;
	}
	public void setWebLogoUrl(String webLogoUrl) {
		this.webLogoUrl = webLogoUrl;
	}
	public String getWebAuthor() {
		return webAuthor;
	}
	public void setWebAuthor(String webAuthor) {
		this.webAuthor = webAuthor;
	}
	public String getWebLogoUrlTwo() {
		return webLogoUrlTwo;
	}
	public void setWebLogoUrlTwo(String webLogoUrlTwo) {
		this.webLogoUrlTwo = webLogoUrlTwo;
	}
	/**
	 * Phone and email are stored as given, with no check on their format.
	 */
	public String getWebPhone() {
		return webPhone;
	}
	public void setWebPhone(String webPhone) {
		this.webPhone = webPhone;
	}
	public String getWebEmail() {
		return webEmail;
	}
	public void setWebEmail(String webEmail) {
		this.webEmail = webEmail;
	}
	/**
	 * The accessor names follow the field's webAddres spelling.
	 */
	public String getWebAddres() {
		return webAddres;
	}
	public void setWebAddres(String webAddres) {
		this.webAddres = webAddres;
	}

}
