/*
 * Serializable pair of a result code and text, passed between activities as an intent extra.
 */
package com.bradero.dsd.model;

import java.io.Serializable;

public class ActivityContentBean implements Serializable {
    private int res;
    private String content;

    public int getRes() {
        return res;
    }

    public String getContent() {
        return content;
    }
}
