/*
 * Contract for the account screen's view, extending BaseViewImpl with getters that hand the
 * widgets of the user header, the option rows and a password ViewStub to whatever code drives the
 * screen.
 */
package com.bradero.dsd.mvp.main.account;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradero.dsd.mvp.base.BaseViewImpl;

public interface IAccountView extends BaseViewImpl {
    ImageView getUserHead();

    TextView getUserName();

    TextView getAccountCompanyName();

    LinearLayout getExitExperienceLayout();

    LinearLayout getUserFeedback();

    LinearLayout getMyDSD();

    LinearLayout getInvite();

    LinearLayout getLoginOut();

    LinearLayout getSetPassword();

    ViewStub getViewStubWithoutPassword();

    RelativeLayout getUserInfoItem();
}
