/*
 * Holds one price option as plain private fields: identifiers, a license string, name, type,
 * content and state strings, a Double price, and Integer counts with type strings for two courses.
 * Accessors store and return values unchanged, and the class is Serializable.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

public class DriversEnrollPrice implements Serializable {

	private static final long serialVersionUID = 2263835006533489511L;

	private String priceId;
	private String priceLicense;
	private String priceName;
	private String priceType;
	private Double pricePrice;
	private String priceContent;
	/**
	 * Integer wrappers stay null until set, so code that unboxes them has to handle a missing
	 * value.
	 */
	private Integer courseTwo;
	private Integer courseThree;
	private String priceState;
	private String courseTwoType;
	private String courseThreeType;
	private Integer courseTwoField;

	
	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getPriceLicense() {
		return priceLicense;
	}

	public void setPriceLicense(String priceLicense) {
		this.priceLicense = priceLicense;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public Double getPricePrice() {
		return pricePrice;
	}

	/**
	 * This double overload is chosen for primitive arguments and boxes the value, so it never
	 * stores null. The Double overload at the end of the class is picked for Double arguments and
	 * can store null.
	 */
	public void setPricePrice(double pricePrice) {
		this.pricePrice = pricePrice;
	}

	public String getPriceContent() {
		return priceContent;
	}

	public void setPriceContent(String priceContent) {
		this.priceContent = priceContent;
	}

	public Integer getCourseTwo() {
		return courseTwo;
	}

	public void setCourseTwo(Integer courseTwo) {
		this.courseTwo = courseTwo;
	}

	public Integer getCourseThree() {
		return courseThree;
	}

	public void setCourseThree(Integer courseThree) {
		this.courseThree = courseThree;
	}

	public String getPriceState() {
		return priceState;
	}

	public void setPriceState(String priceState) {
		this.priceState = priceState;
	}

	public String getCourseTwoType() {
		return courseTwoType;
	}

	public void setCourseTwoType(String courseTwoType) {
		this.courseTwoType = courseTwoType;
	}

	public String getCourseThreeType() {
		return courseThreeType;
	}

	public void setCourseThreeType(String courseThreeType) {
		this.courseThreeType = courseThreeType;
	}

	public Integer getCourseTwoField() {
		return courseTwoField;
	}

	public void setCourseTwoField(Integer courseTwoField) {
		this.courseTwoField = courseTwoField;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

	/**
	 * A Double argument, including null, selects this overload. So getPricePrice can return null
	 * even though the primitive setter above cannot produce it.
	 */
	public void setPricePrice(Double pricePrice) {
		this.pricePrice = pricePrice;
	}

	
}
