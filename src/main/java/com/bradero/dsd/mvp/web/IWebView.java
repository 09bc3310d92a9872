/*
 * Contract a presenter uses to reach the host screen's navigation bar and web view.
 */
package com.bradero.dsd.mvp.web;

import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.webview.DsdWebView;

public interface IWebView {

    NavigationBar getNavBar();

    DsdWebView getWebView();
}
