/*
 * Serializable record of the logged-in user, built field by field through setters. Only the user
 * id, account, user name and table id have getters; the password, contact details, card numbers,
 * registration time, state and flag are write-only here.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * 登录用户Bean（登录返回的JSON逐项填入，经MySerialize存为"User"）
 */
public class UserBean implements Serializable {

	/**
	 * The fixed version id keeps stored copies readable by later builds while the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String account;
	private String password;
	private String userName;
	private String sex;
	private String telPhone;
	private String mail;
	private String cardNum;
	private String idCardNum;
	private String registerTime;
	private String userState;
	private String userFlag;
	//学员ID（请求中作为studentId使用）
	private String tableId;
	/**
	 * Primitive int, so it is 0 until set rather than null.
	 */
	private int levelAccumulate;

	public UserBean() {
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
	public void setUserState(String userState) {
		this.userState = userState;
	}
	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	public void setLevelAccumulate(int levelAccumulate) {
		this.levelAccumulate = levelAccumulate;
	}
}
