/*
 * Plain stand-in for the AMap navigation SDK (a map renderer and device service, not rebuilt here).
 * The only AMap release on Maven Central has another INaviInfoCallback than this app codes against;
 * this stand-in keeps the members the app uses. showRouteActivity only logs the destination.
 */
package com.amap.api.maps.model;

/** A geographic point (latitude, longitude), as in the AMap SDK. */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
