/*
 * Holds a courier company's id and the name that ExpressAdapter shows and matches against.
 */
package com.brilaria.kuaida.courier.bean;

public class ExpressBean {
    private int id;
    private String expressName;//快递名称

    public int getId() {
        return id;
    }

    public String getExpressName() {
        return expressName;
    }
}
