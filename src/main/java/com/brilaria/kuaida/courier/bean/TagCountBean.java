/*
 * Read-only pair of a tag text and its count; the class has no constructor or setters of its own.
 */
package com.brilaria.kuaida.courier.bean;

public class TagCountBean {
    private String impress;//标签
    private int impressCount;//次数

    public String getImpress() {
        return impress;
    }

    public int getImpressCount() {
        return impressCount;
    }
}
