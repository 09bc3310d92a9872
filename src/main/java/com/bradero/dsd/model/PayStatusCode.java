package com.bradero.dsd.model;

/**
 * Payment reply: an int result, plus an error code and an error message, both as text.
 */
public class PayStatusCode {
    private int res;
    private String errcode;
    private String errmsg;

    public int getRes() {
        return res;
    }

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
