package com.melvenix.android.ui.agvoice;

/** Plain holder for a single text value (declared by the meeting screens as a list type). */
public class CityItem {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
