/*
 * Declares the fields of one address: contact, region parts, detail lines, a type and a default
 * flag, with no accessors.
 */
package com.brilaria.kuaida.courier.bean;

public class AddressBean {
    private int id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String dtaAddress;
    private String addr;
    private int type;
    private int defaultAddress;
}
