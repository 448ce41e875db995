/*
 * Serializable profile of a driving school student: identity, contact details, an address given as
 * province, city, county and area code and name pairs, current subject, exam, archive and
 * enrolment numbers. Apart from the avatar, every field is exposed only through a getter, so the
 * object is filled from outside rather than through its own setters.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * 驾校学员Bean（登录后由Gson填充，经MySerialize存为"Student"）
 */
public class DriversStudent implements Serializable {

	/**
	 * The fixed version id lets copies serialized by an earlier build still be read back as long
	 * as the fields stay compatible; changing it makes such stored copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	//学员ID
	private String studentId;
	//学员姓名
	private String studentName;
	//性别 1男 2女
	private String studentSex;
	//年龄
	private Integer studentAge;
	//手机号
	private String studentPhone;
	//身份证号
	private String studentIdcard;
	//头像
	private String studentLogo;
	//省
	private String proviceCode;
	private String proviceName;
	//市
	private String citeCode;
	private String citeName;
	//区县
	private String countyCode;
	private String countyName;
	//区域
	private String areaCode;
	private String areaName;
	//详细地址
	private String addressDetail;
	//学习科目 1..3
	private String courseType;
	//考试编号
	private String examinationCode;
	//档案号
	private String studentArchives;
	//学员编号
	private String studentNumber;
	//入学年份
	private String studentYear;

	public String getStudentId() {
		return studentId;
	}
	public String getStudentName() {
		return studentName;
	}
	public String getStudentSex() {
		return studentSex;
	}
	/**
	 * Boxed, so the age is null when it was never filled.
	 */
	public Integer getStudentAge() {
		return studentAge;
	}
	public String getStudentPhone() {
		return studentPhone;
	}
	public String getStudentIdcard() {
		return studentIdcard;
	}
	public String getStudentLogo() {
		return studentLogo;
	}
	/**
	 * The only setter, so the avatar path can be replaced on an already loaded object.
	 */
	public void setStudentLogo(String studentLogo) {
		this.studentLogo = studentLogo;
	}
	public String getProviceCode() {
		return proviceCode;
	}
	public String getProviceName() {
		return proviceName;
	}
	public String getCiteCode() {
		return citeCode;
	}
	public String getCiteName() {
		return citeName;
	}
	public String getCountyCode() {
		return countyCode;
	}
	public String getCountyName() {
		return countyName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getAddressDetail() {
		return addressDetail;
	}
	public String getCourseType() {
		return courseType;
	}
	public String getExaminationCode() {
		return examinationCode;
	}
	public String getStudentArchives() {
		return studentArchives;
	}
	public String getStudentNumber() {
		return studentNumber;
	}
	public String getStudentYear() {
		return studentYear;
	}
}
