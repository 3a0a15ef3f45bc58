/*
 * Shows the activity_order_map layout and does nothing else: it binds no views and loads no data.
 */
package com.brilaria.kuaida.courier.ui.order;

import android.os.Bundle;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.base.BaseActivity;

/**
 * des:订单位置
 */
public class OrderMapActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map);
    }
}
