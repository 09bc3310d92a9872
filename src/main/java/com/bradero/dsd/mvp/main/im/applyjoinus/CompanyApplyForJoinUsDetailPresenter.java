/*
 * Drives a company join-application form. getViewEvent takes the views from the view interface and
 * sets up the step indicator, the industry and district choosers and the two image cards. It also
 * enables the submit card only while the four text fields pass validation. Each image card opens a
 * media picker, and handlePhotoData shows the chosen image and stores its path in image1 or
 * image2. submitApply posts the form with both card images as Base64; a zero result code moves the
 * screen to its submitted state through submitSuccess, which also broadcasts a refresh.
 * getViewEvent must run first, because every other method uses the views it stores.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.ExamineInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ScreenUtils;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.GifSizeFilter;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;
import com.bradero.dsd.utils.string.StringUtils;
import com.bradero.dsd.widget.dialog.DialogFragmentHelper;
import com.bradero.dsd.widget.dialog.IDialogResultListener;
import com.bradero.dsd.widget.layout.CompanyApplyItemView;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ywp.addresspickerlib.AddressPickerView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CompanyApplyForJoinUsDetailPresenter extends BasePresenter<CompanyApplyForJoinUsDetailViewInterface> {
    private LinearLayout detailPartLayoutHadSubmited;
    private LinearLayout detailPartLayoutSubmiting;
    private LinearLayout mainView;
    private CompanyApplyItemView itemCompanyName;
    private CompanyApplyItemView itemCompanyIntustry;
    private CompanyApplyItemView itemCompanyDistrict;
    private CompanyApplyItemView itemSuperManager;
    private CardView imageviewCompanyAuthorization;
    private CardView imageviewCompanyLicense;
    private CardView   btnSubmit;
    /**
     * Cast to Activity in several places and to CompanyApplyForJoinUsDetailActivity in
     * chooiceIntustry, so the presenter must be built with that activity as its context.
     */
    Context mContext;
    /**
     * Holds the latest district popup. Each chooiceDistrict call replaces it, and both the picker
     * callback and destroyPopWindow dismiss it.
     */
    private CustomPopWindow mListPopWindow;
    private CompanyApplyForJoinUsDetailViewInterface mView;
    private HorizontalStepView stepView;
    /**
     * Paths of the chosen authorization and license images, set only by handlePhotoData.
     * Submission is refused while either one is still empty, but the uploaded data is read from
     * the cards' displayed images, not from these paths.
     */
    private String image1 = "",image2 = "";
    /**
     * Path from the picker's selection callback. handlePhotoData overwrites it with the path in the
     * picker's result, which a photo taken with the camera also carries, before copying it into
     * image1 or image2.
     */
    String photoPath = "";
    public CompanyApplyForJoinUsDetailPresenter(Context context) {
        this.mContext = context;
    }

    public void getViewEvent() {
        try {
            // Kept for the other handlers. If no view is attached the method returns here and all
            // view fields stay null.
            mView = getView();
            if (mView == null) return;
            mainView = mView.getMainView();
            ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                    .LayoutParams.FLAG_FULLSCREEN);
            mNavigationBar = mView.getNavigationBar();
            if (mNavigationBar != null) {
                mNavigationBar.setNavTitle(mContext.getResources().getString(R.string.i_want_join_in));
                mNavigationBar.setNavPreviousOnClickListener(v -> {
                    ((Activity) mContext).finish();
                });
            }
            stepView = mView.getStepView();
            if (stepView!=null){
                // Three steps, with the first marked current. submitSuccess later moves the
                // indicator to position 1.
                List<StepBean> stepList=new ArrayList<>();
                StepBean stepBean0=new StepBean("提交资料",StepBean.STEP_CURRENT);
                StepBean stepBean1=new StepBean("审核中",StepBean.STEP_UNDO);
                StepBean stepBean2=new StepBean("通过审核",StepBean.STEP_UNDO);
                stepList.add(stepBean0);
                stepList.add(stepBean1);
                stepList.add(stepBean2);
                stepView
                        .setStepViewTexts(stepList)
                        .setTextSize(14)//set textSize
                        .setLinePaddingProportion(2f)
                        .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(mContext,R.color.blue_5fc4fd))//设置StepsViewIndicator完成线的颜色
                        .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(mContext,R.color.text_color_gray2))//设置StepsViewIndicator未完成线的颜色
                        .setStepViewComplectedTextColor(ContextCompat.getColor(mContext,R.color.blue_5fc4fd))//设置StepsView text完成线的颜色
                        .setStepViewUnComplectedTextColor(ContextCompat.getColor(mContext,R.color.text_color_gray2))//设置StepsView text未完成线的颜色
                        .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(mContext,R.drawable.circle_blue2))//设置StepsViewIndicator CompleteIcon
                        .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(mContext,R.drawable.circle_gray_2))//设置StepsViewIndicator DefaultIcon
                        .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(mContext,R.drawable.circle_blue2));//设置StepsViewIndicator AttentionIcon
            }
            detailPartLayoutHadSubmited = mView.getDetailPartLayoutHadSubmited();
            detailPartLayoutSubmiting = mView.getDetailPartLayoutSubmiting();
            itemCompanyName = mView.getItemCompanyName();
            itemCompanyIntustry = mView.getItemCompanyIntustry();
            itemCompanyDistrict = mView.getItemCompanyDistrict();
            itemSuperManager = mView.getItemSuperManager();
            // A numeric keyboard and an 11-character cap, matching the exact length of 11 that the
            // validity check below needs before it tests the number.
            itemSuperManager.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            itemSuperManager.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            imageviewCompanyAuthorization = mView.getImageviewCompanyAuthorization();
            imageviewCompanyLicense = mView.getImageviewCompanyLicense();
            btnSubmit = mView.getBtnSubmit();

            // The industry and district rows open choosers, and the chosen value is written into
            // the row's text.
            if (itemCompanyIntustry != null) itemCompanyIntustry.setOnClickListener(()->{
                chooiceIntustry();
            });
            if (itemCompanyDistrict != null) itemCompanyDistrict.setOnClickListener(()->{
                chooiceDistrict();
            });

            // Each card passes its own request code, so handlePhotoData knows which card and which
            // path slot receive the chosen image.
            if (imageviewCompanyAuthorization != null) imageviewCompanyAuthorization.setOnClickListener((view)->{
                openGallery(Constant.REQUEST_CHOOICE_PHOTO);
            });
            if (imageviewCompanyLicense != null) imageviewCompanyLicense.setOnClickListener((v) -> {
                openGallery(Constant.REQUEST_CHOOICE_PHOTO2);
            });
            if (btnSubmit != null){
               // skip(1) drops the current-text value that textChanges emits on subscribe. As a
               // result combineLatest emits nothing until all four fields have changed at least
               // once, and until then the button stays in the gray disabled state set just below.
               Observable<CharSequence> companyNameObservable = RxTextView.textChanges(itemCompanyName.getEditText()).skip(1);
               Observable<CharSequence> companyIntustryObservable = RxTextView.textChanges(itemCompanyIntustry.getEditText()).skip(1);
               Observable<CharSequence> companyDistrictObservable = RxTextView.textChanges(itemCompanyDistrict.getEditText()).skip(1);
               Observable<CharSequence> superManagerObservable = RxTextView.textChanges(itemSuperManager.getEditText()).skip(1);
                btnSubmit.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray));
                btnSubmit.setEnabled(false);
                Observable.combineLatest(companyNameObservable, companyIntustryObservable, companyDistrictObservable, superManagerObservable, new io.reactivex.functions.Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    boolean isNameValid, isIntustryValid, isDistrictValid,isManagerValid;

                    @Override
                    public Boolean apply(CharSequence companyName, CharSequence industry, CharSequence district, CharSequence superManager) throws Exception {
                        // The lambda arguments are ignored; each field is read again from its row.
                        isNameValid = !TextUtils.isEmpty(itemCompanyName.getText());
                        isIntustryValid = !TextUtils.isEmpty(itemCompanyIntustry.getText());
                        isDistrictValid = !TextUtils.isEmpty(itemCompanyDistrict.getText());
                        isManagerValid = false;
                        // Only a full 11-character entry is tested. For example, 10 digits is
                        // simply invalid with no toast, while 11 digits that fail isMobileNumber
                        // also show the toast, and the toast repeats on every change to any field
                        // while the number stays that way.
                        if (itemSuperManager.getText().length() == 11){
                            isManagerValid = StringUtils.isMobileNumber(itemSuperManager.getText());
                            if (!isManagerValid) ToastUtil.showShortToastCenter("填写正确的电话号码");
                        }

                        return !isNameValid || !isIntustryValid || !isDistrictValid || !isManagerValid ? false : true;
                    }
                }).subscribe((b) -> {
                    if (b) {
                        btnSubmit.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        btnSubmit.setEnabled(true);
                        // The listener is set again on every valid emission. It branches on the
                        // button's label, which submitSuccess changes, so the same card first
                        // submits and later returns to MainActivity.
                        btnSubmit.setOnClickListener((v)->{
                            String btnText = ((TextView) btnSubmit.getChildAt(0)).getText().toString();
                            if ("提交".equals(btnText)){
                                // The text check does not cover the images, so both paths set by
                                // handlePhotoData are checked here.
                                if ("".equals(image1) || "".equals(image2)) {
                                    ToastUtil.showShortToastCenter("请上传对应的图片");
                                    return;
                                }
                                submitApply(mContext);
                            }
                            else if ("返回首页".equals(btnText)) {
                                StackManager.getStackManager().pushTopActivitys(MainActivity.class);
                            }
                        });
                    } else {
                        btnSubmit.setCardBackgroundColor(mContext.getResources().getColor(R.color.gray));
                        btnSubmit.setEnabled(false);
                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; any other exception from the setup reaches
            // the caller.
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after a zero result code. It moves the indicator to the second step,
     * swaps the input layout for the submitted one and changes the button label so the click
     * handler takes its return branch, then broadcasts a refresh.
     */
    private void submitSuccess(){
        if (stepView!=null){
            stepView.setStepsViewIndicatorComplectingPosition(1);
        }
        if (detailPartLayoutSubmiting != null) detailPartLayoutSubmiting.setVisibility(View.GONE);
        if (detailPartLayoutHadSubmited != null) detailPartLayoutHadSubmited.setVisibility(View.VISIBLE);
        if (btnSubmit != null)((TextView) btnSubmit.getChildAt(0)).setText("返回首页");
        notifationImNativeFragmentRefresh();
    }

    /**
     * Sends a local broadcast with the MainActivity refresh action and a result extra. Only
     * receivers registered through LocalBroadcastManager in this process for that action receive
     * it, and any failure is only printed.
     */
    protected void notifationImNativeFragmentRefresh() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.bradero.dsd.mvp.main.MainActivity.Refresh");
            intent.putExtra("result", "refreshStateData");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs getViewEvent to have run, since it uses the district row and uses mainView as the
     * popup anchor.
     */
    private void chooiceDistrict() {
        try {
            KeyBoardUtil.closeKeybord(itemCompanyDistrict.getEditText());
            View view =  LayoutInflater.from(mContext).inflate(R.layout.address_chooice_layout,null);
            AddressPickerView addressPickerView = view.findViewById(R.id.address_pickerview);
            // Only the address string is kept; the province, city and district codes are
            // discarded.
            addressPickerView.setOnAddressPickerSure((String address, String provinceCode, String cityCode, String districtCode) -> {
                itemCompanyDistrict.setEditTextText(address);
                if (mListPopWindow != null)mListPopWindow.dissmiss();
            });
            // A full-width popup whose height equals the screen width, shown at the bottom of
            // mainView, with the rest of the screen dimmed to alpha 0.7.
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                    .setView(view)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenWidth())
                    .enableBackgroundDark(true)
                    .setBgDarkAlpha(0.7f)
                    .setAnimationStyle(R.style.ActionSheetDialogAnimation)
                    .create();
            mListPopWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    private void chooiceIntustry() {
        try {
            KeyBoardUtil.closeKeybord(itemCompanyIntustry.getEditText());
            // The choices come from the district_type string resource split on commas, and the
            // dialog returns an index into this same array.
            String[] items = mContext.getString(R.string.district_type).split(",");
            DialogFragmentHelper.showListDialog(((CompanyApplyForJoinUsDetailActivity) mContext).getSupportFragmentManager(), "所属行业", items, new IDialogResultListener<Integer>() {
                @Override
                public void onDataResult(Integer result) {
                    itemCompanyIntustry.setEditTextText(items[result]);
                }
            }, true);
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    private void openGallery(int requestCode) {
        // RxPermissions emits one Boolean, which is true only if both storage and camera are
        // granted. When it is false, nothing opens and no message is shown.
        new RxPermissions((Activity) mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // A single-item picker that can also take a photo through the app's
                            // file provider and returns as soon as an item is chosen. The result
                            // comes back as an activity result under requestCode, the same codes
                            // handlePhotoData switches on.
                            Matisse.from(((Activity) mContext))
                                    .choose(MimeType.ofAll(), false)
                                    .showSingleMediaType(true)//只显示一种媒体类型的图片：图片/视频
                                    .countable(true)//true:选中后显示数字;false:选中后显示对号
                                    .capture(true)//可拍照
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.bradero.dsd.fileprovider"))//参数2与 AndroidManifest中authorities值相同
                                    .maxSelectable(1)//最大选择数量为1
                                    .isFastSelect(true)//是否选完后直接返回
                                    .isCrop(false)//不开启裁剪功能
                                    .addFilter(new GifSizeFilter(320, 320, 4 * Filter.K * Filter.K))//添加过滤器，设置图片大小
                                    .gridExpectedSize(mContext.getResources().getDimensionPixelSize(com.bradero.dsd.R.dimen.grid_expected_size))//列表中Grid图片大小
                                    .restrictOrientation(
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//屏幕方向
                                    .originalEnable(true)//显示原图按钮
                                    .maxOriginalSize(1)//原图的最大选择大小
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())//glide加载引擎
                                    .setOnSelectedListener((uriList, pathList) -> {
                                        // Stores the first path as soon as an item is selected;
                                        // handlePhotoData later replaces it with the path from the
                                        // returned intent.
                                        if (uriList != null && uriList.size() > 0 && pathList != null && pathList.size() > 0){
                                            LogUtil.d(uriList.size()+" \n"+uriList.get(0)+" \n"+pathList.size()+"\n "+pathList.get(0));
                                            photoPath = pathList.get(0);
                                        }
                                    })
                                    .forResult(requestCode);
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

   /**
    * The images are read back from the cards' ImageViews as bitmaps and encoded to Base64, so the
    * request carries whatever Glide displayed. A card whose drawable is null leaves that image
    * field unset.
    */
   public void submitApply(Context context){
        try {
            Gson gson = new Gson();
            ExamineInfo info = new ExamineInfo();
            info.setName(itemCompanyName.getText());
            info.setIndustry(itemCompanyIntustry.getText());
            info.setRegion(itemCompanyDistrict.getText());
            info.setContact(itemSuperManager.getText());
            if (((BitmapDrawable)((ImageView)(imageviewCompanyAuthorization.getChildAt(0))).getDrawable()) != null)
                info.setImage1(Transcoding.bitmapToBase64(((BitmapDrawable)((ImageView)(imageviewCompanyAuthorization.getChildAt(0))).getDrawable()).getBitmap()));
            if (((BitmapDrawable)((ImageView)(imageviewCompanyLicense.getChildAt(0))).getDrawable()) != null)
                info.setImage2(Transcoding.bitmapToBase64(((BitmapDrawable)((ImageView)(imageviewCompanyLicense.getChildAt(0))).getDrawable()).getBitmap()));
            // The body is the JSON of info, labeled with the form-data content type constant. The
            // token comes from the ACache entry "token".
            final RequestBody requestBody = RequestBody.create(MediaType.parse(Constant.HTTP_CONTENT_TYPE_FORM_DATA), gson.toJson(info));
            LogUtil.d("result : "+JsonUtil.toJson(info));
            // The request runs on the io scheduler and the result is handled on the main thread,
            // so submitSuccess and the toast can touch views. A res of 0 means success; any other
            // value shows a toast and logs errmsg, and a transport error goes to loadError.
            RetrofitApi.apiService().getExamineApi("c",ACache.get(context).getAsString("token"),requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((code)->{
                        if (code.getRes() == 0){
                            submitSuccess();
                        }
                        else {
                            ToastUtil.showShortToastCenter("提交失败");
                            LogUtil.e(code.getErrmsg());
                        }
                    },(e)->{
                        loadError(e);
                    });
        }catch (Exception e){
            // Exceptions thrown while building the request, such as a card child that is not an
            // ImageView holding a BitmapDrawable, are only printed, and nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the two-argument loadError with a fixed message for the user.
     */
    private void loadError(Throwable e) {
        loadError(e,"系统开小差了 (^-^)");
    }
    /**
     * Called with the picker result. The request code selects the target card and which path slot
     * takes photoPath.
     */
    protected void handlePhotoData(Intent data, int requestCode) {
        try {
            // A null intent, for example when the picker returns no data, shows a failure toast
            // and leaves both cards and both paths unchanged.
            if (data == null) {
                Toast.makeText(mContext, "设置图片失败", Toast.LENGTH_LONG).show();
                return;
            }
            ImageView imageView = null;
            photoPath = Matisse.obtainPathResult(data).get(0);
            // REQUEST_CHOOICE_PHOTO targets the authorization card and image1;
            // REQUEST_CHOOICE_PHOTO2 targets the license card and image2.
            if (requestCode == Constant.REQUEST_CHOOICE_PHOTO) {
                imageView = (ImageView) imageviewCompanyAuthorization.getChildAt(0);
                image1 = photoPath;
            } else if (requestCode == Constant.REQUEST_CHOOICE_PHOTO2) {
                imageView = (ImageView) imageviewCompanyLicense.getChildAt(0);
                image2 = photoPath;
            }
            // The view is widened to fill the card before loading. The first chosen path is then
            // loaded as a bitmap, which matches submitApply reading the drawable back as a
            // BitmapDrawable.
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            Glide.with(mContext).load(Matisse.obtainPathResult(data).get(0)).asBitmap().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and drops the district popup, and does nothing when no popup was created.
     */
    protected void destroyPopWindow(){
        if (mListPopWindow != null) {
            mListPopWindow.dissmiss();
            mListPopWindow = null;
        }
    }
}
