/*
 * Paged response body: the page's items of type T and the total page count, plus summary figures
 * for rating, praise rate and order count.
 */
package com.brilaria.kuaida.courier.bean;

import java.util.List;

public class ResultPageBean<T> {
    private List<T> content;
    private int totalPage;//总页数
    private double star;//评分
    private double praiseRate;//好评率 0..1
    private int count;//单数

    public List<T> getContent() {
        return content;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public double getStar() {
        return star;
    }

    public double getPraiseRate() {
        return praiseRate;
    }

    public int getCount() {
        return count;
    }
}
