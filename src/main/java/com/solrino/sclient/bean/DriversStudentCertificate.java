package com.solrino.sclient.bean;

/**
 * 学员证件信息Bean
 */
public class DriversStudentCertificate {

	//出证状态 0未出证 1已出证
	private String cerCreateState;
	//领取状态 0未领取 1已领取
	private String cerState;
	//证件类型 1驾驶证 2资格证
	private String certificateType;
	//准驾车型
	private String licenseType;

	public String getCerCreateState() {
		return cerCreateState;
	}
	public String getCerState() {
		return cerState;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public String getLicenseType() {
		return licenseType;
	}
}
