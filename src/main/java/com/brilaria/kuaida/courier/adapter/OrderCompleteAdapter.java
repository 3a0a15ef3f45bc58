/*
 * Reuses OrderAdapter's rows for finished orders, replacing the countdown with a blue completed
 * label and hiding the call button. Since no click handler is installed, it passes null for the
 * listener.
 */
package com.brilaria.kuaida.courier.adapter;

import android.graphics.Color;
import android.view.View;

import com.brilaria.kuaida.courier.bean.MailOrderRecordEntity;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;

import java.util.List;

/**
 * des:成功订单列表，行同上门揽件，显示已完成
 */
public class OrderCompleteAdapter extends OrderAdapter {

    public OrderCompleteAdapter(List<PushOrderListEntity> list) {
        super(list, null);
    }

    @Override
    void showState(ViewHolder holder, MailOrderRecordEntity entity) {
        holder.tvCall.setVisibility(View.GONE);
        holder.tvLessTime.setTextColor(Color.parseColor("#157DFB"));
        holder.tvLessTime.setText("已完成");
    }
}
