/*
 * Edits the user's nickname. The field starts with the cached name and the cursor at the end, and
 * a text watcher changes the submit button's background as the text changes. Submitting checks the
 * trimmed text and sends it as JSON. On success it stores the text in the cache under name and
 * finishes, so the profile screen shows the new name on return.
 */
package com.bradero.dsd.ui.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.UserInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能:修改昵称的界面
 */
public class UserInfoNameActivity extends MVPBaseActivity {
  @BindView(R.id.btn_account_name_updata) Button mBtnUpdata;
  @BindView(R.id.edit_account_name) EditText mEditName;
  /**
   * The cached name at open. Both the watcher and upDataName compare against it, and it is not
   * updated after a successful change because the screen then finishes.
   */
  private String name;
  private TextWatcher mWatcher;

  @Override protected int provideContentViewId() {
    return R.layout.ui_activity_account_userinfo_name;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    name = getCacheStr("name");
    initViews();
  }

  private void initViews() {
    mEditName.setText(name);
    mEditName.setSelection(mEditName.getText().length());//设置光标在右侧
    // 设置标题
    mNavigationBar.setNavTitle("修改信息");
    mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
    // 设置箭头的监听
    mNavigationBar.setNavPreviousOnClickListener(v -> finish());
    mBtnUpdata.setOnClickListener(v -> upDataName());
    // 监听修改editView
    mEditName.addTextChangedListener(mWatcher = new TextWatcher() {
      CharSequence input;

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        input = s;
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the background changes, and the button stays clickable. The untrimmed text is
        // compared here, so a name with added spaces looks changed, while upDataName still rejects
        // it.
        if (input.length() == 0 || s.toString().equals(name)) {
          mBtnUpdata.setBackgroundResource(R.drawable.bg_button_disablie_gray);
        } else {
          mBtnUpdata.setBackgroundResource(R.drawable.bg_button);
        }
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override protected BasePresenter createPresenter() {
    return null;
  }

  private void upDataName() {
    // The checks use the trimmed text, as the upload does, so a name made only of spaces counts
    // as empty.
    if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
      ToastUtil.showLongToastCenter("名字没有填写哦");
      return;
    }
    // Adding only a leading or trailing space is no change.
    if (mEditName.getText().toString().trim().equals(name)) {
      ToastUtil.showLongToastCenter("名字没有发生改变哦");
      return;
    }
    // Shown before the request and closed in both the result and error callbacks.
    showProgressDialog();
    RetrofitApi.apiService()
        .getUserUpdataInfoApi("name", getCacheStr("token"),
            getRequestBody(new UserInfo(mEditName.getText().toString().trim(), null),
                Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
          LogUtil.d("result : " + result.toString());
          // Res 0 is success. On any other code the screen stays open and keeps the text for
          // another try.
          if (result.getRes() == 0) {
            ToastUtil.showLongToastCenter("修改成功");
            // Stores the same trimmed value that was sent, which UserInfoActivity reloads in
            // onActivityResult.
            setCacheStr("name", mEditName.getText().toString().trim());
            finish();
          } else {
            ToastUtil.showLongToastCenter("修改失败");
          }
          closeProgressDialog();
        }, e -> {
          closeProgressDialog();
          loadError(e, "系统开小差了 (^-^)");
        });
  }

  @Override protected void onDestroy() {
    // mWatcher keeps the instance added in initViews so it can be removed here.
    mEditName.removeTextChangedListener(mWatcher);
    super.onDestroy();
  }
}
