/*
 * Show and dismiss pair that ProgressDialogSubscriber calls around a request.
 */
package com.brilaria.kuaida.courier.http;

public interface IProgressDialogAction {
    void showProgressDialog();

    void dismissProgressDialog();
}
