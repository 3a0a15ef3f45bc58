/*
 * Mutable pair of ints named like the range and singleState query parameters of APIServer.range.
 */
package com.brilaria.kuaida.courier.event;

public class RangeEvent {
    /**
     * The no-arg constructor keeps both defaults; new RangeEvent(5) gives range 5 and singleState
     * 0.
     */
    int range = 2;
    int singleState = 0;

    public RangeEvent() {

    }

    public RangeEvent(int range) {
        this.range = range;
    }

    public RangeEvent(int range, int singleState) {
        this.range = range;
        this.singleState = singleState;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getSingleState() {
        return singleState;
    }

    public void setSingleState(int singleState) {
        this.singleState = singleState;
    }
}
