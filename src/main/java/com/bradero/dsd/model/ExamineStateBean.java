package com.bradero.dsd.model;

/**
 * Review state held as text, plus a message text that goes with it.
 */
public class ExamineStateBean {
    private String state;
    private String state_msg;

    public String getState() {
        return state;
    }

    public String getState_msg() {
        return state_msg;
    }
}
