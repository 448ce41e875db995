/*
 * Describes a driving-school teacher as one serializable bean that combines time-slot fields, car
 * fields, personal fields, location codes and names, school fields and listing figures such as
 * distance, order and counts. Nearly every accessor is a plain pass-through. Three setters differ.
 * The grade and good-comment setters turn a null argument into 0.0, so once set they never read
 * back as null. The price setter takes a primitive double, so null cannot be stored through it.
 * Fields that are never set keep their Java defaults: null for objects and 0 for the int student
 * count.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.util.Date;

/**驾校教练Bean
 *@ClassName DriversTeacher.java
 */
public class DriversTeacher implements Serializable {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2015216758372093641L;
	private String timeId;
	private String timePm;
	private String timeBeginTime;
	private String timeEndTime;
	private Date timeDate;
	/**
	 * Field is a boxed Double, but its only setter takes a primitive double, so it is null only
	 * until the first set; passing a null Double to that setter throws NullPointerException at the
	 * call site during unboxing.
	 */
	private Double timeMondy;
	private String timeSourse;
	private String timeLicense;
	private String timeState;
	private String timeOff;
	private String carId;
	private String carName;
	private String carType;
	private String carCode;
	private String licenseType;
	private String teacharId;
	private String teacharName;
	private String teacharSex;
	private String teacharIdcard;
	private String teacharPhone;
	private Integer teacharCarAge;
	private Double teacharGrade;
	private String teacharLogo;
	private String citeCode;
	private String citeName;
	private String countyCode;
	private String countyName;
	private String proviceCode;
	private String proviceName;
	private String areaCode;
	private String areaName;
	private String addressDetail;
	/**
	 * Map coordinates are kept as strings exactly as given, with no parsing or range check, so
	 * callers must convert them before doing any arithmetic.
	 */
	private String mapX;
	private String mapY;
	private String openOff;
	private String teacharState;
	private String schoolId;
	private String schoolName;
	private String teacharType;
	private String isTeachar;
	private String stuCollection;
	/**
	 * Primitive int, unlike the other counters here, so an unset count reads as 0 and cannot be
	 * null.
	 */
	private int studentCnt;
	/**
	 * Boxed and unguarded, so it stays null when no distance was supplied, unlike the grade and
	 * good-comment fields.
	 */
	private Double nearestDistance;
	/**
	 * Boxed Integer with no default; null when unset.
	 */
	private Integer teacharOrder;
	private Double goodCommPro;
	private String teacharGood;
	private String studentId;
	
	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	/**
	 * @return the isTeachar
	 */
	public String getIsTeachar() {
		return isTeachar;
	}

	/**
	 * @param isTeachar the isTeachar to set
	 */
	public void setIsTeachar(String isTeachar) {
		this.isTeachar = isTeachar;
	}

	/**
	 * @return the stuCollection
	 */
	public String getStuCollection() {
		return stuCollection;
	}

	/**
	 * @param stuCollection the stuCollection to set
	 */
	public void setStuCollection(String stuCollection) {
		this.stuCollection = stuCollection;
	}

	/**
	 * @return the teacharGood
	 */
	public String getTeacharGood() {
		return teacharGood;
	}

	/**
	 * @param teacharGood the teacharGood to set
	 */
	public void setTeacharGood(String teacharGood) {
		this.teacharGood = teacharGood;
	}

	/**
	 * @return the teacharOrder
	 */
	public Integer getTeacharOrder() {
		return teacharOrder;
	}

	/**
	 * @param teacharOrder the teacharOrder to set
	 */
	public void setTeacharOrder(Integer teacharOrder) {
		this.teacharOrder = teacharOrder;
	}

	/**
	 * @return the nearestDistance
	 */
	public Double getNearestDistance() {
		return nearestDistance;
	}

	/**
	 * @param nearestDistance the nearestDistance to set
	 */
	public void setNearestDistance(Double nearestDistance) {
		this.nearestDistance = nearestDistance;
	}

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public String getTimePm() {
		return timePm;
	}

	public void setTimePm(String timePm) {
		this.timePm = timePm;
	}

	public String getTimeBeginTime() {
		return timeBeginTime;
	}

	public void setTimeBeginTime(String timeBeginTime) {
		this.timeBeginTime = timeBeginTime;
	}

	public String getTimeEndTime() {
		return timeEndTime;
	}

	public void setTimeEndTime(String timeEndTime) {
		this.timeEndTime = timeEndTime;
	}

	public Date getTimeDate() {
		return timeDate;
	}

	public void setTimeDate(Date timeDate) {
		this.timeDate = timeDate;
	}

	public Double getTimeMondy() {
		return timeMondy;
	}

	public void setTimeMondy(double timeMondy) {
		this.timeMondy = timeMondy;
	}

	public String getTimeSourse() {
		return timeSourse;
	}

	public void setTimeSourse(String timeSourse) {
		this.timeSourse = timeSourse;
	}

	public String getTimeLicense() {
		return timeLicense;
	}

	public void setTimeLicense(String timeLicense) {
		this.timeLicense = timeLicense;
	}

	public String getTimeState() {
		return timeState;
	}

	public void setTimeState(String timeState) {
		this.timeState = timeState;
	}

	public String getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(String timeOff) {
		this.timeOff = timeOff;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getTeacharId() {
		return teacharId;
	}

	public void setTeacharId(String teacharId) {
		this.teacharId = teacharId;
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

	public Integer getTeacharCarAge() {
		return teacharCarAge;
	}

	public void setTeacharCarAge(Integer teacharCarAge) {
		this.teacharCarAge = teacharCarAge;
	}

	public Double getTeacharGrade() {
		return teacharGrade;
	}

	/**
	 * A null grade is stored as 0.0, so after this setter runs the getter never returns null;
	 * before any call it still returns null. Example: setTeacharGrade(null) then getTeacharGrade()
	 * gives 0.0.
	 */
	public void setTeacharGrade(Double teacharGrade) {
		if (teacharGrade == null) {
			this.teacharGrade = 0d;
		} else {
			this.teacharGrade = teacharGrade;
		}
	}

	public String getTeacharLogo() {
		return teacharLogo;
	}

	public void setTeacharLogo(String teacharLogo) {
		this.teacharLogo = teacharLogo;
	}

	public String getProviceCode() {
		return proviceCode;
	}

	public void setProviceCode(String proviceCode) {
		this.proviceCode = proviceCode;
	}

	public String getProviceName() {
		return proviceName;
	}

	public void setProviceName(String proviceName) {
		this.proviceName = proviceName;
	}

	public String getCiteCode() {
		return citeCode;
	}

	public void setCiteCode(String citeCode) {
		this.citeCode = citeCode;
	}

	public String getCiteName() {
		return citeName;
	}

	public void setCiteName(String citeName) {
		this.citeName = citeName;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getMapX() {
		return mapX;
	}

	public void setMapX(String mapX) {
		this.mapX = mapX;
	}

	public String getMapY() {
		return mapY;
	}

	public void setMapY(String mapY) {
		this.mapY = mapY;
	}

	public String getOpenOff() {
		return openOff;
	}

	public void setOpenOff(String openOff) {
		this.openOff = openOff;
	}

	public String getTeacharState() {
		return teacharState;
	}

	public void setTeacharState(String teacharState) {
		this.teacharState = teacharState;
	}

	public String getTeacharType() {
		return teacharType;
	}

	public void setTeacharType(String teacharType) {
		this.teacharType = teacharType;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	/**
	 * Declared in the middle of the methods but it is an ordinary instance field, serialized and
	 * defaulted to null like the others.
	 */
	private String courseType;

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	/**
	 * Returns a primitive, so callers get 0 for a teacher whose count was never set.
	 */
	public int getStudentCnt() {
		return studentCnt;
	}

	public void setStudentCnt(int studentCnt) {
		this.studentCnt = studentCnt;
	}
	
	/**
	 * @return the goodCommPro
	 */
	public Double getGoodCommPro() {
		return goodCommPro;
	}

	/**
	 * @param goodCommPro the goodCommPro to set
	 */
	public void setGoodCommPro(Double goodCommPro) {
		if (goodCommPro == null) {
			this.goodCommPro = 0d;
		} else {
			this.goodCommPro = goodCommPro;
		}
	}

	
}
