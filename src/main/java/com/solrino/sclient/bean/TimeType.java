/*
 * Holds one time slot as plain strings: an id, begin and end times, a state, a second time field
 * and a type. Nothing converts or checks these values.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class TimeType implements Serializable {
	private String stimeId;
	/**
	 * Begin and end are unparsed strings, so the bean does not ensure that begin comes before end.
	 */
	private String stimeBeginTime;
	private String stimeEndTime;
	private String stimeState;
	private String stimePm;
	private String timeType;
	
	public String getStimeId() {
		return stimeId;
	}

	public void setStimeId(String stimeId) {
		this.stimeId = stimeId;
	}

	public String getStimeBeginTime() {
		return stimeBeginTime;
	}

	public void setStimeBeginTime(String stimeBeginTime) {
		this.stimeBeginTime = stimeBeginTime;
	}

	public String getStimeEndTime() {
		return stimeEndTime;
	}

	public void setStimeEndTime(String stimeEndTime) {
		this.stimeEndTime = stimeEndTime;
	}
	
	public String getStimeState() {
		return stimeState;
	}
	
	public void setStimeState(String stimeState) {
		this.stimeState = stimeState;
	}

	public String getStimePm() {
		return stimePm;
	}

	public void setStimePm(String stimePm) {
		this.stimePm = stimePm;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

}
