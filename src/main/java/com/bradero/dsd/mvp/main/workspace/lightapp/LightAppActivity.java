/*
 * Shows the detail page of one light app, identified by an id passed in the starting Intent.
 * onCreate registers the screen with StackManager, reads the id and hands it to the presenter. The
 * presenter then pulls every widget through the ILightAppView getters and fills them when its
 * request returns. The layout comes from provideContentViewId. The only user action handled here
 * is the customer-service phone label, which is forwarded to the presenter.
 */
package com.bradero.dsd.mvp.main.workspace.lightapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.NavigationBar;

/**
 * Description: 轻应用界面
 */
public class LightAppActivity extends MVPBaseActivity<ILightAppView, LightAppPresenter> implements
        ILightAppView {
    /**
     * Assigned by LightAppActivity_ViewBinding, which also nulls them in unbind, so they must not
     * be read before binding or after unbind.
     */
    @BindView(R.id.iv_lightapp_icon)
    ImageView ivLightappIcon;
    @BindView(R.id.tv_lightapp_name)
    TextView tvLightappName;
    @BindView(R.id.tv_lightapp_des)
    TextView tvLightappDes;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.recyclerview_app_des)
    RecyclerView recyclerviewAppDes;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.recyclerview_app_images)
    RecyclerView recyclerviewAppImages;
    @BindView(R.id.tv_lightapp_dsdcost)
    TextView tvLightappDsdcost;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;

    /**
     * Id from the Intent extra. It stays null when the Intent or the extra is missing, and is
     * passed to the presenter unchanged either way.
     */
    private String appid;

    @Override
    protected LightAppPresenter createPresenter() {
        return new LightAppPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the same StackManager whose pushActivity the presenter's back arrow
        // later calls with this activity.
        StackManager.getStackManager().addActivity(this);
        if (getIntent() != null) {
            appid = getIntent().getStringExtra(Constant.APPSTORE_ID);
        }
        LogUtil.e("id : " + appid);
        // Runs after super.onCreate, so mPresenter from createPresenter exists before getViewEvent
        // starts caching views and loading data.
        mPresenter.getViewEvent(appid);
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public MultipleStatusView getMultiplestatusview() {
        return multiplestatusview
                ;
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
    public TextView getAppDes() {
        return tvLightappDes;
    }

    @Override
    public TextView getDSDCost() {
        return tvLightappDsdcost;
    }

    @Override
    public TextView getTvFunction() {
        return tvFunction;
    }

    @Override
    public RecyclerView getRecyclerViewDes() {
        return recyclerviewAppDes;
    }

    @Override
    public TextView getTvPreview() {
        return tvPreview;
    }

    @Override
    public RecyclerView getRecyclerViewImages() {
        return recyclerviewAppImages;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_lightapp;
    }

    /**
     * Only the phone label is wired to this handler; any other id reaching the switch is ignored.
     */
    @OnClick(R.id.tv_kefu_phone)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_kefu_phone:
                mPresenter.callSpecialServer();
                break;
        }
    }
}
