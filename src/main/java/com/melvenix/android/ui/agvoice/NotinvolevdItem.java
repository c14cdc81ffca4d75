/*
 * A plain data holder carrying one text value through a single getter and setter.
 */
package com.melvenix.android.ui.agvoice;

public class NotinvolevdItem {

	private String notinvolve_text;

	public String getNotinvolve_text() {
		return notinvolve_text;
	}

	public void setNotinvolve_text(String notinvolve_text) {
		this.notinvolve_text = notinvolve_text;
	}
	
}
