/*
 * Describes one check-in spot by its coordinates, radius and display texts, and travels between
 * screens as a Serializable Intent extra. computeCheckIn must run with the current position before
 * canCheckIn is meaningful, because checkIn stays false until then.
 */
package org.prilelin.tigers_for_googleplay.db.model;

import android.location.Location;

import java.io.Serializable;

/**
 * プレイス（スタジアム）のモデル。チェックイン画面へIntentで渡すためSerializable。
 */
public class PlaceModel implements Serializable {
	/** シリアルバージョンID. */
	private static final long serialVersionUID = 1L;

	private int id;
	private double latitude;
	private double longitude;
	/** チェックインできる半径（メートル） */
	private double radius;
	private String place;
	private String detail;
	private String adText;
	/**
	 * Derived state: only computeCheckIn writes it, and the constructor leaves it false.
	 */
	private boolean checkIn;

	public PlaceModel(int id, double latitude, double longitude, double radius, String place,
			String detail, String adText) {
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.place = place;
		this.detail = detail;
		this.adText = adText;
	}

	/**
	 * 現在地からの距離を測り、半径内ならチェックイン可能とする。
	 */
	public void computeCheckIn(double lat, double lng) {
		float[] results = new float[1];
		// distanceBetween writes the distance in metres into results[0], so the array needs at
		// least one slot.
		Location.distanceBetween(lat, lng, latitude, longitude, results);
		// The test is inclusive: with a radius of 150, a distance of 120 or exactly 150 allows
		// check-in, and 150.5 does not.
		checkIn = results[0] <= radius;
	}

	public boolean canCheckIn() {
		return checkIn;
	}
	public int getId() {
		return id;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getPlace() {
		return place;
	}
	public String getDetail() {
		return detail;
	}
	public String getAdText() {
		return adText;
	}
}
