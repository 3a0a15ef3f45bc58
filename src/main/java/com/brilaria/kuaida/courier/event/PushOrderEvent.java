/*
 * Wraps one PushOrderListEntity, the element type of APIServer.pushOrderList pages; the
 * constructor and setter store the reference as given.
 */
package com.brilaria.kuaida.courier.event;

import com.brilaria.kuaida.courier.bean.PushOrderListEntity;

public class PushOrderEvent {
    PushOrderListEntity mBean;

    public PushOrderEvent(PushOrderListEntity mBean) {
        this.mBean = mBean;
    }

    public PushOrderListEntity getmBean() {
        return mBean;
    }

    public void setmBean(PushOrderListEntity mBean) {
        this.mBean = mBean;
    }
}
