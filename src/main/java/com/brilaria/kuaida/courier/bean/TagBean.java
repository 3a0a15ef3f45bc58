/*
 * Holds one tag name, set by the constructor and only read afterwards.
 */
package com.brilaria.kuaida.courier.bean;

public class TagBean {
    private String name;

    public TagBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
