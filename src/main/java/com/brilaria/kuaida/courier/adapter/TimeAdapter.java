/*
 * Shows door-time slots and highlights the slot at the 1-based index with a blue background and
 * white text; all other slots get white backgrounds and dark text. setIndex moves the highlight
 * and redraws at once.
 */
package com.brilaria.kuaida.courier.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.TimeBean;

import java.util.List;

/**
 * des:上门时间段，index 为从 1 开始的选中时段
 */
public class TimeAdapter extends BaseAdapter {

    List<TimeBean> list;
    /**
     * An index of 0, or one past the list's size, matches no row, so nothing is highlighted.
     */
    int index;

    public TimeAdapter(List<TimeBean> list, int index) {
        this.list = list;
        this.index = index;
    }

    /**
     * Redraws right away, so the old row loses its highlight and the new row gains it.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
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
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvTime.setText(list.get(i).getTime());
        // 位置 i 对应时段 i + 1
        if (i == index - 1) {
            // With index 3, only row 2 takes this branch.
            holder.tvTime.setBackgroundResource(R.mipmap.bg_blue_current);
            holder.tvTime.setTextColor(Color.WHITE);
        } else {
            // This branch resets both the background and the color because a recycled row may
            // still carry the highlight.
            holder.tvTime.setBackgroundResource(R.mipmap.bg_white_current);
            holder.tvTime.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }

    static class ViewHolder {
        TextView tvTime;

        ViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tvTime);
        }
    }
}
