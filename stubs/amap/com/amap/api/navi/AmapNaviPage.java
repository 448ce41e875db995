/*
 * Plain stand-in for the AMap navigation SDK (a map renderer and device service, not rebuilt here).
 * The only AMap release on Maven Central has another INaviInfoCallback than this app codes against;
 * this stand-in keeps the members the app uses. showRouteActivity only logs the destination.
 */
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.Poi;

/** Entry to the AMap route page. Here it logs the destination and opens nothing. */
public class AmapNaviPage {

	private static final String TAG = "AmapNaviPage";
	private static final AmapNaviPage INSTANCE = new AmapNaviPage();

	private AmapNaviPage() {
	}

	public static AmapNaviPage getInstance() {
		return INSTANCE;
	}

	public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
		Poi end = params.end;
		Log.i(TAG, "route to " + end.getName() + " (" + end.getCoordinate().latitude + ","
				+ end.getCoordinate().longitude + ")");
	}
}
