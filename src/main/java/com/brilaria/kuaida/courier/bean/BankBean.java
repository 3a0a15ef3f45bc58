/*
 * Holds one package-private id string; only same-package classes reach it.
 */
package com.brilaria.kuaida.courier.bean;

public class BankBean {
    String id;
}
