/*
 * Reuses OrderAdapter's rows and countdown for orders waiting to be retrieved but hides the call
 * button. No click handler is set, so the null listener passed up is not used.
 */
package com.brilaria.kuaida.courier.adapter;

import android.view.View;

import com.brilaria.kuaida.courier.bean.MailOrderRecordEntity;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;

import java.util.List;

/**
 * des:待取回列表，行同上门揽件，不能呼叫
 */
public class OrderStayBackAdapter extends OrderAdapter {

    public OrderStayBackAdapter(List<PushOrderListEntity> list) {
        super(list, null);
    }

    @Override
    void showState(ViewHolder holder, MailOrderRecordEntity entity) {
        holder.tvCall.setVisibility(View.GONE);
        holder.showLessTime(entity.getEndDate());
    }
}
