/*
 * Records one block of time bought by a student as a serializable bean whose fields are read and
 * written only through plain getters and setters. The purchased and used amounts are separate
 * Integer fields with no rule tying them together, so the bean does not keep used at or below
 * bought and does not compute a remainder.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

public class DriversStudentTime implements Serializable {
	/**
	 * Fixed serialization id; altering it breaks deserialization of instances stored under the
	 * previous value.
	 */
	private static final long serialVersionUID = -1847442179534310187L;
	private String buytimeId;
	private String studentId;
	private Integer buytimeTime;
	/**
	 * Boxed like the bought amount, so either can be null; any difference between the two must be
	 * worked out by the caller after null checks.
	 */
	private Integer buytimeUseTime;
	/**
	 * Stored by reference, not copied.
	 */
	private Date buytimeAddtime;
	private String buytimeState;
	private String licenseType;
	private String buytimeType;
	private String schoolId;
	private String enrollId;
	
	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public String getBuytimeType() {
		return buytimeType;
	}

	public void setBuytimeType(String buytimeType) {
		this.buytimeType = buytimeType;
	}

	public String getBuytimeId() {
		return buytimeId;
	}

	public void setBuytimeId(String buytimeId) {
		this.buytimeId = buytimeId;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public Integer getBuytimeTime() {
		return buytimeTime;
	}

	public void setBuytimeTime(Integer buytimeTime) {
		this.buytimeTime = buytimeTime;
	}

	public Integer getBuytimeUseTime() {
		return buytimeUseTime;
	}

	public void setBuytimeUseTime(Integer buytimeUseTime) {
		this.buytimeUseTime = buytimeUseTime;
	}

	public Date getBuytimeAddtime() {
		return buytimeAddtime;
	}

	public void setBuytimeAddtime(Date buytimeAddtime) {
		this.buytimeAddtime = buytimeAddtime;
	}

	public String getBuytimeState() {
		return buytimeState;
	}
	
	public void setBuytimeState(String buytimeState) {
		this.buytimeState = buytimeState;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * @param enrollId the enrollId to set
	 */
	public void setEnrollId(String enrollId) {
		this.enrollId = enrollId;
	}

	/**
	 * @return the enrollId
	 */
	public String getEnrollId() {
		return enrollId;
	}
}
