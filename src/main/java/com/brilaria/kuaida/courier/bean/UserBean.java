/*
 * Carries the courier's account profile: id, phone login, real name, ID number, head image,
 * verification state and reason, and order range. It has only getters, so values come from outside
 * the class. Being Serializable, it can travel whole inside an Intent or Bundle, and UserEvent
 * wraps it as an event object.
 */
package com.brilaria.kuaida.courier.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private int userId;
    private String userName;//手机号
    private String realName;
    private String card;//身份证号
    private String headImg;
    private int authState;//0 未提交,1 审核中,2 通过,3 未通过
    private String authReason;//未通过原因
    private int range;//接单范围 km

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getCard() {
        return card;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getAuthState() {
        return authState;
    }

    public String getAuthReason() {
        return authReason;
    }

    public int getRange() {
        return range;
    }
}
