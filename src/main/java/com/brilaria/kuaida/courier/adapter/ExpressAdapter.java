/*
 * Lists courier companies by name and puts a check image on the one whose name equals tempExpress.
 * Rows are recycled through a ViewHolder that finds its views once, in its constructor.
 */
package com.brilaria.kuaida.courier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.ExpressBean;

import java.util.List;

/**
 * des:快递公司列表，当前公司打勾
 */
public class ExpressAdapter extends BaseAdapter {

    List<ExpressBean> list;
    /**
     * It starts empty, so no row is checked until setTempExpress is given a matching name.
     */
    String tempExpress = "";

    public ExpressAdapter(List<ExpressBean> list) {
        this.list = list;
    }

    /**
     * Only stores the name; rows pick it up the next time getView runs, for example after the
     * caller calls notifyDataSetChanged.
     */
    public void setTempExpress(String tempExpress) {
        this.tempExpress = tempExpress;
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
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_express, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String expressName = list.get(i).getExpressName();
        holder.tvExpressName.setText(expressName);
        // INVISIBLE keeps the check's space in the row, and a null name is never checked.
        // Visibility is set in both cases because a recycled row may still show an old check.
        holder.ivCheck.setVisibility(expressName != null && expressName.equals(tempExpress) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    static class ViewHolder {
        TextView tvExpressName;
        ImageView ivCheck;

        ViewHolder(View view) {
            tvExpressName = (TextView) view.findViewById(R.id.tvExpressName);
            ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
        }
    }
}
