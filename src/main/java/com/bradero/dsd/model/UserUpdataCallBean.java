package com.bradero.dsd.model;

/**
 * Reply to a user update, holding only an int result code.
 */
public class UserUpdataCallBean {
    private int res;

    public int getRes() {
        return res;
    }
}
