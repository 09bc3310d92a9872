/*
 * Shows a four-page swipeable introduction with a dot indicator and a button that leads to the
 * login screen. As soon as it is created, it stores "1" under first_install_app, which
 * LauncherActivity checks to decide whether to show this screen again. The pager gets its pages
 * from ViewPagerAdatper, and the indicator follows the pager after the adapter is set.
 */
package com.bradero.dsd.ui.intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.bradero.dsd.R;
import com.bradero.dsd.db.model.VersionModel;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.cache.SharedPreferencesUtils;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity extends MVPBaseActivity{
    private ViewPager mViewPager;
    private CircleIndicator mIndicator;
    private Button mBtnNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesUtils.getInstance();
        // The flag is written when the activity is created, not when the button is pressed.
        // Leaving the intro any other way still skips it on the next launch.
        SharedPreferencesUtils.put("first_install_app","1");
        // Adds this activity to the shared stack manager, which the next button later calls
        // exitAllActivitys on.
        getStackManager().addActivity(this);
        initView();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_intro;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created because this screen has no presenter logic.
        return null;
    }


    private void initView() {
        mViewPager = findViewById(R.id.pager_intro);
        mViewPager.setAdapter(new ViewPagerAdatper(IntroActivity.this, getSupportFragmentManager()));

        // Set Margins
        int nMargin = (int) getResources().getDimension(R.dimen.card_padding);
        // The gap between pages is a quarter of the card padding dimension, converted to whole
        // pixels.
        mViewPager.setPageMargin(nMargin/4);

        // Set Page Limit
        // Big Page memory to layout Transform effect
        mViewPager.setOffscreenPageLimit(3);

        // mIndicator Must after the ViewPager setAdapter
        mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        // Next Button
        mBtnNext = findViewById(R.id.button_intro);
        // Opens the login screen first and then calls exitAllActivitys on the same stack manager
        // this activity joined in onCreate.
        mBtnNext.setOnClickListener(v->{openActivity(LoginActivity.class);getStackManager().exitAllActivitys();});

    }


    // 首次安装用
    private void insertDB(){
        VersionModel versionModel = new VersionModel();
        versionModel.setId(1);
        versionModel.setContent("已经正常安装DSD");
        versionModel.setIntro(true);
        versionModel.save();
        LogUtil.d("db : " + versionModel.isIntro());
        boolean success = versionModel.save();
        if (success) {
            LogUtil.d("已写入数据库");
        } else {
            LogUtil.d("写入数据失败");
        }
    }
}
