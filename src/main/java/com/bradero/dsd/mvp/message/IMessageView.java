/*
 * Gives the presenter the message screen's status view, navigation bar, message list and loading
 * spinner without tying it to the activity class.
 */
package com.bradero.dsd.mvp.message;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.widget.NavigationBar;

public interface IMessageView {
    MultipleStatusView getMultipleStatusView();
    NavigationBar getNarBar();
    RecyclerView getRecyclerview();
    ProgressBar getProgressBar();
}
