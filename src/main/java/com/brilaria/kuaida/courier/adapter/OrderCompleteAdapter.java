package com.brilaria.kuaida.courier.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;

import java.util.List;

/**
 * des:成功订单列表
 */
public class OrderCompleteAdapter extends BaseAdapter {

    List<PushOrderListEntity> list;

    public OrderCompleteAdapter(List<PushOrderListEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false);
            holder = new OrderAdapter.ViewHolder(view);
            holder.tvCall.setVisibility(View.GONE);
            holder.tvLessTime.setTextColor(Color.parseColor("#157DFB"));
            holder.tvLessTime.setText("已完成");
            view.setTag(holder);
        } else {
            holder = (OrderAdapter.ViewHolder) view.getTag();
        }
        holder.bind(list.get(i).getMailOrderRecordEntity());
        return view;
    }
}
