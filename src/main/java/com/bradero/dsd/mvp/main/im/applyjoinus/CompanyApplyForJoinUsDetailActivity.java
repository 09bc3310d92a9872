/*
 * Drives the company join-application detail screen as a passive view: the activity binds its
 * widgets from the layout and hands each one to the presenter through a getter, so the presenter
 * fills them in and reacts to them. In onCreate the presenter is asked to set up its view events
 * once the layout is in place. Results from either of two photo pickers are passed back to it
 * along with their request code. Before teardown, its popup window is dismissed. The activity
 * keeps no state of its own beyond the bound views and the presenter.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.baoyachi.stepview.HorizontalStepView;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.layout.CompanyApplyItemView;

public class CompanyApplyForJoinUsDetailActivity
        extends MVPBaseActivity<CompanyApplyForJoinUsDetailViewInterface,CompanyApplyForJoinUsDetailPresenter>
            implements CompanyApplyForJoinUsDetailViewInterface {

    @BindView(R.id.main_view)
    LinearLayout mainView;

    /**
     * Step indicator that the presenter reaches through getStepView.
     */
    @BindView(R.id.step_view)
    HorizontalStepView stepView;

    /**
     * Bound to detail_part_layout, while the next field is bound to detail_part_layout2, so the
     * field names rather than the ids tell the two sections apart.
     */
    @BindView(R.id.detail_part_layout)
    LinearLayout detailPartLayoutSubmiting;

    @BindView(R.id.detail_part_layout2)
    LinearLayout detailPartLayoutHadSubmited;

    @BindView(R.id.item_company_name)
    CompanyApplyItemView itemCompanyName;
    @BindView(R.id.item_company_intustry)
    CompanyApplyItemView itemCompanyIntustry;
    @BindView(R.id.item_company_district)
    CompanyApplyItemView itemCompanyDistrict;
    @BindView(R.id.item_super_manager)
    CompanyApplyItemView itemSuperManager;

    @BindView(R.id.imageview_company_authorization)
    CardView imageviewCompanyAuthorization;

    @BindView(R.id.imageview_company_license)
    CardView imageviewCompanyLicense;

    /**
     * A CardView bound to the btn_join_intelligent_manufacturing id that serves as the submit
     * control.
     */
    @BindView(R.id.btn_join_intelligent_manufacturing)
    CardView btnSubmit;


    /**
     * The activity passes itself as the view, which is how the presenter reaches every widget
     * through the getters below.
     */
    @Override
    protected CompanyApplyForJoinUsDetailPresenter createPresenter() {
        return new CompanyApplyForJoinUsDetailPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_company_apply_for_join_us_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getStackManager().addActivity(this);
        // The presenter is only used after super.onCreate, which sets the content view, so the
        // views it asks for already exist.
        if (mPresenter != null){
            mPresenter.getViewEvent();
        }
        getStackManager().addActivity(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from one of the two photo request codes count: RESULT_OK with
        // REQUEST_CHOOICE_PHOTO2 passes, while a cancelled pick or any other request code is
        // ignored.
        boolean enableToHandlePhotoData =
                (resultCode == RESULT_OK) && (requestCode == Constant.REQUEST_CHOOICE_PHOTO || requestCode == Constant.REQUEST_CHOOICE_PHOTO2);

        // The request code is passed along so the presenter can tell which of the two photo slots
        // the picked image belongs to.
        if (mPresenter != null && enableToHandlePhotoData)
            mPresenter.handlePhotoData(data,requestCode);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the presenter's popup before the base class tears the activity down; with no
        // presenter there is nothing to dismiss.
        if (mPresenter != null)
            mPresenter.destroyPopWindow();
        super.onDestroy();
    }

    /**
     * mNavigationBar is a base-class field, so this getter only exposes it to the presenter.
     */
    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public HorizontalStepView getStepView() {
        return stepView;
    }

    @Override
    public LinearLayout getMainView() {
        return mainView;
    }

    @Override
    public CompanyApplyItemView getItemCompanyName() {
        return itemCompanyName;
    }

    @Override
    public CompanyApplyItemView getItemCompanyIntustry() {
        return itemCompanyIntustry;
    }

    @Override
    public CompanyApplyItemView getItemCompanyDistrict() {
        return itemCompanyDistrict;
    }

    @Override
    public CompanyApplyItemView getItemSuperManager() {
        return itemSuperManager;
    }

    @Override
    public CardView getImageviewCompanyAuthorization() {
        return imageviewCompanyAuthorization;
    }

    @Override
    public CardView getImageviewCompanyLicense() {
        return imageviewCompanyLicense;
    }

    @Override
    public LinearLayout getDetailPartLayoutSubmiting() {
        return detailPartLayoutSubmiting;
    }

    @Override
    public LinearLayout getDetailPartLayoutHadSubmited() {
        return detailPartLayoutHadSubmited;
    }

    @Override
    public CardView getBtnSubmit() {
        return btnSubmit;
    }
}
