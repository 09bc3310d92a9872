/*
 * Hosts the account tab as the view half of a presenter pair: views are bound from
 * R.layout.ui_fragment_account, and the getters hand them to AccountPresenter, which attaches all
 * behaviour. onActivityCreated has the presenter load the user's name and head first and then wire
 * the clicks. onStart refreshes the experience-version item and the set-password prompt each time
 * the tab starts. onActivityResult re-reads name and head from the cache after a started screen
 * returns.
 */
package com.bradero.dsd.mvp.main.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseFragment;
import com.bradero.dsd.widget.NavigationBar;

public class AccountFragment extends MVPBaseFragment<IAccountView,AccountPresenter>implements IAccountView {

    @BindView(R.id.viewStub_without_password)
    ViewStub viewStubWithoutPassword;//未设置密码时,显示的布局
    @BindView(R.id.tv_account_company_name)
    TextView mTvAccountCompanyName;//企业名称显示[体验版用户]
    @BindView(R.id.item_info)
    RelativeLayout mItemInfo;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_account_mydsd)
    LinearLayout mItemMydsd;
    @BindView(R.id.ll_account_password)
    LinearLayout mItemPassword;
    @BindView(R.id.ll_account_friends)
    LinearLayout mItemFriends;
    @BindView(R.id.ll_account_feedback)
    LinearLayout mItemFeedback;
    @BindView(R.id.ll_account_loginout)
    LinearLayout mItemLoginout;
    @BindView(R.id.ll_exit_experience_version)
    LinearLayout mExitExperienceVersion;//退出体验版





    @Override
    protected int createViewLayoutId() {
        return R.layout.ui_fragment_account;
    }

    @Override
    protected AccountPresenter createPresenter() {
        // The presenter keeps the hosting activity as its context and later casts it to Activity
        // for error handling, so it must be created while the fragment is attached.
        return new AccountPresenter(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Name and head are loaded before getViewEvent runs, so getUserInfo fetches its own view
        // references; getViewEvent then relies on the navigation bar that this call assigned.
        mPresenter.getUserInfo(getActivity());
        mPresenter.getViewEvent(getActivity());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart, and the null check covers a start before the presenter
        // exists; the exit item used here was fetched by getViewEvent, which onActivityCreated has
        // already run.
        if(mPresenter!=null){
           mPresenter.reloadExitExperienceLayout();//显示退出体验版Item项
           mPresenter.checkUserIfHavePassword();//判断用户是否设置密码
        }
        super.onStart();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any returning activity refreshes the name
        // and head from ACache, picking up whatever the returned screen wrote there.
        if (mPresenter!=null){
            mPresenter.setName();
            mPresenter.setHeadImage();
        }
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    /**
     * These getters are the presenter's only route to the bound views; each returns the field
     * filled at bind time, or null once the bindings are cleared.
     */
    @Override
    public RelativeLayout getUserInfoItem() {
        return mItemInfo;
    }

    @Override
    public ImageView getUserHead() {
        return ivHead;
    }

    @Override
    public TextView getUserName() {
        return tvName;
    }

    @Override
    public LinearLayout getMyDSD() {
        return mItemMydsd;
    }

    @Override
    public LinearLayout getInvite() {
        return mItemFriends;
    }

    @Override
    public LinearLayout getSetPassword() {
        return mItemPassword;
    }

    @Override
    public LinearLayout getUserFeedback() {
        return mItemFeedback;
    }

    @Override
    public LinearLayout getLoginOut() {
        return mItemLoginout;
    }

    @Override
    public LinearLayout getExitExperienceLayout() {
        return mExitExperienceVersion;
    }

    @Override
    public TextView getAccountCompanyName() {
        return mTvAccountCompanyName;
    }

    @Override
    public ViewStub getViewStubWithoutPassword() {
        return viewStubWithoutPassword;
    }
}
