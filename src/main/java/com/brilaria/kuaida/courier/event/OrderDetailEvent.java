/*
 * Wraps one OrderDetailBean, the type APIServer.orderDetails returns inside its ResultBean; getter
 * and setter share one reference.
 */
package com.brilaria.kuaida.courier.event;

import com.brilaria.kuaida.courier.bean.OrderDetailBean;

public class OrderDetailEvent {
    OrderDetailBean mBeam;

    public OrderDetailEvent(OrderDetailBean mBeam) {
        this.mBeam = mBeam;
    }

    public OrderDetailBean getmBeam() {
        return mBeam;
    }

    public void setmBeam(OrderDetailBean mBeam) {
        this.mBeam = mBeam;
    }
}
