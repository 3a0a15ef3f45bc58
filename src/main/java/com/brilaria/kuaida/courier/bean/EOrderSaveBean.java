/*
 * A mutable holder of thirteen String fields, two long timestamps and an Integer state, each read
 * and written only through its own getter and setter pair. Setters store the argument as given,
 * with no check, trimming or copying, so null, empty or repeated values pass straight through. No
 * method reads any field other than its own, so the setters may be called in any order and an
 * instance can be filled piecemeal.
 */
package com.brilaria.kuaida.courier.bean;

public class EOrderSaveBean {
    private String orderId;
    private String orderCode;
    private String shipperCode;
    private String logisticCode;
    private String markDestination;//道口
    private String originCode; //始发地code
    private String originName; //始发地中心名称
    private String destinatioCode;//目的地code
    private String destinatioName;//目的地中心名称
    private String sortingCode; //分拣码
    private String packageCode;//快递单条码
    /**
     * A plain String, so uniqueness is not enforced here; two instances may hold the same value.
     */
    private String uniquerRequestNumber;
    /**
     * Kept as free text rather than a date type, so no format or time zone is parsed or checked.
     */
    private String estimatedDeliveryTime;
    /**
     * A primitive long, so an unset value reads as 0 rather than null and cannot be told apart
     * from an explicit 0; this class fixes no unit.
     */
    private long createTime;
    /**
     * Also defaults to 0, and nothing here keeps it at or after createTime.
     */
    private long updateTime;
    /**
     * A boxed Integer, unlike the timestamps, so it starts as null and getState can return null;
     * unboxing that into an int throws NullPointerException.
     */
    private Integer state;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setMarkDestination(String markDestination) {
        this.markDestination = markDestination;
    }

    public String getMarkDestination() {
        return markDestination;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public String getOriginCode() {
        return originCode;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public String getOriginName() {
        return originName;
    }

    public void setDestinatioCode(String destinatioCode) {
        this.destinatioCode = destinatioCode;
    }

    public String getDestinatioCode() {
        return destinatioCode;
    }

    public void setDestinatioName(String destinatioName) {
        this.destinatioName = destinatioName;
    }

    public String getDestinatioName() {
        return destinatioName;
    }

    public void setSortingCode(String sortingCode) {
        this.sortingCode = sortingCode;
    }

    public String getSortingCode() {
        return sortingCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setUniquerRequestNumber(String uniquerRequestNumber) {
        this.uniquerRequestNumber = uniquerRequestNumber;
    }

    public String getUniquerRequestNumber() {
        return uniquerRequestNumber;
    }

    public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }

    public String getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }

}
