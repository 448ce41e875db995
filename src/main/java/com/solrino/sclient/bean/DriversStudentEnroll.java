/*
 * Holds one enrollment record as private fields with getter and setter pairs. It has ids, price
 * fields named like those of DriversEnrollPrice, the enroll amount and state, student and school
 * display strings, int tallies and a summed Double amount. getFormtEnrollAddtime is the only
 * derived accessor; it parses the enrollAddtime string and reformats it. That field must therefore
 * hold text the Date string constructor accepts. Being Serializable, instances can be written to
 * object streams.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DriversStudentEnroll implements Serializable {

	/**
	 * Explicit stream version. Changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1182435305892184890L;
	private String enrollId;
	private String schoolId;
	private String studentId;
	private String enrollCode;
	private String priceId;
	private String priceLicense;
	private String priceType;
	/**
	 * pricePrice and enrollMoney are separate values; nothing here ties the enroll amount to the
	 * listed price.
	 */
	private Double pricePrice;
	private Double enrollMoney;
	private String priceContent;
	private Integer courseTwo;
	private Integer courseThree;
	private String enrollAddtime;
	private String enrollState;
	private String schoolName;
	private String studentName;
	private String courseTwoType;
	private String courseThreeType;
	private String studentPhone;
	private Integer courseTwoField;
	private String priceName;
	private String licenseCar;
	private String studentIdcard;
	private String isStuApp;
	/**
	 * Unlike the wrapper fields above, these counters and studentNum are primitive ints. They read
	 * 0, never null, when not set, so a real zero cannot be told apart from a missing value.
	 */
	private int noPayCnt;
	private int studyingCnt;
	private int studyedCnt;
	private String priceClassify;
	private int studentNum;
	/**
	 * Wrapper Double, so a total that was never set reads as null rather than 0.0.
	 */
	private Double sumEnrollMoney;
	
	
	
	public String getEnrollId() {
		return enrollId;
	}
	public void setEnrollId(String enrollId) {
		this.enrollId = enrollId;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getEnrollCode() {
		return enrollCode;
	}
	public void setEnrollCode(String enrollCode) {
		this.enrollCode = enrollCode;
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
	 * The primitive overload boxes its argument and never stores null. pricePrice has no Double
	 * setter, so null can only remain from construction, before any set.
	 */
	public void setPricePrice(double pricePrice) {
		this.pricePrice = pricePrice;
	}
	public Double getEnrollMoney() {
		return enrollMoney;
	}
	/**
	 * enrollMoney has both this primitive overload and a Double overload further down. Only the
	 * Double one can store null.
	 */
	public void setEnrollMoney(double enrollMoney) {
		this.enrollMoney = enrollMoney;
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
	public String getEnrollAddtime() {
		return enrollAddtime;
	}
	/**
	 * A fresh SimpleDateFormat per call keeps formatter state unshared between threads. Output is
	 * year-month-day, then 24-hour hour and minute with seconds dropped, in the default time zone.
	 */
	public String getFormtEnrollAddtime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// new Date(String) relies on the legacy Date.parse. It reads a string without a zone as
		// local time and throws IllegalArgumentException for null or unparseable text, so
		// enrollAddtime has to be set first.
		return sdf.format(new Date(enrollAddtime));
	}
	
	public void setEnrollAddtime(String enrollAddtime) {
		this.enrollAddtime = enrollAddtime;
	}
	public String getEnrollState() {
		return enrollState;
	}
	public void setEnrollState(String enrollState) {
		this.enrollState = enrollState;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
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
	public String getStudentPhone() {
		return studentPhone;
	}
	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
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
	public String getLicenseCar() {
		return licenseCar;
	}
	public void setLicenseCar(String licenseCar) {
		this.licenseCar = licenseCar;
	}
	/**
	 * Double overload, selected for Double arguments, including null.
	 */
	public void setEnrollMoney(Double enrollMoney) {
		this.enrollMoney = enrollMoney;
	}
	public String getPriceId() {
		return priceId;
	}
	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}
	public String getStudentIdcard() {
		return studentIdcard;
	}
	public void setStudentIdcard(String studentIdcard) {
		this.studentIdcard = studentIdcard;
	}
	public String getIsStuApp() {
		return isStuApp;
	}
	public void setIsStuApp(String isStuApp) {
		this.isStuApp = isStuApp;
	}
	public int getNoPayCnt() {
		return noPayCnt;
	}
	public void setNoPayCnt(int noPayCnt) {
		this.noPayCnt = noPayCnt;
	}
	public int getStudyingCnt() {
		return studyingCnt;
	}
	public void setStudyingCnt(int studyingCnt) {
		this.studyingCnt = studyingCnt;
	}
	public int getStudyedCnt() {
		return studyedCnt;
	}
	public void setStudyedCnt(int studyedCnt) {
		this.studyedCnt = studyedCnt;
	}
	public String getPriceClassify() {
		return priceClassify;
	}
	public void setPriceClassify(String priceClassify) {
		this.priceClassify = priceClassify;
	}
	public int getStudentNum() {
		return studentNum;
	}
	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}
	public Double getSumEnrollMoney() {
		return sumEnrollMoney;
	}
	public void setSumEnrollMoney(Double sumEnrollMoney) {
		this.sumEnrollMoney = sumEnrollMoney;
	}

	
	
	
}
