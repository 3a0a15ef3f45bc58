/*
 * Shows the title of each common question in an item_question row. A row is inflated only when no
 * recycled one is given, and its TextView is cached in the row's tag.
 */
package com.brilaria.kuaida.courier.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.NormalQuestionBean;

import java.util.List;

/**
 * Rows of the service centre: the title of each common question.
 */
public class QuestionAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getItem read it directly.
     */
    private List<NormalQuestionBean> mList;

    public QuestionAdapter(List<NormalQuestionBean> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
            // The holder is stored as the view's tag so the else branch can recover it without
            // another findViewById.
            holder = new ViewHolder();
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the title is shown; the question's content is not read here.
        holder.tvQuestion.setText(mList.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView tvQuestion;
    }
}
