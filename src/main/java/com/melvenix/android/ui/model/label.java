/*
 * Serializable pair made of a label name and the name of the group it belongs to. Instances can be
 * stored or passed in serialized form.
 */
package com.melvenix.android.ui.model;

import java.io.Serializable;

/**
 * 选中的一个标签：标签名和它所属的分组名（左边列表的分组）
 */
public class label implements Serializable {
	/**
	 * Fixed version id, so stored or passed copies still deserialize after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String parentName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
