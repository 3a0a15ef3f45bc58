/*
 * Declares an empty class whose only member is the implicit default constructor.
 */
package com.brilaria.kuaida.courier.bean;

public class OrderBean {}
