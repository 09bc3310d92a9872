/*
 * Lets the user pick a new avatar and uploads it. On open it shows the cached avatar. The nav
 * bar's pick action asks for storage and camera permission and, if granted, opens a single-item
 * picker for a result. onActivityResult loads the picked file into the image view with Glide and
 * shows a progress dialog; once the bitmap is ready, it uploads it as Base64 form data. A success
 * caches the bitmap under the headImage key and finishes, so the calling screen can reload it; a
 * rejection restores the cached image and stays open.
 */
package com.bradero.dsd.ui.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.UserInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.GifSizeFilter;
import com.bradero.dsd.utils.glide.Transcoding;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 功能:修改头像
 */
public class UserInfoHeadActivity extends MVPBaseActivity {

  private static final int REQUEST_CODE_CHOOSE = 23;
  //图片组件
  private ImageView mImageHead;
  /**
   * Set from the image view's drawable at each upload and used to build the Base64 payload.
   */
  private Bitmap bitmap;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();//初始化视图
  }

  /**
   * 初始化视图组件
   */
  private void initViews() {
    mImageHead = findViewById(R.id.iv_account_head_info);
    //设置标题
    mNavigationBar.setNavTitle("修改头像");
    mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
    // 设置点击事件：返回
    mNavigationBar.setNavPreviousOnClickListener(v -> finish());
    // 设置点击事件：选择
    mNavigationBar.setNavMoreText("选择");
    mNavigationBar.setNavMoreOnClickListener(v -> openGallery());
    //设置头像
    setHeadImage();
  }

  /**
   * 设置头像
   */
  private void setHeadImage() {
    // Same steps as the profile screen: no cached bitmap leaves the layout image; otherwise the
    // bitmap goes through PNG bytes and Glide into mImageHead.
    Bitmap bitmap = ACache.get(this).getAsBitmap("headImage");
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (bitmap != null) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] result = baos.toByteArray();
      Glide.with(this).load(result).asBitmap().into(new SimpleTarget<Bitmap>(){
        @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
          mImageHead.setImageBitmap(resource);
        }
      });
    }
  }

  /**
   * 将图片组件中的头像上传到服务器
   */
  private void upDataImage(final ImageView imageView) {
    // Relies on the view holding a BitmapDrawable, as set by the asBitmap load in
    // onActivityResult, so it uploads whatever the view shows at this moment.
    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    RetrofitApi.apiService()
        .getUserUpdataInfoApi("image", getCacheStr("token"),
            getRequestBody(new UserInfo(null, Transcoding.bitmapToBase64(bitmap)),
                Constant.HTTP_CONTENT_TYPE_FORM_DATA))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          LogUtil.d("result :" + result.toString());
          if (result.getRes() == 0) {
            ToastUtil.showLongToastCenter("修改成功");
            // Caches the bitmap the view now holds, the one just uploaded, under the key the
            // profile screen reads when this screen returns.
            ACache.get(UserInfoHeadActivity.this).put("headImage", ((BitmapDrawable) imageView.getDrawable()).getBitmap());
            finish();
          } else {
            ToastUtil.showLongToastCenter("修改失败");
            setHeadImage();
          }
          closeProgressDialog();
        }, e -> {
          closeProgressDialog();
          loadError(e, "系统开小差了 (^-^)");
        });
  }

  /**
   * 点击打开图库
   */
  private void openGallery() {
    RxPermissions rxPermissions = new RxPermissions(UserInfoHeadActivity.this);
    // request emits one Boolean, true only when every permission is granted. A refusal or an error
    // does nothing, so the picker simply does not open.
    rxPermissions
        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        .subscribe(new Observer<Boolean>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(Boolean granted) {
            // When permission is granted, opens Matisse for one item of any type, with camera
            // capture through the app's file provider. Allowing at most one selection is why
            // onActivityResult reads only the path at index 0; the result comes back under
            // REQUEST_CODE_CHOOSE.
            if (granted) {
              //打开多媒体
              Matisse.from(UserInfoHeadActivity.this)
                  .choose(MimeType.ofAll(), false)
                  .showSingleMediaType(true)
                  .countable(true)
                  .isFastSelect(true)
                  .capture(true)
                  .captureStrategy(
                      new CaptureStrategy(true, "com.bradero.dsd.fileprovider"))
                  .maxSelectable(1)
                  .isCrop(false)
                  .addFilter(new GifSizeFilter(320, 320, 4 * 1024 * 1024))
                  .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                  .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                  .originalEnable(true)
                  .maxOriginalSize(1)
                  .thumbnailScale(0.85f)
                  .imageEngine(new GlideEngine())
                  .setOnSelectedListener((uriList, pathList) -> {
                    // The selection listener only logs the first uri and path; the image itself is
                    // handled in onActivityResult.
                    if (uriList != null && uriList.size() > 0) {
                      if (pathList != null && pathList.size() > 0) {
                        LogUtil.d(uriList.size() + " " + uriList.get(0) + " " + pathList.size() + " " + pathList.get(0));
                      }
                    }
                  }).forResult(REQUEST_CODE_CHOOSE);
            }
          }

          @Override public void onError(Throwable e) {
          }

          @Override public void onComplete() {
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker or any other request code does nothing, leaving the current image and
    // showing no dialog.
    if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
      List<String> path = Matisse.obtainPathResult(data);
      // Uploads once Glide has decoded the picked image: the view shows it right after the
      // listener returns, so the upload is posted on the main thread behind that.
      Glide.with(this).load(path.get(0)).asBitmap().listener(new RequestListener<String, Bitmap>() {
        // Returning false leaves Glide's own failure handling for the view in place; no upload
        // starts on this path.
        @Override public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
          ToastUtil.showLongToastCenter("修改失败");
          closeProgressDialog();
          return false;
        }

        @Override public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
          // The posted task runs only after the current main-thread work returns. So the upload
          // also starts after the progress dialog below is shown, even if Glide delivers the
          // bitmap straight from memory.
          mImageHead.post(() -> upDataImage(mImageHead));
          return false;
        }
      }).into(mImageHead);
      // Shown right after the load starts, and closed by the upload callbacks or by the load
      // failure.
      showProgressDialog().setText("正在提交服务器...");
    }
  }

  @Override protected int provideContentViewId() {
    return R.layout.ui_activity_account_userinfo_head;
  }

  @Override protected BasePresenter createPresenter() {
    return null;
  }
}
