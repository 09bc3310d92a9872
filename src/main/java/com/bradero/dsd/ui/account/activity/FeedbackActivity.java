/*
 * Collects feedback text and up to six photos, then uploads them together with device details.
 * Selected image paths live in mPhotoList, which ends with an "add" placeholder while fewer than
 * six photos are chosen. The grid adapter draws that placeholder as an add button that opens the
 * picker, and the picker's result comes back through onActivityResult. Submitting builds a
 * FeedbackBean in a task posted to the main-thread Handler, reading the photos back as Base64 from
 * the grid's image views, then sends a message whose callback sends the request. The response
 * either finishes the screen or reports failure and leaves the form intact.
 */
package com.bradero.dsd.ui.account.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.FeedbackAdapter;
import com.bradero.dsd.adapter.QuickAdapter;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.FeedbackBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.glide.GifSizeFilter;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.string.TimeUtil;
import com.bradero.dsd.widget.layout.GridViewItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends MVPBaseActivity implements Handler.Callback {

    /**
     * Links the picker launched in openGallery to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    @BindView(R.id.edit_feedback_context)
    EditText mEdit;
    @BindView(R.id.tv_feedback_limit)
    TextView mTextLimit;
    @BindView(R.id.tv_service_tel)
    TextView mTextViewServiceTel;
    @BindView(R.id.btn_feedback_submit)
    Button mBtnSubmit;
    @BindView(R.id.feedback_recyclerView)
    RecyclerView feedbackRecyclerView;
    /**
     * Image paths in display order, with a trailing "add" entry that stands for the add button
     * whenever fewer than six paths are held. Example: two photos give [p1, p2, "add"], and six
     * photos give six paths and no placeholder.
     */
    private List<String> mPhotoList = new ArrayList<>();
    /**
     * Created in onCreate on the main thread, so the submit task and its message are handled on the
     * main thread.
     */
    private Handler mHandler;
    /**
     * Written by the submit task and read by submitFeedback after the handler message arrives.
     */
    private FeedbackBean feedbackBean;
    private FeedbackAdapter<String> quickAdapter;
    private GridLayoutManager gridLayoutManager;
    private QuickAdapter.OnItemClickListener listener;
    private TextWatcher mWatcher;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getStackManager().addActivity(this);

        // The activity itself is the callback, so every message runs handleMessage.
        mHandler = new Handler(this);
        initView();
    }

    private void initView() {
        if (mNavigationBar != null) {
            mNavigationBar.setNavPreviousOnClickListener(v -> FeedbackActivity.this.finish());

            setNavigationBarDefaultState(getString(R.string.feedback), R.drawable.ic_navbar_back,
                    "提交", -1, getResources().getColor(R.color.white));

            mNavigationBar.setNavMoreOnClickListener(v -> submit());

        }
        mBtnSubmit.setOnClickListener(v -> submit());

        // Three columns; with at most six cells the grid never exceeds two rows.
        gridLayoutManager = new GridLayoutManager(this, 3);
        feedbackRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is built only once, and the placeholder is seeded here so an empty form
        // shows a single add cell.
        if (quickAdapter == null) {
            mPhotoList.add("add");
            quickAdapter = new FeedbackAdapter<String>(this, mPhotoList, R.layout.item_feedback_photo) {
                @Override
                public void convert(FeedbackViewHolder holder, String photoBean, int position) {
                    // The placeholder cell shows the add icon and hides its remove button, while
                    // real paths are loaded by Glide as bitmaps.
                    if ("add".equals(photoBean)) {
                        holder.imageViewNewPhoto.setImageResource(R.drawable.icon_add_photo);
                        holder.imageViewCancle.setVisibility(View.GONE);
                    } else {
                        Glide.with(FeedbackActivity.this).load(photoBean).asBitmap().into(holder.imageViewNewPhoto);
                        holder.imageViewCancle.setVisibility(View.VISIBLE);
                    }
                    holder.imageViewCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Removing a photo from a full list of six paths appends the
                                // placeholder again so the add cell returns; otherwise the
                                // placeholder is already last and removal alone is enough.
                                // position is the value captured when this cell was bound, and the
                                // full refresh rebinds every cell with fresh positions.
                                if (mPhotoList.size() == 6 && !"add".equals(mPhotoList.get(mPhotoList.size() - 1))){
                                    mPhotoList.remove(position);//删除数据
                                    mPhotoList.add("add");
                                    quickAdapter.notifyDataSetChanged();
                                }else {
                                    mPhotoList.remove(position);//删除数据
                                    quickAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                LogUtil.e(e.toString());
                            }
                        }
                    });
                }
            };

            quickAdapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    try {
                        // Only the placeholder opens the picker. The remaining count is 6 - size +
                        // 1 because the placeholder is not a photo: with [p1, p2, "add"] the size
                        // is 3, so 4 more may be chosen, for six in total.
                        if ("add".equals(mPhotoList.get(position)))
                            openGallery(6 - mPhotoList.size() + 1);//"add"用于上传图片使用,不作为图片显示
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                }
            });
        }
        feedbackRecyclerView.setAdapter(quickAdapter);
        GridViewItemDecoration decoration = new GridViewItemDecoration(3, 8, true);
        feedbackRecyclerView.addItemDecoration(decoration);

        mEdit.addTextChangedListener(mWatcher = new TextWatcher() {
            // Holds the text reference from beforeTextChanged, whose length onTextChanged reads.
            CharSequence input;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the length formatted into the limit string, and the submit
                // button background switches to disabled grey when the text is empty.
                if (input.length() != 0) {
                    mTextLimit.setText(String.format(getResources().getString(R.string.edit_limit_140), input.length()));
                    mBtnSubmit.setBackgroundResource(R.drawable.bg_button);
                } else {
                    mTextLimit.setText("0/140");
                    mBtnSubmit.setBackgroundResource(R.drawable.bg_button_disablie_gray);
                }
                // Past 139 characters a toast warns of the 140 limit; the text itself is not
                // trimmed here.
                if (input.length() > 139) {
                    ToastUtil.showShortToastCenter("最多输入140字节");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Built as HTML so that the label and the number get separate colours.
        String serviceTelHtml = String.format("<font color='#A1A1A1'>客服电话：</font><font color='#48B4F3'>0755-00000000</font>");
        mTextViewServiceTel.setText(Html.fromHtml(serviceTelHtml));
    }

    @OnClick({R.id.main_view, R.id.tv_service_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call.
            case R.id.tv_service_tel:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0755-00000000")));
                break;
            case R.id.main_view:
                KeyBoardUtil.closeKeybord(mEdit);
                break;
        }
    }

    private void submit() {
        // Empty text stops submission with a toast; photos alone are not enough.
        if (TextUtils.isEmpty(mEdit.getText().toString())) {

            ToastUtil.showLongToastCenter("请输入反馈信息");
            return;
        }
        // The progress dialog stays open until submitFeedback's response or error closes it.
        showProgressDialog().setText("提交中...");
        // Device details and Base64 images are gathered in a task posted to the main thread, where
        // the grid's views may be read; then message 0 goes to the handler, which ignores the
        // message type and calls submitFeedback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                feedbackBean = new FeedbackBean();
                // 反馈内容
                feedbackBean.setContent(mEdit.getText().toString());
                //手机型号
                feedbackBean.setModel(Build.MODEL);
                //操作系统版本
                feedbackBean.setSystem("Android" + Build.VERSION.RELEASE);
                // 运营商
                feedbackBean.setOperator(getOperator());
                //图片
                feedbackBean.setImages(getImageList());
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void submitFeedback() {
        LogUtil.e("开始上传的时间：" + TimeUtil.getCurrentTime(""));
        // The cached token and the bean, sent as a JSON body, go out on the io scheduler, and the
        // result is delivered on the main thread.
        RetrofitApi.apiService()
                .getFeedbackApi(getCacheStr("token"), getRequestBody(feedbackBean, Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    // A res of 0 counts as success and closes the screen; any other code keeps the
                    // form so the user can retry.
                    if (code.getRes() == 0) {
                        ToastUtil.showLongToastCenter("反馈成功");
                        KeyBoardUtil.closeKeybord(mEdit);
                        closeProgressDialog();
                        finish();
                    } else {
                        closeProgressDialog();
                        ToastUtil.showLongToastCenter("反馈失败");
                    }
                }, throwable -> {
                    // Network or parsing errors close the dialog and go to loadError with a
                    // fallback message.
                    closeProgressDialog();
                    loadError(throwable, "系统开小差了 (^-^)");
                });
        // Because the request is asynchronous, this line runs right after subscribing, before any
        // response arrives.
        LogUtil.e("完成上传的时间：" + TimeUtil.getCurrentTime(""));
    }

    private void openGallery(int num) {

        // Storage and camera are requested together; the single Boolean is true only when all are
        // granted, and a refusal leaves the picker closed.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // The picker caps selection at num, allows in-app capture through the
                            // app's file provider and locks portrait, and its selections return
                            // through onActivityResult with REQUEST_CODE_CHOOSE.
                            Matisse.from(FeedbackActivity.this)
                                    .choose(MimeType.ofAll(), false)
                                    .showSingleMediaType(true)
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.bradero.dsd.fileprovider"))
                                    .maxSelectable(num)
                                    .isCrop(false)
                                    .addFilter(new GifSizeFilter(320, 320, 4 * Filter.K * Filter.K))
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .originalEnable(true)
                                    .maxOriginalSize(1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .setOnSelectedListener((uriList, pathList) -> {
                                        // This listener only logs the first selection; the list
                                        // itself is updated from the activity result.
                                        if (uriList != null && uriList.size() > 0 && pathList != null && pathList.size() > 0)
                                            LogUtil.d(uriList.size() + " " + uriList.get(0) + " " + pathList.size() + " " + pathList.get(0));
                                    })
                                    .forResult(REQUEST_CODE_CHOOSE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves the list untouched.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {

            List<String> result = Matisse.obtainPathResult(data);
            if (result != null && result.size() > 0) {
                // remove(Object) drops the placeholder before the new paths are appended so that
                // it stays last, and it is added back only below six entries. Example: [p1, "add"]
                // plus two picks gives [p1, p2, p3, "add"], while [p1..p5, "add"] plus one pick
                // gives six paths and no placeholder.
                mPhotoList.remove("add");
                mPhotoList.addAll(result);

                if (mPhotoList.size() < 6) mPhotoList.add("add");
                quickAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        mEdit.removeTextChangedListener(mWatcher);
        super.onDestroy();
    }

    /**
     * Reads each photo's bitmap back from the grid's child views, not from the files, and encodes
     * it as Base64 in grid order.
     */
    private List<String> getImageList() {

        FrameLayout frameLayout;
        List<String> base64List = null;
        try {
            base64List = new ArrayList<>();
            int photoCount;
            // photoCount counts the photo cells. With two to five entries the last one is the
            // placeholder, so photoCount is size - 1; six entries give six, or five when the last is
            // the placeholder, and a list holding only the placeholder gives 0. Example:
            // [p1, p2, p3, "add"] gives photoCount = 3.
            if (mPhotoList != null && mPhotoList.size() > 1 && mPhotoList.size() < 6) {
                photoCount = mPhotoList.size() - 1;
            } else if (mPhotoList != null && mPhotoList.size() == 6) {
                photoCount = mPhotoList.size() - (mPhotoList.contains("add") ? 1 : 0);
            } else {
                photoCount = 0;
            }
            LogUtil.e("开始压缩的时间：" + TimeUtil.getCurrentTime(""));

            for (int i = 0; i < photoCount; i++) {
                // Each grid child is cast to a FrameLayout whose first child is taken as the photo
                // ImageView; any other layout throws ClassCastException, which is caught below.
                frameLayout = (FrameLayout) gridLayoutManager.getChildAt(i);
                ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                // The drawing cache is enabled just long enough to capture the bitmap, then
                // disabled again.
                imageView.setDrawingCacheEnabled(true); // 让view允许建立drawingcache
                base64List.add(Transcoding.bitmapToBase64(imageView.getDrawingCache()));
                imageView.setDrawingCacheEnabled(false);
            }
            LogUtil.e("结束压缩的时间：" + TimeUtil.getCurrentTime(""));
        } catch (Exception e) {
            // On any failure the list is still returned, holding the images encoded before the
            // error.
            e.printStackTrace();
            LogUtil.e("压缩出错的时间：" + TimeUtil.getCurrentTime(""));

        }
        return base64List;
    }

    private void getBitmapFromUri(String imageUrl) {
        try {

            if (URLUtil.isValidUrl(imageUrl)) {
                MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUrl));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the SIM operator code to a carrier name, with the switch grouping codes per carrier;
     * unrecognised codes give "运营商未知" and a null code gives "没有SIM卡".
     */
    private String getOperator() {

        TelephonyManager telManager = (TelephonyManager)

                getSystemService(TELEPHONY_SERVICE);

        String operator = telManager.getSimOperator();

        if (operator != null) {

            switch (operator) {

                case "46000":

                case "46002":

                case "46007":

                    //中国移动

                    operator = "中国移动";

                    break;

                case "46001":

                case "46006":

                    //中国联通

                    operator = "中国联通";

                    break;

                case "46003":
                case "46005":
                case "46011":
                    //中国电信

                    operator = "中国电信";

                    break;

                default:

                    operator = "运营商未知";

            }

        } else {

            operator = "没有SIM卡";

        }

        return operator;

    }

    /**
     * Runs on the main thread for the worker's message; returning false lets Handler's own
     * handleMessage run, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        //提交反馈接口回调
        submitFeedback();
        return false;
    }
}
