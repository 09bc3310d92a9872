/*
 * Lists the views the presenter takes in getViewEvent: the root layout that anchors the district
 * popup, the step indicator, the two layouts swapped on success, the four input rows, the two
 * image cards and the submit card.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

import com.baoyachi.stepview.HorizontalStepView;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.layout.CompanyApplyItemView;

interface CompanyApplyForJoinUsDetailViewInterface {
    NavigationBar getNavigationBar();

    LinearLayout getMainView();
    HorizontalStepView getStepView();
    LinearLayout getDetailPartLayoutHadSubmited();
    LinearLayout getDetailPartLayoutSubmiting();

    CompanyApplyItemView getItemCompanyName();

    CompanyApplyItemView getItemCompanyIntustry();

    CompanyApplyItemView getItemCompanyDistrict();

    CompanyApplyItemView getItemSuperManager();

    CardView getImageviewCompanyAuthorization();

    CardView getImageviewCompanyLicense();

    CardView getBtnSubmit();

}
