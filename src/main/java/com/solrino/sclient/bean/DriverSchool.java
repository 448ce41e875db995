/*
 * Read-only driving school record holding only its id and name as strings.
 */
package com.solrino.sclient.bean;

/**
 * 驾校Bean
 */
public class DriverSchool {

	private String schoolId;
	private String schoolName;

	public String getSchoolId() {
		return schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
}
