/*
 * Binds pickup orders to the shared item_order row in two steps. First ViewHolder.bind writes the
 * order, sender, receiver and time-window texts. Then showState fills the end of the row; here
 * that is a countdown to the window's end and a call button that passes the sender's phone to the
 * listener. OrderCompleteAdapter and OrderStayBackAdapter reuse getView and the holder and
 * override only showState. The static helpers doorTime and lessTime turn the order's Date fields
 * into text, and return empty text when a date is missing.
 */
package com.brilaria.kuaida.courier.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.kuaida.courier.R;
import com.brilaria.kuaida.courier.bean.MailOrderRecordEntity;
import com.brilaria.kuaida.courier.bean.PushOrderListEntity;
import com.brilaria.kuaida.courier.util.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * des:上门揽件列表，每行可呼叫寄件人
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * The caller's list, read by position; getView unwraps each item to its MailOrderRecordEntity.
     */
    List<PushOrderListEntity> list;
    /**
     * Only showState in this class calls it, so the subclasses, which override showState, can pass
     * null.
     */
    onActionLisntner listener;

    public OrderAdapter(List<PushOrderListEntity> list, onActionLisntner listener) {
        this.list = list;
        this.listener = listener;
    }

    public interface onActionLisntner {
        void onCall(String mobile);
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
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MailOrderRecordEntity entity = list.get(i).getMailOrderRecordEntity();
        holder.bind(entity);
        showState(holder, entity);
        return view;
    }

    /**
     * 行尾：剩余时间和呼叫寄件人
     */
    void showState(ViewHolder holder, final MailOrderRecordEntity entity) {
        // The click listener is set again on every bind because the row may be recycled. The
        // anonymous class captures this row's entity, so a tap passes on the phone number of the
        // order now shown.
        holder.showLessTime(entity.getEndDate());
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCall(entity.getContactTel());
            }
        });
    }

    /**
     * 订单行 item_order，三个订单列表共用
     */
    static class ViewHolder {
        TextView tvOrderNo;
        TextView tvLessTime;
        TextView tvSender;
        TextView tvCall;
        TextView tvSenderAddress;
        TextView tvReceiver;
        TextView tvReceiverAddress;
        TextView tvDoorTime;

        ViewHolder(View view) {
            tvOrderNo = (TextView) view.findViewById(R.id.tvOrderNo);
            tvLessTime = (TextView) view.findViewById(R.id.tvLessTime);
            tvSender = (TextView) view.findViewById(R.id.tvSender);
            tvCall = (TextView) view.findViewById(R.id.tvCall);
            tvSenderAddress = (TextView) view.findViewById(R.id.tvSenderAddress);
            tvReceiver = (TextView) view.findViewById(R.id.tvReceiver);
            tvReceiverAddress = (TextView) view.findViewById(R.id.tvReceiverAddress);
            tvDoorTime = (TextView) view.findViewById(R.id.tvDoorTime);
        }

        void bind(MailOrderRecordEntity entity) {
            tvOrderNo.setText("订单号：" + entity.getJjOrder());
            tvSender.setText("寄件人：" + entity.getJjName() + "  " + entity.getContactTel());
            tvSenderAddress.setText("寄件地址：" + entity.getMailingAddress());
            tvReceiver.setText("收件人：" + entity.getAddresseeName());
            tvReceiverAddress.setText("收件地址：" + entity.getAddresseeAddress());
            // Both ends of the window are needed; if either is missing, the row shows just the
            // label.
            tvDoorTime.setText("上门时间：" + doorTime(entity.getStaDate(), entity.getEndDate()));
        }

        void showLessTime(Date endDate) {
            // A remaining time under one second also formats as "剩 00:00:00", so it turns red like
            // an expired one.
            String lessTime = lessTime(endDate);
            // 到期后显示红色
            tvLessTime.setTextColor(Color.parseColor(lessTime.equals("剩 00:00:00") ? "#FF4C4C" : "#999999"));
            tvLessTime.setText(lessTime);
        }
    }

    /**
     * 上门时间段，如 "05-20 09:00-11:00"，缺日期时为空
     */
    static String doorTime(Date staDate, Date endDate) {
        if (staDate == null || endDate == null) {
            return "";
        }
        // The end carries only hours and minutes, so a window that crosses midnight shows just the
        // end's clock time.
        return DateUtil.millisecond2Date("" + staDate.getTime(), "MM-dd HH:mm")
                + "-" + DateUtil.millisecond2Date("" + endDate.getTime(), "HH:mm");
    }

    /**
     * 距 endDate 的剩余时间 "剩 HH:mm:ss"，已过期为 "剩 00:00:00"，无日期为空
     */
    static String lessTime(Date endDate) {
        if (endDate == null) {
            return "";
        }
        // The difference is treated as milliseconds, and zero or a negative value means the end
        // has passed.
        long remain = DateUtil.getDiffTime(endDate.getTime());
        if (remain <= 0) {
            return "剩 00:00:00";
        }
        // Hours do not wrap at 24: 3725000 gives 3725 s and "剩 01:02:05", while 90061000 gives "剩
        // 25:01:01".
        long second = remain / 1000;
        return String.format(Locale.CHINA, "剩 %02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }
}
