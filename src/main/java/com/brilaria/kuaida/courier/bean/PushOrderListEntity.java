/*
 * Wraps one order record for each item of the list that OrderAdapter binds.
 */
package com.brilaria.kuaida.courier.bean;

public class PushOrderListEntity {
    private MailOrderRecordEntity mailOrderRecordEntity;

    public MailOrderRecordEntity getMailOrderRecordEntity() {
        return mailOrderRecordEntity;
    }
}
