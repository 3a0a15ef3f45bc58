/*
 * Holds one common question; QuestionAdapter shows only its title and does not read content.
 */
package com.brilaria.kuaida.courier.bean;

public class NormalQuestionBean {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
