/*
 * Describes one region with an id, a parent code and its own code, a name, an ordering number, an
 * area string, a state string and a coordinate pair. The coordinates are held both as nullable
 * Double values and as two separate code strings. It is a Serializable bean, filled through
 * setters and read through getters that return the stored values.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * 区域地址
 * 
 */
public class DriversAddress implements Serializable {
	//序列化默认值
	private static final long serialVersionUID = -1798624302702779049L;
	
	//区域ID
	private String addressId; 
	//区域父级代码
	private String addressParentCode;
	//区域自编码
	private String addressCode;
	//区域名称
	private String addressName; 
	//区域排序码
	private Integer addressOrderNum;
	//代码所属区域
	private String addressArea;
	//区域坐标
	private Double addressX;
	/**
	 * Second coordinate. addressXCode and addressYCode are independent strings and are not
	 * computed from addressX or addressY.
	 */
	private Double addressY;
	private String addressXCode;
	private String addressYCode;
	private String addressState;
	
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getAddressParentCode() {
		return addressParentCode;
	}
	public void setAddressParentCode(String addressParentCode) {
		this.addressParentCode = addressParentCode;
	}
	public String getAddressCode() {
		return addressCode;
	}
	public void setAddressCode(String addressCode) {
		this.addressCode = addressCode;
	}
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	/**
	 * Integer, so an unset order number reads as null rather than 0, and code that sorts on it
	 * must handle null.
	 */
	public Integer getAddressOrderNum() {
		return addressOrderNum;
	}
	public void setAddressOrderNum(Integer addressOrderNum) {
		this.addressOrderNum = addressOrderNum;
	}
	public String getAddressArea() {
		return addressArea;
	}
	public void setAddressArea(String addressArea) {
		this.addressArea = addressArea;
	}
	public Double getAddressX() {
		return addressX;
	}
	/**
	 * The setter takes a primitive double that is boxed on store, so a set coordinate is never
	 * null, while an unset one stays null. Passing a null Double here throws on unboxing.
	 */
	public void setAddressX(double addressX) {
		this.addressX = addressX;
	}
	public Double getAddressY() {
		return addressY;
	}
	/**
	 * Takes a primitive double like setAddressX, so it cannot be used to clear the coordinate back
	 * to null.
	 */
	public void setAddressY(double addressY) {
		this.addressY = addressY;
	}
	public String getAddressXCode() {
		return addressXCode;
	}
	public void setAddressXCode(String addressXCode) {
		this.addressXCode = addressXCode;
	}
	public String getAddressYCode() {
		return addressYCode;
	}
	public void setAddressYCode(String addressYCode) {
		this.addressYCode = addressYCode;
	}
	public String getAddressState() {
		return addressState;
	}
	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}
}
