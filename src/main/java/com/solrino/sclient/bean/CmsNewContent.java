/*
 * Carries one news item: its id, the catalog it belongs to along with that catalog's parent and
 * name, title, picture, brief, author, full content, publish date and a state string. It is
 * Serializable with a fixed serialVersionUID and has only the default constructor. Values
 * therefore arrive through the setters, and each getter returns what was last set, or null.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 新闻内容
 * 
 */
public class CmsNewContent implements Serializable {

	/**
	 * 序列化默认值
	 */
	private static final long serialVersionUID = -1887514181630757947L;
	//新闻内容ID
	private String newId;
	//新闻分类ID
	private String catalogId;
	//新闻标题
	private String newTitle;
	//新闻图片
	private String newPicture;
	//新闻摘要
	private String newBrief;
	//新闻作者
	private String newUser;
	//新闻内容
	private String newContent;
	//新闻发布日期
	private Date newDate;
	//新闻有效状态
	private String newState;
	//新闻分类父级
	private String parentId;
	//新闻分类名称
	private String catalogName;
	/**
	 * Like every accessor here, it passes the value through unchanged, with no validation or null
	 * check.
	 */
	public String getNewId() {
		return newId;
	}
	public void setNewId(String newId) {
		this.newId = newId;
	}
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public String getNewTitle() {
		return newTitle;
	}
	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}
	public String getNewPicture() {
		return newPicture;
	}
	public void setNewPicture(String newPicture) {
		this.newPicture = newPicture;
	}
	public String getNewBrief() {
		return newBrief;
	}
	public void setNewBrief(String newBrief) {
		this.newBrief = newBrief;
	}
	public String getNewUser() {
		return newUser;
	}
	public void setNewUser(String newUser) {
		this.newUser = newUser;
	}
	public String getNewContent() {
		return newContent;
	}
	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}
	/**
	 * The same Date object is stored and returned, so a caller that mutates it changes this item's
	 * date.
	 */
	public Date getNewDate() {
		return newDate;
	}
	public void setNewDate(Date newDate) {
		this.newDate = newDate;
	}
	public String getNewState() {
		return newState;
	}
	public void setNewState(String newState) {
		this.newState = newState;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	/**
	 * catalogName and parentId are set independently of catalogId; nothing here keeps the three
	 * consistent.
	 */
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	
	
}
