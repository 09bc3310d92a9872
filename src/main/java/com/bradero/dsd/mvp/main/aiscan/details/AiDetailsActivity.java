/*
 * Screen that only shows the ui_activity_aiscaning_details layout. It supplies no presenter and
 * adds no behaviour of its own.
 */
package com.bradero.dsd.mvp.main.aiscan.details;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;

public class AiDetailsActivity extends MVPBaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_aiscaning_details;
    }
}
