/*
 * Read-only summary of a student's booking totals; count and money are boxed so either may be
 * null, and the total time is kept as text.
 */
package com.solrino.sclient.bean;

/**
 * 学员在校状态（学习科目、预约次数、总学时、总金额）
 */
public class SchoolState {

	private String courseType;
	private Integer bespeakCnt;
	private String bespeakSumTime;
	private Double bespeakSumMoney;

	public String getCourseType() {
		return courseType;
	}
	public Integer getBespeakCnt() {
		return bespeakCnt;
	}
	public String getBespeakSumTime() {
		return bespeakSumTime;
	}
	public Double getBespeakSumMoney() {
		return bespeakSumMoney;
	}
}
