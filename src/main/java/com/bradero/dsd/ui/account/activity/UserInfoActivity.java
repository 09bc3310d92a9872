/*
 * Shows the user's profile screen: the cached name, phone and avatar, plus an
 * identity-verification state fetched from the server. onCreate reads the cache and starts the
 * fetch, and onRestart repeats the fetch so the state is fresh after returning from another
 * screen. Taps on the avatar or name rows open the edit screens for a result, and when they come
 * back onActivityResult reloads the avatar or name from the cache. A tap on the verification row
 * opens a web page, unless the shown state says verification is under way or done.
 */
package com.bradero.dsd.ui.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bradero.dsd.R;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.AuthStateBean;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.cache.ACache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

/**
 * 个人信息行
 */
public class UserInfoActivity extends MVPBaseActivity {

  /**************************视图组件*********************************************/
  // 头像
  private static final int REQUEST_CODE_HEAD = 101;
  // 昵称
  private static final int REQUEST_CODE_NAME = 102;

  /**
   * Holds the last non-null state response; it is replaced on each fetch and stays null until the
   * first response arrives.
   */
  private AuthStateBean authStateBean;
  @BindView(R.id.iv_account_head) ImageView mHead;
  @BindView(R.id.tv_account_name) TextView mName;
  @BindView(R.id.iv_certification) ImageView ivCertification;
  @BindView(R.id.ll_account_certification) LinearLayout llAccountCertification;
  @BindView(R.id.tv_account_certification_state) TextView tvAccountCertificationState;
  @BindView(R.id.tv_account_phone) TextView mPhone;
  /**************************功能*********************************************/
  private String name;

  @Override protected int provideContentViewId() {
    return R.layout.ui_activity_account_userinfo;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    name = getCacheStr("name");//取缓存
    initViews();//初始化视图
    initData();//初始化数据
  }

  private void initData() {
    mName.setText(name);
    // The phone comes only from the cache and is not re-read after onCreate.
    mPhone.setText("已绑定手机:" + getCacheStr("phone"));
    getCertificationState();
  }

  @Override protected void onRestart() {
    super.onRestart();
    getCertificationState();
  }

  /**
   * 从服务器获取用户的认证状态信息来决定显示什么
   */
  private void getCertificationState() {
    // The try only catches exceptions thrown while building the request. Failures of the request
    // itself reach the error callback, which logs the message.
    try {
      RetrofitApi.apiService()
          .getAuthApi(getCacheStr("token"), getCacheStr("phone"))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(authStateBean -> {
            if (authStateBean == null) return;
            this.authStateBean = authStateBean;
            switch (authStateBean.getState()) {
              case 0:
                tvAccountCertificationState.setText("去认证");
                tvAccountCertificationState.setTextColor(getResources().getColor(R.color.text_color_gray2));
                ivCertification.setVisibility(View.VISIBLE);
                break;
              case 1:
                tvAccountCertificationState.setText("认证中");
                tvAccountCertificationState.setTextColor(getResources().getColor(R.color.text_color_gray2));
                // The icon is hidden in states 1 and 3, which can't be tapped, and shown in 0 and 2.
                ivCertification.setVisibility(View.GONE);
                break;
              case 2:
                // State 2 shows the server's own message in red instead of fixed text. The row
                // stays tappable because the click check only blocks the fixed texts of states 1
                // and 3.
                tvAccountCertificationState.setText(authStateBean.getMsg());
                tvAccountCertificationState.setTextColor(getResources().getColor(R.color.red_ffea5f4d));
                ivCertification.setVisibility(View.VISIBLE);
                break;
              case 3:
                tvAccountCertificationState.setText("已认证");
                tvAccountCertificationState.setTextColor(getResources().getColor(R.color.text_color_gray2));
                ivCertification.setVisibility(View.GONE);
                break;
            }
          }, throwable -> LogUtil.e(throwable.getMessage()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 初始化视图
   */
  private void initViews() {
    // 设置标题
    mNavigationBar.setNavTitle("个人信息");
    mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
    // 设置箭头的监听
    mNavigationBar.setNavPreviousOnClickListener(v -> finish());
    // 设置头像
    setHeadImage();
  }
  @Override protected BasePresenter createPresenter() {
    return null;
  }
  @OnClick({ R.id.rl_account_head, R.id.ll_account_name, R.id.ll_account_certification })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_account_head://头像
        openActivity(UserInfoHeadActivity.class, null, REQUEST_CODE_HEAD);
        break;
      case R.id.ll_account_name://名字
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        openActivity(UserInfoNameActivity.class, null, REQUEST_CODE_NAME);
        break;
      case R.id.ll_account_certification://认证状态
        // The check reads the displayed text, so it must match the strings set in
        // getCertificationState. Before the first response the row shows its layout text and can
        // be tapped.
        if ("认证中".equals(tvAccountCertificationState.getText().toString())
            || "已认证".equals(tvAccountCertificationState.getText().toString())) {
          return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        // Phone and token are read from the cache at tap time and appended as query parameters,
        // with the token prefixed by Basic and a space.
        intent.putExtra("url", "https://web.example/user/security/id"
            + "?phone=" + ACache.get(UserInfoActivity.this).getAsString("phone")
            + "&token=Basic " + ACache.get(UserInfoActivity.this).getAsString("token"));
        startActivity(intent);
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both branches run whatever the result code is, so backing out of an edit screen just reloads
    // the unchanged cached value.
    if (requestCode == REQUEST_CODE_HEAD) {
      setHeadImage();//设置头像
    } else if (requestCode == REQUEST_CODE_NAME) {
      setName();//设置姓名
    }
  }

  /**
   * 设置名字
   */
  private void setName() {
    mName.setText(getCacheStr("name"));
  }

  /**
   * * 设置头像
   */
  private void setHeadImage() {
    // With no cached bitmap, the view keeps its layout image. Otherwise the bitmap is encoded to
    // PNG bytes, where the quality value 100 has no effect, and Glide decodes them back and
    // delivers the bitmap to mHead.
    Bitmap bitmap = ACache.get(this).getAsBitmap("headImage");
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (bitmap != null) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] result = baos.toByteArray();
      Glide.with(this).load(result).asBitmap().into(new SimpleTarget<Bitmap>(){
        @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
          mHead.setImageBitmap(resource);
        }
      });
    }
  }
}
