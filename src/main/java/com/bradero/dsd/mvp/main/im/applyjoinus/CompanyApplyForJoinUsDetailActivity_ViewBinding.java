/*
 * Connects the activity's annotated fields to real views. The constructor looks up each of the
 * eleven widgets by id under a source view, checks its type and writes it into the matching field.
 * unbind later clears those fields so the activity no longer holds its views. Binding happens once
 * per instance and unbinding once after it, because a second unbind throws.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyachi.stepview.HorizontalStepView;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.layout.CompanyApplyItemView;

public class CompanyApplyForJoinUsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here means the bindings are already gone.
   */
  private CompanyApplyForJoinUsDetailActivity target;

  @UiThread
  public CompanyApplyForJoinUsDetailActivity_ViewBinding(CompanyApplyForJoinUsDetailActivity target) {
    // With no source given, the window's decor view is used, so the lookups search the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyApplyForJoinUsDetailActivity_ViewBinding(CompanyApplyForJoinUsDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field
    // description names the failing field in that error.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
    target.detailPartLayoutSubmiting = Utils.findRequiredViewAsType(source, R.id.detail_part_layout, "field 'detailPartLayoutSubmiting'", LinearLayout.class);
    target.detailPartLayoutHadSubmited = Utils.findRequiredViewAsType(source, R.id.detail_part_layout2, "field 'detailPartLayoutHadSubmited'", LinearLayout.class);
    target.itemCompanyName = Utils.findRequiredViewAsType(source, R.id.item_company_name, "field 'itemCompanyName'", CompanyApplyItemView.class);
    target.itemCompanyIntustry = Utils.findRequiredViewAsType(source, R.id.item_company_intustry, "field 'itemCompanyIntustry'", CompanyApplyItemView.class);
    target.itemCompanyDistrict = Utils.findRequiredViewAsType(source, R.id.item_company_district, "field 'itemCompanyDistrict'", CompanyApplyItemView.class);
    target.itemSuperManager = Utils.findRequiredViewAsType(source, R.id.item_super_manager, "field 'itemSuperManager'", CompanyApplyItemView.class);
    target.imageviewCompanyAuthorization = Utils.findRequiredViewAsType(source, R.id.imageview_company_authorization, "field 'imageviewCompanyAuthorization'", CardView.class);
    target.imageviewCompanyLicense = Utils.findRequiredViewAsType(source, R.id.imageview_company_license, "field 'imageviewCompanyLicense'", CardView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_join_intelligent_manufacturing, "field 'btnSubmit'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyApplyForJoinUsDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields so this binding no longer refers to the
    // activity.
    this.target = null;

    // Nulls every bound field so the activity keeps no references to the views after unbinding.
    target.mainView = null;
    target.stepView = null;
    target.detailPartLayoutSubmiting = null;
    target.detailPartLayoutHadSubmited = null;
    target.itemCompanyName = null;
    target.itemCompanyIntustry = null;
    target.itemCompanyDistrict = null;
    target.itemSuperManager = null;
    target.imageviewCompanyAuthorization = null;
    target.imageviewCompanyLicense = null;
    target.btnSubmit = null;
  }
}
