/*
 * A CountDownTimer that forwards every tick and the final finish to one listener. The listener
 * must be set before start(), because neither callback checks for null.
 */
package com.brilaria.kuaida.courier.widget;

import android.os.CountDownTimer;

public class CommCountDownTimer extends CountDownTimer {

    private OnCountDownTimerListener onCountDownTimerListener;

    @Override
    public void onFinish() {
        onCountDownTimerListener.onCountDownTimerFinish();
    }

    public CommCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are not passed on, so the listener learns only that a tick
        // happened.
        onCountDownTimerListener.onCountDownTimer();
    }


    public void setOnCountDownTimerListener(OnCountDownTimerListener onCountDownTimerListener) {
        this.onCountDownTimerListener = onCountDownTimerListener;
    }

    public interface OnCountDownTimerListener{

        void onCountDownTimerFinish();

        void onCountDownTimer();
    }

}
