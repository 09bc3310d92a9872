/*
 * Screen that shows an entry's icon, name and description from five intent string extras, plus a
 * user list the presenter fetches. onCreate binds the views, reads the extras and hands them to
 * AppAddPresenter.getViewEvent, which pulls the widgets back through the IAppAddView getters. The
 * next button sends the same five values, plus the users chosen in the list, on through
 * getSubmitApp. The getters only return bound fields, so they give null until binding has run.
 */
package com.bradero.dsd.mvp.main.workspace.appadd;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.NavigationBar;

/**
 * 轻应用添加页面
 */

public class AppAddActivity extends MVPBaseActivity<IAppAddView, AppAddPresenter> implements IAppAddView {


    @BindView(R.id.iv_lightapp_icon)
    ImageView ivLightappIcon;
    @BindView(R.id.tv_lightapp_name)
    TextView tvLightappName;
    @BindView(R.id.tv_lightapp_des)
    TextView tvLightappDes;
    @BindView(R.id.tv_who_use)
    TextView tvWhoUse;
    @BindView(R.id.recyclerview_app_admin)
    RecyclerView recyclerviewAppAdmin;
    @BindView(R.id.btn_app_next)
    Button btnAppNext;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    /**
     * Read from the intent once in onCreate. Any extra the caller did not set is null here and is
     * passed on as null to both presenter calls.
     */
    private String appid;
    private String app_name;
    private String app_icon;
    private String app_des;
    private String app_dsd;


    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_lightapp_add;
    }

    @Override
    protected AppAddPresenter createPresenter() {
        return new AppAddPresenter(this);
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before getViewEvent below, because the presenter captures the widgets
        // through the getters at that point and keeps those references.
        ButterKnife.bind(this);

        // Registers this screen with StackManager; the presenter's back button later passes this
        // same activity to pushActivity.
        StackManager.getStackManager().addActivity(this);

        appid = getIntent().getStringExtra(Constant.APPSTORE_ID);
        app_name = getIntent().getStringExtra(Constant.APPSTORE_NAME);
        app_icon = getIntent().getStringExtra(Constant.APPSTORE_ICON);
        app_des = getIntent().getStringExtra(Constant.APPSTORE_DES);
        app_dsd = getIntent().getStringExtra(Constant.APPSTORE_DSD);

        LogUtil.e("add id  : " + appid);
        mPresenter.getViewEvent(appid, app_name, app_icon, app_des, app_dsd);
    }

    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }

    @Override
    public ImageView getAppIcon() {
        return ivLightappIcon;
    }

    @Override
    public TextView getAppName() {
        return tvLightappName;
    }

    @Override
    public TextView getTvWhoUse() {
        return tvWhoUse;
    }

    @Override
    public TextView getAppDes() {
        return tvLightappDes;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerviewAppAdmin;
    }

    @Override
    public Button getBtnNext() {
        return btnAppNext;
    }


    /**
     * The checked users are not held here; the presenter reads its own list at click time, so the
     * five extras are the only values this screen forwards.
     */
    @OnClick(R.id.btn_app_next)
    public void onViewClicked() {
        mPresenter.getSubmitApp(appid, app_name, app_icon, app_des, app_dsd);
    }


}
