/*
 * Describes one entry of the time-type list that DriversTeacherTime parses from its timeJson
 * string. Plain getters and setters carry a license value, a source value, a price and a display
 * text.
 */
package com.solrino.sclient.bean;

import java.io.Serializable;

public class DriversTeacherTimeType implements Serializable {
	private static final long serialVersionUID = -52908770217787343L;
	private String timeLicense;
	private String timeSourse;
	/**
	 * Primitive double, so an entry whose JSON omits this field reads back as 0.0, not null.
	 */
	private double timeMondy;
	private String timeText;
	
	public String getTimeLicense() {
		return timeLicense;
	}
	public void setTimeLicense(String timeLicense) {
		this.timeLicense = timeLicense;
	}
	public String getTimeSourse() {
		return timeSourse;
	}
	public void setTimeSourse(String timeSourse) {
		this.timeSourse = timeSourse;
	}
	public double getTimeMondy() {
		return timeMondy;
	}
	public void setTimeMondy(double timeMondy) {
		this.timeMondy = timeMondy;
	}
	/**
	 * @return the timeText
	 */
	public String getTimeText() {
		return timeText;
	}
	/**
	 * @param timeText the timeText to set
	 */
	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}
	
}
