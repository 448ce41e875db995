/*
 * Holds one training plan record for a student: the linked period, school and teacher ids, begin
 * and end times, course and license, and money fields for the total, commission, discount and
 * expense. It also holds trade details and display fields such as names, logos, phones and
 * preformatted date strings. Almost every member is a plain getter or setter.
 * getFormtAssembleAddtime is the only one that computes, turning the stored addtime string into
 * yyyy-MM-dd HH:mm text. Money fields are nullable Double wrappers, so an unset amount is null
 * rather than 0.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 训练计划
 * 
 */
public class DriversAssembleTraining implements Serializable {

	/**
	 *序列化默认值 
	 */
	private static final long serialVersionUID = -4974319214469423386L;
	//训练计划ID
	private String assembleId;
	//训练期号ID
	private String timeId;
	//学生Id
	private String studentId;
	//训练开始时间
	private Date timeBeginTime;
	//训练结束时间
	private Date timeEndTime;
	//训练期号科目
	private String timeCourse;
	//训练期号驾照类型
	private String timeLicense;
	//驾校Id
	private String schoolId;
	//教练Id
	private String teacherId;
	//训练计划编号
	private String assembleCode;
	//训练计划发布时间
	private String assembleAddtime;
	//训练计划时长
	private String assembleSumTime;
	//训练计划金额 
	private Double assembleSumMoney;
	//创建训练计划状态
	private String assembleState;
	//是否删除
	private String assembleIsdel;
	//抽成金额
	private Double takeMoney;
	//抽成比例
	private Double takeRatio;
	//交易码
	private String tradeCode;
	//交易类型
	private String tradeType;
	//外部请求号
	private String outRequestNo;
	//交易时间
	private Date tradeTime;
	//训练计划费用
	private Double assembleExpense;
	//收款方Id
	private String peyeeId;
	//退款用户Id
	private String refundUserId;
	//打印次数
	private Integer printNum;
	//优惠折扣
	private Double assembleDiscount;
	//优惠金额
	private Double assembleDiscountPrice;
	//是否结算
	private String ifSettlement;
	//操作课程返回的状态
	private String countState;
	//操作课程返回的时间
	private Date countTime;
	//学生名称
	private String studentName;
	//学生Logo
	private String studentLogo;
	//学生手机
	private String studentPhone;
	//教练名称
	private String teacherName;
	//教练Logo
	private String teacherLogo;
	//学校名称
	private String schoolName;
	//学生身份证
	private String studentIdcard;
	//教练电话
	private String teacherPhone;
	//剩余时间
	private String countDown;
	//课程开始年月日
	private String startDateYMD;
	//课程开始月日
	private String startDateMD;
	//课程结束年月日
	private String endDateYMD;
	//课程结束月日
	private String endDateMD;
	public String getAssembleId() {
		return assembleId;
	}
	public void setAssembleId(String assembleId) {
		this.assembleId = assembleId;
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
	/**
	 * Begin and end times are Date objects kept by reference; the separate start and end date
	 * strings are not derived from them here.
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
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getAssembleCode() {
		return assembleCode;
	}
	public void setAssembleCode(String assembleCode) {
		this.assembleCode = assembleCode;
	}
	/**
	 * Returns the raw string as received; getFormtAssembleAddtime gives the display form.
	 */
	public String getAssembleAddtime() {
		return assembleAddtime;
	}
	/**
	 * Parses assembleAddtime with the deprecated Date(String) constructor, which accepts text such
	 * as "Sat, 12 Aug 1995 13:30:00 GMT" and throws on a null or unparseable value. The result is
	 * printed in the device's default time zone, so that example becomes "1995-08-12 21:30" in a
	 * GMT+8 zone. Each call builds its own SimpleDateFormat, so no formatter state is shared
	 * between callers.
	 */
	public String getFormtAssembleAddtime(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date(assembleAddtime));
	}
	public void setAssembleAddtime(String assembleAddtime) {
		this.assembleAddtime = assembleAddtime;
	}
	/**
	 * The duration is a string, so any arithmetic on it needs parsing by the caller.
	 */
	public String getAssembleSumTime() {
		return assembleSumTime;
	}
	public void setAssembleSumTime(String assembleSumTime) {
		this.assembleSumTime = assembleSumTime;
	}
	/**
	 * A nullable Double: unboxing an unset amount without a check throws NullPointerException.
	 */
	public Double getAssembleSumMoney() {
		return assembleSumMoney;
	}
	public void setAssembleSumMoney(Double assembleSumMoney) {
		this.assembleSumMoney = assembleSumMoney;
	}
	public String getAssembleState() {
		return assembleState;
	}
	public void setAssembleState(String assembleState) {
		this.assembleState = assembleState;
	}
	public String getAssembleIsdel() {
		return assembleIsdel;
	}
	public void setAssembleIsdel(String assembleIsdel) {
		this.assembleIsdel = assembleIsdel;
	}
	/**
	 * takeMoney and takeRatio are stored independently; nothing here computes one from the other
	 * or from assembleSumMoney.
	 */
	public Double getTakeMoney() {
		return takeMoney;
	}
	public void setTakeMoney(Double takeMoney) {
		this.takeMoney = takeMoney;
	}
	public Double getTakeRatio() {
		return takeRatio;
	}
	public void setTakeRatio(Double takeRatio) {
		this.takeRatio = takeRatio;
	}
	/**
	 * The trade code, type, outside request number and trade time are stored as given, with no
	 * check that they belong together.
	 */
	public String getTradeCode() {
		return tradeCode;
	}
	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getOutRequestNo() {
		return outRequestNo;
	}
	public void setOutRequestNo(String outRequestNo) {
		this.outRequestNo = outRequestNo;
	}
	public Date getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}
	/**
	 * The expense is kept apart from assembleSumMoney and the discount fields, and none of them is
	 * computed from the others here.
	 */
	public Double getAssembleExpense() {
		return assembleExpense;
	}
	public void setAssembleExpense(Double assembleExpense) {
		this.assembleExpense = assembleExpense;
	}
	public String getPeyeeId() {
		return peyeeId;
	}
	public void setPeyeeId(String peyeeId) {
		this.peyeeId = peyeeId;
	}
	public String getRefundUserId() {
		return refundUserId;
	}
	public void setRefundUserId(String refundUserId) {
		this.refundUserId = refundUserId;
	}
	/**
	 * Integer, so an unset print count is null rather than 0, and incrementing it needs a null
	 * check first.
	 */
	public Integer getPrintNum() {
		return printNum;
	}
	public void setPrintNum(Integer printNum) {
		this.printNum = printNum;
	}
	/**
	 * assembleDiscount and assembleDiscountPrice are separate stored values; neither the
	 * discounted price nor the discount is derived here.
	 */
	public Double getAssembleDiscount() {
		return assembleDiscount;
	}
	public void setAssembleDiscount(Double assembleDiscount) {
		this.assembleDiscount = assembleDiscount;
	}
	public Double getAssembleDiscountPrice() {
		return assembleDiscountPrice;
	}
	public void setAssembleDiscountPrice(Double assembleDiscountPrice) {
		this.assembleDiscountPrice = assembleDiscountPrice;
	}
	/**
	 * Settlement and delete flags are strings, not booleans, so callers compare them against
	 * whatever values the sender uses.
	 */
	public String getIfSettlement() {
		return ifSettlement;
	}
	public void setIfSettlement(String ifSettlement) {
		this.ifSettlement = ifSettlement;
	}
	/**
	 * countState and countTime only hold values a caller sets; this class never changes them
	 * itself.
	 */
	public String getCountState() {
		return countState;
	}
	public void setCountState(String countState) {
		this.countState = countState;
	}
	public Date getCountTime() {
		return countTime;
	}
	public void setCountTime(Date countTime) {
		this.countTime = countTime;
	}
	/**
	 * From here on the fields are display data for the student, teacher and school, kept next to
	 * their ids with no check that they match.
	 */
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public String getStudentLogo() {
		return studentLogo;
	}
	public void setStudentLogo(String studentLogo) {
		this.studentLogo = studentLogo;
	}
	public String getStudentPhone() {
		return studentPhone;
	}
	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getTeacherLogo() {
		return teacherLogo;
	}
	public void setTeacherLogo(String teacherLogo) {
		this.teacherLogo = teacherLogo;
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
	public String getTeacherPhone() {
		return teacherPhone;
	}
	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}
	/**
	 * countDown is a preformatted string. Nothing here recomputes it from the begin or end time,
	 * so it stays as last set.
	 */
	public String getCountDown() {
		return countDown;
	}
	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}
	/**
	 * The YMD and MD strings are set separately from timeBeginTime and timeEndTime, and can
	 * disagree with them if only one side is updated.
	 */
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
