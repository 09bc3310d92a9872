// Stand-in for the update checker's ways of telling the user: a dialog, or a toast otherwise.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG, SNACKBAR, NOTIFICATION
}
