/*
 * Supplies impression tags to a tag layout from its own list, which onlyAddAll replaces in full
 * before notifying observers to redraw.
 */
package com.brilaria.kuaida.courier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Impression tags for FlowTagLayout, one rounded TextView each.
 */
public class TagAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list and it starts empty, so getCount is 0 until onlyAddAll runs. The
     * caller's entries are copied in, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<TagBean> mList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces all tags with the given ones.
     */
    public void onlyAddAll(List<TagBean> list) {
        mList.clear();
        mList.addAll(list);
        // Without this call, observers keep showing the old tags.
        notifyDataSetChanged();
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
            // Inflates with the context given at construction rather than the parent's.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
            holder = new ViewHolder();
            holder.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTag.setText(mList.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTag;
    }
}
