package com.bradero.dsd.model;

/**
 * Request body for a password reset: the phone number and the new password.
 */
public class ResetBean {
    private String phone;
    private String password;

    public ResetBean(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
