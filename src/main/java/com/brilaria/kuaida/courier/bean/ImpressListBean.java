/*
 * Holds one comment as ImpressListAdapter shows it. star feeds a RatingBar as an integer, and
 * createDate is read as milliseconds.
 */
package com.brilaria.kuaida.courier.bean;

public class ImpressListBean {
    private int id;
    private String userName;
    private int star;//1..5
    private String impress;//标签，逗号分隔
    private String remarks;
    private long createDate;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getStar() {
        return star;
    }

    public String getImpress() {
        return impress;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getCreateDate() {
        return createDate;
    }
}
