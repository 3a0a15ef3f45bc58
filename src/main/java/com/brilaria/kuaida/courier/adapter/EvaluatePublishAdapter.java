/*
 * Shows one row per list entry, labelled with a fixed prefix and the row's 1-based position;
 * getView never reads the entries themselves. The public constructor supplies the prefix for sent
 * evaluations. The package-private one lets EvaluateReceivedAdapter reuse the same layout and
 * binding with its own prefix.
 */
package com.brilaria.kuaida.courier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.EvaluatePublishBean;

import java.util.List;

/**
 * Rows of the sent evaluations. EvaluatePublishBean has no accessors, so each row shows its
 * number only.
 */
public class EvaluatePublishAdapter extends BaseAdapter {

    /**
     * The wildcard type lets a list of either evaluation bean back the same adapter.
     */
    private List<?> mList;
    private String mLabel;

    public EvaluatePublishAdapter(List<EvaluatePublishBean> list) {
        this(list, "我发出的评价 ");
    }

    EvaluatePublishAdapter(List<?> list, String label) {
        this.mList = list;
        this.mLabel = label;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate, parent, false);
            holder = new ViewHolder();
            holder.tvEvaluate = (TextView) convertView.findViewById(R.id.tvEvaluate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0 shows the prefix followed by 1, and position 4 shows it followed by 5.
        holder.tvEvaluate.setText(mLabel + (position + 1));
        return convertView;
    }

    static class ViewHolder {
        TextView tvEvaluate;
    }
}
