// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.BaiduMapNavigation (no registry here serves
// the SDK). Navigation is done by the Baidu map app on the device: when it is installed it is opened
// with a driving route; otherwise BaiduMapAppNotSupportNaviException is thrown.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    static final String MAP_PACKAGE = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviParaOption para, Context context) {
        try {
            context.getPackageManager().getPackageInfo(MAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("百度地图app未安装");
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        // Without a start point the map app starts from its own current position.
        if (para.startPoint != null) {
            uri.append("origin=").append(point(para.startPoint)).append('&');
        }
        uri.append("destination=").append(point(para.endPoint)).append("&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(MAP_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String point(LatLng latLng) {
        return latLng.latitude + "," + latLng.longitude;
    }
}
