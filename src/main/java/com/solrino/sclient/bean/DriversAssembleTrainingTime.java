/*
 * Carries one training time slot record: string identifiers, a begin and end Date, a Double
 * amount, Integer student counts, several status and display strings, and school and teacher text
 * fields. The getter and setter pairs neither validate nor derive anything. Every value is exactly
 * what the last setter stored, or null if never set. Being Serializable, instances can travel
 * through Java object streams.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

public class DriversAssembleTrainingTime implements Serializable {

	/**
	 * Fixed stream version. Instances serialized earlier deserialize only while this value stays
	 * the same; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String timeId;
	private String teacherId;
	/**
	 * Begin and end are independent Date fields. Nothing here checks that the begin comes before
	 * the end, or keeps them in step with the string date fields below.
	 */
	private Date timeBeginTime;
	private Date timeEndTime;
	private Double timeMoney;
	private String timeCourse;
	private String timeLicense;
	/**
	 * Wrapper Integers, so the counts read as null rather than 0 until set. No setter enforces
	 * non-negative values or min ≤ studentNum ≤ max.
	 */
	private Integer maxStudentNum;
	private Integer minStudentNum;
	private Integer studentNum;
	private String timeOff;
	private String ifStart;
	/**
	 * Pre-formatted date strings stored exactly as given. They are not computed from timeBeginTime
	 * or timeEndTime, so a caller that changes the Dates has to refresh these separately or the
	 * two will disagree.
	 */
	private String startDateYMD;
	private String startDateMD;
	private String endDateYMD;
	private String endDateMD;
	private String schoolId;
	private String schoolName;
	private String teacharName;
	private String teacharSex;
	private String teacharIdcard;
	private String teacharPhone;
	
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getTeacharName() {
		return teacharName;
	}
	public void setTeacharName(String teacharName) {
		this.teacharName = teacharName;
	}
	public String getTeacharSex() {
		return teacharSex;
	}
	public void setTeacharSex(String teacharSex) {
		this.teacharSex = teacharSex;
	}
	public String getTeacharIdcard() {
		return teacharIdcard;
	}
	public void setTeacharIdcard(String teacharIdcard) {
		this.teacharIdcard = teacharIdcard;
	}
	public String getTeacharPhone() {
		return teacharPhone;
	}
	public void setTeacharPhone(String teacharPhone) {
		this.teacharPhone = teacharPhone;
	}
	public String getTimeId() {
		return timeId;
	}
	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	/**
	 * Returns the stored Date object itself, and the setter keeps the caller's reference. Mutating
	 * that Date outside the bean changes this bean's value too.
	 */
	public Date getTimeBeginTime() {
		return timeBeginTime;
	}
	public void setTimeBeginTime(Date timeBeginTime) {
		this.timeBeginTime = timeBeginTime;
	}
	public Date getTimeEndTime() {
		return timeEndTime;
	}
	public void setTimeEndTime(Date timeEndTime) {
		this.timeEndTime = timeEndTime;
	}
	public Double getTimeMoney() {
		return timeMoney;
	}
	/**
	 * Accepts null. A null comes back from the getter as null, and unboxing it to double at a call
	 * site throws NullPointerException.
	 */
	public void setTimeMoney(Double timeMoney) {
		this.timeMoney = timeMoney;
	}
	public String getTimeCourse() {
		return timeCourse;
	}
	public void setTimeCourse(String timeCourse) {
		this.timeCourse = timeCourse;
	}
	public String getTimeLicense() {
		return timeLicense;
	}
	public void setTimeLicense(String timeLicense) {
		this.timeLicense = timeLicense;
	}
	public Integer getMaxStudentNum() {
		return maxStudentNum;
	}
	public void setMaxStudentNum(Integer maxStudentNum) {
		this.maxStudentNum = maxStudentNum;
	}
	public Integer getMinStudentNum() {
		return minStudentNum;
	}
	public void setMinStudentNum(Integer minStudentNum) {
		this.minStudentNum = minStudentNum;
	}
	public Integer getStudentNum() {
		return studentNum;
	}
	public void setStudentNum(Integer studentNum) {
		this.studentNum = studentNum;
	}
	public String getTimeOff() {
		return timeOff;
	}
	public void setTimeOff(String timeOff) {
		this.timeOff = timeOff;
	}
	public String getIfStart() {
		return ifStart;
	}
	public void setIfStart(String ifStart) {
		this.ifStart = ifStart;
	}
	public String getStartDateYMD() {
		return startDateYMD;
	}
	public void setStartDateYMD(String startDateYMD) {
		this.startDateYMD = startDateYMD;
	}
	public String getStartDateMD() {
		return startDateMD;
	}
	public void setStartDateMD(String startDateMD) {
		this.startDateMD = startDateMD;
	}
	public String getEndDateYMD() {
		return endDateYMD;
	}
	public void setEndDateYMD(String endDateYMD) {
		this.endDateYMD = endDateYMD;
	}
	public String getEndDateMD() {
		return endDateMD;
	}
	public void setEndDateMD(String endDateMD) {
		this.endDateMD = endDateMD;
	}

	
}
