/*
 * Contract the light-app detail screen fulfils for its presenter: it exposes the status container,
 * header views, cost label, section headings and the two lists, so the presenter can fill them
 * directly.
 */
package com.bradero.dsd.mvp.main.workspace.lightapp;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.mvp.base.BaseViewImpl;

public interface ILightAppView extends BaseViewImpl{


    MultipleStatusView getMultiplestatusview();

    ImageView getAppIcon();

    TextView getAppName();

    TextView getAppDes();

    TextView getDSDCost();

    TextView getTvFunction();

    RecyclerView getRecyclerViewDes();

    TextView getTvPreview();

    RecyclerView getRecyclerViewImages();

}
