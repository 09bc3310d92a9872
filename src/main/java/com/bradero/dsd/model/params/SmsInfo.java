package com.bradero.dsd.model.params;

/**
 * Body of invite/sms; type is "mobile_login", "signup" or "forget".
 */
public class SmsInfo {
    private String phone;
    private String type;

    public SmsInfo(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
