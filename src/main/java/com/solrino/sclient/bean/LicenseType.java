/*
 * Serializable licence class record built through setters; only the licence type label can be read
 * back, while the id, car type, state and car fields have setters but no getters.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * 准驾车型Bean
 */
public class LicenseType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String licenseTypeId;
	private String licenseType;
	private String carType;
	private String licenseTypeState;
	private String licenseCar;

	public LicenseType() {
	}

	public void setLicenseTypeId(String licenseTypeId) {
		this.licenseTypeId = licenseTypeId;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public void setLicenseTypeState(String licenseTypeState) {
		this.licenseTypeState = licenseTypeState;
	}
	public void setLicenseCar(String licenseCar) {
		this.licenseCar = licenseCar;
	}
}
