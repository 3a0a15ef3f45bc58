/*
 * Backs a ListView of wallet transactions from the caller's list. getCount and getItem read that
 * list directly. getView inflates item_capital_flow only when it is given no recycled row, and
 * caches the row's three TextViews in a ViewHolder stored as the view's tag. Each bind rewrites
 * all three texts, so a recycled row keeps nothing from its previous item.
 */
package com.brilaria.kuaida.courier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.CapitalFlowListBean;
import com.brilaria.kuaida.courier.util.DateUtil;
import com.brilaria.kuaida.courier.util.PriceUtil;

import java.util.List;

/**
 * Rows of the wallet: remarks, the signed amount in yuan and the date of each capital flow.
 */
public class CapitalFlowAdapter extends BaseAdapter {

    /**
     * The field holds the caller's list by reference, so the adapter shows later changes only once
     * the caller notifies it.
     */
    private List<CapitalFlowListBean> mList;

    public CapitalFlowAdapter(List<CapitalFlowListBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capital_flow, parent, false);
            holder = new ViewHolder();
            holder.tvRemarks = (TextView) convertView.findViewById(R.id.tvRemarks);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CapitalFlowListBean bean = mList.get(position);
        holder.tvRemarks.setText(bean.getRemarks());
        // money is in fen, positive for income and negative for expense, e.g. -150 gives "-1.50".
        long money = bean.getMoney();
        // The sign is chosen here and only the absolute value is converted, so a zero amount gets
        // a plus sign in front of the converted "0".
        holder.tvMoney.setText((money < 0 ? "-" : "+") + PriceUtil.changeF2Y("" + Math.abs(money)));
        // The millisecond timestamp is passed as its decimal string, together with a pattern
        // precise to the minute.
        holder.tvDate.setText(DateUtil.millisecond2Date("" + bean.getCreateDate(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    static class ViewHolder {
        TextView tvRemarks;
        TextView tvMoney;
        TextView tvDate;
    }
}
