/*
 * Contract through which the presenter reaches the screen's widgets: getters for the status view,
 * icon, name, description, heading, user list and next button, added to BaseViewImpl.
 */
package com.bradero.dsd.mvp.main.workspace.appadd;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.mvp.base.BaseViewImpl;

public interface IAppAddView extends BaseViewImpl {
    MultipleStatusView getStatusView();
    ImageView getAppIcon();
    TextView getAppName();
    TextView getAppDes();
    TextView getTvWhoUse();
    RecyclerView getRecyclerView();
    Button getBtnNext();
}
