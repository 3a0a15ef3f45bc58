/*
 * Holds one package-private id string, reachable only from this package.
 */
package com.brilaria.kuaida.courier.bean;

public class EvaluatePublishBean {
    String id;  //订单id
}
