/*
 * Holds one teacher time slot as a serializable bean. The slot's times appear both as Date fields
 * and as preformatted strings, and the bean never derives either form from the other, so the
 * caller must keep them consistent. The list of time types is not stored here in usable form: its
 * getter parses the timeJson string with Gson on every call. The field declared for that list is
 * never read or written. A checked flag lets a list of slots carry a selection.
 */
package com.solrino.sclient.bean;

import com.solrino.sclient.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DriversTeacherTime implements Serializable {
	/**
	 * Fixed serialization id; altering it breaks deserialization of earlier serialized slots.
	 */
	private static final long serialVersionUID = 8806787528954866024L;
	private String timeId;
	private String teacharId;
	private String timePm;
	private String timeBeginTime;
	private String timeEndTime;
	private Date timeDate;
	private Double timeMondy;
	private String timeSourse;
	private String timeLicense;
	private String timeState;
	private String timeOff;
	/**
	 * JSON source for the time-type list; getTimeTypeList reads only this string.
	 */
	private String timeJson;
	private String timeSourdeType;
	private String teacharName;
	private String teacharPhone;
	/**
	 * Not assigned anywhere in this class and not read by its getter, so it stays null.
	 */
	private List<DriversTeacherTimeType> timeTypeList;
	private Date beginTime;
	private Date endTime;
	/**
	 * Date strings are stored as given and are not computed from timeDate, so setting one does not
	 * update the other.
	 */
	private String dateYMD;
	private String dateMD;
	private String timeBeginHH;
	private String timeEndHH;
	/**
	 * The getter isChecked and the setter setChecked form a bean property named checked, not
	 * isChecked.
	 */
	private boolean isChecked;
	private String timeTypeText;
	public Date getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public String getTimeId() {
		return timeId;
	}
	public void setTimeId(String timeId) {
		this.timeId = timeId;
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
	public Date getTimeDate() {
		return timeDate;
	}
	public void setTimeDate(Date timeDate) {
		this.timeDate = timeDate;
	}
	public Double getTimeMondy() {
		return timeMondy;
	}
	/**
	 * Primitive overload: a call with an int or double argument binds here, so such a call cannot
	 * store null.
	 */
	public void setTimeMondy(double timeMondy) {
		this.timeMondy = timeMondy;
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
	public String getTimeState() {
		return timeState;
	}
	public void setTimeState(String timeState) {
		this.timeState = timeState;
	}
	public String getTimeOff() {
		return timeOff;
	}
	public void setTimeOff(String timeOff) {
		this.timeOff = timeOff;
	}
	public String getTimeJson() {
		return timeJson;
	}
	public void setTimeJson(String timeJson) {
		this.timeJson = timeJson;
	}
	public String getTimeSourdeType() {
		return timeSourdeType;
	}
	public void setTimeSourdeType(String timeSourdeType) {
		this.timeSourdeType = timeSourdeType;
	}
	public String getTeacharName() {
		return teacharName;
	}
	public void setTeacharName(String teacharName) {
		this.teacharName = teacharName;
	}
	public String getTeacharPhone() {
		return teacharPhone;
	}
	public void setTeacharPhone(String teacharPhone) {
		this.teacharPhone = teacharPhone;
	}
	/**
	 * @param timeMondy the timeMondy to set
	 */
	public void setTimeMondy(Double timeMondy) {
		this.timeMondy = timeMondy;
	}
	/**
	 * Each call deserializes timeJson into a fresh List of DriversTeacherTimeType, so edits to the
	 * returned list are lost on the next call. When timeJson is null, Gson returns null instead of
	 * an empty list, and malformed JSON throws JsonSyntaxException.
	 */
	public List<DriversTeacherTimeType> getTimeTypeList () {
		Gson gJson = GsonUtils.getGson();
		return gJson.fromJson(getTimeJson(), new TypeToken<List<DriversTeacherTimeType>>(){}.getType());
	}
	/**
	 * @return the dateYMD
	 */
	public String getDateYMD() {
		return dateYMD;
	}
	/**
	 * @param dateYMD the dateYMD to set
	 */
	public void setDateYMD(String dateYMD) {
		this.dateYMD = dateYMD;
	}
	/**
	 * @return the dateMD
	 */
	public String getDateMD() {
		return dateMD;
	}
	/**
	 * @param dateMD the dateMD to set
	 */
	public void setDateMD(String dateMD) {
		this.dateMD = dateMD;
	}
	/**
	 * @return the timeBeginHH
	 */
	public String getTimeBeginHH() {
		return timeBeginHH;
	}
	/**
	 * @param timeBeginHH the timeBeginHH to set
	 */
	public void setTimeBeginHH(String timeBeginHH) {
		this.timeBeginHH = timeBeginHH;
	}
	/**
	 * @return the timeEndHH
	 */
	public String getTimeEndHH() {
		return timeEndHH;
	}
	/**
	 * @param timeEndHH the timeEndHH to set
	 */
	public void setTimeEndHH(String timeEndHH) {
		this.timeEndHH = timeEndHH;
	}
	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * @param timeTypeText the timeTypeText to set
	 */
	public void setTimeTypeText(String timeTypeText) {
		this.timeTypeText = timeTypeText;
	}
	/**
	 * @return the timeTypeText
	 */
	public String getTimeTypeText() {
		return timeTypeText;
	}
}
