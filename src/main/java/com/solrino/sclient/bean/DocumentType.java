/*
 * Read-only pair of a document type code and its display name, both strings.
 */
package com.solrino.sclient.bean;

/**
 * 证件类型（编号与名称）
 */
public class DocumentType {

	private String typeNum;
	private String typeName;

	public String getTypeNum() {
		return typeNum;
	}
	public String getTypeName() {
		return typeName;
	}
}
