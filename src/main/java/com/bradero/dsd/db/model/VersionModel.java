package com.bradero.dsd.db.model;

import org.litepal.crud.DataSupport;

/**
 * One row recording that the app was installed and the intro has been shown.
 */
public class VersionModel extends DataSupport {
    private int id;
    private String content;
    private boolean intro;

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIntro() {
        return intro;
    }

    public void setIntro(boolean intro) {
        this.intro = intro;
    }
}
