/*
 * Carries one price entry, keyed by source type, license, car and order type, as a serializable
 * bean. It holds five separate Double amounts: number, time price, discount, adapt price and resit
 * price. No method combines them. The discount is never applied to either price here, so any total
 * must be computed by the caller. Every amount is boxed and unguarded, so any of them can read
 * back as null.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

public class DriversTimePrice implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks deserialization of previously serialized entries.
	 */
	private static final long serialVersionUID = -5048721159340936567L;
	private String priceId;
	private String sourseType;
	private String sourseTypeName;
	private String licenseType;
	private String carType;
	private String orderType;
	private Double priceNum;
	private Double timePrice;
	/**
	 * Stored as given, with no range check and no link to timePrice or priceNum.
	 */
	private Double priceDiscount;
	private Double adaptPrice;
	private Double resitPrice;
	
	public Double getAdaptPrice() {
		return adaptPrice;
	}
	public void setAdaptPrice(Double adaptPrice) {
		this.adaptPrice = adaptPrice;
	}
	public Double getResitPrice() {
		return resitPrice;
	}
	public void setResitPrice(Double resitPrice) {
		this.resitPrice = resitPrice;
	}
	public Double getPriceDiscount() {
		return priceDiscount;
	}
	public void setPriceDiscount(Double priceDiscount) {
		this.priceDiscount = priceDiscount;
	}
	public Double getTimePrice() {
		return timePrice;
	}
	public void setTimePrice(Double timePrice) {
		this.timePrice = timePrice;
	}
	public String getSourseTypeName() {
		return sourseTypeName;
	}
	public void setSourseTypeName(String sourseTypeName) {
		this.sourseTypeName = sourseTypeName;
	}
	public String getPriceId() {
		return priceId;
	}
	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}
	public String getSourseType() {
		return sourseType;
	}
	public void setSourseType(String sourseType) {
		this.sourseType = sourseType;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public Double getPriceNum() {
		return priceNum;
	}
	public void setPriceNum(Double priceNum) {
		this.priceNum = priceNum;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	
	
	
}
