/*
 * RxJava Subscriber that shows a progress dialog when a subscription starts and hides it when the
 * stream completes or fails, through an optional IProgressDialogAction; a null action turns the
 * dialog off.
 */
package com.brilaria.kuaida.courier.http;

import rx.Subscriber;

/**
 * 带ProgressDialog的Subscriber
 */

public class ProgressDialogSubscriber<T> extends Subscriber<T> {
    private IProgressDialogAction progressDialogAction;

    public ProgressDialogSubscriber(IProgressDialogAction progressDialogAction) {
        this.progressDialogAction = progressDialogAction;
    }

    @Override
    public void onStart() {
        if (progressDialogAction != null) {
            progressDialogAction.showProgressDialog();
        }
    }

    @Override
    public void onCompleted() {
        if (progressDialogAction != null) {
            progressDialogAction.dismissProgressDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (progressDialogAction != null) {
            progressDialogAction.dismissProgressDialog();
        }
    }

    @Override
    public void onNext(T t) {

    }
}
