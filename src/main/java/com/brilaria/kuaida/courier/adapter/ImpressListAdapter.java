/*
 * Binds each comment record to an item_impress row: user name, a RatingBar set from the integer
 * star count, impression tags, remarks and a formatted creation time. Views are looked up once per
 * inflated row and cached in the tag. Every field is rewritten on each bind, so recycled rows
 * carry nothing over.
 */
package com.brilaria.kuaida.courier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.ImpressListBean;
import com.brilaria.kuaida.courier.util.DateUtil;

import java.util.List;

/**
 * Rows of the comment centre: user, star rating, impression tags, remarks and date.
 */
public class ImpressListAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference.
     */
    private List<ImpressListBean> mList;

    public ImpressListAdapter(List<ImpressListBean> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_impress, parent, false);
            holder = new ViewHolder();
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.rbStar = (RatingBar) convertView.findViewById(R.id.rbStar);
            holder.tvImpress = (TextView) convertView.findViewById(R.id.tvImpress);
            holder.tvRemarks = (TextView) convertView.findViewById(R.id.tvRemarks);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null impress becomes empty text, and "a,b,c" becomes "a  b  c". Setting every field
        // here matters because the row may be a recycled one.
        ImpressListBean bean = mList.get(position);
        holder.tvUserName.setText(bean.getUserName());
        // The int star count widens to the float that RatingBar takes, so 4 gives a rating of 4.0.
        holder.rbStar.setRating(bean.getStar());
        // The tag names come comma separated.
        holder.tvImpress.setText(bean.getImpress() == null ? "" : bean.getImpress().replace(",", "  "));
        holder.tvRemarks.setText(bean.getRemarks());
        // createDate is passed as a decimal millisecond string, with the same pattern the wallet
        // rows use.
        holder.tvDate.setText(DateUtil.millisecond2Date("" + bean.getCreateDate(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    static class ViewHolder {
        TextView tvUserName;
        RatingBar rbStar;
        TextView tvImpress;
        TextView tvRemarks;
        TextView tvDate;
    }
}
