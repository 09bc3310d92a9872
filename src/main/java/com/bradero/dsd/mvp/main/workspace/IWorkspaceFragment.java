/*
 * Hosts the workspace screen as the view half of a presenter pair. Once the activity exists it
 * switches the refresh indicator on, has the presenter wire up view events and then starts the
 * HTTP fetch. Pull-to-refresh, reload and joining the experience version each fetch again through
 * the same presenter call. The presenter reaches the widgets only through the getters declared in
 * IWorkspaceView, which return fields filled in by the matching binding class.
 */
package com.bradero.dsd.mvp.main.workspace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseFragment;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

public class IWorkspaceFragment extends MVPBaseFragment<IWorkspaceView, WorkspacePresenter> implements IWorkspaceView {

    @BindView(R.id.im_item_content)
    ScrollView imItemContent;
    @BindView(R.id.swiperefresh)
    SwipeRefreshPagerLayout mSwiperefreshLayout;//下拉刷新布局

    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;

    @BindView(R.id.had_join_us_layout)
    LinearLayout hadJoinUsLayout;
    @BindView(R.id.un_join_us_layout)
    LinearLayout mUnJoinUsLayout;

    @BindView(R.id.tv_consult)
    TextView mTvConsult;

    @BindView(R.id.tv_user_status)
    TextView mTvUserStatus;

    @BindView(R.id.workspace_company_apply_frameLayout)
    FrameLayout workSpaceCompanyApplyFramelayout;

    @BindView(R.id.image_company)
    ImageView imageViewCompany;

    @BindView(R.id.image_company_send_dsd)
    ImageView imageViewCompanySendDSD;

    @BindView(R.id.image_person)
    ImageView imageViewPerson;

    @BindView(R.id.recyclerView_workspace_own)
    RecyclerView recyclerViewWorkspaceOwn;

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The refresh indicator is switched on before any request starts, and getViewEvent runs
        // before getHttpData, so event wiring precedes the first fetch.
        setDataRefresh(true);
        mPresenter.getViewEvent();
        mPresenter.getHttpData();
    }

    @Override
    protected WorkspacePresenter createPresenter() {
        return new WorkspacePresenter(getActivity());
    }

    @Override
    public void setDataRefresh(Boolean refresh) {
        setRefresh(refresh);
    }

    @Override
    public void requestDataRefresh() {
        // The null check lets a refresh request that arrives before the presenter exists return
        // without doing anything.
        if (mPresenter != null)
            mPresenter.getHttpData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Presenter dialogs are dismissed before super.onDestroyView runs, while the fragment's
        // views still exist.
        if (mPresenter != null) {
            mPresenter.onDestroyDialog();
        }
        super.onDestroyView();
    }

    @Override
    protected void reLoading() {
        super.reLoading();
        // The base class handles its own reload work first, then data is fetched again.
        mPresenter.getHttpData();
    }

    /**
     * Leaving the experience version clears the presenter flag and calls showNeedView with true,
     * and fetches nothing new.
     */
    public void exitExperienceVersion() {
        if (mPresenter != null) {
            mPresenter.setExperienceVersion(false);
            mPresenter.showNeedView(true);
        }
    }

    /**
     * The order matters here: the tip is shown, the experience flag is set, and the view is
     * switched with false before getHttpData, so the fetch runs with the flag already true.
     */
    public void joinExperienceVersion() {
        if (mPresenter != null) {
            mPresenter.showTipDialog(getString(R.string.join_experience_version_tip));
            mPresenter.setExperienceVersion(true);
            mPresenter.showNeedView(false);
            mPresenter.getHttpData();
        }
    }

    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }
    /**
     * Returns the same inherited navigation bar field as getNavigationBar below.
     */
    public NavigationBar getmNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public TextView getmTvUserStatus() {
        return mTvUserStatus;
    }

    @Override
    public ImageView getImageViewCompany() {
        return imageViewCompany;
    }

    @Override
    public ImageView getImageViewCompanySendDSD() {
        return imageViewCompanySendDSD;
    }

    @Override
    public ImageView getImageViewPerson() {
        return imageViewPerson;
    }

    @Override
    public TextView getTvConsult() {
        return mTvConsult;
    }

    @Override
    public LinearLayout getmUnJoinUsLayout() {
        return mUnJoinUsLayout;
    }

    @Override
    public LinearLayout getmHadJoinUsLayout() {
        return hadJoinUsLayout;
    }

    @Override
    public ScrollView getImItemContent() {
        return imItemContent;
    }

    @Override
    public SwipeRefreshPagerLayout getmSwiperefreshLayout() {
        return mSwiperefreshLayout;
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public RecyclerView getRecyclerViewWorkspaceOwn() {
        return recyclerViewWorkspaceOwn;
    }

    @Override
    public FrameLayout getSpaceCompanyApplyFramelayout() {
        return workSpaceCompanyApplyFramelayout;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.ui_fragment_workspace;
    }
}
