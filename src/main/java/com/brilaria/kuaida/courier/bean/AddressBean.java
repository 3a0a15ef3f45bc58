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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDtaAddress() {
        return dtaAddress;
    }

    public String getAddr() {
        return addr;
    }

    public int getType() {
        return type;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }
}
