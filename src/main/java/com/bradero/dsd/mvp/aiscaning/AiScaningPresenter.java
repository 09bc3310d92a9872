/*
 * Drives a pick, upload, recognize and confirm flow for one image on a screen whose widgets come
 * from IAiScaningView. getViewEvent must run first, because it fills the widget fields that every
 * other method uses. The picker result arrives in onActivityResult, which shows the image and,
 * after a delay, uploads a snapshot of it. The returned id is kept in imgId; one delayed request
 * then fetches the recognition result. dialogHintMessage sends the user's verdict back under that
 * same id. Errors at any step go to loadError, which returns the screen to its selection state.
 */
package com.bradero.dsd.mvp.aiscaning;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.AiScanImageBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.AiScaningResultInfo;
import com.bradero.dsd.model.params.AiScaningUploadImgInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.GifSizeFilter;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;
import com.bradero.dsd.widget.dialog.DialogFragmentHelper;
import com.bradero.dsd.widget.scanview.ScanView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps the widget references taken from the view, plus the state that must survive between the
 * asynchronous upload, result and submit calls.
 */
public class AiScaningPresenter extends BasePresenter<IAiScaningView> {

    private ScanView mScanView;
    private Drawable drawableLeft;
    private Context context;
    /**
     * Compared only with "0" in submitScaningMessage, where it decides what happens after a
     * submission.
     */
    private String type;
    private ImageView mImageView;
    private RelativeLayout mAiScaningSelect, mAiScaningStart;
    private TextView mTvScaningStatus, mTvScaningName, mTvScaningAccuracy;
    private Button mBtnOpenGallery;

    /**
     * Null until an upload succeeds; it is then reused as the key for both the result fetch and
     * the feedback submission.
     */
    private String imgId;
    /**
     * Set in showScaningResult and sent unchanged when the user confirms the result with code 0.
     */
    private String scaningName;
    private LinearLayout mAiScaningResult, mAiScaningResultText;
    private Button mBtnResult_no, mBtnResult_ok;

    private IAiScaningView iAiScaningView;

    /**
     * The stored context is cast to Activity in several places (loadError, the upload hop,
     * submit), so it must be an Activity.
     */
    public AiScaningPresenter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Does nothing if no view is attached, which leaves every widget field null; call it after
     * attach and before any other public method. mNavigationBar is declared outside this class.
     */
    public void getViewEvent(Context context) {
        iAiScaningView = getView();
        if (iAiScaningView != null) {
            mNavigationBar = iAiScaningView.getNavigationBar();
            mAiScaningSelect = iAiScaningView.getSelectLayout();
            mAiScaningStart = iAiScaningView.getScaningLayout();
            mScanView = iAiScaningView.getScanView();
            mImageView = iAiScaningView.getImageView();
            mBtnOpenGallery = iAiScaningView.getButtonOpenGallery();
            mTvScaningStatus = iAiScaningView.getTvScaningStatus();
            mAiScaningResult = iAiScaningView.getScaningResultLayout();
            mBtnResult_no = iAiScaningView.getBtnScaningResult_No();
            mBtnResult_ok = iAiScaningView.getBtnScaningResult_Ok();
            mAiScaningResultText = iAiScaningView.getScaningResultTextLayout();
            mTvScaningName = iAiScaningView.getTvScaningTextName();
            mTvScaningAccuracy = iAiScaningView.getTvScaningTextAccuracy();
            initTitle(context);
        }
    }

    /**
     * Sets the idle state: only the gallery button stays visible, and the scan, progress and
     * result layouts are hidden.
     */
    private void initTitle(Context context) {
        if (mNavigationBar != null) {
            mNavigationBar.setNavTitle("智能识别");
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            // The back arrow finishes the hosting activity, which again requires the context to be
            // an Activity.
            mNavigationBar.setNavPreviousOnClickListener(v -> ((Activity) context).finish());
        }

        mBtnOpenGallery.setVisibility(View.VISIBLE);
        mScanView.setVisibility(View.GONE);
        mAiScaningStart.setVisibility(View.GONE);
        mAiScaningResult.setVisibility(View.GONE);
        mAiScaningResultText.setVisibility(View.GONE);
    }

    /**
     * Storage and camera are requested together, and the subscriber gets a single boolean that is
     * true only when both are granted. On denial nothing happens; an error in the permission
     * stream goes to loadError.
     */
    public void openGallery(Context context) {
        new RxPermissions((Activity) context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        // At most one item can be chosen, and camera capture goes through the
                        // app's file provider. The choice comes back through onActivityResult with
                        // RESULT_CODE_OPENGALLERY.
                        Matisse.from((Activity) context)
                                .choose(MimeType.ofAll(), false)
                                .showSingleMediaType(true)
                                .countable(true)//true:选中后显示数字;false:选中后显示对号
                                .capture(true)//是否开启拍照功能
                                .captureStrategy(new CaptureStrategy(true, "com.bradero.dsd" + ".fileprovider"))//存储到哪里
                                .maxSelectable(1)
                                .isCrop(false)
                                .addFilter(new GifSizeFilter(320, 320, 4 * Filter.K * Filter.K))
                                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .originalEnable(true)
                                .maxOriginalSize(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .setOnSelectedListener((uriList, pathList) -> {
                                    // Only logs the selection; the image itself is handled in
                                    // onActivityResult.
                                    if (uriList != null && uriList.size() > 0 && pathList != null && pathList.size() > 0) {
                                        LogUtil.d("" + uriList.size() + " " + uriList.get(0) + " " + pathList.size() + " " + pathList.get(0));
                                    }
                                })
                                .forResult(AiScaningActivity.RESULT_CODE_OPENGALLERY);
                    }
                }, this::loadError);
    }

    /**
     * Ignores other request codes and cancelled picks, and uses only the first returned path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == AiScaningActivity.RESULT_CODE_OPENGALLERY) {
            mAiScaningStart.setVisibility(View.VISIBLE);
            mAiScaningSelect.setVisibility(View.GONE);
            // Glide loads asynchronously, so the image may not be drawn yet when this line
            // returns.
            Glide.with(context).load(Matisse.obtainPathResult(data).get(0)).asBitmap().into(mImageView);

            mScanView.setVisibility(View.VISIBLE);
            mScanView.startScanMatchingAnim();
            mTvScaningStatus.setText("正在准备中...");
            drawableLeft = context.getResources().getDrawable(R.drawable.icon_ai_scaning_upload);  //获取资源图片
            mTvScaningStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);//画在左边
            mTvScaningStatus.setCompoundDrawablePadding(4);
            // The 2 s delay gives Glide time to draw the picture into mImageView before it is
            // captured for upload. The TimerTask runs on a background thread, so it ends its timer
            // and hands the capture and upload to the main thread.
            if (NetUtil.isConnected(context)) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        ((Activity) context).runOnUiThread(() -> uploadPhoto(context));
                    }
                }, 2000);
            } else {
                // When offline, no upload is attempted and the screen is reset at once through
                // loadError.
                loadError(new Throwable());
                ToastUtil.showShortToastCenter("网络不正常，AI初始化失败");
            }
        }
    }


    /**
     * 开启扫描动画
     */
    private void startScaningAnimation() {
        mScanView.setVisibility(View.VISIBLE);
        mScanView.startScanAnim();
    }

    /**
     * 停止扫描动画
     */
    private void stopScaningAnimation() {
        // Runs on both success and error, so the scan view always ends hidden and reset.
        mScanView.clearAllAnim();
        mScanView.resetView();
        mScanView.setVisibility(View.GONE);
    }

    /**
     * 展示扫描结果
     *
     * @param aiScanImageBean 返回结果
     */
    private void showScaningResult(AiScanImageBean aiScanImageBean) {
        mTvScaningStatus.setText("识别完成");
        drawableLeft = context.getResources().getDrawable(R.drawable.icon_ai_scaning_finish);  //获取资源图片
        mTvScaningStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);//画在左边
        mTvScaningStatus.setCompoundDrawablePadding(4);

        // The picked picture is replaced with the image the server returns in res_image.
        Glide.with(context).load("" + aiScanImageBean.getRes_image()).asBitmap().into(mImageView);

        mAiScaningResult.setVisibility(View.VISIBLE);
        mAiScaningResultText.setVisibility(View.VISIBLE);

        // With no description, an unknown-object name and 0% accuracy are shown. That fallback
        // name is what a later confirmation submits.
        if (aiScanImageBean.getDesc() != null) {
            mTvScaningName.setText("名称: " + aiScanImageBean.getDesc());
            scaningName = aiScanImageBean.getDesc();
            mTvScaningAccuracy.setText("准确率:" + aiScanImageBean.getPercent());
        } else {
            mTvScaningName.setText("名称: " + "未知物体");
            scaningName = "未知物体";
            mTvScaningAccuracy.setText("准确率: " + "0%");
        }
        stopScaningAnimation();
    }


    /**
     * 上传图片给AI API
     *
     * @param context 上下文
     */
    @SuppressLint("CheckResult")
    private void uploadPhoto(Context context) {

        // 将bitmap转换为base64
        try {
            AiScaningUploadImgInfo uploadImgInfo = new AiScaningUploadImgInfo();
            // Uploads a snapshot of the ImageView as rendered, not the picked file, as Base64
            // inside a JSON body.
            uploadImgInfo.setImage(Transcoding.bitmapToBase64(convertViewToBitmap(mImageView)));
            String reqBody = JsonUtil.toJson(uploadImgInfo);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), reqBody);
            LogUtil.d("body  :  " + JsonUtil.toJson(uploadImgInfo));
            // The auth token is read from the ACache entry "token" and passed as the first
            // argument of every request here.
            RetrofitApi.apiService().getAiScan_UploadImageApi(ACache.get(context).getAsString("token"), body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        LogUtil.d("result : " + JsonUtil.toJson(data));
                        // The upload response only yields an id; recognition is fetched separately
                        // under it.
                        imgId = data.getId();
                        LogUtil.d("imgID : " + imgId);
                        mScanView.startScanAnim();
                        mTvScaningStatus.setText("正在识别中...");
                        drawableLeft = context.getResources().getDrawable(R.drawable.icon_ai_scaning_scan);  //获取资源图片
                        mTvScaningStatus.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);//画在左边
                        mTvScaningStatus.setCompoundDrawablePadding(4);
                        try {
                            // Polls exactly once, 10000 ms after a successful upload. There is no
                            // retry, so a result that is not ready then goes to loadError or is
                            // shown incomplete.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    getAiScaningCall(context);
                                }
                            }, 10000);
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }, this::loadError);
        } catch (Exception e) {
            e.printStackTrace();
            loadError(e);
        }
    }

    private Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED sizes the view to its content's natural size; laying it out
        // at 0,0 with that size lets the drawing cache be built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //必须调用measure和layout方法才能成功保存可视组件的截图
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        // 创建DrawingCache位图
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 回调AI图片扫描结果
     */
    final void getAiScaningCall(Context context) {
        // Depends on imgId from the upload step; calling it earlier sends a null id.
        RetrofitApi.apiService().getAiScan_ResultApi(ACache.get(context).getAsString("token"), imgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    LogUtil.d("scaning  result :" + JsonUtil.toJson(data));
                    showScaningResult(data);
                }, this::loadError);

    }

    /**
     * Resets to the selection screen before handing the throwable and a fixed message to the base
     * class overload.
     */
    private void loadError(Throwable e) {
        stopScaningAnimation();
        mAiScaningStart.setVisibility(View.GONE);
        mAiScaningSelect.setVisibility(View.VISIBLE);
        loadError((Activity) context, e, "系统开小差了 ^-^");
    }

    /**
     * 是否对AI识别进行提交操作
     *
     * @param context     上下文
     * @param resultCode  模型反馈 1为不正确，0为正确
     */
    public void dialogHintMessage(Context context, int resultCode) {
        // Only 1 opens a dialog for a corrected name, which is then submitted with code 1. Any
        // other value submits the stored scaningName with code 0, so a value of 2 is treated as
        // correct.
        if (1 == resultCode) {
            DialogFragmentHelper.showInsertDialog(((AiScaningActivity) context).getSupportFragmentManager(),
                            "请填写正确的名称                  ", (name) ->
                                    submitScaningMessage(context, name, resultCode),
                            false);
        } else {
            submitScaningMessage(context, scaningName, 0);
        }
    }

    /**
     * 提交AI识别的数据
     */
    private void submitScaningMessage(Context context, String name, int resultCode) {
        // The body carries the verdict in res and the name in update, and it is posted under
        // imgId.
        AiScaningResultInfo aiScaningResultInfo = new AiScaningResultInfo();
        aiScaningResultInfo.setRes(resultCode);
        aiScaningResultInfo.setUpdate(name);
        RequestBody body = RequestBody.create(MediaType.parse(Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON), JsonUtil.toJson(aiScaningResultInfo));

        RetrofitApi.apiService().getAiScan_RequestCallbackApi(ACache.get(context).getAsString("token"), imgId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    LogUtil.d("result : " + JsonUtil.toJson(data));
                    // When type is "0", a successful submission shows a custom toast and pushes
                    // the activity onto StackManager without resetting the screen; a failure shows
                    // a toast and resets. For any other type, a toast shows the outcome and the
                    // screen resets either way.
                    if ("0".equals(type)) {
                        if (data.getRes() == 0) {
                            Activity activity = (Activity) context;
                            ToastUtil.showCustomToast(activity, 0, R.drawable.icon_dsd_currency);
                            StackManager.getStackManager().pushActivity(activity);
                        } else {
                            ToastUtil.showShortToast("提交失败");
                            showFinsih();
                        }
                    } else {
                        if (data.getRes() == 0) {
                            ToastUtil.showShortToast("提交成功");
                        } else {
                            ToastUtil.showShortToast("提交失败");
                        }
                        showFinsih();
                    }
                }, this::loadError);
    }

    /**
     * Returns to the selection state: the picker area is shown, and the scan view, progress layout
     * and both result layouts are hidden.
     */
    private void showFinsih() {
        mAiScaningSelect.setVisibility(View.VISIBLE);
        mScanView.setVisibility(View.GONE);
        mAiScaningStart.setVisibility(View.GONE);
        mAiScaningResult.setVisibility(View.GONE);
        mAiScaningResultText.setVisibility(View.GONE);
    }
}
