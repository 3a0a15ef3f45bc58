/*
 * Holds one wallet transaction as CapitalFlowAdapter reads it: a signed amount in fen, remarks and
 * a creation time in milliseconds.
 */
package com.brilaria.kuaida.courier.bean;

public class CapitalFlowListBean {
    private int id;
    private long money;//分，正数收入，负数支出
    private String remarks;
    private long createDate;

    public int getId() {
        return id;
    }

    public long getMoney() {
        return money;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getCreateDate() {
        return createDate;
    }
}
