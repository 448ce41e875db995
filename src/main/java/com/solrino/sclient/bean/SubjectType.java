/*
 * Mutable subject code and name pair with a no-argument constructor and setters, so lists can be
 * built in code.
 */
package com.solrino.sclient.bean;

/**
 * 学习科目（编号与名称）
 */
public class SubjectType {

	private String typeNum;
	private String typeName;

	public SubjectType() {
	}

	public String getTypeNum() {
		return typeNum;
	}
	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
