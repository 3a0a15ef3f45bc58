/*
 * Pairs a numeric id with a time-slot text; both are fixed by the constructor and only read
 * afterwards.
 */
package com.brilaria.kuaida.courier.bean;

public class TimeBean {
    private int id;
    private String time;//时间段 如 09:00-11:00

    public TimeBean(int id, String time) {
        this.id = id;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }
}
