/*
 * Groups a user's profile part and a money part as two nested classes, each read only through
 * getters. Both money amounts are long values; WalletActivity adds balance and frozenBalance
 * together before converting the total for display, so neither is shown on its own there.
 */
package com.brilaria.kuaida.courier.bean;

public class UserDetailBean {
    private UserEntityBean userEntity;
    private KdMoneyEntityBean kdMoneyEntity;

    public UserEntityBean getUserEntity() {
        return userEntity;
    }

    public KdMoneyEntityBean getKdMoneyEntity() {
        return kdMoneyEntity;
    }

    public static class UserEntityBean {
        private int userId;
        private String userName;
        private String realName;
        private String headImg;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    public static class KdMoneyEntityBean {
        private long balance;//余额（分）
        private long frozenBalance;//冻结金额（分）

        public long getBalance() {
            return balance;
        }

        public long getFrozenBalance() {
            return frozenBalance;
        }
    }
}
