/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.brilaria.kuaida.courier.bean;

public class CommentBean {}
