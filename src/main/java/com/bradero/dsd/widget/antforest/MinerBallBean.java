package com.bradero.dsd.widget.antforest;

/**
 * One ball of the mining forest: the amount it shows, an optional caption, the id of the mine it
 * picks, and whether it is a placeholder ball that cannot be picked.
 */
public class MinerBallBean {
    public String number;
    public String name;
    public String tag;
    public boolean isDefault;

    public MinerBallBean(String number, String name, String tag, boolean isDefault) {
        this.number = number;
        this.name = name;
        this.tag = tag;
        this.isDefault = isDefault;
    }
}
