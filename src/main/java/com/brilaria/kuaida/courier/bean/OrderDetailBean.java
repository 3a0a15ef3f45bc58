/*
 * Holds one order's details in four parts: the order record, the user, and the sender and receiver
 * addresses. The sender address type extends the receiver type and adds coordinates. Both
 * therefore share the same fields and a toString that joins the region and street parts through
 * joinAddress. Times in the record are long values rather than Date objects.
 */
package com.brilaria.kuaida.courier.bean;

public class OrderDetailBean {
    private MailOrderRecordEntityBean mailOrderRecordEntity;
    private UserEntityBean userEntity;
    private AddressEntity1Bean addressEntity1;//寄件地址
    private AddressEntity2Bean addressEntity2;//收件地址

    public MailOrderRecordEntityBean getMailOrderRecordEntity() {
        return mailOrderRecordEntity;
    }

    public UserEntityBean getUserEntity() {
        return userEntity;
    }

    public AddressEntity1Bean getAddressEntity1() {
        return addressEntity1;
    }

    public AddressEntity2Bean getAddressEntity2() {
        return addressEntity2;
    }

    /**
     * 拼接地址，跳过空值
     */
    private static String joinAddress(String... parts) {
        // Parts are appended in argument order with no separator, and only null is skipped. An
        // empty string adds nothing, and all nulls give "". For province "A", city null, district
        // "C", street "D" and addr "E", the result is "ACDE".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static class MailOrderRecordEntityBean {
        private String jjOrder;//订单号
        /**
         * Kept as a raw int; no state names are defined here.
         */
        private int processingState;
        private String courierNumber;//快递单号
        private String expressName;
        private String goodsName;
        private int estimateFirstHeavy;
        private String leavingMessage;
        /**
         * Start and end of the window as long values, where the list's record type uses Date.
         */
        private long staDate;
        private long endDate;
        private long createDate;
        private long updateDate;
        private long doorDate;

        public String getJjOrder() {
            return jjOrder;
        }

        public int getProcessingState() {
            return processingState;
        }

        public String getCourierNumber() {
            return courierNumber;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getEstimateFirstHeavy() {
            return estimateFirstHeavy;
        }

        public String getLeavingMessage() {
            return leavingMessage;
        }

        public long getStaDate() {
            return staDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public long getDoorDate() {
            return doorDate;
        }
    }

    public static class UserEntityBean {
        /**
         * These fields have no accessors, so they cannot be read through this class.
         */
        private int userId;
        private String userName;
    }

    /**
     * The sender address: it inherits the receiver fields and toString and adds latitude and
     * longitude.
     */
    public static class AddressEntity1Bean extends AddressEntity2Bean {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static class AddressEntity2Bean {
        private String userName;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String street;
        private String addr;

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStreet() {
            return street;
        }

        public String getAddr() {
            return addr;
        }

        @Override
        public String toString() {
            // province, city and district have no getters and are read only through this join.
            return joinAddress(province, city, district, street, addr);
        }
    }
}
