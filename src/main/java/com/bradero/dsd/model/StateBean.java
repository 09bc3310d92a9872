package com.bradero.dsd.model;

/**
 * Reply holding a single state value as text.
 */
public class StateBean {
    private String state;

    public String getState() {
        return state;
    }
}
