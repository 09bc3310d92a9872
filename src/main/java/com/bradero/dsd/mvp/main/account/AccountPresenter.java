/*
 * Connects the account tab with AccountFragment, the server API and the ACache store. getUserInfo
 * shows the name and head either from the cache or from the server, writing server values back to
 * the cache; getViewEvent then takes the remaining views and attaches click handlers that open web
 * pages or activities. On each onStart, reloadExitExperienceLayout and checkUserIfHavePassword
 * refresh the exit item, company name and set-password prompt, so getViewEvent must have run
 * first. After the user-info screen returns, setName and setHeadImage re-read the cache.
 */
package com.bradero.dsd.mvp.main.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.UserInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.ui.account.SettingActivity;
import com.bradero.dsd.ui.account.activity.FeedbackActivity;
import com.bradero.dsd.ui.account.activity.UserInfoActivity;
import com.bradero.dsd.ui.web.DsdShareActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.cache.FileCacheUtil;
import com.bradero.dsd.utils.string.StringUtils;
import com.bradero.dsd.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePalApplication;

/**
 * Drives the account tab. It wires item clicks, shows the user's name and head image from ACache
 * or from the server, and toggles the experience-version and set-password UI. mContext is the
 * hosting activity; the casts to Activity rely on that.
 */
public class AccountPresenter extends BasePresenter<IAccountView> {

    private Context mContext;
    /**
     * Last rights value read from ACache; it is only overwritten when the cache holds a value, so
     * a missing entry keeps the earlier one.
     */
    private String rights;

    /**
     * Root of the inflated set-password prompt; null until the stub has been inflated, which
     * checkUserIfHavePassword tests before hiding it.
     */
    private View mViewStubWithoutPassword;
    private TextView mTvAccountCompanyName;
    
    private ImageView mUserHead;
    private TextView mUserName;
    private RelativeLayout mItemUserInfo;
    private LinearLayout mItemMyDSD;
    private LinearLayout mItemInvite;
    private LinearLayout mItemPassword;
    private LinearLayout mItemFeedback;
    private LinearLayout mItemLoginOut;
    private LinearLayout mItemExitExperienceLayout;//退出体验版

    private IAccountView iAccountView;
    /**
     * Set by the stub's inflate listener so initWithoutPasswordUI inflates at most once; a
     * ViewStub cannot be inflated twice because inflating removes it from its parent.
     */
    private boolean isInflate = false;

    private ViewStub viewStubWithoutPassword;

    public AccountPresenter(Context context) {
        this.mContext = context;
    }

    public void getViewEvent(Context context) {

        iAccountView = getView();
        if (iAccountView != null) {
            // mNavigationBar is assigned by getUserInfo or getCacheUserInfo, which
            // onActivityCreated calls before this method.
            if (mNavigationBar != null) {
                mNavigationBar.setNavTitle("我的");
            }
            mItemUserInfo = iAccountView.getUserInfoItem();

            viewStubWithoutPassword = iAccountView.getViewStubWithoutPassword();
            //标记ViewStub已展开,避免重复inflate
            viewStubWithoutPassword.setOnInflateListener((viewStub, view) ->
                    isInflate= true);



            mTvAccountCompanyName = iAccountView.getAccountCompanyName();




            mUserName = iAccountView.getUserName();
            mUserHead = iAccountView.getUserHead();

            // AccountFragment starts the activity, not the activity itself, so the result comes
            // back to AccountFragment.onActivityResult.
            mItemUserInfo.setOnClickListener(view -> {
                //没有缓存头像时,先显示默认头像
                if (ACache.get(context).getAsBitmap("headImage") == null){
                    // With no cached head, the view is reset to the bundled default before the
                    // user-info screen opens; on return setHeadImage only replaces it if a head
                    // has been cached by then.
                    Bitmap defaultHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_defult);
                    mUserHead.setImageBitmap(defaultHead);
                }
                Intent intent = new Intent(context, UserInfoActivity.class);
                ((Fragment) iAccountView).startActivityForResult(intent,Constant.REQUEST_CHOOICE_PHOTO);
            });

            mItemMyDSD = iAccountView.getMyDSD();
            mItemMyDSD.setOnClickListener(view -> mydsd(context));

            mItemPassword = iAccountView.getSetPassword();
            // The item starts hidden and nothing in this class shows it again; setting the
            // password is reached through the inflated prompt's tv_no_password text instead.
            mItemPassword.setVisibility(View.GONE);
            mItemPassword.setOnClickListener(view -> {
                setPassword(context);
            });

            mItemInvite = iAccountView.getInvite();
            mItemInvite.setOnClickListener(view -> invite(context));

            mItemFeedback = iAccountView.getUserFeedback();
            mItemFeedback.setOnClickListener(view -> context.startActivity(new Intent(context, FeedbackActivity.class)));

            mItemLoginOut = iAccountView.getLoginOut();
            // The logout row opens SettingActivity rather than signing out directly.
            mItemLoginOut.setOnClickListener(view -> context.startActivity(new Intent(context, SettingActivity.class)));

            //退出体验版Item
            mItemExitExperienceLayout = iAccountView.getExitExperienceLayout();
            mItemExitExperienceLayout.setOnClickListener(view -> exitExperienceVersion());
        }
    }

    protected void checkUserIfHavePassword(){
        try {
            // The request is made on the io scheduler and its reply handled on the main thread;
            // the try block only covers building the request, since later failures go to the error
            // callback.
            RetrofitApi.apiService().getUserPasswordExistApi(ACache.get(mContext).getAsString("token"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(checkPassword -> {
                        // Only a state of exactly "0" shows the prompt; any other state, an empty
                        // one or a null reply hides the prompt if it was inflated and otherwise
                        // does nothing.
                        if (checkPassword!=null && !TextUtils.isEmpty(checkPassword.getState()) && "0".equals(checkPassword.getState())){
                            initWithoutPasswordUI();
                        }else {
                            if (this.mViewStubWithoutPassword != null){//已加载
                                this.mViewStubWithoutPassword.setVisibility(View.GONE);
                            }
                        }
                    },checkPasswordE -> {
                        loadError(checkPasswordE,"");
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //【未设置密码】时,提示用户设置交易密码
    private void initWithoutPasswordUI() {
        // Inflates on the first "0" reply only; the listener set in getViewEvent flips isInflate
        // during inflate(), so this needs getViewEvent to have run.
        if (!isInflate) {

            //加载ViewStub
            mViewStubWithoutPassword = viewStubWithoutPassword.inflate();
            TextView tvNoPassword = mViewStubWithoutPassword.findViewById(R.id.tv_no_password);
            // The prompt's text opens the same security web page as the password item.
            tvNoPassword.setOnClickListener(view -> setPassword(mContext));
            alpha(mViewStubWithoutPassword);
        }
    }

    public void alpha(View view) {
        // Fades from 10% to full opacity over 1000 ms, plays once, and fillAfter keeps the view
        // fully opaque when it ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);//设置动画持续时间
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(0);
        view.startAnimation(alphaAnimation);
    }

    /**********************************退出体验版************************************/
    //判断是否是体验版账号，是-显示退出体验版Item,否-隐藏
    protected void reloadExitExperienceLayout() {
        // Rights "2" shows the exit item and anything else, including no value ever cached, hides
        // it; the company name is refreshed in the same pass.
        if (ACache.get(mContext).getAsString("rights")!=null){
            rights = ACache.get(mContext).getAsString("rights");
        }
        if ("2".equals(rights)) {
            LogUtil.e("rights==2");
            mItemExitExperienceLayout.setVisibility(View.VISIBLE);
        } else {
            mItemExitExperienceLayout.setVisibility(View.GONE);
        }
        reloadCompanyName();
    }

    //刷新企业名称显示
    protected void reloadCompanyName(){
        // Only rights "2" and "1" change the label: "2" shows the fixed experience-version text,
        // "1" the cached title; any other value leaves the label's current text and icon.
        if ("2".equals(ACache.get(mContext).getAsString("rights"))){
            mTvAccountCompanyName.setText("智能制造体验版");
            mTvAccountCompanyName.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_enterprise),null,null,null);
        }else if ("1".equals(ACache.get(mContext).getAsString("rights"))){
            mTvAccountCompanyName.setText(ACache.get(mContext).getAsString("title"));
            mTvAccountCompanyName.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_enterprise),null,null,null);
        }
    }

    //通知IM聊天主页面做刷新操作
    protected void notifationImNativeFragmentRefresh(){
        try {
            Intent intent = new Intent();
            // Receivers registered for this action with the local broadcast manager get an extra
            // result of "exit"; local broadcasts stay inside this app's process.
            intent.setAction("com.bradero.dsd.mvp.main.MainActivity.Refresh");//intent-filter - action，用于广播接收器
            intent.putExtra("result","exit");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);//发送本地广播
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //退出体验版流程
    public void exitExperienceVersion(){
        // The loading dialog is dismissed on every outcome: in both reply branches and in
        // loadError.
        LoadingDialog.showDialog(mContext,"退出中...").show();
        RetrofitApi.apiService().getQuitExperienceVersionApi(ACache.get(mContext).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateBean -> {
                    // A res of 0 is the only success; on success the tip dialog, the broadcast and
                    // the UI reset run in that order, and ACache is not changed here.
                    if (stateBean!=null && stateBean.getRes() == 0){
                        LoadingDialog.dismiss(0);
                        showTipDialog("您已退出体验版，赶紧去首页申请正式版吧");

                        //企业切换，通知IM做刷新操作
                        notifationImNativeFragmentRefresh();

                        //界面退出体验版入口隐藏
                        if (mItemExitExperienceLayout!=null){
                            mItemExitExperienceLayout.setVisibility(View.GONE);
                        }

                        //刷新企业名称显示,显示[未加入企业]
                        if (mTvAccountCompanyName!=null){
                            mTvAccountCompanyName.setText( R.string.un_join_company_tip);
                            mTvAccountCompanyName.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_enterprise_none),null,null,null);
                        }

                    }else {
                        LoadingDialog.dismiss(0);
                        // Any other res shows the server's errmsg as a centered toast.
                        ToastUtil.showLongToastCenter(stateBean.getErrmsg());
                    }
                },this::loadError);
    }

    protected void showTipDialog(String message){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.titleGravity(GravityEnum.CENTER);
        builder.titleColor(Color.parseColor("#000000"));
        builder.contentColor(Color.parseColor("#000000"));
        builder.positiveText(R.string.i_see);
        builder.positiveColor(mContext.getResources().getColor(R.color.blue_1));
        // An empty content is set on the builder and the real message is written into the built
        // dialog's content view afterwards.
        builder.content("");
        MaterialDialog materialDialog = builder.build();
        TextView tvContent = materialDialog.getContentView();
        tvContent.setText(message);
        materialDialog.show();
    }
    /****************************************************************************/


    private void invite(Context context) {
        // The invite page gets the cached name, phone and token as query parameters, with the
        // token prefixed by "Basic "; a missing cache entry appears as the text "null" through
        // string concatenation.
        String url = "https://web.iotapp.example/friends?username="
                + ACache.get(context).getAsString("name") + "&phone="
                + ACache.get(context).getAsString("phone") + "&token=Basic " + ACache.get(context).getAsString("token");

        Intent intent = new Intent(context, DsdShareActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void mydsd(Context context) {
        // Same pattern as invite without the name, opened in WebActivity instead of the share
        // screen.
        String url = "https://web.iotapp.example/mydsd?phone="
                + ACache.get(context).getAsString("phone") + "&token=Basic " + ACache.get(context).getAsString("token");

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void setPassword(Context context) {
        // Same pattern for the security page; both the password item and the prompt's text lead
        // here.
        String url = "https://web.iotapp.example/user/security?phone="
                + ACache.get(context).getAsString("phone") + "&token=Basic " + ACache.get(context).getAsString("token");

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void loginOut() {
        new MaterialDialog.Builder(mContext)
                .title(R.string.login_out)
                .content(R.string.login_out_content)
                .positiveText(R.string.sure)
                .onPositive((dialog, which) -> {
                    // Clears the internal file cache and every ACache entry, logs only whether a
                    // token survived, ends the analytics profile, starts the login screen and then
                    // ends the process with System.exit(0).
                    FileCacheUtil.cleanInternalCache(LitePalApplication.getContext());
                    ACache.get(mContext).clear();
                    LogUtil.d("清缓存后token : " + (ACache.get(mContext).getAsString("token") == null ? "null" : "***"));
                    MobclickAgent.onProfileSignOff();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    System.exit(0);
                }).negativeText(R.string.negative)
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    public void getUserInfo(Context context) {

        // A cached name is taken to mean the profile is cached, so the server is only asked when
        // no name is stored; the head may still be missing, which getCacheUserInfo tolerates.
        if (ACache.get(context).getAsString("name") != null) {
            getCacheUserInfo(context);
        } else {

            iAccountView = getView();
            if (iAccountView != null) {
                // These views are fetched here because this runs before getViewEvent, and
                // setUserInfo writes to mUserName and mUserHead.
                mItemUserInfo = iAccountView.getUserInfoItem();
                mNavigationBar = iAccountView.getNavigationBar();
                mTvAccountCompanyName = iAccountView.getAccountCompanyName();
                mUserName = iAccountView.getUserName();
                mUserHead = iAccountView.getUserHead();

                RetrofitApi.apiService().getUserInfoApi(ACache.get(context).getAsString("token"))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userInfo -> {
                                    setUserInfo(context, userInfo);
                                }
                                , throwable -> loadError(throwable));
            }
        }
    }

    public void getCacheUserInfo(Context context) {

        try {
            iAccountView = getView();

            if (iAccountView != null) {
                mItemUserInfo = iAccountView.getUserInfoItem();
                mNavigationBar = iAccountView.getNavigationBar();

                mUserName = iAccountView.getUserName();
                mUserHead = iAccountView.getUserHead();

                mUserName.setText(ACache.get(context).getAsString("name"));
                Bitmap bitmap = ACache.get(context).getAsBitmap("headImage");

                // The cached bitmap is re-encoded as PNG (the quality argument has no effect for
                // PNG) and handed to Glide as bytes; the SimpleTarget puts the decoded result into
                // the head view.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    Glide.with(context).load(bytes).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mUserHead.setImageBitmap(resource);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and logged, not rethrown, and leaves the views as they
            // were.
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    private void setUserInfo(Context context, UserInfo userInfo) {

        // An empty name falls back to the cached phone passed through
        // StringUtils.hideMobileNumber, and whatever the label then shows is cached as the name,
        // so the next start takes the cache path in getUserInfo.
        if (("").equals(userInfo.getName())) {
            mUserName.setText(StringUtils.hideMobileNumber(ACache.get(context).getAsString("phone")));
            ACache.get(context).put("name", mUserName.getText().toString());
        } else {
            mUserName.setText(userInfo.getName());
            ACache.get(context).put("name", userInfo.getName());
        }

        // Only an empty string selects the default image; any other value, including null, is
        // treated as an image address.
        if (("").equals(userInfo.getImage())) {

            Glide.with(context)
                    .load(R.drawable.icon_user_defult)
                    .asBitmap()
                    .into(mUserHead);//默认头像

            // Glide loads asynchronously, so the default image is decoded here for the cache rather
            // than read back from the view, which may still show the previous image.
            ACache.get(context).put("headImage", BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_defult));//缓存头像
        }
        else {
            LogUtil.d("img  :  "+ userInfo.getImage());

            // The error drawable keeps the default head showing when the address fails to load.
            Glide.with(context)
                    .load(""+userInfo.getImage())
                    .asBitmap()
                    .error(R.drawable.icon_user_defult)
                    .into(mUserHead);//后台获取的头像

            //延迟1秒,等Glide加载完成后再缓存头像
            Timer timer = new Timer();
            // The TimerTask runs on the timer's own thread after 1000 ms; if the view holds a
            // drawable by then, it is cast to BitmapDrawable and cached, and cancel ends the timer
            // so its thread does not linger.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mUserHead.getDrawable()!=null){
                        ACache.get(context).put("headImage", ((BitmapDrawable) mUserHead.getDrawable()).getBitmap());//缓存头像
                    }
                    timer.cancel();
                }
            },1000);
        }
    }

    private void loadError(Throwable e) {
        // Dismisses any loading dialog before handing the error to the inherited handler with a
        // fixed message; the cast requires mContext to be an Activity.
        LoadingDialog.dismiss(0);
        loadError((Activity) mContext,e,"系统开小差了 (^-^)");
    }

    /**
     * Called after a screen returns to the fragment; the null check covers a presenter whose name
     * label was never fetched.
     */
    public void setName() {
        if (mUserName != null) {
            mUserName.setText(ACache.get(mContext).getAsString("name"));
        }
    }

    public void setHeadImage() {
        // Same PNG-to-Glide path as getCacheUserInfo; with no cached head the view keeps what it
        // shows, such as the default set before the user-info screen opened.
        Bitmap bitmap = ACache.get(mContext).getAsBitmap("headImage");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            Glide.with(mContext).load(bytes).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mUserHead.setImageBitmap(resource);
                }
            });
        }
    }
}
