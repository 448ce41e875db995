/*
 * Fee item for a driving school: licence class, car, subject and cost, readable through getters,
 * with the order type as the only field that can also be set.
 */
package com.solrino.sclient.bean;

/**
 * 驾校缴费项目Bean
 */
public class DriversSchoolPrice {

	//准驾车型
	private String licenseType;
	//费用
	private Double costPay;
	//订单类型
	private String orderType;
	private String carType;
	private String carName;
	//科目
	private String courseType;

	public String getLicenseType() {
		return licenseType;
	}
	public Double getCostPay() {
		return costPay;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getCarType() {
		return carType;
	}
	public String getCarName() {
		return carName;
	}
	public String getCourseType() {
		return courseType;
	}
}
