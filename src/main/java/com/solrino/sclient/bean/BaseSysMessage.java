/*
 * Holds one system message for a user: its ids, content, type and state strings, creation and
 * confirmation dates, a delete flag, and a selection flag for the client side. It is Serializable
 * with a fixed serialVersionUID. The full constructor sets every field except the selection flag,
 * which starts false under either constructor.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统消息
 * 
 */
public class BaseSysMessage implements Serializable {

	/**
	 * 序列化默认值
	 */
	private static final long serialVersionUID = -1419940923054748685L;
	
	//消息内容ID
	private String messageId;
	//用户ID
	private String userId;
	//消息内容
	private String messageContent;
	//消息创建时间
	private Date messageCreate;
	//消息发送类型
	private String messageType;
	//消息状态
	private String messageState;
	//消息确认时间
	private Date messageUseDate;
	//系统消息是否删除
	private String messageDelete;
	/**
	 * Selection flag read through isChoosed; neither constructor sets it, so it is false until
	 * setChoosed is called.
	 */
	private boolean isChoosed;
	
	/**
	 * Leaves every field null and the flag false, for code that fills the object through its
	 * setters.
	 */
	public BaseSysMessage(){
		
	}
	/**
	 * Stores all eight values as given, with no null checks; the two Date objects are kept by
	 * reference.
	 */
	public BaseSysMessage(String messageId, String userId,
			String messageContent, Date messageCreate, String messageType,
			String messageState, Date messageUseDate, String messageDelete) {
		this.messageId = messageId;
		this.userId = userId;
		this.messageContent = messageContent;
		this.messageCreate = messageCreate;
		this.messageType = messageType;
		this.messageState = messageState;
		this.messageUseDate = messageUseDate;
		this.messageDelete = messageDelete;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public Date getMessageCreate() {
		return messageCreate;
	}
	public void setMessageCreate(Date messageCreate) {
		this.messageCreate = messageCreate;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessageState() {
		return messageState;
	}
	public void setMessageState(String messageState) {
		this.messageState = messageState;
	}
	public Date getMessageUseDate() {
		return messageUseDate;
	}
	public void setMessageUseDate(Date messageUseDate) {
		this.messageUseDate = messageUseDate;
	}
	/**
	 * This getter and the setter below are the only access to messageDelete, and they use these
	 * names.
	 */
	public String getMessageDeltet() {
		return messageDelete;
	}
	public void setMessageDeltet(String messageDelete) {
		this.messageDelete = messageDelete;
	}
	public boolean isChoosed() {
		return isChoosed;
	}
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	
}
