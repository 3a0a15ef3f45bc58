/*
 * Groups the runtime permissions that are requested together: the camera with writing to external
 * storage, and fine with coarse location.
 */
package com.brilaria.kuaida.courier.base;

import android.Manifest;

public class Constants {

    public static class Permission {
        // 拍照
        public static final String[] camera = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 定位
        public static final String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
