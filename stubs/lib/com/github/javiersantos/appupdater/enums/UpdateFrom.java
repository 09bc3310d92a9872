// Stand-in for the update checker's sources; only a JSON file is read.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    JSON
}
