/*
 * Holds the fields of a clock-in parameter JSON object as strings, filled either from an org.json
 * JSONObject or by Gson from a cursor's json column. Both paths fill the same eleven fields, and
 * the getters and setters read and write them directly.
 */
package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 打卡参数Json对象
 * 
 */
public class clockInParamModel extends BaseType implements Serializable {

	private String increment;
	private String num;
	private String text;
	private String pictureDownloadUrlIos;
	private String error;
	private String pictureLink;
	private String link;
	private String errorCode;
	private String data;
	private String pictureDownloadUrlAndroid;
	private String success;

	public String getIncrement() {
		return increment;
	}

	public void setIncrement(String increment) {
		this.increment = increment;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPictureDownloadUrlIos() {
		return pictureDownloadUrlIos;
	}

	public void setPictureDownloadUrlIos(String pictureDownloadUrlIos) {
		this.pictureDownloadUrlIos = pictureDownloadUrlIos;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getPictureLink() {
		return pictureLink;
	}

	public void setPictureLink(String pictureLink) {
		this.pictureLink = pictureLink;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPictureDownloadUrlAndroid() {
		return pictureDownloadUrlAndroid;
	}

	public void setPictureDownloadUrlAndroid(String pictureDownloadUrlAndroid) {
		this.pictureDownloadUrlAndroid = pictureDownloadUrlAndroid;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	/**
	 * optString returns an empty string for a missing key, so every field is non-null after this.
	 * Non-string values arrive as text; for example, a num of 3 becomes "3", and a nested data
	 * object becomes its JSON text.
	 */
	public clockInParamModel(JSONObject json_clockInParam) {
		this.increment = json_clockInParam.optString("increment");
		this.num = json_clockInParam.optString("num");
		this.text = json_clockInParam.optString("text");
		this.pictureDownloadUrlIos = json_clockInParam
				.optString("pictureDownloadUrlIos");
		this.error = json_clockInParam.optString("error");
		this.pictureLink = json_clockInParam.optString("pictureLink");
		this.link = json_clockInParam.optString("link");
		this.errorCode = json_clockInParam.optString("errorCode");
		this.data = json_clockInParam.optString("data");
		this.pictureDownloadUrlAndroid = json_clockInParam
				.optString("pictureDownloadUrlAndroid");
		this.success = json_clockInParam.optString("success");
	}

	/**
	 * Gson matches the stored JSON keys to field names, and keys that are absent leave their
	 * fields null, unlike the JSONObject constructor. The cursor must already be on a row that has
	 * a json column.
	 */
	public static clockInParamModel fromCursor(Cursor cursor) {
		clockInParamModel cpm = new Gson().fromJson(
				cursor.getString(cursor.getColumnIndex("json")),
				clockInParamModel.class);
		return cpm;
	}

	/**
	 * Gson can use this no-argument constructor to create instances before it fills the fields.
	 */
	public clockInParamModel(){
		
	}
}
