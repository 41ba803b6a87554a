/*
 * Holds one row of the histories table as plain fields with getters and setters and no checks on
 * the values. MyPhotosFragment builds each grid entry from thumbnail, dateTime and title, and
 * reads url to find the photo id when a post is deleted.
 */
package org.prilelin.tigers_for_googleplay.db.model;

/**
 * 投稿履歴（histories）の1行。
 */
public class HistoryModel {
	private int id;
	/**
	 * The byte array is stored and returned as the same reference, without copying.
	 */
	private byte[] thumbnail;
	private String title;
	private String body;
	private String url;
	/** 撮影日時（エポックミリ秒の文字列） */
	private String dateTime;
	private double latitude;
	private double longitude;
	private int placeId;
	/**
	 * Kept as an int with no range check, so any value passed to the setter is stored.
	 */
	private int showFlag;

	public void setId(int id) {
		this.id = id;
	}
	public byte[] getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public int getPlaceId() {
		return placeId;
	}
	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}
	public int getShowFlag() {
		return showFlag;
	}
	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}
}
