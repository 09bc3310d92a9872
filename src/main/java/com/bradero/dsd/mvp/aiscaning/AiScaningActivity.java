/*
 * Hosts the image-recognition screen and hands all behaviour to AiScaningPresenter: the activity
 * only inflates the layout, exposes its bound widgets through the IAiScaningView getters, and
 * forwards clicks and activity results. The presenter is built from the "task" intent extra and
 * then given the context in onCreate to wire up its view events. Choosing a picture from the
 * gallery goes through the presenter, and the result of that external screen comes back here and
 * is passed straight on. The TYPE_ constants name the screen's stages, from choosing a picture
 * through a successful or failed scan.
 */
package com.bradero.dsd.mvp.aiscaning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class AiScaningActivity extends MVPBaseActivity<IAiScaningView, AiScaningPresenter> implements IAiScaningView {


    /**
     * Holds this activity itself; it is null until onCreate runs, so presenter calls that take it
     * must come after that point.
     */
    private Context mContext;
    public static final int TYPE_PREPARE = 0;//准备状态（选择识别图片）
    public static final int TYPE_SCANING = 1;//识别中
    public static final int TYPE_SCANING_SUCCESS = 2;//识别成功
    public static final int TYPE_SCANING_FAILURE = 3;//识别失败

    public static final int RESULT_CODE_OPENGALLERY = 101;

    @BindView(R.id.rl_aiscaning_select)
    RelativeLayout rlAiscaningSelect;
    @BindView(R.id.rl_aiscaning_start)
    RelativeLayout rlAiscaningStart;
    @BindView(R.id.scanview)
    ScanView scanView;
    @BindView(R.id.btn_aiscaning_open)
    Button btnOpen;
    @BindView(R.id.iv_aiscaning)
    ImageView ivAiscaning;
    @BindView(R.id.tv_aiscaning_status)
    TextView tvAiscaningStatus;
    @BindView(R.id.scanview_layout)
    FrameLayout scanviewLayout;
    @BindView(R.id.btn_aiscaning_result_no)
    Button btnAiscaningResultNo;
    @BindView(R.id.btn_aiscaning_result_ok)
    Button btnAiscaningResultOk;
    @BindView(R.id.aiscaning_result)
    LinearLayout aiscaningResult;
    @BindView(R.id.aiscaning_result_text)
    LinearLayout aiscaningResultText;
    @BindView(R.id.tv_aiscan_text_name)
    TextView tvAiscaningNmae;
    @BindView(R.id.tv_aiscan_text_accuracy)
    TextView tvAiscaningAccuracy;

    /**
     * Reads the "task" extra as the id for the presenter; getStringExtra gives null when the extra
     * is absent, and that null is passed on unchanged.
     */
    @Override
    protected AiScaningPresenter createPresenter() {
        Intent intent = getIntent();
        String dsdId=intent.getStringExtra("task");
        return new AiScaningPresenter(this,dsdId);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_aiscaning;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered with the shared stack manager so the activity can be found and closed along
        // with the others it tracks.
        StackManager.getStackManager().addActivity(this);
        // Runs only after super.onCreate, so the presenter is handed the context once the base
        // activity's own setup has finished.
        mPresenter.getViewEvent(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first so the platform's own result handling still happens; everything,
        // including the gallery pick, is then forwarded without filtering on the request code.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These getters hand out the bound widgets so the presenter can switch layouts, status text
     * and result views itself; they return null once the bindings are cleared.
     */
    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public RelativeLayout getSelectLayout() {
        return rlAiscaningSelect;
    }

    @Override
    public RelativeLayout getScaningLayout() {
        return rlAiscaningStart;
    }

    @Override
    public ScanView getScanView() {
        return scanView;
    }

    @Override
    public ImageView getImageView() {
        return ivAiscaning;
    }

    @Override
    public Button getButtonOpenGallery() {
        return btnOpen;
    }


    @Override
    public TextView getTvScaningStatus() {
        return tvAiscaningStatus;
    }

    @Override
    public LinearLayout getScaningResultLayout() {
        return aiscaningResult;
    }

    @Override
    public Button getBtnScaningResult_No() {
        return btnAiscaningResultNo;
    }

    @Override
    public Button getBtnScaningResult_Ok() {
        return btnAiscaningResultOk;
    }

    @Override
    public LinearLayout getScaningResultTextLayout() {
        return aiscaningResultText;
    }

    @Override
    public TextView getTvScaningTextName() {
        return tvAiscaningNmae;
    }

    @Override
    public TextView getTvScaningTextAccuracy() {
        return tvAiscaningAccuracy;
    }

    /**
     * One handler serves all three buttons: open starts the gallery pick, and the two result
     * buttons both show a hint dialog, passing 1 for the no button and 0 for the ok button so the
     * presenter can tell them apart.
     */
    @OnClick({R.id.btn_aiscaning_open, R.id.btn_aiscaning_result_no, R.id.btn_aiscaning_result_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_aiscaning_open:
                mPresenter.openGallery(mContext);
                break;
            case R.id.btn_aiscaning_result_no:
                mPresenter.dialogHintMessage(mContext,1);
                break;
            case R.id.btn_aiscaning_result_ok:
                mPresenter.dialogHintMessage(mContext,0);
                break;
        }
    }
}
