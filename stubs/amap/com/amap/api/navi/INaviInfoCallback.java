/*
 * Plain stand-in for the AMap navigation SDK (a map renderer and device service, not rebuilt here).
 * The only AMap release on Maven Central has another INaviInfoCallback than this app codes against;
 * this stand-in keeps the members the app uses. showRouteActivity only logs the destination.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

/** Navigation page callbacks, the 8 methods the app implements. */
public interface INaviInfoCallback {

	void onInitNaviFailure();

	void onGetNavigationText(String text);

	void onLocationChange(AMapNaviLocation location);

	void onArriveDestination(boolean isArrived);

	void onStartNavi(int type);

	void onCalculateRouteSuccess(int[] ids);

	void onCalculateRouteFailure(int errorInfo);

	void onStopSpeaking();
}
