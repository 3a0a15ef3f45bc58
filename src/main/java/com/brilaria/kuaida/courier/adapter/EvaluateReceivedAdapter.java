package com.brilaria.kuaida.courier.adapter;

import com.brilaria.kuaida.courier.bean.EvaluateReceivedBean;

import java.util.List;

/**
 * Rows of the received evaluations, shown like the sent ones.
 */
public class EvaluateReceivedAdapter extends EvaluatePublishAdapter {

    public EvaluateReceivedAdapter(List<EvaluateReceivedBean> list) {
        super(list, "我收到的评价 ");
    }
}
