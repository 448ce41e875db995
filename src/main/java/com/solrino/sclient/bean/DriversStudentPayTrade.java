/*
 * Holds one student payment trade as a serializable bean, with private fields and a plain get/set
 * pair for every one of them. No method computes, checks or converts anything, so each getter
 * returns exactly what the matching setter last stored, and any field never set stays null.
 * Identifiers, codes, types and states are kept as free-form strings, and the class gives them no
 * meaning. Amounts use boxed Double and the print count uses boxed Integer, so an unset value
 * reads back as null rather than zero.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

public class DriversStudentPayTrade implements Serializable {
	/**
	 * Fixed serialization id: changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4572412000424355554L;
	private String payId;
	private String studentId;
	private String tradeCode;
	private String tradeType;
	private String courseType;
	private String carType;
	/**
	 * Setters for the two Date fields store the caller's reference without copying, so mutating
	 * that Date afterwards also changes this bean.
	 */
	private Date tradeTime;
	private Date orderTime;
	/**
	 * Boxed so that a missing amount stays null; unboxing an unset amount into a double throws
	 * NullPointerException.
	 */
	private Double tradeMoney;
	private Double orderMoney;
	private String orderCode;
	/**
	 * Boxed Integer, so it is null until set rather than 0, and the bean never increments it
	 * itself.
	 */
	private Integer printCount;
	private String tradeState;
	private String peyeeId;
	private String payMark;
	private String orderType;
	private String licenseType;
	private String studentName;
	private String studentIdCard;
	private String studentPhone;
	/**
	 * Delete flag kept as a String, not a boolean; nothing here interprets or validates its value.
	 */
	private String isDelete;
	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getTradeCode() {
		return tradeCode;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public Date getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}
	public Double getTradeMoney() {
		return tradeMoney;
	}
	public void setTradeMoney(Double tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public Integer getPrintCount() {
		return printCount;
	}
	public void setPrintCount(Integer printCount) {
		this.printCount = printCount;
	}
	public String getTradeState() {
		return tradeState;
	}
	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}
	public String getPeyeeId() {
		return peyeeId;
	}
	public void setPeyeeId(String peyeeId) {
		this.peyeeId = peyeeId;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public Double getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(Double orderMoney) {
		this.orderMoney = orderMoney;
	}
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	public Date getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getPayMark() {
		return payMark;
	}
	public void setPayMark(String payMark) {
		this.payMark = payMark;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getStudentIdCard() {
		return studentIdCard;
	}
	public void setStudentIdCard(String studentIdCard) {
		this.studentIdCard = studentIdCard;
	}
	public String getStudentPhone() {
		return studentPhone;
	}
	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}
}
