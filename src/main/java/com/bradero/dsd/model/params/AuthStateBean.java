package com.bradero.dsd.model.params;

/**
 * Real-name state: 0 none, 1 pending, 2 rejected (msg says why), 3 certified.
 */
public class AuthStateBean {
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
