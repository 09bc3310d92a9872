package com.bradero.dsd.model;

/**
 * Sign-up request body: phone, password and SMS code, all set once in the constructor.
 */
public class SignUpBean {
    private String phone;
    private String password;
    private String code;

    public SignUpBean(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}
