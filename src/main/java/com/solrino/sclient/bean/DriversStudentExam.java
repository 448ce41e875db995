/*
 * Serializable record of one exam sitting: certificate and licence class, the exam time as
 * ready-formatted text, the subject, the pass result and the score, all read-only.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * 学员考试信息Bean
 */
public class DriversStudentExam implements Serializable {

	private static final long serialVersionUID = 1L;
	private String examId;
	//证件类型 1驾驶证 2资格证
	private String certificateType;
	//准驾车型
	private String licenseType;
	//考试时间（已格式化的文本）
	private String formtExamTime;
	//科目 1..4
	private String courseType;
	//考试结果 0/1
	private String examResult;
	//考试成绩
	private Double examScore;

	public String getExamId() {
		return examId;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public String getFormtExamTime() {
		return formtExamTime;
	}
	public String getCourseType() {
		return courseType;
	}
	public String getExamResult() {
		return examResult;
	}
	/**
	 * Boxed, so the score is null when none was filled.
	 */
	public Double getExamScore() {
		return examScore;
	}
}
