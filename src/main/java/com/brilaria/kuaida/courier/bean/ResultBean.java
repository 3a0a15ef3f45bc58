/*
 * Generic response envelope: a status code, a message and a payload of type T.
 */
package com.brilaria.kuaida.courier.bean;

public class ResultBean<T> {
    private int code;//200 成功
    private String message;
    private T content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
