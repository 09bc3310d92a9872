/*
 * Runs a three-step screen: the user checks one tag for an image, drags a bounding box over it,
 * and uploads a rendering of the marked image with the tag's id. getViewEvent must run first,
 * after a view is attached. It stores the tags, type and image, fetches the widgets from the view,
 * then wires the title bar and the tag list. The nav bar's right-hand action walks the stages kept
 * in flag, while stepCheck lights a progress view for each stage. The upload runs on an io thread
 * and answers on the main thread; success leaves the screen after a second, and a failed request
 * or a non-zero result goes through loadError, which finishes the activity.
 */
package com.bradero.dsd.mvp.check.step;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.AiScanUplodTypeBean;
import com.bradero.dsd.model.BaseStatusCode;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.AiScanImageTagInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.scanview.ScanView;
import com.bradero.dsd.widget.tagview.view.DragRectImageLayout;
import com.bradero.dsd.widget.view.AuditProgressView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Holds its own references to the view's widgets, so they are only usable while that view is
 * alive; disposables ties pending requests to the view's lifetime.
 */
public class CheckStepPresenter extends BasePresenter<ICheckStepView> {
    private ICheckStepView iView;
    private Context context;
    private NavigationBar mNavBar;
    private RelativeLayout mCheckSelect;
    private AuditProgressView mApvStep1;
    private AuditProgressView mApvStep2;
    private AuditProgressView mApvStep3;
    private AuditProgressView mApvStep4;
    private DragRectImageLayout mDrImageLayout;
    private FrameLayout mScanviewLayout;
    private ScanView mScanview;
    private Button mBtnOpen;
    private NestedScrollView mCheckStart;
    private LinearLayout mCheckAuditContent;
    private LinearLayout mCheckTagLayout;
    private TextView mTvCheckStatus;
    private TextView mTvCheckHelp;
    private TextView mTvCheckTag;
    private TagFlowLayout mTagflow;
    private LayoutInflater mInflater;
    // 0: choosing a tag, 1: placing the bounding box, 2: uploading
    private int flag = 0;
    /**
     * Id of the tag currently checked in the flow layout, null before any check and after
     * unchecking; sent as tag_id in the upload body.
     */
    private String checkedTag;
    /**
     * Feeds both the flow layout's items and the lookup by clicked position, so a position always
     * names the same tag in both.
     */
    private List<AiScanUplodTypeBean.TagsBean> tagsList;
    /**
     * Passed unchanged to the upload call beside the cached token.
     */
    private String type;
    /**
     * Handed to DragRectImageLayout.setImage when the image stage is set up.
     */
    private String image;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Codes for stepCheck, spaced by 100; STEP_CHECK_4 has no case there, so passing it would
     * change nothing.
     */
    private static final int STEP_CHECK_0 = 0;
    private static final int STEP_CHECK_1 = 100;
    private static final int STEP_CHECK_2 = 200;
    private static final int STEP_CHECK_3 = 300;
    private static final int STEP_CHECK_4 = 400;

    public CheckStepPresenter(Context context) {
        this.context = context;
    }

    /**
     * Nothing is set up when getView returns null, so this must be called once the view is
     * attached. The raw List is stored as the tag list without a check, so it has to hold TagsBean
     * items or binding and clicks fail at runtime.
     */
    public void getViewEvent(List tags, String type, String image) {
        this.tagsList = tags;
        this.type = type;
        this.image = image;
        iView = getView();
        if (iView != null) {
            mNavBar = iView.getNavBar();
            mCheckSelect = iView.getCheckSelect();
            mBtnOpen = iView.getBtnOpenGraly();
            mCheckStart = iView.getCheckStart();
            mCheckAuditContent = iView.getCheckTagLayout();
            mApvStep1 = iView.getAvpSet1();
            mApvStep2 = iView.getAvpSet2();
            mApvStep3 = iView.getAvpSet3();
            mApvStep4 = iView.getAvpSet4();
            mTvCheckStatus = iView.getTvCheckStatus();
            mTvCheckHelp = iView.getTvHelp();
            mDrImageLayout = iView.getDirLayout();
            mScanviewLayout = iView.getScanLayout();
            mScanview = iView.getScanView();
            mCheckTagLayout = iView.getCheckTagLayout();
            mTvCheckTag = iView.getTagContext();
            mTagflow = iView.getTagFlowLayout();
            // initTitle must follow the widget lookups because it and setImage use those fields at
            // once; initData then binds the tags to the flow layout.
            initTitle();
            initData();
            mScanview.startScanMatchingAnim();
        }
    }

    private void initTitle() {
        mCheckSelect.setVisibility(View.GONE);
        mBtnOpen.setVisibility(View.GONE);
        mCheckStart.setVisibility(View.VISIBLE);
        mNavBar.setNavTitle("上传图片");
        mNavBar.setNavPrevious("", R.drawable.ic_navbar_back);
        // context is cast to Activity when the back button is tapped, so it must be an Activity.
        mNavBar.setNavPreviousOnClickListener(view -> StackManager.getStackManager().pushActivity((Activity) context));
        setImage();
    }

    public void openHelp(Context context) {
        // With setCancelable(false), back presses and outside touches do not close the dialog; its
        // cancel button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        View view = View.inflate(context, R.layout.dialog_check_help, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        TextView btn = view.findViewById(R.id.btn_check_help_cancel);
        btn.setOnClickListener(v -> dialog.dismiss());
        ImageView mHelpmage = view.findViewById(R.id.iv_ai_ckeck_help_gif);
        mHelpmage.setImageResource(R.drawable.icon_ai_check_drag);
    }

    /**
     * Shows the image stage with the scan overlay hidden and wires the nav action that moves
     * through flag's stages.
     */
    private void setImage() {
        mCheckStart.setVisibility(View.VISIBLE);
        mCheckSelect.setVisibility(View.GONE);
        mScanviewLayout.setVisibility(View.GONE);
        mScanview.setVisibility(View.GONE);
        mDrImageLayout.setImage(image);
        mTvCheckStatus.setText("给图片打标签");
        mTvCheckStatus.setTextColor(context.getResources().getColor(R.color.black_2));
        mTvCheckStatus.getPaint().setFakeBoldText(true);
        // Each tap advances flag one stage, so a double tap cannot skip from tag choice straight
        // to upload. Once flag is 2, further taps do nothing; an offline attempt puts flag back to
        // 1, so the next tap tries the upload again.
        mNavBar.setNavMoreOnClickListener(view -> {
            // The first tap does not look at checkedTag; the action only shows while a tag is
            // checked.
            if (flag == 0) {
                // Entering the box stage: the action now reads upload, a middle icon is added to
                // the drag layout, step two is lit, and the tag list gives way to the help text.
                mNavBar.setNavMoreText("上传");
                mDrImageLayout.addMiddleIcon();
                flag = 1;
                stepCheck(STEP_CHECK_2);
                mTvCheckTag.setText("拖拽边界框标记标签中的描述得事物");
                mTvCheckHelp.setVisibility(View.VISIBLE);
                mTagflow.setVisibility(View.GONE);
            } else if (flag == 1) {
                mNavBar.setNavMoreText("完成");
                // flag moves to 2 before the network check; when the upload is not started it goes
                // back to 1 and the action reads "上传" again.
                flag = 2;
                stepCheck(STEP_CHECK_3);
                mTvCheckStatus.setText("图片正在上传中...");
                mTvCheckTag.setText(R.string.string_ai_check_uploaddes);
                if (NetUtil.isConnected(DsdApplication.getAppContext())) {
                    // The bitmap is drawn from the whole drag layout, so whatever it shows at that
                    // moment, icons included, ends up in the uploaded image.
                    uploadImage(convertViewToBitmap(mDrImageLayout));
                } else {
                    ToastUtil.showShortToastCenter("请检查网络是否正常 ~ ");
                    flag = 1;
                    mNavBar.setNavMoreText("上传");
                }
            }
        });
    }

    /**
     * Sends the checked tag id and the bitmap as Base64 inside a JSON body, with the cached token
     * and type. The scan overlay runs during the request. When a reply arrives, a matching
     * animation is started, and setInit only sees the result once that animation ends.
     */
    private void uploadImage(Bitmap bitmap) {
        mTvCheckStatus.setText("正在上传标记图片...");
        mTvCheckStatus.setBackgroundResource(R.color.transpare);
        mTvCheckStatus.setTextColor(context.getResources().getColor(R.color.black_2));
        mScanviewLayout.setVisibility(View.VISIBLE);
        mScanview.setVisibility(View.VISIBLE);
        mScanview.startScanMatchingAnim();
        AiScanImageTagInfo aiScanImageTagInfo = new AiScanImageTagInfo();
        aiScanImageTagInfo.setTag_id(checkedTag);
        aiScanImageTagInfo.setImage(Transcoding.bitmapToBase64(bitmap));
        String json = JsonUtil.toJson(aiScanImageTagInfo);
        RequestBody body = RequestBody.create(MediaType.parse(Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON), json);
        LogUtil.e("json : " + JsonUtil.toJson(aiScanImageTagInfo));
        // Adding the subscription to disposables lets detachView drop it if the screen goes away
        // first; a request error goes straight to loadError without the animation.
        disposables.add(RetrofitApi.apiService()
                .getAiScan_UploadTagApi(ACache.get(context).getAsString("token"), type, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> mScanview.startScanMatchingAnim(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        LogUtil.e("result : " + JsonUtil.toJson(result));
                        setInit(result);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }), throwable -> loadError(throwable)));
    }

    /**
     * res 0 counts as success; any other value is treated as a failure through loadError with an
     * empty Throwable. In both cases the scan overlay is then hidden and its end animation
     * started.
     */
    final void setInit(BaseStatusCode results) {
        if (results.getRes() == 0) {
            // The activity is left one second later so the success toast stays visible first.
            // run() executes on the Timer thread, not the main thread, and ends that thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    StackManager.getStackManager().pushActivity((Activity) context);
                }
            }, 1000);
            // The toast shows at once, while the timer is still counting down.
            ToastUtil.showCustomToast((Activity) context, 0, R.drawable.icon_hint_submit_ok);
        } else {
            loadError(new Throwable());
        }
        mScanviewLayout.setVisibility(View.GONE);
        mScanview.setVisibility(View.GONE);
        mScanview.startScanEndAnim();
    }

    /**
     * Measures the view with UNSPECIFIED specs, so it takes the size it asks for rather than its
     * on-screen size, lays it out from (0, 0) and returns its drawing cache. The returned bitmap
     * is the view's cache.
     */
    private Bitmap convertViewToBitmap(View view) {
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int left = 0;
        int top = 0;
        // Layout has to follow measure so getMeasuredWidth and getMeasuredHeight hold the values
        // just computed.
        view.layout(left, top, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Marks one progress view per step code, each with a step count of 3, then invalidates it so
     * it redraws. Codes 0 and 100 both drive the first view: 0 leaves current and next incomplete,
     * 100 sets both complete, as the tag click does. 200 completes the second view, and 300
     * completes the third and flags it as the last step. Unknown codes leave every view as it was.
     */
    private void stepCheck(int step) {
        switch (step) {
            case STEP_CHECK_0:
                mApvStep1.setIsFirstStep(true);
                mApvStep1.setIsCurrentComplete(false);
                mApvStep1.setText("打标签");
                mApvStep1.setStepCount(3);
                mApvStep1.setIsNextComplete(false);
                mApvStep1.setIsLastStep(false);
                mApvStep1.invalidate();
                break;
            case STEP_CHECK_1:
                mApvStep1.setIsFirstStep(true);
                mApvStep1.setIsCurrentComplete(true);
                mApvStep1.setText("打标签");
                mApvStep1.setStepCount(3);
                mApvStep1.setIsNextComplete(true);
                mApvStep1.setIsLastStep(false);
                mApvStep1.invalidate();
                break;
            case STEP_CHECK_2:
                mApvStep2.setIsFirstStep(false);
                mApvStep2.setIsCurrentComplete(true);
                mApvStep2.setText("边界框");
                mApvStep2.setStepCount(3);
                mApvStep2.setIsNextComplete(true);
                mApvStep2.setIsLastStep(false);
                mApvStep2.invalidate();
                break;
            case STEP_CHECK_3:
                mApvStep3.setIsFirstStep(false);
                mApvStep3.setIsCurrentComplete(true);
                mApvStep3.setText("上传");
                mApvStep3.setStepCount(3);
                mApvStep3.setIsNextComplete(false);
                mApvStep3.setIsLastStep(true);
                mApvStep3.invalidate();
                break;

        }
    }

    /**
     * Binds each tag's name into an inflated item_tag_layout TextView and turns checking or
     * unchecking a tag into the first step.
     */
    private void initData() {
        mInflater = LayoutInflater.from(context);
        mTagflow.setAdapter(new TagAdapter<AiScanUplodTypeBean.TagsBean>(tagsList) {
            @Override
            public View getView(FlowLayout parent, int position, AiScanUplodTypeBean.TagsBean tag) {
                // attachToRoot is false because the adapter only returns the view for the flow
                // layout to place.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_layout,
                        mTagflow, false);
                tv.setText(tag.getName());
                return tv;
            }
        });
        mTagflow.setOnTagClickListener((view, position, parent) -> {
            // Unchecking clears checkedTag and hides the action until a tag is checked again.
            if (true == ((TagView) view).isChecked()) {
                // position indexes tagsList directly, the same list the adapter was built from.
                checkedTag = tagsList.get(position).getId();
                mTvCheckStatus.setText(tagsList.get(position).getName());
                mTvCheckStatus.setTextColor(context.getResources().getColor(R.color.blue_5fc4fd));
                mTvCheckStatus.setBackgroundResource(R.drawable.tag_checked_bg);
                mTvCheckStatus.setPadding(20, 10, 20, 10);
                mNavBar.setNavMoreText("下一步");
                stepCheck(STEP_CHECK_1);
            } else {
                checkedTag = null;
                mTvCheckStatus.setText(R.string.img_to_tag);
                mTvCheckStatus.setTextColor(context.getResources().getColor(R.color.black_2));
                mTvCheckStatus.setBackgroundResource(R.color.transpare);
                mTvCheckStatus.setPadding(20, 10, 20, 10);
                mNavBar.setNavMoreText("");
                stepCheck(STEP_CHECK_0);
            }
            // Returning true reports the click as handled.
            return true;
        });
    }

    /**
     * Shows the shared error text through the inherited three-argument loadError, clears the drag
     * layout's icons and image, resets the scan view, then finishes the activity.
     */
    private void loadError(Throwable throwable) {
        mCheckStart.setVisibility(View.GONE);
        mCheckSelect.setVisibility(View.GONE);
        loadError((Activity) context, throwable, "系统开小差了 ^-^");
        mDrImageLayout.removeAllIcon();
        mDrImageLayout.setImage(null);
        mScanviewLayout.setVisibility(View.GONE);
        mScanview.setVisibility(View.GONE);
        mScanview.resetView();
        ((Activity) context).finish();
    }

    /**
     * Drops the requests still pending with the view, so their answers no longer reach a
     * destroyed screen.
     */
    @Override
    public void detachView() {
        // clear() disposes the pending calls but, unlike dispose(), leaves the container open for
        // later adds.
        disposables.clear();
        super.detachView();
    }
}
