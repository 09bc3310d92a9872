/*
 * Drives the profile setup screen: it takes the activity's views, lets the user pick or shoot a
 * head photo, and posts the name and a Base64 copy of the photo to the server. initViewEvent must
 * run first, since it stores the token and the views that the other methods use. The photo pick
 * starts here, but its result comes back through the activity's onActivityResult into
 * handlePhotoData. A successful save caches the profile and opens the main screen; a failed one
 * shows a dialog and sets a flag that lets the back key go home as well.
 */
package com.bradero.dsd.mvp.personadata;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.UserInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.utils.LogToFileUtils;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.cache.FileCacheUtil;
import com.bradero.dsd.utils.glide.GifSizeFilter;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.stack.StackManager;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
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
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.litepal.LitePalApplication;

public class PersonDataPresenter extends BasePresenter<PersonDataViewInterface> {

    /**
     * The hosting Activity; it is cast to Activity for permissions, the picker and finish, so any
     * other Context would throw there.
     */
    private Context mContext;

    // 提交失败后允许按返回键直接进入首页
    private boolean isHadSaveUserData = false;

    /**
     * Login token from the activity, possibly null, sent with the update request.
     */
    private String mToken;
    private TextView tvPersonDataTip;
    private ImageView mImageViewHead;
    private EditText mTvName;
    private TextView mTvSaveData;
    /**
     * Subscription of the latest save request, disposed in detachView.
     */
    private Disposable mDisposable;

    PersonDataViewInterface personDataViewInterface;



    PersonDataPresenter(Context context) {
        this.mContext = context;
    }

    protected void initViewEvent(String token) {
        this.mToken = token;
        // The views are read once here and kept in fields; if no view is attached yet, those
        // fields stay null and none of the listeners below is set.
        personDataViewInterface = getView();

        if (personDataViewInterface != null) {
            tvPersonDataTip = personDataViewInterface.getTvPersonDataTip();
            mImageViewHead = personDataViewInterface.getImageViewHead();
            // The default icon is decoded only when no head image is cached; otherwise nothing is
            // set on the view here.
            if (ACache.get(mContext).getAsBitmap("headImage") == null){
                try (InputStream in = mContext.getResources().openRawResource(R.drawable.icon_user_defult)) {
                    mImageViewHead.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mTvName = personDataViewInterface.getEditTextName();
            mTvSaveData = personDataViewInterface.getTvSaveData();
            // mNavigationBar is not declared in this class, so this sets the inherited field.
            mNavigationBar = personDataViewInterface.getNavigationBar();
            if (null != mNavigationBar){
                mNavigationBar.setNavTitle("添加资料");
            }
        }
        if (tvPersonDataTip != null) {
            // Tapping the tip text hides the keyboard for the name field.
            tvPersonDataTip.setOnClickListener(v -> KeyBoardUtil.closeKeybord(mTvName));
        }

        if (mImageViewHead != null) {
            mImageViewHead.setOnClickListener(v -> openGallery());
        }

        if (mTvSaveData != null) {
            mTvSaveData.setOnClickListener(v -> updateUserData());
        }
    }

    /**
     * 提交用户信息
     */
    protected void updateUserData() {
        try {
            // An empty name, or one of spaces only, stops the submit with a toast and nothing is sent.
            if (TextUtils.isEmpty(mTvName.getText().toString().trim())) {
                ToastUtil.showShortToastCenter("请填写用户名");
                return;
            }
            Gson gson = new Gson();
            // A null drawable, or one that is not a BitmapDrawable, throws here; the catch below
            // turns that into the same dialog as a failed save.
            BitmapDrawable bd = (BitmapDrawable) mImageViewHead.getDrawable();
            Bitmap bitmap = bd.getBitmap();
            UserInfo userInfo = new UserInfo();
            // The name is sent as typed, not trimmed; only the emptiness check trims it.
            userInfo.setName(mTvName.getText().toString());
            userInfo.setImage(Transcoding.bitmapToBase64(bitmap));
            String userInfoStr = gson.toJson(userInfo);
            LogUtil.e("info = " + userInfo.toString());
            RequestBody body = RequestBody.create(MediaType.parse(Constant.HTTP_CONTENT_TYPE_FORM_DATA), userInfoStr);
            // The request runs on the io scheduler and its result is handled on the main thread,
            // where the views and the cache are touched.
            mDisposable = RetrofitApi.apiService().getUserUpdataInfoApi("both", mToken, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        LogUtil.d("result :" + result.toString());

                        // A res of 0 means success: the bitmap, the name and newUser=false are
                        // cached before leaving for the main screen.
                        if (result.getRes() == 0) {
                            LogUtil.e("提交个人信息成功");
                            ACache.get(mContext).put("headImage", ((BitmapDrawable) mImageViewHead.getDrawable()).getBitmap());
                            ACache.get(mContext).put("name", mTvName.getText().toString());
                            ACache.get(mContext).put("newUser", false);
                            goMainActivity();
                        } else {
                            LogUtil.e("提交个人信息失败");
                            isHadSaveUserData = true;
                            showDialog();
                        }
                    }, throwable -> {
                        // Network and HTTP errors also count as a failed save; an error message
                        // containing 401 additionally records in the log file whether the cached
                        // token is missing.
                        isHadSaveUserData = true;
                        if(throwable!=null&& throwable.getMessage()!=null&&throwable.getMessage().contains("401")){
                            LogUtil.e("401，token是否为空：" + (ACache.get(mContext).getAsString("token") == null));
                            LogToFileUtils.write("保存个人信息提交服务发生401,token是否为空" + (ACache.get(mContext).getAsString("token") == null)) ;

                        }
                        showDialog();
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
            showDialog();
        }
    }

    /** The pending save is dropped with the screen, so its reply can't reach a destroyed one. */
    @Override
    public void detachView() {
        if (mDisposable != null) mDisposable.dispose();
        super.detachView();
    }

    /**
     * 重新登录
     */
    protected void reLogin(){
        // Drops the internal file cache and every ACache entry, including the token, signs the
        // profile out of analytics, then opens login and closes all tracked activities.
        FileCacheUtil.cleanInternalCache(LitePalApplication.getContext());

        ACache.get(DsdApplication.getAppContext()).clear();
        LogUtil.d("清缓存后token是否为空 : " + (ACache.get(DsdApplication.getAppContext()).getAsString("token") == null));
        MobclickAgent.onProfileSignOff();
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        StackManager.getStackManager().exitAllActivitys();
    }

    private void showDialog(){
        // Confirming goes to the main screen without saving, while cancelling only closes the
        // dialog so the user can retry; a tap outside does not close it.
        new MaterialDialog.Builder(mContext)
                .title("暂时无法保存")
                .content("建议下次再设置")
                .positiveText(R.string.sure)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> goMainActivity())
                .negativeText(R.string.negative)
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }


    protected void handlePhotoData(Intent data){
        // A null intent means the pick failed or was cancelled, as decided in the activity.
        if (data == null) {
            Toast.makeText(mContext, "设置图片失败", Toast.LENGTH_LONG).show();
        }else {
            // Only the first path is used, matching maxSelectable(1); Glide loads it as a bitmap
            // into the head view.
            List<String> result = Matisse.obtainPathResult(data);
            Glide.with(mContext).load(result.get(0)).asBitmap().into(mImageViewHead);
        }
    }


    /** 图片选择 */
    private void openGallery() {
        // RxPermissions emits one Boolean that is true only when both storage and camera are
        // granted; when it is false, nothing happens.
        new RxPermissions((Activity) mContext)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // The picker allows a single selection with camera capture. The
                            // FileProvider authority given to CaptureStrategy must match the app's
                            // declared provider for shot photos to be stored, and the request code
                            // passed to forResult is the one the activity checks before calling
                            // handlePhotoData.
                            Matisse.from((Activity) mContext)
                                    .choose(MimeType.ofAll(), false)
                                    .showSingleMediaType(true)
                                    .countable(true)
                                    .capture(true)            // 启动图片拍照
                                    .captureStrategy(         // 设置拍摄图片或视频的存储具体路径
                                            new CaptureStrategy(true, "com.bradero.dsd.fileprovider"))
                                    .maxSelectable(1)
                                    .isCrop(false)
                                    .isFastSelect(true)         // 快速选择图片
                                    .addFilter(new GifSizeFilter(320, 320, 4 * Filter.K * Filter.K))   // 过滤图片
                                    .gridExpectedSize(mContext.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .originalEnable(true)
                                    .maxOriginalSize(1)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .setOnSelectedListener((uriList, pathList) -> {
                                        if (uriList != null && uriList.size() > 0 && pathList != null && pathList.size() > 0) {
                                            LogUtil.d(uriList.size() + " " + uriList.get(0) + " " + pathList.size() + " " + pathList.get(0));
                                        }
                                    })
                                    .forResult(Constant.REQUEST_CHOOICE_PHOTO);

                        }
                    }

                    // A failed permission request is ignored, so no picker opens and no message is
                    // shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**  跳转首页  */
    protected void goMainActivity() {
        // mContext must be an Activity; the setup screen finishes so it does not stay on the back
        // stack behind the main screen.
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }

    public void goBack(){
        // Back goes home only after a save has failed; before any attempt, or while one is still
        // pending, the user is asked to save first.
        if (isHadSaveUserData){
            goMainActivity();
        } else {
            ToastUtil.showLongToastCenter("请先保存个人信息");
        }
    }


}
