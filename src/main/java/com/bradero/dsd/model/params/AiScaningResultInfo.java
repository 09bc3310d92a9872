/*
 * Plain data holder for a scan result: an integer result code plus an update string, both set and
 * read through accessors.
 */
package com.bradero.dsd.model.params;

public class AiScaningResultInfo {
    private int res;
    private String update;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
