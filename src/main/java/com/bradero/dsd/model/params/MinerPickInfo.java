/*
 * Carries a single string id, set through setId; the class itself never reads it.
 */
package com.bradero.dsd.model.params;

public class MinerPickInfo {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
