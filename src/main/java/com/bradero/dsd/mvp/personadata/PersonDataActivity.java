/*
 * Runs the profile setup screen. It binds four views, hands the cached login token to its
 * presenter on creation, and passes the photo picker's result and the back key on to that
 * presenter. initViewEvent reads the views back through the getters below, so it is called only
 * after super.onCreate.
 */
package com.bradero.dsd.mvp.personadata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.widget.NavigationBar;

public class PersonDataActivity extends MVPBaseActivity<PersonDataViewInterface, PersonDataPresenter>
        implements PersonDataViewInterface {

    @BindView(R.id.tv_person_data_tip)
    TextView tvPersonDataTip;
    /**  头像  */
    @BindView(R.id.imageview_head)
    ImageView imageViewHead;
    /**  用户名  */
    @BindView(R.id.edit_name)
    EditText editTextName;
    /**  保存信息  */
    @BindView(R.id.tv_save_data)
    TextView tvSaveData;


    @Override
    protected int provideContentViewId() {
        return R.layout.person_data;
    }

    @Override
    protected PersonDataPresenter createPresenter() {
        return new PersonDataPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token is read from the app cache under "token" and may be null; the presenter keeps
        // it and sends it with the save request.
        String token = ACache.get(this).getAsString("token");
        if (mPresenter != null){
            mPresenter.initViewEvent(token);
        }
    }

    @Override
    public TextView getTvPersonDataTip() {
        return tvPersonDataTip;
    }

    @Override
    public ImageView getImageViewHead() {
        return imageViewHead;
    }

    @Override
    public EditText getEditTextName() {
        return editTextName;
    }

    @Override
    public TextView getTvSaveData() {
        return tvSaveData;
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A different request code or a non-OK result yields null, for example when the user backs
        // out of the picker with RESULT_CANCELED. The presenter answers null with a failure toast
        // instead of reading the intent.
        boolean isOk = requestCode == Constant.REQUEST_CHOOICE_PHOTO && resultCode == Activity.RESULT_OK;

        if (mPresenter != null){
            mPresenter.handlePhotoData(isOk ? data : null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Only a back-key press reaches the presenter, which chooses between going home and
        // showing a toast; false is returned whatever super.onKeyDown reports.
        if (mPresenter != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            mPresenter.goBack();
        }
        return false;
    }



}
