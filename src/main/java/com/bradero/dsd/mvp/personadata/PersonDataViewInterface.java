/*
 * Lists the views PersonDataActivity exposes, so PersonDataPresenter can read and wire them
 * without knowing the activity class.
 */
package com.bradero.dsd.mvp.personadata;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.mvp.base.BaseViewImpl;

public interface PersonDataViewInterface extends BaseViewImpl {

    TextView getTvPersonDataTip();

    ImageView getImageViewHead();

    EditText getEditTextName();

    TextView getTvSaveData();
}
