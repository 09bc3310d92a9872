/*
 * The screen explains one way to join, chosen by the int "key" extra, and runs it. For a company
 * it shows the enterprise image and text, and its button opens the company detail form. For the
 * personal trial it shows the default avatar and text, and its button posts an empty examine
 * request of type "p" at once. If that succeeds, the screen sends a "join" notification and
 * closes; if it fails, the user sees an error. An optional activityContent extra reveals an extra
 * line of text.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.ActivityContentBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.ExamineInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.stack.StackManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 加入方式介绍：key 0 个人加入体验版，1 企业入驻
 */
public class CompanyOrPersonApplyForJoinUsActivity extends MVPBaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_company_or_person_apply;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the one request is made directly from this activity.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.getStackManager().addActivity(this);
        // Only the value 1 means company; a missing extra falls back to 0, so it shows the
        // personal trial, as does any other value.
        boolean company = getIntent().getIntExtra("key", 0) == 1;
        mNavigationBar.setNavTitle(getString(R.string.i_want_join_in));
        mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
        mNavigationBar.setNavPreviousOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.iv_apply_image)).setImageResource(company ? R.drawable.icon_enterprise : R.drawable.icon_default_head);
        ((TextView) findViewById(R.id.tv_apply_title)).setText(company ? "企业入驻" : "个人体验版");
        ((TextView) findViewById(R.id.tv_apply_content)).setText(company
                ? "提交企业资料，审核通过后开通企业智能制造工作台，订单、财务、客户、产品、物料、库存数据一目了然。"
                : "无需审核，立即体验智能制造工作台与数据分析，随时可以退出体验版。");
        // Optional: when it is absent, the activity text view keeps the visibility set in the
        // layout.
        ActivityContentBean activity = (ActivityContentBean) getIntent().getSerializableExtra("activityContent");
        if (activity != null) {
            TextView tvActivity = findViewById(R.id.tv_apply_activity);
            tvActivity.setVisibility(View.VISIBLE);
            tvActivity.setText(activity.getContent());
        }
        findViewById(R.id.btn_apply_next).setOnClickListener(v -> {
            // The company path makes no request here; the detail form collects and sends the
            // company data.
            if (company) {
                openActivity(CompanyApplyForJoinUsDetailActivity.class);
            } else {
                joinExperienceVersion();
            }
        });
    }

    /**
     * 加入体验版，成功后通知首页刷新
     */
    private void joinExperienceVersion() {
        showProgressDialog();
        // Sends type "p" with an all-null ExamineInfo and the cached "token" value.
        RetrofitApi.apiService().getExamineApi("p", getCacheStr("token"), getRequestBody(new ExamineInfo(), Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    // The dialog is closed first on both the success and error paths, so it never
                    // stays up after the request ends.
                    closeProgressDialog();
                    // res 0 means the join worked; the notification must go out before finish,
                    // while the activity is still alive.
                    if (code.getRes() == 0) {
                        sendNotification("join");
                        finish();
                    } else {
                        // On a nonzero res the screen stays open and shows the server's message,
                        // so the user can press the button again.
                        ToastUtil.showShortToastCenter(code.getErrmsg());
                    }
                }, e -> {
                    closeProgressDialog();
                    // Network or parsing failures go to loadError with a fallback message instead
                    // of a toast of the raw error.
                    loadError(e, "系统开小差了 (^-^)");
                });
    }
}
