/*
 * Wraps a single BankBean given at construction; the field is package-private.
 */
package com.brilaria.kuaida.courier.event;

import com.brilaria.kuaida.courier.bean.BankBean;

public class BankEvent {
    BankBean bankBean;

    public BankEvent(BankBean bankBean) {
        this.bankBean = bankBean;
    }
}
