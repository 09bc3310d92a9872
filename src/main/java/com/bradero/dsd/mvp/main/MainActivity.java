/*
 * Hosts the app's five-tab main screen: a bottom bar of clickable tab views, each mapped by
 * onViewClicked to a string tag, above a content frame that shows one fragment per tag and hides
 * the rest. setTabFragment and switchToFragment share mCurrentIndex and the fragment fields. Each
 * switch opens one FragmentTransaction, hides every existing fragment, clears every tab's
 * selection, then adds or shows the target and commits. onCreate must run initBottomBar before any
 * switch, because that is where mFragmentManager is set. A local broadcast receiver forwards
 * refresh, experience-version and re-login requests to the fragments or to reLogin, and onDestroy
 * unregisters it and unbinds the push account.
 */
package com.bradero.dsd.mvp.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.push.CommonCallback;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.ApiConfig;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.main.account.AccountFragment;
import com.bradero.dsd.mvp.main.aiscan.AiFragment;
import com.bradero.dsd.mvp.main.analysis.AnalysisFragment;
import com.bradero.dsd.mvp.main.im.ImNativeFragment;
import com.bradero.dsd.mvp.main.mine.MineFragment;
import com.bradero.dsd.mvp.main.workspace.IWorkspaceFragment;
import com.bradero.dsd.utils.LogToFileUtils;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.bar.BottomBarManager;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.cache.FileCacheUtil;
import com.bradero.dsd.utils.stack.StackManager;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.litepal.LitePalApplication;

public class MainActivity extends MVPBaseActivity {

    @BindView(R.id.main_content_fl)
    FrameLayout mainContentFl;
    @BindView(R.id.main_im_text)
    TextView mainImText;
    @BindView(R.id.main_im)
    RelativeLayout mainIm;
    @BindView(R.id.main_miner_text)
    TextView mainMinerText;
    @BindView(R.id.main_miner)
    RelativeLayout mainMiner;
    @BindView(R.id.main_account_text)
    TextView mainAccountText;
    @BindView(R.id.main_account)
    RelativeLayout mainAccount;
    @BindView(R.id.main_barId)
    LinearLayout mainBarId;
    @BindView(R.id.main_analysis_text)
    TextView mainAnalysisText;
    @BindView(R.id.main_analysis)
    RelativeLayout mainAnalysis;
    @BindView(R.id.main_ai_text)
    TextView mainAiText;
    @BindView(R.id.main_ai)
    RelativeLayout mainAi;
    /**
     * Holds the tag of the tab last switched to, or null before the first switch. setTabFragment
     * compares against it to skip redundant switches, and onSaveInstanceState saves it under
     * "index".
     */
    private String mCurrentIndex;
    // 当前fragment的index

    private static final String TAB_WORKSPACE_FRAGMENT = "workspaceFragment";
    /**
     * These tag strings are also the FragmentManager tags the fragments are added under, so
     * restoreFragment finds the restored instances by the same values. Renaming one means
     * fragments saved under the old tag are no longer found after a restore.
     */
    private static final String TAB_AI_FRAGMNET = "aifragment";
    private static final String TAB_ACCOUNT_FRAGMNET = "accountfragment";
    private static final String TAB_MINER_FRAGMENT = "minerfragment";
    private static final String TAB_ANALYSIS_FRAGMNET = "analysisfragment";

    /**
     * Each fragment stays null until its tab is first shown. A null field means "not yet added",
     * and both the show methods and hideAllFragments rely on that.
     */
    private IWorkspaceFragment mImWorkSpaceFragment;
    private AnalysisFragment mAnalysisFragment;
    private AiFragment mAiFragment;
    private MineFragment mMinerFragment;
    private AccountFragment mAccountFragment;


    /**
     * Set once in initBottomBar. The mTransaction field below holds the transaction that
     * switchToFragment opens, and the show methods queue onto it, so they only work between its
     * beginTransaction and commit.
     */
    private FragmentManager mFragmentManager;
    //v4 包的Fragmentmangager ,

    private FragmentTransaction mTransaction;
    //v4包的Fragmentrantion
    private BottomBarManager mBarManager;

    private ImNativeFragment mImFragment;
    /**
     * Kept as a field so onDestroy can unregister the same receiver instance that registerBrocast
     * registered.
     */
    private MyBroadcast myBroadcast;//广播


    /**
     * The activity works without a presenter, so this returns null.
     */
    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getStackManager().addActivity(this);

        // Must run first: it creates mBarManager and mFragmentManager, which restoreFragment and
        // setTabFragment both use.
        initBottomBar();
        // After a recreation, the FragmentManager already holds the earlier fragments.
        // restoreFragment points the fields at those instances instead of adding new ones on top
        // of them.
        if (savedInstanceState != null) {
            try {
                restoreFragment(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during restore falls back to the workspace tab, which the workspace
                // fragment's lookup or creation then covers.
                setTabFragment(TAB_WORKSPACE_FRAGMENT);
            }

        } else {

            // On a fresh start mCurrentIndex is still null, so setTabFragment takes the switch
            // branch and adds the workspace fragment.
            setTabFragment(TAB_WORKSPACE_FRAGMENT);
        }

        //检测更新
        update();
        //注册广播
        registerBrocast();


    }

    /**
     * initBottomBar
     */
    private void initBottomBar() {
        mBarManager = new BottomBarManager();
        mBarManager.showBottomBar(mainBarId);
        mFragmentManager = getSupportFragmentManager();
        setNavigationBarDefaultState("", -1, "", Color.BLACK, Color.WHITE);

    }

    /**
     * Asks AppUpdater to read version data as JSON from ApiConfig.DsdUpdataAPPurl and present the
     * outcome as a dialog. With showAppUpdated(true), a dialog is shown even when no newer version
     * exists.
     */
    private void update() {
        //检测更新
        new AppUpdater(MainActivity.this)
                .setUpdateFrom(UpdateFrom.JSON)
                .setUpdateJSON(ApiConfig.DsdUpdataAPPurl)
                .showAppUpdated(true)
                .setDisplay(Display.DIALOG)
                .start();
    }

    private void registerBrocast() {
        //注册按钮点击事件的广播
        myBroadcast = new MyBroadcast(this);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use exactly this action through LocalBroadcastManager, because only
        // in-process intents matching it reach MyBroadcast. Their "result" extra selects the
        // branch in onReceive.
        String action = "com.bradero.dsd.mvp.main.MainActivity.Refresh";
        intentFilter.addAction(action);
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcast, intentFilter);

    }


    /**
     * 广播接收器
     */
    private static class MyBroadcast extends BroadcastReceiver {
        /**
         * A weak reference keeps the receiver from holding a destroyed activity in memory, so
         * every branch first checks that get() is not null.
         */
        WeakReference<MainActivity> mainActivityWeakReference;

        public MyBroadcast(MainActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<MainActivity>(mainActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is dispatched, including re-login, unless the activity is still reachable
            // and its workspace fragment has been created. A result string matching no branch, or
            // a missing one, is ignored.
            String result = intent.getStringExtra("result");
            if (mainActivityWeakReference.get() != null && mainActivityWeakReference.get().mImWorkSpaceFragment != null) {
                if ("exit".equals(result)) {
                    //退出体验版
                    mainActivityWeakReference.get().mImWorkSpaceFragment.exitExperienceVersion();
                    // The analysis fragment is created lazily, so it is refreshed only if its tab
                    // has been opened before.
                    if (mainActivityWeakReference.get().mAnalysisFragment != null)
                        mainActivityWeakReference.get().mAnalysisFragment.requestDataRefresh();
                } else if ("join".equals(result)) {
                    //加入体验版
                    mainActivityWeakReference.get().mImWorkSpaceFragment.joinExperienceVersion();
                    if (mainActivityWeakReference.get().mAnalysisFragment != null)
                        mainActivityWeakReference.get().mAnalysisFragment.requestDataRefresh();

                } else if ("refreshImNativeFragment".equals(result)) {
                    // Both this result and "refreshStateData" lead to the same workspace refresh.
                    mainActivityWeakReference.get().mImWorkSpaceFragment.requestDataRefresh();

                } else if ("refreshStateData".equals(result)) {
                    mainActivityWeakReference.get().mImWorkSpaceFragment.requestDataRefresh();

                } else if ("showTipAndReLogin".equals(result)) {
                    // A failure while reading or logging the cached token is swallowed, so reLogin
                    // below still runs.
                    try {
                        // 只记录token是否存在，不写出token本身
                        String token = ACache.get(mainActivityWeakReference.get()).getAsString("token");
                        String tokenState = token == null ? "null" : "***";
                        LogUtil.e("401的时候Token是:" + tokenState);
                        LogToFileUtils.write("401的时候Token是:" + tokenState);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainActivityWeakReference.get().reLogin();
                }
            }


        }
    }

    /**
     * 旋转屏幕，phone还原横竖屏幕之前的fragment，
     *
     * @param savedInstanceState
     */
    private void restoreFragment(Bundle savedInstanceState) {
        mCurrentIndex = savedInstanceState.getString("index");

        // Any of these lookups returns null for a tab that was never opened before the state was
        // saved. That keeps lazy creation in the show methods working after a restore.
        mImWorkSpaceFragment = (IWorkspaceFragment) mFragmentManager.findFragmentByTag(TAB_WORKSPACE_FRAGMENT);
        mAnalysisFragment = (AnalysisFragment) mFragmentManager.findFragmentByTag(TAB_ANALYSIS_FRAGMNET);
        mAiFragment = (AiFragment) mFragmentManager.findFragmentByTag(TAB_AI_FRAGMNET);
        mMinerFragment = (MineFragment) mFragmentManager.findFragmentByTag(TAB_MINER_FRAGMENT);
        mAccountFragment = (AccountFragment) mFragmentManager.findFragmentByTag(TAB_ACCOUNT_FRAGMNET);
        // A null index from the bundle (none saved) would throw inside the switch on a String;
        // onCreate catches that and falls back to the workspace tab.
        switchToFragment(mCurrentIndex);
    }

    /**
     * 切换到index对应的fragment
     *
     * @param index
     */
    private void switchToFragment(String index) {

        mainBarId.clearAnimation();
        mainBarId.setVisibility(View.VISIBLE);
        // One transaction covers both the hiding and the showing, so the whole switch is applied
        // together at commit.
        mTransaction = mFragmentManager.beginTransaction();
        //先隐藏所有fragment和各item的选中状态
        hideAllFragments(mTransaction);
        switch (index) {
            case TAB_WORKSPACE_FRAGMENT:////点击了首页，切换至首页
                showWorkSpaceFragment();
                break;
            case TAB_ANALYSIS_FRAGMNET:
                showAnalysisFragment();
                break;
            case TAB_AI_FRAGMNET:
                showAiFragment();
                break;
            case TAB_MINER_FRAGMENT:
                showMinerFragment();
                break;
            case TAB_ACCOUNT_FRAGMNET:
                showAccountFragment();
                break;
            // An unrecognised tag hides every fragment and selects no tab, yet still becomes
            // mCurrentIndex.
            default:
                break;
        }
        // Example: tapping the analysis tab from the workspace queues hide(workspace) and
        // add(analysis), sets this to "analysisfragment", then commits.
        mCurrentIndex = index;
        mTransaction.commit();
    }

    /**
     * 我的工作台
     */
    private void showWorkSpaceFragment() {

        mainIm.setSelected(true);
        // Unlike the other tabs, the workspace fragment is asked to refresh on every switch to it,
        // including the first switch right after it is queued for adding.
        if (mImWorkSpaceFragment == null) {
            mImWorkSpaceFragment = new IWorkspaceFragment();
            mTransaction.add(R.id.main_content_fl, mImWorkSpaceFragment, TAB_WORKSPACE_FRAGMENT);
        } else {
            mTransaction.show(mImWorkSpaceFragment);
        }
        //更新数据
        mImWorkSpaceFragment.requestDataRefresh();
    }

    private void showAnalysisFragment() {

        // 切换到敌情分析
        mainAnalysis.setSelected(true);
        // First visit adds the fragment under its tag. Later visits show the hidden instance, so
        // its view state survives switching between tabs.
        if (mAnalysisFragment == null) {
            mAnalysisFragment = new AnalysisFragment();
            mTransaction.add(R.id.main_content_fl, mAnalysisFragment, TAB_ANALYSIS_FRAGMNET);
        } else {
            mTransaction.show(mAnalysisFragment);
        }

    }


    private void showAiFragment() {

        // 切换到ai_fragment
        mainAi.setSelected(true);
        if (mAiFragment == null) {
            mAiFragment = new AiFragment();
            mTransaction.add(R.id.main_content_fl, mAiFragment, TAB_AI_FRAGMNET);
        } else {
            mTransaction.show(mAiFragment);
        }


    }

    private void showMinerFragment() {

        //切换到我的届面
        mainMiner.setSelected(true);
        if (mMinerFragment == null) {
            mMinerFragment = new MineFragment();
            mTransaction.add(R.id.main_content_fl, mMinerFragment, TAB_MINER_FRAGMENT);
        } else {
            mTransaction.show(mMinerFragment);
        }

    }


    /**
     * 个人中心
     */
    private void showAccountFragment() {

        // 切换到AccountFragment
        mainAccount.setSelected(true);
        if (mAccountFragment == null) {
            mAccountFragment = new AccountFragment();
            mTransaction.add(R.id.main_content_fl, mAccountFragment, TAB_ACCOUNT_FRAGMNET);
        } else {
            mTransaction.show(mAccountFragment);
        }

    }


    /**
     * 设置tab ,切换fragment
     *
     * @param index 要切换到的tab页面的Index
     */
    private void setTabFragment(String index) {
        // The bar is re-shown only while view bindings are present; mainIm is null after unbind.
        if (mainIm != null) {
            mBarManager.showBottomBar(mainBarId);
        }
        // mCurrentIndex is set by switchToFragment, so re-tapping the selected tab does not switch
        // again.
        if (!index.equals(mCurrentIndex)) {
            switchToFragment(index);
        } else {
            // Re-tapping the selected tab goes here instead of rebuilding the transaction.
            alreadyAtFragment(mCurrentIndex);
        }
    }

    /**
     * 再次点击已经选中的tab时，不做处理
     *
     * @param index
     */
    private void alreadyAtFragment(String index) {
        // The switch has only a default branch, so re-selecting any tab does nothing.
        switch (index) {
            default:
                break;

        }
    }

    /**
     * 隐藏Fragmenrt，按键切换Fragment使用
     *
     * @param transaction V4包的FragmentTransaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {

        // Only fragments that already exist are hidden. Tabs never opened have nothing to hide.
        if (mImWorkSpaceFragment != null) {
            transaction.hide(mImWorkSpaceFragment);
        }
        if (mAiFragment != null) {
            transaction.hide(mAiFragment);
        }
        if (mAnalysisFragment != null) {
            transaction.hide(mAnalysisFragment);
        }

        if (mMinerFragment != null) {
            transaction.hide(mMinerFragment);
        }
        if (mAccountFragment != null) {
            transaction.hide(mAccountFragment);
        }

        // 取消所有rl的选中属性
        mainIm.setSelected(false);
        mainAnalysis.setSelected(false);
        mainAi.setSelected(false);
        mainMiner.setSelected(false);
        mainAccount.setSelected(false);
    }


    /**
     * The key "index" must match the one restoreFragment reads. The value is null if no switch has
     * happened yet.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存当前的fragment
        outState.putString("index", mCurrentIndex);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.main_im, R.id.main_miner, R.id.main_account, R.id.main_analysis, R.id.main_ai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_account:
                setTabFragment(TAB_ACCOUNT_FRAGMNET);
                break;
            case R.id.main_ai:
                setTabFragment(TAB_AI_FRAGMNET);
                break;
            case R.id.main_analysis:
                setTabFragment(TAB_ANALYSIS_FRAGMNET);
                break;
            case R.id.main_im:
                setTabFragment(TAB_WORKSPACE_FRAGMENT);
                break;
            case R.id.main_miner:
                setTabFragment(TAB_MINER_FRAGMENT);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key first. A back-key down event then opens a confirmation
        // dialog that ignores outside touches; confirming finishes the activity, and cancelling
        // only dismisses the dialog.
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    new MaterialDialog.Builder(MainActivity.this)
                            .title("确认退出DSD")
                            .content("退出后无法继续查看数据 ")
                            .positiveText(R.string.sure)
                            .canceledOnTouchOutside(false)
                            .onPositive((dialog, which) -> finish())
                            .negativeText(R.string.negative)
                            .onNegative((dialog, which) -> dialog.dismiss()).show();
                }
        }
        return false;
    }


    /**
     * 重新登录
     */
    protected void reLogin() {
        // Clears the internal file cache, then every ACache entry, signs the user out of the
        // analytics profile, starts LoginActivity, and only then empties the activity stack.
        FileCacheUtil.cleanInternalCache(LitePalApplication.getContext());
        ACache.get(DsdApplication.getAppContext()).clear();
        // The token is read back only to log whether it survived the clear, and it is masked as
        // "***" when present.
        String token = ACache.get(DsdApplication.getAppContext()).getAsString("token");
        LogUtil.d("清缓存后token : " + (token == null ? "null" : "***"));
        MobclickAgent.onProfileSignOff();
        startActivity(new Intent(this, LoginActivity.class));
        StackManager.getStackManager().exitAllActivitys();
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcast);

        // Unbinds the push account when the activity goes away, but not when a configuration change
        // such as a rotation recreates it.
        if (!isChangingConfigurations()) {
            // The unbind is asynchronous, and its outcome is only logged by the callback in
            // unBinderPush.
            unBinderPush();
        }
        super.onDestroy();
    }


    /**
     * 注销消息推送
     */
    private void unBinderPush() {
        // Neither callback retries or notifies the user; success and failure both just write a log
        // line.
        DsdApplication.getPushService(DsdApplication.getAppContext())
                .unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtil.e("注销消息推送成功");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        LogUtil.e("注销消息推送失败,返回的信息s:" + s + ";返回的消息s1=" + s1);
                    }
                });
    }
}
