/*
 * Shows the statistics-center layout; it has no logic and loads no data of its own.
 */
package com.brilaria.kuaida.courier.ui.center;

import android.os.Bundle;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

public class StatisticsCenterActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_center);
    }
}
