/*
 * Wraps one UserBean as an event object; the bean is set once by the constructor and only read
 * afterwards.
 */
package com.brilaria.kuaida.courier.event;

import com.brilaria.kuaida.courier.bean.UserBean;

public class UserEvent {
    UserBean bean;

    public UserEvent(UserBean bean) {
        this.bean = bean;
    }

    public UserBean getBean() {
        return bean;
    }
}
