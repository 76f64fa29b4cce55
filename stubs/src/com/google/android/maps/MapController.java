// Stand-in for the Google Maps v1 add-on: remembers the centre and span it is moved to.
package com.google.android.maps;

public class MapController {
	private GeoPoint center;
	private int latitudeSpan;
	private int longitudeSpan;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getLatitudeSpan() {
		return latitudeSpan;
	}

	public int getLongitudeSpan() {
		return longitudeSpan;
	}
}
