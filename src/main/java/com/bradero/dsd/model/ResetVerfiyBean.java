package com.bradero.dsd.model;

/**
 * Request body pairing a phone number with the code sent to it.
 */
public class ResetVerfiyBean {
    private String phone;
    private String code;

    public ResetVerfiyBean(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
