/*
 * Hosts the check screen as a thin view for CheckPresenter: it exposes its bound widgets through
 * the ICheckView getters and leaves all logic to the presenter. On creation it reads the task id
 * and title from the launching Intent, registers with the activity stack, binds its views and then
 * starts the presenter. Picker results are forwarded back to the presenter, which recognises them
 * by RESULT_CODE_OPENGALLERY.
 */
package com.bradero.dsd.mvp.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.NavigationBar;
import com.youth.banner.Banner;

public class CheckActivity extends MVPBaseActivity<ICheckView, CheckPresenter> implements ICheckView {

    /**
     * Request code for picking an image from the gallery
     */
    public static final int RESULT_CODE_OPENGALLERY = 101;

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_check_type)
    TextView tvCheckType;
    @BindView(R.id.recyclerview_images)
    RecyclerView recyclerviewImages;
    @BindView(R.id.btn_check_next)
    Button btnCheckNext;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;


    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_check;
    }

    @Override
    protected CheckPresenter createPresenter() {
        return new CheckPresenter(this);
    }

    @Override
    public NavigationBar getNavBar() {
        return navigationBar;
    }

    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }

    @Override
    public Banner getBanner() {
        return banner;
    }

    @Override
    public TextView getTypeContent() {
        return tvCheckType;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerviewImages;
    }

    @Override
    public Button getButton() {
        return btnCheckNext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "id" extra becomes the task type that is sent to the server and passed on to the
        // next step, while "task" is shown as the title.
        String type = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("task");

        StackManager.getStackManager().addActivity(this);
        // Binding has to happen before getEventView, because the presenter reads the widgets
        // through the getters above and would otherwise get null fields.
        ButterKnife.bind(this);
        mPresenter.getEventView(this, type, name);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


}
