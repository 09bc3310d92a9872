package com.bradero.dsd.model;

/**
 * Generic reply with an int result code and an error message text.
 */
public class BaseStatusCode {
    private int res;
    private String errmsg;

    public int getRes() {
        return res;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
