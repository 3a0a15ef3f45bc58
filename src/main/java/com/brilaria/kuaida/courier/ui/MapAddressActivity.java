/*
 * Centers a map view on a coordinate passed in as two double extras and forwards resume, pause and
 * destroy to the map view so it follows this activity's lifecycle. The back button only finishes
 * the screen.
 */
package com.brilaria.kuaida.courier.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

/**
 * des:在地图上显示寄件地址，坐标来自 "lat"/"lng"
 */
public class MapAddressActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.mapView)
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);
        ButterKnife.bind(this);
        tvTitle.setText("地址");

        // A missing extra falls back to 0, so an Intent without "lat" and "lng" centers the map at
        // 0,0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        mapView.setCenter(new LatLng(lat, lng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map resumes after the activity has resumed.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map before the superclass call, mirroring onResume where the
        // activity goes first.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
