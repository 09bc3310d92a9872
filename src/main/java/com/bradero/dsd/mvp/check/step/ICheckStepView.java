/*
 * Lists the widgets a check-step screen hands to CheckStepPresenter, which fetches them once in
 * getViewEvent and then drives them directly.
 */
package com.bradero.dsd.mvp.check.step;

import android.support.v4.widget.NestedScrollView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.scanview.ScanView;
import com.bradero.dsd.widget.tagview.view.DragRectImageLayout;
import com.bradero.dsd.widget.view.AuditProgressView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * An implementing screen must return live, non-null widgets for the getters the presenter calls,
 * since it uses their results without null checks.
 */
public interface ICheckStepView {
    NavigationBar getNavBar();
    RelativeLayout getCheckSelect();
    AuditProgressView getAvpSet1();
    AuditProgressView getAvpSet2();
    AuditProgressView getAvpSet3();
    AuditProgressView getAvpSet4();
    Button getBtnOpenGraly();
    NestedScrollView getCheckStart();
    LinearLayout getCheckTagLayout();
    LinearLayout getAvpLayout();
    TextView getTvCheckStatus();
    TextView getTvHelp();
    DragRectImageLayout getDirLayout();
    FrameLayout getScanLayout();
    ScanView getScanView();
    TextView getTagContext();
    TagFlowLayout getTagFlowLayout();

}
