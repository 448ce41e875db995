/*
 * Holds one car record as plain private fields with getter and setter pairs. It stores string
 * identifiers, including the school and teacher ids, descriptive strings, a state string and the
 * time the record was added. No accessor validates or transforms its value, and the class is
 * Serializable for object-stream transport.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

public class DriversCar implements Serializable {

	private static final long serialVersionUID = 366822519879521834L;
	private String carId;
	private String schoolId;
	private String carName;
	private String carType;
	private String carCode;
	private String carLogo;
	/**
	 * The getter returns, and the setter keeps, the same Date reference, so mutation from either
	 * side shows up in this bean.
	 */
	private Date addTime;
	private String carState;
	private String teacherId;
	
	
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarCode() {
		return carCode;
	}
	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}
	public String getCarLogo() {
		return carLogo;
	}
	public void setCarLogo(String carLogo) {
		this.carLogo = carLogo;
	}
	public Date getAddTime() {
		return addTime;
	}
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
	public String getCarState() {
		return carState;
	}
	public void setCarState(String carState) {
		this.carState = carState;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	
}
