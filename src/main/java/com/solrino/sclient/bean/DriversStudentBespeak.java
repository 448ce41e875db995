/*
 * Holds one booking record as private fields with getter and setter pairs, mixing identifiers,
 * state strings, Double money values, and student, teacher and school display strings. The one
 * computed accessor, getFormtAssembleAddtime, parses the stored bespeakAddtime string into a Date
 * and reformats it. That field must therefore hold text the Date string constructor accepts before
 * this getter runs. The money fields bespeakSumMoney, takeMoney and takeRatio have both primitive
 * and wrapper setters. Being Serializable, instances can be written to object streams.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DriversStudentBespeak implements Serializable {

	/**
	 * Explicit stream version. Changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5822216885785608121L;
	
	private String bespeakId;
	private String schoolId;
	private String timeId;
	private String studentId;
	private String bespeakCode;
	/**
	 * Kept as raw text. getFormtAssembleAddtime is the only code here that interprets it as a
	 * date.
	 */
	private String bespeakAddtime;
	private String bespeakSumTime;
	private Double bespeakSumMoney;
	private String bespeakTime;
	private String bespeakState;
	private String bespeakIsdel;
	private String studentName;
	private String teacharId;
	private String timePm;
	/**
	 * Unlike in DriversAssembleTrainingTime, begin and end are plain strings here, while timeDate
	 * is a Date. None of these is derived from another.
	 */
	private String timeBeginTime;
	private String timeEndTime;
	private Date timeDate;
	private String timeSourse;
	private String timeLicense;
	private Double takeMoney;
	private Double takeRatio;
	private String tradeType;
	private String tradeCode;
	private String schoolName;
	private String studentIdcard;
	private String studentPhone;
	private String studentLogo;
	private String teacharName;
	private String teacharPhone;
	private String teacharLogo;
	/**
	 * Stored as given; no code here computes it from the time fields.
	 */
	private String countDown;
	private Double bespeakExpense;
	/**
	 * Hour and date display strings stored as given, not computed from timeBeginTime, timeEndTime
	 * or timeDate.
	 */
	private String timeBeginHH;
	private String timeEndHH;
	private String dateYMD;
	private String dateMD;
	/**
	 * Discount and discounted price are independent fields. Nothing here computes one from the
	 * other or from bespeakSumMoney.
	 */
	private Double bespeakDiscount;
	private Double bespeakDiscountPrice;
	

	public String getTeacharName() {
		return teacharName;
	}
	public void setTeacharName(String teacharName) {
		this.teacharName = teacharName;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getBespeakId() {
		return bespeakId;
	}
	public void setBespeakId(String bespeakId) {
		this.bespeakId = bespeakId;
	}
	public String getTimeId() {
		return timeId;
	}
	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getBespeakCode() {
		return bespeakCode;
	}
	public void setBespeakCode(String bespeakCode) {
		this.bespeakCode = bespeakCode;
	}
	public String getBespeakAddtime() {
		return bespeakAddtime;
	}
	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared across
	 * threads. The pattern yyyy-MM-dd HH:mm gives a four-digit year, two-digit month and day,
	 * 24-hour hour and minute, and drops seconds. Formatting uses the JVM default time zone.
	 */
	public String getFormtAssembleAddtime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// new Date(String) delegates to the legacy Date.parse. That method reads a string without
		// a zone as local time and throws IllegalArgumentException for null or unparseable text,
		// so bespeakAddtime has to be set to parseable text before this getter is called.
		return sdf.format(new Date(bespeakAddtime));
	}

	public void setBespeakAddtime(String bespeakAddtime) {
		this.bespeakAddtime = bespeakAddtime;
	}
	
	public String getBespeakSumTime() {
		return bespeakSumTime;
	}
	public void setBespeakSumTime(String bespeakSumTime) {
		this.bespeakSumTime = bespeakSumTime;
	}
	public Double getBespeakSumMoney() {
		return bespeakSumMoney;
	}
	/**
	 * Primitive overload: the argument is boxed, so this path never stores null. The Double
	 * overload further down accepts null.
	 */
	public void setBespeakSumMoney(double bespeakSumMoney) {
		this.bespeakSumMoney = bespeakSumMoney;
	}
	public String getBespeakTime() {
		return bespeakTime;
	}
	public void setBespeakTime(String bespeakTime) {
		this.bespeakTime = bespeakTime;
	}
	public String getBespeakState() {
		return bespeakState;
	}
	public void setBespeakState(String bespeakState) {
		this.bespeakState = bespeakState;
	}
	public String getBespeakIsdel() {
		return bespeakIsdel;
	}
	public void setBespeakIsdel(String bespeakIsdel) {
		this.bespeakIsdel = bespeakIsdel;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getTeacharId() {
		return teacharId;
	}
	public void setTeacharId(String teacharId) {
		this.teacharId = teacharId;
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
	/**
	 * Returns the stored Date itself, and the setter keeps the caller's reference, so outside
	 * mutation changes this bean.
	 */
	public Date getTimeDate() {
		return timeDate;
	}
	public void setTimeDate(Date timeDate) {
		this.timeDate = timeDate;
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
	public Double getTakeMoney() {
		return takeMoney;
	}
	/**
	 * As with bespeakSumMoney, takeMoney and takeRatio have both primitive and Double setter
	 * overloads. Only the Double ones can leave the field null.
	 */
	public void setTakeMoney(double takeMoney) {
		this.takeMoney = takeMoney;
	}
	public Double getTakeRatio() {
		return takeRatio;
	}
	public void setTakeRatio(double takeRatio) {
		this.takeRatio = takeRatio;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getTradeCode() {
		return tradeCode;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getStudentIdcard() {
		return studentIdcard;
	}
	public void setStudentIdcard(String studentIdcard) {
		this.studentIdcard = studentIdcard;
	}
	public String getStudentPhone() {
		return studentPhone;
	}
	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}
	public String getStudentLogo() {
		return studentLogo;
	}
	public void setStudentLogo(String studentLogo) {
		this.studentLogo = studentLogo;
	}

	public String getTeacharPhone() {
		return teacharPhone;
	}
	public void setTeacharPhone(String teacharPhone) {
		this.teacharPhone = teacharPhone;
	}
	public String getTeacharLogo() {
		return teacharLogo;
	}
	public void setTeacharLogo(String teacharLogo) {
		this.teacharLogo = teacharLogo;
	}
	/**
	 * Wrapper overload of the primitive setter above. It is selected for Double arguments,
	 * including null, which the getter then returns as null.
	 */
	public void setBespeakSumMoney(Double bespeakSumMoney) {
		this.bespeakSumMoney = bespeakSumMoney;
	}
	public void setTakeMoney(Double takeMoney) {
		this.takeMoney = takeMoney;
	}
	public void setTakeRatio(Double takeRatio) {
		this.takeRatio = takeRatio;
	}
	public String getCountDown() {
		return countDown;
	}
	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}
	public Double getBespeakExpense() {
		return bespeakExpense;
	}
	public void setBespeakExpense(Double bespeakExpense) {
		this.bespeakExpense = bespeakExpense;
	}
	public String getTimeBeginHH() {
		return timeBeginHH;
	}
	public void setTimeBeginHH(String timeBeginHH) {
		this.timeBeginHH = timeBeginHH;
	}
	public String getTimeEndHH() {
		return timeEndHH;
	}
	public void setTimeEndHH(String timeEndHH) {
		this.timeEndHH = timeEndHH;
	}
	public String getDateYMD() {
		return dateYMD;
	}
	public void setDateYMD(String dateYMD) {
		this.dateYMD = dateYMD;
	}
	public String getDateMD() {
		return dateMD;
	}
	public void setDateMD(String dateMD) {
		this.dateMD = dateMD;
	}
	public Double getBespeakDiscount() {
		return bespeakDiscount;
	}
	public void setBespeakDiscount(Double bespeakDiscount) {
		this.bespeakDiscount = bespeakDiscount;
	}
	public Double getBespeakDiscountPrice() {
		return bespeakDiscountPrice;
	}
	public void setBespeakDiscountPrice(Double bespeakDiscountPrice) {
		this.bespeakDiscountPrice = bespeakDiscountPrice;
	}
	
	
}
