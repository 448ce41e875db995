/*
 * Plain stand-in for the AMap navigation SDK (a map renderer and device service, not rebuilt here).
 * The only AMap release on Maven Central has another INaviInfoCallback than this app codes against;
 * this stand-in keeps the members the app uses. showRouteActivity only logs the destination.
 */
package com.amap.api.maps.model;

/** A named point of interest. The AMap poi id is not kept: nothing reads it. */
public class Poi {

	private final String name;
	private final LatLng coordinate;

	public Poi(String name, LatLng coordinate, String poiId) {
		this.name = name;
		this.coordinate = coordinate;
	}

	public String getName() {
		return name;
	}

	public LatLng getCoordinate() {
		return coordinate;
	}
}
