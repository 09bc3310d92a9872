// Stand-in for the update checker's way of telling the user: the app asks only for a dialog.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
