/*
 * Plain stand-in for the AMap navigation SDK (a map renderer and device service, not rebuilt here).
 * The only AMap release on Maven Central has another INaviInfoCallback than this app codes against;
 * this stand-in keeps the members the app uses. showRouteActivity only logs the destination.
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

/** Route page parameters: the destination only. */
public class AmapNaviParams {

	final Poi end;

	public AmapNaviParams(Poi end) {
		this.end = end;
	}
}
