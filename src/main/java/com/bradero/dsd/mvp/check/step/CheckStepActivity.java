/*
 * Builds the check-step screen as a passive view for CheckStepPresenter. onCreate registers the
 * activity with StackManager, reads the "tags", "type" and "image" intent extras and passes them
 * to the presenter's getViewEvent. The presenter then drives the screen through the getters, which
 * hand out the bound widgets directly. Clicks on the open button and the help text both arrive at
 * onViewClicked, which forwards help taps to the presenter.
 */
package com.bradero.dsd.mvp.check.step;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.scanview.ScanView;
import com.bradero.dsd.widget.tagview.view.DragRectImageLayout;
import com.bradero.dsd.widget.view.AuditProgressView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CheckStepActivity extends MVPBaseActivity<ICheckStepView,CheckStepPresenter> implements ICheckStepView{

    public static final int RESULT_CODE_OPENGALLERY = 101;


    /**
     * Each widget field below is filled by id from the layout given by provideContentViewId; a
     * missing id or a view of the wrong type makes binding fail rather than leave the field null.
     */
    @BindView(R.id.navigationBar)
    NavigationBar mNavBar;
    @BindView(R.id.apv_step1)
    AuditProgressView mApvStep1;
    @BindView(R.id.apv_step2)
    AuditProgressView mApvStep2;
    @BindView(R.id.apv_step3)
    AuditProgressView mApvStep3;
    @BindView(R.id.apv_step4)
    AuditProgressView mApvStep4;
    @BindView(R.id.ll_check_audit_content)
    LinearLayout mCheckAuditContent;
    @BindView(R.id.tv_check_status)
    TextView mTvCheckStatus;
    @BindView(R.id.btn_check_open)
    Button mBtnOpen;
    @BindView(R.id.rl_check_select)
    RelativeLayout mCheckSelect;
    @BindView(R.id.dir_image)
    DragRectImageLayout mDrImageLayout;
    @BindView(R.id.scanview)
    ScanView mScanview;
    @BindView(R.id.scanview_layout)
    FrameLayout mScanviewLayout;
    @BindView(R.id.rl_check_start)
    NestedScrollView mCheckStart;
    @BindView(R.id.tv_check_tag)
    TextView mTvCheckTag;
    @BindView(R.id.tagflow)
    TagFlowLayout mTagflow;
    @BindView(R.id.ll_check_tag_content)
    LinearLayout mCheckTagContent;

    @BindView(R.id.tv_check_help)
    TextView tvCheckHelp;

    private String image;
    /**
     * Holds the "tags" extra as a raw List; it is null when the intent carries no such extra, and
     * the cast throws if the extra is some other Serializable type.
     */
    private List tags;

    @Override
    protected int provideContentViewId() {
        // This layout must contain every id bound in this class, since all of them are required.
        return R.layout.ui_activity_check_step;
    }

    @Override
    protected CheckStepPresenter createPresenter() {
        // The presenter receives this activity as its ICheckStepView and talks to the UI only
        // through the getters below.
        return new CheckStepPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // mPresenter is used right after this call, so it relies on super.onCreate having already
        // created the presenter.
        super.onCreate(savedInstanceState);
        StackManager.getStackManager().addActivity(this);

        tags = (List) getIntent().getSerializableExtra("tags");
        String type = getIntent().getStringExtra("type");
        // Both string extras come back null when absent and are passed to the presenter unchanged.
        String image = getIntent().getStringExtra("image");
        // Must run after the widgets are bound, because the presenter sets up the screen through
        // the getters.
        mPresenter.getViewEvent(tags,type,image);
    }

    /**
     * These getters return the live widget instances; after unbind clears the bindings they return
     * null.
     */
    @Override
    public NavigationBar getNavBar() {
        return mNavBar;
    }

    @Override
    public LinearLayout getAvpLayout() {
        return mCheckAuditContent;
    }

    @Override
    public AuditProgressView getAvpSet1() {
        return mApvStep1;
    }

    @Override
    public AuditProgressView getAvpSet2() {
        return mApvStep2;
    }

    @Override
    public AuditProgressView getAvpSet3() {
        return mApvStep3;
    }

    @Override
    public AuditProgressView getAvpSet4() {
        return mApvStep4;
    }

    @Override
    public TextView getTvCheckStatus() {
        return mTvCheckStatus;
    }

    @Override
    public RelativeLayout getCheckSelect() {
        return mCheckSelect;
    }

    @Override
    public Button getBtnOpenGraly() {
        return mBtnOpen;
    }

    @Override
    public NestedScrollView getCheckStart() {
        return mCheckStart;
    }

    @Override
    public DragRectImageLayout getDirLayout() {
        return mDrImageLayout;
    }

    @Override
    public FrameLayout getScanLayout() {
        return mScanviewLayout;
    }

    @Override
    public ScanView getScanView() {
        return mScanview;
    }

    @Override
    public TextView getTvHelp() {
        return tvCheckHelp;
    }

    @Override
    public LinearLayout getCheckTagLayout() {
        return mCheckTagContent;
    }

    @Override
    public TextView getTagContext() {
        return mTvCheckTag;
    }

    @Override
    public TagFlowLayout getTagFlowLayout() {
        return mTagflow;
    }


    @OnClick({R.id.btn_check_open, R.id.tv_check_help})
    public void onViewClicked(View view) {
        // Both bound click listeners call this method, so the branch is chosen by the clicked
        // view's id.
        switch (view.getId()) {
            case R.id.btn_check_open:
                break;
            case R.id.tv_check_help:
                //跳转图片帮助界面

                mPresenter.openHelp(CheckStepActivity.this);
                // The activity itself is passed as the context from which the help screen is
                // opened.
                break;
        }
    }
}
