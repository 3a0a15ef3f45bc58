/*
 * Wraps one ExpressBean, the element type of APIServer.expressList results; the constructor and
 * setter store the given reference, and the getter returns that same object rather than a copy.
 */
package com.brilaria.kuaida.courier.event;

import com.brilaria.kuaida.courier.bean.ExpressBean;

public class ExpressEvent {
    ExpressBean mKdExpressEntityListBean;

    public ExpressEvent(ExpressBean mKdExpressEntityListBean) {
        this.mKdExpressEntityListBean = mKdExpressEntityListBean;
    }

    public ExpressBean getmKdExpressEntityListBean() {
        return mKdExpressEntityListBean;
    }

    public void setmKdExpressEntityListBean(ExpressBean mKdExpressEntityListBean) {
        this.mKdExpressEntityListBean = mKdExpressEntityListBean;
    }
}
