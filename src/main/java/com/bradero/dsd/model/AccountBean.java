package com.bradero.dsd.model;

/**
 * Body of account/dsd/pay: what is paid for, its order and the 6-digit pay password.
 */
public class AccountBean {
    private String type;
    private String orderId;
    private String password;

    public AccountBean(String type, String orderId, String password) {
        this.type = type;
        this.orderId = orderId;
        this.password = password;
    }
}
