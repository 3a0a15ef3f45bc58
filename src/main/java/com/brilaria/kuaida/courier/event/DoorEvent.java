/*
 * Mutable holder of two ints and five strings, each with a getter and setter; the names staDate,
 * endDate and dateType match the query parameters of APIServer.updateDate.
 */
package com.brilaria.kuaida.courier.event;

public class DoorEvent {
    int dateType;
    int timeIndex;
    /**
     * Two date pairs sit side by side, staDate/endDate and strStartDate/streEndDate; the full
     * constructor takes all five strings in a row, so swapped arguments still compile.
     */
    String staDate, endDate;
    String strStartDate, streEndDate, doorTime;

    /**
     * Leaves both ints at 0 and all five strings null until the setters are called.
     */
    public DoorEvent() {

    }

    public DoorEvent(int dateType, int timeIndex, String staDate, String endDate, String strStartDate, String streEndDate, String doorTime) {
        this.dateType = dateType;
        this.timeIndex = timeIndex;
        this.staDate = staDate;
        this.endDate = endDate;
        this.strStartDate = strStartDate;
        this.streEndDate = streEndDate;
        this.doorTime = doorTime;
    }

    public String getDoorTime() {
        return doorTime;
    }

    public void setDoorTime(String doorTime) {
        this.doorTime = doorTime;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getStaDate() {
        return staDate;
    }

    public void setStaDate(String staDate) {
        this.staDate = staDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStreEndDate() {
        return streEndDate;
    }

    public void setStreEndDate(String streEndDate) {
        this.streEndDate = streEndDate;
    }
}
